/*
 * Runs the email one-time-code step of registration: the user types one digit into each of four
 * boxes, and the code is sent for checking along with the registration mobile number and the
 * current email reference code. The four boxes share one text watcher and one key listener, which
 * move focus forward on input and back on delete and switch the verify button on or off. A
 * 45-second countdown fills the timer view and then turns that same view into a resend link that
 * requests a new code. Each network call goes through a parser object that stays non-null while
 * its request is pending, and the parser's callback clears it again. A successful check either
 * returns a result to the calling screen or opens the PIN screen, depending on whether the
 * launching intent carried the str_coming extra.
 */
package com.calrenor.muthootandroidapp.registerscreen.controller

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
import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.api.controller.NavigationBarFragment
import com.calrenor.muthootandroidapp.api.model.LanguageUtils
import com.calrenor.muthootandroidapp.api.model.NimapUIUtlis
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.api.view.config
import com.calrenor.muthootandroidapp.api.view.configBold
import com.calrenor.muthootandroidapp.api.view.configMedium
import com.calrenor.muthootandroidapp.databinding.FragmentVerifyemailotpBinding
import com.calrenor.muthootandroidapp.registerscreen.model.MobileSignupModel
import com.calrenor.muthootandroidapp.registerscreen.model.SendEmailOTPParser
import com.calrenor.muthootandroidapp.registerscreen.model.VerifyEmailOTPParser
import com.calrenor.muthootandroidapp.registerscreen.model.VerifyOTPModel
import com.calrenor.muthootandroidapp.signInScreen.view.SignInActivity

class RegistrationVerifyEmailOTP : AppCompatActivity(), View.OnClickListener, View.OnKeyListener, TextWatcher,
    VerifyEmailOTPParser.VerifyEmailOTPListener,
    SendEmailOTPParser.SendEmailOTPModelListener, NavigationBarFragment.NavigationButtonListener,
    NavigationBarFragment.ButtonImageChangeListener {
    lateinit var binding: FragmentVerifyemailotpBinding
    /**
     * Remaining countdown time. It starts at 45000 ms, each tick overwrites it, and updateTextUi
     * reads it to draw the timer.
     */
    private var timeInMilliSeconds: Long = 45000
    private var isRunning = false
    /**
     * Set in updateTimer, which onCreate calls. onDestroy checks isInitialized before cancelling
     * it.
     */
    private lateinit var countDownTimer: CountDownTimer
    private var otp : String?= null
    private var verifyEmailOTPParser:VerifyEmailOTPParser? = null
    private var sendEmailOTPParser : SendEmailOTPParser   ?= null
    private var email : String?= null
    private lateinit var navigationBarFragment: NavigationBarFragment
    /**
     * Passed as the result code, not a request code, in both setResult calls, so a caller that
     * started this screen for a result receives 2.
     */
    private  var activityrequestcode  = 2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.fragment_verifyemailotp)
        loadLayoutViews()
        updateTimer(timeInMilliSeconds)


    }

    override fun onDestroy() {
        if (::countDownTimer.isInitialized) {
            countDownTimer.cancel()
        }
        super.onDestroy()
    }

    /**
     * Counts down in one-second steps. onTick stores the remaining time and redraws the label, and
     * onFinish replaces the label with the resend link.
     */
    private fun updateTimer(timeInMillis: Long) {
        countDownTimer = object : CountDownTimer(timeInMillis, 1000) {
            override fun onFinish() {
                updateResendButton()

            }

            override fun onTick(millisUntilFinished: Long) {
                timeInMilliSeconds = millisUntilFinished
                updateTextUi()

            }
        }.start()
        // start() delivers its first tick asynchronously, so the text is drawn once here so that
        // the starting time appears at once.
        isRunning = true
        if (isRunning == true) {
            updateTextUi()
        } else {
            updateResendButton()
        }
    }

    private fun updateTextUi() {
        // For 45000 ms this shows "0:45". Seconds are zero-padded, so 9000 ms shows "0:09". The
        // minute modulo only matters at an hour or more.
        var minute = (timeInMilliSeconds/1000)/60
        val seconds = (timeInMilliSeconds/1000)%60
        minute %=60
        binding!!.textViewTimer.setText(String.format("%d:%02d", minute, seconds))
        // Each redraw also resets the view to a transparent, non-clickable label. This undoes
        // updateResendButton if a countdown runs after it.
        binding.textViewTimer.background = ContextCompat.getDrawable(this, R.drawable.custom_transparent_bg)
        binding.textViewTimer.isClickable =false
        binding.textViewTimer.setOnClickListener(null)
        binding.textViewTimer.setTextColor(ContextCompat.getColor(this, R.color.colorImageZoomBG))
    }


    /**
     * Turns the timer view into a blue, clickable link. onClick sends taps on it to
     * func_callresend.
     */
    private fun updateResendButton() {
        binding.textViewTimer.setText(LanguageUtils.getLanguageString("resendOTP"))
        binding!!.textViewTimer.isClickable =true
        binding!!.textViewTimer.setOnClickListener(this)
        binding.textViewTimer.setTextColor(ContextCompat.getColor(this, R.color.colorBlue))
    }


    /**
     * The order matters: loadlocalVariables registers the listeners and sets an HTML caption, then
     * initialize_lang overwrites that caption with the localized text.
     */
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
        initialize_lang()
        loadNavigationBar()
    }
    private fun initialize_lang() {
        // The masked address is "xxxxxx" followed by the intent_Email extra. It replaces the
        // "{{0}}" placeholder in the localized caption.
        val str_email ="xxxxxx"+this.intent.getStringExtra(this.applicationContext.resources.getString(R.string.intent_Email))
        val captiontext =LanguageUtils.getLanguageString("optHasbeenSentOnYourRegisteresEmailID")
            .replace("{{0}}",str_email,false)
        findViewById<TextView>(R.id.captionTextView).text = captiontext
        findViewById<TextView>(R.id. buttonVerify).text = LanguageUtils.getLanguageString("verify")
        findViewById<TextView>(R.id. textlabelVerifyEmailID).text = LanguageUtils. getLanguageString("verifyEmailID")
        findViewById<TextView>(R.id. resendOtpTextView).text = LanguageUtils. getLanguageString("requestAnotherOTP")
    }

    companion object {
        val TAG = RegistrationVerifyEmailOTP::class.java.name
        /**
         * Holds the customer ID from a successful verify response and is written just before the
         * PIN screen opens. As a companion field it lives beyond this activity instance.
         */
        var customeridfromverifyemail :String ?=null
    }
    private fun func_nextscreen() {
        // The null check blocks a second verify request while one is pending.
        // didReceivedVerifyEmailOTP sets the parser back to null.
        if (verifyEmailOTPParser == null){
            verifyEmailOTPParser = VerifyEmailOTPParser(applicationContext!!)
            verifyEmailOTPParser?.setListner(this)
            // Joins the four boxes in order, so the digits 1, 2, 3 and 4 give "1234".
            otp = ""+ binding.otp1EditTextView.text + binding.otp2EditTextView.text + binding.otp3EditTextView.text + binding.otp4EditTextView.text
            verifyEmailOTPParser?.let {
                // Reads the mobile number and email reference code from other screens' static
                // fields. The !! operator throws NullPointerException if either is null.
                verifyEmailOTPParser!!.verifyotpemail(RegistrationOTP.mobileno!!,otp!!,RegistrationVerifyEmail.referencodeemail!!)
            }
        }
    }

    private fun loadlocalVariables() {
        val captionHtml = resources.getString(R.string.label_stringotp) + "<font  color=\"#4e4e4e\"><b> xxxx" + this.intent.getStringExtra(this.applicationContext.resources.getString(R.string.intent_Email)) + "</b></font>"
        binding.captionTextView.text = Html.fromHtml(captionHtml)
        // The unmasked address from the intent_EmailOriginal extra. Resend needs it, and it is
        // passed on to the PIN screen.
        email = this.intent.getStringExtra(this.applicationContext.resources.getString(R.string.intent_EmailOriginal))
        loadclicklistener()
        addTextChangeListener()
    }


    private fun loadNavigationBar() {
        // Both listeners are registered before the commit, so they are in place before the
        // fragment calls back, for example to changeMenuButtonImage.
        navigationBarFragment = NavigationBarFragment.newInstance("", "", true, true, true, true)
        navigationBarFragment.setButtonChangeListener(this)
        navigationBarFragment.setListener(this)
        supportFragmentManager.beginTransaction().apply {
            this.add(R.id.navigationBar, navigationBarFragment)
            commit()
        }
    }

    private fun loadclicklistener() {
        binding.buttonVerify.setOnClickListener(this)
        loadkeylistener()
    }

    private fun loadkeylistener() {
        binding.otp1EditTextView.setOnKeyListener(this)
        binding.otp2EditTextView.setOnKeyListener(this)
        binding.otp3EditTextView.setOnKeyListener(this)
        binding.otp4EditTextView.setOnKeyListener(this)
    }

    private fun addTextChangeListener() {
        binding.otp1EditTextView.addTextChangedListener(this)
        binding.otp2EditTextView.addTextChangedListener(this)
        binding.otp3EditTextView.addTextChangedListener(this)
        binding.otp4EditTextView.addTextChangedListener(this)
    }

    /**
     * The button is enabled only when every box holds exactly one character. Any empty box
     * disables it and sets the unselected background.
     */
    private fun enableButton() {
        if (binding!!.otp1EditTextView.length() == 1 && binding!!.otp2EditTextView.length() == 1 && binding!!.otp3EditTextView.length() == 1 && binding!!.otp4EditTextView.length() == 1) {
            binding!!.buttonVerify.isEnabled = true
            binding.buttonVerify.background = ContextCompat.getDrawable(this, R.drawable.round_button_selected_bg)
        } else {
            binding!!.buttonVerify.isEnabled = false
            binding.buttonVerify.background = ContextCompat.getDrawable(this, R.drawable.round_button_unselected_bg)
        }
    }


    override fun onClick(v: View?) {
        // The timer view is only a click target after updateResendButton has registered this
        // listener on it, and updateTextUi removes that listener again.
        when (v) {
            binding.textViewTimer-> {
               func_callresend()

            }
            binding.buttonVerify-> {
                if (Validate()) {
                    func_nextscreen()
                }
            }

        }
    }
    private fun func_callresend() {
        if (sendEmailOTPParser == null){
            NimapUIUtlis.loadNimapProgressDialog(this, TAG)
            sendEmailOTPParser = SendEmailOTPParser(applicationContext!!)
            sendEmailOTPParser?.setListener(this)
            sendEmailOTPParser?.let {
                sendEmailOTPParser!!.sendotpemail(email!!)
            }
        }
    }

    /**
     * Unlike enableButton, this checks only that each box is non-empty. If one is empty it shows a
     * toast and returns false.
     */
    private fun Validate(): Boolean {
        if (!binding.otp1EditTextView.text.isNullOrEmpty() && !binding.otp2EditTextView.text.isNullOrEmpty() && !binding.otp3EditTextView.text.isNullOrEmpty() && !binding.otp4EditTextView.text.isNullOrEmpty()) {
            return true
        }
        NimapUtils.showToast("Please Enter OTP", applicationContext)
        return false
    }

    override fun onKey(view: View, keyCode: Int, keyEvent: KeyEvent): Boolean {
        // Handles Delete only on key release. Focus moves from the pressed box to the box before
        // it, and box 1 keeps focus. Returning false leaves the event unconsumed, so the box
        // itself still handles the key.
        if ((keyCode == KeyEvent.KEYCODE_DEL) && (keyEvent.action == KeyEvent.ACTION_UP)) {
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
        return false
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    /**
     * Every box calls this, and each check looks at a box's current content, not at which box
     * changed. The checks run in order and the last focus request wins. For example, with boxes 1
     * and 2 filled and box 3 empty, focus goes to box 2 and then box 3, and stays on box 3.
     */
    override fun afterTextChanged(s: Editable?) {
        if (binding.otp1EditTextView.text.toString().length == 1 && binding.otp1EditTextView.isFocusable()) {
            binding.otp2EditTextView.requestFocus()
            enableButton()
        }
        if (binding.otp2EditTextView.text.toString().length == 1 && binding.otp2EditTextView.isFocusable()) {
            binding.otp3EditTextView.requestFocus()
            enableButton()
        }
        if (binding.otp3EditTextView.text.toString().length == 1 && binding.otp3EditTextView.isFocusable()) {
            binding.otp4EditTextView.requestFocus()
            enableButton()
        }
        if (binding.otp4EditTextView.text.toString().length == 1 && binding.otp4EditTextView.isFocusable()) {
            // Once the fourth box holds a digit, focus goes to the verify button so that the next
            // key press does not land in another box.
            enableButton()
            binding.buttonVerify.requestFocus()
        }
    }
    /**
     * Changes the shared navigation bar: the left button gets the back glyph, and the logo, title,
     * subtitle and right buttons are hidden. Each lookup uses !!, so this throws if the bar layout
     * lacks any of these views.
     */
    override fun changeMenuButtonImage() {
       val navigationBarLayout = this.findViewById<FrameLayout>(R.id.navigationBar)
       this.findViewById<TextView>(R.id.leftButton)!!.text = this.applicationContext.getString(R.string.font_backward_1)
       this.findViewById<ImageView>(R.id.titleimageViewLogo)!!.visibility = View.GONE
       this.findViewById<TextView>(R.id.titleTextView)!!.visibility = View.GONE
       this.findViewById<TextView>(R.id.rightFirstButton)!!.visibility = View.GONE
       this.findViewById<TextView>(R.id.subtitleTextView)!!.visibility = View.GONE
       this.findViewById<TextView>(R.id.rightSecondButton)!!.visibility = View.GONE
       this.findViewById<TextView>(R.id.rightThirdButton)!!.visibility = View.GONE
    }

    override fun rightFirstButtonPressed() {
    }

    override fun rightSecondButtonPressed() {
    }

    override fun rightThirdButtonPressed() {
    }

    override fun leftButtonPressed() {
        onBackPressed()
    }

    override fun onBackPressed() {
        // The str_coming extra marks a launch made to get a result. That caller receives str_valid
        // = false; otherwise the sign-in screen opens and this screen closes.
        if (this.intent.hasExtra(this.applicationContext.resources.getString(R.string.str_coming))) {
            val resultIntent = Intent()
            resultIntent.putExtra(this.applicationContext.resources.getString(R.string.str_valid), false)
            setResult(activityrequestcode, resultIntent)
            finish()
        } else {
            startActivity(Intent(this, SignInActivity::class.java))
            finish()
        }
    }


    // Result of the verify email OTP request
    override fun didReceivedVerifyEmailOTP(resultCode: Int, Message: String, verifyOTPModel: VerifyOTPModel?) {
        // Allow another verify attempt after this response
        verifyEmailOTPParser = null
        // With the str_coming extra, success is reported back to the caller instead of opening
        // the set-PIN step.
        if (resultCode == 200 && this.intent.hasExtra(this.applicationContext.resources.getString(R.string.str_coming))) {
            // The caller receives str_valid = true and the same result code as the back path, so
            // it can tell success from backing out only by that extra.
            val resultIntent = Intent()
            resultIntent.putExtra(this.applicationContext.resources.getString(R.string.str_valid), true)
            setResult(activityrequestcode, resultIntent)
            finish()
        } else if (resultCode == 200) {
            // If a 200 response arrives without a model, nothing happens: the screen neither
            // navigates nor shows a toast.
            verifyOTPModel?.let {
                customeridfromverifyemail = it.customerID
                startActivity(Intent(this, RegistrationVerifyEmailPIN::class.java).apply {
                    // intent_send is set to false for the PIN screen, and the original email is
                    // passed on from this screen's own intent.
                    putExtra(applicationContext.resources.getString(R.string.intent_send), false)
                    putExtra(applicationContext.resources.getString(R.string.intent_EmailOriginal), this@RegistrationVerifyEmailOTP.intent.getStringExtra(applicationContext.resources.getString(R.string.intent_EmailOriginal)))
                })
            }

        } else {
            NimapUtils.showToast(Message, applicationContext)
        }
    }
    // Result of the resend email OTP request
    override fun didReceivedEmailOTP(resultCode: Int, Message: String, mobileSignupModel: MobileSignupModel?) {
        // Clearing the parser allows another resend. The progress dialog that func_callresend
        // opened is closed here on both success and failure.
        sendEmailOTPParser = null
        NimapUIUtlis.unloadProgressDialog()
        if (resultCode == 200) {
            // Verify sends the code of the latest OTP. After a successful resend the countdown is
            // not restarted, so the resend link stays active.
            RegistrationVerifyEmail.referencodeemail = mobileSignupModel?.referencecode
            updateResendButton()
        } else {
            // If the failure carries a model with a msgkey, that key is looked up as a localized
            // string. Otherwise, including when there is no model, the server's Message is shown
            // as it came.
            mobileSignupModel?.let {
                if (mobileSignupModel?.msgkey != null) {
                    NimapUtils.showToast(LanguageUtils.getLanguageString(mobileSignupModel?.msgkey.toString()),applicationContext)
                } else {
                    NimapUtils.showToast(Message, applicationContext)
                }
            } ?: NimapUtils. showToast(Message , applicationContext)
        }
    }

}
