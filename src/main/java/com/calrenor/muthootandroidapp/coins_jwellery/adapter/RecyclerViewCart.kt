/*
 * Shows each cart entry as a list row: it fills the row's text fields from the entry, loads the
 * product image and styles the labels. Taps never change the list itself. They go to the
 * ItemClickListener passed in. Removal calls onItemClick with the entry's cartid, and quantity
 * changes call addtoCart with its id and the new quantity. The quantity shown in the row is the
 * working value, read back from the TextView on each tap, and the adapter never removes entries
 * from cartmodellist itself.
 */
package com.calrenor.muthootandroidapp.coins_jwellery.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.api.model.LanguageUtils
import com.calrenor.muthootandroidapp.api.view.configBold
import com.calrenor.muthootandroidapp.api.view.configMedium
import com.calrenor.muthootandroidapp.coins_jwellery.model.GetcartModel
import kotlinx.android.synthetic.main.cell_jwellery_item.view.*

import java.util.ArrayList

class RecyclerViewCart(
    val context: Context,
    cartmodellist: ArrayList<GetcartModel>,
    itemlistener: ItemClickListener
) : RecyclerView.Adapter<RecyclerViewCart.MyViewHolder>() {
    /**
     * Set in init from the constructor arguments. Both are var, so the caller can swap in a new
     * list, which then needs a notify call to show.
     */
    var cartmodellist: ArrayList<GetcartModel>
    var itemlistener: ItemClickListener

    init {
        this.cartmodellist = cartmodellist
        this.itemlistener = itemlistener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.cell_jwellery_item, parent, false)
        return MyViewHolder(view)
    }

    override fun getItemCount(): Int {
        return cartmodellist.size
    }

    /**
     * onItemClick receives the entry's cartid, while addtoCart receives its id, so implementations
     * must not treat the two strings as the same key.
     */
    interface ItemClickListener {
        fun onItemClick(productid: String, position: Int)
        fun addtoCart(productid: String, qty: String, position: Int)

    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val cartItem = cartmodellist[position];
        with(holder.itemView) {
            productname.text = cartItem.name
            labelvalueskucode.text = cartItem.skucode
            // Weight and size get a localized unit word from LanguageUtils, added after a space.
            labelvalueweight.text = cartItem.weight + " " + LanguageUtils.getLanguageString("gram")
            labelvalueproducttype.text = cartItem.productType
            labelvaluesize.text = cartItem.size + " " + LanguageUtils.getLanguageString("mm")
            labelvaluepurity.text = cartItem.purity
            labelvaluequantity.text = cartItem.qty.toString()

            // The image URL is a fixed prefix plus imgurl. If the load fails, error_img is shown
            // instead.
            Glide.with(context)
                .load("https://images.example" + cartItem.imgurl)
                .error(ContextCompat.getDrawable(context, R.drawable.error_img))
                .into(imgproduct)

            productname.configBold()
            labelvalueskucode.configMedium()
            labelvalueweight.configMedium()
            labelvalueproducttype.configMedium()
            labelvaluesize.configMedium()
            labelvaluepurity.configMedium()


            btn_addtocart.configBold()
            btn_addtocart.setText(context.getResources().getString(R.string.str_remove))
            ll_addtocart.setOnClickListener {
                // Uses adapterPosition rather than the bound position, because rows can shift
                // after binding. NO_POSITION means the row is no longer laid out, so the tap is
                // ignored.
                val pos = holder.adapterPosition
                if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
                itemlistener.onItemClick(cartItem.cartid.toString(), pos)
            }

            // Quantity is capped at 10
            btn_add.setOnClickListener { v ->
                val pos = holder.adapterPosition
                if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
                // The count is parsed from the displayed text. For example, a row showing 3
                // becomes 4 and sends addtoCart(id, "4", pos), while at 10 the tap does nothing.
                var quantity = labelvaluequantity.text.toString().toInt()
                if (quantity != 10) {
                    quantity += 1
                    labelvaluequantity.setText(quantity.toString())
                    itemlistener.addtoCart(cartItem.id.toString(), quantity.toString(), pos)
                }
            }


            // Going below 1 removes the item from the cart
            btn_minus.setOnClickListener { v ->
                val pos = holder.adapterPosition
                if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
                var quantity = labelvaluequantity.text.toString().toInt()
                // At quantity 1 the row is treated as removed: the listener gets the cartid and
                // the row is animated out at pos.
                if (quantity == 1) {
                    itemlistener.onItemClick(cartItem.cartid.toString(), pos)
                    notifyItemRemoved(pos)
                } else {
                    quantity -= 1
                    labelvaluequantity.setText(quantity.toString())
                    itemlistener.addtoCart(cartItem.id.toString(), quantity.toString(), pos)
                }
            }


            btn_addtocart.setText(LanguageUtils.getLanguageString("remove"))
            labelquantity.setText(LanguageUtils.getLanguageString("quantity"))
            labelquantity.configMedium()
            btn_minus.configBold()
            labelvaluequantity.configBold()
            btn_add.configBold()


        }


    }

    /**
     * Holds no fields of its own; the row views are reached through synthetic accessors on
     * itemView.
     */
    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }
}
