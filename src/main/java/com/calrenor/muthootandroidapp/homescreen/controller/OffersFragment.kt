/*
 * Shows a swipeable strip of offer banners plus two tappable rows with styled labels, built on the
 * banner base fragment's inherited banners list and view pager adapter. Setup runs in
 * onViewCreated in a set order: layout views, offer data, label styling, row click handlers, then
 * the pager. Only after the pager exists is this fragment registered as its item click listener. A
 * banner tap shows a toast and opens that banner's subtitle as a URL in a browser.
 */
package com.calrenor.muthootandroidapp.homescreen.controller

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.api.controller.NimapBannerFragment
import com.calrenor.muthootandroidapp.api.controller.NimapViewPagerAdapter
import com.calrenor.muthootandroidapp.api.model.NimapBannerModel
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.api.view.configAugmontFontIcon
import com.calrenor.muthootandroidapp.api.view.configBold
import com.calrenor.muthootandroidapp.homescreen.model.OfferProviderModel

import java.util.ArrayList

class OffersFragment : NimapBannerFragment(), NimapViewPagerAdapter.OnItemClickListener,
    View.OnClickListener {

    companion object {
        val TAG = OffersFragment::class.java.simpleName
    }

    var offers: ArrayList<NimapBannerModel>? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Only inflates here. The setup steps read views through the fragment's view property,
        // which is set only after onCreateView returns, so they run in onViewCreated.
        val view = inflater.inflate(R.layout.fragment_offers, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadLocalVariables(view)
    }

    private fun loadLocalVariables(view: View) {
        loadLayoutViews(view)
        loadOffers()
        loadLocalViews()
        addClickListener()
        loadViewPager()
        // viewPagerAdapter must be non-null once loadViewPager has run; otherwise this unwrap
        // throws.
        viewPagerAdapter!!.listener = this
    }

    private fun loadLocalViews() {
        view!!.findViewById<TextView>(R.id.textViewMyLoan).configBold()
        view!!.findViewById<TextView>(R.id.textViewSchemes).configBold()
        view!!.findViewById<TextView>(R.id.textViewMyLoanIcon).configAugmontFontIcon()
        view!!.findViewById<TextView>(R.id.textViewSchemesIcon).configAugmontFontIcon()
    }

    private fun loadOffers() {
        // If the fragment instance survives a view rebuild with its banners still set, the
        // provider is not asked again.
        if (this.banners == null) {
            this.banners = OfferProviderModel().getOffers()
        }
    }

    // Opens the link in a browser, asking for a new window
    private fun openNewTabWindow(urls: String, context: Context) {
        // An ACTION_VIEW intent goes to whichever app handles the URI. The new_window flag travels
        // as an extra that the receiving app may read.
        val link = Uri.parse(urls)
        val i = Intent(Intent.ACTION_VIEW, link)
        val b = Bundle()
        b.putBoolean("new_window", true)
        i.putExtras(b)
        context.startActivity(i)
    }

    override fun onItemClick(position: Int) {
        // Position is zero-based, so the first banner is reported as Offer 1.
        NimapUtils.showToast(
            ("Offer " + (position + 1) + " is clicked"),
            activity
        )

        // The banner's subtitle is used as the link. Both the subtitle and the activity are
        // force-unwrapped, so each must be present when a banner is tapped.
        openNewTabWindow(banners!![position].subtitle!!, activity!!)
    }

    private fun addClickListener() {
        view!!.findViewById<RelativeLayout>(R.id.rlMyLoan).setOnClickListener(this)
        view!!.findViewById<RelativeLayout>(R.id.rlSchemes).setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        val id = view?.id
        when (id) {
            R.id.rlMyLoan -> {
            }
            R.id.rlSchemes -> {
            }
        }
    }

}
