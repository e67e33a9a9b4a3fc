/*
 * Collects a four-digit PIN-reset OTP and sends it for verification. The code is either typed into
 * four one-character boxes or filled in from an SMS picked up by an SMS Retriever broadcast
 * receiver. Verification uses the mobile number and reference code taken from the launching
 * intent; on success it opens EmailKYCVerificationActivity with those values, the customer id and
 * the OTP. A 45-second countdown label turns into a resend link, and a successful resend restarts
 * the countdown and replaces the reference code. Each parser field stays non-null while its
 * request is running, which blocks a second request until that request's callback clears it.
 */
package com.calrenor.muthootandroidapp.forgotpin.controller

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.api.controller.NavigationBarFragment
import com.calrenor.muthootandroidapp.api.model.LanguageUtils
import com.calrenor.muthootandroidapp.api.model.NimapUIUtlis
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.api.view.config
import com.calrenor.muthootandroidapp.api.view.configBold
import com.calrenor.muthootandroidapp.api.view.configMedium
import com.calrenor.muthootandroidapp.forgotpin.model.ForgotPINModel
import com.calrenor.muthootandroidapp.forgotpin.model.ForgotPINModelParser
import com.calrenor.muthootandroidapp.forgotpin.model.VerifyForgotPINOTPModel
import com.calrenor.muthootandroidapp.forgotpin.model.VerifyForgotPINOTPModelParser
import com.calrenor.muthootandroidapp.registerscreen.smsreciever.MySMSBroadcastReceiver
import com.calrenor.muthootandroidapp.signInScreen.view.SignInActivity
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.auth.api.phone.SmsRetrieverClient
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * The activity is its own listener for clicks, keys, text changes, both parser callbacks, the SMS
 * receiver and the navigation bar, so every event comes back to the methods below.
 */
class ForgotPINOTP : AppCompatActivity(), View.OnClickListener,
    View.OnKeyListener, TextWatcher, ForgotPINModelParser.ForgotPinModelParserListener,
    MySMSBroadcastReceiver.OTPReceiveListener, VerifyForgotPINOTPModelParser.VerifyForgotPINOTPModelParserListener,
    NavigationBarFragment.ButtonImageChangeListener, NavigationBarFragment.NavigationButtonListener {

    /**
     * Registered on the application context in onCreate and onRestart, and unregistered in onStop
     * and as soon as an OTP arrives; each unregister is wrapped in runCatching because
     * unregistering a receiver that is not registered throws.
     */
    val smsBroadcast = MySMSBroadcastReceiver()
    private lateinit var navigationBarFragment: NavigationBarFragment

    /**
     * Digits of an SMS-delivered OTP, filled by setOtp from left to right.
     */
    private var n1: Int? = null
    private var n2: Int? = null
    private var n3: Int? = null
    private var n4: Int? = null

    private var strotp : String? = null

    /**
     * Holds the last successful verification response.
     */
    private var verifyForgotPINOTPModel: VerifyForgotPINOTPModel? = null
    /**
     * Non-null only while a verification request is in flight; nextscreen does nothing while it is
     * set.
     */
    private var verifyForgotPINOTPModelParser: VerifyForgotPINOTPModelParser? = null
    private var forgotPINModelParser: ForgotPINModelParser? = null

    /**
     * Starts as the intent's reference code; a successful resend replaces it, so verification and
     * the next screen always get the latest one.
     */
    private var sendreferencecode: String?= null
    private var mobile: String ?= null
    private var customerid: String ?= null
    /**
     * The four box values joined in order, for example "4","8","2","1" gives "4821"; it is passed
     * on to the next screen.
     */
    private var otpdigit: String ?= null
    private var sendotp: String ?= null


    /**
     * Remaining countdown time, starting at 45 seconds and updated on every tick for updateTextUi.
     */
    private var timeInMilliSeconds: Long = 45000
    private lateinit var countDownTimer: CountDownTimer
    private var isRunning: Boolean = false


    /**
     * Views and listeners are set up first because that step reads the intent. The SMS Retriever
     * is started and the receiver registered before the countdown begins, and the countdown is
     * drawn into textViewTimer.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_verifyemailotp)
        loadLayoutViews()

        startSMSListener()
        smsBroadcast.initOTPListener(this)

        var intentFilter = IntentFilter()
        intentFilter.addAction("com.google.android.gms.auth.api.phone.SMS_RETRIEVED")

        // Passing SmsRetriever.SEND_PERMISSION means only a sender holding that permission can
        // deliver SMS_RETRIEVED broadcasts to this receiver.
        applicationContext.registerReceiver(smsBroadcast, intentFilter, SmsRetriever.SEND_PERMISSION, null)

        updateTimer(timeInMilliSeconds)


    }

    /**
     * The receiver may already be gone after onOTPReceived, so the failure is swallowed instead of
     * crashing.
     */
    override fun onStop() {
        super.onStop()
        if(smsBroadcast != null)
            runCatching { applicationContext.unregisterReceiver(smsBroadcast) }
    }

    /**
     * Registers the receiver again with the same action, so an SMS can still be picked up after
     * the user returns to the screen.
     */
    override fun onRestart() {
        super.onRestart()
        val intentFilter = IntentFilter("com.google.android.gms.auth.api.phone.SMS_RETRIEVED")
        applicationContext.registerReceiver(smsBroadcast, intentFilter, SmsRetriever.SEND_PERMISSION, null)
    }

    /**
     * Cancelling stops onTick and onFinish from touching views after the activity is destroyed.
     */
    override fun onDestroy() {
        if (::countDownTimer.isInitialized) countDownTimer.cancel()
        super.onDestroy()
    }

    //Initialized SMS listener
    private fun startSMSListener() {
        // Both outcomes are ignored; if the retriever cannot start, the user can still type the
        // code by hand.
        var mClient: SmsRetrieverClient = SmsRetriever.getClient(this@ForgotPINOTP)
        var sendTask: Task<Void> = mClient.startSmsRetriever()
        sendTask.addOnSuccessListener(OnSuccessListener<Void?> {
        })
        sendTask.addOnFailureListener(OnFailureListener { })
    }



    /**
     * The duration is in milliseconds. onTick writes the remaining time
     * into timeInMilliSeconds, which updateTextUi reads. Each call builds and starts a new timer
     * in countDownTimer; on finish the label becomes the resend link.
     */
    private fun updateTimer(timeInMillis: Long) {
        // Cancelling the old timer stops two countdowns from writing to the same label after a
        // resend.
        if (::countDownTimer.isInitialized) countDownTimer.cancel()
        timeInMilliSeconds = timeInMillis
        // Ticks once per second; each tick stores the remaining time and redraws the label.
        countDownTimer = object : CountDownTimer(timeInMillis, 1000) {
            override fun onFinish() {
                updateResendButton()
            }

            override fun onTick(millisUntilFinished: Long) {
                timeInMilliSeconds = millisUntilFinished
                updateTextUi()
            }
        }
        countDownTimer.start()
        isRunning = true

        var disable = true
        if (disable) {
            // Draws the full time at once, before the first tick, and styles the label as a plain
            // countdown rather than a link.
            updateTextUi()
            findViewById<TextView>(R.id.textViewTimer).background = ContextCompat.getDrawable(this, R.drawable.custom_transparent_bg)
            findViewById<TextView>(R.id.textViewTimer).setTextColor(ContextCompat.getColor(this, R.color.colorImageZoomBG))

        } else {

            updateResendButton()
        }
    }

    /**
     * A resend starts only when no resend is running; didReceivedForgotPIN clears the parser. A
     * missing mobile extra throws at the !!.
     */
    private fun func_resendemail()
    {
        if (forgotPINModelParser == null) {

            forgotPINModelParser = ForgotPINModelParser(applicationContext)
            forgotPINModelParser?.setListener(this)
            forgotPINModelParser?.forgotpin(mobile!!)
        }
    }

    /**
     * Formats the remaining time from timeInMilliSeconds; it is called on start and on every tick.
     */
    private fun updateTextUi() {


        // Example: 45000 ms gives 0 minutes and 45 seconds, shown as "0:45". Seconds take two
        // digits, so 9000 ms shows "0:09".
        var minute = (timeInMilliSeconds / 60000) % 60
        // 45000 / 1000 = 45, and 45 % 60 = 45.
        var second = (timeInMilliSeconds / 1000) % 60



        findViewById<TextView>(R.id.textViewTimer).text = String.format("%d:%02d", minute, second)

    }

    /**
     * Shown when the countdown ends: localized resend text in blue, with the label made clickable
     * so onClick can send a new OTP.
     */
    private fun updateResendButton() {

        findViewById<TextView>(R.id.textViewTimer).text = LanguageUtils.getLanguageString("resendOTP")

        findViewById<TextView>(R.id.textViewTimer).setTextColor(ContextCompat.getColor(this, R.color.colorBlue))
        findViewById<TextView>(R.id.textViewTimer).isClickable = true

    }


    /**
     * Fonts are applied first. loadlocalVariables then wires the listeners, the navigation bar is
     * added, the intent extras are read, and initialize_lang writes the final texts, overwriting
     * the caption set earlier.
     */
    private fun loadLayoutViews()
    {
        findViewById<TextView>(R.id.textlabelVerifyEmailID).configBold()
        findViewById<TextView>(R.id.captionTextView).config()
        findViewById<EditText>(R.id.otp1EditTextView).configMedium()
        findViewById<EditText>(R.id.otp2EditTextView).configMedium()
        findViewById<EditText>(R.id.otp3EditTextView).configMedium()
        findViewById<EditText>(R.id.otp4EditTextView).configMedium()
        findViewById<TextView>(R.id.textViewTimer).config()
        findViewById<TextView>(R.id.resendOtpTextView).config()
        findViewById<TextView>(R.id.buttonVerify).configBold()
        loadlocalVariables()
        loadNavigationBar()
        getdatafromintent()
        initialize_lang()
    }



    /**
     * Extra keys come from string resources; an extra that is missing leaves its field null.
     */
    private fun getdatafromintent()
    {
        mobile = this.intent.getStringExtra(this.applicationContext.resources.getString(R.string.intent_Mobile))
        customerid = this.intent.getStringExtra(this.applicationContext.resources.getString(R.string.intent_customerid))
        sendreferencecode = this.intent.getStringExtra(this.applicationContext.resources.getString(R.string.intent_referencecode))
    }

    /**
     * Adds the bar into the navigationBar container and registers this activity for its
     * image-change and button callbacks.
     */
    private fun loadNavigationBar()
    {
        navigationBarFragment = NavigationBarFragment.newInstance("", "", true, true,
            true, true)

        navigationBarFragment.setButtonChangeListener(this)
        navigationBarFragment.setListener(this)

        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.add(R.id.navigationBar, navigationBarFragment)
        fragmentTransaction.commit()
    }

    /**
     * Sets the title and a first caption, then attaches the click, key and text listeners;
     * initialize_lang later replaces the caption.
     */
    private fun loadlocalVariables()
    {
        findViewById<TextView>(R.id.textlabelVerifyEmailID).text = LanguageUtils.getLanguageString("forgotPin")

        this.intent.getStringExtra(this.applicationContext.resources.getString(R.string.intent_Mobile))


        var usermobileinformation = resources.getString(R.string.label_stringotp) + "<font color=\"#4e4e4e\"> <b>xxxxx" + this.intent.getStringExtra(this.applicationContext.resources.getString(R.string.intent_Mobile)) + "</b></font>"

        // Html.fromHtml renders the font colour and bold tags around the number.
        findViewById<TextView>(R.id.captionTextView).text = Html.fromHtml(usermobileinformation)



        loadclicklistener()
        addTextChangeListener()
    }

    /**
     * Masks the mobile number to its last four characters. For example, "9876543210" has length
     * 10, so the substring starts at 6 and the caption shows "xxxxxx3210". A null extra throws at
     * the !!, and a number shorter than four characters gives a negative start index, which
     * substring rejects.
     */
    private fun initialize_lang()
    {
        findViewById<TextView>(R.id.textlabelVerifyEmailID).text = LanguageUtils.getLanguageString("forgotPin")

        var mobile = this.intent?.getStringExtra(this.applicationContext.resources.getString(R.string.intent_Mobile))!!
        var mob = mobile.length - 4
        val usermobile = mobile.substring(mob)



        val newstring = "xxxxxx" + "$usermobile"
        findViewById<TextView>(R.id.resendOtpTextView).text = LanguageUtils.getLanguageString("requestAnotherOTP")


        val usermobileinformation = resources.getString(R.string.label_stringmobile) + "<font color=\"#4e4e4e\"> <b>" + "$newstring" + "</b></font>"

        findViewById<TextView>(R.id.captionTextView).text = Html.fromHtml(usermobileinformation)

        findViewById<TextView>(R.id.buttonVerify).text = LanguageUtils.getLanguageString("verify")





    }

    /**
     * All four boxes share one TextWatcher; onTextChanged does not look at which box changed and
     * rechecks all of them.
     */
    private fun addTextChangeListener() {
        findViewById<EditText>(R.id.otp1EditTextView).addTextChangedListener(this)
        findViewById<EditText>(R.id.otp2EditTextView).addTextChangedListener(this)
        findViewById<EditText>(R.id.otp3EditTextView).addTextChangedListener(this)
        findViewById<EditText>(R.id.otp4EditTextView).addTextChangedListener(this)

    }

    /**
     * The timer label gets a click listener here, so taps on it reach onClick and trigger a
     * resend.
     */
    private fun loadclicklistener()
    {
        findViewById<TextView>(R.id.buttonVerify).setOnClickListener(this)
        findViewById<TextView>(R.id.textViewTimer).setOnClickListener(this)

        loadkeylistener()
    }

    private fun loadkeylistener()
    {
        findViewById<EditText>(R.id.otp1EditTextView).setOnKeyListener(this)
        findViewById<EditText>(R.id.otp2EditTextView).setOnKeyListener(this)
        findViewById<EditText>(R.id.otp3EditTextView).setOnKeyListener(this)
        findViewById<EditText>(R.id.otp4EditTextView).setOnKeyListener(this)

    }

    /**
     * Views are matched by identity against the verify button and the timer label.
     */
    override fun onClick(v: View?) {

        if (v == findViewById<TextView>(R.id.buttonVerify))
        {
            if (Validate())
            {
                nextscreen()

            }
        }
        else if (v == findViewById<TextView>(R.id.textViewTimer))
        {
            func_resendemail()
        }

    }



    /**
     * A progress dialog is shown before the request and dismissed in the verification callback.
     */
    private fun nextscreen() {
        if (verifyForgotPINOTPModelParser == null) {
            NimapUIUtlis.loadNimapProgressDialog(this, TAG)

            var otpdigit1 = findViewById<EditText>(R.id.otp1EditTextView).text.toString().trim()
            var otpdigit2 = findViewById<EditText>(R.id.otp2EditTextView).text.toString().trim()
            var otpdigit3 = findViewById<EditText>(R.id.otp3EditTextView).text.toString().trim()
            var otpdigit4 = findViewById<EditText>(R.id.otp4EditTextView).text.toString().trim()

            otpdigit = otpdigit1 + otpdigit2 + otpdigit3 + otpdigit4



            verifyForgotPINOTPModelParser = VerifyForgotPINOTPModelParser(this.applicationContext)
            verifyForgotPINOTPModelParser?.setListener(this)
            // Verification sends sendreferencecode, the code of the latest OTP (a resend replaces
            // it). Any null among these three values throws here.
            verifyForgotPINOTPModelParser?.verifyotp(sendreferencecode!!,otpdigit!!, mobile!!)


        }
    }



    /**
     * Only checks that each box is non-empty; on failure it shows the error toast and returns
     * false.
     */
    private fun Validate(): Boolean {
        if (findViewById<EditText>(R.id.otp1EditTextView).text.isNotEmpty() && findViewById<EditText>(R.id.otp2EditTextView).text.isNotEmpty() && findViewById<EditText>(R.id.otp3EditTextView).text.isNotEmpty() && findViewById<EditText>(R.id.otp4EditTextView).text.isNotEmpty()) {
            return true
        } else {
            NimapUtils.showToast(applicationContext.getString(R.string.error_otp), applicationContext)
            return false
        }
    }

    /**
     * When the delete key is released, focus moves back one box, and the first box keeps focus.
     * Returning false lets the EditText still handle the delete itself, and enableButton
     * re-evaluates the verify button state.
     */
    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        when(keyCode)
        {

            KeyEvent.KEYCODE_DEL ->
                if (event.action ==KeyEvent.ACTION_UP)
                {
                    if (v.id ==R.id.otp4EditTextView)
                    {
                        enableButton()
                        findViewById<EditText>(R.id.otp3EditTextView).requestFocus()
                    }

                    if (v.id ==R.id.otp3EditTextView)
                    {
                        enableButton()
                        findViewById<EditText>(R.id.otp2EditTextView).requestFocus()
                    }
                    if (v.id == R.id.otp2EditTextView){

                        enableButton()
                        findViewById<EditText>(R.id.otp1EditTextView).requestFocus()
                    }
                    if (v.id == R.id.otp1EditTextView){
                        enableButton()
                        findViewById<EditText>(R.id.otp1EditTextView).requestFocus()
                    }

                }

        }
        return false
    }



    /**
     * The verify button is enabled only when every box holds exactly one character; otherwise it
     * is disabled and given the unselected background.
     */
    private fun enableButton() {

        if (findViewById<EditText>(R.id.otp1EditTextView).length() == 1 && findViewById<EditText>(R.id.otp2EditTextView).length() == 1 && findViewById<EditText>(R.id.otp3EditTextView).length() == 1 && findViewById<EditText>(R.id.otp4EditTextView).length() == 1) {
            findViewById<TextView>(R.id.buttonVerify).isEnabled = true
            findViewById<TextView>(R.id.buttonVerify).background = ContextCompat.getDrawable(this, R.drawable.round_button_selected_bg)
        } else {
            findViewById<TextView>(R.id.buttonVerify).isEnabled = false
            findViewById<TextView>(R.id.buttonVerify).background = ContextCompat.getDrawable(this, R.drawable.round_button_unselected_bg)
        }

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    /**
     * Checks the boxes in order and moves focus past each filled one. For example, if boxes 1 and
     * 2 each hold a digit, focus moves to box 2 and then to box 3 in the same call. When all four
     * are filled, focus ends on the verify button.
     */
    override fun onTextChanged(s: CharSequence?, start: Int,
                               before: Int, count: Int) {


        if ((findViewById<EditText>(R.id.otp1EditTextView).text.toString().length ==1) && findViewById<EditText>(R.id.otp1EditTextView).isFocusable)
        {
            findViewById<EditText>(R.id.otp2EditTextView).requestFocus()
            enableButton()
        }
        if ((findViewById<EditText>(R.id.otp2EditTextView).text.toString().length ==1) && findViewById<EditText>(R.id.otp2EditTextView).isFocusable)
        {
            findViewById<EditText>(R.id.otp3EditTextView).requestFocus()
            enableButton()
        }
        if ((findViewById<EditText>(R.id.otp3EditTextView).text.toString().length ==1) && findViewById<EditText>(R.id.otp3EditTextView).isFocusable)
        {
            findViewById<EditText>(R.id.otp4EditTextView).requestFocus()
            enableButton()
        }
        if ((findViewById<EditText>(R.id.otp4EditTextView).text.toString().length ==1) && findViewById<EditText>(R.id.otp4EditTextView).isFocusable)
        {
            enableButton()
            findViewById<TextView>(R.id.buttonVerify).requestFocus()
        }

    }

    override fun afterTextChanged(s: Editable?) {

    }

    /**
     * A receiver timeout changes nothing; the countdown and manual entry carry on.
     */
    override fun onOTPTimeOut() {

    }

    /**
     * Called by the navigation fragment: the left button shows the back glyph, and the title,
     * logo, subtitle and right buttons are hidden.
     */
    override fun changeMenuButtonImage() {

        findViewById<FrameLayout>(R.id.navigationBar)
        findViewById<TextView>(R.id.leftButton).text = applicationContext.resources.getString(R.string.font_backward_1)
        findViewById<TextView>(R.id.titleTextView).visibility = View.GONE
        findViewById<ImageView>(R.id.titleimageViewLogo).visibility = View.GONE
        findViewById<TextView>(R.id.rightSecondButton).visibility = View.GONE
        findViewById<TextView>(R.id.rightFirstButton).visibility = View.GONE
        findViewById<TextView>(R.id.rightThirdButton).visibility = View.GONE
        findViewById<TextView>(R.id.subtitleTextView).visibility = View.GONE
    }

    override fun leftButtonPressed() {
        onBackPressed()
    }

    override fun rightFirstButtonPressed() {

    }

    override fun rightSecondButtonPressed() {

    }

    override fun rightThirdButtonPressed() {

    }

    /**
     * Going back leaves this flow for the sign-in screen and finishes this activity.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        startActivity(Intent(this, SignInActivity::class.java))
        finish()
    }





    /**
     * The parser is cleared first, so another resend is allowed whatever the outcome.
     */
    override fun didReceivedForgotPIN(resultCode: Int, Message: String, forgotPINModel: ForgotPINModel?) {
        forgotPINModelParser = null

        if (resultCode == 200) {
            NimapUtils.showToast(forgotPINModel!!.message, this.applicationContext)
            // A successful resend restarts the 45-second countdown and keeps the new reference
            // code for verification and the next screen. The success path expects a non-null model.
            updateTimer(45000)
            sendreferencecode = forgotPINModel.referencecode

        } else {
            NimapUtils.showToast(Message, this!!)
        }
    }


    /**
     * The parser is cleared and the dialog dismissed before checking the result, so the user can
     * retry after a failure. A 200 result with a null model shows nothing and does not navigate.
     */
    override fun didReceivedForgotPINOTPModelParserListener(resultCode: Int, Message: String, verifyForgotPINOTPModel: VerifyForgotPINOTPModel?) {
        verifyForgotPINOTPModelParser = null
        NimapUIUtlis.unloadProgressDialog()

        if (resultCode == 200) {
            if (verifyForgotPINOTPModel != null) {
                this.verifyForgotPINOTPModel = verifyForgotPINOTPModel

                if (verifyForgotPINOTPModel.msgkey != null) {
                    // msgkey is used as a localization key; the raw message is used only when no
                    // key is present.
                    NimapUtils.showToast(LanguageUtils.getLanguageString(verifyForgotPINOTPModel?.msgkey.toString()), this!!.applicationContext)
                } else {
                    NimapUtils.showToast(verifyForgotPINOTPModel?.message, this!!.applicationContext)
                }


                // This activity is not finished, so pressing back returns to the OTP screen.
                val intent = Intent(this, EmailKYCVerificationActivity::class.java)
                intent?.putExtra(this.applicationContext.resources.getString(R.string.intent_referencecode),sendreferencecode)
                intent?.putExtra(this.applicationContext.resources.getString(R.string.intent_Mobile),mobile)
                intent?.putExtra(this.applicationContext.resources.getString(R.string.intent_customerid),customerid)
                intent?.putExtra(this.applicationContext.resources.getString(R.string.intent_otp),otpdigit)
                startActivity(intent)
            }

        } else {
            // On failure the localized msgkey is preferred, then the callback's Message.
            if (verifyForgotPINOTPModel != null) {
                if (verifyForgotPINOTPModel.msgkey != null) {
                    NimapUtils.showToast(LanguageUtils.getLanguageString(verifyForgotPINOTPModel?.msgkey.toString()), this!!.applicationContext)
                } else {
                    NimapUtils.showToast(Message, this!!)
                }
            } else {
                NimapUtils.showToast(Message, this!!)
            }

        }

    }


    /**
     * The receiver is unregistered first, so a later SMS does not overwrite the boxes. The first
     * run of four digits is taken, so "Your code 4821 expires" gives "4821", and a six-digit run
     * like "123456" gives "1234". With no match, number stays empty and setOtp does nothing.
     */
    override fun onOTPReceived(otp: String) {

        if (smsBroadcast != null) runCatching { applicationContext.unregisterReceiver(smsBroadcast) }

        var matcher: Matcher
        var pattern = "(\\d{4})"
        val compiledPattern = Pattern.compile(pattern)
        matcher = compiledPattern.matcher(otp)
        var number = ""

        if (matcher.find()) {
            number = matcher.group(0)


        }
        setOtp(number)


    }

    // Splits a four-digit OTP into the four input boxes and submits it
    private fun setOtp(otp: String) {

        strotp = otp

        if (strotp != null) {

            if (strotp?.length == 4) {

                // Splitting works by place value, so a leading zero survives. For example, "0472"
                // becomes 472: 472/1000=0, so n1=0; 472/100=4, so n2=4; 472/10=47, so n3=7; and
                // 472%10 gives n4=2.
                var  digitotp = otp.toInt()

                val a = (digitotp / 1000)
                n1 = a % 10
                val b = (digitotp / 100)
                n2 = b % 10
                val c = (digitotp / 10)
                n3 = c % 10
                val d = digitotp
                n4 = d % 10


                // setText fires onTextChanged, which moves focus along; setSelection puts the
                // cursor after the digit.
                findViewById<EditText>(R.id.otp1EditTextView).setText(n1.toString())
                findViewById<EditText>(R.id.otp1EditTextView).setSelection(findViewById<EditText>(R.id.otp1EditTextView).text.toString().length)

                findViewById<EditText>(R.id.otp2EditTextView).setText(n2.toString())
                findViewById<EditText>(R.id.otp2EditTextView).setSelection(findViewById<EditText>(R.id.otp2EditTextView).text.toString().length)

                findViewById<EditText>(R.id.otp3EditTextView).setText(n3.toString())
                findViewById<EditText>(R.id.otp3EditTextView).setSelection(findViewById<EditText>(R.id.otp3EditTextView).text.toString().length)

                findViewById<EditText>(R.id.otp4EditTextView).setText(n4.toString())
                findViewById<EditText>(R.id.otp4EditTextView).setSelection(findViewById<EditText>(R.id.otp4EditTextView).text.toString().length)

                // Submits without a button press; the parser guard in nextscreen blocks a
                // duplicate if a verification is already running.
                if (isValidate())
                    nextscreen()
            }
        }

    }

    /**
     * Same emptiness check as Validate but with no toast, used for the automatic submit.
     */
    private fun isValidate():Boolean{
        return findViewById<EditText>(R.id.otp1EditTextView).text.toString().isNotEmpty()&&findViewById<EditText>(R.id.otp2EditTextView).text.toString().isNotEmpty()&&findViewById<EditText>(R.id.otp3EditTextView).text.toString().isNotEmpty()&&findViewById<EditText>(R.id.otp4EditTextView).text.toString().isNotEmpty()

    }




    companion object {

        /**
         * Passed as the tag when the progress dialog is loaded.
         */
        val TAG: String = ForgotPINOTP::class.java.name
    }






}
