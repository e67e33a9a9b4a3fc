/*
 * Shows promotional banners in the base fragment's pager. It fills the inherited banners list from
 * PromotionalBannerProvider only while that list is still null. Setup runs inside onCreateView:
 * layout views, then data, then the pager, and finally this fragment becomes the adapter's item
 * listener.
 */
package com.calrenor.muthootandroidapp.homescreen.controller

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.api.controller.NimapBannerFragment
import com.calrenor.muthootandroidapp.api.controller.NimapViewPagerAdapter
import com.calrenor.muthootandroidapp.homescreen.model.PromotionalBannerProvider

class PromotionalBannerFragment : NimapBannerFragment(), NimapViewPagerAdapter.OnItemClickListener {

    companion object {
        val TAG = PromotionalBannerFragment::class.java.simpleName
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_promotional_banner, container, false)
        loadLocalVariables(view)
        return view
    }

    private fun loadLocalVariables(view: View) {
        loadLayoutViews(view)
        loadOffers()
        loadViewPager()
        // The adapter must exist after loadViewPager, or this unwrap throws.
        viewPagerAdapter!!.listener = this
    }

    private fun loadOffers() {
        // The null check keeps the existing list when the view is rebuilt for the same fragment
        // instance.
        if (this.banners == null) {
            this.banners = PromotionalBannerProvider().getPromotionalBanner()
        }
    }

    override fun onItemClick(position: Int) {
    }

}
