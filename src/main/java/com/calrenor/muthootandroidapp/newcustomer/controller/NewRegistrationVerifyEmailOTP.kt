/*
 * Runs a screen where the user enters a four-character code sent to their email and has it
 * checked. onCreate binds the layout, styles and localizes the views, makes this activity the
 * listener for the four code fields, the verify button and the navigation bar, then starts a
 * 45-second countdown. Typing moves focus along the fields and enables the button once all four
 * hold one character; when the countdown ends, the timer text becomes a resend link. Verify and
 * resend each create a parser that its callback clears, and both read or write the reference code
 * on NewCustomerActivity.kycobjects.
 */
package com.calrenor.muthootandroidapp.newcustomer.controller

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentTransaction

import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.api.controller.NavigationBarFragment
import com.calrenor.muthootandroidapp.api.model.LanguageUtils
import com.calrenor.muthootandroidapp.api.model.NimapUIUtlis
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.api.view.config
import com.calrenor.muthootandroidapp.api.view.configBold
import com.calrenor.muthootandroidapp.api.view.configMedium
import com.calrenor.muthootandroidapp.databinding.FragmentVerifyemailotpBinding
import com.calrenor.muthootandroidapp.newcustomer.model.KYCModel
import com.calrenor.muthootandroidapp.newcustomer.model.VerifyOTPEmailParser
import com.calrenor.muthootandroidapp.registerscreen.model.MobileSignupModel
import com.calrenor.muthootandroidapp.registerscreen.model.SendEmailOTPParser
import com.calrenor.muthootandroidapp.registerscreen.model.VerifyOTPModel
import com.calrenor.muthootandroidapp.signInScreen.view.SignInActivity
import kotlinx.android.synthetic.main.fragment_verifyemailotp.*

class NewRegistrationVerifyEmailOTP : AppCompatActivity(), View.OnClickListener, View.OnKeyListener,
    TextWatcher , VerifyOTPEmailParser.VerifyEmailOTPListener,
    SendEmailOTPParser.SendEmailOTPModelListener, NavigationBarFragment.NavigationButtonListener, NavigationBarFragment.ButtonImageChangeListener {
    // Data-bound view holder set in onCreate; every other method reaches the views through it, so
    // it must be set before loadLayoutViews runs.
    lateinit var binding: FragmentVerifyemailotpBinding
    private lateinit var navigationBarFragment: NavigationBarFragment


    companion object {
        val TAG: String = NewRegistrationVerifyEmailOTP::class.java.name
        var otherdetails: Boolean = false
        var customeridfromverifyemail: String?=null
        var kycverified: Boolean = false
        var kycobjects: KYCModel? = null

    }

    // Unmasked email address from the launching intent, which is sent again when a new code is
    // requested.
    private var email: String? = null

    // Stays null while no verification call is pending; func_nextscreen checks it and the callback
    // clears it, so taps during a request are ignored.
    private var verifyEmailOTPParser: VerifyOTPEmailParser? = null
    private var sendEmailOTPParser: SendEmailOTPParser? = null


    // Remaining countdown time in milliseconds, overwritten on each tick and read by updateTextUi,
    // so it always holds the latest value shown.
    private var timeInMilliSeconds: Long = 45000L
    private lateinit var countDownTimer: CountDownTimer
    private var isRunning = false
    private var otp: String? = null
    // Passed to setResult as the result code on both the success and back paths.
    private var activityrequestcode = 2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.fragment_verifyemailotp)
        loadLayoutViews()
        // Starts counting only after loadLayoutViews, because updateTextUi writes to textViewTimer
        // right away.
        startTimer(timeInMilliSeconds)
    }

    override fun onDestroy() {
        // The lateinit check prevents an exception if the activity is destroyed before startTimer
        // has assigned the timer.
        if (::countDownTimer.isInitialized) {
            countDownTimer.cancel()
        }
        isRunning = false
        super.onDestroy()
    }

    // Builds a timer that ticks once a second, stores the remaining time and redraws the label,
    // then switches the label to resend mode on finish. The label is drawn once at start, so it
    // shows "0:45" without waiting a second for the first tick.
    private fun startTimer(timeInMillis: Long) {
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

        if (countDownTimer != null && isRunning) {
            updateTextUi()
            textViewTimer.background =
                ContextCompat.getDrawable(this, R.drawable.custom_transparent_bg)
            textViewTimer.setTextColor(ContextCompat.getColor(this, R.color.colorImageZoomBG))
        } else {
            updateResendButton()
        }
    }

    private fun updateTextUi() {

        // These are integer divisions, e.g. 45000 gives 0 and 45, shown as "0:45". 5000 shows
        // "0:05".
        val minute = (timeInMilliSeconds / 60000) % 60
        val second = (timeInMilliSeconds / 1000) % 60

        // Clearing the click listener while counting means a tap on the timer cannot reach onClick
        // and resend early.
        textViewTimer.isClickable = false
        textViewTimer.text = String.format("%d:%02d", minute, second)
        textViewTimer.setOnClickListener(null)
    }

    // Turns the timer label into a tappable link; onClick sends a new code when the tapped view is
    // textViewTimer.
    private fun updateResendButton() {
        textViewTimer.text = LanguageUtils.getLanguageString("resendOTP")
        textViewTimer.isClickable = true
        textViewTimer.setOnClickListener(this)
        textViewTimer.setTextColor(ContextCompat.getColor(this, R.color.colorBlue))
    }





     // Applies fonts to each view, then fills text and listeners, then adds the navigation bar.
     // The label is styled here before any text is set.
     private fun loadLayoutViews() {
        binding.textlabelVerifyEmailID.configBold()
        binding.captionTextView.config()
        binding.otp1EditTextView.configMedium()
        binding.otp2EditTextView.configMedium()
        binding.otp3EditTextView.configMedium()
        binding.otp4EditTextView.configMedium()
        binding.resendOtpTextView.config()
        binding.buttonVerify.configBold()
        binding.textViewTimer.config()
        loadlocalVariables()
        loadNavigationBar()
    }

    // Joins the four fields in order, so "1", "2", "3", "4" becomes "1234", and sends that with
    // the stored email reference code. The progress dialog shown here is closed in
    // didReceivedVerifyEmailOTP. The reference code must already be non-null, or the !! throws.
    private fun func_nextscreen() {
        if (verifyEmailOTPParser == null) {

            NimapUIUtlis.loadNimapChildProgressDialog(supportFragmentManager, TAG)
            verifyEmailOTPParser = VerifyOTPEmailParser(applicationContext)
            verifyEmailOTPParser!!.setListner(this)
           otp = "" + binding.otp1EditTextView.text + binding.otp2EditTextView.text + binding.otp3EditTextView.text + binding.otp4EditTextView.text
            verifyEmailOTPParser!!.verifyotpemail(otp!!, NewCustomerActivity.kycobjects.emailReferenceCode!!)


        }
    }



    private fun loadlocalVariables() {
        // The caption built here from HTML is replaced by init_language a few steps later, so the
        // localized text is what ends up on screen.
        val optmsg =resources.getString(R.string.label_stringotp) + "<font  color=\"#4e4e4e\"><b> xxxx" + intent.getStringExtra(applicationContext.resources.getString(R.string.intent_Email)) + "</b></font>"
        binding.captionTextView.text =Html.fromHtml(optmsg)
        email = intent.getStringExtra(applicationContext.resources.getString(R.string.intent_EmailOriginal))
            init_language()
        loadclicklistener()
        addTextChangeListener()

    }

    private fun init_language() {
        // The email extra is prefixed with "xxxxxx" and put in place of the "{{0}}" placeholder in
        // the localized caption.
        val displayemail= "xxxxxx" + intent.getStringExtra(applicationContext.resources.getString(R.string.intent_Email))
        binding.captionTextView.text = LanguageUtils.getLanguageString("optHasbeenSentOnYourRegisteresEmailID").replace("{{0}}", displayemail )
        textlabelVerifyEmailID.text = LanguageUtils.getLanguageString("verifyEmailID")
        resendOtpTextView.text = LanguageUtils.getLanguageString("requestAnotherOTP")
        buttonVerify.text = LanguageUtils.getLanguageString("verify")


    }

    private fun loadNavigationBar() {
        // Both listeners are set before the commit, so the fragment's callbacks reach this
        // activity once it is attached to the navigationBar container.
        navigationBarFragment = NavigationBarFragment.newInstance("", "", true, true, true, true)
        navigationBarFragment.setButtonChangeListener(this)
        navigationBarFragment.setListener(this)
        val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.navigationBar, navigationBarFragment)
        transaction.commit()
    }



    private fun loadclicklistener() {

        binding.buttonVerify.setOnClickListener(this)
        loadkeylistener()
    }
    private fun loadkeylistener(){
        binding.otp1EditTextView.setOnKeyListener(this)
        binding.otp2EditTextView.setOnKeyListener(this)
        binding.otp3EditTextView.setOnKeyListener(this)
        binding.otp4EditTextView.setOnKeyListener(this)
    }

    private fun addTextChangeListener(){
        binding.otp1EditTextView.addTextChangedListener(this)
        binding.otp2EditTextView.addTextChangedListener(this)
        binding.otp3EditTextView.addTextChangedListener(this)
        binding.otp4EditTextView.addTextChangedListener(this)

    }

    // The button is enabled only when every field has exactly one character; one empty field greys
    // it out again, which keeps verify from running on a partial code.
    private fun enableButton(){
        if (binding.otp1EditTextView.length() == 1 && binding.otp2EditTextView.length() == 1 && binding.otp3EditTextView.length() == 1 && binding.otp4EditTextView.length() == 1) {
            binding.buttonVerify.isEnabled = true
            binding.buttonVerify.background = ContextCompat.getDrawable(this, R.drawable.round_button_selected_bg)
        } else {
            binding.buttonVerify.isEnabled = false
            binding.buttonVerify.background = ContextCompat.getDrawable(this, R.drawable.round_button_unselected_bg)
        }
    }

    // The timer label and the verify button share this handler and are told apart by view
    // identity; verify also runs Validate first.
    override fun onClick(v: View?) {
        if (v == binding.textViewTimer) {

            func_callresend()

        }else if (v == binding.buttonVerify) {
                if (Validate()) {
                    func_nextscreen()
                }

        }
    }
    // A new code is asked for only if no resend is pending; email must be non-null here, so the
    // screen must be opened with the original email extra.
    private fun func_callresend(){
        if(sendEmailOTPParser == null){

            sendEmailOTPParser = SendEmailOTPParser(applicationContext)
            sendEmailOTPParser!!.setListener(this)
            sendEmailOTPParser!!.sendotpemail(email!!)
        }
    }
    // Checks only that each field is non-empty and shows a toast otherwise; the button state
    // checks length exactly one.
    private fun Validate():Boolean{
        if (!binding.otp1EditTextView.text.isNullOrEmpty() && !binding.otp2EditTextView.text.isNullOrEmpty() && !binding.otp3EditTextView.text.isNullOrEmpty() && !binding.otp4EditTextView.text.isNullOrEmpty()) {
            return true
        } else {
            NimapUtils.showToast("Please Enter OTP",applicationContext)
            return false
        }
    }

    override fun onKey(view: View, keyCode: Int, keyEvent: KeyEvent): Boolean {

        // Backspace moves focus back to the previous OTP field
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (keyEvent.action == KeyEvent.ACTION_UP) {
                if (view.id == R.id.otp2EditTextView) {
                enableButton()
                    binding.otp1EditTextView.requestFocus()

                }
                if (view.id == R.id.otp3EditTextView) {
                    enableButton()
                    binding.otp2EditTextView.requestFocus()

                }
                if (view.id == R.id.otp4EditTextView) {
                    enableButton()
                    binding.otp3EditTextView.requestFocus()

                }
                if (view.id == R.id.otp1EditTextView) {
                    enableButton()
                    binding.otp1EditTextView.requestFocus()

                }

            }

        }
        // Returning false leaves the key event unconsumed, so the normal delete behavior still
        // runs.
        return false



    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    // Every field is checked on each change, so focus moves past each filled field in turn. With
    // fields one and two filled, focus goes to field two and then field three, where it stays.
    override fun afterTextChanged(s: Editable?) {
        if (binding.otp1EditTextView.text.toString().length == 1 && binding.otp1EditTextView.isFocusable) {
            binding.otp2EditTextView.requestFocus()
            enableButton()
        }
        if (binding.otp2EditTextView.text.toString().length == 1 && binding.otp2EditTextView.isFocusable) {
            binding.otp3EditTextView.requestFocus()
            enableButton()
        }
        if (binding.otp3EditTextView.text.toString().length == 1 && binding.otp3EditTextView.isFocusable) {
            binding.otp4EditTextView.requestFocus()
            enableButton()
        }
        if (binding.otp4EditTextView.text.toString().length == 1 && binding.otp4EditTextView.isFocusable) {
            enableButton()
            binding.buttonVerify.requestFocus()
        }
    }

    // Sets the left button to a font glyph and hides the logo, title, subtitle and all three right
    // buttons, leaving only the back control visible.
    override fun changeMenuButtonImage() {
        val navigationBarImage = findViewById<FrameLayout>(R.id.navigationBar)

        val navigationLeftButtonImage = findViewById<TextView>(R.id.leftButton)
        navigationLeftButtonImage.text =
            applicationContext.getString(R.string.font_backward_1)

        val navigationTitleImage =
            findViewById<ImageView>(R.id.titleimageViewLogo).apply { visibility = View.GONE }
        val navigationTitle =
            findViewById<TextView>(R.id.titleTextView).apply { visibility = View.GONE }
        val navigationBarButton2 =
            findViewById<TextView>(R.id.rightFirstButton).apply { visibility = View.GONE }
        val navigationSubTitle =
            findViewById<TextView>(R.id.subtitleTextView).apply { visibility = View.GONE }
        val navigationBarButton3 =
            findViewById<TextView>(R.id.rightSecondButton).apply { visibility = View.GONE }
        val navigationBarButton4 =
            findViewById<TextView>(R.id.rightThirdButton).apply { visibility = View.GONE }
    }

    override fun rightFirstButtonPressed() {

    }

    override fun rightSecondButtonPressed() {

    }

    override fun rightThirdButtonPressed() {

    }

    // The navigation bar's back button follows the same path as the system back key.
    override fun leftButtonPressed() {
        onBackPressed()
    }
    override fun onBackPressed() {

        // When launched with the str_coming extra, returns valid=false and a placeholder code to
        // the caller. Otherwise it opens the sign-in screen and closes this one.
        if (intent.hasExtra(applicationContext.resources.getString(R.string.str_coming))) {
            val intent = Intent()
            intent.putExtra(applicationContext.resources.getString(R.string.str_valid),false)
            intent.putExtra(applicationContext.resources.getString(R.string.str_otp), "000")
            setResult(activityrequestcode, intent)
            finish()
        }
        else {
            val intent = Intent(this, SignInActivity::class.java)
            startActivity(intent)
            finish()
        }
    }

    override fun didReceivedVerifyEmailOTP(resultCode: Int, message: String, verifyEmailOTPModel: VerifyOTPModel?) {
       // Clearing the parser first lets the user retry after either a success or an error.
       verifyEmailOTPParser = null
        NimapUIUtlis.unloadProgressDialog()


        // On 200 with a model, the customer ID is stored on the shared KYC object. The caller gets
        // valid=true and the entered code only when the str_coming extra is present; otherwise the
        // screen stays open.
        if(resultCode == 200) {
            if(verifyEmailOTPModel != null) {
                NewCustomerActivity.kycobjects.emailcustomerID = verifyEmailOTPModel.customerID
                if (intent.hasExtra(applicationContext.resources.getString(R.string.str_coming))) {
                    val intent = Intent()
                    intent.putExtra(applicationContext.resources.getString(R.string.str_valid), true)
                    intent.putExtra(applicationContext.resources.getString(R.string.str_otp), otp)
                    setResult(activityrequestcode, intent)
                    finish()
                }
            }
        }
        else {
            // Server errors show the localized text for msgkey when present, or the raw message if
            // not.
            if (verifyEmailOTPModel?.msgkey != null) {
                NimapUtils.showToast(LanguageUtils.getLanguageString(verifyEmailOTPModel.msgkey.toString()) , applicationContext)
            } else {
                NimapUtils.showToast(message, applicationContext)
            }
        }


    }

    // After a code is resent, the new reference code replaces the old one so the next verify uses
    // it. The countdown restarts at 45000 ms, which turns the label back into a timer and drops
    // the resend listener.
    override fun didReceivedEmailOTP(resultCode: Int, message: String, mobileSignupModel: MobileSignupModel?) {
     sendEmailOTPParser = null

        if(resultCode == 200){
            NewCustomerActivity.kycobjects.emailReferenceCode = mobileSignupModel?.referencecode
            timeInMilliSeconds = (1000 * 45).toLong()
            startTimer(timeInMilliSeconds)

        }
        else{
            // Same error display as for verification: a localized msgkey when present, else the
            // message.
            if (mobileSignupModel?.msgkey != null) {
                NimapUtils.showToast(LanguageUtils.getLanguageString(mobileSignupModel.msgkey.toString()) , this)
            } else {
                NimapUtils.showToast(message, this)
            }

        }

    }
}
