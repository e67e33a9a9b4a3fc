/*
 * Shows catalogue products as list cells with localized labels, a quantity stepper and an
 * add-to-cart control, and provides a scroll listener that requests further pages. Each bind reads
 * one ProductApiModel and checks the cart list, so items already in the cart appear as added with
 * the cart's quantity. The plus and minus buttons change the model's quantity, status and clicked
 * flags and then call notifyItemChanged, so the next bind redraws the cell from that changed
 * state. Add-to-cart and image taps go to the ItemClickListener. PaginationScrollListener leaves
 * loading and page state to subclasses and only decides when to call loadMoreItems.
 */
package com.calrenor.muthootandroidapp.coins_jwellery.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.api.model.LanguageUtils
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.api.view.configBold
import com.calrenor.muthootandroidapp.api.view.configMedium
import com.calrenor.muthootandroidapp.coins_jwellery.model.GetcartModel
import com.calrenor.muthootandroidapp.coins_jwellery.model.ProductApiModel

/**
 * Holds the product list and the cart list by reference and changes product models in place when
 * the user taps the quantity or cart controls, so the caller sees those changes.
 */
class ProductAdapter(
    val context: Context,
    var productmodellist: java.util.ArrayList<ProductApiModel>,
    var getcartModellist: java.util.ArrayList<GetcartModel>,
    var itemlistener: ItemClickListener
) : RecyclerView.Adapter<ProductAdapter.ProductViewHolder>() {

    companion object {
        /**
         * Used as the log tag when an add-to-cart tap is logged.
         */
        var TAG: String = ProductAdapter::class.java.getSimpleName()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        val v: View = LayoutInflater.from(context)
            .inflate(R.layout.cell_jwellery_item, parent, false)
        return ProductViewHolder(v)
    }

    override fun getItemCount(): Int {
        return productmodellist.size
    }

    /**
     * Sets every label on each bind, because recycled cells keep text and icons from the product
     * they showed before.
     */
    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        val model = productmodellist[position]
        val itemView = holder.itemView


        itemView.findViewById<TextView>(R.id.productname).setText(model.name)
        itemView.findViewById<TextView>(R.id.labelvalueskucode).setText(model.skuCode)
        itemView.findViewById<TextView>(R.id.labelvalueweight).setText(model.weight.toString()+" "+
                LanguageUtils.getLanguageString("gram"))
        itemView.findViewById<TextView>(R.id.labelvalueproducttype)
            .setText(model.productTypeName)
        itemView.findViewById<TextView>(R.id.labelvaluesize).setText(model.size.toString()+" "+
        LanguageUtils.getLanguageString("mm"))
        itemView.findViewById<TextView>(R.id.labelvaluepurity).setText(model.purity)

        itemView.findViewById<TextView>(R.id.labelvaluequantity)
            .setText(model.quantity.toString())

        itemView.findViewById<TextView>(R.id.labelskucode)
            .setText(LanguageUtils.getLanguageString("skuCode"))
        itemView.findViewById<TextView>(R.id.labelweight)
            .setText(LanguageUtils.getLanguageString("weight"))
        itemView.findViewById<TextView>(R.id.labelproducttype)
            .setText(LanguageUtils.getLanguageString("productType"))
        itemView.findViewById<TextView>(R.id.labelpurity)
            .setText(LanguageUtils.getLanguageString("purity"))
        itemView.findViewById<TextView>(R.id.labelsize)
            .setText(LanguageUtils.getLanguageString("size"))
        itemView.findViewById<TextView>(R.id.labelquantity)
            .setText(LanguageUtils.getLanguageString("quantity"))
        itemView.findViewById<TextView>(R.id.btn_addtocart)
            .setText(LanguageUtils.getLanguageString("addToCart"))

        // A status of true shows the add-to-cart button as added, with a check icon at its start
        // and the "addedToCart" text.
        if (model.status == true) {
            val img: Drawable? =
                ContextCompat.getDrawable(itemView.context, R.drawable.ic_check_white_24)
            itemView.findViewById<TextView>(R.id.btn_addtocart).setCompoundDrawablesWithIntrinsicBounds(img, null, null, null)
            itemView.findViewById<TextView>(R.id.btn_addtocart).compoundDrawablePadding=10
            itemView.findViewById<TextView>(R.id.btn_addtocart).text=LanguageUtils.getLanguageString("addedToCart")
        } else {
            itemView.findViewById<TextView>(R.id.btn_addtocart).setText(LanguageUtils.getLanguageString("addToCart"))
            // Clears any check icon a recycled cell may still carry from an added product.
            itemView.findViewById<TextView>(R.id.btn_addtocart).setCompoundDrawables(null, null, null, null)

        }

        // Items already in the cart show as added with the cart quantity, until the user edits them
        if (model.clicked == false && getcartModellist.size != 0) {
            // Matches by id; the first matching cart entry wins, and its quantity replaces the
            // model's quantity.
            for (product in getcartModellist) {
                if (model.id == product.id) {
                    val img: Drawable? =
                        ContextCompat.getDrawable(itemView.context, R.drawable.ic_check_white_24)
                    itemView.findViewById<TextView>(R.id.btn_addtocart).setCompoundDrawablesWithIntrinsicBounds(img, null, null, null)
                    itemView.findViewById<TextView>(R.id.btn_addtocart).compoundDrawablePadding=10
                    itemView.findViewById<TextView>(R.id.btn_addtocart).text=LanguageUtils.getLanguageString("addedToCart")
                    itemView.findViewById<TextView>(R.id.labelvaluequantity).text=product.qty.toString()
                    // The !! throws if the matching cart entry has a null qty.
                    model.quantity=product.qty!!
                    break
                }
            }
        }

        // Builds the image address by adding the model's imgUrl to a fixed base address, and shows
        // error_img if loading fails.
        Glide.with(itemView.context)
            .load("https://store.example" + model.imgUrl)
            .error(ContextCompat.getDrawable(itemView.context, R.drawable.error_img))
            .into(itemView.findViewById<ImageView>(R.id.imgproduct))

        val adapter = this

        // Quantity stops at 0. Setting clicked to true stops the cart-sync branch on later binds,
        // so the edited quantity is not replaced by the cart's quantity. Setting status to false
        // shows the button as not yet added. Example: 3 becomes 2 and the cell rebinds with
        // "addToCart".
        itemView.findViewById<TextView>(R.id.btn_minus).setOnClickListener {
            if (model.quantity != 0) {
                model.quantity -= 1
                model.status = false
                model.clicked = true
                adapter.notifyItemChanged(position)
            }
        }

        itemView.findViewById<TextView>(R.id.btn_add).setOnClickListener {
            // Quantity stops at 10, so a tap at 10 does nothing. Otherwise it behaves like the
            // minus button.
            if (model.quantity != 10) {
                model.status = false
                model.quantity += 1
                adapter.notifyItemChanged(position)
                itemView.findViewById<TextView>(R.id.btn_addtocart).isEnabled=true
                model.clicked = true
            }
        }
        itemView.findViewById<ImageView>(R.id.imgproduct).setOnClickListener {

            // Passes the same full image address that Glide loads.
            itemlistener?.onImageClick("https://store.example" + model.imgUrl)
        }
        itemView.findViewById<LinearLayout>(R.id.ll_addtocart).setOnClickListener {

            // A quantity of 0 is ignored. status is set to true, but nothing calls
            // notifyItemChanged here, so the added look appears only when the cell is bound again.
            if (model.quantity != 0) {
                NimapUtils.show(TAG, "clicked")
                model.status = true
                // The !! throws if the product id is null. The quantity is sent as a string,
                // together with the position captured when this cell was bound.
                itemlistener.onItemClick(model.id!!, model.quantity.toString(), position)
            }
        }

        // Applies the bold and medium text styles again on every bind.
        itemView.findViewById<TextView>(R.id.productname).configBold()
        itemView.findViewById<TextView>(R.id.labelvalueskucode).configMedium()
        itemView.findViewById<TextView>(R.id.labelvalueweight).configMedium()
        itemView.findViewById<TextView>(R.id.labelvalueproducttype).configMedium()
        itemView.findViewById<TextView>(R.id.labelvaluesize).configMedium()
        itemView.findViewById<TextView>(R.id.labelvaluepurity).configMedium()
        itemView.findViewById<TextView>(R.id.btn_addtocart).configBold()
        itemView.findViewById<TextView>(R.id.labelquantity).configMedium()
        itemView.findViewById<TextView>(R.id.btn_minus).configBold()
        itemView.findViewById<TextView>(R.id.labelvaluequantity).configBold()
        itemView.findViewById<TextView>(R.id.btn_add).configBold()
    }

    /**
     * Implemented by the screen hosting the list. It receives the add-to-cart request and taps on
     * the product image.
     */
    interface ItemClickListener {
        fun onItemClick(productid: Int, qty: String, position: Int)
        fun onImageClick(url: String)
    }

    class ProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Subclasses supply the loading and last-page state. This class only checks, after each
     * scroll, whether the end of the list is visible.
     */
    abstract class PaginationScrollListener(layoutManager: LinearLayoutManager) :
        RecyclerView.OnScrollListener() {
        var layoutManager: LinearLayoutManager

        init {
            this.layoutManager = layoutManager
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val visibleItemCount = layoutManager.childCount
            val totalItemCount = layoutManager.getItemCount()
            val firstVisibleItemPosition: Int = layoutManager.findFirstVisibleItemPosition()
            // Skips the check while a load is running or when no pages are left, so repeated
            // scroll events do not start duplicate requests.
            if (!isLoading() && !isLastPage()) {
                // Fires when the visible rows reach the end of the list. Example: 5 visible
                // children starting at position 15 of 20 items gives 20 >= 20, so loadMoreItems
                // runs. The check for a position of at least 0 excludes the -1 that
                // LinearLayoutManager returns when no item is visible.
                if (visibleItemCount + firstVisibleItemPosition >= totalItemCount
                    && firstVisibleItemPosition >= 0
                ) {
                    loadMoreItems()
                }
            }
        }

        abstract fun loadMoreItems()
        abstract fun isLastPage(): Boolean
        abstract fun isLoading(): Boolean
    }
}
