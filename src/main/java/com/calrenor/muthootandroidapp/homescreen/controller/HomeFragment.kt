/*
 * Builds the home screen from a navigation bar and six content sections, each a separate fragment
 * placed in a container of this fragment's layout. onCreateView creates the NavigationBarFragment,
 * registers this object for its button and image-change callbacks, then adds the bar and the
 * sections in one transaction. Button presses are forwarded unchanged to navListener. The bar
 * calls changeMenuButtonImage, which writes in the title and subtitle passed to newInstance.
 * updateCity and changeMenuButtonImage both reach into the bar's view, so the bar's view must be
 * created first.
 */
package com.calrenor.muthootandroidapp.homescreen.controller

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.api.controller.NavigationBarFragment
import com.calrenor.muthootandroidapp.api.view.configAugmontFontIcon

class HomeFragment : Fragment(), NavigationBarFragment.NavigationButtonListener,
    NavigationBarFragment.ButtonImageChangeListener {

    companion object {
        const val KEY_TITLE = "title"
        const val KEY_SUBTITLE = "subtitle"
        val TAG = HomeFragment::class.java.name

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param title title shown in the navigation bar.
         * @param city  city shown as the navigation bar subtitle.
         * @return A new instance of fragment HomeFragment.
         */
        fun newInstance(title: String, city: String): HomeFragment {
            val fragment = HomeFragment()
            val args = Bundle()
            args.putString(KEY_TITLE, title)
            args.putString(KEY_SUBTITLE, city)
            fragment.arguments = args
            return fragment
        }
    }

    private var navigationBar: NavigationBarFragment? = null

    /**
     * The hosting screen sets this listener; while it is null, the forwarded button presses do
     * nothing.
     */
    var navListener: NavigationListener? = null

    interface NavigationListener {
        fun leftButtonPressed()
        fun rightFirstButtonPressed()
        fun rightSecondButtonPressed()
        fun rightThirdButtonPressed()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_home, container, false)

        loadAllPages()

        return view
    }

    private fun loadAllPages() {
        loadLocalNavigationBar()
        loadFragment()
    }

    private fun loadLocalNavigationBar() {
        // The bar starts with an empty title and subtitle; changeMenuButtonImage later fills the
        // real text from arguments.
        navigationBar = NavigationBarFragment.newInstance("", "", true, true, false, true)
        navigationBar!!.setListener(this)
        navigationBar!!.setButtonChangeListener(this)
    }

    private fun loadFragment() {
        // The sections are registered with the activity's fragment manager rather than as children
        // of this fragment. navigationBar must already exist here, which loadAllPages ensures by
        // calling loadLocalNavigationBar first.
        val supportManager = activity!!.supportFragmentManager
        val transaction = supportManager.beginTransaction()
        transaction.add(R.id.navigationBarFragment_underhome, navigationBar!!)
        transaction.add(R.id.promotionalContainer, PromotionalBannerFragment())
        transaction.add(R.id.goldRateContainer, GoldRateFragment())
        transaction.add(R.id.offersContainer, OffersFragment())
        transaction.add(R.id.partnerBannerContainer, PartnerBannerFragment())
        transaction.add(R.id.serviceContainer, ServiceFragment())
        transaction.add(R.id.customerLoveContainer, CustomerLoveFragment())
        transaction.commit()
    }

    fun updateCity(city: String) {
        // Writes straight into the bar's subtitle view and throws if the bar or its view has not
        // been created yet.
        navigationBar!!.view!!.findViewById<TextView>(R.id.subtitleTextView).text = city
    }

    /**
     * The keys "title" and "subtitle" match KEY_TITLE and KEY_SUBTITLE set in newInstance. The
     * icon buttons get glyphs from string resources, and the last line hides the subtitle,
     * including the text written above.
     */
    override fun changeMenuButtonImage() {
        if (arguments != null) {
            navigationBar!!.view?.findViewById<TextView>(R.id.titleTextView)!!.text = arguments!!.getString("title")
            navigationBar!!.view?.findViewById<TextView>(R.id.subtitleTextView)!!.text = arguments!!.getString("subtitle")
        }

        navigationBar!!.view?.findViewById<TextView>(R.id.leftButton)!!.text = resources.getString(R.string.font_profile_icon)
        navigationBar!!.view?.findViewById<TextView>(R.id.leftButton)!!.configAugmontFontIcon()

        navigationBar!!.view?.findViewById<TextView>(R.id.rightFirstButton)!!.text = resources.getString(R.string.font_menu)
        navigationBar!!.view?.findViewById<TextView>(R.id.rightThirdButton)!!.text = resources.getString(R.string.font_call_outline)
        navigationBar!!.view?.findViewById<View>(R.id.subtitleTextView)!!.visibility = View.GONE
    }

    override fun leftButtonPressed() {
        navListener?.leftButtonPressed()
    }

    override fun rightFirstButtonPressed() {
        navListener?.rightFirstButtonPressed()
    }

    override fun rightSecondButtonPressed() {
        navListener?.rightSecondButtonPressed()
    }

    override fun rightThirdButtonPressed() {
        navListener?.rightThirdButtonPressed()
    }
}
