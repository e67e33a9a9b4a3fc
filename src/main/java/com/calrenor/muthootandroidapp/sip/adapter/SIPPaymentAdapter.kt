/*
 * Binds a list of SIP payment records to recycler rows built from cell_paymentdetails, one row per
 * list entry. onCreateViewHolder only inflates the row, and onBindViewHolder does everything else:
 * it looks up each view, applies the label and value text styles, fills the labels from
 * LanguageUtils strings, and writes the record's ID, amount, gold weight and reformatted payment
 * date. The list passed to the constructor is read directly by position, so changes to it only
 * show up after the usual adapter notify calls.
 */
package com.calrenor.muthootandroidapp.sip.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.api.model.LanguageUtils
import com.calrenor.muthootandroidapp.api.view.config
import com.calrenor.muthootandroidapp.api.view.configBold
import com.calrenor.muthootandroidapp.sip.model.PaymentDetailForSip

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.ArrayList

class SIPPaymentAdapter(val context: Context, val sipDetaillist: ArrayList<PaymentDetailForSip>) :
    RecyclerView.Adapter<SIPPaymentAdapter.SIPPaymentViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SIPPaymentViewHolder {
        val itemview =
            LayoutInflater.from(context).inflate(R.layout.cell_paymentdetails, parent, false)
        return SIPPaymentViewHolder(itemview)

    }

    /**
     * Every bind looks each TextView up again by id and restyles it, because the holder keeps no
     * references. A recycled row has every value field rewritten, so nothing from its previous
     * record survives.
     */
    override fun onBindViewHolder(holder: SIPPaymentViewHolder, position: Int) {
        var itemView = holder.itemView
        itemView.findViewById<TextView>(R.id.tvLabelSIPTransactionID).config()
        itemView.findViewById<TextView>(R.id.tvLabelAmt).config()
        itemView.findViewById<TextView>(R.id.tvLabelPaymentDate).config()
        itemView.findViewById<TextView>(R.id.tvLabelGoldCredited).config()
        itemView.findViewById<TextView>(R.id.tvValueSIPTransactionID).configBold()
        itemView.findViewById<TextView>(R.id.tvValueAmt).configBold()
        itemView.findViewById<TextView>(R.id.tvValuePaymentDate).configBold()
        itemView.findViewById<TextView>(R.id.tvValueGoldCredited).configBold()
        itemView.findViewById<TextView>(R.id.tvLabelSIPTransactionID)
            .setText(LanguageUtils.getLanguageString("sipTransactionId"))
        itemView.findViewById<TextView>(R.id.tvLabelAmt)
            .setText(LanguageUtils.getLanguageString("amount"))
        itemView.findViewById<TextView>(R.id.tvLabelPaymentDate)
            .setText(LanguageUtils.getLanguageString("paymentDate"))
        itemView.findViewById<TextView>(R.id.tvLabelGoldCredited)
            .setText(LanguageUtils.getLanguageString("goldCredited"))

        // A paymentId holding the text "null" is shown as a blank rather than as that word.
        if (sipDetaillist[position].paymentId.equals("null") || (sipDetaillist[position].paymentId.toString() == null)) {
            itemView.findViewById<TextView>(R.id.tvValueSIPTransactionID).setText("")
        } else {
            itemView.findViewById<TextView>(R.id.tvValueSIPTransactionID)
                .setText(sipDetaillist[position].paymentId)
        }
        // NaN amounts and weights are blanked. Otherwise the number's own toString gives the text,
        // so 500.0 shows as "500.0".
        if (sipDetaillist[position].amount!!.isNaN()) {
            itemView.findViewById<TextView>(R.id.tvValueAmt).setText("")
        } else {
            itemView.findViewById<TextView>(R.id.tvValueAmt)
                .setText(sipDetaillist[position].amount.toString())
        }
        if (sipDetaillist[position].weight!!.isNaN()) {
            itemView.findViewById<TextView>(R.id.tvValueGoldCredited).setText("")
        } else {
            itemView.findViewById<TextView>(R.id.tvValueGoldCredited)
                .setText(sipDetaillist[position].weight.toString())
        }
        // paymentDate is turned into a string first, so a null value reaches getDate as "null" and
        // leaves the field empty.
        itemView.findViewById<TextView>(R.id.tvValuePaymentDate)
            .setText(getDate(sipDetaillist[position].paymentDate.toString()))

    }

    override fun getItemCount(): Int {
        return sipDetaillist.size
    }

    /**
     * Holds nothing beyond the row view; binding finds the children from itemView each time.
     */
    class SIPPaymentViewHolder(item: View) : RecyclerView.ViewHolder(item) {

    }

    /**
     * Turns a timestamp of the form yyyy-MM-dd'T'HH:mm:ss.SSS followed by the literal text +05:30
     * into day, abbreviated month and four-digit year. The empty default is kept for null, for the
     * text "null", and for any string the parser rejects, including one with a different offset.
     * The month name follows the device's default locale, since neither formatter is given one.
     */
    private fun getDate(strdate: String?): String {
        var date_final = ""
        try {
            if (strdate != null) {
                if (strdate != "null") {
                    val date_original = strdate
                    val sdf1: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS+05:30")
                    val newdateformat = SimpleDateFormat("dd MMM yyyy")
                    var date = sdf1.parse(date_original)
                    date_final = newdateformat.format(date).toString()
                }
            }

        } catch (e: Exception) {
            // dates that cannot be parsed are shown as empty
        }
        return date_final
    }
}
