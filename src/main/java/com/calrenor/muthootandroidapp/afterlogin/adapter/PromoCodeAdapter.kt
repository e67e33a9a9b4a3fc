/*
 * Shows applied promo codes in a RecyclerView, one row per PromoCodeDetails. Each row shows the
 * code, a button labelled with the localized "applied" text plus the rupee amount, and a cancel
 * control. Tapping cancel passes that row's position to the OnClickkeypromocode given in the
 * constructor, which handles the removal.
 */
package com.calrenor.muthootandroidapp.afterlogin.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.afterlogin.model.PromoCodeDetails
import com.calrenor.muthootandroidapp.api.model.LanguageUtils
import com.calrenor.muthootandroidapp.api.view.config
import com.calrenor.muthootandroidapp.api.view.configBold
import com.calrenor.muthootandroidapp.api.view.configMedium
import kotlinx.android.synthetic.main.cell_promocodedetails.view.*

class PromoCodeAdapter(
    val context: Context,
    var promocodelist: List<PromoCodeDetails>,
    val Itemlistener: OnClickkeypromocode
) : RecyclerView.Adapter<PromoCodeAdapter.PromocodeViewHolder>() {

    // Same object as Itemlistener. Calls go through this nullable copy.
    private var listener: OnClickkeypromocode? = Itemlistener
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PromocodeViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.cell_promocodedetails, parent, false)
        return PromocodeViewHolder(view)
    }

    override fun onBindViewHolder(holder: PromocodeViewHolder, position: Int) {
        holder.itemView.txt_promocode.configMedium()
        holder.itemView.cancel_promocode.configBold()
        holder.itemView.btn_submitpromocode.config()
        // For example, if the "applied" string is "Applied" and money is 50, the button reads
        // "Applied ₹50".
        holder.itemView.btn_submitpromocode.text =  LanguageUtils.getLanguageString("applied")+" ₹"+promocodelist.get(position).money
        holder.itemView.txt_promocode.text ="${promocodelist.get(position).promocode}"
        holder.itemView.cancel_promocode.setOnClickListener {
            // Sends the position captured when this row was bound. The adapter itself removes
            // nothing.
            listener?.OnClickonremovekey(position)
        }

    }

    override fun getItemCount(): Int {
        // The count follows promocodelist. Assigning a new list does not redraw rows unless a
        // notify method is also called.
        return promocodelist.size
    }

    class PromocodeViewHolder( itemView: View)
        : RecyclerView.ViewHolder(itemView)

    interface OnClickkeypromocode {
      fun OnClickonremovekey(position:Int)
    }

}
