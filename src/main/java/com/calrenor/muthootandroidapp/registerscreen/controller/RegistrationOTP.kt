/*
 * Drives a screen where the user enters a four-digit code sent by SMS to a mobile number, verifies
 * it over the network, and can ask for a new code once a 45-second countdown ends. The mobile
 * number arrives as an intent extra and is kept in the companion object, and the reference code
 * comes from RegistrationActivityDemo and is replaced after each successful resend. Typing moves
 * focus forward through four single-character fields and enables the verify button once all four
 * hold a character; an SMS Retriever receiver can fill them instead and start verification on its
 * own. Each request goes through a parser whose listener callback clears the parser field, hides
 * the progress dialog and then opens the next screen or shows a toast.
 */
package com.calrenor.muthootandroidapp.registerscreen.controller

import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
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
import com.calrenor.muthootandroidapp.newcustomer.controller.NewCustomerActivity
import com.calrenor.muthootandroidapp.registerscreen.model.MobileSignUpModelParser
import com.calrenor.muthootandroidapp.registerscreen.model.MobileSignupModel
import com.calrenor.muthootandroidapp.registerscreen.model.NewVerifyOTPModel
import com.calrenor.muthootandroidapp.registerscreen.model.VerifyOTPParser
import com.calrenor.muthootandroidapp.registerscreen.smsreciever.MySMSBroadcastReceiver
import com.calrenor.muthootandroidapp.signInScreen.view.SignInActivity
import com.google.android.gms.auth.api.phone.SmsRetriever
import kotlinx.android.synthetic.main.fragment_verifymobileotp.*

import java.util.regex.Matcher
import java.util.regex.Pattern
import javax.net.ssl.HttpsURLConnection

/**
 * Registers itself as the listener for clicks, keys, text changes, navigation bar events, both
 * network parsers and the SMS receiver, so every callback on this screen reaches this one object.
 */
class RegistrationOTP : AppCompatActivity(), View.OnClickListener, View.OnKeyListener, TextWatcher, NavigationBarFragment.ButtonImageChangeListener, VerifyOTPParser.VerifyOTPModelListener,
    MySMSBroadcastReceiver.OTPReceiveListener, MobileSignUpModelParser.MobileSignUpModelListener, NavigationBarFragment.NavigationButtonListener {
    /**
     * Code sent in the last verify request, kept so the success path can pass the same digits to
     * the next screen and to RegistrationActivityDemo.mobileotp.
     */
    private var sendotp:String?=null
    private var strotp: String? = null

    /**
     * Single digits split out of an SMS code by setOtp, most significant first.
     */
    private var n1:Int?=null
    private var n2:Int?=null
    private var n3:Int?=null
    private var n4:Int?=null
    private var otp:Int?=null

        companion object{
        /**
         * Set from the launching intent in loadlocalVariables and read with !! by both network
         * calls, so those calls throw if the extra was missing.
         */
        var mobileno: String? = null
        val TAG: String = RegistrationOTP::class.java.name

    }
    private lateinit var navigationBarFragment: NavigationBarFragment
    /**
     * Non-null only while a verify request is pending: callverifyapi sends nothing while it is
     * set, and didReceivedVerifyOTP resets it, so taps during a request are ignored.
     */
    private var verifyOTPParser:VerifyOTPParser?=null
    /**
     * Same in-flight guard for the resend request, reset in didReceivedMobileSignUp.
     */
    private var parser: MobileSignUpModelParser?= null

    /**
     * Remaining countdown time, overwritten on each tick so updateTextUi can format it; set back
     * to 45000 before a countdown is restarted.
     */
    private var timeInMilliSeconds: Long = 45000L

    private lateinit var countDownTimer: CountDownTimer
    private var isRunning: Boolean = false
    /**
     * Null means no receiver is registered: onStop and onOTPReceived unregister it and set it to
     * null, and registerSmsReceiver creates and registers a new one only while it is null.
     */
    var smsBroadcast:MySMSBroadcastReceiver? = MySMSBroadcastReceiver()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_verifymobileotp)
        loadLayoutViews()
        startSMSListener()
        //SMs retrieval code ->
        smsBroadcast?.initOTPListener(this)
        val intentFilter = IntentFilter()
        intentFilter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION)
        // The send permission limits who may deliver SMS_RETRIEVED_ACTION broadcasts; since the
        // field is already non-null here, the registerSmsReceiver call in onStart does not
        // register a second receiver.
        this.applicationContext.registerReceiver(smsBroadcast, intentFilter, SmsRetriever.SEND_PERMISSION, null)
        //Call for resend timer
                updateTimer(timeInMilliSeconds)

    }

    /**
     * Started again after each resend so the retriever listens for the message carrying the new
     * code.
     */
    private fun startSMSListener() {
        // Starts the SMS Retriever; success and failure are not handled further.
        val task = SmsRetriever.getClient(this) // this = context
            .startSmsRetriever()
        task.addOnSuccessListener { }
        task.addOnFailureListener { }
    }


    override fun onStart() {

        super.onStart()
        // Re-registers the receiver that onStop dropped, so a code can still be caught when the
        // user returns to the screen.
        registerSmsReceiver()
    }

    private fun registerSmsReceiver() {
        if (smsBroadcast == null) {
            smsBroadcast = MySMSBroadcastReceiver()
            smsBroadcast?.initOTPListener(this)
            val intentFilter = IntentFilter()
            intentFilter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION)
            applicationContext.registerReceiver(smsBroadcast, intentFilter, SmsRetriever.SEND_PERMISSION, null)
        }
    }

    override fun onStop() {

        super.onStop()

        if (smsBroadcast !=null){
            applicationContext.unregisterReceiver(smsBroadcast)
            smsBroadcast = null
        }
    }

    override fun onDestroy() {
        // The lateinit timer is only assigned in updateTimer, so it is checked first; cancelling
        // stops onTick and onFinish from touching views after the activity is gone.
        if (::countDownTimer.isInitialized) {
            countDownTimer.cancel()
        }
        isRunning = false
        super.onDestroy()
    }

    /*
          Starts the resend countdown for the given time in milliseconds and prepares the timer UI
          @parameter -> timeInMillis
           @returen -> void
   */
    private fun updateTimer(timeInMillis: Long)
    {

             // Ticks every 1000 ms, so a 45000 ms countdown redraws the label about once per
             // second and calls onFinish at zero.
             countDownTimer = object : CountDownTimer(timeInMillis, 1000) {

                override fun onTick(millisUntilFinished: Long) { // called every interval
                    timeInMilliSeconds = millisUntilFinished
                    updateTextUi()
                }

                override fun onFinish() {
                    // This method is called when there are no more ticks left
                    updateResendButton()
                }
            }

            // The call to countDownTimer.start() is the function that actually starts our CountDownTimer
            countDownTimer.start()
            isRunning=true
        // Should the resend button be shown or not?
        if (true) {
            updateTextUi()
            // Sets the label's counting look; updateResendButton later switches its colour to
            // blue.
            textViewTimer.background = ContextCompat.getDrawable(this, R.drawable.custom_transparent_bg)
            textViewTimer.setTextColor(ContextCompat.getColor(this, R.color.colorImageZoomBG))
        }
        else {
            updateResendButton()
        }

    }
    /*
              Shows the remaining time of the countdown as minutes:seconds
              @parameter ->NA
              @return ->NA
      */
    private fun updateTextUi() {
        // 45000 ms shows "0:45"; 61000 ms shows "1:01", because seconds are zero-padded.
        val minutes = timeInMilliSeconds / 60000 % 60
        val remaningSeconds = timeInMilliSeconds / 1000 % 60
        // Removing the click listener during the countdown means a tap on the label cannot ask for
        // a new code before onFinish turns it into a resend button.
        textViewTimer.isClickable = false
        textViewTimer.setOnClickListener(null)
        textViewTimer.text = String.format("%d:%02d", minutes, remaningSeconds)

    }

    /*
             Turns the timer label into a clickable resend option once the countdown is over

             @parameter -> NA
             @retrun -> void
     */
   private fun updateResendButton()
    {
        textViewTimer.text = LanguageUtils.getLanguageString("resendOTP")
        textViewTimer.isClickable = true
        // A tap now reaches onClick's textViewTimer branch, which calls func_nextscreen to request
        // a new code.
        textViewTimer.setOnClickListener(this)
        textViewTimer.setTextColor(ContextCompat.getColor(this,R.color.colorBlue))
    }




    private fun loadLayoutViews() {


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

        // Listeners and the mobile number are loaded before the texts; initialize_lang then
        // overwrites the label, caption and button texts with localized strings.
        loadlocalVariables()
        initialize_lang()
        loadNavigationBar()
    }
    private fun initialize_lang()
    {
        findViewById<TextView>(R.id.txtlabelenterotp).text=LanguageUtils.getLanguageString("enterOtp")
        findViewById<TextView>(R.id.buttonVerify).text=LanguageUtils.getLanguageString("verify")
        findViewById<TextView>(R.id.captionTextView).text=LanguageUtils.getLanguageString("otpSendTo")
        findViewById<TextView>(R.id.resendOtpTextView).text=LanguageUtils.getLanguageString("requestAnotherOTP")
    }
    private fun loadlocalVariables()
    {
        mobileno=intent.getStringExtra(applicationContext.resources.getString(R.string.intent_Mobile))
        // The +91 prefix is added for display only; mobileno itself is sent on without it.
        findViewById<TextView>(R.id.textViewDisplayMobile).text="+91 "+mobileno
        loadclicklistener()
        addTextChangeListener()

    }

    private fun loadclicklistener()
    {
        findViewById<TextView>(R.id.buttonVerify).setOnClickListener(this)
        loadkeylistener()
    }

    private fun addTextChangeListener() {
        findViewById<EditText>(R.id.edtotp1EditTextView).addTextChangedListener(this)
        findViewById<EditText>(R.id.edtotp2EditTextView).addTextChangedListener(this)
        findViewById<EditText>(R.id.edtotp3EditTextView).addTextChangedListener(this)
        findViewById<EditText>(R.id.edtotp4EditTextView).addTextChangedListener(this)
    }

    private fun loadkeylistener()
    {
        findViewById<EditText>(R.id.edtotp1EditTextView).setOnKeyListener(this)
        findViewById<EditText>(R.id.edtotp2EditTextView).setOnKeyListener(this)
        findViewById<EditText>(R.id.edtotp3EditTextView).setOnKeyListener(this)
        findViewById<EditText>(R.id.edtotp4EditTextView).setOnKeyListener(this)
    }

    private fun enableButton()
    {
        // Enables verify only when each of the four fields holds exactly one character; otherwise
        // greys the button out and removes its click listener so a tap does nothing.
        if (findViewById<EditText>(R.id.edtotp1EditTextView).length() == 1 && findViewById<EditText>(R.id.edtotp2EditTextView).length() == 1 && findViewById<EditText>(R.id.edtotp3EditTextView).length() == 1 && findViewById<EditText>(R.id.edtotp4EditTextView).length() == 1) {
            findViewById<TextView>(R.id.buttonVerify).isEnabled = true
            findViewById<TextView>(R.id.buttonVerify).background = ContextCompat.getDrawable(this, R.drawable.round_button_selected_bg)
             findViewById<TextView>(R.id.buttonVerify).setOnClickListener(this)
        }

        else {
            findViewById<TextView>(R.id.buttonVerify).isEnabled = false
            findViewById<TextView>(R.id.buttonVerify).background = ContextCompat.getDrawable(this, R.drawable.round_button_unselected_bg)
            findViewById<TextView>(R.id.buttonVerify).setOnClickListener(null)
        }

    }

    override fun onClick(view: View?) {

        when (view) {
            buttonVerify -> { //update the UI with new text messages
                // The API is called only when every field is non-empty.
                if(isValidate()) {
                    callverifyapi()
                }
                }
            textViewTimer ->{
                func_nextscreen()

            }

        }
    }

    private fun func_nextscreen()
    {
        // Skips the request while one is pending; the progress dialog shown here is hidden again
        // in didReceivedMobileSignUp.
        if (parser == null)
        {
            NimapUIUtlis.loadNimapProgressDialog(this, TAG)
            parser = MobileSignUpModelParser(this)
            parser?.listener = this
            parser?.signupMobile(mobileno!!)
        }


    }

    private fun callverifyapi()
    {
        if(verifyOTPParser==null)
        {
            NimapUIUtlis.loadNimapProgressDialog(this, TAG)
            verifyOTPParser= VerifyOTPParser(this)
        verifyOTPParser!!.listener = this
          // Joins the four fields in order, so fields holding 1, 2, 3 and 4 give "1234".
          sendotp = "" +edtotp1EditTextView.text +
                  edtotp2EditTextView.text +
                  edtotp3EditTextView.text +
                 edtotp4EditTextView.text
            // Needs RegistrationActivityDemo.mobilereferenceCode and mobileno to be set, since !!
            // throws on null.
            verifyOTPParser!!.verifyotp(RegistrationActivityDemo.mobilereferenceCode!!,sendotp!!,mobileno!!)
            }
    }

    /**
     * On release of the delete key, re-checks the verify button and moves focus back one field,
     * while the first field keeps focus. Returning false leaves the event unconsumed, so the
     * EditText still performs the deletion.
     */
    override fun onKey(view: View, keyCode: Int, keyEvent: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_DEL && keyEvent.action == KeyEvent.ACTION_UP) {
        when (view.id) {
            R.id.edtotp2EditTextView -> {
                enableButton()
                edtotp1EditTextView.requestFocus()
            }
            R.id.edtotp3EditTextView -> {
                enableButton()
                edtotp2EditTextView.requestFocus()
            }
            R.id.edtotp4EditTextView -> {
                enableButton()
                edtotp3EditTextView.requestFocus()
            }
            R.id.edtotp1EditTextView -> {
                enableButton()
                edtotp1EditTextView.requestFocus()
            }

            }
        }
        return false
    }


    private fun loadNavigationBar() {
        navigationBarFragment = NavigationBarFragment.newInstance("", "",true,true,true,true)
        //Set the Connection between the CALLING Controller and the NAvigationBar
        //It will callback to the Calling controller and perform an action
        navigationBarFragment.buttonChangeListener = this
        // Routes the bar's button presses to leftButtonPressed and the right-button methods below.
        navigationBarFragment.listener = this

        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.navigationBar, navigationBarFragment)
        transaction.commit()
    }

    private fun isValidate():Boolean
    {
        // Checks only that each field is non-empty, while enableButton requires exactly one
        // character in each.
        return if(edtotp1EditTextView.text.toString().isNotEmpty() && edtotp2EditTextView.text.toString().isNotEmpty() && edtotp3EditTextView.text.toString().isNotEmpty() && edtotp4EditTextView.text.toString().isNotEmpty() )
            true;
        else
            false;
    }

    /**
     * One watcher is shared by all four fields, so every change re-checks all of them and moves
     * focus past each field that holds one character. The checks run top to bottom, so one change
     * can move focus several steps; with all four filled, focus ends on the verify button.
     */
    override fun afterTextChanged(s: Editable?) {
        if (edtotp1EditTextView.text.toString().length == 1 && edtotp1EditTextView.isFocusable)
        {
            edtotp2EditTextView.requestFocus()
            enableButton()
        }
        if (edtotp2EditTextView.text.toString().length == 1 && edtotp2EditTextView.isFocusable)
        {
            edtotp3EditTextView.requestFocus()
            enableButton()
        }
        if (edtotp3EditTextView.text.toString().length == 1 && edtotp3EditTextView.isFocusable)
        {
            edtotp4EditTextView.requestFocus()
            enableButton()
        }
        if (edtotp4EditTextView.text.toString().length == 1 && edtotp4EditTextView.isFocusable)
        {
            enableButton()
            buttonVerify.requestFocus()
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun changeMenuButtonImage() {
        //Update the UI of the TextView
        // Get the navigation bar root
        val rootLayout = findViewById<FrameLayout>(R.id.navigationBar)

        // Get the left TextView
        val leftButtonTextView = findViewById<TextView>(R.id.leftButton)
        // Turns the bar into a back-only bar: the left button shows the backward glyph string, and
        // the logo, title, subtitle and the three right buttons are hidden.
        leftButtonTextView.text =
            applicationContext.getString(R.string.font_backward_1)

        // Get the title image view
        val titleImageView = findViewById<ImageView>(R.id.titleimageViewLogo)
        titleImageView.visibility = View.GONE

        // Get the title text view
        val titleTextView = findViewById<TextView>(R.id.titleTextView)
        titleTextView.visibility = View.GONE


        // Get the First right text view
        val rightFirstTextView = findViewById<TextView>(R.id.rightFirstButton)
        rightFirstTextView.visibility = View.GONE

        // Get the subtitle text view
        val subtitleTextView = findViewById<TextView>(R.id.subtitleTextView)
        subtitleTextView.visibility = View.GONE

        // Get the Second right text view
        val rightSecondTextView = findViewById<TextView>(R.id.rightSecondButton)
        rightSecondTextView.visibility = View.GONE

        // Get the Third right text view
        val rightThirdTextView = findViewById<TextView>(R.id.rightThirdButton)
        rightThirdTextView.visibility = View.GONE




    }

    override fun leftButtonPressed() {
        // Routes the bar's back button through onBackPressed, so it also opens the sign-in screen.
        onBackPressed()
    }

    override fun rightFirstButtonPressed() {

    }

    override fun rightSecondButtonPressed() {

    }

    override fun rightThirdButtonPressed() {

    }

    override fun onBackPressed() {
        super.onBackPressed()
        // After the default back handling, opens the sign-in screen and finishes this one, so back
        // always leads to sign-in.
        startActivity(Intent(this,SignInActivity::class.java))
        finish()
    }

    override fun didReceivedVerifyOTP(resultCode: Int, Message: String, newVerifyOTPModel: NewVerifyOTPModel?) {
        // Clears the parser and hides the dialog before anything else so another verify can be
        // sent, whatever the result.
        verifyOTPParser = null
        NimapUIUtlis.unloadProgressDialog()
        // With HTTP 200 and mobileNumber true, the user moves on to RegistrationVerifyEmailPIN
        // with the model; with mobileNumber false, NewCustomerActivity gets the number, the code
        // and the reference code. A 200 with a null model only hides the dialog.
        if(resultCode == HttpsURLConnection.HTTP_OK) {
            if (newVerifyOTPModel != null) {
                if (newVerifyOTPModel.mobileNumber) {
                    startActivity(
                        Intent(
                            this,
                            RegistrationVerifyEmailPIN::class.java
                        ).putExtra(applicationContext.resources.getString(R.string.intent_send), true)
                            .putExtra(applicationContext.resources.getString(R.string.intent_modelobject), newVerifyOTPModel)
                    )
                    // Saves the verified code and the customer id in RegistrationActivityDemo's
                    // shared fields for later screens.
                    RegistrationActivityDemo.mobileotp=sendotp
                    newVerifyOTPModel.customerID.let {
                        // Uses cID when customerID is null or empty.
                        RegistrationActivityDemo.customeridfor = if(it.isNullOrEmpty()) newVerifyOTPModel.cID else it
                    }
                }
                else {
                    startActivity(
                        Intent(this, NewCustomerActivity::class.java).putExtra(applicationContext.resources.getString(R.string.intent_MobileNumber),mobileno).putExtra(
                            getString(
                                R.string.str_otp
                            ), sendotp)
                            .putExtra(getString(R.string.intent_referencecode),RegistrationActivityDemo.mobilereferenceCode)
                    )
                }
            }
        } else if(newVerifyOTPModel!=null){
            // Prefers a localized message looked up by msgkey and otherwise shows the server's
            // message text.
            if(newVerifyOTPModel.msgkey!=null)
            NimapUtils.showToast(
                LanguageUtils.getLanguageString(
                    newVerifyOTPModel.msgkey.toString()),this
            )
            else
                NimapUtils.showToast(Message,this)

        }
        else
            NimapUtils.showToast(Message,this)

    }

    override fun didReceivedMobileSignUp(resultCode: Int, Message: String, mobileSignupModel: MobileSignupModel?) {
        // Clearing the parser lets the user tap resend again once this response has been handled.
        parser = null
        NimapUIUtlis.unloadProgressDialog()
        if (resultCode == HttpsURLConnection.HTTP_OK) {
            if (mobileSignupModel != null) {
                // A successful resend restarts the 45-second countdown, starts the SMS Retriever
                // again, re-registers the receiver that onOTPReceived may have dropped, and stores
                // the new reference code that the next verify call sends.
                timeInMilliSeconds = 45000L
                updateTimer(45000L)
                startSMSListener()
                registerSmsReceiver()
                RegistrationActivityDemo.mobilereferenceCode=mobileSignupModel.referencecode
                // messages

                if(mobileSignupModel.msgkey!=null)
                    NimapUtils.showToast(LanguageUtils.getLanguageString(
                        mobileSignupModel.msgkey.toString()), applicationContext)
                else
                    NimapUtils.showToast(Message, applicationContext)

            }
        } else {
            if(mobileSignupModel!=null){
                if(mobileSignupModel.msgkey!=null)
                    // Fills the {{0}} placeholder in the localized message with valueint; with
                    // valueint 3, the text shows 3 in that position.
                    NimapUtils.showToast(LanguageUtils.getLanguageString(
                        mobileSignupModel.msgkey.toString()).replace("{{0}}",
                        mobileSignupModel.valueint.toString()
                    ), applicationContext)
                else
                    NimapUtils.showToast(Message, this)

            }
            else
                NimapUtils.showToast(Message, this)


        }
    }


    override fun onOTPReceived(otp: String) {
        // Unregisters the receiver first, so one SMS fills the fields only once.
        if (smsBroadcast != null) {
            applicationContext.unregisterReceiver(smsBroadcast)
            smsBroadcast = null
        }
        var code =""
        // Takes the first run of four digits anywhere in the message, so "Your code is 4821" gives
        // "4821"; with no such run, code stays empty and setOtp leaves the fields alone.
        var passRegex: Pattern = Pattern.compile("(\\d{4})");
        var pass:Matcher = passRegex.matcher(otp);
        if(pass.find()){
            code = pass.group(0)
        }
        setOtp(code)
    }

    override fun onOTPTimeOut() {
    }
    /**
     * Splits the code by integer arithmetic: 4821 gives 4821/1000%10=4, /100%10=8, /10%10=2 and
     * %10=1. A leading zero survives, since "0421" parses to 421 and 421/1000%10 is 0. Each
     * setText fires afterTextChanged, so focus moves forward; once all four are filled,
     * verification starts without a tap unless a request is already pending.
     */
    private fun setOtp(otp: String) {
        strotp = otp

        if (otp != null && strotp?.length == 4) {
            val otpValue = Integer.parseInt(otp)
            n1 = otpValue /1000 % 10
            n2 = otpValue / 100 % 10
            n3 = otpValue / 10 % 10
            n4 = otpValue % 10
            edtotp1EditTextView.setText("" + n1)
            edtotp1EditTextView.setSelection(edtotp1EditTextView.text.length)
            edtotp2EditTextView.setText("" + n2)
            edtotp2EditTextView.setSelection(edtotp2EditTextView.text.length)
            edtotp3EditTextView.setText("" + n3)
            edtotp3EditTextView.setSelection(edtotp3EditTextView.text.length)
            edtotp4EditTextView.setText("" + n4)
            edtotp4EditTextView.setSelection(edtotp4EditTextView.text.length)

            if(isValidate()) {
                callverifyapi()
            }


        }
    }
}
