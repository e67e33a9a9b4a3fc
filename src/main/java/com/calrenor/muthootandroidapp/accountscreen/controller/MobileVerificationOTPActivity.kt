/*
 * Verifies a new mobile number with a four-digit OTP, then returns to ViewAccountActivity.
 * onCreate reads the number and a reference code from the intent, starts the SMS Retriever,
 * registers a receiver for its broadcast and starts a 45-second countdown. The digits arrive
 * either by typing into four one-character fields, where focus moves forward on input and back on
 * delete, or from an SMS whose first four-digit run is split into the fields and submitted at
 * once. When the countdown ends, its label becomes a resend link, and a successful resend replaces
 * the reference code and restarts the countdown. Each parser field is non-null only while its
 * request is in flight and is cleared in its callback, and any 401 clears preferences and opens
 * BeforeLoginActivity.
 */
package com.calrenor.muthootandroidapp.accountscreen.controller

import android.annotation.SuppressLint
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView

import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.accountscreen.model.UpdateEmailSendOTPModel
import com.calrenor.muthootandroidapp.accountscreen.model.UpdateMobileSendOTPParser
import com.calrenor.muthootandroidapp.accountscreen.model.UpdateMobileVerificationOTPParser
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
import com.calrenor.muthootandroidapp.api.view.configMedium
import com.calrenor.muthootandroidapp.api.view.configAugmontFontIcon
import com.calrenor.muthootandroidapp.api.view.config
import com.calrenor.muthootandroidapp.api.view.configBold
import com.calrenor.muthootandroidapp.beforelogin.controller.BeforeLoginActivity
import com.calrenor.muthootandroidapp.coins_jwellery.controller.ViewCartActivity
import com.calrenor.muthootandroidapp.helpsection.controller.ContactActivity
import com.calrenor.muthootandroidapp.helpsection.controller.PolicyActivity
import com.calrenor.muthootandroidapp.registerscreen.smsreciever.MySMSBroadcastReceiver
import com.calrenor.muthootandroidapp.signInScreen.view.SignInActivity
import com.calrenor.muthootandroidapp.sip.controller.SIPActivity
import com.google.android.gms.auth.api.phone.SmsRetriever

import kotlinx.android.synthetic.main.activity_mobile_verification_otpactivity.*

import java.util.regex.Pattern

/**
 * The activity is its own listener for views, the navigation bar, the popup menu, the SMS receiver
 * and every parser, so each network result returns to one of the did… callbacks below.
 */
class MobileVerificationOTPActivity: MyBaseActivity(), NavigationBarFragment.NavigationButtonListener,
    View.OnKeyListener,TextWatcher,NavigationBarFragment.ButtonImageChangeListener,
    View.OnClickListener,
    TrusteeCertificateParser.TrusteeCertificateListner, PopupMenu.OnMenuItemClickListener,
    MySMSBroadcastReceiver.OTPReceiveListener,
    UpdateMobileSendOTPParser.UpdateMobileSendOTPParseListener, UpdateMobileVerificationOTPParser.UpdateMobileVerificationOTPParserListener,
    LogoutParser.LogoutListener, DeleteCartItemParser.DeleteCartItemPListener{
    /**
     * Read from the intent in loadVariable. It is shown after a +91 prefix and sent again on
     * resend, where func_nextscreen asserts it non-null with !!.
     */
    private var mobileno: String? = null
    private lateinit var navigationBarFragment: NavigationBarFragment
    /**
     * n1 to n4 hold the digits of an SMS-delivered OTP and are set only in setOtp.
     */
    private var n1:Int? = null
    private var n2:Int? = null
    private var n3:Int? = null
    private var n4:Int? = null
    /**
     * Last OTP string given to setOtp, either a four-digit run or an empty string.
     */
    private var strotp:String? = null
    /**
     * Registered on the application context in onCreate and onRestart. Unregistered in onStop and
     * as soon as one OTP arrives.
     */
    val smsBroadcast = MySMSBroadcastReceiver()
    /**
     * Remaining countdown time. Each tick overwrites it, and a successful resend sets it back to
     * 45 * 1000.
     */
    private var timeInMilliSeconds: Long = 45000
    /**
     * lateinit, so onDestroy checks isInitialized before cancelling.
     */
    private lateinit var countDownTimer: CountDownTimer
    private var isRunning: Boolean = false
    private var sendotp: String? = null
    /**
     * Sent with the typed OTP in callverifyapi. It starts as the intent extra and is replaced by
     * the reference code from each successful resend.
     */
    private var referenceCode: String? = null
    /**
     * These five parser fields double as in-flight guards: a new request starts only while its
     * field is null, and the matching callback sets it back to null.
     */
    private var trusteeCertificateParser: TrusteeCertificateParser? = null
    private var logoutParser: LogoutParser? = null
    private var deleteCartItemParser: DeleteCartItemParser? = null
    private var updateMobileSendOTPParser: UpdateMobileSendOTPParser? = null
    private var updateMobileVerificationOTPParser: UpdateMobileVerificationOTPParser? = null

    companion object {
        /**
         * Used as the tag of the progress dialog shown while verification runs.
         */
        var TAG = MobileVerificationOTPActivity::class.java.name
    }
    /**
     * The order matters: the layout must be set before any view lookup, and loadVariable reads the
     * intent extras that the later steps and the first timer redraw rely on.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mobile_verification_otpactivity)
        loadNavigationBar()
        loadVariable()
        loadclicklistener()
        initialize_lang()

        // The SMS Retriever is started before the receiver is registered, and initOTPListener
        // points the receiver's callbacks at onOTPReceived and onOTPTimeOut.
        startSMSListener()
        smsBroadcast!!.initOTPListener(this)

        //set google api broadcast to get message
        val intentFilter = IntentFilter()
        // Only the SMS Retriever broadcast action is accepted, so smsBroadcast reacts to nothing
        // else.
        intentFilter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION)
        applicationContext.registerReceiver(
            smsBroadcast,
            intentFilter
        )

        // Starts the first 45 000 ms countdown, so the label first reads 0:45.
        updateTimer(timeInMilliSeconds)
    }
    /**
     * Replaces the layout's label texts with strings looked up by key in LanguageUtils.
     */
    private fun initialize_lang() {
        findViewById<TextView>(R.id.txtlabelenterotp).text=LanguageUtils.getLanguageString("enterOtp")
        findViewById<TextView>(R.id.buttonVerify).text=LanguageUtils.getLanguageString("verify")
        findViewById<TextView>(R.id.captionTextView).text=LanguageUtils.getLanguageString("otpSendTo")
        findViewById<TextView>(R.id.resendOtpTextView).text=LanguageUtils.getLanguageString("requestAnotherOTP")
    }

    /**
     * Asks Play services to watch for a matching SMS. The result arrives as the
     * SMS_RETRIEVED_ACTION broadcast handled by smsBroadcast. Both listeners are empty, so a
     * failure to start is silent and the user types the code.
     */
    private fun startSMSListener() {
        val client = SmsRetriever.getClient(this)
        val task = client.startSmsRetriever()
        task.addOnSuccessListener {
            // API successfully started
        }
        task.addOnFailureListener {
            // Fail to start API
        }
    }
    /**
     * Builds a new timer that ticks every 1000 ms. Each tick stores the time left and redraws the
     * label, and onFinish turns the label into the resend control.
     */
    private fun updateTimer(timeInMillis: Long) {
        countDownTimer = object : CountDownTimer(timeInMillis, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                timeInMilliSeconds = millisUntilFinished
                updateTextUi()
            }
            override fun onFinish() {
                updateResendButton()
            }
        }
        countDownTimer.start()
        isRunning = true
        if (isRunning) {
            updateTextUi()
            // These two lines bring back the countdown look after updateResendButton has turned
            // the label blue on an earlier finish.
            findViewById<TextView>(R.id.textViewTimer).background = ContextCompat.getDrawable(this,R.drawable.custom_transparent_bg)
            findViewById<TextView>(R.id.textViewTimer).setTextColor(ContextCompat.getColor(this, R.color.colorImageZoomBG))

        } else {
            updateResendButton()
        }
    }
    private fun updateTextUi() {
        // Both values come from the remaining milliseconds. 45000 gives "0:45". Seconds take two
        // digits, so 9000 shows "0:09".
        val mins = timeInMilliSeconds / 1000 / 60 % 60
        val secs = (timeInMilliSeconds / 1000 ) % 60
        // While counting down, the label's click listener is removed, so onClick cannot reach the
        // resend branch until the timer finishes.
        findViewById<TextView>(R.id.textViewTimer).isClickable = false
        findViewById<TextView>(R.id.textViewTimer).setOnClickListener(null)
        findViewById<TextView>(R.id.textViewTimer).text = String.format("%d:%02d", mins, secs)
    }
    /**
     * The timer label itself becomes the resend control. Registering this routes its taps to the
     * textViewTimer branch of onClick, which calls func_nextscreen.
     */
    private fun updateResendButton() {
        findViewById<TextView>(R.id.textViewTimer).text = LanguageUtils.getLanguageString("resendOTP")
        findViewById<TextView>(R.id.textViewTimer).isClickable = true
        findViewById<TextView>(R.id.textViewTimer).setOnClickListener(this)
        findViewById<TextView>(R.id.textViewTimer).setTextColor(ContextCompat.getColor(this, R.color.colorBlue))
    }

    private fun loadclicklistener() {
        findViewById<TextView>(R.id.buttonVerify).setOnClickListener(this)
        loadkeylistener()
    }
    /**
     * All four fields share one watcher, and afterTextChanged re-checks every field no matter
     * which one changed.
     */
    private fun addTextChangeListener() {
        findViewById<EditText>(R.id.edtotp1EditTextView).addTextChangedListener(this)
        findViewById<EditText>(R.id.edtotp2EditTextView).addTextChangedListener(this)
        findViewById<EditText>(R.id.edtotp3EditTextView).addTextChangedListener(this)
        findViewById<EditText>(R.id.edtotp4EditTextView).addTextChangedListener(this)
    }

    /**
     * runCatching absorbs the exception unregisterReceiver throws when the receiver is already
     * unregistered, which happens after onOTPReceived has run.
     */
    override fun onStop() {
        super.onStop()
        if(smsBroadcast!=null){
            runCatching { applicationContext.unregisterReceiver(smsBroadcast) }
        }
    }

    /**
     * Registers the receiver again after onStop removed it, so an SMS broadcast can still reach
     * this screen once it is visible again.
     */
    override fun onRestart() {
        super.onRestart()
        val intentFilter = IntentFilter()
        intentFilter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION)
        applicationContext.registerReceiver(
            smsBroadcast,
            intentFilter
        )
    }

    /**
     * Cancelling stops onTick and onFinish from touching views after the activity is gone.
     */
    override fun onDestroy() {
        if (::countDownTimer.isInitialized) {
            countDownTimer.cancel()
        }
        super.onDestroy()
    }

    private fun loadkeylistener() {
        findViewById<EditText>(R.id.edtotp1EditTextView).setOnKeyListener(this)
        findViewById<EditText>(R.id.edtotp2EditTextView).setOnKeyListener(this)
        findViewById<EditText>(R.id.edtotp3EditTextView).setOnKeyListener(this)
        findViewById<EditText>(R.id.edtotp4EditTextView).setOnKeyListener(this)
    }

    /**
     * Applies the shared font helpers through synthetic view references, then reads the extras
     * keyed by string resources. For example, "9876543210" is shown as "+91 9876543210", and a
     * missing extra shows as "+91 null" through the string template.
     */
    private fun loadVariable() {
        txtlabelenterotp.configBold()
        captionTextView.config()
        textViewDisplayMobile.config()
        edtotp1EditTextView.configMedium()
        edtotp2EditTextView.configMedium()
        edtotp3EditTextView.configMedium()
        edtotp4EditTextView.configMedium()
        textViewTimer.config()
        resendOtpTextView.config()
        buttonVerify.configBold()
        mobileno = intent!!.getStringExtra(applicationContext.resources.getString(R.string.intent_Mobile))
        referenceCode = intent!!.getStringExtra(applicationContext.resources.getString(R.string.intent_data))
        findViewById<TextView>(R.id.textViewDisplayMobile).text="+91 $mobileno"
        loadclicklistener()
        // Text watchers are added after the fields are styled, so later input and setOtp's setText
        // calls drive the focus and button logic.
        addTextChangeListener()
    }

    /**
     * The listeners are set on the fragment before it is added to the navigationBar container.
     */
    private fun loadNavigationBar() {
        navigationBarFragment = NavigationBarFragment.newInstance("", "", true, true,true,true)
        navigationBarFragment.setButtonChangeListener(this)
        navigationBarFragment.setListener(this)
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.add(R.id.navigationBar, navigationBarFragment)
        transaction.commit()
    }
    /**
     * Styles the views inside the navigation bar: a blue title, the third right button as a "more"
     * icon, the second as a cart icon and the left one as a back arrow, with the first right
     * button and the subtitle hidden.
     */
    @SuppressLint("ResourceAsColor")
    override fun changeMenuButtonImage() {
        findViewById<FrameLayout>(R.id.navigationBar).findViewById<TextView>(R.id.titleTextView)!!.setTextColor(
            ContextCompat.getColor(applicationContext, R.color.colorBlue))

        findViewById<FrameLayout>(R.id.navigationBar).findViewById<TextView>(R.id.rightThirdButton)!!.configAugmontFontIcon()
        findViewById<FrameLayout>(R.id.navigationBar).findViewById<TextView>(R.id.rightThirdButton)!!.text=applicationContext.resources.getString(R.string.font_more)
        findViewById<FrameLayout>(R.id.navigationBar).findViewById<TextView>(R.id.rightThirdButton)!!.setTextColor(
            ContextCompat.getColor(applicationContext, R.color.colorBlue))

        findViewById<FrameLayout>(R.id.navigationBar).findViewById<TextView>(R.id.rightThirdButton)!!.setTextColor(
            ContextCompat.getColor(applicationContext, R.color.colorBlue))
        findViewById<FrameLayout>(R.id.navigationBar).findViewById<TextView>(R.id.rightSecondButton)!!.configAugmontFontIcon()
        findViewById<FrameLayout>(R.id.navigationBar).findViewById<TextView>(R.id.rightSecondButton)!!.text=applicationContext.resources.getString(R.string.font_carticon)
        findViewById<FrameLayout>(R.id.navigationBar).findViewById<TextView>(R.id.rightSecondButton)!!.setTextColor(
            ContextCompat.getColor(applicationContext, R.color.colorBlue))

        findViewById<FrameLayout>(R.id.navigationBar).findViewById<TextView>(R.id.leftButton)!!.text=applicationContext.getString(R.string.font_backward_1)
        findViewById<FrameLayout>(R.id.navigationBar).findViewById<TextView>(R.id.leftButton)!!.setTextColor(
            ContextCompat.getColor(applicationContext, R.color.colorBlue))

        findViewById<FrameLayout>(R.id.navigationBar).findViewById<TextView>(R.id.leftButton)!!.visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.navigationBar).findViewById<TextView>(R.id.rightFirstButton)!!.visibility = View.GONE
        findViewById<FrameLayout>(R.id.navigationBar).findViewById<TextView>(R.id.subtitleTextView)!!.visibility = View.GONE
        findViewById<FrameLayout>(R.id.navigationBar).findViewById<ImageView>(R.id.titleimageViewLogo).setOnClickListener {
            // The "login" preference defaults to false, so a missing flag sends the logo tap to
            // BeforeLoginActivity.
            if(PreferenceManager.getBooleanForKey(applicationContext, "login", false)) {
                startActivity(Intent(this,AfterLoginActivity::class.java))
            }else{
                startActivity(Intent(this,BeforeLoginActivity::class.java))
            }
            finish()
        }

    }

    /**
     * Back does not pop the stack. It starts ViewAccountActivity explicitly and finishes this
     * screen, and the verification callback reuses this path on success.
     */
    override fun onBackPressed() {
        startActivity(Intent(this,ViewAccountActivity::class.java))
        finish()
    }


    override fun leftButtonPressed() {
        onBackPressed()
    }

    /**
     * Empty, because changeMenuButtonImage hides this button.
     */
    override fun rightFirstButtonPressed() {

    }

    override fun rightSecondButtonPressed() {
        val i = Intent(this, ViewCartActivity::class.java)
        startActivity(i)
    }

    /**
     * The ContextThemeWrapper applies the BasePopupMenu style to the popup. log_in is hidden and
     * log_out shown. The log_in title is set twice, and the later "logIn" key is the one that
     * stays.
     */
    override fun rightThirdButtonPressed() {
        val ctw = ContextThemeWrapper(this, R.style.BasePopupMenu)
        val popupMenu = PopupMenu(ctw, findViewById<TextView>(R.id.rightThirdButton))
        popupMenu.setOnMenuItemClickListener(this)
        popupMenu.inflate(R.menu.popup_menu)
        popupMenu.menu.findItem(R.id.log_in).isVisible = false
        popupMenu.menu.findItem(R.id.log_out).isVisible = true
        popupMenu.menu.findItem(R.id.log_in).title= LanguageUtils.getLanguageString("login")
        popupMenu.menu.findItem(R.id.terms_condition).title= LanguageUtils.getLanguageString("termsNConditions")
        popupMenu.menu.findItem(R.id.contact_us).title= LanguageUtils.getLanguageString("contactUs")
        popupMenu.menu.findItem(R.id.id_faqs).title= LanguageUtils.getLanguageString("faq")
        popupMenu.menu.findItem(R.id.privacy_policy).title= LanguageUtils.getLanguageString("privacyPolicy")
        popupMenu.menu.findItem(R.id.about_us).title= LanguageUtils.getLanguageString("aboutUsF")
        popupMenu.menu.findItem(R.id.certificate).title= LanguageUtils.getLanguageString("trusteeCertificate")
        popupMenu.menu.findItem(R.id.log_out).title= LanguageUtils.getLanguageString("logOut")
        popupMenu.menu.findItem(R.id.log_in).title= LanguageUtils.getLanguageString("logIn")
        popupMenu.menu.findItem(R.id.language).title= LanguageUtils.getLanguageString("language")
        popupMenu.menu.findItem(R.id.sip).title= LanguageUtils.getLanguageString("monthlyPlan")
        popupMenu.menu.findItem(R.id.sip_benefit).title= LanguageUtils.getLanguageString("benefits")
        popupMenu.show()
    }

    /**
     * Only afterTextChanged acts. These two callbacks are required by TextWatcher.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    /**
     * The button is live only when each field holds exactly one character. For example, "1", "2",
     * "" and "4" disable it and drop its click listener, so a tap on the disabled button does
     * nothing.
     */
    private fun enableButton() {
        if(!(edtotp1EditTextView.length()==1 && edtotp2EditTextView.length()==1 && edtotp3EditTextView.length()==1 && edtotp4EditTextView.length()==1)) {
            buttonVerify.isEnabled = false
            findViewById<TextView>(R.id.buttonVerify).background = ContextCompat.getDrawable(this,R.drawable.round_button_unselected_bg)
            buttonVerify.setOnClickListener(null)

        }else{
            buttonVerify.isEnabled = true
            findViewById<TextView>(R.id.buttonVerify).background = ContextCompat.getDrawable(this,R.drawable.round_button_selected_bg)
            buttonVerify.setOnClickListener(this)
        }
    }
    /**
     * There are two click sources: the verify button, which still passes isValidate first, and the
     * timer label, which is clickable only after the countdown has finished.
     */
    override fun onClick(v: View) {
        if(v==buttonVerify){
            if(isValidate()){
                callverifyapi()
            }

        }else if(v==findViewById<TextView>(R.id.textViewTimer)){
            func_nextscreen()
        }
    }
    /**
     * Resends the OTP to mobileno. The guard ignores repeat taps while a resend is pending.
     */
    private fun func_nextscreen() {
        if(updateMobileSendOTPParser == null){
            updateMobileSendOTPParser = UpdateMobileSendOTPParser(this)
            updateMobileSendOTPParser?.setListener(this)
            updateMobileSendOTPParser?.sendotp(mobileno!!)
        }
    }
    /**
     * Checks only that no field is empty, which is looser than enableButton's one-character rule.
     */
    private fun isValidate(): Boolean {
        return !(findViewById<EditText>(R.id.edtotp1EditTextView).text.toString().isNullOrEmpty()
                ||findViewById<EditText>(R.id.edtotp2EditTextView).text.toString().isNullOrEmpty()
                ||findViewById<EditText>(R.id.edtotp3EditTextView).text.toString().isNullOrEmpty()
                ||findViewById<EditText>(R.id.edtotp4EditTextView).text.toString().isNullOrEmpty())
    }
    /**
     * Shows the PDF in a dialog fragment with no title bar and the ImageDialog style.
     */
    private fun loadPDFFragment(fileurl: String, filename: String) {
        val pdfviewFragment = PDFViewerFragment.newInstance(fileurl, filename)
        pdfviewFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ImageDialog)
        val ft = supportFragmentManager
        pdfviewFragment.show(ft, EmailVerificationOTPActivity.TAG)
    }
    /**
     * The progress dialog goes up before the request starts and comes down in
     * didRecievetrusteecertificatelistener.
     */
    private fun calltrusteecertificate() {
        if(trusteeCertificateParser==null){
            NimapUIUtlis.loadNimapProgressDialog(this, EmailVerificationOTPActivity.TAG)
            trusteeCertificateParser = TrusteeCertificateParser(this)
            trusteeCertificateParser!!.setListner(this)
            trusteeCertificateParser!!.gettrusteeurl()
        }
    }
    /**
     * The dialog is dismissed and the guard cleared before branching. On 200, the model's data is
     * appended to a fixed base address and opened as the certificate PDF. A 200 with a null model
     * does nothing more.
     */
    override fun didRecievetrusteecertificatelistener(
        responsecode: Int,
        responseString: String,
        trusteeCertificateModel: TrusteeCertificateModel?
    ) {
        NimapUIUtlis.unloadProgressDialog()
        trusteeCertificateParser = null
        when (responsecode) {
            200 -> {
                if(trusteeCertificateModel!=null) {
                    loadPDFFragment("https://portal.example"+trusteeCertificateModel.data, "certificate")
                }
            }
            401 -> {
                NimapUIUtlis.unloadProgressDialog()
                PreferenceManager.clearsharedpreference(applicationContext)
                startActivity(Intent(this, BeforeLoginActivity::class.java))
                finish()
            }
            else -> NimapUtils.showToast(responseString, applicationContext)
        }
    }

    /**
     * Policy-type items all open PolicyActivity and differ only in the str_type extra. log_out
     * does not sign out directly; it first deletes cart items. log_in and sip also finish this
     * screen.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        when (item!!.itemId) {
            R.id.about_us -> {
                val i = Intent(this, PolicyActivity::class.java)
                i.putExtra(applicationContext.resources.getString(R.string.str_type), applicationContext.resources.getString(R.string.str_aboutus))
                startActivity(i)
                return true
            }
            R.id.certificate -> {
                calltrusteecertificate()
                return true
            }
            R.id.contact_us -> {
                val i = Intent(this, ContactActivity::class.java)
                startActivity(i)
                return true
            }
            R.id.id_faqs -> {
                val i = Intent(this, PolicyActivity::class.java)
                i.putExtra(applicationContext.resources.getString(R.string.str_type), applicationContext.resources.getString(R.string.str_key_faq))
                startActivity(i)
                return true
            }
            R.id.log_in -> {
                val i = Intent(this, SignInActivity::class.java)
                startActivity(i)
                finish()
                return true
            }
            R.id.log_out -> {
                deleteCartItems()
                return true
            }
            R.id.privacy_policy -> {
                val i = Intent(this, PolicyActivity::class.java)
                i.putExtra(applicationContext.resources.getString(R.string.str_type), applicationContext.resources.getString(R.string.str_privacypolicy))
                startActivity(i)
                return true
            }
            R.id.sip -> {
                val i = Intent(this, SIPActivity::class.java)
                startActivity(i)
                finish()
                return true
            }
            R.id.sip_benefit -> {
                val i = Intent(this, PolicyActivity::class.java)
                i.putExtra(applicationContext.resources.getString(R.string.str_type), applicationContext.resources.getString(R.string.str_sip_benefits))
                startActivity(i)
                return true
            }
            R.id.terms_condition -> {
                val i = Intent(this, PolicyActivity::class.java)
                i.putExtra(applicationContext.resources.getString(R.string.str_type), applicationContext.resources.getString(R.string.str_terms_conditions))
                startActivity(i)
                return true
            }
            else -> return false
        }
    }
    /**
     * This is the second step of the logout chain. It starts no progress dialog of its own,
     * because the one opened in deleteCartItems stays up until didReceivedLogout.
     */
    private fun logout() {
        if(logoutParser==null){
            logoutParser = LogoutParser(this)
            logoutParser!!.setListener(this)
            logoutParser!!.logoutMethod()
        }
    }
    /**
     * Dismisses the progress dialog opened in deleteCartItems. On 200, a localized msgkey is
     * preferred for the toast, with updatedMess as the fallback, and then preferences are cleared
     * and SignInActivity opens.
     */
    override fun didReceivedLogout(
        resultCode: Int,
        responseString: String,
        updatedMess: String,
        logOutModel: LogOutModel?
    ) {
        logoutParser = null
        NimapUIUtlis.unloadProgressDialog()
        when (resultCode) {
            200 -> {
                if(logOutModel!=null) {
                    if (logOutModel.msgkey != null) {
                        NimapUtils.showToast(
                            LanguageUtils.getLanguageString(logOutModel.msgkey.toString()),
                            applicationContext
                        )
                    } else {
                        NimapUtils.showToast(updatedMess, this)
                    }
                }else{
                    NimapUtils.showToast(updatedMess, this)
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
            else -> NimapUtils.showToast(responseString, this)
        }


    }
    /**
     * This is the first step of logout: the cart is cleared on the server before the session ends.
     */
    private fun deleteCartItems() {
        if (deleteCartItemParser == null) {
            NimapUIUtlis.loadNimapProgressDialog(this, EmailVerificationActivity.TAG)
            deleteCartItemParser = DeleteCartItemParser(this)
            deleteCartItemParser!!.setListener(this)
            deleteCartItemParser!!.DeleteCartItem()
        }
    }
    /**
     * On 200, the progress dialog is left up and logout() runs. Every other result dismisses it
     * here.
     */
    override fun didReceivedDeleteCartItemP(
        resultCode: Int,
        errorMsg: String,
        updatedMess: String
    ) {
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
                NimapUtils.showToast(errorMsg, this)
            }
        }
    }
    /**
     * Unregistering right away means only the first delivered SMS is used.
     */
    override fun onOTPReceived(otp: String) {
        if(smsBroadcast!=null){
            runCatching { applicationContext.unregisterReceiver(smsBroadcast) }
        }

        // The first run of four digits is kept. "Your OTP is 4821." gives "4821", "123456" gives
        // "1234", and text without four digits leaves an empty string, which setOtp ignores.
        val pattern = "(\\d{4})"
        var strou=""
        val pattern1 = Pattern.compile(pattern)
        val matcher = pattern1.matcher(otp)
        if (matcher.find()) {
            strou=matcher.group(0)
        }
        setOtp(strou)
    }
    /**
     * Empty, so on timeout the user types the code while the countdown keeps running.
     */
    override fun onOTPTimeOut() {

    }
    /**
     * Splits the four-digit string into one digit per field by integer arithmetic. For "4821":
     * 4821/1000=4, 48%10=8, 482%10=2 and 4821%10=1. A leading zero still works: "0821" parses to
     * 821, giving 0, 8, 2 and 1.
     */
    private fun setOtp(otp: String?) {
        strotp = otp
        var rem  = 0
        var i1  = 0
        var i2 = 0
        if(otp!=null && strotp!=null && strotp?.length == 4) {
            i1 = Integer.parseInt(strotp)
            rem = i1 / 1000
            n1 = rem%10

            rem = i1 / 100
            n2 = rem%10

            rem = i1 / 10
            n3 = rem%10

            i2 = i1%10
            n4= i2
            // Each setText fires afterTextChanged, which moves focus forward and enables the
            // button. The setSelection calls put the cursor after the digit.
            edtotp1EditTextView.setText(""+n1)
            edtotp1EditTextView.setSelection(edtotp1EditTextView.text.toString().length)
            edtotp2EditTextView.setText(""+n2)
            edtotp2EditTextView.setSelection(edtotp2EditTextView.text.toString().length)
            edtotp3EditTextView.setText(""+n3)
            edtotp3EditTextView.setSelection(edtotp3EditTextView.text.toString().length)
            edtotp4EditTextView.setText(""+n4)
            edtotp4EditTextView.setSelection(edtotp4EditTextView.text.toString().length)
            // An OTP filled from the SMS is submitted with no tap on Verify.
            if(isValidate()){
                callverifyapi()
            }
        }

    }
    /**
     * Joins the fields in order, so "4", "8", "2" and "1" send "4821" with the current
     * referenceCode, which is asserted non-null. The guard blocks a second submit while one is
     * pending.
     */
    private fun callverifyapi() {
        if(updateMobileVerificationOTPParser==null){
            NimapUIUtlis.loadNimapProgressDialog(this, TAG)
            updateMobileVerificationOTPParser = UpdateMobileVerificationOTPParser(this)
            updateMobileVerificationOTPParser!!.setListener(this)
            sendotp = ""+(findViewById<EditText>(R.id.edtotp1EditTextView).text.toString()+findViewById<EditText>(R.id.edtotp2EditTextView).text.toString()+findViewById<EditText>(R.id.edtotp3EditTextView).text.toString()+findViewById<EditText>(R.id.edtotp4EditTextView).text.toString())
            updateMobileVerificationOTPParser?.verifyotp(referenceCode!!,sendotp!!)
        }
    }
    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        // On delete, move focus back to the previous OTP field
        if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_UP) {
            // The check runs on key up, after the character is gone, so enableButton sees the
            // emptied field. The first field keeps focus because none comes before it.
            if(v.id == R.id.edtotp2EditTextView){
                enableButton()
                findViewById<EditText>(R.id.edtotp1EditTextView).requestFocus()
            }
            if(v.id == R.id.edtotp3EditTextView){
                enableButton()
                findViewById<EditText>(R.id.edtotp2EditTextView).requestFocus()
            }
            if(v.id == R.id.edtotp4EditTextView){
                enableButton()
                findViewById<EditText>(R.id.edtotp3EditTextView).requestFocus()
            }
            if(v.id == R.id.edtotp1EditTextView){
                enableButton()
                findViewById<EditText>(R.id.edtotp1EditTextView).requestFocus()
            }
            // Returning false lets the EditText carry out the delete itself.
            return false
        }
        return false
    }
    /**
     * All four checks run on each change, and each one that passes moves focus one field ahead, so
     * the last passing check decides where focus ends. If fields 1 and 2 are filled, focus ends on
     * field 3; if all four are filled, it ends on the Verify button.
     */
    override fun afterTextChanged(s: Editable?) {
        if(edtotp1EditTextView.text.toString().length==1 && findViewById<EditText>(R.id.edtotp1EditTextView).isFocusable)     //size as per your requirement
        {
            edtotp2EditTextView.requestFocus()
            enableButton()
        }
        if(edtotp2EditTextView.text.toString().length==1 && findViewById<EditText>(R.id.edtotp2EditTextView).isFocusable)     //size as per your requirement
        {
            edtotp3EditTextView.requestFocus()
            enableButton()
        }
        if(edtotp3EditTextView.text.toString().length==1 && findViewById<EditText>(R.id.edtotp3EditTextView).isFocusable)     //size as per your requirement
        {
            edtotp4EditTextView.requestFocus()
            enableButton()
        }

        if(edtotp4EditTextView.text.toString().length==1 && findViewById<EditText>(R.id.edtotp4EditTextView).isFocusable)     //size as per your requirement
        {
            enableButton()
            findViewById<TextView>(R.id.buttonVerify).requestFocus()
        }
    }
    /**
     * Only a 200 with a model restarts the 45-second countdown. The new referenceCode means a
     * later verify uses the code from this resend.
     */
    override fun didReceivedUpdateMobileSendOTPParser(
        responseCode: Int,
        responseString: String,
        updateEmailSendOTPModel: UpdateEmailSendOTPModel?
    ) {
        updateMobileSendOTPParser = null
        NimapUIUtlis.unloadProgressDialog()
        when (responseCode) {
            200 -> {
                if(updateEmailSendOTPModel!=null){
                    timeInMilliSeconds = 45 * 1000
                    updateTimer(timeInMilliSeconds)
                    referenceCode = updateEmailSendOTPModel.referencecode
                    if(updateEmailSendOTPModel.msgkey!=null){
                        NimapUtils.showToast(LanguageUtils.getLanguageString(updateEmailSendOTPModel.msgkey.toString()), applicationContext)
                    } else{
                        NimapUtils.showToast(responseString, applicationContext)
                    }
                }

            }
            401 -> {
                NimapUIUtlis.unloadProgressDialog()
                PreferenceManager.clearsharedpreference(applicationContext)
                startActivity(Intent(this, BeforeLoginActivity::class.java))
                finish()
            }
            else ->{
                if(updateEmailSendOTPModel!=null) {
                    if (updateEmailSendOTPModel.msgkey != null) {
                        NimapUtils.showToast(
                            LanguageUtils.getLanguageString(updateEmailSendOTPModel.msgkey.toString()),
                            applicationContext
                        )
                    } else {
                        NimapUtils.showToast(responseString, this)
                    }
                }else{
                    NimapUtils.showToast(responseString, this)
                }
            }
        }
    }
    /**
     * On 200 with a model, the message is shown and onBackPressed returns to ViewAccountActivity.
     * A 200 with a null model only dismisses the dialog, so the user stays here.
     */
    override fun didReceivedUpdateMobileVerificationOTPParser(
        responseCode: Int,
        responseString: String,
        updateEmailSendOTPModel: UpdateEmailSendOTPModel?
    ) {
        updateMobileVerificationOTPParser = null
        NimapUIUtlis.unloadProgressDialog()
        when (responseCode) {
            200 -> {
                if(updateEmailSendOTPModel!=null) {
                    if (updateEmailSendOTPModel.msgkey != null) {
                        NimapUtils.showToast(
                            LanguageUtils.getLanguageString(updateEmailSendOTPModel.msgkey.toString()),
                            applicationContext
                        )
                    } else {
                        NimapUtils.showToast(responseString, applicationContext)
                    }
                    onBackPressed()
                }
            }
            401 -> {
                NimapUIUtlis.unloadProgressDialog()
                PreferenceManager.clearsharedpreference(applicationContext)
                startActivity(Intent(this, BeforeLoginActivity::class.java))
                finish()
            }
            else -> NimapUtils.showToast(responseString, applicationContext)
        }
    }
}
