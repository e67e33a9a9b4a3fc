/*
 * Binds a list of Faq entries into expandable rows: each entry's status flag decides whether its
 * answer is shown and whether the toggle icon reads as minus or plus. Tapping the question or the
 * icon flips that flag on the model itself and asks the RecyclerView to rebind just that row. The
 * expanded state therefore lives in the data list rather than in the recycled views.
 */
package com.calrenor.muthootandroidapp.helpsection.adapter

import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.api.view.config
import com.calrenor.muthootandroidapp.api.view.configAugmontFontIcon
import com.calrenor.muthootandroidapp.api.view.configBold
import com.calrenor.muthootandroidapp.helpsection.model.Faq

class FaqAdapter (val dataList:List<Faq>): RecyclerView.Adapter<FaqAdapter.FaqViewHolder>() {
    val sparseBooleanArray: SparseBooleanArray=SparseBooleanArray()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FaqViewHolder {
        val view=LayoutInflater.from(parent.context).inflate(R.layout.cell_faq_item,parent,false)
        return FaqViewHolder(view)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: FaqViewHolder, position: Int) {
        holder.itemView.apply {
            val faqModel=dataList[position]
            findViewById<TextView>(R.id.question_textview).text=faqModel.question
            findViewById<TextView>(R.id.answer_text_view).text=faqModel.answer
            // Reading expansion from the model on every bind keeps a reused row view from carrying
            // over another entry's open or closed state.
            val expand=faqModel.status
            findViewById<TextView>(R.id.answer_text_view).visibility=if(expand)View.VISIBLE else View.GONE
            findViewById<TextView>(R.id.plus_text_view).text=if(expand)
                context.resources.getString(R.string.font_minusicon)
            else
                context.resources.getString(R.string.font_plusicon)
            findViewById<TextView>(R.id.question_textview).setOnClickListener {
                // Flipping status and then notifying makes onBindViewHolder run again for this
                // row, which updates the answer's visibility and swaps the icon; the icon listener
                // below does the same.
                faqModel.status=!faqModel.status
                notifyItemChanged(position)
            }
            findViewById<TextView>(R.id.plus_text_view).setOnClickListener {
                faqModel.status=!faqModel.status
                notifyItemChanged(position)
            }
            config(findViewById<TextView>(R.id.question_textview))
            configBold(findViewById<TextView>(R.id.answer_text_view))
            configAugmontFontIcon(findViewById<TextView>(R.id.plus_text_view))
        }

    }



    class FaqViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)
}
