/*
 * Runs the pre-login gold screen: a buy/sell calculator on live rates, three product tabs, a top
 * bar menu, a footer and a banner strip. onCreate styles the labels and builds the views, then
 * requests rates from DashboardParser and banners from BannerParser. Each parser answers through a
 * listener method here, which drops the parser so another request can start. The rate reply stores
 * a DashboardModel and restarts a 15 second timer that refetches while the screen is resumed. The
 * banner reply always chains a promotion request whose paths join the banners, and typing in
 * either input converts grams and rupees with the rate the switch selects.
 */
package com.calrenor.muthootandroidapp.beforelogin.controller

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.ContextThemeWrapper
import android.view.MenuItem
import android.view.View
import android.widget.CompoundButton
import android.widget.PopupMenu
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.afterlogin.model.PromotionModel
import com.calrenor.muthootandroidapp.afterlogin.model.PromotionParser
import com.calrenor.muthootandroidapp.afterlogin.model.TrusteeCertificateModel
import com.calrenor.muthootandroidapp.afterlogin.model.TrusteeCertificateParser
import com.calrenor.muthootandroidapp.api.controller.NavigationBarFragment
import com.calrenor.muthootandroidapp.api.controller.PDFViewerFragment
import com.calrenor.muthootandroidapp.api.model.LanguageUtils
import com.calrenor.muthootandroidapp.api.model.NimapUIUtlis
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.api.model.PreferenceManager
import com.calrenor.muthootandroidapp.api.view.CustomTabLayout
import com.calrenor.muthootandroidapp.api.view.configMedium
import com.calrenor.muthootandroidapp.api.view.configBold
import com.calrenor.muthootandroidapp.api.view.config
import com.calrenor.muthootandroidapp.api.view.configAugmontFontIcon
import com.calrenor.muthootandroidapp.api.view.configExtraBold
import com.calrenor.muthootandroidapp.api.view.MoneyValueFilter
import com.calrenor.muthootandroidapp.bankdetailscreen.controller.FragmentAddBankForm
import com.calrenor.muthootandroidapp.beforelogin.adapter.BannerAdapter
import com.calrenor.muthootandroidapp.beforelogin.model.BannerParser
import com.calrenor.muthootandroidapp.beforelogin.model.DashboardModel
import com.calrenor.muthootandroidapp.beforelogin.model.DashboardParser
import com.calrenor.muthootandroidapp.helpsection.controller.ContactActivity
import com.calrenor.muthootandroidapp.helpsection.controller.PolicyActivity
import com.calrenor.muthootandroidapp.languagescreen.controller.LanguageActivity
import com.calrenor.muthootandroidapp.signInScreen.view.SignInActivity
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.fragment_beforelogin.*

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Implements the listener interfaces itself, so the navigation bar, the quick button, the popup
 * menu, the switch, the bank form and the four parsers all call back into this one activity.
 */
class BeforeLoginActivity : AppCompatActivity(), NavigationBarFragment.NavigationButtonListener ,
                                           View.OnClickListener, PopupMenu.OnMenuItemClickListener,
                                           CompoundButton.OnCheckedChangeListener, TrusteeCertificateParser.TrusteeCertificateListner,
                                           NavigationBarFragment.ButtonImageChangeListener, DashboardParser.DashboardListener,
                                           BannerParser.BannerListener,
                                           PromotionParser.PromotionListener,
                                           FragmentAddBankForm.initializefragmentaddbankform{


    /**
     * Static state outlives any single instance. tabLayout and viewpager point at the pager views
     * of the instance that last ran loadView. gramsinlogin and gramsinrate keep the gold and
     * amount texts from the quick button, because this activity finishes right after storing them.
     */
    companion object{
        private val TAG = BeforeLoginActivity::class.java.name
        var tabLayout: TabLayout? = null
        var viewpager: ViewPager? = null
        var gramsinlogin:String?=null
        var gramsinrate:String?=null
    }
    private var navigationBarFragment: NavigationBarFragment? = null
    /**
     * Non-null only while a certificate request is in flight; calltrusteecertificate skips new
     * requests until the reply sets it back to null.
     */
    private var trusteeCertificateParser: TrusteeCertificateParser? = null

    /**
     * Same in-flight gate as the other parser fields: it is set when a rate request starts and
     * nulled in didReceivedDashboard, so timer expiries cannot start overlapping requests.
     */
    private var dashboardParser: DashboardParser?=null
    /**
     * Latest rates, null until the first successful reply. While it is null, the text watchers
     * wipe both inputs and onCheckedChanged changes only labels.
     */
    private var dashboardModel: DashboardModel?=null
    private var bottomfooter: FooterFragment? = null
    private var countDownTimer: CountDownTimer? = null
    private var amtorgms = true
    /**
     * Countdown length for the rate refresh: 15000 ms, so rates are requested again about every 15
     * seconds while the screen is resumed.
     */
    private var timeInMilliSeconds: Long = 15000
    /**
     * True from creation and between onResume and onPause; a finishing countdown only refetches
     * rates when this is true.
     */
    private var activityState: Boolean = true
    /**
     * Records which input drove the last calculation: true after grams were turned into rupees,
     * false after rupees were turned into grams. onCheckedChanged reads it to redo the same
     * direction with the new mode's rate.
     */
    private var isWeight: Boolean = true
    private var isRunning = false
    /**
     * Banner image paths. A successful banner reply replaces this list, and promotion paths are
     * then appended to it.
     */
    private var bannerlist: ArrayList<String> = ArrayList()
    private var bannerParser: BannerParser?=null
    private var bannerAdapter: BannerAdapter? = null
    private var addbankfragment: FragmentAddBankForm? = null
    private var promotionParser: PromotionParser?=null

    /**
     * The views are styled and the text watchers attached before any rates exist, which is why the
     * watchers guard against a null dashboardModel. The banner request runs independently of the
     * rate request.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_beforelogin)
        loadVariable()

        loadView()
        callDashboardParser()
        callbannerpath()
    }

    /**
     * Cancels the timer so onFinish cannot start a request after destruction. The static pager
     * fields are cleared only if they still hold this instance's views; a newer instance that
     * already replaced them keeps its own.
     */
    override fun onDestroy() {
        super.onDestroy()
        activityState=false
        countDownTimer?.cancel()
        if (viewpager === CustomerViewPager) viewpager = null
        if (tabLayout === CustomerTabLayout) tabLayout = null
    }

    /**
     * Marks the screen inactive so a countdown that finishes while paused does not refetch rates.
     */
    override fun onPause() {
        super.onPause()
        activityState=false
    }

    /**
     * Starts a fresh 15 second countdown, replacing any timer left over from before the pause.
     */
    override fun onResume() {
        super.onResume()
        activityState=true
        updateTimer(timeInMilliSeconds)
    }

    /**
     * Publishes the pager views in the static fields, then builds the tabs, listeners, navigation
     * bar, footer and text watchers. It writes true under "user", the same value onCheckedChanged
     * writes for buy mode.
     */
    private fun loadView(){
        viewpager = findViewById(R.id.CustomerViewPager)
        tabLayout = findViewById<CustomTabLayout>(R.id.CustomerTabLayout)
        loadStatePageAdapter()
        loadclicklistener()
        loadNavigationBar()
        loadBottomfotter()
        loadTextchangelistener()
        PreferenceManager.saveBooleanForKey(applicationContext, "user", true)


    }


    /**
     * Starts a rate request unless one is already in flight. It is called at creation and after
     * each countdown; didReceivedDashboard nulls the field, which reopens the gate.
     */
    private fun callDashboardParser() {
        if (null == dashboardParser) {
            dashboardParser = DashboardParser(this)
            dashboardParser!!.setListener(this)
            dashboardParser!!.dashboard()

        }
    }

    /**
     * Requests the banner paths; the reply then triggers the promotion request, so the two load
     * one after the other.
     */
    private fun callbannerpath(){
        if (null == bannerParser) {
            bannerParser = BannerParser(this)
            bannerParser!!.setListener(this)
            bannerParser!!.getBannerImagePath(1)
        }
    }


    /**
     * Both watchers act only when their own field has focus. The calculators write into the other
     * field with setText, which fires that field's watcher too. Since that field lacks focus, the
     * write is ignored, so the two fields do not keep recomputing each other.
     */
    private fun loadTextchangelistener(){
        txt_inputamt.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                 // No rates have arrived yet, so both inputs are wiped and no amount is ever shown
                 // without a price.
                 if(dashboardModel==null && txt_inputamt.hasFocus()){
                     txt_inputamt.text.clear()
                     txt_inputgold!!.text.clear()
                 }
                else if (txt_inputamt.hasFocus()) {
                    // A checked switch means sell mode. The typed rupee amount is turned into
                    // grams with the sell rate, or with the buy rate when the switch is unchecked.
                    if (btnswitch.isChecked) {
                         calculateinsalegms()
                    } else {
                         calculateinbuygms()
                    }

                }

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })

        // Grams were typed, so the rupee amount is computed for the current mode in the same way.
        txt_inputgold.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                if(dashboardModel==null && txt_inputgold!!.hasFocus()){
                    txt_inputamt.text.clear()
                    txt_inputgold!!.text.clear()
                }
                else if (txt_inputgold!!.hasFocus()) {
                    if (btnswitch.isChecked) {
                        calculateinsalemoney()
                    } else {
                        calculateinbuymoney()
                    }

                }

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })
    }

    /**
     * Both listeners are registered before the transaction commits, so they are in place by the
     * time the fragment's view exists.
     */
    private fun loadNavigationBar() {
        navigationBarFragment = NavigationBarFragment.newInstance("", "", true, true, true, true)

        navigationBarFragment!!.setButtonChangeListener(this)
        navigationBarFragment!!.setListener(this)
        val transation = supportFragmentManager.beginTransaction()
        transation.add(R.id.navigationBar, navigationBarFragment as Fragment)
        transation.commit()
    }


    private fun loadBottomfotter() {
        bottomfooter = FooterFragment()
        val transation = supportFragmentManager.beginTransaction()
        transation.add(R.id.BottomnavigationBar, bottomfooter as Fragment)
        transation.commit()
    }

    private fun loadclicklistener() {
        textQuickBuy.setOnClickListener(this)
        btnswitch.setOnCheckedChangeListener(this)
    }


    override fun leftButtonPressed() {
    }

    override fun rightFirstButtonPressed() {

    }

    /**
     * Forwards each result to every fragment in the manager, whether or not that fragment started
     * the request.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val fragments = supportFragmentManager.fragments
        for (fragment in fragments) {
            fragment.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Builds three tabs in a fixed order: buy at 0, sell at 1, coin and jewellery at 2, with
     * titles from LanguageUtils. With autoRefresh true, setupWithViewPager keeps the tab titles in
     * step with the adapter, and the pager opens on the buy tab.
     */
    private fun loadStatePageAdapter() {
        val adapter = ViewPageStateAdapter(supportFragmentManager)
        adapter.addFragment(BuyFragment(), LanguageUtils.getLanguageString("buys"))
        adapter.addFragment(SellFragment(), LanguageUtils.getLanguageString("sells"))
        adapter.addFragment(CoinJwelleryFragment(), LanguageUtils.getLanguageString("coinJewellery"))

        viewpager?.adapter = adapter
        viewpager?.currentItem = 0
        tabLayout?.setupWithViewPager(CustomerViewPager, true)
        viewpager?.adapter!!.notifyDataSetChanged()
        }


    /**
     * Holds the page fragments and their titles in two parallel lists. addFragment is the only
     * writer, so index i in each list belongs to the same tab.
     */
    inner class ViewPageStateAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm){
        private val fragmentList = ArrayList<Fragment>()
        private val fragmentTitleList = ArrayList<String>()

        override fun getItem(position: Int): Fragment {
            return fragmentList[position]
        }

        override fun getCount(): Int {
            return fragmentList.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return fragmentTitleList[position]
        }

        fun addFragment(fragment: Fragment, title: String) {
            fragmentList.add(fragment)
            fragmentTitleList.add(title)
        }

        /**
         * POSITION_NONE tells ViewPager that every page is stale, so notifyDataSetChanged removes
         * and re-creates the pages rather than keeping them.
         */
        override fun getItemPosition(`object`: Any): Int {
            return PagerAdapter.POSITION_NONE
        }


    }



    /**
     * Applies fonts and strikes through txtlabel_cutline, which holds the undiscounted rate beside
     * the discounted one. It limits both inputs with MoneyValueFilter, starts with the quick
     * button disabled and fills in the localized labels.
     */
    private fun loadVariable(){
        txtlabel_line1.configMedium()
        txtlabel_line12.configBold()
        txtlabel_cutline.configBold()
        txtlabel_line2.configBold()
        txtlabel_line3.config()
        txtlabelgold.configMedium()
        txtlabelpurity.config()
        txtlabelbuy.configMedium()
        txtlabelsell.config()
        textQuickBuy.configBold()
        txt_labelhowitworks.configMedium()
        txt_inputgold.configMedium()
        txt_inputamt.configMedium()
        tvIDGoldIcon.configAugmontFontIcon()
        tvIDAmtIcon.configAugmontFontIcon()

        txtlabel_cutline.paintFlags = txtlabel_cutline.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        txt_inputgold.filters = arrayOf<InputFilter>(MoneyValueFilter())
        txt_inputamt.filters = arrayOf<InputFilter>(MoneyValueFilter())

        disablebutton()

        initialize_lang()
    }


    /**
     * The rate label ends with a dash, and the price itself goes into txtlabel_line12 once rates
     * arrive. The amount hint is the buy-mode one; onCheckedChanged swaps it for the sell hint.
     */
    private fun initialize_lang(){
        txtlabel_line1.text =LanguageUtils.getLanguageString("buyRate")+LanguageUtils.getLanguageString("rs")+"-"
        txtlabel_line2.text ="(24k 99.9% "+LanguageUtils.getLanguageString("purity")+")"
        txtlabel_line3.text =LanguageUtils.getLanguageString("gstNotIncluded")
        txtlabelgold.text =LanguageUtils.getLanguageString("gold")
        txtlabelpurity.text ="("+LanguageUtils.getLanguageString("purity")+": 99.9%)"
        txtlabelbuy.text =LanguageUtils.getLanguageString("buy")
        txtlabelsell.text =LanguageUtils.getLanguageString("sell")
        textQuickBuy.text =LanguageUtils.getLanguageString("quickBuy")
        txt_labelhowitworks.text =LanguageUtils.getLanguageString("howItWORKS")
        txt_inputgold.hint =LanguageUtils.getLanguageString("enterGoldInFourDecimals")
        txt_inputamt.hint =LanguageUtils.getLanguageString("enterValueInRoundFigureGstIncluded")


    }




    override fun changeMenuButtonImage() {
        // These views belong to the navigation bar fragment's layout
        val titleTextView = findViewById<TextView>(R.id.titleTextView)
        val rightSecondButton = findViewById<TextView>(R.id.rightSecondButton)
        val rightThirdButton = findViewById<TextView>(R.id.rightThirdButton)
        val leftButton = findViewById<TextView>(R.id.leftButton)
        val rightFirstButton = findViewById<TextView>(R.id.rightFirstButton)
        val subtitleTextView = findViewById<TextView>(R.id.subtitleTextView)
        // Restyles the bar for a signed-out user: a blue title, the login glyph on the second
        // right button and the more glyph on the third. The left button, the first right button
        // and the subtitle are hidden. These lookups need the fragment's view to be attached
        // already.
        titleTextView.setTextColor(ContextCompat.getColor(applicationContext, R.color.colorBlue))
        rightSecondButton.configExtraBold()
        rightSecondButton.text = applicationContext.resources.getString(R.string.font_login1)
        rightThirdButton.text = applicationContext.resources.getString(R.string.font_more)
        rightThirdButton.setTextColor(ContextCompat.getColor(applicationContext, R.color.colorBlue))
        rightSecondButton.setTextColor(ContextCompat.getColor(applicationContext, R.color.colorBlue))
        leftButton.visibility = View.GONE
        rightFirstButton.visibility = View.GONE
        subtitleTextView.visibility = View.GONE
    }

    /**
     * Opens sign-in and finishes, so this activity is not kept underneath it.
     */
    override fun rightSecondButtonPressed() {
        startActivity(Intent(this,SignInActivity::class.java))
        finish()
    }

    /**
     * Anchors the menu on the third right button, and the ContextThemeWrapper gives it
     * BasePopupMenu styling. Item titles are replaced with localized strings each time the menu
     * opens.
     */
    override fun rightThirdButtonPressed() {
        val wrapper = ContextThemeWrapper(this, R.style.BasePopupMenu)
        val popupMenu = PopupMenu(wrapper, findViewById<TextView>(R.id.rightThirdButton))
        popupMenu.setOnMenuItemClickListener(this)
        popupMenu.inflate(R.menu.popup_menu)
        popupMenu.menu.findItem(R.id.language).isVisible =true

        popupMenu.menu.findItem(R.id.log_in).title =LanguageUtils.getLanguageString("login")
        popupMenu.menu.findItem(R.id.terms_condition).title =LanguageUtils.getLanguageString("termsNConditions")
        popupMenu.menu.findItem(R.id.contact_us).title =LanguageUtils.getLanguageString("contactUs")
        popupMenu.menu.findItem(R.id.id_faqs).title =LanguageUtils.getLanguageString("faq")
        popupMenu.menu.findItem(R.id.privacy_policy).title =LanguageUtils.getLanguageString("privacyPolicy")
        popupMenu.menu.findItem(R.id.about_us).title =LanguageUtils.getLanguageString("aboutUsF")
        popupMenu.menu.findItem(R.id.certificate).title =LanguageUtils.getLanguageString("trusteeCertificate")
        popupMenu.menu.findItem(R.id.log_out).title =LanguageUtils.getLanguageString("logOut")
        popupMenu.menu.findItem(R.id.log_in).title =LanguageUtils.getLanguageString("logIn")
        popupMenu.menu.findItem(R.id.language).title =LanguageUtils.getLanguageString("language")
        popupMenu.menu.findItem(R.id.sip).title =LanguageUtils.getLanguageString("monthlyPlan")
        popupMenu.menu.findItem(R.id.sip_benefit).title =LanguageUtils.getLanguageString("benefits")

        popupMenu.show()
    }

    /**
     * Only the quick button is handled. It is enabled only after a calculation found the amount in
     * range, and Validate then checks that both inputs are filled. The entered texts go into the
     * companion fields before sign-in opens and this activity finishes.
     */
    override fun onClick(view: View?) {
        when (view) {
            textQuickBuy -> {

                if (Validate()) {
                    gramsinlogin=txt_inputgold.text.toString()
                    gramsinrate=txt_inputamt.text.toString()
                    startActivity(Intent(this, SignInActivity::class.java))
                    finish()
                }

            }

        }



    }


    /**
     * Checks only that both fields hold non-blank text, not the range. Borders turn silver on
     * success and error-red otherwise.
     */
    private fun Validate(): Boolean {
        if (txt_inputgold.text.trim().isNotEmpty() && txt_inputamt.text.trim().isNotEmpty()) {
            idedtGoldView.background = ContextCompat.getDrawable(applicationContext, R.drawable.custom_border_roundedsilver)
            idAmountView.background = ContextCompat.getDrawable(applicationContext, R.drawable.custom_border_roundedsilver)

            return true
        } else {
            idedtGoldView.background = ContextCompat.getDrawable(applicationContext, R.drawable.border_rounded_error)
            idAmountView.background = ContextCompat.getDrawable(applicationContext, R.drawable.border_rounded_error)

            return false
        }
    }


    /**
     * finishAffinity closes this activity and those below it in the task with the same affinity,
     * so back leaves the app rather than returning to an earlier screen.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finishAffinity()
    }





    /**
     * Language, log in and the monthly plan replace this screen with finish(); contact, the policy
     * pages and the certificate open on top of it. PolicyActivity is told which page to show
     * through an extra keyed by str_type. Any item not listed here, such as log out, returns
     * false.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {


        when (item.itemId) {
            R.id.language -> {
                startActivity(Intent(this, LanguageActivity::class.java))
                finish()
                return true
            }
            R.id.contact_us -> {
                startActivity(Intent(this, ContactActivity::class.java))

                return true
            }
            R.id.terms_condition -> {
                var intent = Intent(this, PolicyActivity::class.java)
                intent.putExtra(applicationContext.resources.getString(R.string.str_type), applicationContext.resources.getString(R.string.str_terms_conditions))
                startActivity(intent)
                return true
            }

            R.id.certificate -> {
                calltrusteecertificate()
                return true
            }


            R.id.about_us -> {
                var intent = Intent(this, PolicyActivity::class.java)
                intent.putExtra(applicationContext.resources.getString(R.string.str_type), applicationContext.resources.getString(R.string.str_aboutus))
                startActivity(intent)
                return true
            }

            R.id.id_faqs -> {
                var intent = Intent(this, PolicyActivity::class.java)
                intent.putExtra(applicationContext.resources.getString(R.string.str_type), applicationContext.resources.getString(R.string.str_key_faq))
                startActivity(intent)
                return true
            }
            R.id.log_in -> {
                startActivity(Intent(this, SignInActivity::class.java))
                finish()
                return true
            }
            R.id.sip -> {
                startActivity(Intent(this, BeforeLoginSIPActivity::class.java))
                finish()
                return true
            }
            R.id.sip_benefit -> {
                var intent = Intent(this, PolicyActivity::class.java)
                intent.putExtra(applicationContext.resources.getString(R.string.str_type), applicationContext.resources.getString(R.string.str_sip_benefits))
                startActivity(intent)
                return true
            }
            R.id.privacy_policy -> {
                var intent = Intent(this, PolicyActivity::class.java)
                intent.putExtra(applicationContext.resources.getString(R.string.str_type), applicationContext.resources.getString(R.string.str_privacypolicy))
                startActivity(intent)
                return true
            }


        }
        return false
    }

    /**
     * A progress dialog covers the screen until the reply arrives, and the null check keeps
     * repeated taps from starting a second request.
     */
    private fun calltrusteecertificate() {
        if (null == trusteeCertificateParser) {
            NimapUIUtlis.loadNimapProgressDialog(this, "TAG")
            trusteeCertificateParser = TrusteeCertificateParser(this)
            trusteeCertificateParser!!.setListner(this)
            trusteeCertificateParser!!.gettrusteeurl()
        }
    }





    /**
     * setStyle is applied before show, so the dialog opens without a title and uses ImageDialog.
     * TAG also serves as the fragment tag.
     */
    private fun loadPDFFragment(fileURl: String, name: String) {
        NimapUtils.show(TAG, fileURl)
        val pdfViewerFragment = PDFViewerFragment.newInstance(fileURl, name)
        pdfViewerFragment!!.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ImageDialog)
        pdfViewerFragment!!.show(supportFragmentManager,TAG)
    }

    /**
     * Switches the labels, rate and hint to sell when checked, or to buy when not. With rates
     * loaded, the discounted rate shows when that mode's discount flag is set, and the original
     * rate is struck through. The inputs are then recomputed in the direction isWeight records,
     * and the borders reset to gold in both modes.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (isChecked) {
            txtlabelbuy.config()
            txtlabelbuy.setTextColor(ContextCompat.getColor(applicationContext, R.color.colorplaceholder))
            txtlabelsell.configMedium()
            txtlabelsell.setTextColor(ContextCompat.getColor(applicationContext, R.color.colordarkgrey))
             txtlabel_line1.text=LanguageUtils.getLanguageString("sellRate")+LanguageUtils.getLanguageString("rs") + " -"
            textQuickBuy.text =LanguageUtils.getLanguageString("quick")+" "+LanguageUtils.getLanguageString("sell")
            txt_inputamt.hint =LanguageUtils.getLanguageString("enterValueInRoundFigGstExcluded")
            if(dashboardModel!=null){
                txtlabel_line12.text = "" + dashboardModel?.saleGoldRate + "" + "" + "/" + LanguageUtils.getLanguageString("gm")

                if (dashboardModel!=null && dashboardModel!!.discountAppliedForSale) {
                    txtlabel_line12.text = "" + dashboardModel?.saleGoldRateAfterDiscount + "" + "" + "/" + LanguageUtils.getLanguageString("gm")
                    txtlabel_cutline.text = "" + dashboardModel?.saleGoldRate + ""
                    ll_discountrate.visibility = View.VISIBLE
                }
                else{
                    ll_discountrate.visibility = View.GONE
                }

                // When isWeight is true, grams were typed last, so the grams stay and the rupees
                // are recomputed with the sell rate; otherwise the rupees stay and the grams are
                // recomputed.
                if(isWeight)
                calculateinsalemoney()
                else
                calculateinsalegms()
            }
            // Records the mode under "user": false for sell, true for buy.
            PreferenceManager.saveBooleanForKey(applicationContext, "user", false)
            idedtGoldView.background = ContextCompat.getDrawable(applicationContext, R.drawable.custom_border_rounded_gold)
            idAmountView.background = ContextCompat.getDrawable(applicationContext, R.drawable.custom_border_rounded_gold)
        } else {
            txtlabelsell.config()
            txtlabelsell.setTextColor(ContextCompat.getColor(applicationContext, R.color.colorplaceholder))
            txtlabelbuy.configMedium()
            txtlabelbuy.setTextColor(ContextCompat.getColor(applicationContext, R.color.colordarkgrey))
            txt_inputamt.hint=LanguageUtils.getLanguageString("enterValueInRoundFigureGstIncluded")
            txtlabel_line1.text =LanguageUtils.getLanguageString("buyRate")+LanguageUtils.getLanguageString("rs")+ "-"
            textQuickBuy.text =LanguageUtils.getLanguageString("quickBuy")
            if(dashboardModel!=null){
                txtlabel_line12.text = "" + dashboardModel?.buyGoldRate + "" + "" + "/" + LanguageUtils.getLanguageString("gm")
                if (dashboardModel!=null && dashboardModel!!.discountAppliedForBuy) {
                    txtlabel_line12.text = "" + dashboardModel?.buyGoldRateAfterDiscount + "" + "" + "/" + LanguageUtils.getLanguageString("gm")
                    txtlabel_cutline.text = "" + dashboardModel?.buyGoldRate + ""
                    ll_discountrate.visibility = View.VISIBLE
                }  else{
                    ll_discountrate.visibility = View.GONE
                }

                if(isWeight)
                calculateinbuymoney()
                else
                    calculateinbuygms()
            }
            PreferenceManager.saveBooleanForKey(applicationContext, "user", true)
            idedtGoldView.background = ContextCompat.getDrawable(applicationContext, R.drawable.custom_border_rounded_gold)
            idAmountView.background = ContextCompat.getDrawable(applicationContext, R.drawable.custom_border_rounded_gold)
        }

    }



    /**
     * Called back from the bank form, and here it only drops the reference.
     */
    override fun initialize_addbankform() {
        addbankfragment=null
    }


    /**
     * Background and enabled state change together, so the button's look matches whether it
     * accepts clicks.
     */
    private fun disablebutton(){
        textQuickBuy.background = ContextCompat.getDrawable(applicationContext, R.drawable.round_button_unselected_bg)
        textQuickBuy.setEnabled(false)
    }

    private fun enablebutton(){
        textQuickBuy.background = ContextCompat.getDrawable(applicationContext, R.drawable.round_button_selected_bg)
        textQuickBuy.setEnabled(true)
    }

    /**
     * Grams to rupees in buy mode: amount = rate × grams × (1 + purchasetax/100), using the
     * discounted rate when the buy discount applies. Example: rate 5000, 2 g and tax 3 give 10000
     * + 300 = 10300, written as 10300.00. Amounts below 1 or above 700000 get error borders and
     * disable the quick button.
     */
    private fun calculateinbuymoney() {
        NimapUtils.show(TAG,"Calcualteinbuymoney")
        isWeight=true

        var purchasemoney:Double=0.0
        if (txt_inputgold!!.text.trim().toString() != ".") {
            purchasemoney = if(txt_inputgold!!.text.trim().toString() != "") {
                txt_inputgold!!.text.toString().toDouble()
            } else
                0.0
        }

        var FirstValue:Double=0.0
        var SecondValue:Double=0.0
        var SecondValueF:Double=0.0
        if(dashboardModel!!.discountAppliedForBuy){
            FirstValue =   dashboardModel!!.buyGoldRateAfterDiscount!!*   purchasemoney
            SecondValue =   (dashboardModel!!.buyGoldRateAfterDiscount!!* purchasemoney)*dashboardModel!!.purchasetax!!
            SecondValueF=SecondValue/100
        }else {
             FirstValue =   dashboardModel!!.buyGoldRate!!*   purchasemoney
             SecondValue =   (dashboardModel!!.buyGoldRate!!* purchasemoney)*dashboardModel!!.purchasetax!!
             SecondValueF=SecondValue/100
        }
        var netAmount:Double=0.0
        netAmount=FirstValue+SecondValueF

        // Going through the double's string keeps its short decimal form, and scale 2 with DOWN
        // then truncates, so 10300.456 becomes 10300.45 rather than rounding up.
        val roundoffvalue= BigDecimal(netAmount.toString()).setScale(2, RoundingMode.DOWN)
        txt_inputamt!!.setText(roundoffvalue.toString())

        // Both fields are filled and non-zero, so the amount range is checked. compareTo returns 1
        // only when the amount exceeds 700000, so exactly 700000.00 is allowed.
        if(txt_inputgold!!.text.length>0 &&txt_inputamt!!.text.length>0&&0.0 != txt_inputamt!!.text.toString().toDouble()&&0.0 != txt_inputgold!!.text.toString().toDouble()){
            if (1 > txt_inputamt!!.text.toString().toDouble()) {
                idedtGoldView.background = ContextCompat.getDrawable(applicationContext, R.drawable.border_rounded_error)
                idAmountView.background = ContextCompat.getDrawable(applicationContext, R.drawable.border_rounded_error)
                disablebutton()
            } else if (roundoffvalue.compareTo(BigDecimal(700000)).toString() == "1") {
                idedtGoldView.background = ContextCompat.getDrawable(applicationContext, R.drawable.border_rounded_error)
                idAmountView.background = ContextCompat.getDrawable(applicationContext, R.drawable.border_rounded_error)
                disablebutton()
            } else {
                idedtGoldView.background = ContextCompat.getDrawable(applicationContext, R.drawable.custom_border_rounded_gold)
                idAmountView.background = ContextCompat.getDrawable(applicationContext, R.drawable.custom_border_rounded_gold)
                enablebutton()
            }


        }
        else{
            // This branch is reached when the grams are zero, for example when empty input
            // produced 0.00. An amount below 1 then marks an error and disables the button.
            if(txt_inputgold!!.text.length==0&&txt_inputamt!!.text.length==0&&0.0 == txt_inputamt!!.text.toString().toDouble()&&0.0 == txt_inputgold!!.text.toString().toDouble()&&1 > txt_inputamt!!.text.toString().toDouble()){
                idedtGoldView.background = ContextCompat.getDrawable(applicationContext, R.drawable.border_rounded_error)
                idAmountView.background = ContextCompat.getDrawable(applicationContext, R.drawable.border_rounded_error)
                disablebutton()
            }
            else if (1 > txt_inputamt!!.text.toString().toDouble()) {
                idedtGoldView.background = ContextCompat.getDrawable(applicationContext, R.drawable.border_rounded_error)
                idAmountView.background = ContextCompat.getDrawable(applicationContext, R.drawable.border_rounded_error)
                disablebutton()
            } else if (roundoffvalue.compareTo(BigDecimal(700000)).toString() == "1") {
                idedtGoldView.background = ContextCompat.getDrawable(applicationContext, R.drawable.border_rounded_error)
                idAmountView.background = ContextCompat.getDrawable(applicationContext, R.drawable.border_rounded_error)

                disablebutton()
            }
            else {
                idedtGoldView.background = ContextCompat.getDrawable(applicationContext, R.drawable.custom_border_rounded_gold)
                idAmountView.background = ContextCompat.getDrawable(applicationContext, R.drawable.custom_border_rounded_gold)

                enablebutton()
            }
        }


        // Empty gold input leaves 0.00 in the amount field, so it is cleared to show both fields
        // empty. The amount watcher ignores this because that field lacks focus.
        if(txt_inputgold.text.toString().length==0){
            txt_inputamt.text.clear()
        }
    }

    /**
     * Grams to rupees in sell mode, using the same formula with saleGoldRate (or its discounted
     * value) and saletax. The quick button is enabled when both values are non-zero, and an amount
     * above 200000 turns it off again with error borders. Unlike buy mode, there is no lower bound
     * of 1.
     */
    private fun calculateinsalemoney() {
        NimapUtils.show(TAG,"Calcualteinsalemoney")
        isWeight=true
        var purchasemoney:Double=0.0
        if ( txt_inputgold!!.text.trim().toString() != ".") {
            purchasemoney = if( txt_inputgold!!.text.trim().toString() != "") {
                txt_inputgold!!.text.toString().toDouble()
            } else
                0.0
        }

        var FirstValue:Double=0.0
        var SecondValue:Double=0.0
        var SecondValueF:Double=0.0
        if(dashboardModel!!.discountAppliedForSale) {
            FirstValue = dashboardModel!!.saleGoldRateAfterDiscount!! * purchasemoney
            SecondValue = (dashboardModel!!.saleGoldRateAfterDiscount!! * purchasemoney) * dashboardModel!!.saletax!!
            SecondValueF = SecondValue / 100
        }else{
            FirstValue = dashboardModel!!.saleGoldRate!! * purchasemoney
            SecondValue = (dashboardModel!!.saleGoldRate!! * purchasemoney) * dashboardModel!!.saletax!!
            SecondValueF = SecondValue / 100
        }
        var netAmount:Double=0.0
        netAmount=FirstValue+SecondValueF

        val roundoffvalue= BigDecimal(netAmount.toString()).setScale(2, RoundingMode.DOWN)
        txt_inputamt!!.setText(roundoffvalue.toString())

        if(txt_inputgold!!.text.length>0 &&txt_inputamt!!.text.length>0&&0.0 != txt_inputamt!!.text.toString().toDouble()&&0.0 != txt_inputgold!!.text.toString().toDouble()){
            enablebutton()
        }
        else{
            disablebutton()
        }

        // compareTo returns 1 only above 200000, so 200000.00 itself passes.
        if(roundoffvalue.compareTo(BigDecimal(200000)).toString() == "1"){
            idedtGoldView.background = ContextCompat.getDrawable(applicationContext, R.drawable.border_rounded_error)
            idAmountView.background = ContextCompat.getDrawable(applicationContext, R.drawable.border_rounded_error)
            disablebutton()
        }else {
            idedtGoldView.background = ContextCompat.getDrawable(applicationContext, R.drawable.custom_border_rounded_gold)
            idAmountView.background = ContextCompat.getDrawable(applicationContext, R.drawable.custom_border_rounded_gold)
        }

        if(txt_inputgold.text.toString().length==0){
            txt_inputamt.text.clear()
        }
    }

    /**
     * Rupees to grams in buy mode: grams = amount / (rate × (1 + purchasetax/100)), the inverse of
     * calculateinbuymoney. Example: 10300 / (5000 × 1.03) = 10300 / 5150 = 2.0.
     */
    private fun calculateinbuygms() {
        NimapUtils.show(TAG,"Calcualteinbuygms")
        isWeight=false

        // Empty text or a lone "." counts as 0 rupees.
        val finalamount = if (txt_inputamt!!.text.trim().toString() != ".") {
            if (txt_inputamt!!.text.trim().toString() != "") {
                txt_inputamt!!.text.toString().toDouble()
            } else
                0.0
        }else
            0.0
        var divider:Double=0.0
        var gstwithdiscountamt:Double=0.0
        if(dashboardModel!=null && dashboardModel!!.discountAppliedForBuy) {
            divider = 1 + (dashboardModel!!.purchasetax!! / 100.0)
              gstwithdiscountamt = dashboardModel!!.buyGoldRateAfterDiscount!!
        }else{
            divider = 1 + (dashboardModel!!.purchasetax!! / 100.0)
                gstwithdiscountamt = dashboardModel!!.buyGoldRate!!
        }

        var total=finalamount/(gstwithdiscountamt*divider)
        // Cut the weight down to four decimals
        // Scale 4 pads the result, so 2.0 shows as "2.0000". Digits past the fourth are dropped,
        // so 1.23456 becomes 1.2345.
        val roundoffvalue= BigDecimal(total.toString()).setScale(4, RoundingMode.DOWN)
        txt_inputgold!!.setText(roundoffvalue.toString())


        // The range checks run on the typed amount, not on the computed grams. Below 1 or above
        // 700000 gives error borders and a disabled button, while 1 to 700000 inclusive enables
        // it.
        if(txt_inputgold!!.text.length<=0 &&txt_inputamt!!.text.length<=0&&0.0 == txt_inputamt!!.text.toString().toDouble()&&0.0 == txt_inputgold!!.text.toString().toDouble()&&1 > finalamount){
            disablebutton()
            idedtGoldView.background = ContextCompat.getDrawable(applicationContext, R.drawable.border_rounded_error)
            idAmountView.background = ContextCompat.getDrawable(applicationContext, R.drawable.border_rounded_error)
        }
        else  if (finalamount < 1) {
            disablebutton()
            idedtGoldView.background = ContextCompat.getDrawable(applicationContext, R.drawable.border_rounded_error)
            idAmountView.background = ContextCompat.getDrawable(applicationContext, R.drawable.border_rounded_error)
        } else if (finalamount > 700000) {
            idedtGoldView.background = ContextCompat.getDrawable(applicationContext, R.drawable.border_rounded_error)
            idAmountView.background = ContextCompat.getDrawable(applicationContext, R.drawable.border_rounded_error)
            disablebutton()
        } else {
            enablebutton()
            idedtGoldView.background = ContextCompat.getDrawable(applicationContext, R.drawable.custom_border_rounded_gold)
            idAmountView.background = ContextCompat.getDrawable(applicationContext, R.drawable.custom_border_rounded_gold)
            enablebutton()
        }


        // An empty amount field means the grams are cleared too, so 0.0000 is not left behind.
        if(txt_inputamt.text.toString().length==0){
            txt_inputgold.text.clear()
        }
    }

    /**
     * Rupees to grams in sell mode with saleGoldRate and saletax. Example: 103 rupees at rate 5000
     * with tax 3 gives 103 / 5150 = 0.02 g, shown as 0.0200. Enabling needs both values to be
     * non-zero, and amounts above 200000 mark an error and disable the button.
     */
    private fun calculateinsalegms() {
        NimapUtils.show(TAG,"Calcualteinsalegms")
        isWeight=false
        val finalamount = if (txt_inputamt!!.text.trim().toString() != ".") {
            if (txt_inputamt!!.text.trim().toString() != "") {
                txt_inputamt!!.text.toString().toDouble()
            } else
                0.0
        }else
            0.0
        var divider:Double=0.0
        var gstwithdiscountamt:Double=0.0
        if(dashboardModel!!.discountAppliedForSale) {
            divider = 1 + (dashboardModel!!.saletax!! / 100.0)
            gstwithdiscountamt = dashboardModel!!.saleGoldRateAfterDiscount!!
        }else{
            divider = 1 + (dashboardModel!!.saletax!! / 100.0)
            gstwithdiscountamt = dashboardModel!!.saleGoldRate!!
        }
        var total=finalamount/(gstwithdiscountamt*divider)


        // Cut the weight down to four decimals
        val roundg = BigDecimal(total.toString()).setScale(4, RoundingMode.DOWN)
        txt_inputgold!!.setText(roundg.toString())

        if((txt_inputgold!!.text.length>0 && txt_inputamt!!.text.length>0 && 0.0 != finalamount && 0.0 != txt_inputgold!!.text.toString().toDouble())){
            enablebutton()
        }else
        {
            disablebutton()
        }
        if(finalamount> 200000){
            idedtGoldView.background = ContextCompat.getDrawable(applicationContext, R.drawable.border_rounded_error)
            idAmountView.background = ContextCompat.getDrawable(applicationContext, R.drawable.border_rounded_error)
            disablebutton()
        }
        else{
            idedtGoldView.background = ContextCompat.getDrawable(applicationContext, R.drawable.custom_border_rounded_gold)
            idAmountView.background = ContextCompat.getDrawable(applicationContext, R.drawable.custom_border_rounded_gold)

        }
        if(txt_inputamt.text.toString().length==0){
            txt_inputgold.text.clear()
        }

    }


    /**
     * Drops the parser first so the next countdown can start another request. Only a 200 with a
     * model updates the screen and restarts the countdown; other codes show msg as a toast and do
     * not restart it.
     */
    override fun didReceivedDashboard(responseCode: Int, msg: String, dashboardModel: DashboardModel?) {
        dashboardParser = null
        when (responseCode) {
            200 -> {
                if (dashboardModel != null) {
                    NimapUtils.show(TAG, " " + dashboardModel!!.buyGoldRate + "  ")
                    setValueforDashboard(dashboardModel!!)
                    updateTimer(timeInMilliSeconds)
                }
            }
            else ->
            {
                NimapUtils.showToast(msg, this)
            }


        }
    }



    /**
     * Stores the rates and shows the one for the current mode, discounted with the original struck
     * through when that mode's flag is set. The inputs are not recomputed here, so fields already
     * filled keep values from the previous rates until the user types or toggles.
     */
    private fun setValueforDashboard(dashboardModel: DashboardModel){
       this.dashboardModel=dashboardModel
        if(btnswitch.isChecked){
            txtlabel_line12.text = "" + dashboardModel?.saleGoldRate + "" + "" + "/" + LanguageUtils.getLanguageString("gm")

            if (dashboardModel!!.discountAppliedForSale){
                txtlabel_line12.text = "" + dashboardModel?.saleGoldRateAfterDiscount + "" + "" + "/" + LanguageUtils.getLanguageString("gm")
                txtlabel_cutline.text = "" + dashboardModel?.saleGoldRate + ""
                ll_discountrate.visibility = View.VISIBLE
            }else{
                ll_discountrate.visibility = View.GONE
            }
        }
        else{
            txtlabel_line12.text = "" + dashboardModel?.buyGoldRate + "" + "" + "/" + LanguageUtils.getLanguageString("gm")

            if (dashboardModel!!.discountAppliedForBuy) {
                txtlabel_line12.text = "" + dashboardModel?.buyGoldRateAfterDiscount + "" + "" + "/" + LanguageUtils.getLanguageString("gm")
                txtlabel_cutline.text = "" + dashboardModel?.buyGoldRate + ""
                ll_discountrate.visibility = View.VISIBLE
                 }else{
                ll_discountrate.visibility = View.GONE
            }
        }
    }

    // Reloads the dashboard rates each time the timer runs out
    private fun updateTimer(timeInMillis: Long) {
        // Cancelling first keeps a single countdown running, since both onResume and each
        // successful rate reply call this. onFinish refetches only while activityState is true,
        // and the ticks are unused.
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(timeInMillis, 1000) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                if (activityState) updateResendButton()
            }
        }.start()
        isRunning = true
        if (!isRunning && activityState) updateResendButton()
    }


    /**
     * Each finished countdown leads here, and the request is skipped if one is still in flight.
     */
    private fun updateResendButton() {
        callDashboardParser()
    }

    /**
     * Closes the progress dialog and reopens the request gate before handling the code. On 200 the
     * returned path is appended to the host prefix and shown as a PDF named "certificate".
     */
    override fun didRecievetrusteecertificatelistener(responceCode: Int, msg: String, obj: TrusteeCertificateModel?) {
        NimapUIUtlis.unloadProgressDialog()
        trusteeCertificateParser = null
        when (responceCode) {

            200 -> {
                if (obj != null) {
                    loadPDFFragment("https://goldshop.example"+obj.data,"certificate")
                }



            }
            else ->
            {
                NimapUtils.showToast(msg, applicationContext)
            }
        }
    }


    /**
     * A 200 with a non-empty list replaces bannerlist and shows it, while an empty list keeps the
     * old banners. Whatever the code, the promotion request follows.
     */
    override fun didReceivedBanner(responceCode: Int, msg: String, obj: ArrayList<String>?) {
        bannerParser = null
        when (responceCode) {
            200 -> {
                if (obj != null && obj.size!=0) {
                    bannerlist=obj
                    loadbanner()
                }
            }
            else ->
            {
                NimapUtils.showToast(msg,applicationContext)
            }
        }
        callPromotionPath()

    }


    /**
     * Logs the first path, and both callers only reach this with a non-empty bannerlist. A new
     * adapter is built on every call, which is how the list extended by promotions replaces the
     * one shown.
     */
    private fun loadbanner(){
        NimapUtils.show(TAG,"https://goldshop.example/"+bannerlist!!.get(0))
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rv_advertisementbanner.setLayoutManager(layoutManager)
        bannerAdapter= BannerAdapter(this,bannerlist)
        rv_advertisementbanner.setAdapter(bannerAdapter)
        rv_advertisementbanner.openAutoScroll(30, false)
        rv_advertisementbanner.setLoopEnabled(true)
        rv_advertisementbanner.setCanTouch(true)
    }

    /**
     * Same in-flight gate as the other parsers; didReceivedPromotion nulls the field.
     */
    private fun callPromotionPath(){
        if (null == promotionParser) {
            promotionParser = PromotionParser(this)
            promotionParser!!.setListener(this)
            promotionParser!!.getPromotionImagePath()
        }
    }


    /**
     * On 200, the bannerPath entries of each promotion are flattened in order and appended after
     * the banners, and then the strip is rebuilt. A 401 clears the stored preferences and restarts
     * this screen; other codes show msg as a toast.
     */
    override fun didReceivedPromotion(responceCode: Int, msg: String, obj: ArrayList<PromotionModel>?) {
        promotionParser = null
        when (responceCode) {
            200 -> {

                    var list: ArrayList<String> = ArrayList()
                    if (obj!!.size > 0) {
                        for (promotion in obj) {
                            for(path in promotion.bannerPath){
                                list.add(path)
                            }
                        }
                        bannerlist!!.addAll(list)
                        if (bannerlist.isNotEmpty()) loadbanner()
                    }

            }
            401 -> {
                PreferenceManager.clearsharedpreference(applicationContext)
                startActivity(Intent(this, BeforeLoginActivity::class.java))
                finish()
            }
            else -> NimapUtils.showToast(msg, applicationContext)
        }
    }

}
