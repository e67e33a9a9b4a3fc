/*
 * Feeds a ViewPager with banner pages. Each page inflates cell_banners, loads the model's title as
 * an image URL with Glide, and reports taps with that page's index. Pages take 90% of the pager
 * width, so part of the next banner stays visible. The context and models must be set, through the
 * two-argument constructor, before the pager asks for the count or a page.
 */
package com.calrenor.muthootandroidapp.api.controller

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter

import com.bumptech.glide.Glide
import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.api.model.NimapBannerModel

class NimapViewPagerAdapter: PagerAdapter {

    var mContext: Context? = null
    var models: ArrayList<NimapBannerModel>? = null
    /**
     * Hands the page index from instantiateItem to configureImage; it is set just before
     * configureImage reads it.
     */
    var currentPosition: Int = 0
    var listener: OnItemClickListener? = null

    constructor()

    constructor( context: Context,  images: ArrayList<NimapBannerModel>) : this() {
        this.mContext = context
        this.models = images
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    override fun getCount(): Int {
        return models!!.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val mLayoutInflater =
            mContext!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val itemView = mLayoutInflater.inflate(R.layout.cell_banners, container, false)

        currentPosition = position
        var bannerImageView = itemView.findViewById<View>(R.id.imageView) as ImageView

        // The lambda captures this call's position, so a tap reports its own page even after
        // currentPosition has moved on.
        bannerImageView.setOnClickListener {
            if (listener != null) {
                listener!!.onItemClick(position)
            }
        }

        configureImage(bannerImageView)
        container.addView(itemView)
        return itemView
    }

    private fun configureImage(imageView: ImageView) {

        val banner = models!![currentPosition]

        // The banner's title field holds the image address that Glide loads.
        val url = banner.title
        Glide.with(mContext!!).load(url).into(imageView);
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // The key object returned by instantiateItem is the inflated view itself, so identity
        // decides the match.
        return view == `object`
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun getPageWidth(position: Int): Float {
        // Each page fills 0.9 of the pager width.
        return 0.9f
    }

}
