/*
 * Shows partner banners in the banner base fragment's pager; this class supplies only its layout
 * and its data. onCreateView inflates the layout and binds the layout views. It then fills the
 * inherited banners list from PartnerBannerProvider, only while that list is still null, and
 * builds the pager from it. No item click listener is registered here.
 */
package com.calrenor.muthootandroidapp.homescreen.controller

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.api.controller.NimapBannerFragment
import com.calrenor.muthootandroidapp.homescreen.model.PartnerBannerProvider

class PartnerBannerFragment : NimapBannerFragment() {

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_parteners_banner, container, false)
        loadLocalVariables(view)
        return view
    }

    private fun loadLocalVariables(view: View){
        loadLayoutViews(view)
        loadBanners()
        loadViewPager()
    }

    private fun loadBanners() {
        if(this.banners==null) {
            this.banners = PartnerBannerProvider().getBannerList()
        }
    }

}
