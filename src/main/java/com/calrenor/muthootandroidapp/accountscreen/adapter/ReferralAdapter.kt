/*
 * Binds each referral credit record to a row showing the referred name, the referral date and
 * time, and the credit earned, and reports taps on the whole row to an OnclickReferal listener by
 * position. The date comes from getDate, which parses UTC and formats in Asia/Kolkata. The time
 * comes from NimapUtils.convertMongoDate followed by converttimetoIST. Both fall back to "-" when
 * conversion fails. The constructor's listener is stored in two properties, and only the private
 * nullable one is used for clicks.
 */
package com.calrenor.muthootandroidapp.accountscreen.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.accountscreen.model.ReferralCreditDetailsModel
import com.calrenor.muthootandroidapp.api.model.LanguageUtils
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.api.view.config
import com.calrenor.muthootandroidapp.api.view.configBold
import kotlinx.android.synthetic.main.cell_referrallist.view.*
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.TimeZone

class ReferralAdapter(
    val context: Context,
    val referralCreditDetailsModellist: ArrayList<ReferralCreditDetailsModel>,
    referal: OnclickReferal
) : RecyclerView.Adapter<ReferralAdapter.ReferalViewHolder>() {

     /**
      * Public copy of the constructor listener, assigned in init.
      */
     val Itemlistener: OnclickReferal

    /**
     * Copy used by the row click handler.
     */
    private var listener: OnclickReferal? = referal

    init {
        Itemlistener = referal
    }




    class ReferalViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Receives the adapter position of the tapped row.
     */
    interface OnclickReferal {
        fun Onclickreferallist(position: Int)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReferalViewHolder {
        val itemView =
            LayoutInflater.from(context).inflate(R.layout.cell_referrallist, parent, false)
        return ReferalViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ReferalViewHolder, position: Int) {
        holder.itemView.tvrefreelDetailName.text =
            referralCreditDetailsModellist[position].name.toString()
        // toString() on a null referedcreatedat gives the text "null", which getDate turns into
        // "-". The row then reads, for example, "06/03/2021 - <time>" or "- - -" when both parts
        // fail.
        holder.itemView.tvReferalDateDetails.text =
            getDate(referralCreditDetailsModellist[position].referedcreatedat.toString())+ " - " +  getTime(referralCreditDetailsModellist[position].referedcreatedat.toString())
        holder.itemView.tvCreditEarnedTotalGms.text =
            referralCreditDetailsModellist[position].referralCredit.toString()



        //Language String Converter
        holder.itemView.tvCreditEarned.text = LanguageUtils.getLanguageString("creditEarned")


        //Config Label
        holder.itemView.tvrefreelDetailName.configBold()
        holder.itemView.tvCreditEarned.config()
        holder.itemView.tvReferalDateDetails.config()
        holder.itemView.tvCreditEarnedTotalGms.configBold()

        // The position is captured at bind time and passed to the listener on a tap anywhere in
        // ll_clickevent.
        holder.itemView.ll_clickevent.setOnClickListener {
            if (listener != null) {
                listener?.let { it1 ->
                    it1.Onclickreferallist(position) }
            }

        }


    }

    /**
     * The list is only read here, never modified.
     */
    override fun getItemCount(): Int {
        return referralCreditDetailsModellist.size
    }

    /**
     * Returns "-" for null, for the text "null", or when parsing fails. The exception is
     * swallowed. Read as UTC and shown in IST like the time beside it:
     * "2021-03-05T18:30:00.000Z" gives "06/03/2021".
     */
    private fun getDate(strdate: String?): String {
        // Stays "-" unless parsing and formatting both succeed.
        var datestr = "-"
        try {
            if (strdate != null && strdate != "null") {
                val originalFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                originalFormat.timeZone = TimeZone.getTimeZone("UTC")
                val targetFormat: DateFormat = SimpleDateFormat("dd/MM/yyyy")
                targetFormat.timeZone = TimeZone.getTimeZone("Asia/Kolkata")

                val newdate: Date = originalFormat.parse(strdate)
                datestr = targetFormat.format(newdate)
            }
        } catch (e: Exception) {
        }
        return datestr
    }

    /**
     * Returns "-" for null or when either NimapUtils call throws. The text "null" is not filtered
     * here and is passed to convertMongoDate like any other value.
     */
    private fun getTime(strdate: String?): String {
        var time = "-"
        try {
            if (strdate != null) {
                time = NimapUtils.converttimetoIST(
                    NimapUtils.convertMongoDate(
                        strdate
                    )
                )
            }
        } catch (e: Exception) {
        }
        return time

    }


}
