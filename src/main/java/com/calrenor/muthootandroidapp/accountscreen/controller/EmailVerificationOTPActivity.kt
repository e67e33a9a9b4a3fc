/*
 * Runs the screen where the user types a four-digit code sent to a new e-mail address, sends it to
 * the server for checking, and offers a resend once a 45-second countdown ends. onCreate reads the
 * reference code and e-mail from the intent, styles the views, attaches the navigation bar, wires
 * the four single-character fields and starts the countdown. Typing moves focus forward and delete
 * moves it back, and the verify button is enabled only when every field holds one character. Each
 * network request lives in a nullable parser field that is set when the request starts and cleared
 * in its callback, so a second tap cannot start a duplicate request. Logging out chains two
 * requests: the cart is emptied first, and the logout call runs only if that succeeds.
 */
package com.calrenor.muthootandroidapp.accountscreen.controller

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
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
import com.calrenor.muthootandroidapp.accountscreen.model.UpdateEmailSendOTPModel
import com.calrenor.muthootandroidapp.accountscreen.model.UpdateEmailSendOTPParser
import com.calrenor.muthootandroidapp.accountscreen.model.UpdateEmailVerificationOTPParser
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
import com.calrenor.muthootandroidapp.api.view.configAugmontFontIcon
import com.calrenor.muthootandroidapp.api.view.config
import com.calrenor.muthootandroidapp.api.view.configBold
import com.calrenor.muthootandroidapp.api.view.configMedium
import com.calrenor.muthootandroidapp.beforelogin.controller.BeforeLoginActivity
import com.calrenor.muthootandroidapp.coins_jwellery.controller.ViewCartActivity
import com.calrenor.muthootandroidapp.helpsection.controller.ContactActivity
import com.calrenor.muthootandroidapp.helpsection.controller.PolicyActivity
import com.calrenor.muthootandroidapp.signInScreen.view.SignInActivity
import com.calrenor.muthootandroidapp.sip.controller.SIPActivity
import kotlinx.android.synthetic.main.activity_email_verification_otpactivity.*
import java.net.HttpURLConnection

/**
 * The activity registers itself as the listener for every field, the navigation bar, the popup
 * menu and each parser, so all callbacks arrive at the override methods below.
 */
class EmailVerificationOTPActivity : MyBaseActivity(), NavigationBarFragment.NavigationButtonListener,  View.OnKeyListener, TextWatcher, NavigationBarFragment.ButtonImageChangeListener, View.OnClickListener, TrusteeCertificateParser.TrusteeCertificateListner, PopupMenu.OnMenuItemClickListener, UpdateEmailVerificationOTPParser.UpdateEmailVerificationOTPParserListener, LogoutParser.LogoutListener, UpdateEmailSendOTPParser.UpdateEmailSendOTParseListener, DeleteCartItemParser.DeleteCartItemPListener {
    /**
     * Holds the timer most recently started by updateTimer. onDestroy cancels it so no tick or
     * finish callback touches views after the screen is gone.
     */
    private var countDownTimer: CountDownTimer? = null
    private var deleteCartItemParser: DeleteCartItemParser? = null
    /**
     * Comes from the intent and is shown masked in the caption. The resend path asserts it is
     * non-null, so callers must pass it.
     */
    private var email: String? = null
    /**
     * Non-null only while a verify request is in flight;
     * didReceivedUpdateEmailVerificationOTPParser clears it.
     */
    private var emailVerificationOTPParser: UpdateEmailVerificationOTPParser? = null
    private var isRunning:Boolean = false
    private var logoutParser: LogoutParser? = null
    private var navigationBarFragment: NavigationBarFragment? = null
    /**
     * Non-null only while a resend request is in flight; didReceivedUpdateEmailSendOTPParser
     * clears it.
     */
    private var parser: UpdateEmailSendOTPParser? = null
    /**
     * Starts as the intent's value and is replaced by each successful resend. It is sent together
     * with the typed code, so verification always uses the most recent code the server issued.
     */
    private var referencecode: String? = null
    private var trusteeCertificateParser: TrusteeCertificateParser? = null
    /**
     * Remaining countdown time in milliseconds. Each tick overwrites it, updateTextUi reads it,
     * and a successful resend sets it back to 45000 (45 seconds).
     */
    private var timeInMilliSeconds = 45000L


    /**
     * The order matters here. loadintent must run before loadVariable because the caption uses the
     * e-mail. loadclicklistener attaches a click listener to the timer label, and updateTimer then
     * removes it through updateTextUi, so resend stays blocked until the first countdown ends.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_email_verification_otpactivity)
        loadintent()
        loadVariable()
        loadNavigationBar()
        loadkeylistener()
        addTextChangeListener()
        loadclicklistener()
        updateTimer(timeInMilliSeconds)
    }

    /**
     * Cancels the timer before the superclass tears down the views, so a late onTick or onFinish
     * cannot write to a destroyed label.
     */
    override fun onDestroy() {
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDestroy()
    }

    /**
     * Both extras are looked up by keys stored as string resources. A missing extra leaves its
     * field null.
     */
    private fun loadintent() {
        val resources = applicationContext.resources
        if (intent.hasExtra(resources.getString(R.string.intent_data))) {
            referencecode =
                intent.getStringExtra(resources.getString(R.string.intent_data))
        }
        val resources1 = applicationContext.resources
        if (intent.hasExtra(resources1.getString(R.string.e_mail))) {
            email = intent.getStringExtra(resources1.getString(R.string.e_mail))
        }
    }

    /**
     * One watcher serves all four fields. afterTextChanged ignores which field changed and
     * re-checks every field.
     */
    private fun addTextChangeListener() {
        otp1EditTextView.addTextChangedListener(this)
        otp2EditTextView.addTextChangedListener(this)
        otp3EditTextView.addTextChangedListener(this)
        otp4EditTextView.addTextChangedListener(this)
    }

    /**
     * One key listener serves all four fields; onKey tells them apart by view id.
     */
    private fun loadkeylistener() {
        otp1EditTextView.setOnKeyListener(this)
        otp2EditTextView.setOnKeyListener(this)
        otp3EditTextView.setOnKeyListener(this)
        otp4EditTextView.setOnKeyListener(this)
    }

    /**
     * The enabled state, the background and the click listener are switched together. With any
     * field empty or longer than one character, the button is disabled and has no listener, so a
     * tap cannot reach onClick.
     */
    private fun enableButton() {
        if (otp1EditTextView.length() == 1 && otp2EditTextView.length() == 1 && otp3EditTextView.length() == 1 && otp4EditTextView.length() == 1) {
            buttonVerify.setEnabled(true)
            buttonVerify.setBackground(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.round_button_selected_bg
                )
            )
            // Returning here keeps the disabling branch below from undoing the state that was just
            // set.
            buttonVerify.setOnClickListener(this)
            return
        }
        buttonVerify.setEnabled(false)
        buttonVerify.setBackground(
            ContextCompat.getDrawable(
                this,
                R.drawable.round_button_unselected_bg
            )
        )
        buttonVerify.setOnClickListener(null)
    }

    /**
     * Acts only on key-up of delete. Field 2 moves focus to field 1, field 3 to field 2, field 4
     * to field 3, and field 1 keeps focus. Each branch re-runs enableButton so the button turns
     * off as soon as a digit is removed.
     */
    override fun onKey(view: View, keyCode: Int, keyEvent: KeyEvent): Boolean {
        // On delete, move focus back to the previous OTP field
        if (keyCode == KeyEvent.KEYCODE_DEL && keyEvent.action == KeyEvent.ACTION_UP) {
            if (view.id == otp2EditTextView.id) {
                enableButton()
                otp1EditTextView.requestFocus()
            }
            if (view.id == otp3EditTextView.id) {
                enableButton()
                otp2EditTextView.requestFocus()
            }
            if (view.id == otp4EditTextView.id) {
                enableButton()
                otp3EditTextView.requestFocus()
            }
            if (view.id == otp1EditTextView.id) {
                enableButton()
                otp1EditTextView.requestFocus()
            }
        }
        // Returning false leaves the event unconsumed, so the field still handles the delete key
        // itself.
        return false
    }

    /**
     * Shows the progress dialog and starts a resend for the given address, but only when no resend
     * is already running. didReceivedUpdateEmailSendOTPParser closes the dialog and clears the
     * field.
     */
    private fun  callEmailOTPParser(email:String) {
        if (parser == null) {
            NimapUIUtlis.loadNimapProgressDialog(this, TAG)
            parser = UpdateEmailSendOTPParser(applicationContext)
            parser!!.setListener(this)
            parser!!.sendotp(email)
        }
    }

    /**
     * Creates a timer that ticks once per second. Each tick stores the remaining time and redraws
     * the label, and the finish callback turns the label into the resend link. After starting it,
     * the label is redrawn right away so it shows the full time before the first tick arrives. It
     * also gets the transparent background and the counting colour.
     */
    private fun updateTimer(timeInMillis: Long) {
        object : CountDownTimer(timeInMillis, 1000L) {
            override fun onFinish() {
                updateResendButton()
            }

            override fun onTick(millisUntilFinished: Long) {
                   timeInMilliSeconds = millisUntilFinished
                   updateTextUi()
            }
        }.also { countDownTimer = it }!!.start()
        isRunning = true
        if (isRunning) {
            updateTextUi()
            textViewTimer.setBackground(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.custom_transparent_bg
                )
            )
            textViewTimer.setTextColor(ContextCompat.getColor(this, R.color.colorImageZoomBG))
            return
        }
        updateResendButton()
    }

    /**
     * Splits the stored remaining time into minutes and seconds. Minutes wrap at 60, which cannot
     * happen within the 45-second window.
     */
    private fun updateTextUi() {
        // Example: 45000 ms gives "0:45", and 5000 ms gives "0:05": seconds take two digits.
        val millis = timeInMilliSeconds
        val minutes = (millis / 60000) % 60
        val seconds = (millis / 1000) % 60
        // While counting, the label is made non-clickable and its listener is removed, so a tap
        // cannot trigger a resend until onFinish calls updateResendButton.
        textViewTimer.isClickable = false
        textViewTimer.setOnClickListener(null)
        textViewTimer.text = String.format("%d:%02d", minutes, seconds)
    }

    /**
     * Turns the timer label into a tappable, blue "resend" text in the current language. onClick
     * routes taps on this label to callEmailOTPParser.
     */
    private fun updateResendButton() {
        textViewTimer.text = LanguageUtils.getLanguageString("resendOTP")
        textViewTimer.isClickable = true
        textViewTimer.setOnClickListener(this)
        textViewTimer.setTextColor(ContextCompat.getColor(this, R.color.colorBlue))
    }

    /**
     * Both views share the activity as click handler, and onClick tells them apart by id.
     * enableButton and updateTextUi later remove and re-add these listeners as state changes.
     */
    private fun loadclicklistener() {
        buttonVerify.setOnClickListener(this)
        textViewTimer.setOnClickListener(this)
    }

    /**
     * Applies the project's font helpers to the labels, button and digit fields, then appends the
     * masked address to the caption text from the layout.
     */
    private fun loadVariable() {
        textlabelVerifyEmailID.configBold()
        captionTextView.config()
        resendOtpTextView.config()
        textViewTimer.config()
        buttonVerify.configBold()
        // Mask the middle characters of the e-mail's local part
        captionTextView.setText(captionTextView.text.toString() + " " + (this.email?.replace(Regex("(?<=.).(?=[^@]*?.@)"), "x") ?: this.email))
        otp1EditTextView.configMedium()
        otp2EditTextView.configMedium()
        otp3EditTextView.configMedium()
        otp4EditTextView.configMedium()
    }

    /**
     * Registers the activity for both button-image changes and button presses before adding the
     * fragment into the navigationBar container. The listeners are set before commit, so the
     * fragment has them by the time it reaches the screen.
     */
    private fun loadNavigationBar() {
        NavigationBarFragment.newInstance("", "", true, true, true, true).also { navigationBarFragment = it }?.setButtonChangeListener(this)
        navigationBarFragment?.setListener(this)
        val beginTransaction = supportFragmentManager.beginTransaction()
        beginTransaction.add(R.id.navigationBar, navigationBarFragment!!)
        beginTransaction.commit()
    }

    /**
     * Restyles the bar hosted in navigationBar. The title and buttons turn blue, the third right
     * button shows the "more" icon, the second right button shows the cart icon, and the left
     * button shows a back arrow. The first right button and the subtitle are hidden.
     */
    override fun changeMenuButtonImage() {
        val frameLayout = findViewById<FrameLayout>(R.id.navigationBar)
        val textView = frameLayout.findViewById<TextView>(R.id.titleTextView)
        textView.setTextColor(ContextCompat.getColor(applicationContext, R.color.colorBlue))
        val textView2 = frameLayout.findViewById<TextView>(R.id.rightThirdButton)
        val textView3 = frameLayout.findViewById<TextView>(R.id.rightThirdButton)
        textView2.configAugmontFontIcon()
        textView3.setText(applicationContext.resources.getString(R.string.font_more))
        frameLayout.findViewById<TextView>(R.id.rightThirdButton)
            .setTextColor(ContextCompat.getColor(applicationContext, R.color.colorBlue))
        frameLayout.findViewById<TextView>(R.id.rightThirdButton)
            .setTextColor(ContextCompat.getColor(applicationContext, R.color.colorBlue))
        val textView4 = frameLayout.findViewById<TextView>(R.id.rightSecondButton)
        val textView5 = frameLayout.findViewById<TextView>(R.id.rightSecondButton)
        textView4.configAugmontFontIcon()
        textView5.setText(applicationContext.resources.getString(R.string.font_carticon))
        frameLayout.findViewById<TextView>(R.id.rightSecondButton)
            .setTextColor(ContextCompat.getColor(applicationContext, R.color.colorBlue))
        val textView6 = frameLayout.findViewById<TextView>(R.id.leftButton)
        textView6.text = applicationContext.getString(R.string.font_backward_1)
        frameLayout.findViewById<TextView>(R.id.leftButton)
            .setTextColor(ContextCompat.getColor(applicationContext, R.color.colorBlue))
        frameLayout.findViewById<TextView>(R.id.leftButton).visibility = View.VISIBLE
        frameLayout.findViewById<TextView>(R.id.rightFirstButton).visibility = View.GONE
        frameLayout.findViewById<TextView>(R.id.subtitleTextView).visibility = View.GONE
        // Tapping the logo opens the home screen that matches the stored "login" flag, which
        // defaults to false. It then finishes this activity.
        frameLayout.findViewById<ImageView>(R.id.titleimageViewLogo)
            .setOnClickListener { view ->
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
     * Starts the account screen and finishes this one instead of using the default back behaviour.
     * A successful verification also leaves the screen through this method.
     */
    override fun onBackPressed() {
        startActivity(Intent(this, ViewAccountActivity::class.java))
        finish()
    }

    /**
     * The bar's back arrow behaves exactly like the system back action.
     */
    override fun leftButtonPressed() {
        onBackPressed()
    }

    override fun rightFirstButtonPressed() {}
    override fun rightSecondButtonPressed() {
        startActivity(Intent(this, ViewCartActivity::class.java))
    }

    /**
     * Builds the overflow menu anchored on the "more" button. Log-in is hidden and log-out is
     * shown because this screen is reached only from the account area. Every item title is
     * replaced with its text in the current language before the menu is shown.
     */
    override fun rightThirdButtonPressed() {
        val popupMenu = PopupMenu(
            ContextThemeWrapper(
                this,
                R.style.BasePopupMenu
            ), findViewById<View>(R.id.rightThirdButton) as TextView?
        )
        popupMenu.setOnMenuItemClickListener(this)
        popupMenu.inflate(R.menu.popup_menu)
        popupMenu.menu.findItem(R.id.log_in).isVisible = false
        popupMenu.menu.findItem(R.id.log_out).isVisible = true
        popupMenu.menu.findItem(R.id.log_in)
            .setTitle(LanguageUtils.getLanguageString("login"))
        popupMenu.menu.findItem(R.id.terms_condition)
            .setTitle(LanguageUtils.getLanguageString("termsNConditions"))
        popupMenu.menu.findItem(R.id.contact_us)
            .setTitle(LanguageUtils.getLanguageString("contactUs"))
        popupMenu.menu.findItem(R.id.id_faqs)
            .setTitle(LanguageUtils.getLanguageString("faq"))
        popupMenu.menu.findItem(R.id.privacy_policy)
            .setTitle(LanguageUtils.getLanguageString("privacyPolicy"))
        popupMenu.menu.findItem(R.id.about_us)
            .setTitle(LanguageUtils.getLanguageString("aboutUsF"))
        popupMenu.menu.findItem(R.id.certificate)
            .setTitle(LanguageUtils.getLanguageString("trusteeCertificate"))
        popupMenu.menu.findItem(R.id.log_out)
            .setTitle(LanguageUtils.getLanguageString("logOut"))
        popupMenu.menu.findItem(R.id.log_in)
            .setTitle(LanguageUtils.getLanguageString("logIn"))
        popupMenu.menu.findItem(R.id.language)
            .setTitle(LanguageUtils.getLanguageString("language"))
        popupMenu.menu.findItem(R.id.sip)
            .setTitle(LanguageUtils.getLanguageString("monthlyPlan"))
        popupMenu.menu.findItem(R.id.sip_benefit)
            .setTitle(LanguageUtils.getLanguageString("benefits"))
        popupMenu.show()
    }

    /**
     * For the verify button, validation is re-checked before the four trimmed digits are sent. For
     * the timer label, a resend goes to the address from the intent.
     */
    override fun onClick(view: View) {
        if (view.id == buttonVerify.id) {
            if (validation()) {
                val otp1: String =
                    otp1EditTextView.text.toString().trim()
                val otp2: String =
                    otp2EditTextView.text.toString().trim()
                val otp3: String =
                    otp3EditTextView.text.toString().trim()
                val otp4: String =
                    otp4EditTextView.text.toString().trim()

                callverifyotp(otp1, otp2, otp3, otp4)
            }
        } else if (view.id == textViewTimer.id) {
            callEmailOTPParser(email!!)
        }
    }


    /**
     * Runs only when no verify request is pending. It sends the mobile number held by the account
     * screen, the current reference code and the four digits joined in order, so "1", "2", "3",
     * "4" become "1234". The reference code must have been set by the intent or by a resend.
     */
    private fun callverifyotp(otp1:String,otp2:String,otp3:String,otp4:String) {
        if (emailVerificationOTPParser == null) {
            NimapUIUtlis.loadNimapProgressDialog(this, TAG)
            emailVerificationOTPParser =
                UpdateEmailVerificationOTPParser(this)
            emailVerificationOTPParser!!.setListener(this)
            if (emailVerificationOTPParser != null) {
                emailVerificationOTPParser!!.verifyotp(ViewAccountActivity.getMobileNumberfromViewAccountActivity()
                    .toString(),referencecode!!,otp1 + otp2 +otp3 +otp4 )
            }
        }
    }

    /**
     * Uses the same rule as enableButton: each field must hold exactly one character.
     */
    private fun validation(): Boolean {
        return otp1EditTextView.text.toString().length == 1
                && otp2EditTextView.text.toString().length == 1
                && otp3EditTextView.text.toString().length == 1
                && otp4EditTextView.text.toString().length == 1
    }

    /**
     * Shows the PDF as a dialog without a title bar, tagged with this activity's TAG.
     */
    private fun loadPDFFragment(fileURL: String, fileName: String) {
        val newInstance = PDFViewerFragment.newInstance(fileURL, fileName)
        newInstance.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ImageDialog)
        newInstance.show(supportFragmentManager, TAG)
    }

    /**
     * Shows the progress dialog and requests the certificate location, but only if no such request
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
     * Clears the parser first so the menu item works again. A 200 response with a model opens the
     * PDF at a fixed base address plus the returned path. A 401 wipes stored preferences and
     * returns to the logged-out home screen. Any other code shows the server message.
     */
    override fun didRecievetrusteecertificatelistener(
        statusCode: Int,
        message: String,
        trusteeCertificateModel: TrusteeCertificateModel?
    ) {
        NimapUIUtlis.unloadProgressDialog()
        trusteeCertificateParser = null
        when (statusCode) {
            HttpURLConnection.HTTP_OK -> {
                if (trusteeCertificateModel != null) {
                    loadPDFFragment("https://portal.example" + trusteeCertificateModel.data, "certificate")
                }
                return
            }
            HttpURLConnection.HTTP_UNAUTHORIZED -> {
                NimapUIUtlis.unloadProgressDialog()
                PreferenceManager.clearsharedpreference(applicationContext)
                startActivity(Intent(this, BeforeLoginActivity::class.java))
                finish()
                return
            }
            else -> {
                NimapUtils.showToast(message, applicationContext)
                return
            }
        }
    }

    /**
     * Returns true for each menu id handled here and false for anything else. The policy items all
     * open PolicyActivity and differ only in the type extra they pass.
     */
    override fun onMenuItemClick(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.about_us -> {
                val intent2 = Intent(this, PolicyActivity::class.java)
                val resources7 = applicationContext.resources
                intent2.putExtra(
                    resources7.getString(R.string.str_type),
                    resources7.getString(R.string.str_aboutus)
                )
                startActivity(intent2)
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
                val intent3 = Intent(this, PolicyActivity::class.java)
                intent3.putExtra(
                    applicationContext.resources.getString(R.string.str_type),
                    applicationContext.resources.getString(R.string.str_key_faq)
                )
                startActivity(intent3)
                return true
            }
            R.id.log_in -> {
                startActivity(Intent(this, SignInActivity::class.java))
                finish()
                return true
            }
            R.id.log_out -> {
                //call Api for logout
                deleteCartItems()
                return true
            }
            R.id.privacy_policy -> {
                val intent4 = Intent(this, PolicyActivity::class.java)
                intent4.putExtra(
                    applicationContext.resources.getString(R.string.str_type),
                    applicationContext.resources.getString(R.string.str_privacypolicy)
                )
                startActivity(intent4)
                return true
            }
            R.id.sip -> {
                startActivity(Intent(this, SIPActivity::class.java))
                finish()
                return true
            }

            R.id.sip_benefit -> {
                startActivity(Intent(this, PolicyActivity::class.java).apply {
                    putExtra(
                        applicationContext.resources.getString(R.string.str_type),
                        applicationContext.resources.getString(R.string.str_sip_benefits)
                    )
                })
                return true
            }

            R.id.terms_condition -> {
                val intent5 = Intent(this, PolicyActivity::class.java)
                intent5.putExtra(
                    applicationContext.resources.getString(R.string.str_type),
                    applicationContext.resources.getString(R.string.str_terms_conditions)
                )
                startActivity(intent5)
                return true
            }
            else -> return false
        }
    }

    /**
     * This method shows no progress dialog of its own. The dialog opened by deleteCartItems stays
     * up across both requests and is closed in didReceivedLogout.
     */
    private fun logout() {
        if (logoutParser == null) {
            logoutParser = LogoutParser(this)
            logoutParser!!.setListener(this)
            logoutParser!!.logoutMethod()
        }
    }

    /**
     * On 200 it shows the translated message key when present and otherwise the error message,
     * then clears preferences and opens sign-in. A 401 clears preferences and returns to the
     * logged-out home screen, and any other code only shows the response.
     */
    override fun didReceivedLogout(
        resultCode: Int,
        response: String,
        errorMessage: String,
        logOutModel: LogOutModel?
    ) {
        logoutParser = null
        NimapUIUtlis.unloadProgressDialog()
        when (resultCode) {
            HttpURLConnection.HTTP_OK -> {
                if (logOutModel != null) {
                    if (logOutModel.msgkey != null) {
                        NimapUtils.showToast(
                            LanguageUtils.getLanguageString(
                                logOutModel.msgkey.toString()
                            ), applicationContext
                        )
                    } else {
                        NimapUtils.showToast(errorMessage, this)
                    }
                } else {
                    NimapUtils.showToast(errorMessage, this)
                }
                PreferenceManager.clearsharedpreference(applicationContext)
                startActivity(Intent(this, SignInActivity::class.java))
                finish()
            }
            HttpURLConnection.HTTP_UNAUTHORIZED -> {
                PreferenceManager.clearsharedpreference(applicationContext)
                startActivity(
                    Intent(
                        this,
                        BeforeLoginActivity::class.java
                    )
                )
                finish()
            }
            else -> NimapUtils.showToast(response, this)
        }
    }

    /**
     * Shows the progress dialog that covers the whole logout chain and starts the cart deletion,
     * unless one is already pending.
     */
    private fun deleteCartItems() {
        if (deleteCartItemParser == null) {
            NimapUIUtlis.loadNimapProgressDialog(this,EmailVerificationActivity.TAG)
            deleteCartItemParser = DeleteCartItemParser(this)
            deleteCartItemParser?.setListener(this)
            deleteCartItemParser?.DeleteCartItem()
        }
    }

    /**
     * On 200 the dialog is deliberately left open and logout continues. Every other outcome closes
     * the dialog here because no further request follows.
     */
    override fun didReceivedDeleteCartItemP(resultCode: Int, response: String, errorMessage: String) {
        deleteCartItemParser = null
        when (resultCode) {
            HttpURLConnection.HTTP_OK -> {
                logout()
            }
            HttpURLConnection.HTTP_UNAUTHORIZED -> {
                NimapUIUtlis.unloadProgressDialog()
                PreferenceManager.clearsharedpreference(applicationContext)
                startActivity(Intent(this, BeforeLoginActivity::class.java))
                finish()
            }
            else -> {
                NimapUIUtlis.unloadProgressDialog()
                NimapUtils.showToast(response, this)
            }
        }
    }

    /**
     * Clears the parser and closes the dialog first. On 200 with a model it shows the translated
     * message and leaves through onBackPressed. On 200 without a model nothing else happens, and
     * the user can tap verify again. A 401 clears preferences and returns to the logged-out home
     * screen.
     */
    override fun didReceivedUpdateEmailVerificationOTPParser(
        statusCode: Int,
        message: String,
        updateEmailSendOTPModel: UpdateEmailSendOTPModel?
    ) {
        emailVerificationOTPParser = null
        NimapUIUtlis.unloadProgressDialog()
        when (statusCode) {
            HttpURLConnection.HTTP_OK -> {
                if (updateEmailSendOTPModel != null) {
                    NimapUtils.showToast(
                        LanguageUtils.getLanguageString(
                            updateEmailSendOTPModel.msgkey.toString()
                        ), applicationContext)
                    onBackPressed()
                }
                return
            }
            HttpURLConnection.HTTP_UNAUTHORIZED -> {
                NimapUIUtlis.unloadProgressDialog()
                PreferenceManager.clearsharedpreference(applicationContext)
                startActivity(Intent(this, BeforeLoginActivity::class.java))
                finish()
                return
            }
            else -> {
                NimapUtils.showToast(message, applicationContext)
                return
            }
        }
    }

    /**
     * Clears the parser and closes the dialog first. On 200 with a model the countdown restarts
     * and the new reference code replaces the old one. A 401 logs the user out locally, and any
     * other code shows the message key or the plain message.
     */
    override fun didReceivedUpdateEmailSendOTPParser(
        statusCode: Int,
        message: String,
        updateEmailSendOTPModel: UpdateEmailSendOTPModel?
    ) {
        parser = null
        NimapUIUtlis.unloadProgressDialog()
        when (statusCode) {
            HttpURLConnection.HTTP_OK -> {
                if (updateEmailSendOTPModel != null) {
                    // updateTextUi reads this field, not the timer's argument. Resetting it first
                    // makes the label show "0:45" at once instead of the stale "0:00" left by the
                    // finished timer.
                    timeInMilliSeconds = 45000L
                    updateTimer(45000L)
                    referencecode = updateEmailSendOTPModel.referencecode
                    if (updateEmailSendOTPModel.msgkey != null)
                        NimapUtils.showToast(
                            LanguageUtils.getLanguageString(
                                updateEmailSendOTPModel.msgkey.toString()
                            ), applicationContext)
                    else
                        NimapUtils.showToast(message, applicationContext)

                }
                return
            }

            HttpURLConnection.HTTP_UNAUTHORIZED -> {
                NimapUIUtlis.unloadProgressDialog()
                PreferenceManager.clearsharedpreference(applicationContext)
                startActivity(Intent(this, BeforeLoginActivity::class.java))
                finish()
                return
            }
            else -> {
                if (updateEmailSendOTPModel != null) {
                    if (updateEmailSendOTPModel.msgkey != null) {
                        NimapUtils.showToast(
                            LanguageUtils.getLanguageString(
                                updateEmailSendOTPModel.msgkey.toString()
                            ), applicationContext
                        )
                        return
                    } else {
                        NimapUtils.showToast(message, this)
                        return
                    }
                } else {
                    NimapUtils.showToast(message, this)
                    return
                }
            }
        }
    }


    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

    /**
     * The checks run in field order, and every full field pushes focus one step forward. With
     * fields 1 and 2 filled, focus passes to field 2 and then to field 3. With all four filled, it
     * ends on the verify button. enableButton runs after each full field, so the button turns on
     * only when the last check sees all four filled.
     */
    override fun afterTextChanged(editable: Editable) {
        if (otp1EditTextView.text.toString().length == 1 && otp1EditTextView.isFocusable) {
            otp2EditTextView.requestFocus()
            enableButton()
        }
        if (otp2EditTextView.text.toString().length == 1 && otp2EditTextView.isFocusable) {
            otp3EditTextView.requestFocus()
            enableButton()
        }
        if (otp3EditTextView.text.toString().length == 1 && otp3EditTextView.isFocusable) {
            otp4EditTextView.requestFocus()
            enableButton()
        }
        if (otp4EditTextView.text.toString().length == 1 && otp4EditTextView.isFocusable) {
            enableButton()
            buttonVerify.requestFocus()
        }
    }

    companion object {
        /**
         * Used as the tag for the progress dialog and for the PDF dialog fragment.
         */
        var TAG: String = EmailVerificationOTPActivity::class.java.name
    }

}
