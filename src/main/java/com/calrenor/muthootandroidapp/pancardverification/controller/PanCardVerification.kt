/*
 * An activity where the user enters a PAN card number, checks it locally against a pattern, then
 * submits it to the server before a gold purchase continues. Each text change runs enablebutton to
 * toggle the verify area. Tapping that area runs isValidate and then verifiedbutton, which locks
 * the input and enables Proceed. Proceed sends the number, and didReceivedPanCard then returns to
 * the caller, forwards the purchase to PaymentBuyGold, shows an error dialog or resets the screen.
 * Each request is guarded by a nullable parser field that is set when the request starts and
 * cleared in its callback, and a 401 from any request clears stored preferences and opens
 * BeforeLoginActivity.
 */
package com.calrenor.muthootandroidapp.pancardverification.controller

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import android.widget.TextView

import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.afterlogin.controller.AfterLoginActivity
import com.calrenor.muthootandroidapp.afterlogin.controller.MyBaseActivity
import com.calrenor.muthootandroidapp.afterlogin.controller.PaymentBuyGold
import com.calrenor.muthootandroidapp.afterlogin.model.DeleteCartItemParser
import com.calrenor.muthootandroidapp.afterlogin.model.LogOutModel
import com.calrenor.muthootandroidapp.afterlogin.model.LogoutParser
import com.calrenor.muthootandroidapp.afterlogin.model.TrusteeCertificateModel
import com.calrenor.muthootandroidapp.afterlogin.model.TrusteeCertificateParser
import com.calrenor.muthootandroidapp.api.controller.NavigationBarFragment
import com.calrenor.muthootandroidapp.api.controller.PDFViewerFragment
import com.calrenor.muthootandroidapp.api.model.AppConstant
import com.calrenor.muthootandroidapp.api.model.LanguageUtils
import com.calrenor.muthootandroidapp.api.model.NimapUIUtlis
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.api.model.PreferenceManager
import com.calrenor.muthootandroidapp.api.view.config
import com.calrenor.muthootandroidapp.api.view.configAugmontFontIcon
import com.calrenor.muthootandroidapp.api.view.configBold
import com.calrenor.muthootandroidapp.api.view.configMedium
import com.calrenor.muthootandroidapp.beforelogin.controller.BeforeLoginActivity
import com.calrenor.muthootandroidapp.buygold.model.PurchaseGoldModel
import com.calrenor.muthootandroidapp.helpsection.controller.ContactActivity
import com.calrenor.muthootandroidapp.helpsection.controller.PolicyActivity
import com.calrenor.muthootandroidapp.pancardverification.model.PanCardVerifyModel
import com.calrenor.muthootandroidapp.pancardverification.model.PanCardVerifyModelParser
import com.calrenor.muthootandroidapp.sellgold.controller.BankErrorDialog
import com.calrenor.muthootandroidapp.signInScreen.view.SignInActivity
import com.calrenor.muthootandroidapp.sip.controller.SIPActivity

import kotlinx.android.synthetic.main.fragment_pancardverification.*

class PanCardVerification : MyBaseActivity(), NavigationBarFragment.NavigationButtonListener,
NavigationBarFragment.ButtonImageChangeListener, View.OnClickListener,
        BankErrorDialog.RemoveDialogListener, PanCardVerifyModelParser.PanCardListener, TrusteeCertificateParser.TrusteeCertificateListner,
        PopupMenu.OnMenuItemClickListener, LogoutParser.LogoutListener, DeleteCartItemParser.DeleteCartItemPListener {

    companion object {
        /**
         * Used as the tag for progress dialogs, the PDF viewer fragment and the log call on a
         * successful verification.
         */
        val TAG: String = PanCardVerification::class.java.name
    }

    // Assigned in loadNavigationBar during onCreate; reading it earlier would throw, as it is
    // lateinit.
    private lateinit var navigationBarFragment: NavigationBarFragment
    // Non-null only while a verify request is pending, and reset in didReceivedPanCard, so taps on
    // Proceed during a request are ignored.
    private var panCardVerifyModelParser: PanCardVerifyModelParser? = null
    // Read from the launching intent in loadLayoutViews and forwarded unchanged to PaymentBuyGold;
    // it is null when the intent carries no such extra.
    private var purchaseGoldModel: PurchaseGoldModel? = null
    // Held while an error dialog is showing and cleared in didRemoveBankListener, so at most one
    // dialog is shown at a time.
    private var dialog: BankErrorDialog? = null
    // Set from isAttemptedComplete on a 400 response; once the dialog is removed, a true value
    // makes the screen leave through onBackPressed.
    private var isAttempted = false
    // Like the fields around it, non-null only while its request is pending and cleared in that
    // request's callback.
    private var logoutParser: LogoutParser? = null
    private var deleteCartItemParser: DeleteCartItemParser? = null
    private var trusteeCertificateParser: TrusteeCertificateParser? = null


    // The layout must be set before loadView because the synthetic view references need it;
    // unverifiedbutton then starts the screen with Proceed disabled and the input editable.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_pancardverification)
        loadView()
        unverifiedbutton()
    }

    // loadLayoutViews also reads the purchase from the intent, so it runs before any listener that
    // could lead to forwarding it.
    private fun loadView() {
        loadLayoutViews()
        loadNavigationBar()
        loadclicklistener()
        loadTextChangelistener()
    }

    //BUSINESS-LOGICS
    private fun loadTextChangelistener() {
        // afterTextChanged runs once each edit has been applied, so enablebutton always checks the
        // current text.
        edt_inputpancardnumber.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                enablebutton()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
    }

    // Registering a click listener makes llverified clickable, so it accepts taps before the first
    // edit; enablebutton then toggles isClickable by the pattern.
    private fun loadclicklistener() {
        llverified.setOnClickListener(this)
        textViewCancel.setOnClickListener(this)
        textViewProceed.setOnClickListener(this)
    }

    // The fragment goes into the navigationBar container; its title and icons are set in
    // changeMenuButtonImage, the ButtonImageChangeListener callback registered below.
    private fun loadNavigationBar() {
        navigationBarFragment = NavigationBarFragment.newInstance(
                "",
                "",
                true, true, true, true
        )

        navigationBarFragment.setButtonChangeListener(this)
        navigationBarFragment.setListener(this)
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.navigationBar, navigationBarFragment)
        // commit is carried out asynchronously by the fragment manager, so the fragment's views
        // are not present the moment this returns.
        transaction.commit()

    }

    private fun loadLayoutViews() {
        txtlabelpancard.configBold()
        txtlabelamteceedlimit.configBold()
        textlabel_pancardverication1.config()
        textlabel_pancardverication2.config()
        textlabel_pancardverication3.config()
        textlabel_pancardverication4.config()
        tvLabelPanCard.config()
        edt_inputpancardnumber.configMedium()
        buttonVerify_pancard.configBold()
        textViewCancel.configBold()
        textViewProceed.configBold()
        initialize_lang()

        // The extra key is the intent_send string resource, the same key used when the purchase is
        // forwarded to PaymentBuyGold.
        purchaseGoldModel = intent.getParcelableExtra(applicationContext.resources.getString(R.string.intent_send))
    }

    // All visible texts come from LanguageUtils by key, so they follow the language chosen in the
    // app rather than string resources.
    private fun initialize_lang() {
        txtlabelpancard.text = LanguageUtils.getLanguageString("panCardVerification")
        txtlabelamteceedlimit.text = LanguageUtils.getLanguageString("amountExceedTheLimit")
        textlabel_pancardverication1.text = LanguageUtils.getLanguageString("totalPurchaseForthis")
        textlabel_pancardverication3.text = LanguageUtils.getLanguageString("kindlyShareYourPanCArd")
        textlabel_pancardverication4.text = LanguageUtils.getLanguageString("notePleaseInputYouPanCardNumber")
        tvLabelPanCard.text = LanguageUtils.getLanguageString("panCard")
        buttonVerify_pancard.text = LanguageUtils.getLanguageString("verify")
        textViewCancel.text = LanguageUtils.getLanguageString("cancel")
        textViewProceed.text = LanguageUtils.getLanguageString("proceed")
    }

    // Looks the views up inside the navigationBar container; each !! throws if an id is absent. It
    // sets a blue title and icons, shows the back button and hides the first right button and the
    // subtitle.
    override fun changeMenuButtonImage() {
        navigationBar.findViewById<TextView>(R.id.titleTextView)!!.text = LanguageUtils.getLanguageString("buy")
        navigationBar.findViewById<TextView>(R.id.titleTextView)!!.setTextColor(ContextCompat.getColor(applicationContext, R.color.colorBlue))
        navigationBar.findViewById<TextView>(R.id.rightThirdButton)!!.configAugmontFontIcon()
        navigationBar.findViewById<TextView>(R.id.rightThirdButton)!!.text = applicationContext.resources.getString(R.string.font_more)
        navigationBar.findViewById<TextView>(R.id.rightThirdButton)!!.setTextColor(ContextCompat.getColor(applicationContext, R.color.colorBlue))
        navigationBar.findViewById<TextView>(R.id.rightThirdButton)!!.setTextColor(ContextCompat.getColor(applicationContext, R.color.colorBlue))
        navigationBar.findViewById<TextView>(R.id.rightSecondButton)!!.configAugmontFontIcon()
        navigationBar.findViewById<TextView>(R.id.rightSecondButton)!!.text = applicationContext.resources.getString(R.string.font_carticon)
        navigationBar.findViewById<TextView>(R.id.rightSecondButton)!!.setTextColor(ContextCompat.getColor(applicationContext, R.color.colorBlue))
        navigationBar.findViewById<TextView>(R.id.leftButton)!!.text = applicationContext.getString(R.string.font_backward_1)
        navigationBar.findViewById<TextView>(R.id.leftButton)!!.setTextColor(ContextCompat.getColor(applicationContext, R.color.colorBlue))
        navigationBar.findViewById<TextView>(R.id.leftButton)!!.visibility = View.VISIBLE
        navigationBar.findViewById<TextView>(R.id.rightFirstButton)!!.visibility = View.GONE
        navigationBar.findViewById<TextView>(R.id.subtitleTextView)!!.visibility = View.GONE
    }

    // Goes through the overridden onBackPressed, so it leads to AfterLoginActivity rather than the
    // previous screen.
    override fun leftButtonPressed() {
        onBackPressed()
    }

    // The cart button only shows the str_coming text as a toast.
    override fun rightSecondButtonPressed() {
        NimapUtils.showToast(applicationContext.resources.getString(R.string.str_coming), applicationContext)

    }

    // The popup is anchored to rightThirdButton and styled through the theme wrapper; log_in is
    // hidden and log_out shown, and every title is fetched again from LanguageUtils each time the
    // menu opens.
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

    // A repeat tap while a request is pending does nothing; the progress dialog shown here is
    // removed in didRecievetrusteecertificatelistener, which also clears the field.
    private fun calltrusteecertificate() {
        if (trusteeCertificateParser == null) {
            NimapUIUtlis.loadNimapProgressDialog(this, "TAG")
            trusteeCertificateParser = TrusteeCertificateParser(this@PanCardVerification)
            trusteeCertificateParser!!.setListner(this)
            trusteeCertificateParser!!.gettrusteeurl()
        }
    }

    // Shows the PDF viewer as a dialog fragment without a title bar.
    private fun loadPDFFragment(fileURL: String, fileName: String) {
        val pdfViewerFragment = PDFViewerFragment.newInstance(fileURL, fileName)
        pdfViewerFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ImageDialog)
        val fragmentManager = supportFragmentManager
        pdfViewerFragment.show(fragmentManager, TAG)
    }

    // Views are matched by identity. Proceed is disabled until verifiedbutton runs, which it does
    // only after isValidate passes, so the server call only follows a local pattern match.
    override fun onClick(v: View?) {
        when (v) {
            llverified -> {
                if (isValidate()) {
                    verifiedbutton()
                }
            }
            textViewCancel -> onBackPressed()
            textViewProceed -> {
                callVerifyapi()
            }
        }
    }

    // Leading and trailing spaces are trimmed before sending, so "  ABC  " is sent as "ABC".
    private fun callVerifyapi() {
        if (panCardVerifyModelParser == null) {
            NimapUIUtlis.loadNimapProgressDialog(this, TAG)
            panCardVerifyModelParser = PanCardVerifyModelParser(this@PanCardVerification)
            panCardVerifyModelParser!!.setListener(this)
            panCardVerifyModelParser!!.pancardverify(edt_inputpancardnumber.text.trim().toString())

        }
    }

    //VERIFIED-BUTTON
    private fun unverifiedbutton() {
        // Unverified state: the verify label returns to "verify" without its icon, Proceed is
        // disabled with the unselected background, and the input can be edited again.
        llverified.background = ContextCompat.getDrawable(applicationContext, R.drawable.round_button_selected_bg)
        buttonVerify_pancard.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        buttonVerify_pancard.text = LanguageUtils.getLanguageString("verify")
        textViewProceed.background = ContextCompat.getDrawable(applicationContext, R.drawable.round_button_unselected_bg)
        textViewProceed.isEnabled = false
        edt_inputpancardnumber.isEnabled = true
    }

    // Verified state: the input is locked so the checked number cannot change before Proceed is
    // tapped.
    private fun verifiedbutton() {
        llverified.background = ContextCompat.getDrawable(applicationContext, R.drawable.round_button_verifiedbg)
        val img = ContextCompat.getDrawable(applicationContext, R.drawable.ic_checkcircle_white)
        buttonVerify_pancard.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null)
        // setCompoundDrawablePadding takes pixels, so this is 10 px between the check icon and the
        // label.
        buttonVerify_pancard.compoundDrawablePadding = 10
        buttonVerify_pancard.text = LanguageUtils.getLanguageString("verified")
        textViewProceed.background = ContextCompat.getDrawable(applicationContext, R.drawable.round_button_selected_bg)
        textViewProceed.isEnabled = true
        edt_inputpancardnumber.isEnabled = false
    }

    // Only changes the look and clickability of the verify area and leaves Proceed alone; text
    // that fails the pattern greys the area out and blocks taps.
    private fun enablebutton() {
        val p = AppConstant.PAN_CARD_PATTERN
        val m = p.matcher(edt_inputpancardnumber.text.trim().toString())
        if (!m.matches()) {

            llverified.background = ContextCompat.getDrawable(applicationContext, R.drawable.round_button_unselected_bg)
            llverified.isClickable = false
        } else {
            llverified.background = ContextCompat.getDrawable(applicationContext, R.drawable.round_button_selected_bg)
            llverified.isClickable = true
        }
    }

    //VALIDATION
    private fun isValidate(): Boolean {
        // Runs two checks that each set the border; the pattern check runs last, so its result
        // decides the final border. Empty text fails both, and status is false if either fails.
        var status = true
        if (edt_inputpancardnumber.text == null || edt_inputpancardnumber.text?.length == 0) {
            idPanCardView.background = ContextCompat.getDrawable(applicationContext, R.drawable.border_rounded_error)
            status = false
        } else {
            idPanCardView.background = ContextCompat.getDrawable(applicationContext, R.drawable.custom_border_rounded_gold)
        }
        val p = AppConstant.PAN_CARD_PATTERN
        val m = p.matcher(edt_inputpancardnumber.text.trim().toString())
        if (!m.matches()) {
            idPanCardView.background = ContextCompat.getDrawable(applicationContext, R.drawable.border_rounded_error)
            status = false
        } else {
            idPanCardView.background = ContextCompat.getDrawable(applicationContext, R.drawable.custom_border_rounded_gold)
        }
        return status
    }

    //MENUBUTTON
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        // item!! throws for a null item. Handled ids return true, anything else returns false.
        when (item!!.itemId) {
            R.id.certificate -> {
                calltrusteecertificate()
                return true
            }
            R.id.id_faqs -> {
                val intent = Intent(this@PanCardVerification, PolicyActivity::class.java)
                // PolicyActivity is given the content kind through the str_type extra; these info
                // screens leave this activity on the back stack.
                intent.putExtra(applicationContext.resources.getString(R.string.str_type), applicationContext.resources.getString(R.string.str_key_faq))
                startActivity(intent)
                return true
            }
            R.id.contact_us -> {
                val intent = Intent(this@PanCardVerification, ContactActivity::class.java)
                startActivity(intent)
                return true
            }
            R.id.about_us -> {
                val intent = Intent(this@PanCardVerification, PolicyActivity::class.java)
                intent.putExtra(applicationContext.resources.getString(R.string.str_type), applicationContext.resources.getString(R.string.str_aboutus))
                startActivity(intent)
                return true
            }
            R.id.sip -> {
                val intent = Intent(this@PanCardVerification, SIPActivity::class.java)
                startActivity(intent)
                // Opening the monthly plan finishes this screen, so back from SIPActivity does not
                // return here.
                finish()
                return true
            }
            R.id.sip_benefit -> {
                val intent = Intent(this@PanCardVerification, PolicyActivity::class.java)
                intent.putExtra(applicationContext.resources.getString(R.string.str_type), applicationContext.resources.getString(R.string.str_sip_benefits))
                startActivity(intent)
                return true
            }
            R.id.terms_condition -> {
                val intent = Intent(this@PanCardVerification, PolicyActivity::class.java)
                intent.putExtra(applicationContext.resources.getString(R.string.str_type), applicationContext.resources.getString(R.string.str_terms_conditions))
                startActivity(intent)
                return true
            }
            // Logout starts by deleting the cart; logout() runs only after that delete returns
            // 200.
            R.id.log_out -> {
                deleteCartItems()
                return true
            }
            R.id.privacy_policy -> {
                val intent = Intent(this@PanCardVerification, PolicyActivity::class.java)
                intent.putExtra(applicationContext.resources.getString(R.string.str_type), applicationContext.resources.getString(R.string.str_privacypolicy))
                startActivity(intent)
                return true
            }
            R.id.log_in -> {
                val intent = Intent(this@PanCardVerification, SignInActivity::class.java)
                startActivity(intent)
                finish()
                return true
            }
            else -> {
                return false
            }
        }
    }

    // The progress dialog shown here stays up through the following logout call, which shows none
    // of its own, and is removed in didReceivedLogout or on a failed delete.
    private fun deleteCartItems() {
        if (deleteCartItemParser == null) {
            NimapUIUtlis.loadNimapProgressDialog(this, TAG)
            deleteCartItemParser = DeleteCartItemParser(this@PanCardVerification)
            deleteCartItemParser!!.setListener(this)
            deleteCartItemParser!!.DeleteCartItem()
        }
    }

    private fun logout() {
        if (logoutParser == null) {
            logoutParser = LogoutParser(this)
            logoutParser!!.setListener(this)
            logoutParser!!.logoutMethod()
        }
    }

    // Back always starts AfterLoginActivity and finishes this screen instead of returning to
    // whatever opened it.
    override fun onBackPressed() {
        val intent = Intent(this, AfterLoginActivity::class.java)
        startActivity(intent)
        finish()
    }

    //DIALOG
    private fun callpancardverificationerror(msg: String) {
        // The isAttempted value at creation time is handed to the dialog, so it must be set before
        // this call.
        if (dialog == null) {
            dialog = BankErrorDialog.getInstance(msg, isAttempted)
            dialog!!.setListener(this)
            dialog!!.setStyle(
                    DialogFragment.STYLE_NO_TITLE,
                    R.style.ImageDialog
            )
            dialog!!.show(supportFragmentManager, "tag")
        }
    }

    // Clearing the field lets the next error show a new dialog; with isAttempted true, the user is
    // sent back to AfterLoginActivity.
    override fun didRemoveBankListener(condition: Int) {
        dialog = null
        if (isAttempted) {
            onBackPressed()
        }
    }

    // The guard is cleared first so Proceed can start a new request; a missing "value" extra reads
    // as 0.
    override fun didReceivedPanCard(resultCode: Int, updatedMess: String, panCardVerifyModel: PanCardVerifyModel?) {

        panCardVerifyModelParser = null
        NimapUIUtlis.unloadProgressDialog()
        val value_for_intent = intent.getIntExtra("value", 0)
        when (resultCode) {
            // A 200 with a null model only removes the progress dialog, leaving the screen
            // verified with Proceed usable again.
            200 -> {
                panCardVerifyModel?.let {
                    // A "value" extra of 1 means the screen was opened only for verification, so return to the caller
                    if (value_for_intent == 1) {
                        // Calls the superclass directly to skip the override, so the activity
                        // finishes and the previous screen shows instead of AfterLoginActivity.
                        super.onBackPressed()
                    } else {
                        NimapUtils.show(TAG, it.mesage)
                        // The purchase read from the launching intent is passed on unchanged.
                        val intent = Intent(this@PanCardVerification, PaymentBuyGold::class.java)
                        intent.putExtra(applicationContext.resources.getString(R.string.intent_send), purchaseGoldModel)
                        startActivity(intent)
                        finish()
                    }
                }
            }
            // A 400 puts the screen back in the unverified state. A message key is localised and
            // its {{0}} is replaced by valueint, so a template "Limit {{0}}" with valueint 3
            // becomes "Limit 3"; without a key, or without a model, the server text is shown as a
            // toast.
            400 -> {
                unverifiedbutton()
                panCardVerifyModel?.let {
                    if (it.msgkey != null) {
                        val msg = LanguageUtils.getLanguageString("${it.msgkey}").replace("{{0}}", "${it.valueint}")
                        // Set before the dialog is created so the dialog receives the same flag
                        // this screen checks on dismissal.
                        isAttempted = it.isAttemptedComplete
                        callpancardverificationerror(msg)
                    } else {
                        NimapUtils.showToast(updatedMess, this)
                    }
                } ?: NimapUtils.showToast(updatedMess, this)
            }

            // Unauthorised: stored preferences are cleared and the user is sent to the pre-login
            // screen.
            401 -> {
                PreferenceManager.clearsharedpreference(applicationContext)
                startActivity(Intent(this, BeforeLoginActivity::class.java))
                finish()
            }
            else -> {
                // Other codes also reset to unverified but show a toast instead of the dialog, and
                // leave isAttempted unchanged.
                unverifiedbutton()
                panCardVerifyModel?.let {
                    if (it.msgkey != null) {
                        val msg = LanguageUtils.getLanguageString("${it.msgkey}").replace("{{0}}", "${it.valueint}")
                        NimapUtils.showToast(msg, this)
                    } else {
                        NimapUtils.showToast(updatedMess, this)
                    }
                } ?: NimapUtils.showToast(updatedMess, this)
            }
        }
    }

    override fun rightFirstButtonPressed() {

    }

    // The progress dialog and guard are cleared first so the menu item can start a new request
    // whatever the outcome.
    override fun didRecievetrusteecertificatelistener(responseCode: Int, updatedMess: String, trusteeCertificateModel: TrusteeCertificateModel?) {
        NimapUIUtlis.unloadProgressDialog()
        trusteeCertificateParser = null
        when (responseCode) {
            200 -> {
                trusteeCertificateModel?.let {
                    // The path from data is appended to the fixed host prefix as is, with no
                    // separator added.
                    val url_pdf = "https://app-host.example" + it.data
                    loadPDFFragment(url_pdf, "certificate")
                }
            }
            401 -> {
                PreferenceManager.clearsharedpreference(applicationContext)
                startActivity(Intent(this, BeforeLoginActivity::class.java))
                finish()
            }
            else -> NimapUtils.showToast(updatedMess, applicationContext)
        }
    }

    // On 200 the toast uses the localised msgkey when present, otherwise updatedMessages; either
    // way preferences are cleared and SignInActivity opens.
    override fun didReceivedLogout(resultCode: Int, updatedMess: String, updatedMessages: String, logOutModel: LogOutModel?) {
        logoutParser = null
        NimapUIUtlis.unloadProgressDialog()
        if (resultCode == 200) {
            if (logOutModel != null) {
                if (logOutModel.msgkey != null) {
                    NimapUtils.showToast(LanguageUtils.getLanguageString(logOutModel.msgkey.toString()), applicationContext)
                } else {
                    NimapUtils.showToast(updatedMessages, this)
                }
            } else {
                NimapUtils.showToast(updatedMessages, this)
            }
            PreferenceManager.clearsharedpreference(applicationContext)
            val intent = Intent(this, SignInActivity::class.java)
            startActivity(intent)
            finish()
        } else if (resultCode == 401) {
            PreferenceManager.clearsharedpreference(applicationContext)
            val intent = Intent(this, BeforeLoginActivity::class.java)
            startActivity(intent)
            finish()
        } else {
            NimapUtils.showToast(updatedMess, this)
        }
    }

    // A successful delete goes straight on to logout() and keeps the progress dialog up; the other
    // outcomes remove it here.
    override fun didReceivedDeleteCartItemP(resultCode: Int, updatedMess: String, message: String) {
        deleteCartItemParser = null
        when {
            resultCode == 200 -> logout()
            resultCode == 401 -> {
                NimapUIUtlis.unloadProgressDialog()
                PreferenceManager.clearsharedpreference(applicationContext)
                val intent = Intent(this, BeforeLoginActivity::class.java)
                startActivity(intent)
                finish()
            }
            else -> {
                NimapUIUtlis.unloadProgressDialog()
                NimapUtils.showToast(updatedMess, this)
            }
        }
    }

}
