/*
 * Binds a list of SIPListModel entries into cell_sipdetails rows for a RecyclerView. Each bind
 * styles every label and value, sets the localized label text from LanguageUtils, and formats the
 * start and expiry dates through helpers that return "-" when a date is missing or fails to parse.
 * The item's status decides which of two action layouts is visible. Clicks on the cancel and
 * view-details labels call the OnSIPClickKey listener with the row position, the item's id as
 * text, and a flag that is false for cancel and true for view details. getItemCount follows the
 * size of the list passed in, which the adapter only reads.
 */
package com.calrenor.muthootandroidapp.sip.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.api.model.LanguageUtils
import com.calrenor.muthootandroidapp.api.view.config
import com.calrenor.muthootandroidapp.api.view.configBold
import com.calrenor.muthootandroidapp.api.view.configMedium
import com.calrenor.muthootandroidapp.sip.model.SIPListModel
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date

class SIPListAdapter(
        val context: Context,
        val sipListModellist: ArrayList<SIPListModel>,
        val Itemlistener: OnSIPClickKey
) :
        RecyclerView.Adapter<SIPListAdapter.SIPListViewHolder>() {

    /**
     * Holds the constructor's listener; the click handlers call it through ?. so a null here skips
     * the callback.
     */
    private var listener: OnSIPClickKey? = Itemlistener

    override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
    ): SIPListViewHolder {
        val view =
                LayoutInflater.from(context).inflate(R.layout.cell_sipdetails, parent, false)
        return SIPListViewHolder(view)
    }

    /**
     * Parses a full timestamp with milliseconds and a literal Z, then renders it as day,
     * three-letter month and four-digit year. Null input, the text "null", or any parse exception
     * (such as a timestamp without milliseconds) leaves the result as "-". Neither format sets a
     * locale or time zone, so the device defaults apply.
     */
    private fun getDate(strdate: String?): String {
        var finalDate = "-"
        try {
            if (strdate != null) {
                if (strdate != "null") {
                    val inputFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                    val outputFormat: DateFormat = SimpleDateFormat("dd MMM yyyy")
                    val date: Date = inputFormat.parse(strdate)
                    finalDate = outputFormat.format(date).toString()
                }
            }
        } catch (e: Exception) {

        }

        return finalDate
    }


    /**
     * Same as getDate, but the input is a plain year-month-day date with no time part.
     */
    private fun getEndDate(strdate: String?): String {
        var finalDate = "-"
        try {
            if (strdate != null) {
                if (strdate != "null") {
                    val inputFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd")
                    val outputFormat: DateFormat = SimpleDateFormat("dd MMM yyyy")
                    val date: Date = inputFormat.parse(strdate)
                    finalDate = outputFormat.format(date).toString()
                }
            }
        } catch (e: Exception) {

        }

        return finalDate
    }

    /**
     * Views are looked up again on every bind, and every field, visibility and listener is set
     * again here, so a recycled row keeps nothing from its earlier item.
     */
    override fun onBindViewHolder(holder: SIPListViewHolder, position: Int) {
        holder.itemView.apply {
            findViewById<TextView>(R.id.tvLabelSIPCode).config()
            findViewById<TextView>(R.id.tvLabelMonthlyAmt).config()
            findViewById<TextView>(R.id.tvLabelTenurePeriod).config()
            findViewById<TextView>(R.id.tvLabelPaymentDate).config()
            findViewById<TextView>(R.id.tvLabelStatus).config()
            findViewById<TextView>(R.id.tvendDate).config()

            findViewById<TextView>(R.id.tvValueSIPCode).configBold()
            findViewById<TextView>(R.id.tvValueMonthlyAmt).configBold()
            findViewById<TextView>(R.id.tvValueTenurePeriod).configBold()
            findViewById<TextView>(R.id.tvValuePaymentDate).configBold()
            findViewById<TextView>(R.id.tvPaymentEndDate).configBold()
            findViewById<TextView>(R.id.tvValueStatus).configBold()

            findViewById<TextView>(R.id.label_viewdetails_).configMedium()
            findViewById<TextView>(R.id.break_icon).configMedium()
            findViewById<TextView>(R.id.label_cancel).configMedium()
            findViewById<TextView>(R.id.label_viewdetails).configMedium()


            findViewById<TextView>(R.id.tvLabelSIPCode).text = LanguageUtils.getLanguageString("monthlyPlan")
            findViewById<TextView>(R.id.tvLabelMonthlyAmt).text = LanguageUtils.getLanguageString("monthlyAmount")
            findViewById<TextView>(R.id.tvLabelTenurePeriod).text = LanguageUtils.getLanguageString("tenure")
            findViewById<TextView>(R.id.tvLabelStatus).text = LanguageUtils.getLanguageString("status")
            findViewById<TextView>(R.id.label_viewdetails).text = LanguageUtils.getLanguageString("viewDetails")
            findViewById<TextView>(R.id.label_viewdetails_).text = LanguageUtils.getLanguageString("viewDetails")
            findViewById<TextView>(R.id.label_cancel).text = LanguageUtils.getLanguageString("cancel")

            findViewById<TextView>(R.id.tvValueSIPCode).text =
                    "${sipListModellist[position].sipId}"
            findViewById<TextView>(R.id.tvValueMonthlyAmt).text =
                    "${sipListModellist[position].debitAmount}"
            findViewById<TextView>(R.id.tvValueTenurePeriod).text =
                    "${sipListModellist[position].tenure}"

            // Both a null field and one whose text form is "null" show "-"; the helper repeats the
            // same check on its input.
            if (sipListModellist[position].startingPaymentDate != null) {
                if ("${sipListModellist[position].startingPaymentDate}" != "null") {
                    findViewById<TextView>(R.id.tvValuePaymentDate).text =
                            getDate("${sipListModellist[position].startingPaymentDate}")
                } else {
                    findViewById<TextView>(R.id.tvValuePaymentDate).text = "-"
                }
            } else {
                findViewById<TextView>(R.id.tvValuePaymentDate).text = "-"
            }
            if (sipListModellist[position].expiryDate != null) {
                if ("${sipListModellist[position].expiryDate}" != "null") {
                    findViewById<TextView>(R.id.tvPaymentEndDate).text =
                            getEndDate("${sipListModellist[position].expiryDate}")
                } else {
                    findViewById<TextView>(R.id.tvPaymentEndDate).text = "-"
                }
            } else {
                findViewById<TextView>(R.id.tvPaymentEndDate).text = "-"
            }


            findViewById<TextView>(R.id.tvValueStatus).text =
                    "${sipListModellist[position].status}"

            // The comparison is exact and case-sensitive. Only "Cancelled" shows ll_viewdetails;
            // any other status, including null, shows ll_viewdetails_cancel.
            if (sipListModellist[position].status == "Cancelled") {
                findViewById<LinearLayout>(R.id.ll_viewdetails_cancel).visibility =
                        View.GONE
                findViewById<LinearLayout>(R.id.ll_viewdetails).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.ll_viewdetails_cancel).visibility =
                        View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_viewdetails).visibility = View.GONE
            }


            // Each lambda captures the position passed to this bind; all three listeners are
            // replaced on the next bind of this row.
            findViewById<TextView>(R.id.label_cancel).setOnClickListener {
                listener?.OnClickSIP(position, "${sipListModellist[position].id}", false)
            }
            findViewById<TextView>(R.id.label_viewdetails).setOnClickListener {
                listener?.OnClickSIP(position, "${sipListModellist[position].id}", true)
            }
            findViewById<TextView>(R.id.label_viewdetails_).setOnClickListener {
                listener?.OnClickSIP(position, "${sipListModellist[position].id}", true)
            }
        }
    }

    override fun getItemCount(): Int {
        return sipListModellist.size
    }

    /**
     * Keeps no view references, which is why onBindViewHolder looks up every view itself.
     */
    class SIPListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {}

    /**
     * The id arrives as a string built from the item's id, so a null id is passed as "null".
     */
    interface OnSIPClickKey {
        fun OnClickSIP(position: Int, orderid: String, status: Boolean)
    }


}
