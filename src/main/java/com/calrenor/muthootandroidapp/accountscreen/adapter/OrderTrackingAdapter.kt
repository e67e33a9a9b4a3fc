/*
 * Shows an order's progress as a vertical timeline in a RecyclerView, one row per entry of
 * ordertrackinglist. Each bind picks the row's text keys, icon and connector colours from its
 * position (0 to 6), that step's status flag, the previous step's status flag and the homedelivery
 * switch. For rows 0 to 2 it also appends a date taken from the same index of orderDatelist,
 * formatted by getDate. getImage turns drawable names into resource ids for Glide. The adapter
 * reads only its constructor arguments, so what a row shows is fixed by the lists it was built
 * with.
 */
package com.calrenor.muthootandroidapp.accountscreen.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.accountscreen.model.OrderTrackingModel
import com.calrenor.muthootandroidapp.api.model.LanguageUtils.Companion.getLanguageString
import com.calrenor.muthootandroidapp.api.view.configBold
import com.calrenor.muthootandroidapp.api.view.config

/**
 * Row i shows step i of ordertrackinglist, and that list also sets the row count. orderDatelist is
 * read only at indices 0, 1 and 2. Index 0 is read on every bind of row 0, and indices 1 and 2
 * only when those steps are done, so the list must be long enough for those reads or they throw
 * IndexOutOfBoundsException. homedelivery changes only the text of rows 3 to 5 and the icon of row
 * 5.
 */
class OrderTrackingAdapter(val context: Context, val ordertrackinglist:List<OrderTrackingModel>,
                           val homedelivery:Boolean, val orderDatelist:List<OrderTrackingModel>):
    RecyclerView.Adapter<OrderTrackingAdapter.OrderTrackingViewHolder>() {


    /**
     * Holds only the inflated row and caches no child views, so onBindViewHolder looks up every
     * child with findViewById on each bind.
     */
    class OrderTrackingViewHolder(itemView:View):RecyclerView.ViewHolder(itemView){
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):OrderTrackingViewHolder {
            // attachToRoot is false because RecyclerView adds the row to its parent itself. The
            // parent is still passed so the row's layout params are built for it.
            val itemView = LayoutInflater.from(context).inflate(R.layout.cell_orderstatus,parent,false)
        return OrderTrackingViewHolder(itemView)
    }

    /**
     * Only ordertrackinglist sets the count. orderDatelist may be shorter or longer, and rows past
     * index 6 are counted but get no step-specific content.
     */
    override fun getItemCount():Int {
    return ordertrackinglist.size
    }

    /**
     * Looks up a drawable id by name at bind time. getIdentifier returns 0 when this package has
     * no drawable with that name, so every name passed in must match a drawable file name exactly.
     */
    private fun getImage(imageName: String): Int {
        return context.resources.getIdentifier(imageName, "drawable", context.packageName)
    }

    /**
     * Turns a timestamp such as yyyy-MM-dd'T'HH:mm:ss.SSS'Z' into a day, short month name and
     * year. A null input gives an empty string, so the caller's text ends with a bare trailing
     * space. The 'Z' is quoted, so it is matched as a literal letter and not read as a zone. The
     * time is therefore read as UTC by setting the parser's zone. Text in any other shape makes
     * parse throw ParseException.
     */
    private fun getDate(strdate: String?):String{
        var finaldate: String = ""
        if(strdate !=null) {

            val sdf = java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
            sdf.timeZone = java.util.TimeZone.getTimeZone("UTC")
            // sdf1 has no zone set, so the UTC instant is printed in the device's default zone and
            // with the default locale's month names. A time late in the UTC day can therefore show
            // as the next day in a zone ahead of UTC.
            val sdf1 = java.text.SimpleDateFormat("dd MMM yyyy")
            val date1 = sdf.parse(strdate)
            finaldate = sdf1.format(date1)
        }
        return finaldate
    }

   /**
    * Fills one timeline row. For a step whose status is true, it shows the active icon, loads
    * drawable_circlebig into imgview_status and colours the lower connector (view3) blue. For any
    * other status, it shows the _disable icon and colours view3 with colorcancelorder. The upper
    * connector (view1) is coloured last from the previous step's status, replacing the colour set
    * inside the branch. The lint suppression covers colour ids; every colour here is first
    * resolved to a colour value with ContextCompat.getColor before setBackgroundColor.
    */
   @SuppressLint("ResourceAsColor")
   override fun onBindViewHolder(holder:OrderTrackingViewHolder, position:Int) {

        var itemview=holder.itemView

        // configBold and config style the two text views before any branch below sets their text.
        // The branches look the same views up again by id.
        val tvstatus = itemview.findViewById<TextView>(R.id.tvstatus)
        tvstatus.configBold()
        val tvstudesc = itemview.findViewById<TextView>(R.id.tvStatusDesc)
        tvstudesc.config()
        // Timeline connectors: no line above the first step, none below the last
        itemview.findViewById<View>(R.id.view1).visibility = if (position == 0) View.GONE else View.VISIBLE

        // view3 is the connector below the step. With a one-row list, row 0 is both first and
        // last, so both connectors are hidden.
        itemview.findViewById<View>(R.id.view3).visibility = if (position == ordertrackinglist.size - 1) View.GONE else View.VISIBLE
        // A position above 6 matches no branch. Such a row gets only the connector visibility set
        // above, and its text, icons and colours stay as the layout or an earlier bind of this
        // holder left them.
        when (position) {
            0 -> {
                    // Row 0 ignores its own status. It always shows the active icon, the big
                    // circle and blue connectors, and it always appends the date from
                    // orderDatelist[0]. Its view1 is hidden anyway by the visibility rule above.
                    itemview.findViewById<TextView>(R.id.tvstatus).text = getLanguageString("orderPlaced")
                itemview.findViewById<TextView>(R.id.tvStatusDesc).text = getLanguageString("weHaveRecievedYourOrder") +" ${getDate(orderDatelist[0].createdAt)}"
                    // Glide shows error_img in img_statusicon if loading the drawable fails. The
                    // same fallback is attached to every status icon below.
                    Glide.with(itemview.context).load(getImage("ic_orderplace")).error(ContextCompat.getDrawable(itemview.context, R.drawable.error_img)).into(itemview.findViewById<ImageView>(R.id.img_statusicon))
                    itemview.findViewById<View>(R.id.view1).setBackgroundColor(ContextCompat.getColor(itemview.context, R.color.colorBlue))
                    Glide.with(itemview.context).load(getImage("drawable_circlebig")).into(itemview.findViewById<ImageView>(R.id.imgview_status))
                    itemview.findViewById<View>(R.id.view3).setBackgroundColor(ContextCompat.getColor(itemview.context, R.color.colorBlue))
                }
            1 -> {
                // Only a done step gets the date suffix. A step that is not done shows the plain
                // translated text.
                if (ordertrackinglist[position].status == true) {
                        itemview.findViewById<TextView>(R.id.tvstatus).text = getLanguageString("orderConfirmed")
                    // For row 1, getDate runs only in this branch, so a createdAt at index 1 in
                    // another shape throws ParseException only once that step is done.
                    itemview.findViewById<TextView>(R.id.tvStatusDesc).text = getLanguageString("weHaveConfirmedYourOrder") +" ${getDate(orderDatelist[1].createdAt)}"
                        Glide.with(itemview.context).load(getImage("ic_orderconfirm")).error(ContextCompat.getDrawable(itemview.context, R.drawable.error_img)).into(itemview.findViewById<ImageView>(R.id.img_statusicon))
                        Glide.with(itemview.context).load(getImage("drawable_circlebig")).into(itemview.findViewById<ImageView>(R.id.imgview_status))
                        itemview.findViewById<View>(R.id.view1).setBackgroundColor(ContextCompat.getColor(itemview.context, R.color.colorBlue))
                        itemview.findViewById<View>(R.id.view3).setBackgroundColor(ContextCompat.getColor(itemview.context, R.color.colorBlue))
                    } else {
                        // For a step that is not done, the icon is ic_orderconfirm_disable and
                        // view3 is colorcancelorder. Nothing in this branch loads imgview_status.
                        itemview.findViewById<TextView>(R.id.tvstatus).text = getLanguageString("orderConfirmed")
                    itemview.findViewById<TextView>(R.id.tvStatusDesc).text = getLanguageString("weHaveConfirmedYourOrder")
                        Glide.with(itemview.context).load(getImage("ic_orderconfirm_disable")).error(ContextCompat.getDrawable(itemview.context, R.drawable.error_img)).into(itemview.findViewById<ImageView>(R.id.img_statusicon))
                        // This blue is replaced by the previous-step check just after the branch.
                        itemview.findViewById<View>(R.id.view1).setBackgroundColor(ContextCompat.getColor(itemview.context, R.color.colorBlue))
                        itemview.findViewById<View>(R.id.view3).setBackgroundColor(ContextCompat.getColor(itemview.context, R.color.colorcancelorder))
                    }
                // Colours the upper connector from the previous step. Example: statuses [true,
                // false] give row 1 a blue upper line, because row 0 is done, and a
                // colorcancelorder lower line, because row 1 is not done. Statuses [true, false,
                // true] give row 2 a colorcancelorder upper line and a blue lower line. position -
                // 1 is 0 here, so the read stays in range.
                if (ordertrackinglist.get(position - 1).status == true) {
                        itemview.findViewById<View>(R.id.view1).setBackgroundColor(ContextCompat.getColor(itemview.context, R.color.colorBlue))
                    } else {
                        itemview.findViewById<View>(R.id.view1).setBackgroundColor(ContextCompat.getColor(itemview.context, R.color.colorcancelorder))
                    }
                }
            2 -> {
                // Same pattern as row 1, with the orderProcessed keys and the date from
                // orderDatelist[2].
                if (ordertrackinglist[position].status == true) {
                        itemview.findViewById<TextView>(R.id.tvstatus).text = getLanguageString("orderProcessed")
                    itemview.findViewById<TextView>(R.id.tvStatusDesc).text = getLanguageString("weHavePreparedYourOrder") +" ${getDate(orderDatelist[2].createdAt)}"
                        Glide.with(itemview.context).load(getImage("ic_orderprocess")).error(ContextCompat.getDrawable(itemview.context, R.drawable.error_img)).into(itemview.findViewById<ImageView>(R.id.img_statusicon))
                        itemview.findViewById<View>(R.id.view1).setBackgroundColor(ContextCompat.getColor(itemview.context, R.color.colorBlue))
                        itemview.findViewById<View>(R.id.view3).setBackgroundColor(ContextCompat.getColor(itemview.context, R.color.colorBlue))
                        Glide.with(itemview.context).load(getImage("drawable_circlebig")).into(itemview.findViewById<ImageView>(R.id.imgview_status))
                    } else {

                        // When row 2 is not done, it shows no date and the
                        // ic_orderprocessed_disable icon.
                        itemview.findViewById<TextView>(R.id.tvstatus).text = getLanguageString("orderProcessed")
                    itemview.findViewById<TextView>(R.id.tvStatusDesc).text = getLanguageString("weHavePreparedYourOrder")
                        Glide.with(itemview.context).load(getImage("ic_orderprocessed_disable")).error(ContextCompat.getDrawable(itemview.context, R.drawable.error_img)).into(itemview.findViewById<ImageView>(R.id.img_statusicon))
                        itemview.findViewById<View>(R.id.view1).setBackgroundColor(ContextCompat.getColor(itemview.context, R.color.colorBlue))
                        itemview.findViewById<View>(R.id.view3).setBackgroundColor(ContextCompat.getColor(itemview.context, R.color.colorcancelorder))
                    }
                // The upper connector follows row 1's status, as it follows the previous row in
                // every row from 1 to 6.
                if (ordertrackinglist.get(position - 1).status == true) {
                    itemview.findViewById<View>(R.id.view1).setBackgroundColor(ContextCompat.getColor(itemview.context, R.color.colorBlue))
                } else {
                    itemview.findViewById<View>(R.id.view1).setBackgroundColor(ContextCompat.getColor(itemview.context, R.color.colorcancelorder))
                }
            }
            3 -> {
                // With homedelivery false, rows 3 to 5 use the shippingToBranch, packageInTransit
                // and deliverAtBranch keys. With homedelivery true, the else-if chain uses
                // readyToShip, orderHasBeenShipped and delivertocustomer instead.
                if (homedelivery == false) {
                        if (ordertrackinglist[position].status == true) {
                            itemview.findViewById<View>(R.id.view1).setBackgroundColor(ContextCompat.getColor(itemview.context, R.color.colorBlue))
                            itemview.findViewById<View>(R.id.view3).setBackgroundColor(ContextCompat.getColor(itemview.context, R.color.colorBlue))
                            Glide.with(itemview.context).load(getImage("drawable_circlebig")).into(itemview.findViewById<ImageView>(R.id.imgview_status))
                            itemview.findViewById<TextView>(R.id.tvstatus).text = getLanguageString("shippingToBranch")
                        itemview.findViewById<TextView>(R.id.tvStatusDesc).text = getLanguageString("yourOrderIsGettingShipped")
                            // Row 3 uses the ic_readytoship icons in both delivery modes; only the
                            // text keys differ.
                            Glide.with(itemview.context).load(getImage("ic_readytoship")).error(ContextCompat.getDrawable(itemview.context, R.drawable.error_img)).into(itemview.findViewById<ImageView>(R.id.img_statusicon))
                        } else {
                            itemview.findViewById<TextView>(R.id.tvstatus).text = getLanguageString("shippingToBranch")
                        itemview.findViewById<TextView>(R.id.tvStatusDesc).text = getLanguageString("yourOrderIsGettingShipped")
                            Glide.with(itemview.context).load(getImage("ic_readytoship_disable")).error(ContextCompat.getDrawable(itemview.context, R.drawable.error_img)).into(itemview.findViewById<ImageView>(R.id.img_statusicon))
                            itemview.findViewById<View>(R.id.view1).setBackgroundColor(ContextCompat.getColor(itemview.context, R.color.colorBlue))
                            itemview.findViewById<View>(R.id.view3).setBackgroundColor(ContextCompat.getColor(itemview.context, R.color.colorcancelorder))
                        }
                    } else if (ordertrackinglist[position].status == true) {
                        itemview.findViewById<View>(R.id.view1).setBackgroundColor(ContextCompat.getColor(itemview.context, R.color.colorBlue))
                        itemview.findViewById<View>(R.id.view3).setBackgroundColor(ContextCompat.getColor(itemview.context, R.color.colorBlue))
                    itemview.findViewById<TextView>(R.id.tvstatus).text = getLanguageString("readyToShip")
                    itemview.findViewById<TextView>(R.id.tvStatusDesc).text = getLanguageString("yourOrderIsReadyforShipping")
                        Glide.with(itemview.context).load(getImage("ic_readytoship")).error(ContextCompat.getDrawable(itemview.context, R.drawable.error_img)).into(itemview.findViewById<ImageView>(R.id.img_statusicon))
                        Glide.with(itemview.context).load(getImage("drawable_circlebig")).into(itemview.findViewById<ImageView>(R.id.imgview_status))
                    } else {
                    itemview.findViewById<TextView>(R.id.tvstatus).text = getLanguageString("readyToShip")
                    itemview.findViewById<TextView>(R.id.tvStatusDesc).text = getLanguageString("yourOrderIsReadyforShipping")
                        Glide.with(itemview.context).load(getImage("ic_readytoship_disable")).error(ContextCompat.getDrawable(itemview.context, R.drawable.error_img)).into(itemview.findViewById<ImageView>(R.id.img_statusicon))
                        itemview.findViewById<View>(R.id.view1).setBackgroundColor(ContextCompat.getColor(itemview.context, R.color.colorBlue))
                        itemview.findViewById<View>(R.id.view3).setBackgroundColor(ContextCompat.getColor(itemview.context, R.color.colorcancelorder))
                    }
                // Row 3's upper connector follows row 2's status, whichever delivery mode is set.
                if (ordertrackinglist.get(position - 1).status == true) {
                    itemview.findViewById<View>(R.id.view1).setBackgroundColor(ContextCompat.getColor(itemview.context, R.color.colorBlue))
                } else {
                    itemview.findViewById<View>(R.id.view1).setBackgroundColor(ContextCompat.getColor(itemview.context, R.color.colorcancelorder))
                }
            }
            4 -> {
                // Row 4 uses the ic_delivery icons in both modes. homedelivery only switches
                // between the packageInTransit and orderHasBeenShipped keys.
                if (homedelivery == false) {
                        if (ordertrackinglist[position].status == true) {
                            itemview.findViewById<View>(R.id.view1).setBackgroundColor(ContextCompat.getColor(itemview.context, R.color.colorBlue))
                            itemview.findViewById<View>(R.id.view3).setBackgroundColor(ContextCompat.getColor(itemview.context, R.color.colorBlue))
                            itemview.findViewById<TextView>(R.id.tvstatus).text = getLanguageString("packageInTransit")
                        itemview.findViewById<TextView>(R.id.tvStatusDesc).text = getLanguageString("packageYetToArrived")
                            Glide.with(itemview.context).load(getImage("ic_delivery")).error(ContextCompat.getDrawable(itemview.context, R.drawable.error_img)).into(itemview.findViewById<ImageView>(R.id.img_statusicon))
                            Glide.with(itemview.context).load(getImage("drawable_circlebig")).into((itemview.findViewById<ImageView>(R.id.imgview_status)))
                        } else {
                            itemview.findViewById<TextView>(R.id.tvstatus).text = getLanguageString("packageInTransit")
                        itemview.findViewById<TextView>(R.id.tvStatusDesc).text = getLanguageString("packageYetToArrived")
                            Glide.with(itemview.context).load(getImage("ic_delivery_disable")).error(ContextCompat.getDrawable(itemview.context, R.drawable.error_img)).into(itemview.findViewById<ImageView>(R.id.img_statusicon))
                            itemview.findViewById<View>(R.id.view1).setBackgroundColor(ContextCompat.getColor(itemview.context, R.color.colorBlue))
                            itemview.findViewById<View>(R.id.view3).setBackgroundColor(ContextCompat.getColor(itemview.context, R.color.colorcancelorder))
                        }
                    } else if (ordertrackinglist[position].status == true) {
                        itemview.findViewById<View>(R.id.view1).setBackgroundColor(ContextCompat.getColor(itemview.context, R.color.colorBlue))
                        itemview.findViewById<View>(R.id.view3).setBackgroundColor(ContextCompat.getColor(itemview.context, R.color.colorBlue))
                    itemview.findViewById<TextView>(R.id.tvstatus).text = getLanguageString("orderHasBeenShipped")
                    itemview.findViewById<TextView>(R.id.tvStatusDesc).text = getLanguageString("yourOrderhasBeenShipped")
                        Glide.with(itemview.context).load(getImage("ic_delivery")).error(ContextCompat.getDrawable(itemview.context, R.drawable.error_img)).into(itemview.findViewById<ImageView>(R.id.img_statusicon))
                        Glide.with(itemview.context).load(getImage("drawable_circlebig")).into(itemview.findViewById<ImageView>(R.id.imgview_status))
                    } else {
                    itemview.findViewById<TextView>(R.id.tvstatus).text = getLanguageString("orderHasBeenShipped")
                    itemview.findViewById<TextView>(R.id.tvStatusDesc).text = getLanguageString("yourOrderhasBeenShipped")
                        Glide.with(itemview.context).load(getImage("ic_delivery_disable")).error(ContextCompat.getDrawable(itemview.context, R.drawable.error_img)).into(itemview.findViewById<ImageView>(R.id.img_statusicon))
                        itemview.findViewById<View>(R.id.view1).setBackgroundColor(ContextCompat.getColor(itemview.context, R.color.colorBlue))
                        itemview.findViewById<View>(R.id.view3).setBackgroundColor(ContextCompat.getColor(itemview.context, R.color.colorcancelorder))
                    }
                // Row 4's upper connector follows row 3's status.
                if (ordertrackinglist.get(position - 1).status == true) {
                    itemview.findViewById<View>(R.id.view1).setBackgroundColor(ContextCompat.getColor(itemview.context, R.color.colorBlue))
                } else {
                    itemview.findViewById<View>(R.id.view1).setBackgroundColor(ContextCompat.getColor(itemview.context, R.color.colorcancelorder))
                }
            }
            5 -> {
                // Row 5 is the only row where homedelivery also changes the icon. It uses
                // ic_intransit with deliverAtBranch when homedelivery is false, and ic_delivered
                // with delivertocustomer when it is true.
                if (homedelivery == false) {
                        if (ordertrackinglist[position].status == true) {
                            itemview.findViewById<View>(R.id.view1).setBackgroundColor(ContextCompat.getColor(itemview.context, R.color.colorBlue))
                            itemview.findViewById<View>(R.id.view3).setBackgroundColor(ContextCompat.getColor(itemview.context, R.color.colorBlue))
                            itemview.findViewById<TextView>(R.id.tvstatus).text = getLanguageString("deliverAtBranch")
                        itemview.findViewById<TextView>(R.id.tvStatusDesc).text = getLanguageString("yourOrderIsDeliveredAtBranch")
                            Glide.with(itemview.context).load(getImage("ic_intransit")).error(ContextCompat.getDrawable(itemview.context, R.drawable.error_img)).into(itemview.findViewById<ImageView>(R.id.img_statusicon))
                            Glide.with(itemview.context).load(getImage("drawable_circlebig")).into((itemview.findViewById<ImageView>(R.id.imgview_status)))
                        } else {
                            itemview.findViewById<TextView>(R.id.tvstatus).text = getLanguageString("deliverAtBranch")
                        itemview.findViewById<TextView>(R.id.tvStatusDesc).text = getLanguageString("yourOrderIsDeliveredAtBranch")
                            Glide.with(itemview.context).load(getImage("ic_intransit_disable")).error(ContextCompat.getDrawable(itemview.context, R.drawable.error_img)).into(itemview.findViewById<ImageView>(R.id.img_statusicon))
                            itemview.findViewById<View>(R.id.view1).setBackgroundColor(ContextCompat.getColor(itemview.context, R.color.colorBlue))
                            itemview.findViewById<View>(R.id.view3).setBackgroundColor(ContextCompat.getColor(itemview.context, R.color.colorcancelorder))
                        }
                    } else if (ordertrackinglist[position].status == true) {
                        itemview.findViewById<View>(R.id.view1).setBackgroundColor(ContextCompat.getColor(itemview.context, R.color.colorBlue))
                        itemview.findViewById<View>(R.id.view3).setBackgroundColor(ContextCompat.getColor(itemview.context, R.color.colorBlue))
                    itemview.findViewById<TextView>(R.id.tvstatus).text = getLanguageString("delivertocustomer")
                    itemview.findViewById<TextView>(R.id.tvStatusDesc).text = getLanguageString("yourOrderIsDelivered")
                        Glide.with(itemview.context).load(getImage("ic_delivered")).error(ContextCompat.getDrawable(itemview.context, R.drawable.error_img)).into(itemview.findViewById<ImageView>(R.id.img_statusicon))
                        Glide.with(itemview.context).load(getImage("drawable_circlebig")).into(itemview.findViewById<ImageView>(R.id.imgview_status))
                    } else {
                        // Here the icon and colours are set before the text, unlike the done
                        // branch. The order does not matter, because each call sets a different
                        // view.
                        Glide.with(itemview.context).load(getImage("ic_delivered_disable")).error(ContextCompat.getDrawable(itemview.context, R.drawable.error_img)).into(itemview.findViewById<ImageView>(R.id.img_statusicon))
                        itemview.findViewById<View>(R.id.view1).setBackgroundColor(ContextCompat.getColor(itemview.context, R.color.colorBlue))
                        itemview.findViewById<View>(R.id.view3).setBackgroundColor(ContextCompat.getColor(itemview.context, R.color.colorcancelorder))
                    itemview.findViewById<TextView>(R.id.tvstatus).text = getLanguageString("delivertocustomer")
                    itemview.findViewById<TextView>(R.id.tvStatusDesc).text = getLanguageString("yourOrderIsDelivered")

                    }
                // Row 5's upper connector follows row 4's status.
                if (ordertrackinglist.get(position - 1).status == true) {
                    itemview.findViewById<View>(R.id.view1).setBackgroundColor(ContextCompat.getColor(itemview.context, R.color.colorBlue))
                } else {
                    itemview.findViewById<View>(R.id.view1).setBackgroundColor(ContextCompat.getColor(itemview.context, R.color.colorcancelorder))
                }
            }
            // Row 6 does not check homedelivery. It always uses the delivertocustomer keys and the
            // ic_delivered icons, the same as row 5 when homedelivery is true.
            6 -> {
                if (ordertrackinglist[position].status == true) {
                        itemview.findViewById<View>(R.id.view1).setBackgroundColor(ContextCompat.getColor(itemview.context, R.color.colorBlue))
                        itemview.findViewById<View>(R.id.view3).setBackgroundColor(ContextCompat.getColor(itemview.context, R.color.colorBlue))
                    itemview.findViewById<TextView>(R.id.tvstatus).text = getLanguageString("delivertocustomer")
                    itemview.findViewById<TextView>(R.id.tvStatusDesc).text = getLanguageString("yourOrderIsDelivered")
                        Glide.with(itemview.context).load(getImage("ic_delivered")).error(ContextCompat.getDrawable(itemview.context, R.drawable.error_img)).into(itemview.findViewById<ImageView>(R.id.img_statusicon))
                        Glide.with(itemview.context).load(getImage("drawable_circlebig")).into(itemview.findViewById<ImageView>(R.id.imgview_status))
                    } else {
                        // When row 6 is not done, it shows the disabled delivered icon and a
                        // colorcancelorder lower connector, with the same text as the done case.
                        Glide.with(itemview.context).load(getImage("ic_delivered_disable")).error(ContextCompat.getDrawable(itemview.context, R.drawable.error_img)).into(itemview.findViewById<ImageView>(R.id.img_statusicon))
                        itemview.findViewById<View>(R.id.view1).setBackgroundColor(ContextCompat.getColor(itemview.context, R.color.colorBlue))
                        itemview.findViewById<View>(R.id.view3).setBackgroundColor(ContextCompat.getColor(itemview.context, R.color.colorcancelorder))
                    itemview.findViewById<TextView>(R.id.tvstatus).text = getLanguageString("delivertocustomer")
                    itemview.findViewById<TextView>(R.id.tvStatusDesc).text = getLanguageString("yourOrderIsDelivered")

                    }
                // Row 6's upper connector follows row 5. With a seven-entry list, row 6 is also
                // the last row, so its lower connector is hidden by the visibility rule above.
                if (ordertrackinglist.get(position - 1).status == true) {
                    itemview.findViewById<View>(R.id.view1).setBackgroundColor(ContextCompat.getColor(itemview.context, R.color.colorBlue))
                } else {
                    itemview.findViewById<View>(R.id.view1).setBackgroundColor(ContextCompat.getColor(itemview.context, R.color.colorcancelorder))
                }
            }
        }
    }
}
