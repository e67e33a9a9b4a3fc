/*
 * Binds each order record to one row of an order-history list, showing a one-based serial number,
 * the order date converted from the server timestamp, the amount, the running gold balance, the
 * invoice number and the activity type with its grams in either the added or the deducted column.
 * The invoice number becomes a blue, underlined, clickable link that passes the order's id and
 * type id to the ItemClickListener given to the constructor, unless it equals the str_null
 * resource text. In that case it is shown as plain placeholder text. Every label is fetched from
 * LanguageUtils and restyled on each bind, and the list is only read by index.
 */
package com.calrenor.muthootandroidapp.accountscreen.adapter

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.accountscreen.model.OrderDetailModel
import com.calrenor.muthootandroidapp.api.model.LanguageUtils
import com.calrenor.muthootandroidapp.api.view.config
import com.calrenor.muthootandroidapp.api.view.configBold
import kotlinx.android.synthetic.main.cell_orderdetails.view.*
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

/**
 * The list is read only through index and size, and itemlistener receives the invoice-number taps.
 */
class RecyclerOrderDetails(
    val context: Context,
    val ordermodellist: List<OrderDetailModel>,
    var itemlistener: ItemClickListener
) : RecyclerView.Adapter<RecyclerOrderDetails.OrderViewHolder>() {


    /**
     * Holds no fields of its own, so each bind looks up child views through the synthetic
     * accessors on itemView.
     */
    class OrderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


    }

     /**
      * Called only from the invoice-number click, with the order's id and orderTypeId.
      */
     interface ItemClickListener {
        fun onItemClick(
            productid: String,
            type: String
        )

    }

    /**
     * attachToRoot is false because RecyclerView adds the row to the parent itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderViewHolder {
        val itemView =
            LayoutInflater.from(context).inflate(R.layout.cell_orderdetails, parent, false)
        return OrderViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return ordermodellist.size
    }

    override fun onBindViewHolder(holder: OrderViewHolder, position: Int) {
        val orderModel: OrderDetailModel = ordermodellist[position]
        // The serial number is one-based, so position 0 shows "1".
        holder.itemView.tvvaluesrno.text = (position + 1).toString()

        // The server's timestamp is UTC; it is shown as the device's local day, e.g.
        // "2021-03-05T18:30:00.000Z" gives "06/03/2021" in IST.
        val originalFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        // The quoted 'Z' in the pattern is matched as literal text and no offset is read, so
        // setting UTC here is what makes the timestamp count as UTC.
        originalFormat.timeZone = TimeZone.getTimeZone("UTC")
        val targetFormat: DateFormat = SimpleDateFormat("dd/MM/yyyy")

        // createdAt must match the pattern exactly, including milliseconds; otherwise parse throws
        // ParseException, and nothing here catches it.
        val newdate: Date = originalFormat.parse(orderModel.createdAt)
        val datestr: String = targetFormat.format(newdate)
        holder.itemView.tvvalueorderdate.text = datestr
        holder.itemView.tvvalueordernumber.text = orderModel.orderUniqueId

        holder.itemView.tvvalueamtinrs.text = orderModel.payableAmount
        holder.itemView.tvvaluebalancedgms.text = orderModel.goldRunningBalance
        // An invoice number equal to the str_null resource text is treated as absent. Both
        // branches set the colour, underline and click listener, because a recycled row may still
        // carry the styling of whichever case it was last bound to.
        if (holder.itemView.context.getString(R.string.str_null) == orderModel.invoiceNo!!) {
            holder.itemView.tvvalueincoicenumber.text =
                holder.itemView.context.getString(R.string.str_novalue)
            // Copies the order number's colour list so the placeholder looks like ordinary value
            // text instead of the blue link colour.
            holder.itemView.tvvalueincoicenumber.setTextColor(holder.itemView.tvvalueordernumber.textColors)
            holder.itemView.tvvalueincoicenumber.paintFlags =
                holder.itemView.tvvalueincoicenumber.paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()
            holder.itemView.tvvalueincoicenumber.setOnClickListener(null)
            holder.itemView.tvvalueincoicenumber.isClickable = false
        } else {
            holder.itemView.tvvalueincoicenumber.text = orderModel.invoiceNo

            holder.itemView.tvvalueincoicenumber.setTextColor(
                ContextCompat.getColor(
                    holder.itemView.context,
                    R.color.colorBlue
                )
            )
            // Adds only the underline bit and keeps the other paint flags, just as the other
            // branch clears only that bit.
            holder.itemView.tvvalueincoicenumber.paintFlags =
                holder.itemView.tvvalueincoicenumber.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            // The lambda captures this bind's orderModel, so a tap reports the record shown at
            // that moment.
            holder.itemView.tvvalueincoicenumber.setOnClickListener {
                itemlistener.onItemClick(orderModel.id!!, orderModel.orderTypeId!!)

            }

        }
        // 1 Buy 2 sell 3 redemption
        if (holder.itemView.context.resources.getString(R.string.str_one) == orderModel.orderTypeId) {
            holder.itemView.tvvaluetypeofactivity.text = LanguageUtils.getLanguageString("purchase")
            holder.itemView.tvvaluegramadded.text = orderModel.weight
            holder.itemView.tvvaluegramdeducted.text =
                holder.itemView.context.resources.getString(R.string.str_novalue)
        } else if (holder.itemView.context.resources.getString(R.string.str_two) == orderModel.orderTypeId) {
            holder.itemView.tvvaluetypeofactivity.text = LanguageUtils.getLanguageString("sale")
            holder.itemView.tvvaluegramadded.text =
                holder.itemView.context.resources.getString(R.string.str_novalue)
            holder.itemView.tvvaluegramdeducted.text = orderModel.weight
        } else if (holder.itemView.context.resources.getString(R.string.str_three) == orderModel.orderTypeId) {
            holder.itemView.tvvaluetypeofactivity.text = LanguageUtils.getLanguageString("redemption")
            holder.itemView.tvvaluegramadded.text =
                holder.itemView.context.resources.getString(R.string.str_novalue)
            holder.itemView.tvvaluegramdeducted.text = orderModel.weight
        }


        //Language String convertor

        holder.itemView.tvLabelSrNo.text = LanguageUtils.getLanguageString("srNo")
        // Labels are reset on every bind using the LanguageUtils keys.
        holder.itemView.tvLabelOrderDate.text = LanguageUtils.getLanguageString("orderDate")
        holder.itemView.tvLabelOrderNumber.text = LanguageUtils.getLanguageString("orderNumber")
        holder.itemView.tvLabelTypeofActivity.text = LanguageUtils.getLanguageString("typeofActivity")
        holder.itemView.tvLabelAmountInGms.text = LanguageUtils.getLanguageString("amountinRs")
        holder.itemView.tvLabelGramAdded.text = LanguageUtils.getLanguageString("gramAdded")
        holder.itemView.tvLabelInvoiceNumber.text = LanguageUtils.getLanguageString("invoiceNo")
        holder.itemView.tvLabelGramDeducted.text = LanguageUtils.getLanguageString("gramDeducted")
        holder.itemView.tvLabelBalanceGms.text = LanguageUtils.getLanguageString("balanceGrams")


        // Labels get config and values get configBold on every bind, so whatever these extension
        // functions apply is reapplied to recycled rows as well.
        holder.itemView.tvLabelSrNo.config()
        holder.itemView.tvLabelOrderDate.config()
        holder.itemView.tvLabelOrderNumber.config()
        holder.itemView.tvLabelTypeofActivity.config()
        holder.itemView.tvLabelAmountInGms.config()
        holder.itemView.tvLabelGramAdded.config()
        holder.itemView.tvLabelInvoiceNumber.config()
        holder.itemView.tvLabelGramDeducted.config()
        holder.itemView.tvLabelBalanceGms.config()



        holder.itemView.tvvaluesrno.configBold()
        holder.itemView.tvvalueorderdate.configBold()
        holder.itemView.tvvalueordernumber.configBold()
        holder.itemView.tvvaluetypeofactivity.configBold()
        holder.itemView.tvvalueamtinrs.configBold()
        holder.itemView.tvvaluegramadded.configBold()
        holder.itemView.tvvaluegramdeducted.configBold()
        holder.itemView.tvvaluebalancedgms.configBold()
        holder.itemView.tvvalueincoicenumber.configBold()

    }

}
