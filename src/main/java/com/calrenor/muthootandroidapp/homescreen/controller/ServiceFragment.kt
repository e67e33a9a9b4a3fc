/*
 * Shows service entries in a ViewPager whose adapter shows several pages side by side.
 * onCreateView inflates the layout, finds the pager and loads the service list from
 * ServiceProvider once per fragment instance. It then attaches a new ServiceViewPagerAdapter over
 * that list each time the view is built.
 */
package com.calrenor.muthootandroidapp.homescreen.controller

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.homescreen.model.ServiceModel
import com.calrenor.muthootandroidapp.homescreen.model.ServiceProvider

import java.util.ArrayList

class ServiceFragment : Fragment() {

    companion object {
        val TAG = ServiceFragment::class.java.name
    }

    private var serviceList: ArrayList<ServiceModel>? = null
    private var viewPagerAdapter: ServiceViewPagerAdapter? = null
    private var viewpager: ViewPager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {}
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_service, container, false)
        loadLocalViews(view)
        return view
    }

    private fun loadLocalViews(view: View) {
        loadLayoutViews(view)
        loadViewPager()
    }

    private fun loadLayoutViews(view: View) {
        this.viewpager = view.findViewById(R.id.viewpager)
    }

    private fun loadViewPager() {
        loadServiceList()
        loadViewPagerAdapter()
    }

    private fun loadServiceList() {
        if (this.serviceList == null) {
            // requireContext throws when the fragment is detached. This step is only reached from
            // onCreateView, which runs while the fragment is attached.
            val serviceProvider = ServiceProvider(requireContext())
            this.serviceList = serviceProvider.getServiceList()
        }
    }

    private fun loadViewPagerAdapter() {
        // A new adapter is made on each view build because the ViewPager is a new view then, while
        // the service list is reused. This needs loadServiceList to have run first, since the list
        // is force-unwrapped.
        this.viewPagerAdapter = ServiceViewPagerAdapter(activity!!, this.serviceList!!)
        this.viewpager!!.adapter = this.viewPagerAdapter
    }
}
