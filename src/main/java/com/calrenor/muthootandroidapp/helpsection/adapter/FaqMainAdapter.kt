/*
 * Shows a fixed, non-expandable list of Faq question and answer pairs, one row per entry. The
 * adapter only sizes the list and inflates rows, while the holder's bind fills both texts and sets
 * their fonts.
 */
package com.calrenor.muthootandroidapp.helpsection.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.api.view.config
import com.calrenor.muthootandroidapp.api.view.configBold
import com.calrenor.muthootandroidapp.helpsection.model.Faq

class FaqMainAdapter(val context: Context,val faqlist: List<Faq>): RecyclerView.Adapter<FaqMainAdapter.FaqMainViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FaqMainViewHolder {
        // Inflates with the context given to the constructor rather than the parent's, with
        // attachToRoot false because RecyclerView attaches the row itself.
        val view=LayoutInflater.from(context).inflate(R.layout.cell_faqmain,parent,false)
        return FaqMainViewHolder(view)
    }

    override fun getItemCount(): Int {
        return faqlist.size
    }

    override fun onBindViewHolder(holder: FaqMainViewHolder, position: Int) {
        holder.bind(faqlist[position])
    }

    class FaqMainViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        fun bind(faqmodel: Faq) {
            itemView.findViewById<TextView>(R.id.question_textview).text =faqmodel.question
            itemView.findViewById<TextView>(R.id.answer_text_view).text =faqmodel.answer
            // Here the question is bold and the answer regular.
            configBold(itemView.findViewById<TextView>(R.id.question_textview))
            config(itemView.findViewById<TextView>(R.id.answer_text_view))

        }
    }
}
