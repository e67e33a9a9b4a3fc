/*
 * Shows a bold heading above a swipeable pager of customer feedback entries. onCreateView inflates
 * the layout, finds the pager and heading, fills the list from CustomerLoveProvider and attaches a
 * new CustomerLoveViewPagerAdapter. The list lives on the fragment instance, so a recreated view
 * reuses it, while each view gets its own adapter.
 */
package com.calrenor.muthootandroidapp.homescreen.controller

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.api.view.configBold
import com.calrenor.muthootandroidapp.homescreen.model.CustomerLoveModel
import com.calrenor.muthootandroidapp.homescreen.model.CustomerLoveProvider

class CustomerLoveFragment : Fragment() {

    companion object {
        val TAG: String = CustomerLoveFragment::class.java.simpleName
    }

    private var viewpager: ViewPager? = null
    private var textViewHeading: TextView? = null
    private var customerLoveList: ArrayList<CustomerLoveModel>? = null
    private var viewPagerAdapter: CustomerLoveViewPagerAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_customer_love, container, false)

        loadLocalViews(view)

        return view
    }

    private fun loadLocalViews(view: View) {
        loadLayoutViews(view)
        loadViewPager()
    }

    private fun loadLayoutViews(view: View?) {
        view?.let {
            viewpager = it.findViewById<View>(R.id.viewpager) as ViewPager?
            textViewHeading = it.findViewById<View>(R.id.textViewHeading) as TextView?
            textViewHeading!!.configBold()
        }
    }

    private fun loadViewPager() {
        loadCustomerLoveList()
        loadViewPagerAdapter()
    }

    private fun loadCustomerLoveList() {
        // The list is fetched only while null, so the provider runs once per fragment instance
        // even if onCreateView runs again.
        if (customerLoveList == null) {
            customerLoveList = CustomerLoveProvider().getCustomerLoveList()
        }
    }

    private fun loadViewPagerAdapter() {
        // activity is non-null here because this runs from onCreateView while the fragment is
        // attached; loadCustomerLoveList has just filled the list.
        viewPagerAdapter = CustomerLoveViewPagerAdapter(activity!!, customerLoveList!!)
        viewpager!!.adapter = viewPagerAdapter
    }
}
