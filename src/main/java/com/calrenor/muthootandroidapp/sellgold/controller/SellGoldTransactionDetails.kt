/*
 * Shows the details of a completed gold sale that arrive in the launching intent, and lets the
 * user fetch its receipt PDF, open the overflow menu, pick a language, go to the cart or log out.
 * onCreate inflates the layout, and loadView then styles the text views, adds the navigation bar,
 * wires the click listeners, applies the localized labels and finally fills the fields from the
 * intent's CompleteOrderModel. Each network action goes through a parser object kept in a nullable
 * field. The field is created on request and set back to null in the matching callback, so a
 * second request cannot start while one is still pending. In every callback, 200 is handled as
 * success, and 401 clears the stored preferences and opens BeforeLoginActivity.
 */
package com.calrenor.muthootandroidapp.sellgold.controller

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.text.Html
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.afterlogin.controller.MyBaseActivity
import com.calrenor.muthootandroidapp.afterlogin.model.DeleteCartItemParser
import com.calrenor.muthootandroidapp.afterlogin.model.LogOutModel
import com.calrenor.muthootandroidapp.afterlogin.model.LogoutParser
import com.calrenor.muthootandroidapp.afterlogin.model.PDFLinkGeneratorParser
import com.calrenor.muthootandroidapp.afterlogin.model.PDFModel
import com.calrenor.muthootandroidapp.afterlogin.model.TrusteeCertificateModel
import com.calrenor.muthootandroidapp.afterlogin.model.TrusteeCertificateParser
import com.calrenor.muthootandroidapp.api.controller.NavigationBarFragment
import com.calrenor.muthootandroidapp.api.controller.PDFViewerFragment
import com.calrenor.muthootandroidapp.api.model.LanguageUtils
import com.calrenor.muthootandroidapp.api.model.NimapBaseModel
import com.calrenor.muthootandroidapp.api.model.NimapUIUtlis
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.api.model.PermissionUtils
import com.calrenor.muthootandroidapp.api.model.PreferenceManager
import com.calrenor.muthootandroidapp.api.view.config
import com.calrenor.muthootandroidapp.api.view.configAugmontFontIcon
import com.calrenor.muthootandroidapp.api.view.configBold
import com.calrenor.muthootandroidapp.beforelogin.controller.BeforeLoginActivity
import com.calrenor.muthootandroidapp.coins_jwellery.controller.ViewCartActivity
import com.calrenor.muthootandroidapp.helpsection.controller.ContactActivity
import com.calrenor.muthootandroidapp.helpsection.controller.PolicyActivity
import com.calrenor.muthootandroidapp.languagescreen.controller.LanguageListBottomUpDialogFragment
import com.calrenor.muthootandroidapp.languagescreen.model.LanguageProviderModel
import com.calrenor.muthootandroidapp.sellgold.model.CompleteOrderModel
import com.calrenor.muthootandroidapp.signInScreen.view.SignInActivity
import com.calrenor.muthootandroidapp.sip.controller.SIPActivity

import java.io.File
import java.io.FileOutputStream
import java.net.URL
import java.text.SimpleDateFormat
import java.util.TimeZone

/**
 * Implements the navigation, click, permission-setting, popup-menu, language-selection and parser
 * listener interfaces, so each helper object created below can report back to this activity once
 * it has been given this activity as its listener.
 */
class SellGoldTransactionDetails : MyBaseActivity(), NavigationBarFragment.NavigationButtonListener, View.OnClickListener,
    NavigationBarFragment.ButtonImageChangeListener, PermissionUtils.SettingListener , PDFLinkGeneratorParser.PDFLinkTokenGeneratorListner,
    PopupMenu.OnMenuItemClickListener, LanguageListBottomUpDialogFragment.LanguageSelectionListener ,
    LogoutParser.LogoutListener , TrusteeCertificateParser.TrusteeCertificateListner ,
    DeleteCartItemParser.DeleteCartItemPListener{

    /**
     * Assigned in loadNavigationBar, which runs from onCreate through loadView, so it is set
     * before any navigation callback can arrive.
     */
    private lateinit var navigationBarFragment: NavigationBarFragment
    /**
     * Filled by loadViewfromApi from the intent extra. It stays null when the extra is absent, and
     * then callpdf receives a null id.
     */
    private var completeOrderModel: CompleteOrderModel? = null
    private var isLanguageSelected=false
    /**
     * Non-null only while a receipt-link request is pending. callpdf starts no new request while
     * it is set, and didReceivedPDFLinkTokenGenerator clears it.
     */
    private var pdfLinkGeneratorParser : PDFLinkGeneratorParser?=null
    /**
     * Holds the open language sheet. loadLanguageFragment shows a new sheet only while this is
     * null, and didSelectLanguage clears it again.
     */
    private var LanguageFragment: LanguageListBottomUpDialogFragment? = null
    /**
     * Guards the logout request in the same way: set in logout and cleared at the start of
     * didReceivedLogout.
     */
    private var logoutParser: LogoutParser? = null
    /**
     * Guards the cart-clearing request: set in deleteCartItems and cleared at the start of
     * didReceivedDeleteCartItemP.
     */
    private var deleteCartItemParser: DeleteCartItemParser? = null
    /**
     * Receipt job link built in the PDF-link callback. download passes this field, not its own
     * link argument, to the viewer, so the field must be set before download runs.
     */
    private var url = ""
    /**
     * Non-null while a trustee certificate request is pending. It is cleared in
     * didRecievetrusteecertificatelistener.
     */
    private var trusteeCertificateParser: TrusteeCertificateParser?=null

    companion object {
        /**
         * Serves as the log tag and as the tag under which the language sheet and the PDF viewer
         * dialogs are added to the fragment manager.
         */
        private val TAG = SellGoldTransactionDetails::class.java.name
    }

    /**
     * The content view must be set before loadView, because every findViewById below resolves
     * against this layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.calrenor.muthootandroidapp.R.layout.fragment_selltranscationdetails)
        loadView()
    }

    /**
     * Order matters here. Fonts are configured first, then texts and visibility, then
     * initialize_lang writes localized labels over several of the same views, and loadViewfromApi
     * runs last, so the order values are written after all labels.
     */
    private fun loadView() {
        configBold(findViewById(com.calrenor.muthootandroidapp.R.id.txtlabeltransactiondetails))
        config(findViewById(com.calrenor.muthootandroidapp.R.id.txtlabeltransactionid))
        config(findViewById(com.calrenor.muthootandroidapp.R.id.txtlabeltransactionamt))

        configBold(findViewById(com.calrenor.muthootandroidapp.R.id.txttransactionid))
        configBold(findViewById(com.calrenor.muthootandroidapp.R.id.txttransactionamt))

        config(findViewById(com.calrenor.muthootandroidapp.R.id.txtlabeltransactiondate))
        config(findViewById(com.calrenor.muthootandroidapp.R.id.txtlabeltransactiontime))
        config(findViewById(com.calrenor.muthootandroidapp.R.id.txtlabelbalancepayable))

        configBold(findViewById(com.calrenor.muthootandroidapp.R.id.txtbalancepayable))
        configBold(findViewById(com.calrenor.muthootandroidapp.R.id.txttransactiondate))
        configBold(findViewById(com.calrenor.muthootandroidapp.R.id.txttransactiontime))

        config(findViewById(com.calrenor.muthootandroidapp.R.id.textlabel_transacetion1))
        config(findViewById(com.calrenor.muthootandroidapp.R.id.textlabel_transacetion2))
        config(findViewById(com.calrenor.muthootandroidapp.R.id.textlabel_transacetion3))
        config(findViewById(com.calrenor.muthootandroidapp.R.id.textlabel_transacetion4))
        configBold(findViewById(com.calrenor.muthootandroidapp.R.id.textlabel_transacetion6))
        configBold(findViewById(com.calrenor.muthootandroidapp.R.id.textViewdownloadpdf))
        configBold(findViewById(com.calrenor.muthootandroidapp.R.id.transactionmsg1))
        config(findViewById(com.calrenor.muthootandroidapp.R.id.transactionmsg2))

        (findViewById(com.calrenor.muthootandroidapp.R.id.textlabel_transacetion1) as TextView).text = applicationContext.resources.getString(com.calrenor.muthootandroidapp.R.string.label_transaction12)
        (findViewById(com.calrenor.muthootandroidapp.R.id.textlabel_transacetion2) as TextView).visibility = View.GONE
        (findViewById(com.calrenor.muthootandroidapp.R.id.textlabel_transacetion3) as TextView).visibility = View.VISIBLE
        (findViewById(com.calrenor.muthootandroidapp.R.id.textlabel_transacetion3) as TextView).text = LanguageUtils.getLanguageString("youCanViewtheInvoice")
        (findViewById(com.calrenor.muthootandroidapp.R.id.textlabel_transacetion4) as TextView).visibility = View.GONE
        // Html.fromHtml with a mode flag exists only from API 24 (N), so older devices use the
        // one-argument form. The texts set here on transactionmsg1 and transactionmsg2, and the
        // one set just above on textlabel_transacetion1, are replaced with plain strings when
        // initialize_lang runs afterwards.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            (findViewById(com.calrenor.muthootandroidapp.R.id.transactionmsg1) as TextView).text = Html.fromHtml(applicationContext.resources.getString(com.calrenor.muthootandroidapp.R.string.str_transactionmsg1), Html.FROM_HTML_MODE_COMPACT)
            (findViewById(com.calrenor.muthootandroidapp.R.id.transactionmsg2) as TextView).text = Html.fromHtml(applicationContext.resources.getString(com.calrenor.muthootandroidapp.R.string.str_transactionmsg2), Html.FROM_HTML_MODE_COMPACT)
        } else {
            (findViewById(com.calrenor.muthootandroidapp.R.id.transactionmsg1) as TextView).text = Html.fromHtml(applicationContext.resources.getString(com.calrenor.muthootandroidapp.R.string.str_transactionmsg1))
            (findViewById(com.calrenor.muthootandroidapp.R.id.transactionmsg2) as TextView).text = Html.fromHtml(applicationContext.resources.getString(com.calrenor.muthootandroidapp.R.string.str_transactionmsg2))
        }

        // tvLabelGSTReg later gets the select-language caption in initialize_lang, and
        // txt_inputgstregistered is where didSelectLanguage writes the chosen languages.
        config(findViewById(com.calrenor.muthootandroidapp.R.id.tvLabelGSTReg))
        configBold(findViewById(com.calrenor.muthootandroidapp.R.id.txt_inputgstregistered))
        configAugmontFontIcon(findViewById(com.calrenor.muthootandroidapp.R.id.tvIDLanguageIcon))

        // The navigation bar is added before the click listeners and texts are set. Its own views
        // are styled later through changeMenuButtonImage.
        loadNavigationBar()
        loadclicklistener()
        initialize_lang()
        loadViewfromApi()
    }

    /**
     * Every label is looked up through LanguageUtils when this runs, so the screen shows the
     * language that is current at creation. transactionmsg2 is built from four looked-up strings
     * joined by single spaces.
     */
    private fun initialize_lang(){
        (findViewById(com.calrenor.muthootandroidapp.R.id.txtlabeltransactiondetails) as TextView).text = LanguageUtils.getLanguageString("transactionDetails")
        (findViewById(com.calrenor.muthootandroidapp.R.id.txtlabeltransactionid) as TextView).text = LanguageUtils.getLanguageString("transactionDetails")
        (findViewById(com.calrenor.muthootandroidapp.R.id.txtlabeltransactionid) as TextView).text = LanguageUtils.getLanguageString("transactionID")
        (findViewById(com.calrenor.muthootandroidapp.R.id.txtlabeltransactionamt) as TextView).text = LanguageUtils.getLanguageString("transactionAmount")
        (findViewById(com.calrenor.muthootandroidapp.R.id.txtlabelbalancepayable) as TextView).text = LanguageUtils.getLanguageString("balancePayable")
        (findViewById(com.calrenor.muthootandroidapp.R.id.txtlabeltransactiontime) as TextView).text = LanguageUtils.getLanguageString("transactionTime")
        (findViewById(com.calrenor.muthootandroidapp.R.id.txtlabeltransactiondate) as TextView).text = LanguageUtils.getLanguageString("transactionDate")
        (findViewById(com.calrenor.muthootandroidapp.R.id.transactionmsg1) as TextView).text = LanguageUtils.getLanguageString("transactionInProcessLabel")
        (findViewById(com.calrenor.muthootandroidapp.R.id.transactionmsg2) as TextView).text = LanguageUtils.getLanguageString("transactionInProcess")+" "+
                LanguageUtils.getLanguageString("eSwanaMailId")+" "+LanguageUtils.getLanguageString("orReachUsAt")+" "+
                LanguageUtils.getLanguageString("contactNumber")
        (findViewById(com.calrenor.muthootandroidapp.R.id.textlabel_transacetion1) as TextView).text = LanguageUtils.getLanguageString("downloadTheAdvanceReceiptHere")
        (findViewById(com.calrenor.muthootandroidapp.R.id.textlabel_transacetion6) as TextView).text = LanguageUtils.getLanguageString("passwordPolicy")
        (findViewById(com.calrenor.muthootandroidapp.R.id.tvLabelGSTReg) as TextView).text = LanguageUtils.getLanguageString("selectLanguage")
        (findViewById(com.calrenor.muthootandroidapp.R.id.textViewdownloadpdf) as TextView).text = LanguageUtils.getLanguageString("downloadPDF")

    }

    /**
     * Does nothing when the intent lacks the extra, so the layout's default texts stay in place.
     * The model's string fields can hold a real null or the literal text "null", and both are
     * checked before a value is shown. Either case shows the str_novalue placeholder.
     */
    private fun loadViewfromApi() {
        if (intent.hasExtra(applicationContext.resources.getString(com.calrenor.muthootandroidapp.R.string.intent_send))) {
            // The extra is read with the same resource-string key that serves as the intent key.
            // The !! uses below require a CompleteOrderModel to be stored under that key.
            completeOrderModel = intent.getParcelableExtra(applicationContext.resources.getString(com.calrenor.muthootandroidapp.R.string.intent_send))
            // The transaction id is shown only when it is neither null nor the text "null". Both
            // of the other cases fall through to the placeholder.
            if ("null" != completeOrderModel!!.transactionid) {
                if (completeOrderModel!!.transactionid != null) {
                    if ("null" != completeOrderModel!!.transactionid!!) {
                        (findViewById(com.calrenor.muthootandroidapp.R.id.txttransactionid) as TextView).text = completeOrderModel!!.transactionid!!
                    } else {
                        (findViewById(com.calrenor.muthootandroidapp.R.id.txttransactionid) as TextView).text = applicationContext.resources.getString(com.calrenor.muthootandroidapp.R.string.str_novalue)
                    }
                } else {
                    (findViewById(com.calrenor.muthootandroidapp.R.id.txttransactionid) as TextView).text = applicationContext.resources.getString(com.calrenor.muthootandroidapp.R.string.str_novalue)
                }
            } else {
                (findViewById(com.calrenor.muthootandroidapp.R.id.txttransactionid) as TextView).text = applicationContext.resources.getString(com.calrenor.muthootandroidapp.R.string.str_novalue)
            }

            // Passes the raw date string to the show helper before any parsing, for tracing.
            NimapUtils.show(TAG, completeOrderModel!!.transactiondate)
            // When the date is the text "null", both the date and the time get the placeholder.
            // Any other value, a real null included, goes to the else branch and is handled by the
            // try block.
            if ("null" == completeOrderModel!!.transactiondate) {
                if (completeOrderModel!!.transactiondate != null) {
                    (findViewById(com.calrenor.muthootandroidapp.R.id.txttransactiondate) as TextView).text = applicationContext.resources.getString(com.calrenor.muthootandroidapp.R.string.str_novalue)
                    (findViewById(com.calrenor.muthootandroidapp.R.id.txttransactiontime) as TextView).text = applicationContext.resources.getString(com.calrenor.muthootandroidapp.R.string.str_novalue)
                }
            } else {
                // Any exception inside this block shows the placeholder for both date and time.
                // That covers a failed pattern parse and failures in the two utility conversions.
                try {
                // The input must match an ISO-style timestamp with milliseconds. The quoted 'Z' is
                // matched as a literal character, not read as a zone, so the parse is set to UTC.
                // The output keeps only day/month/year, in IST like the time below.
                val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                inputFormat.timeZone = TimeZone.getTimeZone("UTC")
                val outputFormat = SimpleDateFormat("dd/MM/yyyy")
                // The day can move across midnight. For example, 20:15 UTC plus the 5 hours 30
                // minutes of Asia/Kolkata gives 01:45, so the next calendar day is shown.
                outputFormat.timeZone = TimeZone.getTimeZone("Asia/Kolkata")
                val inputDateStr = completeOrderModel!!.transactiondate
                // A string that does not match the pattern throws ParseException, and the catch
                // below shows the placeholder instead.
                val date = inputFormat.parse(inputDateStr)
                val outputDateStr = outputFormat.format(date)
                // The time text comes from a separate path through convertMongoDate and
                // converttimetoIST, not from the two formatters above. Whatever string
                // converttimetoIST returns is shown unchanged.
                val receiveDate = NimapUtils.convertMongoDate(completeOrderModel!!.transactiondate)
                NimapUtils.show(TAG, receiveDate)
                val time = NimapUtils.converttimetoIST(receiveDate)
                NimapUtils.show(TAG, time)
                (findViewById(com.calrenor.muthootandroidapp.R.id.txttransactiondate) as TextView).text = outputDateStr
                (findViewById(com.calrenor.muthootandroidapp.R.id.txttransactiontime) as TextView).text = time
                } catch (e: Exception) {
                    (findViewById(com.calrenor.muthootandroidapp.R.id.txttransactiondate) as TextView).text = applicationContext.resources.getString(com.calrenor.muthootandroidapp.R.string.str_novalue)
                    (findViewById(com.calrenor.muthootandroidapp.R.id.txttransactiontime) as TextView).text = applicationContext.resources.getString(com.calrenor.muthootandroidapp.R.string.str_novalue)
                }
            }

            // The in-process messages are hidden when a real transaction id is present, and shown
            // when the id is null or the text "null". This mirrors the id checks above.
            if ("null" != completeOrderModel!!.transactionid) {
                if (completeOrderModel!!.transactionid != null) {
                    if ("null" != completeOrderModel!!.transactionid!!) {
                        (findViewById(com.calrenor.muthootandroidapp.R.id.transactionmsg1) as TextView).visibility = View.GONE
                        (findViewById(com.calrenor.muthootandroidapp.R.id.transactionmsg2) as TextView).visibility = View.GONE
                    } else {
                        (findViewById(com.calrenor.muthootandroidapp.R.id.transactionmsg1) as TextView).visibility = View.VISIBLE
                        (findViewById(com.calrenor.muthootandroidapp.R.id.transactionmsg2) as TextView).visibility = View.VISIBLE
                    }
                } else {
                    (findViewById(com.calrenor.muthootandroidapp.R.id.transactionmsg1) as TextView).visibility = View.VISIBLE
                    (findViewById(com.calrenor.muthootandroidapp.R.id.transactionmsg2) as TextView).visibility = View.VISIBLE
                }
            } else {
                (findViewById(com.calrenor.muthootandroidapp.R.id.transactionmsg1) as TextView).visibility = View.VISIBLE
                (findViewById(com.calrenor.muthootandroidapp.R.id.transactionmsg2) as TextView).visibility = View.VISIBLE
            }

            if ("null" == completeOrderModel!!.transactionAmount) {
                completeOrderModel!!.transactionAmount
            }

            if ("null" == completeOrderModel!!.balancepayable) {
                if (completeOrderModel!!.balancepayable == null) {
                    return
                }
            }
            // each field shows its own value from the order model
            (findViewById(com.calrenor.muthootandroidapp.R.id.txtbalancepayable) as TextView).text = if ("null" == completeOrderModel!!.balancepayable) applicationContext.resources.getString(com.calrenor.muthootandroidapp.R.string.str_novalue) else LanguageUtils.getLanguageString("re") + completeOrderModel!!.balancepayable
            (findViewById(com.calrenor.muthootandroidapp.R.id.txttransactionamt) as TextView).text = LanguageUtils.getLanguageString("re") + completeOrderModel!!.transactionAmount
        }
    }

    /**
     * Both views route to onClick, which tells them apart by comparing the clicked view.
     */
    private fun loadclicklistener() {
        (findViewById(com.calrenor.muthootandroidapp.R.id.textViewdownloadpdf) as TextView).setOnClickListener(this)
        (findViewById(com.calrenor.muthootandroidapp.R.id.idLanguageView) as RelativeLayout).setOnClickListener(this)
    }

    private fun loadNavigationBar() {
        // The button-change and navigation listeners are registered before the fragment is added,
        // so its first callbacks already reach this activity.
        navigationBarFragment = NavigationBarFragment.newInstance("", "", true, true, true, true)
        navigationBarFragment.setButtonChangeListener(this)
        navigationBarFragment.setListener(this)
        // Begin the transaction
        val ft = supportFragmentManager.beginTransaction()
        // Add the navigation bar to its container
        ft.add(com.calrenor.muthootandroidapp.R.id.navigationBar, navigationBarFragment)
        // Complete the changes added above
        ft.commit()
    }

    private fun loadLanguageFragment(){
        // The language list comes from a new LanguageProviderModel each time and is handed to the
        // sheet as its choices.
        val language = LanguageProviderModel().language
        if (LanguageFragment == null) {
            LanguageFragment = LanguageListBottomUpDialogFragment.newInstance(language)
            LanguageFragment!!.setListener(this)
            // A theme id of 0 with STYLE_NORMAL lets DialogFragment choose its default theme for
            // that style.
            LanguageFragment!!.setStyle(DialogFragment.STYLE_NORMAL, 0)
            LanguageFragment!!.show(supportFragmentManager, TAG)
        }
    }

    /**
     * Called by the navigation fragment through the listener set in loadNavigationBar. It reaches
     * the bar's views through the navigationBar container, so it only works once the fragment's
     * view is attached there. It sets the localized title, the cart glyph, the more glyph and the
     * back glyph in blue, and hides the first right button and the subtitle.
     */
    override fun changeMenuButtonImage() {
        (findViewById(com.calrenor.muthootandroidapp.R.id.navigationBar) as FrameLayout).findViewById<TextView>(com.calrenor.muthootandroidapp.R.id.titleTextView).text =
            LanguageUtils.getLanguageString("sells")
        findViewById<FrameLayout>(com.calrenor.muthootandroidapp.R.id.navigationBar).findViewById<TextView>(com.calrenor.muthootandroidapp.R.id.titleTextView)
            .setTextColor(ContextCompat.getColor(applicationContext, com.calrenor.muthootandroidapp.R.color.colorBlue))
        configAugmontFontIcon((findViewById(com.calrenor.muthootandroidapp.R.id.navigationBar) as FrameLayout).findViewById<TextView>(com.calrenor.muthootandroidapp.R.id.rightThirdButton))
        (findViewById(com.calrenor.muthootandroidapp.R.id.navigationBar) as FrameLayout).findViewById<TextView>(com.calrenor.muthootandroidapp.R.id.rightThirdButton).text =
            applicationContext.resources.getString(com.calrenor.muthootandroidapp.R.string.font_more)
        findViewById<FrameLayout>(com.calrenor.muthootandroidapp.R.id.navigationBar).findViewById<TextView>(com.calrenor.muthootandroidapp.R.id.rightThirdButton)
            .setTextColor(ContextCompat.getColor(applicationContext, com.calrenor.muthootandroidapp.R.color.colorBlue))
        findViewById<FrameLayout>(com.calrenor.muthootandroidapp.R.id.navigationBar).findViewById<TextView>(com.calrenor.muthootandroidapp.R.id.rightThirdButton)
            .setTextColor(ContextCompat.getColor(applicationContext, com.calrenor.muthootandroidapp.R.color.colorBlue))
        configAugmontFontIcon(findViewById<FrameLayout>(com.calrenor.muthootandroidapp.R.id.navigationBar).findViewById<TextView>(com.calrenor.muthootandroidapp.R.id.rightSecondButton))
        findViewById<FrameLayout>(com.calrenor.muthootandroidapp.R.id.navigationBar).findViewById<TextView>(com.calrenor.muthootandroidapp.R.id.rightSecondButton).text =
            applicationContext.resources.getString(com.calrenor.muthootandroidapp.R.string.font_carticon)
        findViewById<FrameLayout>(com.calrenor.muthootandroidapp.R.id.navigationBar).findViewById<TextView>(com.calrenor.muthootandroidapp.R.id.rightSecondButton)
            .setTextColor(ContextCompat.getColor(applicationContext, com.calrenor.muthootandroidapp.R.color.colorBlue))
        findViewById<FrameLayout>(com.calrenor.muthootandroidapp.R.id.navigationBar).findViewById<TextView>(com.calrenor.muthootandroidapp.R.id.leftButton).text =
            applicationContext.getString(com.calrenor.muthootandroidapp.R.string.font_backward_1)
        findViewById<FrameLayout>(com.calrenor.muthootandroidapp.R.id.navigationBar).findViewById<TextView>(com.calrenor.muthootandroidapp.R.id.leftButton)
            .setTextColor(ContextCompat.getColor(applicationContext, com.calrenor.muthootandroidapp.R.color.colorBlue))
        (findViewById(com.calrenor.muthootandroidapp.R.id.navigationBar) as FrameLayout).findViewById<TextView>(com.calrenor.muthootandroidapp.R.id.leftButton).visibility =
            View.VISIBLE
        (findViewById(com.calrenor.muthootandroidapp.R.id.navigationBar) as FrameLayout).findViewById<TextView>(com.calrenor.muthootandroidapp.R.id.rightFirstButton).visibility =
            View.GONE
        (findViewById(com.calrenor.muthootandroidapp.R.id.navigationBar) as FrameLayout).findViewById<TextView>(com.calrenor.muthootandroidapp.R.id.subtitleTextView).visibility =
            View.GONE
    }

    /**
     * Goes through the onBackPressed override, so the back button in the bar also leads to
     * SellGoldActivity.
     */
    override fun leftButtonPressed() {
        onBackPressed()

    }

    /**
     * Required by PermissionUtils.SettingListener. This screen takes no action.
     */
    override fun openSettingActivity() {

    }

    /**
     * Opens the cart on top of this screen without finishing it, so back returns here.
     */
    override fun rightSecondButtonPressed() {
        val intent = Intent(this, ViewCartActivity::class.java)
        startActivity(intent)

    }

    /**
     * This button is hidden in changeMenuButtonImage, so no action is attached.
     */
    override fun rightFirstButtonPressed() {

    }

    /**
     * The ContextThemeWrapper applies BasePopupMenu styling to a popup anchored at the third right
     * button. log_in is hidden and log_out is shown. All titles are looked up again each time the
     * menu opens, so they follow the current language. Selections arrive in onMenuItemClick.
     */
    override fun rightThirdButtonPressed() {
        val wrapper = ContextThemeWrapper(this, com.calrenor.muthootandroidapp.R.style.BasePopupMenu)
        val popup = PopupMenu(wrapper, findViewById(com.calrenor.muthootandroidapp.R.id.rightThirdButton))
        popup.setOnMenuItemClickListener(this)
        popup.inflate(com.calrenor.muthootandroidapp.R.menu.popup_menu)
        popup.menu.findItem(com.calrenor.muthootandroidapp.R.id.log_in).setVisible(false)
        popup.menu.findItem(com.calrenor.muthootandroidapp.R.id.log_out).setVisible(true)
        popup.menu.findItem(com.calrenor.muthootandroidapp.R.id.log_in).setTitle(LanguageUtils.getLanguageString("login"))
        popup.menu.findItem(com.calrenor.muthootandroidapp.R.id.terms_condition).setTitle(LanguageUtils.getLanguageString("termsNConditions"))
        popup.menu.findItem(com.calrenor.muthootandroidapp.R.id.contact_us).setTitle(LanguageUtils.getLanguageString("contactUs"))
        popup.menu.findItem(com.calrenor.muthootandroidapp.R.id.id_faqs).setTitle(LanguageUtils.getLanguageString("faq"))
        popup.menu.findItem(com.calrenor.muthootandroidapp.R.id.privacy_policy).setTitle(LanguageUtils.getLanguageString("privacyPolicy"))
        popup.menu.findItem(com.calrenor.muthootandroidapp.R.id.about_us).setTitle(LanguageUtils.getLanguageString("aboutUsF"))
        popup.menu.findItem(com.calrenor.muthootandroidapp.R.id.certificate).setTitle(LanguageUtils.getLanguageString("trusteeCertificate"))
        popup.menu.findItem(com.calrenor.muthootandroidapp.R.id.log_out).setTitle(LanguageUtils.getLanguageString("logOut"))
        popup.menu.findItem(com.calrenor.muthootandroidapp.R.id.log_in).setTitle(LanguageUtils.getLanguageString("logIn"))
        popup.menu.findItem(com.calrenor.muthootandroidapp.R.id.language).setTitle(LanguageUtils.getLanguageString("language"))
        popup.menu.findItem(com.calrenor.muthootandroidapp.R.id.sip).setTitle(LanguageUtils.getLanguageString("monthlyPlan"))
        popup.menu.findItem(com.calrenor.muthootandroidapp.R.id.sip_benefit).setTitle(LanguageUtils.getLanguageString("benefits"))
        popup.show()

    }

    /**
     * The when branches compare the clicked view with freshly looked-up views. View does not
     * override equals, so this matches the same instances that received the listener in
     * loadclicklistener.
     */
    override fun onClick(v: View?) {
        when (v) {
            findViewById<TextView>(com.calrenor.muthootandroidapp.R.id.textViewdownloadpdf) -> {
                // Passes null when the model or its id is missing.
                callpdf(completeOrderModel?.id)
            }
            findViewById<RelativeLayout>(com.calrenor.muthootandroidapp.R.id.idLanguageView) -> loadLanguageFragment()
        }
    }


    /**
     * When the storage check returns true, a permission request is made through the shared
     * permission helper and no PDF request starts on that tap. The receipt is fetched only on a
     * later tap that passes the check. When a request is already pending, further taps do nothing.
     */
    private fun callpdf(orderId: String?) {

        val requestStatus: Boolean = NimapUtils.checkStoragePermission(applicationContext)
        if (requestStatus) {
            // The !! requires NimapUIUtlis.mPermissionUtils to have been set before this tap,
            // otherwise it throws.
            NimapUIUtlis.mPermissionUtils!!.requestStoragePermission(false, this, (findViewById(com.calrenor.muthootandroidapp.R.id.registration) as LinearLayout), this)
        } else {
            if (pdfLinkGeneratorParser == null) {
                pdfLinkGeneratorParser = PDFLinkGeneratorParser(this)
                pdfLinkGeneratorParser!!.setListener(this)
                // The result arrives asynchronously in didReceivedPDFLinkTokenGenerator, which
                // clears the field and continues with the download.
                pdfLinkGeneratorParser!!.generatepdfsellreciepttoken(orderId)
            }
        }
    }

    /**
     * Returns true for each handled id. Any other id returns false, leaving the item to the
     * platform. log_in and sip finish this activity, while the other entries keep it on the back
     * stack. Each PolicyActivity launch passes a str_type extra that selects which page to show.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        val itemId = item.itemId
        if (itemId == com.calrenor.muthootandroidapp.R.id.log_in) {
            val intent = Intent(this, SignInActivity::class.java)
            startActivity(intent)
            finish()
            return true
        } else if (itemId == com.calrenor.muthootandroidapp.R.id.log_out) {
            // Logout is a two-step chain: the cart is cleared first, and only a 200 from that
            // request leads to the logout request.
            deleteCartItems()
            return true
        } else if (itemId == com.calrenor.muthootandroidapp.R.id.contact_us) {
            val intent = Intent(this, ContactActivity::class.java)
            startActivity(intent)
            return true
        }

        else if (itemId == com.calrenor.muthootandroidapp.R.id.privacy_policy) {
            val intent = Intent(this, PolicyActivity::class.java)
            intent.putExtra(applicationContext.resources.getString(com.calrenor.muthootandroidapp.R.string.str_type), applicationContext.resources.getString(com.calrenor.muthootandroidapp.R.string.str_privacypolicy))
            startActivity(intent)
            return true
        } else if (itemId == com.calrenor.muthootandroidapp.R.id.terms_condition) {
            val intent = Intent(this, PolicyActivity::class.java)
            intent.putExtra(applicationContext.resources.getString(com.calrenor.muthootandroidapp.R.string.str_type), applicationContext.resources.getString(com.calrenor.muthootandroidapp.R.string.str_terms_conditions))
            startActivity(intent)
            return true
        } else if (itemId == com.calrenor.muthootandroidapp.R.id.about_us) {
            val intent = Intent(this, PolicyActivity::class.java)
            intent.putExtra(applicationContext.resources.getString(com.calrenor.muthootandroidapp.R.string.str_type), applicationContext.resources.getString(com.calrenor.muthootandroidapp.R.string.str_aboutus))
            startActivity(intent)
            return true
        } else if (itemId == com.calrenor.muthootandroidapp.R.id.id_faqs) {
            val intent = Intent(this, PolicyActivity::class.java)
            intent.putExtra(applicationContext.resources.getString(com.calrenor.muthootandroidapp.R.string.str_type), applicationContext.resources.getString(com.calrenor.muthootandroidapp.R.string.str_key_faq))
            startActivity(intent)
            return true
        }
        else if (itemId == com.calrenor.muthootandroidapp.R.id.sip) {
            val intent = Intent(this, SIPActivity::class.java)
            startActivity(intent)
            finish()
            return true
        } else if (itemId == com.calrenor.muthootandroidapp.R.id.sip_benefit) {
            val intent = Intent(this, PolicyActivity::class.java)
            intent.putExtra(applicationContext.resources.getString(com.calrenor.muthootandroidapp.R.string.str_type), applicationContext.resources.getString(com.calrenor.muthootandroidapp.R.string.str_sip_benefits))
            startActivity(intent)
            return true
        } else if (itemId == com.calrenor.muthootandroidapp.R.id.certificate) {
            // The certificate is fetched first. On success, its viewer opens from the callback.
            calltrusteecertificate()
            return true
        }
        return false
    }

    /**
     * Clears the sheet reference in every case, so the language view can open it again. A null
     * list leaves the shown languages unchanged, otherwise they are written as one comma-separated
     * string.
     */
    override fun didSelectLanguage(language: ArrayList<NimapBaseModel>?) {
        LanguageFragment = null
        if (language != null) {
            isLanguageSelected = true
            (findViewById(com.calrenor.muthootandroidapp.R.id.txt_inputgstregistered) as TextView).text = NimapUtils.getCommaSeparated(language)
        }
    }
    /**
     * Instead of just finishing, this starts SellGoldActivity and then finishes, so back always
     * lands on the sell screen.
     */
    override fun onBackPressed() {
        startActivity(Intent(this, SellGoldActivity::class.java))
        finish()
    }
    /**
     * The progress dialog shown here stays up through the cart request and, on success, through
     * the logout request. It is hidden in didReceivedLogout or in the non-200 branches of the cart
     * callback.
     */
    private fun deleteCartItems() {
        if (deleteCartItemParser == null) {
            NimapUIUtlis.loadNimapProgressDialog(this as AppCompatActivity, TAG)
            deleteCartItemParser = DeleteCartItemParser(this)
            deleteCartItemParser!!.setListener(this)
            deleteCartItemParser!!.DeleteCartItem()
        }
    }

    /**
     * The parser field is cleared first so a failed attempt can be retried from the menu. A 200
     * chains into logout, 401 ends the session, and any other code hides the dialog and shows the
     * server message.
     */
    override fun didReceivedDeleteCartItemP(responsecode: Int, Message: String, updatedMess: String) {
        deleteCartItemParser = null
        NimapUtils.show(com.calrenor.muthootandroidapp.afterlogin.model.LogoutParser.Companion.TAG, "responseSvvvtring $responsecode")
        when (responsecode){
            200->{
                logout()
            }
            else->{
                when (responsecode) {
                    401 -> {
                        NimapUIUtlis.unloadProgressDialog()
                        PreferenceManager.clearsharedpreference(getApplicationContext())
                        val context: Context = this
                        startActivity(Intent(context, BeforeLoginActivity::class.java))
                        finish()
                    }
                    else->{
                        NimapUIUtlis.unloadProgressDialog()
                        NimapUtils.showToast(Message,this)
                    }
                }
            }
        }
    }


    /**
     * Shows no progress dialog of its own. It relies on the dialog opened in deleteCartItems,
     * which didReceivedLogout hides.
     */
    private fun logout() {
        if (logoutParser == null) {
            logoutParser = LogoutParser(this)
            logoutParser!!.setListener(this)
            logoutParser!!.logoutMethod()
        }
    }
    /**
     * On 200, the toast uses the translation of msgkey when the model carries one, and updatedMess
     * otherwise. The stored preferences are then cleared and SignInActivity opens. A 401 clears
     * them and opens BeforeLoginActivity. Any other code only shows the message and keeps the user
     * on this screen.
     */
    override fun didReceivedLogout(responsecode: Int, Message: String, updatedMess: String, logOutModel: LogOutModel?) {
        logoutParser = null
        NimapUIUtlis.unloadProgressDialog()
        when (responsecode) {
            200 -> {
                if (logOutModel != null) {
                    if (logOutModel.msgkey != null) {
                        NimapUtils.showToast(LanguageUtils.getLanguageString(logOutModel!!.msgkey.toString()), getApplicationContext())
                    } else {
                        NimapUtils.showToast(updatedMess,this)
                    }
                } else {
                    NimapUtils.showToast(updatedMess,this)
                }
                PreferenceManager.clearsharedpreference(getApplicationContext())
                startActivity(Intent(this, SignInActivity::class.java))
                finish()
            }
            401 -> {
                PreferenceManager.clearsharedpreference(getApplicationContext())
                startActivity(Intent(this, BeforeLoginActivity::class.java))
                finish()
            }
            else -> {
                NimapUtils.showToast(Message,this)

            }
        }
    }
    /**
     * The viewer is shown as a titleless dialog fragment with the ImageDialog theme. fileName is
     * passed along with the link.
     */
    private fun loadPDFFragment(fileURL: String, fileName: String) {
        val pdfViewerFragment = PDFViewerFragment.newInstance(fileURL, fileName)
        pdfViewerFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ImageDialog)
        pdfViewerFragment.show(supportFragmentManager, TAG)
    }
    /**
     * The download runs on a separate thread and the toast is shown once the copy finishes, but the
     * viewer below runs right away without waiting for it. The viewer gets the remote url field, not the local file, so it does
     * not depend on the copy finishing.
     */
    fun download(link:String,path:String){
        // The copy runs on its own thread, because network access on the main thread throws. Both
        // streams are closed by use even when the copy fails.
        Thread{
            try {
                URL(link).openStream().use { input -> FileOutputStream(File(path)).use { output -> input.copyTo(output)  }
                }
                // The toast is posted back to the main thread, since the copy finishes on the
                // worker thread.
                runOnUiThread { NimapUtils.showToast(LanguageUtils.getLanguageString("successfullyDownloaded"),applicationContext) }
            }
            catch (e:Exception){
                // a failed download is logged and no success message is shown
                NimapUtils.show(TAG, e.toString())
            }
        }.start()


        // Runs at once on the calling thread, while the copy may still be in progress. The viewer
        // name is the receipt string followed by the order id, and becomes the text "null" when
        // the model is null.
        loadPDFFragment(url, applicationContext.resources.getString(com.calrenor.muthootandroidapp.R.string.str_receipt)+completeOrderModel?.id)
    }

    /**
     * The parser field is cleared first so a new receipt request can start. A 200 with a null body
     * does nothing.
     */
    override fun didReceivedPDFLinkTokenGenerator(responseCode: Int, Message: String, responseString: PDFModel?) {
        pdfLinkGeneratorParser=null
        when(responseCode){
            200->{
                if(responseString!=null){
                    NimapUtils.show(TAG,responseString.data)
                    // The link is formed by appending the returned job key (data) as a query value
                    // to a fixed endpoint, and is stored in the url field for download to use.
                    url = "https://goldapp.example/customer-api/pdfGenerator/job/key?jobKey=" + responseString.data
                    val path =  Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                    // The file name is a separator, the receipt string, the order id and ".pdf".
                    // With id "A1", for example, it ends in "A1.pdf". The !! throws when the model
                    // or its id is null.
                    val filename= File.separator+applicationContext.resources.getString(com.calrenor.muthootandroidapp.R.string.str_receipt)+completeOrderModel?.id!!+".pdf"

                    val file = File(path,filename)
                    // createNewFile makes an empty file only if none exists. An existing receipt
                    // with the same name is then overwritten by the FileOutputStream in download.
                    file.createNewFile()

                    download(url,file.toString())
                }
            }
            401->{
                PreferenceManager.clearsharedpreference(getApplicationContext())
                val context: Context = this
                startActivity(Intent(context, BeforeLoginActivity::class.java))
                finish()
            }
            else->{
                // Codes other than 200 and 401 are only passed to the show helper, and the user
                // sees no message.
                NimapUtils.show(TAG, Message)
            }
        }
    }
    /**
     * The progress dialog is shown under the literal tag "TAG" and hidden in the certificate
     * callback. While a request is pending, repeated menu taps do nothing.
     */
    private fun calltrusteecertificate() {
        if (trusteeCertificateParser==null){
            NimapUIUtlis.loadNimapProgressDialog(this as AppCompatActivity,"TAG")
            trusteeCertificateParser= TrusteeCertificateParser(this)
            trusteeCertificateParser?.setListner(this)
            trusteeCertificateParser?.gettrusteeurl()
        }
    }

    /**
     * The dialog is hidden and the guard cleared before the code is checked. On 200 with a model,
     * the viewer opens on the fixed host joined with the returned data path under the name
     * "certificate". A 401 ends the session, and other codes show the message as a toast.
     */
    override fun didRecievetrusteecertificatelistener(responseCode: Int, Message: String, trusteeCertificateModel: TrusteeCertificateModel?) {
        NimapUIUtlis.unloadProgressDialog()
        trusteeCertificateParser=null
        when(responseCode){
            200->{
                if (trusteeCertificateModel!=null){
                    loadPDFFragment("https://goldapp.example"+trusteeCertificateModel.data,"certificate")
                }
            }
            401 -> {
                PreferenceManager.clearsharedpreference(getApplicationContext())
                startActivity(Intent(this, BeforeLoginActivity::class.java))
                finish()
            }
            else->{
                NimapUtils.showToast(Message,applicationContext)
            }
        }
    }
}
