/*
 * Shows banners in a ViewPager. A caller must call loadLayoutViews with the inflated view, assign
 * banners, and then call loadViewPager, because each step dereferences fields with !! and throws
 * if a field is still null.
 */
package com.calrenor.muthootandroidapp.api.controller

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.api.model.NimapBannerModel

open class NimapBannerFragment : Fragment() {

    var viewpager: ViewPager? = null
    var viewPagerAdapter: NimapViewPagerAdapter? = null
    var banners: ArrayList<NimapBannerModel>? = null



    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_banner, container, false)
    }

    fun loadLayoutViews(view: View) {
        /*Layout for banner*/
        viewpager = view.findViewById(R.id.viewpager)
    }

    fun loadViewPager() {
        // activity!! requires the fragment to be attached when this runs.
        viewPagerAdapter = NimapViewPagerAdapter(activity!!, banners!!)
        // Padding and pageMargin are in pixels, so their on-screen size varies with screen
        // density.
        viewpager!!.setPadding(60, 0, 60, 0)
        viewpager!!.pageMargin = 24
        viewpager!!.adapter = viewPagerAdapter
    }


}
