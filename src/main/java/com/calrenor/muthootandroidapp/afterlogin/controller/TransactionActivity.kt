/*
 * Shows the details of one purchase transaction passed in the launching Intent and lets the user
 * download its receipt PDF, pick a language and use a navigation-bar menu with help pages, a
 * trustee certificate and logout. onCreate inflates the layout, and loadView then styles the
 * labels, adds the navigation bar fragment, wires clicks, sets localized texts and fills values
 * from either a TransactionDetailModel or a CreatePaymentModel extra. Four requests go through
 * parser objects held in nullable fields that act as in-flight guards: the starting method does
 * nothing while its field is non-null, and the matching callback resets it. Logout is a chain:
 * delete cart items, then the logout call, then clear preferences and open sign-in. A 401 in any
 * parser callback clears stored preferences and returns to BeforeLoginActivity.
 */
package com.calrenor.muthootandroidapp.afterlogin.controller

import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.calrenor.muthootandroidapp.R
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
import com.calrenor.muthootandroidapp.api.view.configAugmontFontIcon
import com.calrenor.muthootandroidapp.api.view.configBold
import com.calrenor.muthootandroidapp.api.view.config
import com.calrenor.muthootandroidapp.beforelogin.controller.BeforeLoginActivity
import com.calrenor.muthootandroidapp.buygold.model.CreatePaymentModel
import com.calrenor.muthootandroidapp.buygold.model.PDFBuyModel
import com.calrenor.muthootandroidapp.buygold.model.PDFModelBuyParser
import com.calrenor.muthootandroidapp.buygold.model.TransactionDetailModel
import com.calrenor.muthootandroidapp.coins_jwellery.controller.ViewCartActivity
import com.calrenor.muthootandroidapp.helpsection.controller.ContactActivity
import com.calrenor.muthootandroidapp.helpsection.controller.PolicyActivity
import com.calrenor.muthootandroidapp.languagescreen.controller.LanguageListBottomUpDialogFragment
import com.calrenor.muthootandroidapp.languagescreen.model.LanguageProviderModel
import com.calrenor.muthootandroidapp.signInScreen.view.SignInActivity
import com.calrenor.muthootandroidapp.sip.controller.SIPActivity
import kotlinx.android.synthetic.main.fragment_transactiondetails.*
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.URL
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.TimeZone

/**
 * The activity is the listener for the navigation bar, view clicks, the popup menu, each parser,
 * the language dialog and the permission helper; each of these is handed `this`, so all of their
 * callbacks land in this one instance.
 */
class TransactionActivity : MyBaseActivity(), NavigationBarFragment.NavigationButtonListener,
    NavigationBarFragment.ButtonImageChangeListener, View.OnClickListener,
    PopupMenu.OnMenuItemClickListener,
    PDFModelBuyParser.PDFBuyListener, PDFLinkGeneratorParser.PDFLinkTokenGeneratorListner,
    TrusteeCertificateParser.TrusteeCertificateListner,
    LanguageListBottomUpDialogFragment.LanguageSelectionListener,
    PermissionUtils.SettingListener, LogoutParser.LogoutListener,
    DeleteCartItemParser.DeleteCartItemPListener {

    /**
     * Assigned in loadNavigationBar during onCreate; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var navigationBarFragment: NavigationBarFragment
    /**
     * Non-null from the moment the language dialog is shown until didSelectLanguage clears it;
     * loadLanguageFragment opens a dialog only while this is null, so repeated taps do not stack
     * dialogs.
     */
    private var LanguageFragment: LanguageListBottomUpDialogFragment? = null
    private var isLanguageSelected: Boolean = false
    /**
     * At most one of this and createPaymentModel is filled by initializeviewfromapi, because it
     * uses if / else-if. Later code takes the order id from this model when it is non-null and
     * otherwise from createPaymentModel.
     */
    private var transactionDetailModel: TransactionDetailModel? = null
    private var pdfModelBuyParser: PDFModelBuyParser? = null
    /**
     * Filled only when the Intent lacks the intent_send extra but carries intent_data.
     */
    private var createPaymentModel: CreatePaymentModel? = null
    /**
     * In-flight guard for the receipt token request: set in callpdf, cleared at the top of
     * didReceivedPDFLinkTokenGenerator.
     */
    private var pdfLinkGeneratorParser: PDFLinkGeneratorParser? = null
    private var logoutParser: LogoutParser? = null
    /**
     * In-flight guard for the first step of logout; cleared in didReceivedDeleteCartItemP before
     * the next step starts.
     */
    private var deleteCartItemParser: DeleteCartItemParser? = null
    private var trusteeCertificateParser: TrusteeCertificateParser? = null

    companion object {
        private val TAG = TransactionActivity::class.java.name
    }

    /**
     * Download link built from the job key in didReceivedPDFLinkTokenGenerator; download's
     * main-thread block reads it again with !! to open the viewer, so it has to be set before
     * download is started.
     */
    private var url: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // setContentView has to come before loadView, because the synthetic view properties used
        // there are looked up in this layout and are not available until it is set.
        setContentView(R.layout.fragment_transactiondetails)
        loadView()
    }

    /**
     * Order matters: styling first, then the navigation bar and click wiring, then localized
     * texts, and last the values from the Intent extras, which overwrite some label texts set
     * earlier.
     */
    private fun loadView() {
        txtlabeltransactiondetails.configBold()
        txtlabeltransactionid.config()
        txtlabeltransactionamt.config()
        txttransactionid.configBold()
        txttransactionamt.configBold()
        txtlabeltransactiondate.config()
        txtlabeltransactiontime.config()
        txttransactiondate.configBold()
        txttransactiontime.configBold()
        textlabel_transacetion1.config()
        textlabel_transacetion2.config()
        textlabel_transacetion3.config()
        textlabel_transacetion4.config()
        textlabel_transacetion5.config()
        textlabel_transacetion6.configBold()
        textViewdownloadpdf.configBold()
        // This resource string is replaced by initialize_lang, called later in this method, so the
        // localized "invioceofThidTransaction" text is what finally shows.
        textlabel_transacetion2.text =
            applicationContext.resources.getString(R.string.label_transaction22)
        // These two labels are hidden here and get no text anywhere in this class.
        textlabel_transacetion3.visibility = View.GONE
        textlabel_transacetion4.visibility = View.GONE
        tvLabelGSTReg.config()
        txt_inputgstregistered.configBold()
        tvIDLanguageIcon.configAugmontFontIcon()
        loadNavigationBar()
        loadclicklistener()
        initialize_lang()
        initializeviewfromapi()
    }


    /**
     * Each label text is looked up by key in LanguageUtils, so the current language decides what
     * shows; tvLabelGSTReg is given the "selectLanguage" key and sits next to
     * txt_inputgstregistered, which didSelectLanguage fills.
     */
    private fun initialize_lang() {
        txtlabeltransactiondetails.text = LanguageUtils.getLanguageString("transactionDetails")
        txtlabeltransactionid.text = LanguageUtils.getLanguageString("transactionID")
        txtlabeltransactionamt.text = LanguageUtils.getLanguageString("transactionAmount")
        txtlabeltransactiondate.text = LanguageUtils.getLanguageString("transactionDate")
        txtlabeltransactiontime.text = LanguageUtils.getLanguageString("transactionTime")
        textlabel_transacetion1.text =
            LanguageUtils.getLanguageString("downloadTheAdvanceReceiptHere")
        textlabel_transacetion2.text = LanguageUtils.getLanguageString("invioceofThidTransaction")
        textlabel_transacetion5.text = LanguageUtils.getLanguageString("youCanViewTheSameUnder")
        textlabel_transacetion6.text = LanguageUtils.getLanguageString("passwordPolicy")
        tvLabelGSTReg.text = LanguageUtils.getLanguageString("selectLanguage")
        textViewdownloadpdf.text = LanguageUtils.getLanguageString("downloadPDF")
    }

    /**
     * The intent_send extra takes precedence over intent_data. If neither is present, nothing is
     * filled in, the labels keep their layout text and both model fields stay null.
     */
    private fun initializeviewfromapi() {

        if (intent.hasExtra(applicationContext.resources.getString(R.string.intent_send))) {
            this.transactionDetailModel =
                intent?.getParcelableExtra(applicationContext.resources.getString(R.string.intent_send))

            // Logs the transaction id under TAG before the labels are set.
            NimapUtils.show(TAG, transactionDetailModel!!.transactionid.toString())

            txttransactionid.text=transactionDetailModel!!.transactionid
            txttransactionamt.text=transactionDetailModel!!.payableamt

            // The 'Z' in the pattern is a quoted literal, so the parser's time zone is set to
            // UTC explicitly. The pattern needs exactly three millisecond
            // digits. Any parse failure skips the rest of this block. The date and time labels
            // then keep their layout text, and the amount keeps the unformatted payableamt set
            // just above.
            try{
                // Parses the stored UTC timestamp, then formats only the day, month and year in
                // Asia/Kolkata, which is UTC+05:30. An instant at 18:30 UTC or later therefore
                // shows the next calendar day, not the day written in the input string.
                val sdf1: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                sdf1.timeZone = TimeZone.getTimeZone("UTC")
                val sdf: DateFormat = SimpleDateFormat("dd/MM/yyyy")
                sdf.timeZone = TimeZone.getTimeZone("Asia/Kolkata")
                val date = sdf1.parse(transactionDetailModel!!.datetime)
                val formattedDate = sdf.format(date)

                // The time label comes from a separate pair of NimapUtils helpers, not from sdf.
                // Both labels are assigned only after the parse and both helpers return, so a
                // failure in any of them leaves the date and the time unset together.
                var datetime= NimapUtils.convertMongoDate(transactionDetailModel!!.datetime)
                NimapUtils.show(TAG,datetime)
                val s=NimapUtils.converttimetoIST(datetime)
                NimapUtils.show(TAG,s)
                txttransactiondate.text=formattedDate
                txttransactiontime.text=s
                // Replaces the raw amount set above with the rupee resource string followed by
                // NimapUtils.currencyFormatter output; this line runs only if everything before it
                // in the try succeeded.
                txttransactionamt.text = applicationContext.resources.getString(R.string.str_rupees) + NimapUtils.currencyFormatter(transactionDetailModel!!.payableamt)

            }catch (e:Exception){
                e.printStackTrace()
            }
        }
        else if (intent.hasExtra(applicationContext.resources.getString(R.string.intent_data))) {

            this.createPaymentModel =intent?.getParcelableExtra(applicationContext.resources.getString(R.string.intent_data))
            txttransactionid.text="-"
            txttransactionamt.text = createPaymentModel!!.payableamt

            // Same parse-and-format sequence as the first branch. A failure again leaves the date
            // and time with their layout text and the amount unformatted.
            try{
                val sdf1: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                sdf1.timeZone = TimeZone.getTimeZone("UTC")
                val sdf: DateFormat = SimpleDateFormat("dd/MM/yyyy")
                sdf.timeZone = TimeZone.getTimeZone("Asia/Kolkata")
                val date = sdf1.parse(createPaymentModel!!.datetime)
                val formattedDate = sdf.format(date)

                var datetime= NimapUtils.convertMongoDate(createPaymentModel!!.datetime)
                NimapUtils.show(TAG,datetime)
                val s=NimapUtils.converttimetoIST(datetime)
                NimapUtils.show(TAG,s)
                txttransactiondate.text=formattedDate
                txttransactiontime.text=s
                txttransactionamt.text = applicationContext.resources.getString(R.string.str_rupees) + NimapUtils.currencyFormatter(createPaymentModel!!.payableamt)

            }catch (e:Exception){
                e.printStackTrace()
            }
        }

    }


    /**
     * Listeners are set before the transaction so that the fragment, once attached, can call
     * changeMenuButtonImage and the button handlers. commit() schedules the add, so the fragment
     * is not yet attached when this method returns.
     */
    private fun loadNavigationBar() {

        navigationBarFragment = NavigationBarFragment.newInstance("", "", true, true, true, true)
        navigationBarFragment.buttonChangeListener = this
        navigationBarFragment.listener = this
        val transaction = supportFragmentManager.beginTransaction()
        // The fragment goes into the R.id.navigationBar container, which changeMenuButtonImage
        // later searches for the title and buttons.
        transaction.add(R.id.navigationBar, navigationBarFragment)
        transaction.commit()
    }

    /**
     * Both clickable views are routed to onClick, which tells them apart by identity.
     */
    private fun loadclicklistener() {
        textViewdownloadpdf.setOnClickListener(this)
        idLanguageView.setOnClickListener(this)
    }

    /**
     * The language list comes from a new LanguageProviderModel on each call. Theme 0 in setStyle
     * makes DialogFragment choose its default theme for STYLE_NORMAL.
     */
    private fun loadLanguageFragment() {

        val language = LanguageProviderModel().language

        if (LanguageFragment == null) {

            LanguageFragment = LanguageListBottomUpDialogFragment.newInstance(language)
            LanguageFragment!!.listener = this
            LanguageFragment!!.setStyle(
                DialogFragment.STYLE_NORMAL,
                0
            )
            LanguageFragment!!.show(supportFragmentManager, TAG)
        }

    }

    /**
     * Instead of returning to whatever is below on the back stack, starts AfterLoginActivity and
     * finishes this one; the navigation bar's left button and the logo lead to the same place.
     */
    override fun onBackPressed() {
        startActivity(Intent(this, AfterLoginActivity::class.java))
        finish()
    }

    /**
     * Looks the buttons up inside the navigationBar container, so it relies on the fragment's
     * views already being inflated there. It sets the title from the "buys" key, icon-font glyphs
     * for more, cart and back, and hides the first right button and the subtitle.
     */
    override fun changeMenuButtonImage() {
        val navBar = navigationBar
        val titleTextView = navBar.findViewById<TextView>(R.id.titleTextView)
        titleTextView.text = LanguageUtils.getLanguageString("buys")
        titleTextView.setTextColor(ContextCompat.getColor(applicationContext, R.color.colorBlue))
        val rightThirdButton = navBar.findViewById<TextView>(R.id.rightThirdButton)
        rightThirdButton.configAugmontFontIcon()
        rightThirdButton.text = applicationContext.resources.getString(R.string.font_more)
        rightThirdButton.setTextColor(
            ContextCompat.getColor(
                applicationContext,
                R.color.colorBlue
            )
        )
        rightThirdButton.setTextColor(
            ContextCompat.getColor(
                applicationContext,
                R.color.colorBlue
            )
        )

        // The second right button shows the cart glyph; rightSecondButtonPressed opens the cart
        // for it.
        val rightSecondButton = navBar.findViewById<TextView>(R.id.rightSecondButton)
        rightSecondButton.configAugmontFontIcon()
        rightSecondButton.text = applicationContext.resources.getString(R.string.font_carticon)
        rightSecondButton.setTextColor(
            ContextCompat.getColor(
                applicationContext,
                R.color.colorBlue
            )
        )
        var leftButton = navBar.findViewById<TextView>(R.id.leftButton)
        leftButton.text = applicationContext.getString(R.string.font_backward_1)
        leftButton.setTextColor(ContextCompat.getColor(applicationContext, R.color.colorBlue))
        val logobtn = navBar.findViewById<ImageView>(R.id.titleimageViewLogo)
        // Tapping the logo acts like back: it starts AfterLoginActivity and finishes this
        // activity.
        logobtn.setOnClickListener {
            startActivity(Intent(this, AfterLoginActivity::class.java))
            finish()
        }
        val leftbutton = navBar.findViewById<TextView>(R.id.leftButton)
        leftbutton.visibility = View.VISIBLE
        val rightFirstButton = navBar.findViewById<TextView>(R.id.rightFirstButton)
        rightFirstButton.visibility = View.GONE
        val subTitleTextView = navBar.findViewById<TextView>(R.id.subtitleTextView)
        subTitleTextView.visibility = View.GONE
    }

    override fun leftButtonPressed() {
        onBackPressed()
    }

    /**
     * Left empty; rightFirstButton is set to GONE in changeMenuButtonImage, so it cannot be tapped
     * here.
     */
    override fun rightFirstButtonPressed() {
    }

    /**
     * Does not finish this activity, so back from the cart returns to this screen.
     */
    override fun rightSecondButtonPressed() {
        startActivity(Intent(this, ViewCartActivity::class.java))
    }

    /**
     * The ContextThemeWrapper applies the BasePopupMenu style, and the menu is anchored to the
     * third right button. On this screen login is always hidden and logout always shown, and every
     * item title is replaced with its localized string before show().
     */
    override fun rightThirdButtonPressed() {

        val wrapper = ContextThemeWrapper(this, R.style.BasePopupMenu)
        val popup = PopupMenu(wrapper, findViewById<TextView>(R.id.rightThirdButton))
        popup.setOnMenuItemClickListener(this)
        val inflater = popup.menuInflater
        inflater.inflate(R.menu.popup_menu, popup.menu)
        popup.menu.findItem(R.id.log_in).isVisible = false
        popup.menu.findItem(R.id.log_out).isVisible = true
        popup.menu.findItem(R.id.log_in).title = LanguageUtils.getLanguageString("login")
        popup.menu.findItem(R.id.terms_condition).title =
            LanguageUtils.getLanguageString("termsNConditions")
        popup.menu.findItem(R.id.contact_us).title = LanguageUtils.getLanguageString("contactUs")
        popup.menu.findItem(R.id.id_faqs).title = LanguageUtils.getLanguageString("faq")
        popup.menu.findItem(R.id.privacy_policy).title =
            LanguageUtils.getLanguageString("privacyPolicy")
        popup.menu.findItem(R.id.about_us).title = LanguageUtils.getLanguageString("aboutUsF")
        popup.menu.findItem(R.id.certificate).title =
            LanguageUtils.getLanguageString("trusteeCertificate")
        popup.menu.findItem(R.id.log_out).title =
            LanguageUtils.getLanguageString("logOut")
        popup.menu.findItem(R.id.log_in).title =
            LanguageUtils.getLanguageString("logIn")
        popup.menu.findItem(R.id.language).title =
            LanguageUtils.getLanguageString("language")
        popup.menu.findItem(R.id.sip).title =
            LanguageUtils.getLanguageString("monthlyPlan")
        popup.menu.findItem(R.id.sip_benefit).title =
            LanguageUtils.getLanguageString("benefits")

        popup.show()
    }

    /**
     * Compares the clicked view against the synthetic view properties; clicks from any other view
     * are ignored.
     */
    override fun onClick(v: View?) {
        if (v == textViewdownloadpdf) {
            callpdf()
        } else if (v == idLanguageView) {
            loadLanguageFragment()
        }

    }

    /**
     * Returns true for each handled id and false for any other id, so unhandled items are not
     * consumed. The policy items all open PolicyActivity and differ only in the str_type extra.
     * SIP and login finish this activity; the other targets keep it on the back stack.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {

            R.id.contact_us -> {
                startActivity(Intent(this, ContactActivity::class.java))


            }
            R.id.log_out -> {
                // Logout does not navigate here; it starts the chain that deletes cart items,
                // calls logout and then opens sign-in.
                deleteCartItems()

            }
            R.id.sip -> {
                startActivity(Intent(this, SIPActivity::class.java))
                finish()

            }
            R.id.log_in -> {
                startActivity(Intent(this, SignInActivity::class.java))
                finish()

            }
            R.id.terms_condition -> {
                val intent = Intent(this, PolicyActivity::class.java)
                intent.putExtra(
                    applicationContext.resources.getString(R.string.str_type),
                    applicationContext.resources.getString(R.string.str_terms_conditions)
                )
                startActivity(intent)
            }
            R.id.about_us -> {
                val intent = Intent(this, PolicyActivity::class.java)
                intent.putExtra(
                    applicationContext.resources.getString(R.string.str_type),
                    applicationContext.resources.getString(R.string.str_aboutus)
                )
                startActivity(intent)
            }
            // Opens the trustee certificate only after a request; the viewer is shown from
            // didRecievetrusteecertificatelistener.
            R.id.certificate -> {
                calltrusteecertificate()
            }
            R.id.privacy_policy -> {
                val intent = Intent(this, PolicyActivity::class.java)
                intent.putExtra(
                    applicationContext.resources.getString(R.string.str_type),
                    applicationContext.resources.getString(R.string.str_privacypolicy)
                )
                startActivity(intent)
            }
            R.id.id_faqs -> {
                val intent = Intent(this, PolicyActivity::class.java)
                intent.putExtra(
                    applicationContext.resources.getString(R.string.str_type),
                    applicationContext.resources.getString(R.string.str_key_faq)
                    )
                    startActivity(intent)
            }
            R.id.sip_benefit -> {
                val intent = Intent(this, PolicyActivity::class.java)
                intent.putExtra(
                    applicationContext.resources.getString(R.string.str_type),
                    applicationContext.resources.getString(R.string.str_sip_benefits)
                )
                startActivity(intent)
            }
            else -> return false
        }
        return true
    }

    /**
     * When NimapUtils.checkStoragePermission returns true, the permission helper's
     * requestStoragePermission is called with registration and this activity, and this call starts
     * no download. When it returns false, the receipt token request starts.
     */
    private fun callpdf() {
        val ispermissionGranted = NimapUtils.checkStoragePermission(applicationContext)
        if (ispermissionGranted) {
            NimapUIUtlis.mPermissionUtils!!.requestStoragePermission(
                false,
                this,
                registration,
                this
            )
        } else {
            // Guarded so repeated taps while a request is pending send nothing. The order id comes
            // from whichever model filled the screen, transactionDetailModel first.
            if (pdfLinkGeneratorParser == null) {
                pdfLinkGeneratorParser = PDFLinkGeneratorParser(this)
                pdfLinkGeneratorParser!!.listener = this
                if (transactionDetailModel == null) {
                    pdfLinkGeneratorParser!!.generatepdfbuyreceipttoken(createPaymentModel?.orderid)
                } else {
                    pdfLinkGeneratorParser!!.generatepdfbuyreceipttoken(transactionDetailModel?.orderid)
                }
            }
        }
    }

    /**
     * Clears the dialog guard first so the next tap opens a new dialog. A null list leaves the
     * current text; otherwise the selection is shown comma-separated.
     */
    override fun didSelectLanguage(states: ArrayList<NimapBaseModel>?) {
        LanguageFragment = null
        if (states != null) {
            isLanguageSelected = true
            txt_inputgstregistered.text = NimapUtils.getCommaSeparated(states)
        }
    }

    /**
     * On 200 nothing more happens; on any other code except 401, the server message is shown as a
     * toast.
     */
    override fun didReceivedPDFBuy(responseCode: Int, updatedMess: String, pdfBuyModel: PDFBuyModel?) {
        pdfModelBuyParser=null
        when (responseCode) {
            200 -> {
            }
            401 -> {
                PreferenceManager.clearsharedpreference(applicationContext)
                startActivity(Intent(this, BeforeLoginActivity::class.java))
                finish()
            }
            else -> NimapUtils.showToast(updatedMess, applicationContext)
        }
    }

    /**
     * The progress dialog shown here stays up through the logout call that follows on success; it
     * is dismissed in didReceivedLogout or in the failure branch of didReceivedDeleteCartItemP.
     */
    private fun deleteCartItems() {
        if (deleteCartItemParser == null) {
            NimapUIUtlis.loadNimapProgressDialog(this, TAG)
            deleteCartItemParser = DeleteCartItemParser(this)
            deleteCartItemParser!!.listener = this
            deleteCartItemParser!!.DeleteCartItem()
        }
    }

    override fun didReceivedDeleteCartItemP(
        responseCode: Int,
        updatedMess: String,
        msgkey: String
    ) {
        // Cleared before the branch so that a failed attempt can be retried from the menu.
        deleteCartItemParser = null

        when (responseCode) {
            // Only a 200 here moves on to the logout request, and logout is called from nowhere
            // else in this class.
            200 -> logout()
            401 -> {
                PreferenceManager.clearsharedpreference(applicationContext)
                startActivity(Intent(this, BeforeLoginActivity::class.java))
                finish()
            }
            else -> {
                NimapUIUtlis.unloadProgressDialog()
                NimapUtils.showToast(updatedMess, this)
            }
        }
    }

    /**
     * Shows no progress dialog of its own, because the one started in deleteCartItems is still on
     * screen.
     */
    private fun logout() {
        if (logoutParser == null) {
            logoutParser = LogoutParser(this)
            logoutParser!!.listener = this
            logoutParser!!.logoutMethod()
        }
    }

    /**
     * Shows the PDF viewer as a dialog with no title, using the ImageDialog theme, tagged with
     * PDFViewerFragment.TAG; callers pass the link and a display name, either the receipt name
     * with the order id or "certificate".
     */
    private fun loadPDFFragment(pdfUrl: String, certificatename: String) {
        val FragmentObject = PDFViewerFragment.newInstance(pdfUrl, certificatename)
        FragmentObject.setStyle(
            DialogFragment.STYLE_NO_TITLE,
            R.style.ImageDialog
        )
        val manager = supportFragmentManager
        FragmentObject.show(manager, PDFViewerFragment.TAG)
    }

    /**
     * Dismisses the progress dialog and clears the guard before branching, so every outcome leaves
     * no dialog and allows a new attempt. Other codes toast `message`, not updatedMess, and the
     * user stays signed in.
     */
    override fun didReceivedLogout(
        responseCode: Int,
        message: String,
        updatedMess: String,
        logOutModel: LogOutModel?
    ) {
        logoutParser = null
        NimapUIUtlis.unloadProgressDialog()

        when (responseCode) {
            200 -> {

                if (logOutModel != null) {

                    // The toast uses the localized text for the returned msgkey; when msgkey is
                    // null, the elvis fallback shows updatedMess instead.
                    logOutModel.msgkey?.let {
                        NimapUtils.showToast(
                            LanguageUtils.getLanguageString(logOutModel.msgkey.toString()),
                            applicationContext
                        )
                    }
                        ?: NimapUtils.showToast(updatedMess, this)
                }
                else{
                    NimapUtils.showToast(updatedMess, this)
                }

                // Preferences are cleared before SignInActivity starts, and this activity is
                // finished so back cannot return to it.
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
     * The permission helper's settings callback has no action on this screen.
     */
    override fun openSettingActivity() {
    }

    /**
     * On 200 with a non-null model, builds the download link from the returned job key and a
     * receipt file in the public Downloads directory, then starts download. A 200 with a null
     * model does nothing. Codes other than 200 and 401 are only logged, not shown to the user.
     */
    override fun didReceivedPDFLinkTokenGenerator(
        responseCode: Int,
        updatedMess: String,
        pdfModel: PDFModel?
    ) {
        pdfLinkGeneratorParser = null
        when (responseCode) {
            200 -> pdfModel?.let {
                NimapUtils.show(TAG, it.data)
                url = "https://portal.example/customer-api/pdfGenerator/job/key?jobKey=" + it.data
                // File(parent, child) joins the Downloads directory and the child even though the
                // child starts with a separator. The name is str_receipt, then the order id, then
                // ".pdf", so requesting the same order again targets the same file.
                val file: File = if (transactionDetailModel == null) {
                    File(
                        Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DOWNLOADS
                        ), File.separator + applicationContext.resources.getString(R.string.str_receipt) + (createPaymentModel?.orderid!!) + ".pdf"
                    )
                } else {
                    File(
                        Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DOWNLOADS
                        ), File.separator + applicationContext.resources.getString(R.string.str_receipt) + (transactionDetailModel?.orderid!!) + ".pdf"
                    )
                }
                // createNewFile returns false without throwing when the file already exists, so
                // download still runs and FileOutputStream truncates the old content. An
                // IOException, for example when the directory cannot be written, skips the
                // download.
                try {
                    file.createNewFile()
                    download(url!!, file.toString())
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            401 -> {
                PreferenceManager.clearsharedpreference(applicationContext)
                startActivity(Intent(this, BeforeLoginActivity::class.java))
                finish()
            }
            else -> NimapUtils.show(TAG,updatedMess)
        }
    }

    /**
     * Guarded like the other requests; the progress dialog is dismissed in
     * didRecievetrusteecertificatelistener whatever code comes back.
     */
    private fun calltrusteecertificate() {
        if (trusteeCertificateParser == null) {
            NimapUIUtlis.loadNimapProgressDialog(this, "TAG")
            this.trusteeCertificateParser = TrusteeCertificateParser(this)
            this.trusteeCertificateParser!!.setListner(this)
            this.trusteeCertificateParser!!.gettrusteeurl()
        }
    }

    override fun didRecievetrusteecertificatelistener(
        responseCode: Int,
        errors: String,
        trusteeCertificateModel: TrusteeCertificateModel?
    ) {
        // The dialog is dismissed and the guard cleared before branching, so every response code
        // leaves the menu item usable again.
        NimapUIUtlis.unloadProgressDialog()
        trusteeCertificateParser = null

        when (responseCode) {
            // A fixed host is prefixed to the returned data path, and the viewer opens under the
            // name "certificate"; a null model with 200 shows nothing.
            200 -> trusteeCertificateModel?.let {
                loadPDFFragment(
                    "https://portal.example" + trusteeCertificateModel.data,
                    "certificate"
                )
            }
            401 -> {
                PreferenceManager.clearsharedpreference(applicationContext)
                startActivity(Intent(this, BeforeLoginActivity::class.java))
                finish()
            }
            else -> NimapUtils.showToast(errors, applicationContext)
        }
    }

    /**
     * The copy runs on a separate thread because Android throws NetworkOnMainThreadException for
     * network reads on the main thread. A failure inside the thread is printed and the partial
     * file is deleted. The toast and the viewer below run on the main thread after the copy
     * succeeds.
     */
    fun download(link: String, path: String) {
        // Saves the file to the given path in the background
        val thread = Thread {
            // use closes both streams even when copyTo throws, so a failed copy leaves no open
            // handles before the catch deletes the file.
            try {
                URL(link).openStream().use { input ->
                    FileOutputStream(File(path)).use { output ->
                        input.copyTo(output)
                    }
                }
                // Posts back to the main thread, because toasts and fragment transactions are UI
                // work; this runs only after the copy has fully completed.
                runOnUiThread {
                    NimapUtils.showToast(LanguageUtils.getLanguageString("successfullyDownloaded"),applicationContext)
                    NimapUtils.show(TAG,link)
                    // Showing a DialogFragment after onSaveInstanceState throws
                    // IllegalStateException, and a destroyed activity cannot host one; in those
                    // cases the viewer is skipped while the downloaded file stays on disk.
                    if (!isDestroyed && !supportFragmentManager.isStateSaved) {
                        // Picks the same order id source as the file name, so the viewer title
                        // matches the saved receipt.
                        if (transactionDetailModel == null){
                            loadPDFFragment(url!!, applicationContext.resources.getString(R.string.str_receipt) + createPaymentModel?.orderid!!)
                        }
                        else{
                            loadPDFFragment(url!!, applicationContext.resources.getString(R.string.str_receipt) + transactionDetailModel?.orderid!!)
                        }
                    }
                }
            } catch (e: Exception) {
                // Exceptions thrown later inside the runOnUiThread block are not caught here,
                // because that block runs on the main thread after this try has exited.
                e.printStackTrace()
                File(path).delete()
            }
        }
        // Returns right after starting the thread; the caller gets no result, and success is seen
        // only through the toast and the viewer.
        thread.start()

    }
}
