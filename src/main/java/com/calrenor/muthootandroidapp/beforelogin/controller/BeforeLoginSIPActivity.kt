/*
 * Collects the inputs for a monthly plan from a customer who is not signed in, and enables a
 * submit view that leads to sign-in once every input is valid. The amount is typed in and checked
 * on the keyboard's done or enter action. Tenure, start date, payment channel, bank name and
 * account type are each filled through a dialog fragment that reports back through a didSelect
 * callback. Each callback clears its dialog reference, sets a boolean flag and re-runs
 * validationforsubmitbutton, which attaches or detaches the submit click handler. The navigation
 * bar fragment and its popup menu route to sign-in, language, policy pages and contact, and open a
 * trustee certificate that TrusteeCertificateParser fetches and a PDF dialog shows.
 */
package com.calrenor.muthootandroidapp.beforelogin.controller

import android.content.Intent
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.PopupMenu
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.afterlogin.model.TrusteeCertificateModel
import com.calrenor.muthootandroidapp.afterlogin.model.TrusteeCertificateParser
import com.calrenor.muthootandroidapp.api.controller.NavigationBarFragment
import com.calrenor.muthootandroidapp.api.controller.PDFViewerFragment
import com.calrenor.muthootandroidapp.api.model.LanguageUtils
import com.calrenor.muthootandroidapp.api.model.NimapBaseModel
import com.calrenor.muthootandroidapp.api.model.NimapUIUtlis
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.api.view.configMedium
import com.calrenor.muthootandroidapp.api.view.config
import com.calrenor.muthootandroidapp.api.view.configAugmontFontIcon
import com.calrenor.muthootandroidapp.api.view.fontforSipAndRefer
import com.calrenor.muthootandroidapp.api.view.configBold
import com.calrenor.muthootandroidapp.api.view.configExtraBold
import com.calrenor.muthootandroidapp.helpsection.controller.ContactActivity
import com.calrenor.muthootandroidapp.helpsection.controller.PolicyActivity
import com.calrenor.muthootandroidapp.languagescreen.controller.LanguageActivity
import com.calrenor.muthootandroidapp.signInScreen.view.SignInActivity
import com.calrenor.muthootandroidapp.sipaccount.controller.SelectAccountTypeFragment
import com.calrenor.muthootandroidapp.sipaccount.model.AccoutProviderModel
import com.calrenor.muthootandroidapp.sipbanknamescreen.controller.SelectBankNameFragment
import com.calrenor.muthootandroidapp.sipbanknamescreen.model.BankNameProvider
import com.calrenor.muthootandroidapp.sippaymentchannel.controller.SelectPaymentChannelFragment
import com.calrenor.muthootandroidapp.sippaymentchannel.model.ChannelProviderModel
import com.calrenor.muthootandroidapp.sipstartdate.controller.SelectPaymentDateFragment
import com.calrenor.muthootandroidapp.sipstartdate.model.DateProviderModel
import com.calrenor.muthootandroidapp.siptenureperiod.controller.SelectTenurePeriodFragment
import com.calrenor.muthootandroidapp.siptenureperiod.model.TenureProviderModel

/**
 * If Customer hasn't signin or signup to the application
 * Customer can do SIP by using this Screen
 * Amount, start date, payment channel, bank name and account type
 * are chosen from picker dialogs opened by tapping their fields
 */
class BeforeLoginSIPActivity : AppCompatActivity(), NavigationBarFragment.NavigationButtonListener,
    NavigationBarFragment.ButtonImageChangeListener,
    SelectTenurePeriodFragment.SelectTenureSelectionListener,
    SelectPaymentChannelFragment.SelectChannelSelectionListener,
    SelectAccountTypeFragment.SelectAccountSelectionListener, View.OnClickListener,
    SelectPaymentDateFragment.SelectDateSelectionListener, PopupMenu.OnMenuItemClickListener,
    SelectBankNameFragment.SelectBankNameSelectionListener,TrusteeCertificateParser.TrusteeCertificateListner {
    /**
     * Tag for every picker dialog, the PDF dialog and the progress dialog shown by this activity.
     */
    private var TAG = BeforeLoginSIPActivity::class.java.simpleName
    private lateinit var navigationBarFragment: NavigationBarFragment
    /**
     * Non-null only while the tenure picker is open: calltenurefragment sets it and
     * didSelectTenurePeriod clears it. The four picker fields below follow the same rule with
     * their own call and didSelect methods.
     */
    private var selectTenurePeriodFragment: SelectTenurePeriodFragment? = null
    private var selectPaymentChannelFragment: SelectPaymentChannelFragment? = null
    private var selectPaymentDateFragment: SelectPaymentDateFragment? = null
    private var selectAccountTypeFragment: SelectAccountTypeFragment? = null
    private var selectBankNameFragment: SelectBankNameFragment? = null
    /**
     * Set to true the first time the matching picker returns a non-null list, and never set back
     * to false in this class. validationforsubmitbutton requires all five flags to be true.
     */
    private var istenureperiodselected: Boolean = false
    private var ischannelselected: Boolean = false
    private var isdateselected: Boolean = false
    private var isaccounttypeselected: Boolean = false
    private var isbanknameselected: Boolean = false
    /**
     * Non-null while a trustee certificate request is in flight, which stops
     * calltrusteecertificate from starting a second request.
     */
    private var trusteeCertificateParser: TrusteeCertificateParser? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_before_login_sipactivity)

        // Nothing is validated at creation, so the error views keep their layout state until the
        // user types an amount or closes a picker.
        loadNavigationBar()
        loadVariable()
        loadClicklistener()
        loadtextchangelistener()
    }

    private fun loadtextchangelistener() {
        // Operator precedence makes the test (event present and key is enter) or action is done,
        // so either a hardware enter or the soft keyboard's done action triggers validation.
        findViewById<EditText>(R.id.txt_inputgold).setOnEditorActionListener { v, actionId, e ->
            if (e != null && e.keyCode == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE) {
                validationforsip()
            }
            // Returning false leaves the action unconsumed, so the system's default handling of
            // done, such as closing the keyboard, still runs.
            return@setOnEditorActionListener false

        }
    }

    /**
     * Checks the amount field alone, shows or hides its error message, stores the outcome in
     * status, and then always hands over to validationforsubmitbutton for the combined check.
     */
    private fun validationforsip() {
        // A blank or lone "." amount is treated as 0, so it reaches the requiredField message
        // instead of being parsed. Both comparisons use the trimmed text, so "
        // " counts as blank.
        var enterddata: Int = if (findViewById<EditText>(R.id.txt_inputgold).text
                .trim().toString() != "." &&
            findViewById<EditText>(R.id.txt_inputgold).text.trim().toString() != ""
        ) {
            // A fractional or out-of-range amount is not a whole multiple of 100.
            findViewById<EditText>(R.id.txt_inputgold).text.trim()
                .toString().toIntOrNull() ?: 1
        } else {
            0

        }

        // Worked cases: "250" leaves 50, so the minimum-amount message shows. "300" passes both
        // tests and hides the error. A blank field becomes 0, which passes this test because 0 %
        // 100 is 0, and then reaches the required-field message below.
        if (enterddata % 100 != 0) {
            findViewById<TextView>(R.id.txt_error).visibility = View.VISIBLE
            findViewById<TextView>(R.id.txt_error).text =
                LanguageUtils.getLanguageString("minAmountForSipShouldBe")
                status = false
        } else if (enterddata == 0) {
            findViewById<TextView>(R.id.txt_error).visibility = View.VISIBLE
            findViewById<TextView>(R.id.txt_error).text =
                LanguageUtils.getLanguageString("requiredField")
            status = false
        } else {
            findViewById<TextView>(R.id.txt_error).visibility = View.GONE
            status = true
        }
        // Submit state is recomputed after every amount check, so a valid amount alone does not
        // enable the button while any picker is still unset.
        validationforsubmitbutton()

    }

    /**
     * status holds the amount-only result from validationforsip. submit holds the combined result
     * that decides whether the submit view is enabled.
     */
    var status = true
    var submit=true
    /**
     * Recomputes submit from the five picker flags and the amount, updates the amount error
     * message, and enables or disables the submit view. It runs after every amount check and after
     * every picker selection that returns a list.
     */
    private fun validationforsubmitbutton() {

       // This chain sets submit to false for the first missing selection. When the amount is
       // valid, the else branch at the end recomputes submit from all five flags anyway, so the
       // outcome does not depend on which flag is false.
       if(!istenureperiodselected){
            submit=false
        }
       else if(!ischannelselected){
            submit=false
        }
       else if(!isdateselected){
            submit=false
        }
        else if(!isbanknameselected){
            submit=false
        }
        else if(!isaccounttypeselected){
            submit=false
        }
        // The amount is parsed the same way as in validationforsip. A blank field or a lone "."
        // gives 0, and text that is not an integer gives 1. For example, "12.5" gives 1 and fails
        // the multiple-of-100 test.
        var enterddata =
            if (findViewById<EditText>(R.id.txt_inputgold).text.trim().toString() != "." && findViewById<EditText>(
                    R.id.txt_inputgold
                ).text.trim().toString() != ""
            ) {
                findViewById<EditText>(R.id.txt_inputgold).text.trim()
                    .toString().toIntOrNull() ?: 1
            } else {
                0
            }

        if (enterddata % 100 != 0) {
            findViewById<TextView>(R.id.txt_error).visibility = View.VISIBLE
            findViewById<TextView>(R.id.txt_error).text =
                LanguageUtils.getLanguageString("minAmountForSipShouldBe")
            submit = false
        } else if (enterddata == 0) {
            findViewById<TextView>(R.id.txt_error).visibility = View.VISIBLE
            findViewById<TextView>(R.id.txt_error).text =
                LanguageUtils.getLanguageString("requiredField")
            submit = false
        } else {
          findViewById<TextView>(R.id.txt_error).visibility = View.GONE
            // With amount "500" and all five flags true, submit is true. If any flag is false, the
            // amount error stays hidden but the button remains disabled.
            submit = istenureperiodselected && ischannelselected && isdateselected &&
                isbanknameselected && isaccounttypeselected
        }
        // Enabling and disabling swap the click listener as well as isEnabled, so a tap on a
        // disabled submit view reaches no handler.
        if(submit){
            enablebutton()
        }
        else {
            disablebutton()
        }
    }

    /**
     * The channel field counts as filled when its text has at least one character; both conditions
     * test the same thing. Otherwise the required-field message appears under it.
     */
    private fun validationforpaymentchannel() {
        if (!findViewById<EditText>(R.id.txt_channelamt).text.toString().isEmpty() &&
            findViewById<EditText>(R.id.txt_channelamt).text.toString() != ""
        ) {
            findViewById<TextView>(R.id.txt_channel).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.txt_channel).visibility = View.VISIBLE
            findViewById<TextView>(R.id.txt_channel).text =
                LanguageUtils.getLanguageString("requiredField")
        }
    }

    /**
     * The tenure field follows the same filled-or-required rule, with its message shown in
     * txt_tenure.
     */
    private fun validationfortenure() {
        if (!findViewById<EditText>(R.id.txt_inputamt).text.toString().isEmpty() &&
            findViewById<EditText>(R.id.txt_inputamt).text.toString() != ""
        ) {
            findViewById<TextView>(R.id.txt_tenure).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.txt_tenure).visibility = View.VISIBLE
            findViewById<TextView>(R.id.txt_tenure).text =
                LanguageUtils.getLanguageString("requiredField")
        }


    }

    /**
     * The start date field follows the same rule, with its message shown in txt_date.
     */
    private fun validationforstartdate() {
        if (!findViewById<EditText>(R.id.txt_dateamt).text.toString().isEmpty() &&
            findViewById<EditText>(R.id.txt_dateamt).text.toString() != ""
        ) {
            findViewById<TextView>(R.id.txt_date).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.txt_date).visibility = View.VISIBLE
            findViewById<TextView>(R.id.txt_date).text =
                LanguageUtils.getLanguageString("requiredField")
        }


    }

    /**
     * The bank name field follows the same rule, with its message shown in txt_bank.
     */
    private fun validationforBankName() {
        if (!findViewById<EditText>(R.id.txt_BankNameamt).text.toString().isEmpty() &&
            findViewById<EditText>(R.id.txt_BankNameamt).text.toString() != ""
        ) {
            findViewById<TextView>(R.id.txt_bank).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.txt_bank).visibility = View.VISIBLE
            findViewById<TextView>(R.id.txt_bank).text =
                LanguageUtils.getLanguageString("requiredField")
        }

    }

    /**
     * The account type field follows the same rule, with its message shown in txt_account.
     */
    private fun validationforAccountType() {
        if (!findViewById<EditText>(R.id.txt_amt).text.toString().isEmpty() &&
            findViewById<EditText>(R.id.txt_amt).text.toString() != ""
        ) {
            findViewById<TextView>(R.id.txt_account).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.txt_account).visibility = View.VISIBLE
            findViewById<TextView>(R.id.txt_account).text =
                LanguageUtils.getLanguageString("requiredField")
        }
    }

    /**
     * Applies font styles to the inputs, labels and icon views from the layout, and sets the
     * localized label of the submit view.
     */
    private fun loadVariable() {
        findViewById<EditText>(R.id.txt_inputamt).configMedium()
        findViewById<EditText>(R.id.txt_dateamt).configMedium()
        findViewById<EditText>(R.id.txt_channelamt).configMedium()
        findViewById<EditText>(R.id.txt_amt).configMedium()
        findViewById<EditText>(R.id.txt_BankNameamt).configMedium()
        findViewById<EditText>(R.id.txt_inputgold).configMedium()
        findViewById<TextView>(R.id.label1).config()
        findViewById<TextView>(R.id.label2).config()
        findViewById<TextView>(R.id.label3).config()
        findViewById<TextView>(R.id.label4).config()
        findViewById<TextView>(R.id.label5).config()
        findViewById<TextView>(R.id.label6).config()
        findViewById<TextView>(R.id.tvDocAttachmentIcon).configAugmontFontIcon()
        findViewById<TextView>(R.id.tvDateAttachmentIcon).configAugmontFontIcon()
        findViewById<TextView>(R.id.tvAmountAttachmentIcon).configAugmontFontIcon()
        findViewById<TextView>(R.id.tvChannelAttachmentIcon).configAugmontFontIcon()
        findViewById<TextView>(R.id.tvBankNameAttachmentIcon).configAugmontFontIcon()
        findViewById<TextView>(R.id.tvIDGoldIcon).fontforSipAndRefer()
        findViewById<TextView>(R.id.tvIDAmtIcon).fontforSipAndRefer()
        findViewById<TextView>(R.id.tvIDDateIcon).configAugmontFontIcon()
        findViewById<TextView>(R.id.tvIDChannelIcon).configAugmontFontIcon()
        findViewById<TextView>(R.id.tvIDAmountIcon).configAugmontFontIcon()
        findViewById<TextView>(R.id.tvIDBankNameIcon).configAugmontFontIcon()
        findViewById<TextView>(R.id.txtbtnsip).configBold()
        // The submit label comes from LanguageUtils, as do the error messages, so it follows the
        // app's chosen language rather than string resources.
        findViewById<TextView>(R.id.txtbtnsip).text = LanguageUtils.getLanguageString("submit")
    }

    /**
     * Removes the click handler and greys the submit view with the unselected background.
     */
    private fun disablebutton() {
        findViewById<TextView>(R.id.txtbtnsip).setOnClickListener(null)
        findViewById<TextView>(R.id.txtbtnsip).isEnabled = false
        findViewById<TextView>(R.id.txtbtnsip).background =
            ContextCompat.getDrawable(applicationContext, R.drawable.round_button_unselected_bg)
    }

    /**
     * Restores this activity as the click handler, so onClick's first branch can run again.
     */
    private fun enablebutton() {
        findViewById<TextView>(R.id.txtbtnsip).setOnClickListener(this)
        findViewById<TextView>(R.id.txtbtnsip).isEnabled = true
        findViewById<TextView>(R.id.txtbtnsip).background =
            ContextCompat.getDrawable(applicationContext, R.drawable.round_button_selected_bg)
    }

    /**
     * Every picker field and the submit view share this activity as their click listener, and
     * onClick tells them apart by the view that was tapped. The submit handler is attached here
     * before any validation has run; validationforsubmitbutton later replaces or removes it.
     */
    private fun loadClicklistener() {
        findViewById<EditText>(R.id.txt_inputamt).setOnClickListener(this)

        findViewById<TextView>(R.id.txtbtnsip).setOnClickListener(this)
        findViewById<EditText>(R.id.txt_dateamt).setOnClickListener(this)
        findViewById<EditText>(R.id.txt_channelamt).setOnClickListener(this)
        findViewById<EditText>(R.id.txt_amt).setOnClickListener(this)
        findViewById<EditText>(R.id.txt_BankNameamt).setOnClickListener(this)
        findViewById<EditText>(R.id.txt_inputgold).setOnFocusChangeListener { v, hasFocus ->
        }
    }

    private fun loadNavigationBar() {
        // All four buttons are requested with a blank title and subtitle. changeMenuButtonImage
        // later hides the left button, the first right button and the subtitle.
        navigationBarFragment = NavigationBarFragment.newInstance(title = "",
            subtitle = "",
            isLeft = true,
            isRightFirst = true,
            isRightSecond = true,
            isRightThird = true)
        // Both listeners are registered before the transaction is committed, so they are in place
        // whenever the fragment calls back.
        navigationBarFragment.setButtonChangeListener(this)
        navigationBarFragment.setListener(this)
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.add(R.id.navigationBar, navigationBarFragment)
        // commit() schedules the transaction, so the fragment's views do not exist yet when
        // onCreate continues.
        fragmentTransaction.commit()
    }

    /**
     * Shows the progress dialog and starts one certificate request. It does nothing if a request
     * is already pending.
     */
    private  fun calltrusteecertificate(){
        if(trusteeCertificateParser==null){
            NimapUIUtlis.loadNimapProgressDialog(this, TAG)
            // The local variable shadows the field and is stored into it before the request
            // starts, so a second menu tap sees a non-null parser.
            var trusteeCertificateParser =TrusteeCertificateParser(this)
            this.trusteeCertificateParser=trusteeCertificateParser
            trusteeCertificateParser.setListner(this)
            // The result arrives in didRecievetrusteecertificatelistener, which dismisses the
            // progress dialog and clears the field so the next request can start.
            trusteeCertificateParser.gettrusteeurl()
        }

    }
    /**
     * Shows the PDF as a dialog without a title bar, styled with ImageDialog.
     */
    private fun loadPDFFragment(fileURL: String, fileName: String) {
        val pdfViewerFragment = PDFViewerFragment.newInstance(fileURL, fileName)
        pdfViewerFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ImageDialog)
        pdfViewerFragment.show(supportFragmentManager, TAG)
    }

    /**
     * Called back by the navigation bar fragment. It colours the title and the two remaining right
     * buttons blue and sets their glyph text from string resources. It hides the left button, the
     * first right button and the subtitle, leaving the sign-in and more buttons.
     */
    override fun changeMenuButtonImage() {
        val navigation_bar: FrameLayout = findViewById(R.id.navigationBar)
        navigation_bar.findViewById<TextView>(R.id.titleTextView)
            .setTextColor(ContextCompat.getColor(applicationContext, R.color.colorBlue))
        navigation_bar.findViewById<TextView>(R.id.rightSecondButton).configExtraBold()
        navigation_bar.findViewById<TextView>(R.id.rightSecondButton)
            .setText(applicationContext.resources.getString(R.string.font_login1))
        navigation_bar.findViewById<TextView>(R.id.rightThirdButton)
            .setText(applicationContext.resources.getString(R.string.font_more))
        navigation_bar.findViewById<TextView>(R.id.rightThirdButton)
            .setTextColor(ContextCompat.getColor(applicationContext, R.color.colorBlue))
        navigation_bar.findViewById<TextView>(R.id.rightSecondButton)
            .setTextColor(ContextCompat.getColor(applicationContext, R.color.colorBlue))
        navigation_bar.findViewById<TextView>(R.id.leftButton).visibility = View.GONE
        navigation_bar.findViewById<TextView>(R.id.rightFirstButton).visibility = View.GONE
        navigation_bar.findViewById<TextView>(R.id.subtitleTextView).visibility = View.GONE
    }

    /**
     * Back starts BeforeLoginActivity explicitly and finishes this one, so the entered form values
     * are discarded.
     */
    override fun onBackPressed() {
        val intent = Intent(this, BeforeLoginActivity::class.java)
        startActivity(intent)
        finish()
    }

    /**
     * changeMenuButtonImage hides the left button; if it is pressed, it behaves exactly like back.
     */
    override fun leftButtonPressed() {
        onBackPressed()
    }

    override fun rightFirstButtonPressed() {
    }

    /**
     * Opens sign-in without the "siplist" extra that the submit path adds.
     */
    override fun rightSecondButtonPressed() {
        val intent = Intent(this, SignInActivity::class.java)
        startActivity(intent)
        finish()
    }

    /**
     * Builds a new popup on each press, themed through the wrapper and anchored to the third right
     * button.
     */
    override fun rightThirdButtonPressed() {
        val wrapper =
            ContextThemeWrapper(this, R.style.BasePopupMenu)

        val popup =
            PopupMenu(wrapper, findViewById<TextView>(R.id.rightThirdButton))
        popup.setOnMenuItemClickListener(this)
        popup.inflate(R.menu.popup_menu)
        // The language item is forced visible; the other items keep the visibility given in the
        // menu resource.
        popup.menu.findItem(R.id.language).isVisible = true
        // log_in gets a title here and again from the "logIn" key below; the later assignment is
        // the one shown.
        popup.menu.findItem(R.id.log_in).title = LanguageUtils.getLanguageString("login")
        popup.menu.findItem(R.id.terms_condition).title =
            LanguageUtils.getLanguageString("termsNConditions")
        popup.menu.findItem(R.id.contact_us).title = LanguageUtils.getLanguageString("contactUs")
        popup.menu.findItem(R.id.id_faqs).title = LanguageUtils.getLanguageString("faq")
        popup.menu.findItem(R.id.privacy_policy).title =
            LanguageUtils.getLanguageString("privacyPolicy")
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
     * Matches the clicked view against each view registered in loadClicklistener. A click from any
     * other view does nothing.
     */
    override fun onClick(view: View?) {
        if (view == findViewById<TextView>(R.id.txtbtnsip)) {
            val intent = Intent(this, SignInActivity::class.java)
            // Only the "siplist" marker is put in the intent; the amount and the picker selections
            // are not passed on.
            intent.putExtra("siplist", "siplist")
            startActivity(intent)
            finish()
        } else if (view == findViewById<EditText>(R.id.txt_inputamt)) {
            calltenurefragment()
        } else if (view == findViewById<EditText>(R.id.txt_dateamt)) {
            calldatefragment()
        } else if (view == findViewById<EditText>(R.id.txt_channelamt)) {
            callchannelfragment()
        } else if (view == findViewById<EditText>(R.id.txt_amt)) {
            callaccountfragment()
        } else if (view == findViewById<EditText>(R.id.txt_BankNameamt)) {
            callBankNamefragment()
        }
    }

    /**
     * The tenure list is built on every tap, but a dialog is shown only when none is open. While
     * the reference is set, further taps are ignored, which prevents a second dialog from
     * stacking.
     */
    private fun calltenurefragment() {
        val tenureProviderModel = TenureProviderModel().getTenure()
        if (selectTenurePeriodFragment == null) {
            selectTenurePeriodFragment =
                SelectTenurePeriodFragment.newInstance(tenureProviderModel, "", "")
            selectTenurePeriodFragment!!.setListener(this)
            selectTenurePeriodFragment!!.setStyle(DialogFragment.STYLE_NORMAL, 0)
            selectTenurePeriodFragment!!.show(supportFragmentManager, TAG)
        }
    }

    /**
     * Same open-once rule for the bank name picker, using its own reference.
     */
    private fun callBankNamefragment() {
        val bankNameProvider = BankNameProvider().getBankName()
        if (selectBankNameFragment == null) {
            selectBankNameFragment =
                SelectBankNameFragment.newInstance(bankNameProvider, "", "")
            selectBankNameFragment!!.setListener(this)
            selectBankNameFragment!!.setStyle(DialogFragment.STYLE_NORMAL, 0)
            selectBankNameFragment!!.show(supportFragmentManager, TAG)
        }
    }

    /**
     * Same open-once rule for the start date picker.
     */
    private fun calldatefragment() {
        val dateProviderModel = DateProviderModel().getDate()
        if (selectPaymentDateFragment == null) {
            selectPaymentDateFragment =
                SelectPaymentDateFragment.newInstance(dateProviderModel, "", "")
            selectPaymentDateFragment!!.setListener(this)
            selectPaymentDateFragment!!.setStyle(DialogFragment.STYLE_NORMAL, 0)
            selectPaymentDateFragment!!.show(supportFragmentManager, TAG)
        }
    }

    /**
     * Same open-once rule for the payment channel picker.
     */
    private fun callchannelfragment() {
        val channelProviderModel = ChannelProviderModel().getChannel()
        if (selectPaymentChannelFragment == null) {
            selectPaymentChannelFragment =
                SelectPaymentChannelFragment.newInstance(channelProviderModel, "", "")
            selectPaymentChannelFragment!!.setListener(this)
            selectPaymentChannelFragment!!.setStyle(DialogFragment.STYLE_NORMAL, 0)
            selectPaymentChannelFragment!!.show(supportFragmentManager, TAG)
        }
    }

    /**
     * Same open-once rule for the account type picker.
     */
    private fun callaccountfragment() {
        val accountProviderModel = AccoutProviderModel().getAccount()
        if (selectAccountTypeFragment == null) {
            selectAccountTypeFragment =
                SelectAccountTypeFragment.newInstance(accountProviderModel, "", "")
            selectAccountTypeFragment!!.setListener(this)
            selectAccountTypeFragment!!.setStyle(DialogFragment.STYLE_NORMAL, 0)
            selectAccountTypeFragment!!.show(supportFragmentManager, TAG)
        }
    }

    /**
     * Items that lead to another main screen finish this activity. The policy and contact items
     * leave it on the back stack, so back returns here with the form intact.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        return when (item!!.itemId) {
            R.id.log_in -> {
                val intent = Intent(this, SignInActivity::class.java)
                startActivity(intent)
                finish()
                true
            }
            R.id.language -> {
                val intentLANG = Intent(this, LanguageActivity::class.java)
                startActivity(intentLANG)
                finish()
                true
            }
            R.id.sip -> {

                // Starting this same activity and finishing the current one gives a fresh, empty
                // form.
                val intentSIP = Intent(this, BeforeLoginSIPActivity::class.java)
                startActivity(intentSIP)
                finish()
                true
            }
            R.id.sip_benefit -> {
                val intent = Intent(this, PolicyActivity::class.java)
                intent.putExtra(
                    applicationContext.resources.getString(R.string.str_type),
                    applicationContext.resources.getString(R.string.str_sip_benefits)
                )
                startActivity(intent)
                true
            }
            R.id.contact_us -> {
                val intent = Intent(this, ContactActivity::class.java)
                startActivity(intent)
                true
            }
            R.id.id_faqs -> {

                val intent = Intent(this, PolicyActivity::class.java)
                intent.putExtra(
                    applicationContext.resources.getString(R.string.str_type),
                    applicationContext.resources.getString(R.string.str_key_faq)
                )
                startActivity(intent)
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

                val intent = Intent(this, PolicyActivity::class.java)
                intent.putExtra(
                    applicationContext.resources.getString(R.string.str_type),
                    applicationContext.resources.getString(R.string.str_privacypolicy)
                )
                startActivity(intent)
                true
            }
            R.id.about_us -> {
                val intent = Intent(this, PolicyActivity::class.java)
                intent.putExtra(
                    applicationContext.resources.getString(R.string.str_type),
                    applicationContext.resources.getString(R.string.str_aboutus)
                )
                startActivity(intent)
                true
            }

            // Returns true at once; the certificate appears later, when the parser calls back.
            R.id.certificate -> {
                calltrusteecertificate()
                true
            }
            else -> false
        }
    }

    /**
     * Always dismisses the progress dialog and clears the parser, whatever the outcome, so another
     * certificate request can start.
     */
    override fun didRecievetrusteecertificatelistener(
        responseCode: Int,
        message: String,
        trusteeCertificateModel: TrusteeCertificateModel?
    ) {
        NimapUIUtlis.unloadProgressDialog()
        trusteeCertificateParser=null
        // A 200 response with a null model shows nothing. Any other code shows the server's
        // message as a toast.
        if(responseCode==200){
            if(trusteeCertificateModel!=null){
                // The model's data is appended to a fixed base address to form the PDF location,
                // which opens with the file name "certificate".
                loadPDFFragment("https://sipportal.example"+trusteeCertificateModel.data,"certificate")
            }
        }else{
            NimapUtils.showToast(message,applicationContext)
        }
    }

    /**
     * A null list means no selection: the flag stays as it was, only the field's required message
     * is refreshed, and submit is not recomputed.
     */
    override fun didSelectTenurePeriod(states: ArrayList<NimapBaseModel>?) {
        selectTenurePeriodFragment = null
        if (states != null) {
            istenureperiodselected = true
            // The returned list is written into the field through NimapUtils.getCommaSeparated,
            // which also makes the field count as filled for validationfortenure.
            findViewById<EditText>(R.id.txt_inputamt).setText(NimapUtils.getCommaSeparated(states))
            validationfortenure()
            validationforsubmitbutton()
        } else {
            validationfortenure()
        }
    }

    /**
     * Same flow as tenure for the payment channel: a non-null list sets ischannelselected and
     * fills txt_channelamt before both validations run.
     */
    override fun didSelectChannel(states: ArrayList<NimapBaseModel>?) {
        selectPaymentChannelFragment = null
        if (states != null) {
            ischannelselected = true
            findViewById<EditText>(R.id.txt_channelamt).setText(NimapUtils.getCommaSeparated(states))
            validationforpaymentchannel()
            validationforsubmitbutton()
        } else {
            validationforpaymentchannel()
        }
    }

    /**
     * Same flow for the account type, filling txt_amt and setting isaccounttypeselected.
     */
    override fun didSelectAccount(states: ArrayList<NimapBaseModel>?) {
        selectAccountTypeFragment = null
        if (states != null) {
            isaccounttypeselected = true
            findViewById<EditText>(R.id.txt_amt).setText(NimapUtils.getCommaSeparated(states))
            validationforAccountType()
            validationforsubmitbutton()
        } else {
            validationforAccountType()
        }
    }

    /**
     * Same flow for the bank name, filling txt_BankNameamt and setting isbanknameselected.
     */
    override fun didSelectBankName(states: ArrayList<NimapBaseModel>?) {
        selectBankNameFragment = null
        if (states != null) {
            isbanknameselected = true
            findViewById<EditText>(R.id.txt_BankNameamt).setText(NimapUtils.getCommaSeparated(states))
            validationforBankName()
            validationforsubmitbutton()
        } else {
            validationforBankName()
        }

    }

    /**
     * Same flow for the start date, filling txt_dateamt and setting isdateselected.
     */
    override fun didSelectDate(states: ArrayList<NimapBaseModel>?) {
        selectPaymentDateFragment = null
        if (states != null) {
            isdateselected = true
            findViewById<EditText>(R.id.txt_dateamt).setText(NimapUtils.getCommaSeparated(states))
            validationforstartdate()
            validationforsubmitbutton()
        } else {
            validationforstartdate()
        }


    }
}
