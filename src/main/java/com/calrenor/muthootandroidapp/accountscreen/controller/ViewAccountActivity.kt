/*
 * Shows the signed-in customer's account details in three tabs and handles the toolbar menu
 * actions for that screen. onCreate looks up the pager and tab views and starts a
 * ViewAccountParser request. Its callback stores the returned model in the companion's
 * customerModel, then builds the navigation bar and the tab adapter. Each parser field is a guard:
 * it is non-null while its request is pending and is reset in its callback. Logout runs as a
 * chain: cart deletion first, then the logout request, then session prefs are cleared. The
 * companion object holds process-wide state that outlives any single instance.
 */
package com.calrenor.muthootandroidapp.accountscreen.controller

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView

import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.accountscreen.model.KycModelProvider
import com.calrenor.muthootandroidapp.accountscreen.model.ViewAccountModel
import com.calrenor.muthootandroidapp.accountscreen.model.ViewAccountParser
import com.calrenor.muthootandroidapp.afterlogin.controller.AfterLoginActivity
import com.calrenor.muthootandroidapp.afterlogin.controller.MyBaseActivity
import com.calrenor.muthootandroidapp.afterlogin.model.DeleteCartItemParser
import com.calrenor.muthootandroidapp.afterlogin.model.LogOutModel
import com.calrenor.muthootandroidapp.afterlogin.model.LogoutParser
import com.calrenor.muthootandroidapp.afterlogin.model.TrusteeCertificateModel
import com.calrenor.muthootandroidapp.afterlogin.model.TrusteeCertificateParser
import com.calrenor.muthootandroidapp.api.controller.NavigationBarFragment
import com.calrenor.muthootandroidapp.api.controller.PDFViewerFragment
import com.calrenor.muthootandroidapp.api.model.LanguageUtils
import com.calrenor.muthootandroidapp.api.model.NimapUIUtlis
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.api.model.PreferenceManager
import com.calrenor.muthootandroidapp.api.view.CustomTabLayout
import com.calrenor.muthootandroidapp.beforelogin.controller.BeforeLoginActivity
import com.calrenor.muthootandroidapp.coins_jwellery.controller.ViewCartActivity
import com.calrenor.muthootandroidapp.helpsection.controller.ContactActivity
import com.calrenor.muthootandroidapp.helpsection.controller.PolicyActivity
import com.calrenor.muthootandroidapp.newcustomer.model.KYCModel
import com.calrenor.muthootandroidapp.signInScreen.view.SignInActivity
import com.calrenor.muthootandroidapp.sip.controller.SIPActivity
import com.google.android.material.tabs.TabLayout

/**
 * Implements the callback interfaces of the navigation bar fragment, the popup menu and the four
 * parsers, so each of them reports back into this activity.
 */
class ViewAccountActivity : MyBaseActivity(), NavigationBarFragment.NavigationButtonListener, View.OnClickListener, NavigationBarFragment.ButtonImageChangeListener, PopupMenu.OnMenuItemClickListener, ViewAccountParser.ViewAccountListener, TrusteeCertificateParser.TrusteeCertificateListner, LogoutParser.LogoutListener, DeleteCartItemParser.DeleteCartItemPListener {
    private lateinit var navigationBarFragment: NavigationBarFragment
    /**
     * Non-null only while the account request is pending; a second call to
     * getCustomerDataViewAccount during that time does nothing.
     */
    private var viewAccountParser: ViewAccountParser? = null
    private var deleteCartItemParser: DeleteCartItemParser? = null
    private var trusteeCertificateParser: TrusteeCertificateParser? = null
    private var logoutParser: LogoutParser? = null


    /**
     * Companion fields are static, so they are shared by every instance of this activity and
     * survive after it is destroyed.
     */
    companion object {
        private val TAG: String = ViewAccountActivity::class.java.name
        /**
         * Holds a View, and through it this activity's context; onDestroy clears it so a finished
         * activity is not kept reachable.
         */
        var viewpager: ViewPager? = null
        var tabLayout: TabLayout? = null
        var dataProvider = KycModelProvider()
        /**
         * Bound once, when the companion is initialised, to the list object dataProvider held at
         * that moment; assigning a new dataProvider later does not change what data points to.
         */
        var data: ArrayList<KYCModel> = dataProvider.kycList
        /**
         * Replaced on every successful account fetch, so it always holds the latest response.
         */
        var customerModel: ViewAccountModel = ViewAccountModel()
        var languagecode = "na"
        /**
         * The setter is renamed so its JVM signature does not clash with the explicit
         * setLanguageid function below, which has the same name and parameter type.
         */
        @set:JvmName("assignLanguageid")
        var languageid = "na"

        /**
         * A plain function setter, kept beside the property, so callers can use either form.
         */
        fun setLanguageid(languageid: String) {
            this.languageid = languageid
        }

        /**
         * The getter and setter are renamed for the same reason as languageid: the explicit
         * get/set functions below would otherwise have identical JVM signatures.
         */
        @get:JvmName("mobileNumberfromViewAccountActivity")
        @set:JvmName("assignMobileNumberfromViewAccountActivity")
        var mobileNumberfromViewAccountActivity: String? = "na"

        fun getMobileNumberfromViewAccountActivity(): String? = mobileNumberfromViewAccountActivity

        fun setMobileNumberfromViewAccountActivity(mobileNumberfromViewAccountActivity: String?) {
            this.mobileNumberfromViewAccountActivity = mobileNumberfromViewAccountActivity
        }


    }


    /**
     * The views are stored before the fetch starts, so the response callback can attach the
     * adapter to them.
     */
    private fun loadView() {
        viewpager = findViewById(R.id.UpdateCustomerViewPager)
        tabLayout = findViewById<CustomTabLayout>(R.id.UpdateCustomerTabLayout)
        getCustomerDataViewAccount()

    }
    /**
     * Opens the PDF viewer as a title-less dialog in the ImageDialog style, on top of the current
     * screen.
     */
    private fun loadPDFFragment(fileURL: String, fileName: String) {
        val pdfFragment = PDFViewerFragment.newInstance(fileURL, fileName)
        pdfFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ImageDialog)
        pdfFragment.show(supportFragmentManager, TAG)
    }
    /**
     * Same pending-request guard as the account fetch; the progress dialog opened here is closed
     * in didRecievetrusteecertificatelistener.
     */
    private fun calltrusteecertificate() {
        if (trusteeCertificateParser == null) {
            NimapUIUtlis.loadNimapProgressDialog(this@ViewAccountActivity, "TAG")
            trusteeCertificateParser = TrusteeCertificateParser(this)
            trusteeCertificateParser!!.setListner(this)
            trusteeCertificateParser!!.gettrusteeurl()

        }
    }

    private fun getCustomerDataViewAccount() {
        if (viewAccountParser == null) {
            NimapUIUtlis.loadNimapProgressDialog(this@ViewAccountActivity, TAG)
            viewAccountParser = ViewAccountParser(this)
            viewAccountParser!!.setListener(this)
            viewAccountParser!!.getCustomerData()

        }
    }

    /**
     * Called only after account data arrives. Both listeners are set before the fragment is
     * committed, so its callbacks can reach this activity.
     */
    private fun loadNavigationBar() {

        navigationBarFragment = NavigationBarFragment.newInstance("","",true,true,true, true)
        navigationBarFragment!!.setButtonChangeListener(this)
        navigationBarFragment!!.setListener(this)

        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.navigationBar, navigationBarFragment!!)
        // commitAllowingStateLoss lets the transaction run even if the network callback lands
        // after state has been saved; the cost is that the change may be dropped on state restore.
        fragmentTransaction.commitAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_view_account)
        loadView()
    }

    /**
     * The identity check clears the shared views only when they belong to this instance. If a
     * newer instance has already stored its own pager, that reference is kept.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (viewpager?.context === this) {
            viewpager = null
            tabLayout = null
        }
    }

    /**
     * Tab order is fixed: 0 KYC, 1 other details, 2 nominee. Tab titles are localised through
     * LanguageUtils each time this runs.
     */
    private fun loadStatePageAdapter() {

        val adapter = ViewPageStateAdapter(supportFragmentManager)
        adapter.addFragment(
            ExistingKYCDetails(), LanguageUtils.getLanguageString("kycDetails")
        )

        adapter.addFragment(
            ExistingOtherDetails(), LanguageUtils.getLanguageString("otherDetails")
        )

        adapter.addFragment(
            ExistingNomineeDetails(), LanguageUtils.getLanguageString("nomineeDetails")
        )
        viewpager?.adapter = adapter
        viewpager?.currentItem = 0
        // Passing true makes the tab layout rebuild its tabs whenever the adapter reports a data
        // change.
        tabLayout?.setupWithViewPager(findViewById(R.id.UpdateCustomerViewPager), true)
        // The !! throws if the pager view was not found, because the adapter assignment above is
        // skipped when viewpager is null.
        viewpager?.adapter!!.notifyDataSetChanged()
    }
    /**
     * The two lists stay parallel: addFragment appends to both, so index i holds a page and its
     * title. The fm!! throws on a null manager.
     */
    inner class ViewPageStateAdapter(fm: FragmentManager?) :
        FragmentPagerAdapter(fm!!) {
        private val fragmentList = ArrayList<Fragment>()
        private val fragmentTitleList = ArrayList<String>()
        /**
         * Returns the prebuilt instance for that index; the adapter never creates pages lazily.
         */
        override fun getItem(position: Int): Fragment {
            return fragmentList[position]
        }

        override fun getCount(): Int {
            return fragmentList.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            return fragmentTitleList[position]
        }

        fun addFragment(fragment: Fragment, title: String) {
            fragmentList.add(fragment)
            fragmentTitleList.add(title)
        }
        /**
         * POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged, so
         * all pages are re-instantiated rather than kept as they are.
         */
        override fun getItemPosition(`object`: Any): Int {
            return PagerAdapter.POSITION_NONE
        }
    }
    /**
     * Invoked by the navigation fragment to style the shared toolbar. It shows the localised title
     * and a back glyph on the left button, and hides all three right buttons and the subtitle.
     */
    override fun changeMenuButtonImage() {
        val toolbar = findViewById<FrameLayout>(R.id.navigationBar)
        val toolbarTitle = toolbar.findViewById<TextView>(R.id.titleTextView)
        toolbarTitle.text = LanguageUtils.getLanguageString("viewAccount")
        val toolbarLeftButton = toolbar.findViewById<TextView>(R.id.leftButton)
        toolbarLeftButton.text = (applicationContext.resources.getString(R.string.font_backward_1))
        val toolbarRightSecondButton = toolbar.findViewById<TextView>(R.id.rightSecondButton)
        toolbarRightSecondButton.visibility = View.GONE
        val toolbarRightFirstButton = toolbar.findViewById<TextView>(R.id.rightFirstButton)
        toolbarRightFirstButton.visibility = View.GONE
        val toolbarRightThirdButton = toolbar.findViewById<TextView>(R.id.rightThirdButton)
        toolbarRightThirdButton.visibility = View.GONE
        val toolbarSubTitle = toolbar.findViewById<TextView>(R.id.subtitleTextView)
        toolbarSubTitle.visibility = View.GONE
        val toolbarImageView = toolbar.findViewById<ImageView>(R.id.titleimageViewLogo)
        toolbarImageView.setOnClickListener {
            // The login flag defaults to false when absent. Example: flag true opens
            // AfterLoginActivity, false opens BeforeLoginActivity; this screen finishes in both
            // cases.
            if (PreferenceManager.getBooleanForKey(
                    applicationContext,
                    "login",
                    false
                )
            ) {
                startActivity(Intent(this, AfterLoginActivity::class.java))
            } else {
                startActivity(Intent(this, BeforeLoginActivity::class.java))
            }
            finish()
        }
    }

    /**
     * Back does not pop the task stack. It always starts MyAccountActivity and finishes this
     * screen.
     */
    override fun onBackPressed() {
        startActivity(Intent(this,MyAccountActivity::class.java))
        finish()
    }
    override fun leftButtonPressed() {
        onBackPressed()
    }

    /**
     * Intentionally left empty, so pressing this button does nothing on this screen.
     */
    override fun rightFirstButtonPressed() {}

    override fun rightSecondButtonPressed() {
        startActivity(Intent(this, ViewCartActivity::class.java))
    }

    /**
     * The theme wrapper applies the BasePopupMenu style to the popup. The log-in item is hidden
     * and log-out is shown, and every title is localised again each time the menu opens.
     */
    override fun rightThirdButtonPressed() {
        val wrapper = ContextThemeWrapper(this, R.style.BasePopupMenu)
        val popup = PopupMenu(wrapper, findViewById<TextView?>(R.id.rightThirdButton))
        popup.setOnMenuItemClickListener(this)
        popup.inflate(R.menu.popup_menu)
        popup.menu.findItem(R.id.log_in).isVisible = false
        popup.menu.findItem(R.id.log_out).isVisible = true
        popup.menu.findItem(R.id.log_in).title = LanguageUtils.getLanguageString("login")
        popup.menu.findItem(R.id.terms_condition).title = LanguageUtils.getLanguageString("termsNConditions")
        popup.menu.findItem(R.id.contact_us).title = LanguageUtils.getLanguageString("contactUs")
        popup.menu.findItem(R.id.id_faqs).title = LanguageUtils.getLanguageString("faq")
        popup.menu.findItem(R.id.privacy_policy).title = LanguageUtils.getLanguageString("privacyPolicy")
        popup.menu.findItem(R.id.about_us).title = LanguageUtils.getLanguageString("aboutUsF")
        popup.menu.findItem(R.id.certificate).title = LanguageUtils.getLanguageString("trusteeCertificate")
        popup.menu.findItem(R.id.log_out).title = LanguageUtils.getLanguageString("logOut")
        // Overwrites the title set a few lines above, so the "logIn" string is the one shown.
        popup.menu.findItem(R.id.log_in).title = LanguageUtils.getLanguageString("logIn")
        popup.menu.findItem(R.id.language).title = LanguageUtils.getLanguageString("language")
        popup.menu.findItem(R.id.sip).title = LanguageUtils.getLanguageString("monthlyPlan")
        popup.menu.findItem(R.id.sip_benefit).title = LanguageUtils.getLanguageString("benefits")
        popup.show()
    }

    /**
     * supportFragmentManager.fragments lists only fragments added directly to this manager.
     * Fragments nested inside them are not reached by this loop.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forward the result to the hosted fragments
        val fragments: List<Fragment> = supportFragmentManager.fragments
        for (fragment in fragments) {
            fragment.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Empty: no view registers this activity as its click listener in this code.
     */
    override fun onClick(v: View?) {
    }

    /**
     * The guard is cleared first so a later fetch can run. A 200 response with a null model, or
     * one arriving after destroy, changes nothing. The isDestroyed check avoids fragment
     * transactions on a dead activity. A 401 clears prefs and returns to the before-login screen;
     * other codes show the server message.
     */
    override fun didReceivedViewAccount(responseCode: Int, message: String, dataIndex: Int, viewAccountModel: ViewAccountModel?, totalRecords: Int, searchText: String) {
        viewAccountParser = null
        NimapUIUtlis.unloadProgressDialog()
        when (responseCode) {
            200 -> {
                if (viewAccountModel != null && !isDestroyed) {
                    customerModel=viewAccountModel
                    loadNavigationBar()
                    loadStatePageAdapter()
                }
            }
            401 -> {
                NimapUIUtlis.unloadProgressDialog()
                PreferenceManager.clearsharedpreference(applicationContext)
                startActivity(Intent(this, BeforeLoginActivity::class.java))
                finish()
            }
            else -> {
                NimapUtils.showToast(message, this)
            }
        }
    }

    /**
     * First step of logout. The progress dialog opened here is left open through the logout
     * request and is closed in didReceivedLogout.
     */
    private fun deleteCartItems() {
        if (deleteCartItemParser == null) {
            NimapUIUtlis.loadNimapProgressDialog(this, TAG)
            deleteCartItemParser = DeleteCartItemParser(this)
            deleteCartItemParser!!.setListener(this)
            deleteCartItemParser!!.DeleteCartItem()
        }
    }
    /**
     * On 200 the dialog stays open, because logout() continues the chain. The 401 and error
     * branches close it here, since the chain stops.
     */
    override fun didReceivedDeleteCartItemP(resultCode: Int, status: String, message: String) {
        deleteCartItemParser = null
        when (resultCode) {
            200 -> {
                logout()
            }
            401 -> {
                NimapUIUtlis.unloadProgressDialog()
                PreferenceManager.clearsharedpreference(applicationContext)
                startActivity(Intent(this, BeforeLoginActivity::class.java))
                finish()
            }
            else -> {
                NimapUIUtlis.unloadProgressDialog()
                // The toast shows the status string, not the message argument.
                NimapUtils.showToast(status, this)
            }
        }
    }

    /**
     * Returns true when the item is handled. Only log_in and sip finish this screen; the policy
     * pages open on top of it. PolicyActivity receives the page kind under the str_type extra key.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.terms_condition -> {
                val intent = Intent(this, PolicyActivity::class.java)
                intent.putExtra(
                    applicationContext.resources.getString(R.string.str_type),
                    applicationContext.resources.getString(R.string.str_terms_conditions),
                )
                startActivity(intent)
                return true
            }
            R.id.contact_us -> {

                startActivity(Intent(this, ContactActivity::class.java))

                return true
            }
            R.id.id_faqs -> {
                val intent = Intent(this, PolicyActivity::class.java)
                intent.putExtra(
                    applicationContext.resources.getString(R.string.str_type),
                    applicationContext.resources.getString(R.string.str_key_faq)
                )
                startActivity(intent)
                return true
            }
            R.id.privacy_policy -> {
                val intent = Intent(this, PolicyActivity::class.java)
                intent.putExtra(
                    applicationContext.resources.getString(R.string.str_type),
                    applicationContext.resources.getString(R.string.str_privacypolicy)
                )
                startActivity(intent)
                return true
            }
            R.id.about_us -> {
                val intent = Intent(this, PolicyActivity::class.java)
                intent.putExtra(
                    applicationContext.resources.getString(R.string.str_type),
                    applicationContext.resources.getString(R.string.str_aboutus)
                )
                startActivity(intent)
                return true
            }

            R.id.certificate -> {
                calltrusteecertificate()
                return true
            }


            // Logout does not call logout() directly. It deletes the cart first, and logout runs
            // only after that request returns 200.
            R.id.log_out -> {
                deleteCartItems()
                return true
            }
            R.id.log_in -> {
                startActivity(Intent(this, SignInActivity::class.java))
                finish()
                return true
            }
            R.id.sip -> {
                startActivity(Intent(this, SIPActivity::class.java))
                finish()
                return true
            }
            R.id.sip_benefit -> {
                val intent = Intent(this, PolicyActivity::class.java)
                intent.putExtra(
                    applicationContext.resources.getString(R.string.str_type),
                    applicationContext.resources.getString(R.string.str_sip_benefits)
                )
                startActivity(intent)
                return true
            }
            else -> return false
        }
    }
    /**
     * Opens no progress dialog of its own and relies on the one left open by deleteCartItems.
     */
    private fun logout() {
        if (logoutParser == null) {
            logoutParser = LogoutParser(this)
            logoutParser!!.setListener(this)
            logoutParser!!.logoutMethod()
        }
    }
    /**
     * On 200 the toast uses the localised text for msgkey when present, otherwise message; then
     * prefs are cleared and sign-in opens. On 401 prefs are cleared and the before-login screen
     * opens. Any other code only shows status, and the session is kept.
     */
    override fun didReceivedLogout(resultCode: Int, status: String, message: String, logOutModel: LogOutModel?) {
        logoutParser = null
        NimapUIUtlis.unloadProgressDialog()
        when (resultCode) {
            200 -> {
                if (logOutModel?.msgkey != null) {
                    NimapUtils.showToast(
                        LanguageUtils.getLanguageString(logOutModel?.msgkey.toString()), applicationContext
                    )
                } else {
                    NimapUtils.showToast(
                        message, this
                    )
                }
                PreferenceManager.clearsharedpreference(applicationContext)
                startActivity(Intent(this, SignInActivity::class.java))
                finish()
            }
            401 -> {

                PreferenceManager.clearsharedpreference(applicationContext)
                startActivity(Intent(this, BeforeLoginActivity::class.java))
                finish()
            }
            else -> {
                NimapUtils.showToast(status, this)
            }
        }
    }

    /**
     * A 200 response with a model builds the file URL by appending the model's data to a fixed
     * base and opens it under the name "certificate". A 200 with a null model shows nothing, and
     * any other code shows status as a toast.
     */
    override fun didRecievetrusteecertificatelistener(responseCode: Int, status: String, trusteeCertificateModel: TrusteeCertificateModel?) {
        NimapUIUtlis.unloadProgressDialog()
        trusteeCertificateParser = null
        if (responseCode == 200) {
            if (trusteeCertificateModel != null) {
                loadPDFFragment(
                    "https://portal.example" + trusteeCertificateModel.data,
                    "certificate"
                )
            }
        } else {
            NimapUtils.showToast(status, applicationContext)
        }
    }

}
