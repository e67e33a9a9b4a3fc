/*
 * Runs the delivery step of a coin and jewellery redemption order. The user either collects at a
 * branch (state, city, branch) or gets home delivery (state, city, address, pincode), and then
 * submits the redemption request that opens the payment screen. Startup styles and localizes the
 * views, adds the navigation bar, requests the customer's billing details and leaves continue
 * disabled. Dialog fragments and parsers report back through listener callbacks, and each callback
 * nulls its own field, so a field that is still set blocks a duplicate request or dialog.
 * enablebutton is the single gate for continue, and every selection, mode switch and text change
 * passes through it.
 */
package com.calrenor.muthootandroidapp.coins_jwellery.controller

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.afterlogin.controller.AfterLoginActivity
import com.calrenor.muthootandroidapp.afterlogin.controller.MyBaseActivity
import com.calrenor.muthootandroidapp.afterlogin.model.DeleteCartItemParser
import com.calrenor.muthootandroidapp.afterlogin.model.LogOutModel
import com.calrenor.muthootandroidapp.afterlogin.model.LogoutParser
import com.calrenor.muthootandroidapp.afterlogin.model.TrusteeCertificateModel
import com.calrenor.muthootandroidapp.afterlogin.model.TrusteeCertificateParser
import com.calrenor.muthootandroidapp.api.controller.NavigationBarFragment
import com.calrenor.muthootandroidapp.api.controller.PDFViewerFragment
import com.calrenor.muthootandroidapp.api.model.AppConstant
import com.calrenor.muthootandroidapp.api.model.LanguageUtils
import com.calrenor.muthootandroidapp.api.model.NimapBaseModel
import com.calrenor.muthootandroidapp.api.model.NimapUIUtlis
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.api.model.PreferenceManager
import com.calrenor.muthootandroidapp.api.view.config
import com.calrenor.muthootandroidapp.api.view.configAugmontFontIcon
import com.calrenor.muthootandroidapp.api.view.configBold
import com.calrenor.muthootandroidapp.api.view.configMedium
import com.calrenor.muthootandroidapp.beforelogin.controller.BeforeLoginActivity
import com.calrenor.muthootandroidapp.branchscreen.controller.BranchBottomUpListFragment
import com.calrenor.muthootandroidapp.branchscreen.model.BranchProviderModel
import com.calrenor.muthootandroidapp.cityscreen.controller.CityListBottomUpDialogFragment
import com.calrenor.muthootandroidapp.cityscreen.model.CityModel
import com.calrenor.muthootandroidapp.cityscreen.model.CityParser
import com.calrenor.muthootandroidapp.cityscreen.model.CityProviderModel
import com.calrenor.muthootandroidapp.coins_jwellery.model.DeliverDetailsModel
import com.calrenor.muthootandroidapp.coins_jwellery.model.DeliveryDetailsParser
import com.calrenor.muthootandroidapp.coins_jwellery.model.RedemptionModel
import com.calrenor.muthootandroidapp.coins_jwellery.model.RedemptionParser
import com.calrenor.muthootandroidapp.helpsection.controller.ContactActivity
import com.calrenor.muthootandroidapp.helpsection.controller.PolicyActivity
import com.calrenor.muthootandroidapp.signInScreen.view.SignInActivity
import com.calrenor.muthootandroidapp.sip.controller.SIPActivity
import com.calrenor.muthootandroidapp.statescreen.controller.StateListBottomUpDialogFragment
import com.calrenor.muthootandroidapp.statescreen.model.StateModel
import com.calrenor.muthootandroidapp.statescreen.model.StateParser
import com.calrenor.muthootandroidapp.statescreen.model.StateProviderModel
import kotlinx.android.synthetic.main.fragment_deliveryoption.*
import java.io.Serializable
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

class DeliveryDetails : MyBaseActivity(), NavigationBarFragment.NavigationButtonListener,
    NavigationBarFragment.ButtonImageChangeListener, View.OnClickListener, PopupMenu.OnMenuItemClickListener, TextWatcher,
    TrusteeCertificateParser.TrusteeCertificateListner, StateListBottomUpDialogFragment.StateSelectionListener,
    DeliveryDetailsParser.DeliveryDetailsListener, RedemptionParser.getRedemptionParserListener,
    CityListBottomUpDialogFragment.CitySelectionListener, StateParser.StateListener, CityParser.CityListener,
    BranchBottomUpListFragment.BranchSelectionListener, LogoutParser.LogoutListener,
    DeleteCartItemParser.DeleteCartItemPListener {

    /**
     * Billing pincode and address from the delivery-details response. Checking the same-address
     * box copies them into the shipping fields; until that response arrives they stay empty.
     */
    private var pincodefromapi = ""
    private var customeraddressfromapi = ""

    /**
     * address, pincode, stateid and cityid are the request values built in callredemptionparser.
     * Every submit overwrites them according to the delivery mode.
     */
    private var address: String? = null
    private var pincode: String? = null
    /**
     * ordertypeId is set to 3 on every path of callredemptionparser, so its starting value never
     * reaches the request unchanged.
     */
    private var ordertypeId = 3
    /**
     * Submission timestamp that callredemptionparser formats just before it sends the request.
     */
    private var orderstartartat = ""
    private var stateid: String? = null
    /**
     * Ids of the state and city picked in the dialogs, joined by getCommaSeparated_selectedid.
     * Only home delivery with a separate shipping address sends them. Branch mode sends the
     * display text of txtState and txtidcity instead.
     */
    private var stateid1: String? = null
    private var cityid1: String? = null
    private var stateList: ArrayList<StateModel>? = null
    private var cityList: ArrayList<CityModel>? = null
    /**
     * Billing state and city ids from the delivery-details response. They stay 0 until it arrives.
     * didReceivedState and didReceivedCity compare their string form with list entries to
     * preselect the billing location.
     */
    private var stateidfromapi : Int = 0
    private var cityidfromapi : Int = 0
    private var cityid: String? = null
    /**
     * Branch id actually sent. callredemptionparser copies branchid into it for branch pickup and
     * sets it to null for home delivery.
     */
    private var branchidapi: Int? = null
    private var weight: Int = 0
    /**
     * uniqueId of the first branch returned by the branch dialog.
     */
    private var branchid: Int? = null
    /**
     * Result of the last successful redemption call, passed to the payment screen as a
     * Serializable extra.
     */
    private var redemptionModellist: ArrayList<RedemptionModel?>? = null
    /**
     * Selection flags read by enablebutton and by the city and branch click guards. Picking a
     * state clears the city and branch flags, and switching delivery mode clears all three.
     */
    private var isBranchSelected: Boolean = false
    private var isCitySelected: Boolean = false
    private var isStateSelected: Boolean = false
    /**
     * false means branch pickup, which is the layout func_loadview sets up at start. The radio
     * handlers change it only on a real switch.
     */
    private var homedelivery: Boolean = false
    /**
     * Mirrors the same-address checkbox. In home mode it decides whether callredemptionparser
     * sends null location fields or the typed and picked ones.
     */
    private var isshippingbillingaddresssame: Boolean = false
    /**
     * Parser and dialog references. A non-null value means a request or dialog is in progress, and
     * its callback sets it back to null so the next tap can start a new one.
     */
    private var redemptionParser: RedemptionParser? = null
    private var deliveryDetailsParser: DeliveryDetailsParser? = null
    private var stateParser: StateParser? = null
    private var cityParser: CityParser? = null
    private var trusteeCertificateParser: TrusteeCertificateParser? = null
    private var stateFragment: StateListBottomUpDialogFragment? = null
    private var cityFragment: CityListBottomUpDialogFragment? = null
    private var branchFragment: BranchBottomUpListFragment? = null
    private var navigationBarFragment: NavigationBarFragment? = null
    private var deleteCartItemParser: DeleteCartItemParser? = null
    private var logoutParser: LogoutParser? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view must be set before loadView, because the synthetic view properties look
        // up views in it.
        setContentView(R.layout.fragment_deliveryoption)
        loadView()
    }

    /**
     * Order matters here. The navigation bar, fonts, texts and listeners come first, then the
     * branch-mode layout and the billing-details request. enablebutton runs last and removes the
     * continue listener that loadclicklistener attached, because no flag is set yet.
     */
    private fun loadView() {
        loadNavigationBar()
        loadVariable()
        initialize_lang()
        loadclicklistener()
        func_loadview()
        calldeliverydetails()
        enablebutton()
    }

    /**
     * Fills labels and hints with localized strings looked up by key, so the screen follows the
     * selected language.
     */
    private fun initialize_lang() {
        txttitledelivery.text = LanguageUtils.getLanguageString("deliveryDetails")
        rdbdeliveratbranch.text = LanguageUtils.getLanguageString("deliverAtBranch")
        rdbdeliverathome.text = LanguageUtils.getLanguageString("deliverAtHome")
        chk_sameaddress.text = LanguageUtils.getLanguageString("shippingAddressSameAsBillingAdd")
        tvLabelbillingaddress1.text = LanguageUtils.getLanguageString("billingAddress")
        tvLabelState.text = LanguageUtils.getLanguageString("selectState")
        txtState.hint = LanguageUtils.getLanguageString("selectState")
        tvLabelSelectCity.text = LanguageUtils.getLanguageString("selectCity")
        txtidcity.hint = LanguageUtils.getLanguageString("selectCity")
        tvLabelbranch.text = LanguageUtils.getLanguageString("selectBranch")
        txtidbranch.hint = LanguageUtils.getLanguageString("selectBranch")
        tvLabelPincode.text = LanguageUtils.getLanguageString("pinCode")
        edt_pincode.hint = LanguageUtils.getLanguageString("enterPincode")
        tvLabelshipping.text = LanguageUtils.getLanguageString("shippingAddress")
        txtidshipping.hint = LanguageUtils.getLanguageString("autoFilledAddress")
        textViewcontinue.text = LanguageUtils.getLanguageString("continue")


    }

    /**
     * Only the same-address checkbox calls this. The states it loads are matched against the
     * billing state id in didReceivedState.
     */
    private fun callStateParser() {
        if (stateParser == null) {
            NimapUIUtlis.loadNimapProgressDialog(this, TAG)
            stateParser = StateParser(applicationContext)
            stateParser!!.setListener(this)
            stateParser!!.getStates()
        }
    }

    /**
     * Called from didReceivedState with the matched state's id. It fetches that state's cities so
     * the billing city can be preselected.
     */
    private fun callCityParser(stateid: String) {
        if (cityParser == null) {
            NimapUIUtlis.loadNimapProgressDialog(this, TAG)
            cityParser = CityParser(applicationContext)
            cityParser!!.setListener(this)
            cityParser!!.getCities(stateid)
        }
    }

    /**
     * Builds and sends the redemption request. A progress dialog stays up until
     * didReceivedRedemption. The guard means repeated taps on continue send nothing while a
     * request is pending.
     */
    private fun callredemptionparser() {
        if (redemptionParser == null) {
            redemptionParser = RedemptionParser(applicationContext)
            redemptionParser!!.setListener(this)
            NimapUIUtlis.loadNimapProgressDialog(this, TAG)

            // Before each request, copies the stored preference under str_valuredemption (default
            // "1") into CoinJwelleryActivity.valueredemption.
            CoinJwelleryActivity.valueredemption = PreferenceManager.getStringForKey(applicationContext,
                applicationContext.resources.getString(R.string.str_valuredemption), "1")

            // The timestamp has year-month-day, a literal T, time with milliseconds and a literal
            // Z. It is printed in the zone named by the str_utc resource.
            val desiredTimeZone = TimeZone.getTimeZone(applicationContext.resources.getString(R.string.str_utc))
            val dateFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
            dateFormat.timeZone = desiredTimeZone
            val date = Date()
            val formattedDate = dateFormat.format(date)

            // Branch pickup sends the branch id, the branch subtitle as address, an empty pincode,
            // and the state and city display names. Home delivery with the same address sends
            // every location field as null. Home delivery with a separate address sends the typed
            // address and pincode and the picked ids.
            if (!homedelivery) {
                ordertypeId = 3
                weight = 0
                orderstartartat = formattedDate
                branchidapi = branchid
                address = txtidshipping.text.toString().trim()
                pincode = ""
                stateid = txtState.text.toString().trim()
                cityid = txtidcity.text.toString().trim()

            } else {
                if(isshippingbillingaddresssame)
                {
                    ordertypeId = 3
                    weight = 0
                    orderstartartat = formattedDate
                    branchidapi = null
                    address = null
                    pincode = null
                    stateid = null
                    cityid = null
                }
                else {
                    ordertypeId = 3
                    weight = 0
                    orderstartartat = formattedDate
                    branchidapi = null
                    address = txtidshipping.text.toString().trim()
                    pincode = edt_pincode.text.toString().trim()
                    stateid = stateid1
                    cityid = cityid1
                }

            }

            // The second argument is passed as a literal 0.
            redemptionParser?.getRedemption(ordertypeId, 0, orderstartartat, branchidapi, homedelivery,
                isshippingbillingaddresssame, address, pincode, stateid, cityid)
        }
    }

    /**
     * Loads the customer's billing details with no progress dialog. didReceivedDeliveryDetails
     * fills the billing address view and the *fromapi fields.
     */
    private fun calldeliverydetails() {
        if (deliveryDetailsParser == null) {
            deliveryDetailsParser = DeliveryDetailsParser(applicationContext)
            deliveryDetailsParser!!.setListener(this)
            deliveryDetailsParser!!.deliverydetails()
        }
    }

    /**
     * Starting layout for branch pickup: the branch row is shown, and the same-address box and
     * home section are hidden.
     */
    private fun func_loadview() {
        ll_branchview.visibility = View.VISIBLE
        chk_sameaddress.visibility = View.GONE
        llhomeview.visibility = View.GONE
    }

    /**
     * Both the shipping address and the pincode report to afterTextChanged, so typing in either
     * one re-checks the continue button.
     */
    private fun loadclicklistener() {
        textViewcontinue.setOnClickListener(this)
        rdbdeliveratbranch.setOnClickListener(this)
        rdbdeliverathome.setOnClickListener(this)
        idStateView.setOnClickListener(this)
        idCityView.setOnClickListener(this)
        idBranchView.setOnClickListener(this)
        txtidshipping.addTextChangedListener(this)
        edt_pincode.addTextChangedListener(this)
        // When the box is checked, the billing pincode and address are copied in and locked, and
        // the states are fetched to preselect the billing state and city. The setText calls fire
        // afterTextChanged. When it is unchecked, everything is cleared and unlocked. The state
        // and city listeners are attached again because a successful preselect removes them.
        chk_sameaddress.setOnCheckedChangeListener {
                buttonView, isChecked ->
            if(isChecked)
            {
                isshippingbillingaddresssame = true
                edt_pincode.setText(pincodefromapi)
                txtidshipping.setText(customeraddressfromapi)
                edt_pincode.isEnabled = false
                txtidshipping.isEnabled = false
                callStateParser()
            }
            else
            {
                isshippingbillingaddresssame = false
                txtState.text = ""
                isStateSelected = false
                idStateView.setOnClickListener(this)
                txtidcity.text = ""
                isCitySelected = false
                idCityView.setOnClickListener(this)
                edt_pincode.isEnabled = true
                edt_pincode.text.clear()
                txtidshipping.text.clear()
                txtidshipping.isEnabled = true
                enablebutton()
            }
        }
    }

    /**
     * Adds the navigation bar into dynamic_fragment_holder. This activity is registered as both
     * its button listener and its image-change listener.
     */
    private fun loadNavigationBar() {
        navigationBarFragment = NavigationBarFragment.newInstance("", "", true, true,
            true, true)
        navigationBarFragment!!.setButtonChangeListener(this)
        navigationBarFragment!!.setListener(this)
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.dynamic_fragment_holder, navigationBarFragment!!)
        transaction.commit()
    }

    /**
     * Restyles the bar for this screen: localized title, overflow glyph on the third button, cart
     * glyph on the second and a back glyph on the left. Tapping the logo opens AfterLoginActivity
     * and finishes this screen.
     */
    override fun changeMenuButtonImage() {
        val customBarView: FrameLayout = findViewById<FrameLayout>(R.id.navigationBar)
        val titletv: TextView = customBarView.findViewById(R.id.titleTextView) as TextView
        titletv.text = LanguageUtils.getLanguageString("coinJewellery")
        titletv.setTextColor(ContextCompat.getColor(applicationContext, R.color.colorBlue))
        val imageView: TextView = customBarView.findViewById(R.id.rightThirdButton) as TextView
        imageView.configAugmontFontIcon()
        imageView.text = applicationContext.resources.getString(R.string.font_more)
        imageView.setTextColor(ContextCompat.getColor(applicationContext, R.color.colorBlue))
        imageView.setTextColor(ContextCompat.getColor(applicationContext, R.color.colorBlue))
        val imageView2: TextView = customBarView.findViewById(R.id.rightSecondButton) as TextView
        imageView2.configAugmontFontIcon()
        imageView2.text = applicationContext.resources.getString(R.string.font_carticon)
        imageView2.setTextColor(ContextCompat.getColor(applicationContext, R.color.colorBlue))
        val backbutton: TextView = customBarView.findViewById(R.id.leftButton) as TextView
        backbutton.text = applicationContext.getString(R.string.font_backward_1)
        backbutton.setTextColor(ContextCompat.getColor(applicationContext, R.color.colorBlue))

        val imageview: ImageView = customBarView.findViewById(R.id.titleimageViewLogo) as ImageView
        imageview.setOnClickListener {
            startActivity(Intent(this, AfterLoginActivity::class.java))
            finish()
        }

        backbutton.visibility = View.VISIBLE
        customBarView.findViewById<TextView>(R.id.rightFirstButton).visibility = View.GONE
        customBarView.findViewById<TextView>(R.id.subtitleTextView).visibility = View.GONE
    }

    /**
     * Routes the bar's back button to the overridden onBackPressed, so both lead to the same
     * place.
     */
    override fun leftButtonPressed() {
        onBackPressed()
    }
    /**
     * Left empty because changeMenuButtonImage hides the first right button.
     */
    override fun rightFirstButtonPressed() {
    }

    /**
     * Opens the cart without finishing this screen.
     */
    override fun rightSecondButtonPressed() {
        val goToViewCartActivity = Intent(this, ViewCartActivity::class.java)
        startActivity(goToViewCartActivity)
    }

    /**
     * Builds the overflow menu with localized titles. Log in is hidden and log out is shown
     * because the user is signed in on this screen.
     */
    override fun rightThirdButtonPressed() {
        val wrapper = ContextThemeWrapper(this, R.style.BasePopupMenu)
        val popup = PopupMenu(wrapper, findViewById<TextView>(R.id.rightThirdButton))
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
        popup.menu.findItem(R.id.log_in).title = LanguageUtils.getLanguageString("logIn")
        popup.menu.findItem(R.id.language).title = LanguageUtils.getLanguageString("language")
        popup.menu.findItem(R.id.sip).title = LanguageUtils.getLanguageString("monthlyPlan")
        popup.menu.findItem(R.id.sip_benefit).title = LanguageUtils.getLanguageString("benefits")
        popup.show()

    }

    /**
     * Does not call super. Back always starts a new CoinJwelleryActivity and finishes this one, so
     * it never just pops the stack.
     */
    override fun onBackPressed() {
        startActivity(Intent(this, CoinJwelleryActivity::class.java))
        finish()
    }

    /**
     * Fetches the trustee certificate location. The guard blocks repeat menu taps while a request
     * is pending.
     */
    private fun calltrusteecertificate() {
         if (trusteeCertificateParser == null) {
             NimapUIUtlis.loadNimapProgressDialog(this, TAG)
             trusteeCertificateParser = TrusteeCertificateParser(this)
             trusteeCertificateParser!!.setListner(this)
             trusteeCertificateParser!!.gettrusteeurl()
         }
     }

    /**
     * Shows the PDF in a full dialog with no title, styled by ImageDialog.
     */
    private fun loadPDFFragment(fileURL: String, fileName: String) {
        val fragment = PDFViewerFragment.newInstance(
            fileURL,
            fileName
        )
        fragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ImageDialog)
        fragment.show(supportFragmentManager, TAG)
    }

    /**
     * Applies typefaces. The shipping address starts read-only, because in branch mode
     * didSelectBranch fills it from the branch subtitle. The pincode row starts hidden.
     */
    private fun loadVariable() {
        txttitledelivery.configBold()
        rdbdeliveratbranch.configMedium()
        rdbdeliverathome.configMedium()
        tvLabelbillingaddress1.config()
        edt_billingaddress1.configMedium()
        tvLabelState.config()
        txtState.configMedium()
        tvLabelSelectCity.config()
        txtidcity.configMedium()
        tvLabelbranch.config()
        txtidbranch.configMedium()
        tvLabelshipping.config()
        txtidshipping.configMedium()
        chk_sameaddress.config()
        tvLabeladdressview1.config()
        txtaddressview1.configMedium()
        tvLabelShipping1.config()
        txtshippingview1.configMedium()
        textViewcontinue.configBold()
        tvIDStateIcon.configAugmontFontIcon()
        tvIDCityIcon.configAugmontFontIcon()
        tvIDBranchIcon.configAugmontFontIcon()
        txtidshipping.isEnabled = false
        tvLabelPincode.config()
        edt_pincode.configMedium()
        pincodelayoutview.visibility = View.GONE

    }

    /**
     * Continue is disabled by swapping its background and removing its click listener, not by
     * isEnabled. The background is the only visual cue. In home mode, a chosen state and city, a
     * pincode that AppConstant.INDIANPINCODE accepts and a non-blank address enable it, while an
     * address of "  " trims to empty and disables it. In branch mode all three flags are required
     * and the address is not checked.
     */
    private fun enablebutton() {
        if (homedelivery) {
            var needtoenable = isStateSelected
            needtoenable = needtoenable && isCitySelected
            if (AppConstant.INDIANPINCODE.matcher(edt_pincode.text.toString().trim()).matches()) {
            } else {
                // Reports which check failed, tagged TAG + "3" for the pincode and TAG + "4" for
                // the address.
                NimapUtils.show(TAG + "3", "INDIANPINCODE")
                needtoenable = false
            }
            if (txtidshipping.text.toString().trim().isEmpty())
            {
                NimapUtils.show(TAG + "4", "INDIANADDRESSS")
                needtoenable = false
            }

            if (needtoenable) {
                textViewcontinue.background =
                    ContextCompat.getDrawable(applicationContext, R.drawable.round_button_selected_bg)
                textViewcontinue.setOnClickListener(this)
            } else {
                textViewcontinue.background =
                    ContextCompat.getDrawable(applicationContext, R.drawable.round_button_unselected_bg)
                textViewcontinue.setOnClickListener(null)
            }
        } else {
            if (isBranchSelected && isCitySelected && isStateSelected) {
                textViewcontinue.background =
                    ContextCompat.getDrawable(applicationContext, R.drawable.round_button_selected_bg)
                textViewcontinue.setOnClickListener(this)
            } else {
                textViewcontinue.background =
                    ContextCompat.getDrawable(applicationContext, R.drawable.round_button_unselected_bg)
                textViewcontinue.setOnClickListener(null)
            }
        }
    }

    /**
     * Dispatches by view identity. Continue only reaches this while enablebutton has attached the
     * listener. The city dialog needs a state first, and the branch dialog needs both state and
     * city.
     */
    override fun onClick(v: View?) {
        when (v) {
            textViewcontinue -> {
                callredemptionparser()
            }
            idStateView -> {
                loadStateFragment()
            }
            idCityView -> {
                if (isStateSelected) {
                    loadCityFragment()
                } else
                {
                    NimapUtils.showToast(LanguageUtils.getLanguageString("selectStateFirst"), applicationContext)

                }

            }
            idBranchView ->{
                if(isCitySelected && isStateSelected ){
                    loadBranchFragment()
                } else {
                    NimapUtils.showToast(LanguageUtils.getLanguageString("selectCityFirst"), applicationContext)

                }
            }
            // Runs only on a real switch from home to branch. It clears state, city, branch and
            // pincode, shows the branch row again, hides the home-only controls and makes the
            // address read-only. Then it re-checks continue.
            rdbdeliveratbranch -> {
                if (homedelivery) {
                    homedelivery = false
                    rdbdeliveratbranch.isChecked = true
                    rdbdeliverathome.isChecked = false
                    llhomeview.visibility = View.GONE
                    txtState.text = ""
                    isStateSelected = false
                    idStateView.setOnClickListener(this)
                    txtidcity.text = ""
                    isCitySelected = false
                    idCityView.setOnClickListener(this)
                    txtidbranch.text = ""
                    isBranchSelected = false
                    idBranchView.visibility = View.VISIBLE
                    edt_pincode.text.clear()
                    pincodelayoutview.visibility = View.GONE
                    chk_sameaddress.visibility = View.GONE

                    txtidshipping.isEnabled = false
                    txtidshipping.text.clear()
                    enablebutton()
                }
            }
            // Runs only on a real switch from branch to home. Unchecking the same-address box
            // first fires its listener if the box was checked. The method then shows the pincode
            // and checkbox, hides the branch row, and clears and unlocks the inputs.
            rdbdeliverathome -> {
                if (!homedelivery) {
                    homedelivery = true
                    rdbdeliverathome.isChecked = true
                    rdbdeliveratbranch.isChecked = false
                    chk_sameaddress.isChecked = false
                    chk_sameaddress.visibility = View.VISIBLE
                    pincodelayoutview.visibility = View.VISIBLE
                    idBranchView.visibility = View.GONE
                    txtState.text = ""
                    isStateSelected = false
                    idStateView.setOnClickListener(this)
                    txtidcity.text = ""
                    isCitySelected = false
                    idCityView.setOnClickListener(this)
                    edt_pincode.text.clear()
                    edt_pincode.isEnabled = true
                    txtidshipping.isEnabled = true
                    txtidshipping.text.clear()
                    enablebutton()
                }
            }

        }
    }

    /**
     * Opens the state picker once, since the null check stops stacking dialogs. It passes "2" in
     * home mode and "1" in branch mode.
     */
    private fun loadStateFragment() {
        if (stateFragment == null) {
            val states = StateProviderModel().states
            if (homedelivery) {
                stateFragment = StateListBottomUpDialogFragment.newInstance(states, "2")
            } else {
                stateFragment = StateListBottomUpDialogFragment.newInstance(states, "1")
            }
            stateFragment!!.setListener(this)
            stateFragment!!.setStyle(DialogFragment.STYLE_NORMAL, 0)
            stateFragment!!.show(supportFragmentManager, StateListBottomUpDialogFragment.TAG)
        }
    }

    /**
     * In home mode the city picker gets the picked state ids. In branch mode it gets the state's
     * display text.
     */
    private fun loadCityFragment() {
        val cities = CityProviderModel().cities
        if (cityFragment == null && isStateSelected) {
            if (homedelivery) {
                cityFragment = CityListBottomUpDialogFragment.newInstance(cities,
                    stateid1.toString(), "2")
            } else {
                cityFragment = CityListBottomUpDialogFragment.newInstance(cities,
                    txtState.text.toString(), "1")
            }
            cityFragment!!.setListener(this)
            cityFragment!!.setStyle(DialogFragment.STYLE_NORMAL, 0)
            cityFragment!!.show(supportFragmentManager, CityListBottomUpDialogFragment.TAG)
        }
    }

    /**
     * Passes the chosen state and city display texts to the branch picker.
     */
    private fun loadBranchFragment() {
        val branches = BranchProviderModel().branches
        if (branchFragment == null && isStateSelected && isCitySelected) {
            branchFragment =
                BranchBottomUpListFragment.newInstance(branches, txtState.text.toString(), txtidcity.text.toString())
            branchFragment!!.setListener(this)
            branchFragment!!.setStyle(DialogFragment.STYLE_NORMAL, 0)
            branchFragment!!.show(supportFragmentManager, BranchBottomUpListFragment.TAG)
        }
    }

    /**
     * Most items open PolicyActivity with a str_type extra that selects the page. Log in and
     * monthly plan finish this screen. Log out starts the cart-clear then logout chain. Unknown
     * ids return false so the menu falls back to default handling.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.certificate -> {
                calltrusteecertificate()
                true
            }
            R.id.terms_condition -> {
                val intent = Intent(this, PolicyActivity::class.java)
                intent.putExtra(
                    applicationContext.resources.getString(R.string.str_type),
                    applicationContext.resources.getString(R.string.str_terms_conditions)
                )
                startActivity(intent)
                true
            }
            R.id.privacy_policy -> {
                val intent: Intent = Intent(this, PolicyActivity::class.java)
                intent.putExtra(
                    applicationContext.resources.getString(R.string.str_type),
                    applicationContext.resources.getString(R.string.str_privacypolicy)
                )
                startActivity(intent)
                true
            }
            R.id.contact_us -> {
                val intent: Intent = Intent(this, ContactActivity::class.java)
                startActivity(intent)
                true
            }
            R.id.id_faqs -> {
                val intent: Intent = Intent(this, PolicyActivity::class.java)
                intent.putExtra(
                    applicationContext.resources.getString(R.string.str_type),
                    applicationContext.resources.getString(R.string.str_key_faq)
                )
                startActivity(intent)
                true
            }

            R.id.about_us -> {
                val intent: Intent = Intent(this, PolicyActivity::class.java)
                intent.putExtra(
                    applicationContext.resources.getString(R.string.str_type),
                    applicationContext.resources.getString(R.string.str_aboutus)
                )
                startActivity(intent)
                true
            }

            R.id.log_in -> {
                val intent = Intent(this, SignInActivity::class.java)
                startActivity(intent)
                finish()
                true
            }
            R.id.log_out -> {
                deleteCartItems()
                true
            }
            R.id.sip -> {
                startActivity(Intent(this, SIPActivity::class.java))
                finish()
                true
            }

            R.id.sip_benefit -> {
                val intent: Intent = Intent(this, PolicyActivity::class.java)
                intent.putExtra(
                    applicationContext.resources.getString(R.string.str_type),
                    applicationContext.resources.getString(R.string.str_sip_benefits)
                )
                startActivity(intent)
                true
            }
            else -> false
        }
    }

    /**
     * A null list means the dialog closed without a choice. The fragment reference is still
     * cleared so the picker can open again. A new state clears the city, branch and shipping text,
     * because they depend on it.
     */
    override fun didSelectState(states: ArrayList<NimapBaseModel>?) {
        stateFragment = null
        states?.let {
            isStateSelected = true
            isCitySelected = false
            isBranchSelected = false
            txtState.text = NimapUtils.getCommaSeparated(it)
            stateid1 = NimapUtils.getCommaSeparated_selectedid(states)
            txtidcity.text = ""
            txtidbranch.text = ""
            txtidshipping.setText("")
            enablebutton()
        }
    }

    /**
     * A new city clears the branch and shipping text, because both depend on it.
     */
    override fun didSelect(cities: ArrayList<NimapBaseModel>?) {
        cityFragment = null
        cities?.let {
            isCitySelected = true
            isBranchSelected = false
            txtidcity.text = NimapUtils.getCommaSeparated(it)
            cityid1 = NimapUtils.getCommaSeparated_selectedid(cities)
            txtidbranch.text = ""
            txtidshipping.setText("")
            enablebutton()

        }
    }

    /**
     * Only the first entry's id and subtitle are used. The subtitle becomes the read-only shipping
     * address sent in branch mode, and its setText already fires afterTextChanged before the
     * explicit enablebutton.
     */
    override fun didSelectBranch(branch: ArrayList<NimapBaseModel>?) {
        branchFragment = null
        branch?.let {
            isBranchSelected = true
            txtidbranch.text = NimapUtils.getCommaSeparated(it)
            branchid = branch[0].uniqueId
            val subtitle : String = branch[0].subtitle.toString()
            txtidshipping.setText(subtitle)
            enablebutton()

        }
    }


    /**
     * On 200 it stores the billing address, pincode and ids for the same-address path. On 401 it
     * clears preferences and goes to the pre-login screen. Other codes are ignored with no
     * message.
     */
    override fun didReceivedDeliveryDetails(
        resultCode: Int,
        message: String,
        deliverDetailsModel: DeliverDetailsModel?
    ) {
        deliveryDetailsParser = null
        if (resultCode == 200) {
            deliverDetailsModel?.let { deliverDetailsModel1 ->
                edt_billingaddress1.text = deliverDetailsModel1.customeraddress
                customeraddressfromapi = deliverDetailsModel1.customeraddress.toString()
                pincodefromapi = deliverDetailsModel1.pincode.toString()
                stateidfromapi = deliverDetailsModel1.stateid
                cityidfromapi = deliverDetailsModel1.cityid
            }
        } else if (resultCode == 401) {
            PreferenceManager.clearsharedpreference(applicationContext)
            startActivity(Intent(this, BeforeLoginActivity::class.java))
            finish()
        }
    }

    /**
     * On 200 it opens the payment screen without finishing this one. For other non-401 codes the
     * message is first looked up as a language key, and when the lookup returns "?" the raw
     * message is shown instead.
     */
    override fun didReceivedRedemption(
        resultCode: Int,
        message: String,
        discountApplied: Boolean,
        redemptionModel: ArrayList<RedemptionModel?>?
    ) {
        redemptionParser = null
        NimapUIUtlis.unloadProgressDialog()
        if (resultCode == 200) {
            redemptionModel?.let {
                redemptionModellist = redemptionModel
                val intent = Intent(this, PaymentCoinJwelleryActivity::class.java)
                intent.putExtra(applicationContext.resources.getString(R.string.intent_send), redemptionModellist as Serializable?)
                startActivity(intent)

            }
        } else if (resultCode == 401) {
            PreferenceManager.clearsharedpreference(applicationContext)
            startActivity(Intent(this, BeforeLoginActivity::class.java))
            finish()
        }
        else {
            if(LanguageUtils.getLanguageString(message) != "?")
            {
                NimapUtils.showToast(LanguageUtils.getLanguageString(message), applicationContext)
            }
            else
            {
                NimapUtils.showToast(message, applicationContext)
            }

        }
    }

    /**
     * First step of log out. Its progress dialog stays up through the logout call, and only
     * didReceivedLogout or an error path here dismisses it.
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
     * A successful cart clear chains straight to logout and leaves the progress dialog showing.
     */
    override fun didReceivedDeleteCartItemP(resultCode: Int, message: String, updatedMess: String) {
        deleteCartItemParser = null
        if (resultCode == 200) {
            logout()
        } else if (resultCode == 401) {
            NimapUIUtlis.unloadProgressDialog()
            PreferenceManager.clearsharedpreference(applicationContext)
            startActivity(Intent(this, BeforeLoginActivity::class.java))
            finish()
        } else {
            NimapUIUtlis.unloadProgressDialog()
            NimapUtils.showToast(message, this)
        }
    }

    /**
     * The guard blocks a second logout while one is pending.
     */
    private fun logout() {
        if (logoutParser == null) {
            logoutParser = LogoutParser(this)
            logoutParser!!.setListener(this)
            logoutParser!!.logoutMethod()
        }
    }

    /**
     * On success it shows the localized msgkey when present, otherwise updatedMess, then clears
     * preferences and opens sign-in. A 401 goes to the pre-login screen instead.
     */
    override fun didReceivedLogout(resultCode: Int, message: String, updatedMess: String, logOutModel: LogOutModel?) {
        logoutParser = null
        NimapUIUtlis.unloadProgressDialog()
        if (resultCode == 200) {
            if ((logOutModel != null)) {
                if (logOutModel.msgkey != null) {
                    NimapUtils.showToast(
                        LanguageUtils.getLanguageString(logOutModel.msgkey.toString()),
                        applicationContext
                    )
                } else {
                    NimapUtils.showToast(updatedMess, this)
                }
            } else {
                NimapUtils.showToast(updatedMess, this)
            }
            PreferenceManager.clearsharedpreference(applicationContext)
            startActivity(Intent(this, SignInActivity::class.java))
            finish()
        } else if (resultCode == 401) {
            PreferenceManager.clearsharedpreference(applicationContext)
            startActivity(Intent(this, BeforeLoginActivity::class.java))
            finish()
        } else {
            NimapUtils.showToast(message, this)
        }
    }

    /**
     * On success it prepends a fixed base to the returned path and opens it in the PDF dialog. A
     * null model shows nothing.
     */
    override fun didRecievetrusteecertificatelistener(
        responseCode: Int,
        message: String,
        trusteeCertificateModel: TrusteeCertificateModel?
    ) {

        NimapUIUtlis.unloadProgressDialog()
        trusteeCertificateParser = null
        if (responseCode == 200) {
            if (trusteeCertificateModel != null) {
                loadPDFFragment("https://portal.example"+trusteeCertificateModel.data, "certificate")
            }
        } else if (responseCode == 401) {
            PreferenceManager.clearsharedpreference(applicationContext)
            startActivity(Intent(this, BeforeLoginActivity::class.java))
            finish()
        } else {
            NimapUtils.showToast(message, applicationContext)
        }
    }

    /**
     * Runs only after the same-address box is checked. It keeps states whose stateid equals
     * stateidfromapi as text, ignoring case, so a billing id of 12 matches an entry with stateid
     * "12". A match locks the state by removing its listener and loads that state's cities. No
     * match leaves the state unselected. This callback has no separate 401 handling.
     */
    override fun didReceivedState(
        responseCode: Int,
        message: String,
        dataIndex: Int,
        stateList: ArrayList<StateModel>?,
        totalRecords: Int,
        searchText: String
    ) {
        stateParser = null
        NimapUIUtlis.unloadProgressDialog()
        if (responseCode == 200) {
            if (stateList != null) {
                this.stateList = stateList
                val filteredContactList: List<StateModel>? =
                    stateList.filter { stateidfromapi.toString().equals(it.stateid, ignoreCase = true) }
                if (filteredContactList!!.isNotEmpty()) {
                    isStateSelected = true
                    txtState.text = filteredContactList[0].title.toString()
                    idStateView.setOnClickListener(null)
                    callCityParser(filteredContactList[0].stateid.toString())
                }
                enablebutton()
            }
        } else {
            NimapUtils.showToast(message, applicationContext)
        }
    }

    /**
     * Keeps the entries whose stateid field equals cityidfromapi as text. A match marks the city
     * selected and locks it by removing its click listener.
     */
    override fun didReceivedCity(
        responseCode: Int,
        message: String,
        dataIndex: Int,
        subcategories: ArrayList<CityModel>?,
        totalRecords: Int,
        searchText: String
    ) {
        cityParser = null
        NimapUIUtlis.unloadProgressDialog()
        if (responseCode == 200) {
            if (subcategories != null) {
                this.cityList = subcategories
                val filteredContactList: List<CityModel>? =
                    subcategories.filter { cityidfromapi.toString().equals(it.stateid, ignoreCase = true) }
                if (filteredContactList!!.isNotEmpty()) {
                    isCitySelected = true
                    txtidcity.text = filteredContactList[0].title
                    idCityView.setOnClickListener(null)
                    enablebutton()

                }
                enablebutton()

            }
        } else {
            NimapUtils.showToast(message, applicationContext)
        }
    }


    /**
     * Required by TextWatcher and not used, since only afterTextChanged acts.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    /**
     * Both watched fields share this method. It ignores s and reads the shipping address directly,
     * so in home mode every keystroke in either field re-checks continue.
     */
    override fun afterTextChanged(s: Editable?) {

            // In branch mode empty text does not re-evaluate continue. Every path that clears the
            // address there calls enablebutton itself.
            if (homedelivery || txtidshipping.text.toString().trim().isNotEmpty())

                enablebutton()
    }


    companion object {
        /**
         * Fully qualified class name. It tags progress dialogs and the PDF dialog, and with a "3"
         * or "4" suffix it tags enablebutton's reports.
         */
        private val TAG = DeliveryDetails::class.java.name
    }

}
