/*
 * Shows a list of RedemptionModel items as collapsible cards in a RecyclerView, with one card per
 * list entry. Each card's open or closed state is kept in the model's status field, so the state
 * survives view recycling. Tapping a card's title row flips that flag and asks RecyclerView to
 * rebind only that position. Each bind fills the detail rows from the model, puts the rupee string
 * in front of money values, and decides whether the discount rows are shown. It also sets fonts
 * and fills row labels from LanguageUtils lookups.
 */
package com.calrenor.muthootandroidapp.coins_jwellery.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.api.model.LanguageUtils
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.api.view.config
import com.calrenor.muthootandroidapp.api.view.configAugmontFontIcon
import com.calrenor.muthootandroidapp.api.view.configBold
import com.calrenor.muthootandroidapp.coins_jwellery.model.RedemptionModel
import kotlinx.android.synthetic.main.cell_groupitem_item.view.*

class PaymentDetailsAdapter(val context: Context
                            , var redemptionModellist : ArrayList<RedemptionModel>)
    : RecyclerView.Adapter<PaymentViewHolder>(){
    // Passing the parent with attachToRoot false lets the inflated row use the parent's layout
    // params while RecyclerView attaches the view itself.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaymentViewHolder {
        val view =  LayoutInflater.from(context).inflate(R.layout.cell_groupitem_item,parent,false)
        return PaymentViewHolder(view)
    }

    // The list is read directly on every call, so anyone who changes redemptionModellist must
    // notify the adapter.
    override fun getItemCount(): Int=redemptionModellist.size

    override fun onBindViewHolder(holder: PaymentViewHolder, position: Int) {

        val productModel : RedemptionModel = redemptionModellist[position]
       // Expansion is read from the model rather than the holder, so a recycled holder shows the
       // state of the item it now displays.
       val isExpanded : Boolean = productModel.status
        holder.itemView.expandablerelativeview.visibility= if(isExpanded){View.VISIBLE} else{ View.GONE}
       // The arrow is a glyph string that is drawn with the icon font set up further down.
       holder.itemView.txt_labelicon.text= holder.itemView.context.resources.getString( if(isExpanded){R.string.font_downarrow} else {R.string.font_uparrow})
       // Toggle the expanded state of this item and redraw it
       holder.itemView.lltitle.setOnClickListener({

           // This changes the shared list element, and notifyItemChanged reruns this bind, which
           // redraws the body visibility and the arrow.
           productModel.status = !productModel.status
           notifyItemChanged(position)
       })
        holder.itemView.txt_label_title.text = productModel.productname
        holder.itemView.labelvalueproducttype.text = productModel.producttype
        holder.itemView.labelvalueskucode.text = productModel.skucode
        holder.itemView.labelvalueweightingms.text = productModel.weight
        // The raw size string gets the mm suffix appended; for example, "12" plus the suffix.
        holder.itemView.labelvaluesize.text = productModel.size+holder.itemView.context.resources.getString(R.string.str_mm)
        holder.itemView.labelvaluequantity.text = productModel.quantity
        // The number goes through toString and then currencyFormatter, and the rupee string is
        // placed in front of the result.
        holder.itemView.valuelabelmkgchgs.text = holder.itemView.context.resources.getString(R.string.str_rupees)+NimapUtils.currencyFormatter(productModel.making.toString())
        holder.itemView.labelvaluegstper.text = productModel.gstpercent+holder.itemView.context.resources.getString(R.string.str_per)
        holder.itemView.labelvaluegstamt.text = holder.itemView.context.resources.getString(R.string.str_rupees)+NimapUtils.currencyFormatter(productModel.gstamount.toString())
        // The cess total is shown using its plain toString, with no rupee prefix and no formatter.
        holder.itemView.labelvaluecessamount.text = productModel.cesstotal.toString()
        holder.itemView.labelvaluetotalamt.text = holder.itemView.context.resources.getString(R.string.str_rupees)+NimapUtils.currencyFormatter(productModel.producttotal.toString())
        NimapUtils.show("ISPERCENTAPPLIED",productModel.isPercentApplied.toString()+"  ")
        // A null or zero percentApplied hides both discount rows. The else-if matches only NaN, so
        // any other value, such as 5.0, falls to the last branch, which also hides the rows.
        if((productModel.percentApplied == 0.0)||(productModel.percentApplied == null)){
            holder.itemView.labelvalueeswarnadiscountper.text =  "-"
            holder.itemView.ll_discountlabelvalue.visibility =  View.GONE
            holder.itemView.ll_discountlabel.visibility =  View.GONE

        }else if((productModel.percentApplied?.isNaN() == true)){
            holder.itemView.ll_discountlabelvalue.visibility =  View.VISIBLE
            holder.itemView.ll_discountlabel.visibility =  View.VISIBLE
        }else{
            holder.itemView.labelvalueeswarnadiscountper.text =  "-"
            holder.itemView.ll_discountlabelvalue.visibility =  View.GONE
            holder.itemView.ll_discountlabel.visibility =  View.GONE
        }

        // This block writes the same two layouts after the percent block, so its decision is the
        // one that stays. For example, percentApplied 5.0 with discountedAmount 120.0 ends up
        // VISIBLE.
        if((productModel.discountedAmount == null) || (productModel.discountedAmount == 0.0)){
            holder.itemView.labelvalueeswarnadiscount.text =  "-"
            holder.itemView.ll_discountlabelvalue.visibility =  View.GONE
            holder.itemView.ll_discountlabel.visibility =  View.GONE

        }else{
            // The amount is joined using Double's default text, so 120.0 shows as the rupee string
            // followed by "120.0".
            holder.itemView.labelvalueeswarnadiscount.text =  holder.itemView.context.resources.getString(R.string.str_rupees)+productModel.discountedAmount
            holder.itemView.ll_discountlabelvalue.visibility =  View.VISIBLE
            holder.itemView.ll_discountlabel.visibility =  View.VISIBLE
        }
        // This overwrites the percent text set above, so the final text depends only on
        // isPercentApplied.
        if(productModel.isPercentApplied) {

            holder.itemView.labelvalueeswarnadiscountper.text =  productModel.percentApplied.toString() +holder.itemView.resources.getString(R.string.str_per)
        }else{
            holder.itemView.labelvalueeswarnadiscountper.text =  "-"
        }
        // Fonts are applied again on every bind because a recycled view may have been styled by
        // another row.
        holder.itemView.txt_labelicon.configAugmontFontIcon()
        holder.itemView.txt_label_title.configBold()

        holder.itemView.labelproducttype.config()
        holder.itemView.labelskucode.config()
        holder.itemView.labelvalueproducttype.configBold()
        holder.itemView.labelvalueskucode.configBold()

        holder.itemView.labelweightingms.config()
        holder.itemView.labelsize.config()
        holder.itemView.labelvalueweightingms.configBold()
        holder.itemView.labelvaluesize.configBold()

        holder.itemView.labelquantity.config()
        holder.itemView.labelmkgchgs.config()
        holder.itemView.labelvaluequantity.configBold()
        holder.itemView.valuelabelmkgchgs.configBold()

        holder.itemView.labelgstpercent.config()
        holder.itemView.labelgstamount.config()
        holder.itemView.labelvaluegstper.configBold()
        holder.itemView.labelvaluegstamt.configBold()

        holder.itemView.labelcessamt.config()
        holder.itemView.labeltotalamount.config()
        holder.itemView.labelvaluecessamount.configBold()
        holder.itemView.labelvaluetotalamt.configBold()

        holder.itemView.labeleswarnadiscountper.config()
        holder.itemView.labeleswarnadiscount.config()
        holder.itemView.labelvalueeswarnadiscountper.configBold()
        holder.itemView.labelvalueeswarnadiscount.configBold()

        // Label texts are looked up by key on each bind rather than taken from Android string
        // resources.
        holder.itemView.labelproducttype.text= LanguageUtils.getLanguageString("productType")
        holder.itemView.labelskucode.text= LanguageUtils.getLanguageString("skuCode")
        holder.itemView.labelweightingms.text= LanguageUtils.getLanguageString("weightingms")
        holder.itemView.labelsize.text= LanguageUtils.getLanguageString("size")
        holder.itemView.labelquantity.text= LanguageUtils.getLanguageString("quantity")
        holder.itemView.labelmkgchgs.text = LanguageUtils.getLanguageString("makingChargesIncludeMakingPackingHallmarkingCharges")
        holder.itemView.labelgstpercent.text= LanguageUtils.getLanguageString("gstPercent")
        holder.itemView.labelgstamount.text= LanguageUtils.getLanguageString("gstAmnt")
        holder.itemView.labelcessamt.text= LanguageUtils.getLanguageString("cessAmount")
        holder.itemView.labeltotalamount.text= LanguageUtils.getLanguageString("totalAmount")
        holder.itemView.labeleswarnadiscountper.text= LanguageUtils.getLanguageString("eswarnaDiscountPercent")
        holder.itemView.labeleswarnadiscount.text= LanguageUtils.getLanguageString("eSwarnaDiscount")
    }
}
