/*
 * Supplies the customer feedback pages for a ViewPager. Each position inflates
 * customer_love_items, loads the model's icon with Glide and shows its title and feedback in bold.
 * instantiateItem returns the inflated View itself as the page key, so isViewFromObject compares
 * the two directly and destroyItem casts the key back to a View to remove it.
 */
package com.calrenor.muthootandroidapp.homescreen.controller

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.api.view.configBold
import com.calrenor.muthootandroidapp.homescreen.model.CustomerLoveModel

class CustomerLoveViewPagerAdapter(private var mContext: Context, private val banners: ArrayList<CustomerLoveModel>) : PagerAdapter() {

    private val layoutInflater: LayoutInflater?

    init {
        this.layoutInflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater?
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The page is inflated without attaching, so the returned view is the page itself;
        // PagerAdapter requires adding it to the container by hand, which happens below.
        val view = layoutInflater!!.inflate(R.layout.customer_love_items, container, false)
        val model = banners[position]
        loadData(view, model)
        container.addView(view)

        return view
    }

    private fun loadData(view: View, model: CustomerLoveModel) {
        val textViewTitle: TextView = view.findViewById(R.id.textViewTitle) as TextView
        val textViewFeedback: TextView = view.findViewById(R.id.textViewFeedback) as TextView
        val imageViewIcon: ImageView = view.findViewById(R.id.imageViewIcon) as ImageView

        val imagePath = model.icon
        // Glide.with(view) ties the image request to the lifecycle of the page view.
        Glide.with(view).load(imagePath).into(imageViewIcon)

        textViewTitle.text = model.title
        textViewTitle.configBold()

        textViewFeedback.text = model.feedback
        textViewFeedback.configBold()
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    /**
     * The page count equals the list size, so an empty list gives an empty pager.
     */
    override fun getCount(): Int {
        return banners.size
    }
}
