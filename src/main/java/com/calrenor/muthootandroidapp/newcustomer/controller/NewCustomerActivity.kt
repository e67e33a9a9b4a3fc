/*
 * Runs new-customer sign-up as four swipeable tab pages (KYC, other details, nominee, referral)
 * under a shared navigation bar. onCreate seeds the companion KYCModel from intent extras, then
 * builds the navigation bar first and the pager adapter and tabs after it. The companion object
 * holds the pager, the tab layout, the model and the progress flags as process-wide state that
 * other classes can reach without an instance. onDestroy releases the view references. Both the
 * bar's back button and system back open SignInActivity and finish this screen.
 */
package com.calrenor.muthootandroidapp.newcustomer.controller

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.api.controller.NavigationBarFragment
import com.calrenor.muthootandroidapp.api.model.LanguageUtils
import com.calrenor.muthootandroidapp.api.view.CustomTabLayout
import com.calrenor.muthootandroidapp.newcustomer.model.KYCModel
import com.calrenor.muthootandroidapp.signInScreen.view.SignInActivity
import com.google.android.material.tabs.TabLayout

class NewCustomerActivity : AppCompatActivity(),NavigationBarFragment.NavigationButtonListener,NavigationBarFragment.ButtonImageChangeListener {

    private lateinit var navigationBarFragment: NavigationBarFragment

    /**
     * Static state lasts as long as the process, not the activity, so these values outlive one
     * screen. onCreate and onDestroy must reset or clear them explicitly.
     */
    companion object {
        var counter: Int = 0
        var isverifiedkyc: Boolean = false
        var isverifiedotherdetails: Boolean = false
        var tabLayout: TabLayout? = null
        var viewpager: ViewPager? = null
        var kycobjects: KYCModel = KYCModel()
        private val TAG = NewCustomerActivity::class.java.name
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_customer)
        // The shared model is replaced on every fresh create, so details from an earlier sign-up are not
        // carried into this one.
        if (savedInstanceState == null) kycobjects = KYCModel()
        // These extras are read on every create, including recreation, and overwrite those three
        // fields. A missing extra gives null.
        kycobjects.mobilenumber = intent.getStringExtra(applicationContext.resources.getString(R.string.intent_MobileNumber))
        kycobjects.mobileOtpNo = intent.getStringExtra(applicationContext.resources.getString(R.string.str_otp))
        kycobjects.mobilereferencecode = intent.getStringExtra(applicationContext.resources.getString(R.string.intent_referencecode))
        loadView()
    }

    /**
     * The companion pager and tab layout must be set before loadStatePageAdapter runs, because it
     * reaches them only through those fields.
     */
    private fun loadView(){
        viewpager = findViewById<ViewPager>(R.id.NewCustomerViewPager)
        tabLayout = findViewById<CustomTabLayout>(R.id.NewCustomerTabLayout)
        loadNavigationBar()
        loadStatePageAdapter()
    }
    private fun loadNavigationBar() {
        // After recreation the FragmentManager has already re-added the bar, so it is reused
        // rather than added twice. Listeners are set on it in either case so its callbacks reach
        // this instance.
        val restoredFragment = supportFragmentManager.findFragmentById(R.id.navigationBar_container_frameLayout) as? NavigationBarFragment
        navigationBarFragment = restoredFragment ?: NavigationBarFragment.newInstance("", "",true, true, true,true)
        navigationBarFragment.setButtonChangeListener(this)
        navigationBarFragment.setListener(this)
        if (restoredFragment != null) return
        var fragmentManager = supportFragmentManager
        var fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.add(R.id.navigationBar_container_frameLayout, navigationBarFragment)
        fragmentTransaction.commit()
    }
    private fun loadStatePageAdapter() {
        val adapter = ViewPageStateAdapter(supportFragmentManager)
        // The order of the addFragment calls fixes the tab order and the indexes used by getItem
        // and setCurrentItem: 0 KYC, 1 other details, 2 nominee, 3 referral.
        adapter.addFragment(KYCDetailsFragment(),LanguageUtils.getLanguageString("kycDetails"))
        adapter.addFragment(OtherDetailsFragment(), LanguageUtils.getLanguageString("otherDetails"))
        adapter.addFragment(NomineeDetailsFragment(), LanguageUtils.getLanguageString("nomineeDetails"))
        adapter.addFragment(ReferAndEarnFragment(),LanguageUtils.getLanguageString("referral"))
        viewpager?.adapter = adapter
        viewpager?.setCurrentItem(0)
        // Passing true for autoRefresh makes the tabs rebuild their titles whenever the adapter
        // reports a data change.
        tabLayout?.setupWithViewPager(findViewById<ViewPager>(R.id.NewCustomerViewPager),true)
        viewpager?.adapter!!.notifyDataSetChanged()
    }

    /**
     * The navigation bar calls this to style itself. It sets the localized title and the back
     * glyph and hides the subtitle and the three right-hand buttons, so only back remains.
     */
    override fun changeMenuButtonImage() {
        val navigationBar = findViewById<FrameLayout>(R.id.navigationBar)

        val titleTextView = findViewById<TextView>(R.id.titleTextView)
        titleTextView.text = LanguageUtils.getLanguageString("newCustomer")

        val leftButton = findViewById<TextView>(R.id.leftButton)
        leftButton.text = applicationContext.resources.getString(R.string.font_backward_1)

        val rightSecondButton = findViewById<TextView>(R.id.rightSecondButton)
        rightSecondButton.visibility = View.GONE
        val rightFirstButton = findViewById<TextView>(R.id.rightFirstButton)
        rightFirstButton.visibility = View.GONE
        val rightThirdButton = findViewById<TextView>(R.id.rightThirdButton)
        rightThirdButton.visibility = View.GONE
        val subTitle_textView = findViewById<TextView>(R.id.subtitleTextView)
        subTitle_textView.visibility = View.GONE
    }
    override fun onDestroy() {
        // The shared references are cleared only while they still point at this instance's views,
        // so a newer instance that has already replaced them keeps its own.
        if (viewpager === findViewById<ViewPager>(R.id.NewCustomerViewPager)) viewpager = null
        if (tabLayout === findViewById<CustomTabLayout>(R.id.NewCustomerTabLayout)) tabLayout = null
        super.onDestroy()
    }
    override fun leftButtonPressed() {
        onBackPressed()

    }
    override fun rightSecondButtonPressed() {

    }
    override fun rightFirstButtonPressed() {

    }
    override fun rightThirdButtonPressed() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every fragment in this manager, the pages and the navigation bar alike, receives every
        // result, so each must check requestCode itself.
        supportFragmentManager.fragments.forEach {
            it.onActivityResult(requestCode, resultCode, data)
        }
    }
    //For PagerAdapter need to define our own class
    inner class ViewPageStateAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {


        /**
         * fragmentList and fragmentTitleList are parallel lists. addFragment appends to both, so
         * index i in each describes the same page.
         */
        private val fragmentList = ArrayList<Fragment>()

        private val fragmentTitleList = ArrayList<String>()

        //Returns the fragment at the given position
        override fun getItem(position: Int): Fragment {
            return fragmentList[position]
        }

        override fun getCount(): Int {
            return fragmentList.size
        }
        //Returning the title from the title list for each page
        override fun getPageTitle(position: Int): CharSequence {
            return fragmentTitleList[position]
        }

        override fun getItemPosition(`object`: Any): Int {
            // Reporting every page as moved makes each notifyDataSetChanged tear down and rebuild
            // the visible pages instead of keeping them.
            return PagerAdapter.POSITION_NONE
        }

        fun addFragment(fragment: Fragment, title: String) {
            fragmentList.add(fragment)
            fragmentTitleList.add(title)
        }
    }
    override fun onBackPressed() {
        // super is not called, so back never just pops this screen. It always opens SignInActivity
        // and finishes.
        var intent = Intent(this, SignInActivity::class.java)
        startActivity(intent)
        finish()
    }
}
