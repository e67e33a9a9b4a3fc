/*
 * Runs a four-box one-time-code screen. It reads the mobile number and reference code from the
 * launching intent, starts a countdown, and sends the typed code with the reference code through
 * OTPVerificationParser. All four edit boxes share this activity as text watcher and key listener,
 * so focus moves forward as a box fills and back when delete is released. When the countdown ends,
 * the timer text becomes a resend label; tapping it asks SignInParser for a new code and restarts
 * a shorter countdown. A 200 verification reply saves a verified flag and opens the home screen.
 */
package com.calrenor.muthootandroidapp.otpscreen.controller

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.api.model.PreferenceManager
import com.calrenor.muthootandroidapp.api.view.configBold
import com.calrenor.muthootandroidapp.api.view.configMedium
import com.calrenor.muthootandroidapp.api.view.config
import com.calrenor.muthootandroidapp.homescreen.controller.NewHomeActivity
import com.calrenor.muthootandroidapp.otpscreen.model.OTPVerificationParser
import com.calrenor.muthootandroidapp.signInScreen.model.SignInParser
import com.calrenor.muthootandroidapp.signInScreen.model.UserModel
import kotlinx.android.synthetic.main.activity_otp.*

class OtpScreenActivity : AppCompatActivity(), TextWatcher, View.OnKeyListener,
    View.OnClickListener, OTPVerificationParser.OTPVerificationListener,
    SignInParser.SignInListener {

    // Reassigned on every updateTimer call, so a restart replaces the previous timer object;
    // onDestroy cancels whichever one is current.
    private lateinit var countDownTimer: CountDownTimer
    // Holds the starting length, then the remaining time, because each tick overwrites it and
    // updateTextUi reads it.
    private var timeInMilliSeconds = 60000L
    private var isRunning = false
    // While non-null, a verification request is in flight; further taps on verify are dropped
    // until didOTPVerified sets it back to null.
    private var parser: OTPVerificationParser? = null
    // Same in-flight guard for resend requests, cleared in didReceivedSignIn.
    private var signInParser: SignInParser? = null
    // The four digit fields are a snapshot of the boxes taken in verifyOtp; didOTPVerified checks
    // this snapshot, not the live boxes.
    private var digit1: String = ""
    private var digit2: String = ""
    private var digit3: String = ""
    private var digit4: String = ""
    private var mobileNumber: String? = ""
    // Sent with every verification and replaced by the code returned from a successful resend.
    private var referenceCode = ""

    companion object {
        val TAG: String = OtpScreenActivity::class.java.name
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the synthetic view references are touched, and
        // loadVariables runs before loadLayoutViews because configureTextView formats
        // mobileNumber.
        setContentView(R.layout.activity_otp)
        loadVariables()
        loadLayoutViews()
        updateTimer(timeInMilliSeconds)
    }

    override fun onDestroy() {
        // Guards the lateinit field, since reading it before its first assignment throws.
        if (::countDownTimer.isInitialized) {
            countDownTimer.cancel()
        }
        super.onDestroy()
    }

    private fun loadVariables() {
        if (intent != null) {
            mobileNumber = intent.getStringExtra("mobileNo")
            // The reference code extra is required: a missing value throws here, while a missing
            // mobile number just stays null.
            referenceCode = intent!!.getStringExtra("referenceCode")!!
        }
    }

    /**
     *  Initialize screen views and listeners
     */
    private fun loadLayoutViews() {
        configureTextView()
        addTextChangeListener()
        addKeyListener()
        addClickListener()
    }

    private fun configureTextView() {
        val mobile =
            String.format(resources.getString(R.string.label_otp_sent1), mobileNumber)

        captionTextView.configMedium()
        resendOtpTextView.configMedium()
        textViewTimer.configMedium()
        textViewDisplayMobile.configMedium()
        textViewDisplayMobile.text = mobile
        otp1EditTextView.configBold()
        otp2EditTextView.configBold()
        otp3EditTextView.configBold()
        otp4EditTextView.configBold()
        textViewAugmontLabel.config()
        textViewTNCLabel.configBold()
        textViewPrivacyPolicyLabel.configBold()
        buttonVerify.configBold()
    }

    // Every click goes to onClick, which tells the views apart by identity.
    private fun addClickListener() {
        buttonVerify.setOnClickListener(this)
        textViewTNCLabel.setOnClickListener(this)
        textViewPrivacyPolicyLabel.setOnClickListener(this)
        textViewTimer.setOnClickListener(this)
    }

    private fun addKeyListener() {
        otp1EditTextView.setOnKeyListener(this)
        otp2EditTextView.setOnKeyListener(this)
        otp3EditTextView.setOnKeyListener(this)
        otp4EditTextView.setOnKeyListener(this)
    }

    private fun addTextChangeListener() {
        otp1EditTextView.addTextChangedListener(this)
        otp2EditTextView.addTextChangedListener(this)
        otp3EditTextView.addTextChangedListener(this)
        otp4EditTextView.addTextChangedListener(this)
    }

    private fun clearOtp() {
        otp1EditTextView.setText("")
        otp2EditTextView.setText("")
        otp3EditTextView.setText("")
        otp4EditTextView.setText("")

        otp1EditTextView.requestFocus()
        // The boxes are now empty, so the verify button goes back to its unselected look.
        buttonVerify.background = ContextCompat.getDrawable(this, R.drawable.round_button_unselected_bg)
    }

    //Call Service
    private fun callOPTVerificationParser(otp: String) {
        // Creates the parser, registers this activity for the reply and sends the reference code
        // with the entered code.
        if (parser == null) {
            parser = OTPVerificationParser(this)
            parser?.setListener(this)
            parser?.validateOTP(referenceCode, otp)
        }
    }
    //Call Service
    private fun callSendOTPParser() {
        // Only the mobile number is filled in, and the sign-in call is what requests a fresh code.
        val userModel = UserModel()
        userModel.mobile = mobileNumber
        if (signInParser == null) {
            signInParser = SignInParser(this)
            signInParser?.setListener(this)
            signInParser?.singIn(userModel)
        }
    }

    private fun verifyOtp() {
        digit1 = otp1EditTextView.text.toString()
        digit2 = otp2EditTextView.text.toString()
        digit3 = otp3EditTextView.text.toString()
        digit4 = otp4EditTextView.text.toString()
        // Boxes holding 1, 2, 3 and 4 give "1234"; an empty box simply shortens the string, since
        // nothing is checked here.
        val oTP = "$digit1$digit2$digit3$digit4"
        callOPTVerificationParser(oTP)
    }

    private fun enableButton() {
        // Only the background changes, to the selected look when each box holds exactly one
        // character; the click listener stays attached either way.
        if (otp1EditTextView.length() == 1
            && otp2EditTextView.length() == 1
            && otp3EditTextView.length() == 1&& otp4EditTextView.length() == 1) {
            buttonVerify.background = ContextCompat.getDrawable(this, R.drawable.round_button_selected_bg)
        } else {
            buttonVerify.background = ContextCompat.getDrawable(this, R.drawable.round_button_unselected_bg)
        }
    }

    private fun updateResendButton() {
        textViewTimer.setText(R.string.label_resend_otp)
        textViewTimer.setTextColor(ContextCompat.getColor(this, R.color.colorFont))
        textViewTimer.background = ContextCompat.getDrawable(this, R.drawable.round_button_gold)
    }

    private fun updateTimer(timeInMillis: Long) {
        // Ticks every 1000 ms; each tick stores the remaining time so the label counts down, and
        // finishing swaps in the resend look.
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
        when (true) {
            isRunning -> {
                updateTextUi()
                // While counting, the timer view has a transparent background and plain text
                // color, which updateResendButton later replaces with the gold resend style.
                textViewTimer.background = ContextCompat.getDrawable(this, R.drawable.custom_transparent_bg)
                textViewTimer.setTextColor(ContextCompat.getColor(this, R.color.colorImageZoomBG))
            }
            else -> updateResendButton()
        }
    }


    private fun updateTextUi() {
        // Seconds are zero-padded. For example, 45000 ms shows "0:45" and 65000 ms shows
        // "1:05".
        val minutes = (timeInMilliSeconds / (1000 * 60) % 60)
        val seconds = (timeInMilliSeconds / 1000) % 60
        textViewTimer.text = String.format("%d:%02d", minutes, seconds)
    }

    private fun pauseTimer() {
        countDownTimer.cancel()
        // Stops the countdown and shows the resend label at once, without waiting for onFinish.
        isRunning = false
        updateResendButton()
    }

    private fun navigateToHomeScreen() {
        // The flag is saved before leaving, and finish removes this screen so Back does not return
        // to it.
        PreferenceManager.saveBooleanForKey(this, "isVerified", true)
        startActivity(Intent(this, NewHomeActivity::class.java))
        finish()
    }

    // TextWatcher
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {

        // All four boxes share this callback, so each call rechecks every box. Each passing check
        // moves focus, and the last one decides where it lands: with boxes 1 and 2 filled, focus
        // goes to box 2, then box 3.
        if (otp1EditTextView.text.toString().length == 1) {
            if (otp1EditTextView.isFocusable) {
                otp2EditTextView.requestFocus()
            }
        }
        if (otp2EditTextView.text.toString().length == 1) {
            if (otp2EditTextView.isFocusable) {
                otp3EditTextView.requestFocus()
            }
        }
        if (otp3EditTextView.text.toString().length == 1) {
            if (otp3EditTextView.isFocusable) {
                otp4EditTextView.requestFocus()
            }
        }
        if(otp4EditTextView.text.toString().length == 1
            ) {
            if(otp4EditTextView.isFocusable) {
                // The button look is refreshed here only when the fourth box holds one character;
                // deletions update it through onKey.
                enableButton()
                buttonVerify.requestFocus()
            }
        }
    }

    // Each delete release moves focus one box back, from box 4 to 3, 3 to 2 and 2 to 1, with box 1
    // keeping focus. Acting only on ACTION_UP moves focus once per press. Returning false leaves
    // the key event for the EditText to handle as well.
    override fun onKey(view: View, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_DEL ) {
            if(event.action == KeyEvent.ACTION_UP) {
                if (view.id == R.id.otp1EditTextView) {
                    otp1EditTextView.requestFocus()
                    enableButton()
                }
                if (view.id == R.id.otp4EditTextView) {
                    otp3EditTextView.requestFocus()
                    enableButton()
                }
                if (view.id == R.id.otp3EditTextView) {
                    otp2EditTextView.requestFocus()
                    enableButton()
                }
                if (view.id == R.id.otp2EditTextView) {
                    otp1EditTextView.requestFocus()
                    enableButton()
                }
            }
        }
        return false
    }

    override fun onClick(v: View?) {
        when {
            v == buttonVerify -> {
                verifyOtp()
            }
            v == textViewTNCLabel -> startActivity(NimapUtils.loadBrowser("https://www.goldpartner.example/"))
            v == textViewPrivacyPolicyLabel -> startActivity(NimapUtils.loadBrowser("https://www.goldpartner.example/privacy-policy"))
            // A tap on the timer requests a new OTP and restarts the countdown only once the text
            // shows the resend label, which happens after the previous timer has finished.
            v == textViewTimer -> {
                // The resend label only appears after the countdown finishes or is paused, so this
                // text comparison decides whether a resend is allowed.
                if (textViewTimer.text!! == resources.getString(R.string.label_resend_otp)) {
                    callSendOTPParser()
                    // The resend countdown is 45000 ms, so the label starts at "0:45" instead of
                    // the initial "1:00".
                    timeInMilliSeconds = 45000
                    updateTimer(timeInMilliSeconds)
                }
            }
        }
    }

    override fun didReceivedSignIn(resultCode: Int, message: String, userModel: UserModel?) {
        // Cleared first, so another resend can be sent whatever the result.
        signInParser = null
        when (resultCode) {
            200 -> {
                NimapUtils.showToast(message, this)
                // On 200 the returned model must be present; its reference code replaces the old
                // one so the next verification pairs with the new code.
                referenceCode = userModel!!.referenceCode.toString()
            }
            else -> {
                NimapUtils.showToast(message, this)
            }
        }
    }

    override fun didOTPVerified(resultCode: Int, message: String, userModel: UserModel?) {
        // Cleared so the user can retry verification after any reply.
        parser = null
        when (resultCode) {
            200 -> {
                // A 200 reply moves on only when all four captured digits are exactly one
                // character, clearing the boxes before leaving. If any captured digit is empty,
                // the error_otp message is shown instead.
                if (digit1.isNotEmpty() && digit1.length == 1 && digit2.isNotEmpty() && digit2.length == 1 && digit3.isNotEmpty() && digit3.length == 1 && digit4.isNotEmpty() && digit4.length == 1) {
                    clearOtp()
                    callCustomerDetailParser()
                }else if (digit1.isNotEmpty() && digit2.isNotEmpty() && digit3.isNotEmpty() && digit4.isNotEmpty()) {

                }else{

                    NimapUtils.showToast(resources.getString(R.string.error_otp), this)
                }
            }else-> NimapUtils.showToast(message, this@OtpScreenActivity)
        }

    }

    private fun callCustomerDetailParser() {
        // Goes straight to the home screen; no customer details are requested here.
        navigateToHomeScreen()
    }
}
