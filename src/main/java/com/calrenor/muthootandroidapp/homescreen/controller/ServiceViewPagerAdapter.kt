/*
 * Turns a list of service models into ViewPager pages, each an inflated service_items view showing
 * icon, title and subtitle text. The page view itself is the key object returned from
 * instantiateItem. That is why isViewFromObject compares by equality and destroyItem casts the
 * object back to View to remove it.
 */
package com.calrenor.muthootandroidapp.homescreen.controller

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter

import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.api.view.configAugmontFontIcon
import com.calrenor.muthootandroidapp.api.view.configBold
import com.calrenor.muthootandroidapp.homescreen.model.ServiceModel

import java.util.ArrayList

class ServiceViewPagerAdapter(context: Context, private val banners: ArrayList<ServiceModel>) : PagerAdapter() {

    private val mContext = context
    private val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater?

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun getCount(): Int {
        return banners.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view: View = layoutInflater!!.inflate(R.layout.service_items, container, false)
        loadData(view, banners[position])
        // PagerAdapter expects the page to be added to the container here, because inflate was
        // called with attachToRoot false.
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    private fun loadData(view: View, model: ServiceModel) {
        val titleTextView = view.findViewById<TextView>(R.id.textViewTitle)
        val subtitleTextView = view.findViewById<TextView>(R.id.textViewSubtitle)
        // The icon is shown as text in a TextView, then styled by configAugmontFontIcon.
        val imageView = view.findViewById<TextView>(R.id.textViewImage)
        imageView.text = model.icon
        imageView.configAugmontFontIcon()

        titleTextView.text = model.title
        titleTextView.configBold()
        subtitleTextView.text = model.subtitle
        subtitleTextView.configBold()
    }

    // Shows several pages side by side
    override fun getPageWidth(position: Int): Float {
        // Each page takes 0.4 of the pager's width, so 1 / 0.4 = 2.5 pages fit in view at once.
        return (0.4).toFloat()
    }


}
