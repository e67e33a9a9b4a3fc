/*
 * Shows the details of one coin or jewellery transaction and lets the user fetch its PDF receipt.
 * onCreate styles the views, sets label text from LanguageUtils, adds the navigation bar and reads
 * the transaction from the launching Intent, which carries either a TransactRedemptionModel or a
 * CreatePaymentModel. Each network request goes through a parser held in a nullable field: the
 * field is filled when the request starts and cleared in its callback, so a second tap while a
 * request is pending does nothing. The receipt goes from callpdf to
 * didReceivedPDFLinkTokenGenerator to download, which saves the file into the public Downloads
 * folder on a worker thread while a viewer opens the same link. A 401 in any of these callbacks
 * clears stored preferences and returns to BeforeLoginActivity.
 */
package com.calrenor.muthootandroidapp.coins_jwellery.controller

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.RelativeLayout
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
import com.calrenor.muthootandroidapp.buygold.model.CreatePaymentModel
import com.calrenor.muthootandroidapp.coins_jwellery.model.TransactRedemptionModel
import com.calrenor.muthootandroidapp.helpsection.controller.ContactActivity
import com.calrenor.muthootandroidapp.helpsection.controller.PolicyActivity
import com.calrenor.muthootandroidapp.languagescreen.controller.LanguageListBottomUpDialogFragment
import com.calrenor.muthootandroidapp.languagescreen.model.LanguageProviderModel
import com.calrenor.muthootandroidapp.signInScreen.view.SignInActivity
import com.calrenor.muthootandroidapp.sip.controller.SIPActivity

import java.io.File
import java.io.FileOutputStream
import java.net.URL
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.TimeZone

/**
 * The activity is the listener for its navigation bar, parsers, popup menu, click targets and
 * language dialog, so every result comes back through one of the overrides below.
 */
class CoinJwellryTransactionDetails : MyBaseActivity(), NavigationBarFragment.NavigationButtonListener, TrusteeCertificateParser.TrusteeCertificateListner, PermissionUtils.SettingListener, PDFLinkGeneratorParser.PDFLinkTokenGeneratorListner, NavigationBarFragment.ButtonImageChangeListener, View.OnClickListener, PopupMenu.OnMenuItemClickListener, LanguageListBottomUpDialogFragment.LanguageSelectionListener, LogoutParser.LogoutListener, DeleteCartItemParser.DeleteCartItemPListener {
    private var navigationBarFragment: NavigationBarFragment? = null
    private var trusteeCertificateParser: TrusteeCertificateParser? = null
    /**
     * Set when the language dialog is shown and reset in didSelectLanguage. While it is set,
     * loadLanguageFragment will not show another dialog.
     */
    private var LanguageFragment: LanguageListBottomUpDialogFragment? = null
    /**
     * Becomes true once didSelectLanguage receives a non-null selection.
     */
    private var isLanguageSelected = false
    private var logoutParser: LogoutParser? = null
    private var deleteCartItemParser: DeleteCartItemParser? = null
    private var pdfLinkGeneratorParser: PDFLinkGeneratorParser? = null
    /**
     * At most one of this field and transactRedemptionModel is filled, by initializefromapi. Later
     * code tests whether transactRedemptionModel is null to decide which one to read.
     */
    private var createPaymentModel: CreatePaymentModel? = null
    private var transactRedemptionModel: TransactRedemptionModel? = null
    /**
     * The PDF job link built in didReceivedPDFLinkTokenGenerator. download reads it for the
     * viewer, so it must be set before download runs.
     */
    private var url: String? = null
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_transactiondetails)
        loadView()
        // Must run after loadView. loadView sets text on textlabel_transacetion3, and
        // initialize_lang then hides that view and overwrites the shared labels with localized
        // text.
        initialize_lang()
    }


    /**
     * Each label gets the string that LanguageUtils returns for its key, so the screen follows the
     * language lookup at the moment onCreate runs.
     */
    private fun initialize_lang() {
        (findViewById<View>(R.id.txtlabeltransactiondetails) as TextView).text = LanguageUtils.getLanguageString("transactionDetails")
        (findViewById<View>(R.id.txtlabeltransactionid) as TextView).text = LanguageUtils.getLanguageString("transactionID")
        (findViewById<View>(R.id.txtlabeltransactionamt) as TextView).text = LanguageUtils.getLanguageString("transactionAmount")
        (findViewById<View>(R.id.txtlabeltransactiondate) as TextView).text = LanguageUtils.getLanguageString("transactionDate")
        (findViewById<View>(R.id.txtlabeltransactiontime) as TextView).text = LanguageUtils.getLanguageString("transactionTime")
        (findViewById<View>(R.id.tvLabelGSTReg) as TextView).text = LanguageUtils.getLanguageString("selectLanguage")
        (findViewById<View>(R.id.textViewdownloadpdf) as TextView).text = LanguageUtils.getLanguageString("downloadPDF")
        (findViewById<View>(R.id.textlabel_transacetion1) as TextView).text = LanguageUtils.getLanguageString("downloadTheAdvanceReceiptHere")
        (findViewById<View>(R.id.textlabel_transacetion2) as TextView).text = LanguageUtils.getLanguageString("inviceofThisTransactionWill")
        (findViewById<View>(R.id.textlabel_transacetion5) as TextView).text = LanguageUtils.getLanguageString("youCanViewTheSameUnder")
        (findViewById<View>(R.id.textlabel_transacetion3) as TextView).visibility = View.GONE
        (findViewById<View>(R.id.textlabel_transacetion6) as TextView).text = LanguageUtils.getLanguageString("passwordPolicy")
    }

    /**
     * Back always starts a new CoinJwelleryActivity and finishes this screen, whatever screen came
     * before, instead of returning to the previous activity.
     */
    override fun onBackPressed() {
        startActivity(Intent(this, CoinJwelleryActivity::class.java))
        finish()
    }

    /**
     * Applies the font helpers to every label and value view, hides textlabel_transacetion4, then
     * wires up the rest of the screen.
     */
    private fun loadView() {
        (findViewById<View>(R.id.txtlabeltransactiondetails) as TextView).configBold()
        (findViewById<View>(R.id.txtlabeltransactionid) as TextView).config()
        (findViewById<View>(R.id.txtlabeltransactionamt) as TextView).config()
        (findViewById<View>(R.id.txttransactionid) as TextView).configBold()
        (findViewById<View>(R.id.txttransactionamt) as TextView).configBold()
        (findViewById<View>(R.id.txtlabeltransactiondate) as TextView).config()
        (findViewById<View>(R.id.txtlabeltransactiontime) as TextView).config()
        (findViewById<View>(R.id.txttransactiondate) as TextView).configBold()
        (findViewById<View>(R.id.txttransactiontime) as TextView).configBold()

        (findViewById<View>(R.id.textlabel_transacetion6) as TextView).configBold()
        (findViewById<View>(R.id.textlabel_transacetion3) as TextView).text = applicationContext.resources.getString(R.string.label_transaction32)
        (findViewById<View>(R.id.textlabel_transacetion4) as TextView).visibility = View.GONE

        (findViewById<View>(R.id.textlabel_transacetion1) as TextView).config()
        (findViewById<View>(R.id.textlabel_transacetion2) as TextView).config()
        (findViewById<View>(R.id.textlabel_transacetion3) as TextView).config()
        (findViewById<View>(R.id.textlabel_transacetion4) as TextView).config()
        (findViewById<View>(R.id.textlabel_transacetion5) as TextView).config()
        (findViewById<View>(R.id.textViewdownloadpdf) as TextView).configBold()

        (findViewById<View>(R.id.tvLabelGSTReg) as TextView).config()
        (findViewById<View>(R.id.txt_inputgstregistered) as TextView).configBold()
        (findViewById<View>(R.id.tvIDLanguageIcon) as TextView).configAugmontFontIcon()

        // The navigation bar is attached first, then the click listeners. The transaction fields
        // are filled last, from the Intent.
        loadNavigationBar()
        loadclicklistener()
        initializefromapi()

    }

    private fun initializefromapi() {
        // The intent_send extra takes priority. When neither extra is present, the value views
        // keep their layout text and both model fields stay null.
        if (intent.hasExtra(applicationContext.resources.getString(R.string.intent_send))) {
            transactRedemptionModel = intent.getParcelableExtra(applicationContext.resources.getString(R.string.intent_send)) as TransactRedemptionModel?
            val df: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
            // The stored timestamp is read as UTC, with milliseconds and a literal Z, then shown
            // as day/month/year in the Asia/Kolkata zone. The shown day can therefore differ from
            // the UTC day: 20:00 UTC plus 5:30 is 01:30 on the next day. A value that does not
            // match this pattern makes parse throw ParseException.
            df.timeZone = TimeZone.getTimeZone("UTC")
            val date = df.parse(transactRedemptionModel!!.createdat)
            val format = SimpleDateFormat("dd/MM/yyyy")
            format.timeZone = TimeZone.getTimeZone("Asia/Kolkata")
            val sendformatted = format.format(date)

            findViewById<TextView>(R.id.txttransactionid).text = transactRedemptionModel!!.orderid
            // The amount is the str_rupees resource followed by whatever
            // NimapUtils.currencyFormatter returns for payableamt.
            findViewById<TextView>(R.id.txttransactionamt).text = applicationContext.resources.getString(R.string.str_rupees) + NimapUtils.currencyFormatter(transactRedemptionModel!!.payableamt)
            // The time text comes from a different path than the date: createdat passes through
            // convertMongoDate and then converttimetoIST, and both results are logged under TAG.
            val realatime = NimapUtils.convertMongoDate(transactRedemptionModel!!.createdat)
            NimapUtils.show(TAG, realatime)
            val ISTtime = NimapUtils.converttimetoIST(realatime)
            NimapUtils.show(TAG, ISTtime)
            findViewById<TextView>(R.id.txttransactiondate).text = sendformatted
            findViewById<TextView>(R.id.txttransactiontime).text = ISTtime


        } else if (intent.hasExtra(applicationContext.resources.getString(R.string.intent_data))) {
            // Same steps as the branch above, but reading orderid, payableamt and datetime from
            // the CreatePaymentModel.
            createPaymentModel = intent.getParcelableExtra(applicationContext.resources.getString(R.string.intent_data)) as CreatePaymentModel?
            val df: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
            df.timeZone = TimeZone.getTimeZone("UTC")
            val date = df.parse(createPaymentModel!!.datetime)
            val format = SimpleDateFormat("dd/MM/yyyy")
            format.timeZone = TimeZone.getTimeZone("Asia/Kolkata")
            val sendformatted = format.format(date)

            findViewById<TextView>(R.id.txttransactionid).text = createPaymentModel!!.orderid
            findViewById<TextView>(R.id.txttransactionamt).text = applicationContext.resources.getString(R.string.str_rupees) + NimapUtils.currencyFormatter(createPaymentModel!!.payableamt)
            val realatime = NimapUtils.convertMongoDate(createPaymentModel!!.datetime)
            NimapUtils.show(TAG, realatime)
            val ISTtime = NimapUtils.converttimetoIST(realatime)
            NimapUtils.show(TAG, ISTtime)
            findViewById<TextView>(R.id.txttransactiondate).text = sendformatted
            findViewById<TextView>(R.id.txttransactiontime).text = ISTtime

        }


    }

    /**
     * Both the download text and the language row send their taps to onClick, which tells them
     * apart by view identity.
     */
    private fun loadclicklistener() {
        val tv = findViewById<TextView>(R.id.textViewdownloadpdf)
        tv.setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.idLanguageView).setOnClickListener(this)
    }

    private fun loadNavigationBar() {
        // The fragment is added into the R.id.navigationBar container. It reports back through
        // changeMenuButtonImage and the button-press callbacks because both listeners are this
        // activity.
        navigationBarFragment = NavigationBarFragment.newInstance("", "", true, true, true, true)
        navigationBarFragment!!.setButtonChangeListener(this)
        navigationBarFragment!!.setListener(this)
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.add(R.id.navigationBar, navigationBarFragment!!)
        fragmentTransaction.commit()
    }

    /**
     * The dialog lists the languages from a new LanguageProviderModel. The null check on
     * LanguageFragment stops repeated taps from stacking dialogs.
     */
    private fun loadLanguageFragment() {
        val languageProviderModel = LanguageProviderModel()
        val list = languageProviderModel.language
        if (LanguageFragment == null) {
            LanguageFragment = LanguageListBottomUpDialogFragment.newInstance(list)
            LanguageFragment!!.setListener(this)
            LanguageFragment!!.setStyle(DialogFragment.STYLE_NORMAL, 0)
            LanguageFragment!!.show(supportFragmentManager, TAG)
        }
    }

    /**
     * Called by the navigation bar fragment. It restyles the views inside the navigationBar
     * container: a blue title, a back icon on the left, a cart icon and a more icon on the right,
     * and the first right button and the subtitle hidden.
     */
    override fun changeMenuButtonImage() {
        val naviBar = findViewById<View>(R.id.navigationBar) as FrameLayout
        (naviBar.findViewById<View>(R.id.titleTextView) as TextView).text = LanguageUtils.getLanguageString("coinJewellery")
        (naviBar.findViewById<View>(R.id.titleTextView) as TextView).setTextColor(ContextCompat.getColor(applicationContext, R.color.colorBlue))
        (naviBar.findViewById<View>(R.id.rightThirdButton) as TextView).configAugmontFontIcon()
        (naviBar.findViewById<View>(R.id.rightThirdButton) as TextView).text = applicationContext.resources.getString(R.string.font_more)
        (naviBar.findViewById<View>(R.id.rightThirdButton) as TextView).setTextColor(ContextCompat.getColor(applicationContext, R.color.colorBlue))
        (naviBar.findViewById<View>(R.id.rightThirdButton) as TextView).setTextColor(ContextCompat.getColor(applicationContext, R.color.colorBlue))
        (naviBar.findViewById<View>(R.id.rightSecondButton) as TextView).configAugmontFontIcon()
        (naviBar.findViewById<View>(R.id.rightSecondButton) as TextView).text = applicationContext.resources.getString(R.string.font_carticon)
        (naviBar.findViewById<View>(R.id.rightSecondButton) as TextView).setTextColor(ContextCompat.getColor(applicationContext, R.color.colorBlue))
        (naviBar.findViewById<View>(R.id.leftButton) as TextView).text = applicationContext.getString(R.string.font_backward_1)
        (naviBar.findViewById<View>(R.id.leftButton) as TextView).setTextColor(ContextCompat.getColor(applicationContext, R.color.colorBlue))
        val imageView = naviBar.findViewById<ImageView>(R.id.titleimageViewLogo)
        // Tapping the title logo jumps to AfterLoginActivity and finishes this screen.
        imageView.setOnClickListener {
            startActivity(Intent(this@CoinJwellryTransactionDetails, AfterLoginActivity::class.java))
            finish()
        }
        (naviBar.findViewById<View>(R.id.leftButton) as TextView).visibility = View.VISIBLE
        (naviBar.findViewById<View>(R.id.rightFirstButton) as TextView).visibility = View.GONE
        (naviBar.findViewById<View>(R.id.subtitleTextView) as TextView).visibility = View.GONE
    }


    /**
     * The left button behaves the same as system back.
     */
    override fun leftButtonPressed() {
        onBackPressed()
    }

    /**
     * No action here. changeMenuButtonImage also hides the first right button.
     */
    override fun rightFirstButtonPressed() {}
    /**
     * The second right button shows the cart icon but starts nothing from this screen.
     */
    override fun rightSecondButtonPressed() {}
    /**
     * Opens the overflow menu anchored to the third right button. The themed wrapper applies
     * BasePopupMenu styling, and every item title is replaced with its LanguageUtils string.
     */
    override fun rightThirdButtonPressed() {
        val wrapper: Context = ContextThemeWrapper(this, R.style.BasePopupMenu)
        val popup = PopupMenu(wrapper, findViewById<View>(R.id.rightThirdButton))
        popup.setOnMenuItemClickListener(this)
        popup.inflate(R.menu.popup_menu)
        // The log-in item is hidden and log-out is shown, so from this screen the menu only offers
        // logging out.
        popup.menu.findItem(R.id.log_in).isVisible = false
        popup.menu.findItem(R.id.log_out).isVisible = true
        popup.menu.findItem(R.id.log_in).title = LanguageUtils.getLanguageString("login")
        popup.menu.findItem(R.id.terms_condition).title = LanguageUtils.getLanguageString("termsNConditions")
        popup.menu.findItem(R.id.contact_us).title = LanguageUtils.getLanguageString("contactUs")
        popup.menu.findItem(R.id.id_faqs).title = LanguageUtils.getLanguageString(("faq"))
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

    override fun onClick(v: View) {
        // A tap on the download text starts the receipt request. Which id it uses depends on which
        // model initializefromapi filled.
        if (v === findViewById<View>(R.id.textViewdownloadpdf)) {
            if (transactRedemptionModel == null) {
                // Purchases send orderid, and redemptions send orderidpdf. The saved file name
                // later uses orderid from either model.
                callpdf(createPaymentModel!!.orderid!!)
            } else {
                callpdf(transactRedemptionModel!!.orderidpdf!!)
            }
        } else if (v === findViewById<View>(R.id.idLanguageView)) {
            loadLanguageFragment()
        }
    }

    /**
     * When checkStoragePermission returns true, the code only asks for storage permission,
     * anchored to the registration layout, and sends no request. Otherwise it asks for a PDF token
     * unless one is already pending.
     */
    private fun callpdf(id: String) {
        val storagePermissionCheck = NimapUtils.checkStoragePermission(applicationContext)
        if (storagePermissionCheck) {
            NimapUIUtlis.mPermissionUtils!!.requestStoragePermission(false, this, findViewById<View>(R.id.registration) as LinearLayout, this)
        } else {
            if (pdfLinkGeneratorParser == null) {
                pdfLinkGeneratorParser = PDFLinkGeneratorParser(this)
                pdfLinkGeneratorParser!!.setListener(this)
                // Strip brackets and quotes left over from a JSON array
                orderid = id.replace("[", "")
                // The cleaning and the token request happen only when no parser is pending. For
                // example, the value ["42"] becomes 42 after the three replaces.
                orderid = orderid!!.replace("]", "")
                orderid = orderid!!.replace("\"", "")
                pdfLinkGeneratorParser!!.generatepdfredeemreceipttoken(orderid)

            }
        }
    }

    /**
     * Holds the cleaned id sent with the most recent token request.
     */
    private var orderid: String? = null


    /**
     * Returns true for every item it handles and false for unknown ids. The PolicyActivity items
     * differ only in the str_type extra, which tells that screen which content to show.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.contact_us -> {
                startActivity(Intent(this, ContactActivity::class.java))
                true
            }
            R.id.id_faqs -> {
                val intent = Intent(this, PolicyActivity::class.java)
                intent.putExtra(applicationContext.resources.getString(R.string.str_type), applicationContext.resources.getString(R.string.str_key_faq))
                startActivity(intent)
                true
            }
            R.id.terms_condition -> {
                val terms = Intent(this, PolicyActivity::class.java)
                terms.putExtra(applicationContext.resources.getString(R.string.str_type), applicationContext.resources.getString(R.string.str_terms_conditions))
                startActivity(terms)
                true
            }
            R.id.privacy_policy -> {
                val privacy = Intent(this, PolicyActivity::class.java)
                privacy.putExtra(applicationContext.resources.getString(R.string.str_type), applicationContext.resources.getString(R.string.str_privacypolicy))
                startActivity(privacy)
                true
            }
            R.id.about_us -> {
                val aboutus = Intent(this, PolicyActivity::class.java)
                aboutus.putExtra(applicationContext.resources.getString(R.string.str_type), applicationContext.resources.getString(R.string.str_aboutus))
                startActivity(aboutus)
                true
            }
            R.id.certificate -> {
                calltrusteecertificate()
                true
            }
            // Still handled even though rightThirdButtonPressed hides this item.
            R.id.log_in -> {
                startActivity(Intent(this, SignInActivity::class.java))
                finish()
                true
            }
            R.id.log_out -> {
                // Logging out starts with deleting the cart. The logout call itself runs only
                // after that request returns 200.
                deleteCartItems()
                true
            }
            R.id.sip -> {
                startActivity(Intent(this, SIPActivity::class.java))
                finish()
                true
            }
            R.id.sip_benefit -> {
                val benefits = Intent(this, PolicyActivity::class.java)
                benefits.putExtra(applicationContext.resources.getString(R.string.str_type), applicationContext.resources.getString(R.string.str_sip_benefits))
                startActivity(benefits)
                true
            }
            else -> false
        }
    }

    /**
     * Clears LanguageFragment so the next tap can open a fresh dialog. A null list leaves the
     * displayed value unchanged; otherwise the chosen entries are shown comma-separated.
     */
    override fun didSelectLanguage(states: ArrayList<NimapBaseModel>?) {
        LanguageFragment = null
        if (states != null) {
            isLanguageSelected = true
            (findViewById<View>(R.id.txt_inputgstregistered) as TextView).text = NimapUtils.getCommaSeparated(states)
        }
    }

    /**
     * Shows a progress dialog that stays up across both requests of the logout chain. The null
     * check ignores repeat taps while a delete is pending.
     */
    private fun deleteCartItems() {
        if (deleteCartItemParser == null) {
            NimapUIUtlis.loadNimapProgressDialog(this, TAG);
            deleteCartItemParser = DeleteCartItemParser(this)
            deleteCartItemParser!!.setListener(this)
            deleteCartItemParser!!.DeleteCartItem()
        }
    }

    /**
     * Clearing the field first lets a later log-out tap start over, whatever the result.
     */
    override fun didReceivedDeleteCartItemP(resultCode: Int, s: String, updatedMess: String) {
        deleteCartItemParser = null
        when (resultCode) {
            200 -> {
                // The progress dialog stays open here and is closed in didReceivedLogout.
                logout()
            }
            401 -> {
                NimapUIUtlis.unloadProgressDialog()
                PreferenceManager.clearsharedpreference(applicationContext)
                startActivity(Intent(this, BeforeLoginActivity::class.java))
                finish()
            }
            else -> {
                // This branch and the 401 branch close the dialog themselves. On 200 it is closed in
                // didReceivedLogout.
                NimapUIUtlis.unloadProgressDialog()
                NimapUtils.showToast(s, this)
            }
        }
    }

    /**
     * Runs only from a 200 cart deletion. The guard keeps a second logout request from starting
     * while one is pending.
     */
    private fun logout() {
        if (logoutParser == null) {
            logoutParser = LogoutParser(this)
            logoutParser!!.setListener(this)
            logoutParser!!.logoutMethod()
        }
    }

    /**
     * The dialog is closed before branching, so it is gone in every outcome. On 200 the toast uses
     * the localized msgkey when the model has one and the server message otherwise; then
     * preferences are cleared and SignInActivity opens.
     */
    override fun didReceivedLogout(resultCode: Int, s: String, updatedMess: String, logOutModel: LogOutModel?) {
        logoutParser = null
        NimapUIUtlis.unloadProgressDialog()
        if (resultCode == 200) {
            if (logOutModel != null) {
                if (logOutModel.msgkey != null) {
                    NimapUtils.showToast(LanguageUtils.getLanguageString(logOutModel.msgkey.toString()), applicationContext)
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
            // Other codes only show the message, and the user stays signed in on this screen.
            NimapUtils.showToast(s, this)
        }
    }

    /**
     * Left empty, so whatever PermissionUtils does when it calls this setting callback causes no
     * action here.
     */
    override fun openSettingActivity() {}

    /**
     * Shows a progress dialog and fetches the certificate link.
     * didRecievetrusteecertificatelistener closes the dialog and clears the parser.
     */
    private fun calltrusteecertificate() {
        if (trusteeCertificateParser==null) {
            NimapUIUtlis.loadNimapProgressDialog(this, "TAG")
            trusteeCertificateParser= TrusteeCertificateParser(this)
            trusteeCertificateParser!!.setListner(this)
            trusteeCertificateParser!!.gettrusteeurl()
        }
    }

    /**
     * Shows the given URL in a PDF viewer dialog without a title bar, styled with ImageDialog and
     * tagged with TAG.
     */
    private fun loadPDFFragment(fileURL: String, fileName: String) {
        val pdfFragment = PDFViewerFragment.newInstance(fileURL, fileName)
        pdfFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ImageDialog)
        pdfFragment.show(supportFragmentManager, TAG)
    }

    override fun didRecievetrusteecertificatelistener(responseCode: Int, s: String, trusteeCertificateModel: TrusteeCertificateModel?) {
        NimapUIUtlis.unloadProgressDialog()
        trusteeCertificateParser = null
        when (responseCode) {
            200 -> {
                if (trusteeCertificateModel!=null) {
                    // The server returns a path that is appended to the fixed portal base. A 200
                    // with no model only closes the progress dialog.
                    loadPDFFragment("https://portal.example" + trusteeCertificateModel.data, "certificate")
                }
            }
            401 -> {
                PreferenceManager.clearsharedpreference(applicationContext)
                startActivity(Intent(this, BeforeLoginActivity::class.java))
                finish()
            }
            else -> {
                // The error text is shown as a toast, and the screen stays as it is.
                NimapUtils.showToast(s, applicationContext)
            }
        }
    }

    /**
     * The copy to path runs on a new thread. The viewer follows immediately, without waiting for
     * that thread; the toast is shown when the copy ends.
     */
    fun download(link: String, path: String) {
        // Copy the remote PDF into the local file in the background
        val th = Thread {
            // Set once the file is opened for writing. A failure before that leaves a receipt
            // saved by an earlier download in place and removes only the empty placeholder.
            var opened = false
            try {
                // use closes both streams on success or failure. opened turns true right after
                // FileOutputStream opens the path, which truncates any earlier content.
                URL(link).openStream().use { input -> FileOutputStream(File(path)).use { output -> opened = true; input.copyTo(output) } }
                // Toasts must be posted to the UI thread, because this block runs on the worker
                // thread.
                runOnUiThread { NimapUtils.showToast(LanguageUtils.getLanguageString("successfullyDownloaded"), applicationContext) }
            } catch (e: Exception) {
                // For example, if a saved receipt of 30000 bytes exists and the link fails to
                // open, opened is false and the length is not 0, so the file stays. If the copy
                // fails midway, opened is true and the partial file is removed.
                if (opened || File(path).length() == 0L) File(path).delete()
                // Shows the exception's localized message, or its toString when that message is
                // null.
                runOnUiThread { NimapUtils.showToast(e.localizedMessage ?: e.toString(), applicationContext) }
            }


        }

        // The viewer opens the job URL itself in parallel with the copy. Its title is str_receipt
        // plus the order id of whichever model is filled.
        th.start()
        if (transactRedemptionModel==null) {
            loadPDFFragment(url!!, getApplicationContext().getResources().getString(R.string.str_receipt) + createPaymentModel?.orderid)
        } else {
            loadPDFFragment(url!!, getApplicationContext().getResources().getString(R.string.str_receipt) + transactRedemptionModel?.orderid)
        }
    }

    override fun didReceivedPDFLinkTokenGenerator(resultCode: Int, s: String, pdfModel: PDFModel?) {
        // Cleared first so that a later tap can request a new token after any result.
        pdfLinkGeneratorParser = null
        when (resultCode) {
            200 -> {
                if (pdfModel != null) {
                    NimapUtils.show(TAG, pdfModel.data)
                    // The token in pdfModel.data becomes the jobKey query value, and the resulting
                    // link is stored in url for download.
                    url = "https://portal.example/customer-api/pdfGenerator/job/key?jobKey=" + pdfModel.data

                    var mediaFile: File
                    if (transactRedemptionModel == null) {
                        // The file is named str_receipt plus orderid plus .pdf in the public
                        // Downloads folder, so downloading the same order twice reuses one path.
                        mediaFile = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), File.separator + applicationContext.resources.getString(R.string.str_receipt) + createPaymentModel?.orderid!! + ".pdf")
                    } else {
                        mediaFile = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), File.separator + applicationContext.resources.getString(R.string.str_receipt) + transactRedemptionModel?.orderid!! + ".pdf")
                    }


                    // Creates the empty placeholder that download's failure handling checks by
                    // length. If the file already exists, createNewFile returns false and leaves
                    // its content alone.
                    mediaFile.createNewFile()
                    download(url!!, mediaFile.toString())


                }
            }

            401 -> {
                PreferenceManager.clearsharedpreference(applicationContext)
                startActivity(Intent(this, BeforeLoginActivity::class.java))
                finish()
            }

            else -> {
                // Other codes are only logged, so the user gets no message from this callback.
                NimapUtils.show(TAG, s)
            }
        }


    }

    companion object {
        /**
         * The fully qualified class name, used both as the log tag and as the tag for the dialogs
         * shown through supportFragmentManager.
         */
        private val TAG = CoinJwellryTransactionDetails::class.java.name
    }
}
