/*
 * Lets the user set a new PIN after a forgotten-PIN OTP check. The screen has two masked inputs, a
 * new PIN and its confirmation. Each input is checked against AppConstant patterns when it loses
 * focus or the keyboard's done or Enter action fires, and the submit button is enabled only when
 * both inputs pass and are equal. A tap sends the customer id, OTP, reference code and mobile
 * number from the launching intent, plus the confirmation text, through SetForgotPINModelParser,
 * which reports back to didReceivedSetPinListener. Success opens ForgotPINUpdated, while back
 * navigation goes to SignInActivity. The parser field doubles as a guard against sending a second
 * request while one is in flight.
 */
package com.calrenor.muthootandroidapp.forgotpin.controller

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.View.OnFocusChangeListener
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.api.controller.NavigationBarFragment
import com.calrenor.muthootandroidapp.api.model.AppConstant
import com.calrenor.muthootandroidapp.api.model.LanguageUtils
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.api.view.AsteriskPasswordTransformationMethod
import com.calrenor.muthootandroidapp.api.view.config
import com.calrenor.muthootandroidapp.api.view.configBold
import com.calrenor.muthootandroidapp.api.view.configMedium
import com.calrenor.muthootandroidapp.copypastedisable.MyEditText
import com.calrenor.muthootandroidapp.forgotpin.model.SetForgotPINModelParser
import com.calrenor.muthootandroidapp.forgotpin.model.VerifyForgotPINOTPModel
import com.calrenor.muthootandroidapp.signInScreen.view.SignInActivity

/**
 * Acts as its own click, text, navigation-bar and parser-result listener, so every callback below
 * runs on this activity's UI state.
 */
class ForgotSETPIN : AppCompatActivity(),
    View.OnClickListener,
    TextWatcher,
    NavigationBarFragment.ButtonImageChangeListener,
    SetForgotPINModelParser.SetForgotPINModelParserListener,
    NavigationBarFragment.NavigationButtonListener
{
    private var customerid:String? = null
    private var email:String? = null
    // Overwritten from the first input's text each time a field is checked or the button state is
    // recomputed, so it is only as current as the last of those calls.
    private var enteredPin = ""
    // Likewise refreshed from the second input before each comparison, never kept in step with
    // typing.
    private var confirmedPin = ""
    private var confirmnewpin = ""
    // Copied from the launching intent in getdatafromintent and passed unchanged to the set-PIN
    // request.
    private var otp:String? = null
    private var emailreferencecode:String? = null
    private var mobile:String? = null
    // Non-null exactly while a set-PIN request is outstanding; func_nextscreen only sends when it
    // is null, and the result callback clears it.
    private var setForgotPINModelParser: SetForgotPINModelParser? = null
    private lateinit var navigationBarFragment:NavigationBarFragment
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_setconfirmpin)
        // All view wiring, intent reading and navigation-bar setup happen synchronously here,
        // before the first user input can arrive.
        loadLayoutViews()
    }

    private fun loadLayoutViews(){
        val labelsetPin = findViewById<TextView>(R.id.txtlabelsetpin)
        labelsetPin.configBold()
        val pinlabel = findViewById<TextView>(R.id.tvLabelcurrentpass)
        pinlabel.configMedium();
        val confirmpinlabel = findViewById<TextView>(R.id.tvLabelNewPassword)
        confirmpinlabel.configMedium()
        findViewById<TextView>(R.id.buttonsetpin).configBold()
        findViewById<EditText>(R.id.editcurrentpass).configMedium()
        (findViewById<EditText>(R.id.editnewpassword)).configMedium()
        findViewById<TextView>(R.id.textValidation1).configMedium()
        findViewById<TextView>(R.id.textValidation2).configMedium()
        findViewById<TextView>(R.id.textValidation3).configMedium()
        findViewById<TextView>(R.id.textValidation4).configMedium()
        findViewById<TextView>(R.id.validationmessagepassword).config()
        findViewById<TextView>(R.id.validationconfirmmessage).config()
        findViewById<MyEditText>(R.id.editcurrentpass).setTransformationMethod(AsteriskPasswordTransformationMethod())
        findViewById<MyEditText>(R.id.editnewpassword).setTransformationMethod(AsteriskPasswordTransformationMethod())
        // These resource labels are replaced moments later by initialize_lang, which runs last in
        // this method, so the LanguageUtils strings are what the user sees.
        findViewById<TextView>(R.id.txtlabelsetpin).text = resources.getString(R.string.label_forgotpin)
        findViewById<TextView>(R.id.tvLabelcurrentpass).text = resources.getString(R.string.label_enternewpin)
        findViewById<TextView>(R.id.tvLabelNewPassword).text = resources.getString(R.string.label_confirmnewpin)
        // Listeners are attached before the intent is read; nothing in them sends a request until
        // the button is enabled and tapped.
        loadclicklistener()
        getdatafromintent()
        loadNavigationBar()
        initialize_lang()
    }

    private fun initialize_lang() {
        // Every visible label and the four rule hints come from LanguageUtils keys, so a missing
        // key shows whatever getLanguageString returns for it.
        findViewById<TextView>(R.id.txtlabelsetpin).text = LanguageUtils.getLanguageString("forgotPin")
        findViewById<TextView>(R.id.tvLabelcurrentpass).text = LanguageUtils.getLanguageString("enterNewPIN")
        findViewById<TextView>(R.id.tvLabelNewPassword).text = LanguageUtils.getLanguageString("confirmNewPIN")
        findViewById<TextView>(R.id.textValidation1).text = LanguageUtils.getLanguageString("passwordMustContain1UpperCase")
        findViewById<TextView>(R.id.textValidation2).text = LanguageUtils.getLanguageString("specialCharacter")
        findViewById<TextView>(R.id.textValidation3).text = LanguageUtils.getLanguageString("passwordShouldnotContainConecNumbers")
        findViewById<TextView>(R.id.textValidation4).text = LanguageUtils.getLanguageString("passwordLengthShouldbeFrom")
        findViewById<TextView>(R.id.buttonsetpin).text = LanguageUtils.getLanguageString("setPIN")
    }

    private fun getdatafromintent(){
        // The extra keys are themselves string resources, so the sending screen must use the same
        // resource values; an absent extra leaves the field null.
        customerid  = intent.getStringExtra(applicationContext.resources.getString(R.string.intent_customerid))
        otp  = intent.getStringExtra(applicationContext.resources.getString(R.string.intent_otp))
        emailreferencecode =intent.getStringExtra(applicationContext.resources.getString(R.string.intent_referencecode))
        mobile = intent.getStringExtra(applicationContext.resources.getString(R.string.intent_Mobile))
    }

    // Builds the parser lazily and sends one set-PIN request; if a previous request has not yet
    // reported back, the null check makes this a no-op.
    private fun func_nextscreen(){
        if(setForgotPINModelParser == null)
        {
            setForgotPINModelParser = SetForgotPINModelParser(applicationContext)
            // The listener is registered before setpin is called so the response callback has
            // somewhere to go.
            setForgotPINModelParser?.setListener(this)
            // The non-null assertions throw if any intent extra was missing, and toInt throws on a
            // non-numeric customer id; the PIN sent is the confirmation field's text, which
            // enableButton has already required to equal the first field.
            setForgotPINModelParser?.setpin(customerid!!.toInt(),findViewById<EditText>
                (R.id.editnewpassword).text.toString(),otp!!,emailreferencecode!!,mobile!!)
        }
    }

    private fun loadNavigationBar() {
        // The fragment is created with empty title strings and four true flags, and it calls back
        // into changeMenuButtonImage and the button handlers below.
        navigationBarFragment = NavigationBarFragment.newInstance("", "", true, true, true, true)
        navigationBarFragment.setButtonChangeListener(this)
        navigationBarFragment.setListener(this)
        // get the FragmentManager
        val fragmentManager = supportFragmentManager
        // create a FragmentTransaction to begin the transaction and add the Fragment
        val fragmentTransaction = fragmentManager.beginTransaction()
        // Places the fragment into the navigationBar container of this layout; both listeners are
        // set beforehand so the fragment can call them once attached.
        fragmentTransaction.add(R.id.navigationBar,navigationBarFragment)
        // save the changes
        fragmentTransaction.commit()
    }

    companion object {
        /**
         * Used as the log tag when a non-200 status is reported.
         */
        val TAG:String = ForgotSETPIN::class.java.getName()
    }

    private fun loadclicklistener(){
        // The callback handed to the custom text field's addListener empties that same field.
        findViewById<MyEditText>(R.id.editcurrentpass).addListener {
            findViewById<MyEditText>(R.id.editcurrentpass).setText("")
        }

        findViewById<MyEditText>(R.id.editnewpassword).addListener {
            findViewById<MyEditText>(R.id.editnewpassword).setText("")
        }

        val editText1 = findViewById<MyEditText>(R.id.editnewpassword)
        // onClick ignores every view except the submit button, so clicks on this field have no
        // effect there.
        editText1.setOnClickListener(this)
        addTextChangeListener()
        //Enable the button when focuschange
        findViewById<EditText>(R.id.editcurrentpass).onFocusChangeListener = OnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                // Validation runs on focus loss rather than per keystroke, since the TextWatcher
                // methods below are empty.
                checkPinField()
                enableButton()
            } else if(hasFocus){
                // Regaining focus clears the old error text and restores the normal gold border,
                // so stale errors vanish while the user edits.
                findViewById<TextView>(R.id.validationmessagepassword).text = ""
                findViewById<LinearLayout>(R.id.currentpasswordview).setBackground(ContextCompat.getDrawable(applicationContext,R.drawable.custom_border_rounded_gold));
            }
        }

        findViewById<EditText>(R.id.editnewpassword).onFocusChangeListener = OnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                // Leaving the confirmation field checks its pattern and its equality with the
                // first field, then recomputes the button state.
                checkConfirmField()
                enableButton()
            } else if(hasFocus){
                findViewById<TextView>(R.id.validationconfirmmessage).text = ""
                findViewById<LinearLayout>(R.id.confimpasswordview).setBackground(ContextCompat.getDrawable(applicationContext,R.drawable.custom_border_rounded_gold));            }
        }


        //Enable button while keyboard submit action
        findViewById<EditText>(R.id.editnewpassword).setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            if (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE) {
                checkConfirmField()
                enableButton()
            }
            false
        })
        //Enable button while keyboard submit action
        findViewById<EditText>(R.id.editcurrentpass).setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            if (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE) {
                checkPinField()
                enableButton()
            }
            false
        })
    }

    private fun addTextChangeListener() {
        // Registers this activity as watcher on both inputs; all three callbacks are empty, so
        // typing alone never changes validation or the button.
        findViewById<EditText>(R.id.editnewpassword).addTextChangedListener(this)
        findViewById<EditText>(R.id.editcurrentpass).addTextChangedListener(this)
    }

    override fun afterTextChanged(p0: Editable?) {
    }

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }

    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }

    override fun onClick(v: View?) {
        // The button only has this listener while enableButton considers the inputs valid.
        if(v == findViewById<TextView>(R.id.buttonsetpin)){
            // Recomputes the state from the current text at tap time, so a change made after the
            // last check cannot slip through to func_nextscreen.
            enableButton()
            if (findViewById<TextView>(R.id.buttonsetpin).isEnabled) {
                func_nextscreen()
            }
        }
    }

    // Validates the first field alone: empty text shows the required-field message, text that
    // fails the full PASSWORD_PATTERN match or contains any SEQUENCE_PATTERN hit shows
    // invalidPattern, and both failures switch the border to the error drawable.
    private fun checkPinField(){
        enteredPin = findViewById<EditText>(R.id.editcurrentpass).getText().toString()
        if(enteredPin.length != 0 && enteredPin.length != 0 && enteredPin != "" && enteredPin != null) {
            // matches() needs the whole string to fit the pattern, while find() rejects the PIN if
            // the sequence pattern occurs anywhere inside it.
            if (AppConstant.PASSWORD_PATTERN.matcher(enteredPin).matches() && !AppConstant.SEQUENCE_PATTERN.matcher(enteredPin).find()) {

                findViewById<TextView>(R.id.validationmessagepassword).text = ""
                findViewById<LinearLayout>(R.id.currentpasswordview).setBackground(
                    ContextCompat.getDrawable(
                        applicationContext,
                        R.drawable.custom_border_rounded_gold
                    )
                );

            } else {


                findViewById<TextView>(R.id.validationmessagepassword).text =
                    LanguageUtils.getLanguageString("invalidPattern")
                findViewById<LinearLayout>(R.id.currentpasswordview).setBackground(
                    ContextCompat.getDrawable(
                        applicationContext,
                        R.drawable.border_rounded_error
                    )
                );
            }
        }else{
            findViewById<LinearLayout>(R.id.currentpasswordview).setBackground(ContextCompat.getDrawable(applicationContext,R.drawable.border_rounded_error));
            findViewById<TextView>(R.id.validationmessagepassword).text = LanguageUtils.getLanguageString("requiredField")

        }
    }

    // Validates the confirmation field and then its equality with the first field; equality is
    // only checked once the confirmation passes the same pattern rules as checkPinField.
    private fun checkConfirmField(){
        enteredPin = findViewById<EditText>(R.id.editcurrentpass).getText().toString()
        confirmedPin = findViewById<EditText>(R.id.editnewpassword).getText().toString()
        if(confirmedPin.length != 0 && confirmedPin.length != 0 && confirmedPin != "" && confirmedPin != null) {
            if ((AppConstant.PASSWORD_PATTERN.matcher(confirmedPin).matches()) && (!AppConstant.SEQUENCE_PATTERN.matcher(confirmedPin).find())) {

                findViewById<TextView>(R.id.validationconfirmmessage).text = ""
                findViewById<LinearLayout>(R.id.confimpasswordview).setBackground(ContextCompat.getDrawable(applicationContext,R.drawable.custom_border_rounded_gold));

                // A mismatch marks both containers as errors but writes the message only under the
                // confirmation field; for example, entering 'A' then 'B' in the two fields shows
                // confirmPasswordDoesntMatch below the second field.
                if (!enteredPin.equals(confirmedPin)) {
                    findViewById<TextView>(R.id.validationconfirmmessage).text =LanguageUtils.getLanguageString("confirmPasswordDoesntMatch")
                    findViewById<LinearLayout>(R.id.currentpasswordview).setBackground(ContextCompat.getDrawable(applicationContext,R.drawable.border_rounded_error));
                    findViewById<LinearLayout>(R.id.confimpasswordview).setBackground(ContextCompat.getDrawable(applicationContext,R.drawable.border_rounded_error));
                }else{
                    findViewById<TextView>(R.id.validationconfirmmessage).text = ""
                    // On a match both borders return to gold, clearing any mismatch error that was
                    // left on the first field.
                    findViewById<LinearLayout>(R.id.confimpasswordview).setBackground(ContextCompat.getDrawable(applicationContext,R.drawable.custom_border_rounded_gold));
                    findViewById<LinearLayout>(R.id.currentpasswordview).setBackground(ContextCompat.getDrawable(applicationContext,R.drawable.custom_border_rounded_gold));
                }
            }
            else {
                findViewById<TextView>(R.id.validationconfirmmessage).text = LanguageUtils.getLanguageString("invalidPattern")
                findViewById<LinearLayout>(R.id.confimpasswordview).setBackground(ContextCompat.getDrawable(applicationContext,R.drawable.border_rounded_error));
            }
        }else{
            findViewById<LinearLayout>(R.id.confimpasswordview).setBackground(ContextCompat.getDrawable(applicationContext,R.drawable.border_rounded_error));
            findViewById<TextView>(R.id.validationconfirmmessage).text = LanguageUtils.getLanguageString("requiredField")
        }
    }

    // The button is enabled only when both texts pass the pattern and sequence rules and are
    // exactly equal; the comparison is case-sensitive, so 'Pin' and 'pin' keep it disabled.
    private fun enableButton() {
        enteredPin = findViewById<EditText>(R.id.editcurrentpass).getText().toString()
        confirmedPin = findViewById<EditText>(R.id.editnewpassword).getText().toString()
        val paswd1 = AppConstant.PASSWORD_PATTERN.matcher(enteredPin).matches() && !AppConstant.SEQUENCE_PATTERN.matcher(enteredPin).find()
        val paswd2 = AppConstant.PASSWORD_PATTERN.matcher(confirmedPin).matches() && !AppConstant.SEQUENCE_PATTERN.matcher(confirmedPin).find()
        val valid = paswd1 && paswd2
        if (enteredPin.equals(confirmedPin) && valid) {
            findViewById<TextView>(R.id.buttonsetpin).setBackground(ContextCompat.getDrawable(applicationContext,R.drawable.round_button_selected_bg))
            findViewById<TextView>(R.id.buttonsetpin).setEnabled(true)
            // The click listener is attached or removed along with the enabled flag, so a disabled
            // button has no handler at all.
            findViewById<TextView>(R.id.buttonsetpin).setOnClickListener(this)

        } else {
            findViewById<TextView>(R.id.buttonsetpin).setBackground(ContextCompat.getDrawable(applicationContext,R.drawable.round_button_unselected_bg))
            findViewById<TextView>(R.id.buttonsetpin).setEnabled(false)
            findViewById<TextView>(R.id.buttonsetpin).setOnClickListener(null)
        }
    }
    // Called by the navigation bar fragment to restyle it for this screen: the left button shows a
    // back glyph and the title, logo, subtitle and three right buttons are hidden.
    override fun changeMenuButtonImage() {
        val sBar = findViewById<FrameLayout>(R.id.navigationBar)
        val leftButton = findViewById<TextView>(R.id.leftButton)
        leftButton.text = applicationContext.resources.getString(R.string.font_backward_1)
        findViewById<TextView>(R.id.titleTextView).visibility = View.GONE
        findViewById<ImageView>(R.id.titleimageViewLogo).visibility = View.GONE
        findViewById<TextView>(R.id.rightSecondButton).visibility = View.GONE
        findViewById<TextView>(R.id.rightFirstButton).visibility = View.GONE
        findViewById<TextView>(R.id.rightThirdButton).visibility = View.GONE
        findViewById<TextView>(R.id.subtitleTextView).visibility = View.GONE
    }
    override fun rightFirstButtonPressed() {
    }

    override fun rightSecondButtonPressed() {
    }

    override fun rightThirdButtonPressed() {
    }

    // The bar's left button behaves exactly like the system back action.
    override fun leftButtonPressed() {
        onBackPressed()
    }

    // After the default back handling it explicitly opens the sign-in screen and finishes this
    // activity, so back never returns to the OTP step.
    override fun onBackPressed() {
        super.onBackPressed()
        val intent = Intent(this,SignInActivity::class.java)
        startActivity(intent)
        finish()
    }

    // Receives the parser's result for the request sent in func_nextscreen.
    override fun didReceivedSetPinListener(
        statusCode: Int,
        responseData: String,
        result: VerifyForgotPINOTPModel?
    ) {
        // Cleared first so the user can retry after any outcome, including failure.
        setForgotPINModelParser = null
        // Only a 200 status with a non-null result moves on; a 200 with no result shows nothing
        // and leaves the user on this screen.
        if (statusCode == 200) {
            if (result != null) {
                // A message key, when present, is translated through LanguageUtils; otherwise the
                // server's message text is shown.
                if (result.msgkey != null)
                    NimapUtils.showToast(
                        LanguageUtils.getLanguageString(result.msgkey.toString()),
                        applicationContext
                    )
                else
                    NimapUtils.showToast(result.message, applicationContext)
                // Success replaces this screen with the confirmation screen, so back from there
                // does not return here.
                val intent: Intent = Intent(this, ForgotPINUpdated::class.java)
                startActivity(intent)
                finish()
            }
        } else {
            // On failure the translated message key is preferred; without one, the raw response
            // body is shown, and the status code is logged under TAG.
            if (result != null) {
                if (result.msgkey != null)
                    NimapUtils.showToast(
                        LanguageUtils.getLanguageString(result.msgkey.toString()),
                        applicationContext
                    )
                else
                    NimapUtils.showToast(responseData, this)
            } else {
                NimapUtils.showToast(responseData, this)
            }
            NimapUtils.show(TAG, statusCode.toString())
        }
    }
}
