/*
 * Collects the settings for a monthly gold plan and submits them. The settings are a typed amount
 * plus six choices: tenure, start date, payment channel, account type, bank name and active bank
 * account. Each choice comes from a dialog fragment whose callback stores an id or subtitle, sets
 * a selected flag and calls validationforsubmitbutton, which enables submit only when the amount
 * check and all six flags pass. Submit opens a terms sheet in the shared Dialog, and its
 * create-plan button sends everything through SIPParser, whose reply leads to a web view screen,
 * an alert in the same dialog, PAN verification or a toast. Each network helper sits in a nullable
 * field that is created only when null and cleared in its own callback, so a request cannot be
 * started twice while one is pending. A 401 reply from any of these callbacks clears the stored
 * preferences and moves to BeforeLoginActivity.
 */
package com.calrenor.muthootandroidapp.sip.controller

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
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
import com.calrenor.muthootandroidapp.afterlogin.model.RepeatTransactionModel
import com.calrenor.muthootandroidapp.afterlogin.model.RepeatTransactionParser
import com.calrenor.muthootandroidapp.afterlogin.model.TrusteeCertificateModel
import com.calrenor.muthootandroidapp.afterlogin.model.TrusteeCertificateParser
import com.calrenor.muthootandroidapp.api.controller.NavigationBarFragment
import com.calrenor.muthootandroidapp.api.controller.PDFViewerFragment
import com.calrenor.muthootandroidapp.api.model.LanguageUtils
import com.calrenor.muthootandroidapp.api.model.NimapBaseModel
import com.calrenor.muthootandroidapp.api.model.NimapUIUtlis
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.api.model.PreferenceManager
import com.calrenor.muthootandroidapp.api.view.config
import com.calrenor.muthootandroidapp.api.view.configAugmontFontIcon
import com.calrenor.muthootandroidapp.api.view.configBold
import com.calrenor.muthootandroidapp.api.view.configMedium
import com.calrenor.muthootandroidapp.api.view.fontforSipAndRefer
import com.calrenor.muthootandroidapp.beforelogin.controller.BeforeLoginActivity
import com.calrenor.muthootandroidapp.buygold.model.BuyGoldModel
import com.calrenor.muthootandroidapp.buygold.model.BuyGoldParser
import com.calrenor.muthootandroidapp.coins_jwellery.controller.ViewCartActivity
import com.calrenor.muthootandroidapp.helpsection.controller.ContactActivity
import com.calrenor.muthootandroidapp.helpsection.controller.PolicyActivity
import com.calrenor.muthootandroidapp.pancardverification.controller.PanCardVerification
import com.calrenor.muthootandroidapp.signInScreen.view.SignInActivity
import com.calrenor.muthootandroidapp.sip.model.SIPParser
import com.calrenor.muthootandroidapp.sip.model.SIPParserModel
import com.calrenor.muthootandroidapp.sipActiveBankAccount.Controller.SelectActiveBankFragment
import com.calrenor.muthootandroidapp.sipActiveBankAccount.Model.ActiveBankAccountProvider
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
import kotlinx.android.synthetic.main.activity_sipactivity.*
import kotlinx.android.synthetic.main.cell_terms_and_conditions.*
import kotlinx.android.synthetic.main.sip_dialog_box.img_correct
import kotlinx.android.synthetic.main.sip_dialog_box.tv_close
import java.util.ArrayList

class SIPActivity : MyBaseActivity(), NavigationBarFragment.NavigationButtonListener, NavigationBarFragment.ButtonImageChangeListener, TrusteeCertificateParser.TrusteeCertificateListner, View.OnClickListener, BuyGoldParser.BuyGoldListener, SelectTenurePeriodFragment.SelectTenureSelectionListener, PopupMenu.OnMenuItemClickListener, SelectPaymentChannelFragment.SelectChannelSelectionListener, SelectAccountTypeFragment.SelectAccountSelectionListener, SelectPaymentDateFragment.SelectDateSelectionListener, SelectBankNameFragment.SelectBankNameSelectionListener, SelectActiveBankFragment.SelectActiveBankNameSelectionListener, LogoutParser.LogoutListener, RepeatTransactionParser.RepeatTransactionListener, SIPParser.SIPParserListener, DeleteCartItemParser.DeleteCartItemPListener {

    /**
     * Tenure id, taken from uniqueId of the first tenure item picked in didSelectTenurePeriod and
     * passed as the first argument of sipcard. It stays 0 until a tenure is chosen.
     */
    private var value: Int = 0
    /**
     * Non-null while the tenure picker is open: calltenurefragment opens a new picker only when
     * this is null, and didSelectTenurePeriod sets it back to null. The other picker fields below
     * follow the same rule with their own open and callback methods.
     */
    private var selectTenurePeriodFragment: SelectTenurePeriodFragment? = null
    /**
     * In-flight guard for the trustee certificate request: set in calltrusteecertificate and
     * cleared at the top of its reply callback.
     */
    private var trusteeCertificateParser: TrusteeCertificateParser? = null
    /**
     * In-flight guard for the buy-gold request started from loadview. didReceivedBuyGold clears
     * it.
     */
    private var buyGoldParser: BuyGoldParser? = null
    /**
     * Subtitle of the first payment channel picked. callsubmitsip passes it to sipcard with a
     * non-null assertion.
     */
    private var channel: String? = null
    private var selectPaymentChannelFragment: SelectPaymentChannelFragment? = null
    /**
     * Subtitle of the first account type picked. callsubmitsip passes it to sipcard with a
     * non-null assertion.
     */
    private var accountype: String? = null
    private var selectAccountTypeFragment: SelectAccountTypeFragment? = null
    /**
     * The six selected flags are set to true only inside the did-select callbacks and are never
     * set back to false here. A callback that receives null leaves the flag as it was.
     */
    private var isaccounttypeselected: Boolean = false
    private var selectPaymentDateFragment: SelectPaymentDateFragment? = null
    private var isdateselected: Boolean = false
    /**
     * Start date id, taken from uniqueId of the first date item picked. It is 0 until a date is
     * chosen.
     */
    private var date: Int = 0
    private var selectBankNameFragment: SelectBankNameFragment? = null
    /**
     * Subtitle of the first bank name picked. callsubmitsip passes it to sipcard as the last
     * argument, with a non-null assertion.
     */
    private var bankcode: String? = null
    private var selectActiveBankFragment: SelectActiveBankFragment? = null
    private var isbanknameselected: Boolean = false
    private var istenureperiodselected: Boolean = false
    private var ischannelselected: Boolean = false
    private var isactivebankselected: Boolean = false
    /**
     * In-flight guard for the logout request, which runs only after cart deletion succeeds.
     */
    private var logoutParser: LogoutParser? = null
    /**
     * Active bank account id, taken from uniqueId of the first item picked in
     * didSelectActiveBankName. It is 0 until an account is chosen.
     */
    private var bankId = 0
    /**
     * In-flight guard for the request that fills the gold balance and PAN fields when the screen
     * opens.
     */
    private var repeatTransactionParser: RepeatTransactionParser? = null
    /**
     * In-flight guard for plan submission. While it is non-null, further create-plan taps are
     * ignored, and didReceivedSIP clears it.
     */
    private var sipParser: SIPParser? = null
    /**
     * In-flight guard for cart deletion, the first step of logout from the popup menu.
     */
    private var deleteCartItemParser: DeleteCartItemParser? = null
    private var navigationBarFragment: NavigationBarFragment? = null
    /**
     * One Dialog is reused for both the terms sheet and the alerts from didReceivedSIP, and each
     * setContentView replaces whatever layout it held. It is created in onCreate before loadview
     * so that the non-null assertions in onClick and didReceivedSIP hold.
     */
    var dialog: Dialog? = null
    /**
     * Result of the last validationforsubmitbutton run, which decides whether the submit button is
     * enabled.
     */
    var submit = true
    /**
     * Result of the last validationforsip run. It is written as a side effect and also returned.
     */
    var status = true
    /**
     * Fully qualified class name, used as the tag for the progress dialog and for every fragment
     * shown here.
     */
    private val TAG = SIPActivity::class.java.name

    /**
     * The layout must be set before loadview, because loadview reaches the views through synthetic
     * properties of that layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sipactivity)
        dialog = Dialog(this)
        loadview()
    }

    /**
     * Runs setup in a fixed order: navigation bar, view styling (which ends by disabling submit),
     * the balance/PAN request, the editor listener, the click listeners and finally the buy-gold
     * request. Of the two requests, only the buy-gold one loads the progress dialog.
     */
    private fun loadview() {
        loadNavigationBar()
        loadVariable()
        callrepeattransactionparser()
        loadtextchangelistener()
        // This sets the submit button's click listener again after loadVariable cleared it. The
        // button itself stays disabled through setEnabled(false) until validation enables it.
        loadclclicklistener()
        callBuyParser()
    }

    private fun loadclclicklistener() {
        txt_inputamt.setOnClickListener(this)
        txtbtnsip.setOnClickListener(this)
        txt_date_amt.setOnClickListener(this)
        txt_channel_amt.setOnClickListener(this)
        txt_amtType.setOnClickListener(this)
        txt_BankName_amt.setOnClickListener(this)
        txt_ActiveBankNameamt.setOnClickListener(this)
    }

    /**
     * Shows the progress dialog and starts the buy-gold request only if none is pending.
     * didReceivedBuyGold receives the reply.
     */
    private fun callBuyParser() {
        if (buyGoldParser == null) {
            NimapUIUtlis.loadNimapProgressDialog(this, TAG)
            buyGoldParser = BuyGoldParser(this)
            buyGoldParser?.setListener(this)
            buyGoldParser?.dashboardbuy()
        }
    }

    /**
     * The amount is validated only when Enter or the Done action fires, not on each keystroke.
     * After an edit, the button state stays as it was until one of those actions or a picker
     * callback runs validation again.
     */
    private fun loadtextchangelistener() {
        // The && binds tighter than ||, so this fires on any non-null Enter key event or on
        // IME_ACTION_DONE. Returning false leaves the event unconsumed, so the editor's default
        // action still runs.
        txt_inputgold.setOnEditorActionListener { view, actionId, event ->
            if (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE) {
                validationforsubmitbutton()
            }
            false
        }
    }

    /**
     * Checks the typed amount, shows or hides txt_golderror, and stores the outcome in status as
     * well as returning it. Passing requires a whole number that is a non-zero multiple of 100.
     */
    private fun validationforsip(): Boolean {

        val number = txt_inputgold.text.toString().trim()
        var check = 0
        // An empty or lone "." entry counts as 0. Any other text goes through toIntOrNull, and
        // text that is not a whole number counts as -1, which fails the remainder check. This
        // local value shadows the tenure field of the same name.
        val value = if (number.trim() == "." || number.trim() == "") {
            check
        } else {
            number.toIntOrNull() ?: -1
        }
        // Kotlin's remainder keeps the sign of the dividend. So 500 gives 0 and passes on, 250
        // gives 50 and fails, and the -1 used for non-numbers gives -1 and fails the same way.
        val f = value % 100
        // The remainder test must come first. Zero leaves remainder 0, so an empty entry (value 0)
        // passes this test and gets the requiredField message from the next branch instead.
        if (f != 0) {
            txt_golderror.visibility = View.VISIBLE
            txt_golderror.text = LanguageUtils.getLanguageString("minAmountForSipShouldBe")
            status = false
        } else if (value == 0) {
            txt_golderror.visibility = View.VISIBLE
            txt_golderror.text = LanguageUtils.getLanguageString("requiredField")
            status = false
        } else {
            txt_golderror.visibility = View.GONE
            status = true
        }
        return status
    }

    /**
     * All seven conditions must hold: a valid amount, then the tenure, channel, date, active bank,
     * bank name and account type flags. The first one that fails sets submit to false. Calling
     * validationforsip here also refreshes the amount error label each time a picker returns.
     */
    private fun validationforsubmitbutton() {
        if (!validationforsip()) {
            submit = false
        } else if (!istenureperiodselected) {
            submit = false
        } else if (!ischannelselected) {
            submit = false
        } else if (!isdateselected) {
            submit = false
        } else if (!isactivebankselected) {
            submit = false
        } else if (!isbanknameselected) {
            submit = false
        } else if (!isaccounttypeselected) {
            submit = false
        } else
            submit = true

        // Applies the result to the button. enablebutton also attaches this activity as the click
        // listener, so onClick's submit branch can run.
        if (submit)
            enablebutton()
        else
            disablebutton()
    }

    /**
     * Applies fonts and localized labels to the screen's views, then disables submit so the screen
     * opens with it off.
     */
    private fun loadVariable() {
        txtlabelgold.configMedium()
        txtlabelpurity.configMedium()
        txt_date_amt.configMedium()
        txt_channel_amt.configMedium()
        txt_amtType.configMedium()
        txt_BankName_amt.configMedium()
        txt_ActiveBankNameamt.configMedium()
        txtlabelgoldbalance.configMedium()
        txt_inputPAN.configMedium()
        txt_label1.config()
        txt_label2.config()
        txt_label3.config()
        txt_label4.config()
        txt_label5.config()
        txt_label6.config()
        txtlabelgoldrate.configBold()
        txtlabelgoldbalance.config()
        txtbtnsip.configBold()

        // Icon glyph views get the icon-font styling. The gold and amount icons use
        // fontforSipAndRefer instead.
        tvDocAttachmentIcon.configAugmontFontIcon()
        tv_DateAttachmentIcon.configAugmontFontIcon()
        tv_AmountAttachmentIcon.configAugmontFontIcon()
        tv_ChannelAttachmentIcon.configAugmontFontIcon()
        tvActiveBankNameAttachmentIcon.configAugmontFontIcon()
        tv_BankNameAttachmentIcon.configAugmontFontIcon()
        tvIDPANIcon.configAugmontFontIcon()

        txt_inputgold.configMedium()
        txt_inputamt.configMedium()

        tvIDGoldIcon.fontforSipAndRefer()
        tvIDAmtIcon.fontforSipAndRefer()
        tv_IDDateIcon.configAugmontFontIcon()
        tv_IDChannelIcon.configAugmontFontIcon()
        tv_IDAmountIcon.configAugmontFontIcon()
        tv_IDBankNameIcon.configAugmontFontIcon()
        tvIDActiveBankNameIcon.configAugmontFontIcon()
        txtbtnsip.text = LanguageUtils.getLanguageString("submit")
        txtlabelgoldbalance.text = LanguageUtils.getLanguageString("goldBalance")
        txtlabelgold.text = LanguageUtils.getLanguageString("gold")
        // The purity label is a localized word followed by a fixed 99.9% value.
        txtlabelpurity.text = (LanguageUtils.getLanguageString("purity") + ": " + "99.9%")
        disablebutton()
    }

    /**
     * Creates the navigation bar fragment and puts it in the navigationBar container. This
     * activity handles both its button presses and its changeMenuButtonImage callback.
     */
    private fun loadNavigationBar() {
        val navigationBarFragment = NavigationBarFragment.newInstance("", "", true, true, true, true)
        this.navigationBarFragment = navigationBarFragment
        // Both listeners are attached before the fragment is added, so the callbacks have a target
        // once the transaction commits.
        navigationBarFragment.setButtonChangeListener(this)
        navigationBarFragment.setListener(this)
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.add(R.id.navigationBar, navigationBarFragment)
        fragmentTransaction.commit()
    }


    /**
     * Starts the trustee certificate request only if none is pending. The reply comes to
     * didRecievetrusteecertificatelistener.
     */
    private fun calltrusteecertificate() {
        if (trusteeCertificateParser == null) {
            NimapUIUtlis.loadNimapProgressDialog(this, TAG)
            trusteeCertificateParser = TrusteeCertificateParser(this)
            trusteeCertificateParser?.setListner(this)
            trusteeCertificateParser?.gettrusteeurl()
        }
    }

    /**
     * Shows the document in PDFViewerFragment as a dialog with no title, styled with
     * R.style.ImageDialog.
     */
    private fun loadPDFFragment(fileURL: String, fileName: String) {
        val pdfViewerFragment = PDFViewerFragment.newInstance(fileURL, fileName)
        pdfViewerFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ImageDialog)
        pdfViewerFragment.show(supportFragmentManager, TAG)
    }

    /**
     * Disables submit in three ways: it detaches the click listener, turns off enabled and
     * switches to the unselected background.
     */
    private fun disablebutton() {
        txtbtnsip.setOnClickListener(null)
        txtbtnsip.setEnabled(false)
        txtbtnsip.setBackground(ContextCompat.getDrawable(applicationContext, R.drawable.round_button_unselected_bg))
    }

    /**
     * Undoes disablebutton, so the onClick branch for txtbtnsip can run again.
     */
    private fun enablebutton() {
        txtbtnsip.setOnClickListener(this)
        txtbtnsip.setEnabled(true)
        txtbtnsip.setBackground(ContextCompat.getDrawable(applicationContext, R.drawable.round_button_selected_bg))
    }

    /**
     * Called back by the navigation bar fragment. It finds the bar's views by id inside the
     * navigationBar container, casts them, and sets the title, the cart and more icons and the
     * back glyph, all in the blue colour.
     */
    override fun changeMenuButtonImage() {
        val titleTextView = navigationBar.findViewById(R.id.titleTextView) as TextView

        titleTextView.text = LanguageUtils.getLanguageString("monthlyPlan")
        titleTextView.setTextColor(ContextCompat.getColor(applicationContext, R.color.colorBlue))

        val rightThirdButton = navigationBar.findViewById(R.id.rightThirdButton) as TextView
        rightThirdButton.configAugmontFontIcon()
        rightThirdButton.text = applicationContext.resources.getString(R.string.font_more)
        rightThirdButton.setTextColor(ContextCompat.getColor(applicationContext, R.color.colorBlue))
        rightThirdButton.setTextColor(ContextCompat.getColor(applicationContext, R.color.colorBlue))

        val rightSecondButton = navigationBar.findViewById(R.id.rightSecondButton) as TextView
        rightSecondButton.configAugmontFontIcon()
        rightSecondButton.text = applicationContext.resources.getString(R.string.font_carticon)
        rightSecondButton.setTextColor(ContextCompat.getColor(applicationContext, R.color.colorBlue))

        val backwardButton = navigationBar.findViewById(R.id.leftButton) as TextView
        backwardButton.text = applicationContext.getString(R.string.font_backward_1)
        backwardButton.setTextColor(ContextCompat.getColor(applicationContext, R.color.colorBlue))

        // Tapping the logo goes to AfterLoginActivity and closes this screen, just like back.
        val imageViewLogo = navigationBar.findViewById(R.id.titleimageViewLogo) as ImageView
        imageViewLogo.setOnClickListener {
            startActivity(Intent(this, AfterLoginActivity::class.java))
            finish()
        }

        val leftbtn = navigationBar.findViewById(R.id.leftButton) as TextView
        leftbtn.visibility = View.VISIBLE

        // The first right button is hidden here, which is why rightFirstButtonPressed does
        // nothing.
        val rightthird = navigationBar.findViewById(R.id.rightFirstButton) as TextView
        rightthird.visibility = View.GONE
        val lableMoneyTV = navigationBar.findViewById(R.id.subtitleTextView) as TextView
        lableMoneyTV.visibility = View.GONE

    }

    /**
     * Sends the bar's left button through onBackPressed, so it behaves like the overridden back
     * key.
     */
    override fun leftButtonPressed() {
        onBackPressed()
    }

    /**
     * Left empty because changeMenuButtonImage hides this button.
     */
    override fun rightFirstButtonPressed() {

    }

    /**
     * The cart icon opens ViewCartActivity without finishing this screen.
     */
    override fun rightSecondButtonPressed() {
        startActivity(Intent(this, ViewCartActivity::class.java))
    }

    /**
     * Builds the more menu anchored to rightThirdButton, with R.style.BasePopupMenu applied
     * through a theme wrapper. Every title comes from LanguageUtils, and onMenuItemClick handles
     * the taps.
     */
    override fun rightThirdButtonPressed() {
        val contextThemeWrapper = ContextThemeWrapper(this, R.style.BasePopupMenu)
        val popup = PopupMenu(contextThemeWrapper, findViewById<TextView>(R.id.rightThirdButton))
        popup.setOnMenuItemClickListener(this)
        popup.inflate(R.menu.popup_menu)
        // Log in is hidden and log out is shown, because the user is already signed in on this
        // screen.
        popup.menu.findItem(R.id.log_in).setVisible(false)
        popup.menu.findItem(R.id.log_out).setVisible(true)
        popup.menu.findItem(R.id.log_in).setTitle(LanguageUtils.getLanguageString("login"))
        popup.menu.findItem(R.id.terms_condition).setTitle(LanguageUtils.getLanguageString("termsNConditions"))
        popup.menu.findItem(R.id.contact_us).setTitle(LanguageUtils.getLanguageString("contactUs"))
        popup.menu.findItem(R.id.id_faqs).setTitle(LanguageUtils.getLanguageString("faq"))
        popup.menu.findItem(R.id.privacy_policy).setTitle(LanguageUtils.getLanguageString("privacyPolicy"))
        popup.menu.findItem(R.id.about_us).setTitle(LanguageUtils.getLanguageString("aboutUsF"))
        popup.menu.findItem(R.id.certificate).setTitle(LanguageUtils.getLanguageString("trusteeCertificate"))
        popup.menu.findItem(R.id.log_out).setTitle(LanguageUtils.getLanguageString("logOut"))
        popup.menu.findItem(R.id.log_in).setTitle(LanguageUtils.getLanguageString("logIn"))
        popup.menu.findItem(R.id.language).setTitle(LanguageUtils.getLanguageString("language"))
        popup.menu.findItem(R.id.sip).setTitle(LanguageUtils.getLanguageString("monthlyPlan"))
        popup.menu.findItem(R.id.sip_benefit).setTitle(LanguageUtils.getLanguageString("benefits"))
        popup.show()
    }

    /**
     * Replaces the default back behaviour without calling super. It always starts
     * AfterLoginActivity and finishes this screen.
     */
    override fun onBackPressed() {
        startActivity(Intent(this, AfterLoginActivity::class.java))
        finish()
    }

    /**
     * Clears the pending request and the progress dialog before acting on the response code.
     */
    override fun didRecievetrusteecertificatelistener(responseCode: Int, message: String, trusteeCertificateModel: TrusteeCertificateModel?) {
        NimapUIUtlis.unloadProgressDialog()
        trusteeCertificateParser = null
        when (responseCode) {
            200 -> {
                // On 200 with a model, the model's data is appended to a fixed base address and
                // opened under the name certificate. A null model on 200 does nothing.
                trusteeCertificateModel?.let { loadPDFFragment("https://goldvault.example" + trusteeCertificateModel?.data, "certificate") }
            }
            // 401 clears the stored preferences and sends the user to BeforeLoginActivity, closing
            // this screen.
            401 -> {
                PreferenceManager.clearsharedpreference(applicationContext)
                startActivity(Intent(this, BeforeLoginActivity::class.java))
                finish()
            }
            else -> {
                NimapUtils.showToast(message, applicationContext)
            }
        }
    }


    /**
     * The when compares the clicked view with each synthetic view property. Submit opens the terms
     * sheet, and the six picker fields each open their own dialog fragment.
     */
    override fun onClick(p0: View?) {
        when (p0) {
            txtbtnsip -> {
                // The terms sheet is rebuilt in the shared dialog on every submit tap, because
                // didReceivedSIP may have swapped its layout for the alert layout.
                dialog!!.setContentView(R.layout.cell_terms_and_conditions)
                dialog!!.setCanceledOnTouchOutside(false)
                dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                dialog!!.txt_tnc1.text = LanguageUtils.getLanguageString("sipTnCOne")
                dialog!!.txt_tnc2.text = LanguageUtils.getLanguageString("sipTnCTwo")
                dialog!!.txt_tnc3.text = LanguageUtils.getLanguageString("sipTnCThree")
                dialog!!.txt_tnc4.text = LanguageUtils.getLanguageString("sipTnCFour")
                dialog!!.txt_tnc5.text = LanguageUtils.getLanguageString("sipTnCFive")
                dialog!!.txt_tnc6.text = LanguageUtils.getLanguageString("sipTnCSix")
                dialog!!.txt_tnc7.text = LanguageUtils.getLanguageString("sipTnCSeven")
                dialog!!.txt_tnc8.text = LanguageUtils.getLanguageString("sipTnCEight")
                dialog!!.txt_tnc9.text = LanguageUtils.getLanguageString("sipTnCNine")
                dialog!!.txt_tnc10.text = LanguageUtils.getLanguageString("sipTnCTen")
                dialog!!.txt_tnc11.text = LanguageUtils.getLanguageString("sipTnCEleven")
                dialog!!.txt_tnc12.text = LanguageUtils.getLanguageString("sipTnCTwelve")
                dialog!!.txt_tnc13.text = LanguageUtils.getLanguageString("sipTnCThirteen")
                dialog!!.txt_tnc14.text = LanguageUtils.getLanguageString("sipTnCFourteen")
                dialog!!.txt_tnc15.text = LanguageUtils.getLanguageString("sipTnCFifteen")
                dialog!!.txt_tnc16.text = LanguageUtils.getLanguageString("sipTnCSixteen")
                dialog!!.txt_tnc17.text = LanguageUtils.getLanguageString("sipTnCSeventeen")
                dialog!!.txt_tnc18.text = LanguageUtils.getLanguageString("sipTnCEighteen")
                dialog!!.txt_credit.text = LanguageUtils.getLanguageString("sipTnCsiOnCreditCards")
                dialog!!.txt_debit.text = LanguageUtils.getLanguageString("sipTnCsiOnDebitCards")
                dialog!!.txt_emandate.text = LanguageUtils.getLanguageString("sipTnCeMandate")
                dialog!!.tv_creditterms.text = LanguageUtils.getLanguageString("sipTnCgstCredit")
                dialog!!.tv_debitterms.text = LanguageUtils.getLanguageString("sipTnCgstDebit")
                dialog!!.tv_emandateterms.text = LanguageUtils.getLanguageString("sipTnCeMandateRate")

                dialog!!.txt_tnc1.configMedium()
                dialog!!.txt_tnc2.configMedium()
                dialog!!.txt_tnc3.configMedium()
                dialog!!.txt_tnc4.configMedium()
                dialog!!.txt_tnc5.configMedium()
                dialog!!.txt_tnc6.configMedium()
                dialog!!.txt_tnc7.configMedium()
                dialog!!.txt_tnc8.configMedium()
                dialog!!.txt_tnc9.configMedium()
                dialog!!.txt_tnc10.configMedium()
                dialog!!.txt_tnc11.configMedium()
                dialog!!.txt_tnc12.configMedium()
                dialog!!.txt_tnc13.configMedium()
                dialog!!.txt_tnc14.configMedium()
                dialog!!.txt_tnc15.configMedium()
                dialog!!.txt_tnc16.configMedium()
                dialog!!.txt_tnc17.configMedium()
                dialog!!.txt_tnc18.configMedium()

                dialog!!.title.configBold()
                dialog!!.txt_checkbox.configMedium()
                // Create-plan starts greyed out with no click listener. Only the checkbox listener
                // below can attach callsubmitsip to it.
                dialog!!.tv_createplan.background = ContextCompat.getDrawable(applicationContext, R.drawable.round_button_unselected_bg)
                dialog!!.tv_createplan.setOnClickListener(null)

                // The create-plan button only becomes active once the terms are accepted
                dialog!!.label_checkbox.setOnCheckedChangeListener { buttoView, isChecked ->
                    if (isChecked) {
                        dialog!!.tv_createplan.background = ContextCompat.getDrawable(applicationContext, R.drawable.round_button_selected_bg)
                        dialog!!.tv_createplan.setOnClickListener { callsubmitsip() }
                    } else {
                        dialog!!.tv_createplan.background = ContextCompat.getDrawable(applicationContext, R.drawable.round_button_unselected_bg)
                        dialog!!.tv_createplan.setOnClickListener(null)
                    }
                }
                // Closing only dismisses the dialog. The form's entries and the enabled submit
                // button are kept.
                dialog!!.img_close.setOnClickListener {
                    dialog!!.dismiss()
                }
                dialog!!.show()

            }
            // txt_inputamt is the tenure field here, not the typed amount, which is txt_inputgold.
            txt_inputamt -> {
                calltenurefragment()
            }
            txt_date_amt -> {
                calldatefragment()
            }
            txt_channel_amt -> {
                callchannelfragment()
            }
            txt_amtType -> {
                callaccountfragment()
            }
            txt_BankName_amt -> {
                callBankNamefragment()
            }
            txt_ActiveBankNameamt -> {
                callActiveBankfragment()
            }
        }
    }

    /**
     * Builds the bank name list from BankNameProvider on every tap. The picker opens only when
     * none is showing, and didSelectBankName clears the field so it can open again.
     */
    private fun callBankNamefragment() {
        val bankNames = BankNameProvider().bankName
        if (selectBankNameFragment == null) {
            selectBankNameFragment = SelectBankNameFragment.newInstance(bankNames, "", "")
            selectBankNameFragment?.setListener(this)
            selectBankNameFragment?.setStyle(DialogFragment.STYLE_NORMAL, 0)
            selectBankNameFragment?.show(supportFragmentManager, TAG)
        }
    }

    /**
     * Builds the start date list on every tap and opens the date picker only when none is showing.
     * didSelectDate clears the field again.
     */
    private fun calldatefragment() {
        val paymentDates = DateProviderModel().date
        if (selectPaymentDateFragment == null) {
            selectPaymentDateFragment = SelectPaymentDateFragment.newInstance(paymentDates, "", "")
            selectPaymentDateFragment?.setListener(this)
            selectPaymentDateFragment?.setStyle(DialogFragment.STYLE_NORMAL, 0)
            selectPaymentDateFragment?.show(supportFragmentManager, TAG)
        }
    }

    /**
     * Builds the channel list on every tap and opens the channel picker only when none is showing.
     * didSelectChannel clears the field again.
     */
    private fun callchannelfragment() {
        val paymentChannels = ChannelProviderModel().channel
        if (selectPaymentChannelFragment == null) {
            selectPaymentChannelFragment = SelectPaymentChannelFragment.newInstance(paymentChannels, "", "")
            selectPaymentChannelFragment?.setListener(this)
            selectPaymentChannelFragment?.setStyle(DialogFragment.STYLE_NORMAL, 0)
            selectPaymentChannelFragment?.show(supportFragmentManager, TAG)
        }
    }

    /**
     * Builds the active bank account list on every tap and opens the picker only when none is
     * showing. didSelectActiveBankName clears the field again.
     */
    private fun callActiveBankfragment() {
        val activeBankAccount = ActiveBankAccountProvider().activeBankName
        if (selectActiveBankFragment == null) {
            selectActiveBankFragment = SelectActiveBankFragment.newInstance(activeBankAccount, "", "")
            selectActiveBankFragment?.setListener(this)
            selectActiveBankFragment?.setStyle(DialogFragment.STYLE_NORMAL, 0)
            selectActiveBankFragment?.show(supportFragmentManager, TAG)
        }
    }

    /**
     * Builds the account type list on every tap and opens the picker only when none is showing.
     * didSelectAccount clears the field again.
     */
    private fun callaccountfragment() {
        val accounts = AccoutProviderModel().account
        if (selectAccountTypeFragment == null) {
            selectAccountTypeFragment = SelectAccountTypeFragment.newInstance(accounts, "", "")
            selectAccountTypeFragment?.setListener(this)
            selectAccountTypeFragment?.setStyle(DialogFragment.STYLE_NORMAL, 0)
            selectAccountTypeFragment?.show(supportFragmentManager, TAG)
        }
    }

    /**
     * Builds the tenure list on every tap and opens the tenure picker only when none is showing.
     * didSelectTenurePeriod clears the field again.
     */
    private fun calltenurefragment() {
        val tenures = TenureProviderModel().tenure
        if (selectTenurePeriodFragment == null) {
            selectTenurePeriodFragment = SelectTenurePeriodFragment.newInstance(tenures, "", "")
            selectTenurePeriodFragment?.setListener(this)
            selectTenurePeriodFragment?.setStyle(DialogFragment.STYLE_NORMAL, 0)
            selectTenurePeriodFragment?.show(supportFragmentManager, TAG)
        }
    }

    /**
     * Runs from create-plan after the terms are accepted. It does nothing while a submission is
     * pending.
     */
    private fun callsubmitsip() {
        if (sipParser == null) {
            // The amount is checked again because it can be edited after submit was enabled,
            // without pressing Done. If it fails, the terms sheet closes and submit is disabled.
            if (!validationforsip()) {
                dialog?.dismiss()
                disablebutton()
                return
            }
            // toInt cannot throw here. Passing validationforsip means toIntOrNull returned a
            // non-zero multiple of 100, for example 1000.
            val AmounttoInvest = txt_inputgold.text.toString().trim().toInt()
            NimapUIUtlis.loadNimapProgressDialog(this, TAG)
            sipParser = SIPParser(this)
            sipParser?.setListener(this)
            // Argument order: tenure id, amount, active bank id, start date id, channel, account
            // type, bank code. didReceivedSIP gets the reply.
            sipParser?.sipcard(value, AmounttoInvest, bankId, date, channel!!, accountype!!, bankcode!!)
        }
    }

    /**
     * Returns true for each menu item it handles and false for any other id. The policy items all
     * open PolicyActivity, with a str_type extra naming the page.
     */
    override fun onMenuItemClick(p0: MenuItem?): Boolean {
        when (p0!!.itemId) {
            R.id.about_us -> {
                val intent = Intent(this, PolicyActivity::class.java)
                intent.putExtra(applicationContext.resources.getString(R.string.str_type), applicationContext.resources.getString(R.string.str_aboutus))
                startActivity(intent)
                return true
            }
            R.id.certificate -> {
                calltrusteecertificate()
                return true
            }
            R.id.contact_us -> {
                startActivity(Intent(this, ContactActivity::class.java))
                return true
            }
            R.id.id_faqs -> {
                val intent = Intent(this, PolicyActivity::class.java)
                intent.putExtra(applicationContext.resources.getString(R.string.str_type), applicationContext.resources.getString(R.string.str_key_faq))
                startActivity(intent)
                return true
            }
            R.id.log_in -> {
                startActivity(Intent(this, SignInActivity::class.java))
                finish()
                return true
            }
            // Logout happens in two steps: cart deletion first, then the logout request from
            // didReceivedDeleteCartItemP when deletion succeeds.
            R.id.log_out -> {
                deleteCartItems()
                return true
            }
            R.id.privacy_policy -> {
                val intent = Intent(this, PolicyActivity::class.java)
                intent.putExtra(applicationContext.resources.getString(R.string.str_type), applicationContext.resources.getString(R.string.str_privacypolicy))
                startActivity(intent)
                return true
            }
            R.id.sip_benefit -> {

                val intent = Intent(this, PolicyActivity::class.java)
                intent.putExtra(applicationContext.resources.getString(R.string.str_type), applicationContext.resources.getString(R.string.str_sip_benefits))
                startActivity(intent)
                return true
            }
            R.id.terms_condition -> {
                val intent = Intent(this, PolicyActivity::class.java)
                intent.putExtra(applicationContext.resources.getString(R.string.str_type), applicationContext.resources.getString(R.string.str_terms_conditions))
                startActivity(intent)
                return true
            }
            else -> return false
        }
    }

    /**
     * Loads the progress dialog and starts cart deletion only if none is pending.
     */
    private fun deleteCartItems() {
        if (deleteCartItemParser == null) {
            NimapUIUtlis.loadNimapProgressDialog(this, TAG)
            deleteCartItemParser = DeleteCartItemParser(this)
            deleteCartItemParser?.setListener(this)
            deleteCartItemParser?.DeleteCartItem()
        }
    }

    /**
     * Called only after cart deletion returns 200. The progress dialog is loaded again here, and
     * didReceivedLogout unloads it.
     */
    private fun logout() {
        if (logoutParser == null) {
            NimapUIUtlis.loadNimapProgressDialog(this, TAG)
            logoutParser = LogoutParser(this)
            logoutParser?.setListener(this)
            logoutParser?.logoutMethod()
        }
    }

    /**
     * Clears the pending logout request and the progress dialog, then acts on the code.
     */
    override fun didReceivedLogout(resultCode: Int, message: String, updatedMess: String, logOutModel: LogOutModel?) {
        logoutParser = null
        NimapUIUtlis.unloadProgressDialog()
        when (resultCode) {
            200 -> {
                // The toast prefers the localized text for msgkey. It falls back to updatedMess
                // when the model or its key is null.
                if (logOutModel != null) {
                    if (logOutModel.msgkey != null) {
                        NimapUtils.showToast(LanguageUtils.getLanguageString(logOutModel.msgkey.toString()), applicationContext)
                    } else {
                        NimapUtils.showToast(updatedMess, this)
                    }
                } else {
                    NimapUtils.showToast(updatedMess, this)
                }
                // After a successful logout, stored preferences are cleared and the user goes to
                // SignInActivity. A 401 goes to BeforeLoginActivity instead.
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
                NimapUtils.showToast(message, this)
            }
        }
    }

    /**
     * On 200 the progress dialog is left up, because logout continues the flow. The 401 and other
     * branches unload it here.
     */
    override fun didReceivedDeleteCartItemP(resultCode: Int, message: String, updatedMess: String) {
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
                NimapUtils.showToast(message, this)
            }
        }
    }

    /**
     * The picker returns null when nothing was chosen. Then only the error label is refreshed, and
     * the selected flag keeps its earlier value.
     */
    override fun didSelectTenurePeriod(states: ArrayList<NimapBaseModel>?) {
        selectTenurePeriodFragment = null
        // All chosen items are shown comma-separated, but only the first item's uniqueId is kept,
        // so the list must hold at least one item.
        if (states != null) {
            istenureperiodselected = true
            txt_inputamt.setText(NimapUtils.getCommaSeparated(states))
            value = states.get(0).uniqueId
            validationfortenure()
            validationforsubmitbutton()

        } else {
            validationfortenure()
        }
    }

    /**
     * Clears the pending submission and the progress dialog before branching on the code.
     */
    override fun didReceivedSIP(resultCode: Int, message: String, sipParserModel: SIPParserModel?) {
        sipParser = null
        NimapUIUtlis.unloadProgressDialog()
        when (resultCode) {
            200 -> {
                // On success the model's data goes to SipWebViewLoadActivity under the key data.
                // The terms sheet is dismissed and this screen finishes.
                val intent = Intent(this, SipWebViewLoadActivity::class.java)
                intent.putExtra("data", sipParserModel!!.data)
                startActivity(intent)
                dialog?.dismiss()
                finish()
            }
            401 -> {
                PreferenceManager.clearsharedpreference(applicationContext)
                dialog?.dismiss()
                startActivity(Intent(this, BeforeLoginActivity::class.java))
                finish()
            }
            else -> {
                // A failure of type sip becomes an alert in the shared dialog. Other failure types
                // go to PAN verification or a toast.
                if (sipParserModel!!.type.equals("sip")) {
                    if (sipParserModel!!.value1 != null && sipParserModel!!.value2 != null) {
                        // Both placeholders are filled in, matching case exactly. For example,
                        // "Need {{0}} or {{1}}" with value1 100 and value2 500 becomes "Need 100
                        // or 500".
                        val fullyModifiedMessage = message.replace("{{0}}", sipParserModel!!.value1.toString(), false).replace("{{1}}", sipParserModel!!.value2.toString(), false)
                        dialog!!.setContentView(R.layout.sip_dialog_box)
                        dialog!!.setCanceledOnTouchOutside(false)
                        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                        dialog!!.img_correct.setImageResource(R.drawable.alert)
                        dialog!!.tv_close.text = fullyModifiedMessage
                        dialog!!.img_close.setOnClickListener { dialog!!.dismiss() }
                        dialog!!.show()
                    } else if (sipParserModel!!.value1 != null) {
                        val sipModifiedmessage = message.replace("{{0}}", sipParserModel!!.value1.toString(), false)
                        dialog!!.setContentView(R.layout.sip_dialog_box)
                        dialog!!.setCanceledOnTouchOutside(false)
                        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                        dialog!!.img_correct.setImageResource(R.drawable.alert)
                        dialog!!.tv_close.text = sipModifiedmessage
                        dialog!!.img_close.setOnClickListener { dialog!!.dismiss() }
                        dialog!!.show()
                    } else {
                        dialog!!.setContentView(R.layout.sip_dialog_box)
                        dialog!!.setCanceledOnTouchOutside(false)
                        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                        dialog!!.img_correct.setImageResource(R.drawable.alert)
                        dialog!!.tv_close.text = message
                        dialog!!.img_close.setOnClickListener { dialog!!.dismiss() }
                        dialog!!.show()
                    }
                } else if (sipParserModel!!.type.equals("sipPanlimit")) {
                    val intent = Intent(this, PanCardVerification::class.java)
                    intent.putExtra("value", 1)
                    startActivity(intent)
                } else {
                    NimapUtils.showToast(message, applicationContext)

                }
            }
        }

    }

    /**
     * The buy-gold reply is used only to close the progress dialog and to handle a 401. The model
     * is not read on success.
     */
    override fun didReceivedBuyGold(resultCode: Int, message: String, buyGoldModel: BuyGoldModel?) {
        buyGoldParser = null
        NimapUIUtlis.unloadProgressDialog()
        when (resultCode) {
            200 -> {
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
     * Shows the chosen channels and keeps the first one's subtitle for sipcard. A null list only
     * refreshes the error label.
     */
    override fun didSelectChannel(states: ArrayList<NimapBaseModel>?) {
        selectPaymentChannelFragment = null
        if (states != null) {
            ischannelselected = true
            txt_channel_amt.setText(NimapUtils.getCommaSeparated(states))
            channel = states!!.get(0).subtitle
            validationforpaymentchannel()
            validationforsubmitbutton()
        } else {
            validationforpaymentchannel()
        }
    }

    /**
     * Shows the chosen account types and keeps the first one's subtitle for sipcard. A null list
     * only refreshes the error label.
     */
    override fun didSelectAccount(states: ArrayList<NimapBaseModel>?) {
        selectAccountTypeFragment = null
        if (states != null) {
            isaccounttypeselected = true
            txt_amtType.setText(NimapUtils.getCommaSeparated(states))
            accountype = states!!.get(0).subtitle
            validationforAccountType()
            validationforsubmitbutton()
        } else {
            validationforAccountType()
        }
    }

    /**
     * Starts the request without loading a progress dialog. didReceiveTransaction fills in the
     * balance and PAN.
     */
    private fun callrepeattransactionparser() {
        if (repeatTransactionParser == null) {
            repeatTransactionParser = RepeatTransactionParser(this)
            repeatTransactionParser?.setListener(this)
            repeatTransactionParser?.repeattransaction()
        }
    }

    /**
     * Shows the chosen bank names and keeps the first one's subtitle as bankcode. A null list only
     * refreshes the error label.
     */
    override fun didSelectBankName(states: ArrayList<NimapBaseModel>?) {
        selectBankNameFragment = null
        if (states != null) {
            isbanknameselected = true
            txt_BankName_amt.setText(NimapUtils.getCommaSeparated(states))
            bankcode = states!!.get(0).subtitle
            validationforBankName()
            validationforsubmitbutton()
        } else {
            validationforBankName()
        }

    }

    /**
     * Shows the chosen dates and keeps the first one's uniqueId as date. A null list only
     * refreshes the error label.
     */
    override fun didSelectDate(states: ArrayList<NimapBaseModel>?) {
        selectPaymentDateFragment = null
        if (states != null) {
            isdateselected = true
            txt_date_amt.setText(NimapUtils.getCommaSeparated(states))
            date = states.get(0).uniqueId
            validationforstartdate()
            validationforsubmitbutton()

        } else {
            validationforstartdate()
        }

    }

    /**
     * This formats the text with getCommasSeparated, unlike the other pickers, and keeps the first
     * item's uniqueId as bankId.
     */
    override fun didSelectActiveBankName(states: ArrayList<NimapBaseModel>?) {
        selectActiveBankFragment = null
        if (states != null) {
            isactivebankselected = true
            txt_ActiveBankNameamt.setText(NimapUtils.getCommasSeparated(states))
            bankId = states.get(0).uniqueId
            validationforactivebank()
            validationforsubmitbutton()
        } else {
            validationforactivebank()
        }
    }

    /**
     * The six field checks work from the text shown in the field, not from the selected flag.
     * Empty text shows requiredField, and any text hides the error label.
     */
    private fun validationforpaymentchannel() {
        val s = txt_channel_amt.text.toString()
        if (!s.isEmpty()) {
            txt_channelerror.visibility = View.GONE
        } else {
            txt_channelerror.visibility = View.VISIBLE
            txt_channelerror.text = LanguageUtils.getLanguageString("requiredField")
        }
    }

    private fun validationforactivebank() {
        val s = txt_ActiveBankNameamt.text.toString()
        if (!s.isEmpty()) {
            txt_activebankerror.visibility = View.GONE
        } else {
            txt_activebankerror.visibility = View.VISIBLE
            txt_activebankerror.text = LanguageUtils.getLanguageString("requiredField")
        }
    }

    private fun validationfortenure() {
        val s = txt_inputamt.text.toString()
        if (!s.isEmpty()) {
            txt_tenureerror.visibility = View.GONE
        } else {
            txt_tenureerror.visibility = View.VISIBLE
            txt_tenureerror.text = LanguageUtils.getLanguageString("requiredField")
        }
    }

    private fun validationforstartdate() {
        val s = txt_date_amt.text.toString()
        if (!s.isEmpty()) {
            txt_dateerror.visibility = View.GONE
        } else {
            txt_dateerror.visibility = View.VISIBLE
            txt_dateerror.text = LanguageUtils.getLanguageString("requiredField")
        }
    }

    private fun validationforBankName() {
        val s = txt_BankName_amt.text.toString()
        if (!s.isEmpty()) {
            txt_bankerror.visibility = View.GONE
        } else {
            txt_bankerror.visibility = View.VISIBLE
            txt_bankerror.text = LanguageUtils.getLanguageString("requiredField")
        }
    }

    private fun validationforAccountType() {
        val s = txt_amtType.text.toString()
        if (!s.isEmpty()) {
            txt_accounterror.visibility = View.GONE
        } else {
            txt_accounterror.visibility = View.VISIBLE
            txt_accounterror.text = LanguageUtils.getLanguageString("requiredField")
        }
    }

    /**
     * Only a 200 with a model changes the screen. Every other code, including 401, just clears the
     * guard and the progress dialog.
     */
    override fun didReceiveTransaction(responseCode: Int, message: String, repeatTransactionModel: RepeatTransactionModel?) {
        repeatTransactionParser = null
        NimapUIUtlis.unloadProgressDialog()
        when (responseCode) {
            200 -> {
                if (repeatTransactionModel != null) {
                    // toString turns a null balance or PAN into the text "null", which is then
                    // shown in the view.
                    txtlabelgoldrate.text = repeatTransactionModel?.goldbalance.toString()
                    txt_inputPAN.setText(repeatTransactionModel?.panNumber.toString())
                }
            }
        }
    }

    private fun openMethod() {}

}
