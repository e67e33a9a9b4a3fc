/*
 * Runs a two-step sign-in screen. The first button press sends the typed identifier to
 * CustomerUserCheckParser. A 200 reply with a message key then reveals the PIN row and clears
 * ischecktrue, so the next press, or Enter in the PIN field, validates both fields and calls
 * SignInParser. A successful sign-in writes values to PreferenceManager and then either opens
 * SIPActivity or fetches a language through LanguageParser, whose reply picks the next screen from
 * the typed PIN. Each parser field is set when its request starts and cleared in its callback, so
 * repeated taps send nothing while a request is pending.
 */
package com.calrenor.muthootandroidapp.signInScreen.view

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.BindingAdapter
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer

import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.accountscreen.model.CommonResponse
import com.calrenor.muthootandroidapp.afterlogin.controller.AfterLoginActivity
import com.calrenor.muthootandroidapp.afterlogin.controller.AfterLoginSetPin
import com.calrenor.muthootandroidapp.afterlogin.model.LanguageParser
import com.calrenor.muthootandroidapp.api.model.AppConstant
import com.calrenor.muthootandroidapp.api.model.LanguageUtils
import com.calrenor.muthootandroidapp.api.model.NimapUIUtlis
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.api.model.PreferenceManager
import com.calrenor.muthootandroidapp.api.view.AsteriskPasswordTransformationMethod
import com.calrenor.muthootandroidapp.api.view.configBold
import com.calrenor.muthootandroidapp.api.view.configMedium
import com.calrenor.muthootandroidapp.beforelogin.controller.BeforeLoginActivity
import com.calrenor.muthootandroidapp.databinding.ActivitySignInBinding
import com.calrenor.muthootandroidapp.forgotpin.controller.ForgotPIN
import com.calrenor.muthootandroidapp.otpscreen.controller.OtpScreenActivity
import com.calrenor.muthootandroidapp.registerscreen.controller.RegistrationActivityDemo
import com.calrenor.muthootandroidapp.registrationscreen.view.RegistrationActivity
import com.calrenor.muthootandroidapp.sellgold.controller.SellGoldActivity
import com.calrenor.muthootandroidapp.signInScreen.model.CustomerUserCheckParser
import com.calrenor.muthootandroidapp.signInScreen.model.SignInParser
import com.calrenor.muthootandroidapp.signInScreen.model.UserModel
import com.calrenor.muthootandroidapp.signInScreen.viewModel.SignInViewModel
import com.calrenor.muthootandroidapp.sip.controller.SIPActivity

/**
 * The activity registers itself as the listener of all three parsers, so every network reply
 * arrives in one of the did... callbacks below on this instance.
 */
class SignInActivity : AppCompatActivity(), View.OnClickListener, CustomerUserCheckParser.CheckUserListener, SignInParser.SignInListener,LanguageParser.LanguageParserListener {

    /**
     * Null until loadBindings runs. The other setup methods check it, but they then reach views
     * through findViewById rather than through the binding.
     */
    private var binding: ActivitySignInBinding? = null

    /**
     * Non-null only while a user check is pending; didReceivedCheckUser sets it back to null.
     */
    private var customerUserCheckParser: CustomerUserCheckParser? = null

    private var viewModel: SignInViewModel? = null

    /**
     * Non-null only while a sign-in request is pending; func_nextscreen skips the request while it
     * is set.
     */
    private var parser: SignInParser? = null

    /**
     * Non-null only while a language request is pending; didReceiveLanguageP clears it.
     */
    private var languageParser: LanguageParser? = null

    /**
     * Filled from the PIN field only when the language reply arrives; its length and pattern
     * checks choose the screen opened after login.
     */
    private var signinpassword:String=""

    /**
     * Overwritten from the view model's user each time a navigation code is observed.
     */
    var mobile: String=""

    /**
     * Taken from the view model just before manageNavigation runs, so code 10 can pass it to the
     * OTP screen.
     */
    var referenceCode: String = ""

    /**
     * True means the next button press runs the user check, and false means it signs in.
     * didReceivedCheckUser sets it to false, and editing the identifier while it has focus sets it
     * back to true.
     */
    private var ischecktrue: Boolean =  true

    /**
     * Set from userModel.ifscCode on sign-in success and saved as currentlanguagecode only later,
     * in didReceiveLanguageP.
     */
    private var languagecode: String =  ""


    companion object {
        val TAG: String = SignInActivity::class.java.getName()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // All setup runs once here, with nothing restored from savedInstanceState.
        loadLocalVariables()


    }

    private fun loadLocalVariables() {
        // Must run first, because it sets the content view; each later step looks up views that
        // exist only after the layout is inflated.
        loadBindings()
        loadLayoutViews()
        initialize_lang()
        loadClicklistener()
        loadtextchangelistener()
    }

    /**
     * Fills the screen's labels with strings that LanguageUtils returns for fixed keys.
     */
    private fun initialize_lang() {

        // Initialize language
        findViewById<TextView>(R.id.textViewSignin).text =
            LanguageUtils.getLanguageString("login")
        var emailid = LanguageUtils.getLanguageString("emailID")
         var mobileno :String = LanguageUtils.getLanguageString("mobileNo")
         var customerid :String = LanguageUtils.getLanguageString("customerID")
         var textor:String =  LanguageUtils.getLanguageString("or")

        // Both "or" words are coloured blue
        val typeTextString = emailid + " " + textor+" " + customerid +" "+textor+" "+mobileno
        // With emailid "Email", textor "or" and customerid "ID", the text is "Email or ID or
        // Mobile", and the spans cover indices 6..8 and 12..14. The offsets assume the single
        // spaces joined in the line above.
        val typeTextSpan = SpannableString(typeTextString)
        val textcolor : ForegroundColorSpan? =
            ForegroundColorSpan(resources.getColor(R.color.colorBlue))
        val textcolor2 : ForegroundColorSpan? =
            ForegroundColorSpan(resources.getColor(R.color.colorBlue))
        // Start is emailid.length+1, the first character after the separating space; end adds
        // textor.length, and SPAN_EXCLUSIVE_EXCLUSIVE keeps later insertions at either edge
        // uncoloured.
        typeTextSpan.setSpan(textcolor, emailid.length+1, emailid.length+1+textor.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Skips past the identifier, "or", the customer ID and their three spaces to reach the
        // second "or".
        typeTextSpan.setSpan(textcolor2, emailid.length+1+textor.length+1+customerid.length+1, emailid.length+1+textor.length+1+customerid.length+1+textor.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        findViewById<TextView>(R.id.tvLabelEmailId).text = typeTextSpan


        findViewById<TextView>(R.id.txtDonthaveanaccount).text =
            LanguageUtils.getLanguageString("donthaveanAccount")
        findViewById<TextView>(R.id.tvLabelpin).text =
            LanguageUtils.getLanguageString("enterPIN")
        findViewById<TextView>(R.id.textViewSigninBtn).text =
            LanguageUtils.getLanguageString("next")
        findViewById<TextView>(R.id.textForgotPassword).text =
            LanguageUtils.getLanguageString("forgotPin")
        findViewById<TextView>(R.id.textViewRegisterBtn).text =
            LanguageUtils.getLanguageString("signUpRegister")
    }

    private fun loadtextchangelistener() {
        if (binding != null) {

            // Acts only on key-down, so one Enter press is handled once rather than again on
            // key-up.
            findViewById<EditText>(R.id.editpin).setOnKeyListener(View.OnKeyListener { _, keyCode, event ->
                if (event.action == KeyEvent.ACTION_DOWN) {
                    when (keyCode) {
                        KeyEvent.KEYCODE_ENTER -> {
                            if(isValidate()) {
                                func_nextscreen()
                            }
                            // Enter is consumed even when validation fails, so it never reaches
                            // the field as a new line. Every other key returns false and keeps its
                            // default handling.
                            return@OnKeyListener true
                        }
                    }
                }
                false
            })

            findViewById<EditText>(R.id.editpin)
                .addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable) {

                        // Runs only while the PIN field has focus, so text set from code while
                        // focus is elsewhere, such as the clear in didReceivedCheckUser, leaves
                        // the button as that code left it.
                        if (findViewById<EditText>(R.id.editpin).hasFocus()) {
                            enablebutton()
                        }

                    }

                    override fun beforeTextChanged(
                        s: CharSequence,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                    }
                })

            findViewById<EditText>(R.id.editEmailID)
                .addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable) {
                        // Any edit to the identifier hides the PIN row, so changing the identifier
                        // forces a fresh user check before a PIN can be entered.
                        findViewById<LinearLayout>(R.id.pinview).visibility = View.GONE;

                        // An emptied field disables the button even when focus is elsewhere. If
                        // the field still has focus, the block below runs next and, through
                        // enablebutton1, disables the button again.
                        if(findViewById<EditText>(R.id.editEmailID).text.toString().length == 0){
                            findViewById<TextView>(R.id.textViewSigninBtn).text =
                                LanguageUtils.getLanguageString("next")
                            findViewById<TextView>(R.id.textViewSigninBtn).background =
                                ContextCompat.getDrawable(applicationContext, R.drawable.round_button_unselected_bg)
                            findViewById<TextView>(R.id.textViewSigninBtn).isEnabled = false
                        }
                        if (findViewById<EditText>(R.id.editEmailID).hasFocus()) {

                            findViewById<TextView>(R.id.textViewSigninBtn).text =
                                LanguageUtils.getLanguageString("next")
                            findViewById<TextView>(R.id.textViewSigninBtn).background =
                                ContextCompat.getDrawable(applicationContext, R.drawable.round_button_selected_bg)
                            // Re-arms the user check for the next button press.
                            ischecktrue = true
                            enablebutton1()
                        }

                    }

                    override fun beforeTextChanged(
                        s: CharSequence,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                    }
                })
        }
    }

    /**
     * A field holding only spaces counts as empty because of the trim. The button is enabled, and
     * the message cleared, only when the identifier has some other character.
     */
    private fun enablebutton1() {

        if(findViewById<EditText>(R.id.editEmailID).text == null || findViewById<EditText>(R.id.editEmailID).text.length == 0||"" == findViewById<EditText>(R.id.editEmailID).text.toString().trim()) {
                findViewById<TextView>(R.id.textViewSigninBtn).background =
                    ContextCompat.getDrawable(applicationContext, R.drawable.round_button_unselected_bg)
                findViewById<TextView>(R.id.textViewSigninBtn).isEnabled = false
                findViewById<TextView>(R.id.textValidation).text = LanguageUtils.getLanguageString("pleaseEnterValidEmailIDCustIDMobileNo")
        }
            else{

                findViewById<TextView>(R.id.textValidation).text = ""
                findViewById<TextView>(R.id.textViewSigninBtn).background =
                    ContextCompat.getDrawable(applicationContext, R.drawable.round_button_selected_bg)
                findViewById<TextView>(R.id.textViewSigninBtn).isEnabled = true

            }

    }

    /**
     * check starts true and each empty field clears it. The identifier message is written after
     * the PIN message, so when both fields are empty the identifier message is the one shown.
     */
    private fun enablebutton() {

        var check:Boolean = true
        if(findViewById<EditText>(R.id.editpin).text.toString().length == 0){
            findViewById<TextView>(R.id.textViewSigninBtn).background =
                ContextCompat.getDrawable(applicationContext, R.drawable.round_button_unselected_bg)
            findViewById<TextView>(R.id.textViewSigninBtn).isEnabled = false
            check = false
            if (findViewById<EditText>(R.id.editpin).hasFocus()) {
                findViewById<TextView>(R.id.textValidation).text = LanguageUtils.getLanguageString("requiredPassword")
            }
        }

            if(findViewById<EditText>(R.id.editEmailID).text == null || findViewById<EditText>(R.id.editEmailID).text.length == 0||"" == findViewById<EditText>(R.id.editEmailID).text.toString().trim()) {
                findViewById<TextView>(R.id.textViewSigninBtn).background =
                    ContextCompat.getDrawable(applicationContext, R.drawable.round_button_unselected_bg)
                findViewById<TextView>(R.id.textViewSigninBtn).isEnabled = false
                check = false
                findViewById<TextView>(R.id.textValidation).text = LanguageUtils.getLanguageString("pleaseEnterValidEmailIDCustIDMobileNo")
            }


        // Only when neither field is empty is the button enabled and the message cleared.
        if(check){
            findViewById<TextView>(R.id.textViewSigninBtn).background =
                ContextCompat.getDrawable(applicationContext, R.drawable.round_button_selected_bg)
            findViewById<TextView>(R.id.textViewSigninBtn).isEnabled = true
            findViewById<TextView>(R.id.textValidation).text = ""
        }

    }

    /**
     * All three views share this activity as their listener; onClick tells them apart by comparing
     * the clicked view.
     */
    private fun loadClicklistener() {
        if (binding != null) {
            findViewById<TextView>(R.id.textViewSigninBtn).setOnClickListener(this)
            findViewById<TextView>(R.id.textViewRegisterBtn).setOnClickListener(this)
            findViewById<TextView>(R.id.textForgotPassword).setOnClickListener(this)
        }
    }

    private fun loadBindings() {
        // Inflates activity_sign_in and sets it as the content view, which every later
        // findViewById call depends on.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_sign_in)
        // The view model is constructed directly from the application instead of through a
        // ViewModelProvider.
        viewModel = SignInViewModel(application)
        binding!!.viewModel = viewModel
        loadBindingEvents()
    }

    private fun loadLayoutViews() {
        if (binding != null) {
            findViewById<TextView>(R.id.textViewSignin).configBold()
            findViewById<TextView>(R.id.tvLabelEmailId).configBold()
            findViewById<EditText>(R.id.editEmailID).configMedium()
            findViewById<TextView>(R.id.tvLabelpin).configBold()
            findViewById<EditText>(R.id.editpin).configMedium()
            findViewById<TextView>(R.id.textViewSigninBtn).configBold()
            findViewById<TextView>(R.id.textForgotPassword).configMedium()
            findViewById<TextView>(R.id.txtDonthaveanaccount).configMedium()
            findViewById<TextView>(R.id.textViewRegisterBtn).configBold()
            findViewById<TextView>(R.id.textValidation).configMedium()
            // Long-press is turned off on the identifier field.
            findViewById<EditText>(R.id.editEmailID).isLongClickable = false
            // Masks the PIN with AsteriskPasswordTransformationMethod.
            findViewById<EditText>(R.id.editpin).transformationMethod = AsteriskPasswordTransformationMethod()
        }
    }

    private fun loadBindingEvents() {
        // The observer is tied to this activity's lifecycle, and null codes are skipped by the
        // let.
        viewModel!!.getNavigationCode()!!.observe(this, Observer<Int>() { navigationCode ->
            navigationCode?.let {
                // mobile and referenceCode are read before manageNavigation so that code 10 can
                // pass referenceCode on.
                mobile = viewModel!!.getUser()!!.mobile.toString()
                referenceCode = viewModel!!.getReferenceCode()!!
                manageNavigation(navigationCode)
                NimapUtils.show(TAG, "mob:$mobile,code:$referenceCode")
            }
        })
    }


    /**
     * Starts the screen that belongs to the given navigation code.
     * @param navigationCode the navigation code to handle
     */
    private fun manageNavigation(navigationCode: Int) {
        // A code with no branch leaves intent null, so nothing starts and the screen stays.
        var intent: Intent? = null
        when (navigationCode) {


            1 -> {
                intent = Intent(this, RegistrationActivity::class.java)
            }

            9 -> {
                intent = Intent(this, RegistrationActivity::class.java)

            }
            10 -> {
                intent = Intent(this, OtpScreenActivity::class.java)
                // The mobile number comes from the view model's getMobile, not from the mobile
                // field.
                intent.putExtra("mobileNo", viewModel!!.getMobile())
                intent.putExtra("referenceCode", referenceCode)
            }

            17 -> {
                // Codes 17 and 18 take their intents from NimapUtils.loadBrowser.
                intent = NimapUtils.loadBrowser("https://www.vendor.example/")
            }

            18 -> {
                intent = NimapUtils.loadBrowser("https://www.vendor.example/privacy-policy")
            }


        }
        if (intent != null) {
            startActivity(intent)
            // Only code 10 finishes this screen; the other targets keep it on the back stack.
            if (navigationCode == 10)
                finish()

        }
    }

    override fun onClick(v: View?) {

        // Compares view references, so a click counts only if it came from that exact view.
        if (v == findViewById<TextView>(R.id.textViewSigninBtn)) {
            // With ischecktrue still set, the press only checks the user; after a check succeeds,
            // it validates and signs in.
            if(ischecktrue){
                checkuser()

            }else{
                if(isValidate()){
                    findViewById<TextView>(R.id.textViewSigninBtn).isEnabled = true
                    findViewById<TextView>(R.id.textViewSigninBtn).background =
                        ContextCompat.getDrawable(applicationContext, R.drawable.round_button_selected_bg)
                    func_nextscreen()
                }
                }

        }else if (v == findViewById<TextView>(R.id.textViewRegisterBtn)) {
            // Register and forgot-PIN both replace this screen instead of stacking on top of it.
            startActivity(Intent(this, RegistrationActivityDemo::class.java))
            finish()
        } else if (v == findViewById<TextView>(R.id.textForgotPassword)) {
            startActivity(Intent(this, ForgotPIN::class.java))
            finish()
        }

    }

    /**
     * Does nothing while parser is set. Otherwise it shows the progress dialog and sends the raw
     * identifier and PIN text; didReceivedSignIn later removes the dialog and clears parser.
     */
    private fun func_nextscreen() {
        if (parser == null) {
            NimapUIUtlis.loadNimapProgressDialog(this, TAG)
            parser = SignInParser(getApplicationContext())
            parser!!.setListener(this)
            parser!!.signIn(
                findViewById<EditText>(R.id.editEmailID).text.toString(),
                findViewById<EditText>(R.id.editpin).text.toString()
            )
        }
    }

    /**
     * Redirect to BeforeLoginActivity
     */

    override fun onBackPressed() {
        // Back leaves for BeforeLoginActivity and finishes, instead of only popping this screen.
        startActivity(Intent(this@SignInActivity, BeforeLoginActivity::class.java))
        finish()
    }

    /**
     * Tests three cases in order: both fields empty, identifier empty, PIN empty. Each marks
     * borders with the error drawable, shows textValidation and returns false. A pass resets both
     * borders to gold and clears the message.
     */
    private fun isValidate(): Boolean {

        if ((findViewById<EditText>(R.id.editEmailID).text == null)|| (findViewById<EditText>(R.id.editEmailID).text.length == 0)) {
            if ((findViewById<EditText>(R.id.editpin).text == null)|| (findViewById<EditText>(R.id.editpin).text.length == 0)) {
                findViewById<LinearLayout>(R.id.emailIDView).background =
                    ContextCompat.getDrawable(this, R.drawable.border_rounded_error)
                findViewById<LinearLayout>(R.id.pinview).background =
                    ContextCompat.getDrawable(this, R.drawable.border_rounded_error)
                findViewById<TextView>(R.id.textValidation).visibility = View.VISIBLE
                return false
            }
        }

        if ((findViewById<EditText>(R.id.editEmailID).text == null)|| (findViewById<EditText>(R.id.editEmailID).text.length == 0)) {
            findViewById<LinearLayout>(R.id.emailIDView).background =
                ContextCompat.getDrawable(this, R.drawable.border_rounded_error)
            findViewById<LinearLayout>(R.id.pinview).background =
                ContextCompat.getDrawable(this, R.drawable.custom_border_rounded_gold)
            findViewById<TextView>(R.id.textValidation).visibility = View.VISIBLE
            return false
        }

        if ((findViewById<EditText>(R.id.editpin).text == null)|| (findViewById<EditText>(R.id.editpin).text.length == 0)) {
                findViewById<LinearLayout>(R.id.emailIDView).background =
                    ContextCompat.getDrawable(this, R.drawable.border_rounded_error)
            findViewById<LinearLayout>(R.id.pinview).background =
                ContextCompat.getDrawable(this, R.drawable.custom_border_rounded_gold)
                findViewById<TextView>(R.id.textValidation).visibility = View.VISIBLE
            // Only the PIN-empty case sets the message text; the other failing cases show whatever
            // text textValidation already holds.
            findViewById<TextView>(R.id.textValidation).text =  LanguageUtils.getLanguageString("enterPIN")
                return false
            }
        findViewById<LinearLayout>(R.id.emailIDView).background = ContextCompat.getDrawable(this, R.drawable.custom_border_rounded_gold)
        findViewById<LinearLayout>(R.id.pinview).background = ContextCompat.getDrawable(this, R.drawable.custom_border_rounded_gold)
        findViewById<TextView>(R.id.textValidation).text =""

        return true
    }



    /**
     * The parameter shadows the languagecode field; the value passed here is sent to
     * LanguageParser, not stored in the field.
     */
    private fun calllanguageparser(languagecode:String){

        // Same pending-request guard as func_nextscreen, with the progress dialog shown before the
        // request.
        if (languageParser == null) {
            //Dialog
            NimapUIUtlis.loadNimapProgressDialog(this, TAG)
            languageParser = LanguageParser(this)
            languageParser!!.setListener(this)
            languageParser!!.language(languagecode)



        }
    }


    /**
     * Handles the sign-in response: stores the user token and language id, then opens
     * the SIP screen or loads the user's language.
     * @param userModel the signed-in user's data, or the error details on failure
     */
    override fun didReceivedSignIn(
        resultCode: Int,
        Message: String,
        userModel: UserModel?
    ) {
        // The dialog and the parser are cleared before checking the result, so a new sign-in can
        // start after any reply.
        NimapUIUtlis.unloadProgressDialog()
        parser = null

        when (resultCode) {
            200 -> {
                if (userModel != null) {
                    // companyName is used as a LanguageUtils key, and the string it maps to is
                    // shown as a toast.
                    NimapUtils.showToast(LanguageUtils.getLanguageString("${userModel.companyName}"), this)
                    // userModel.city is stored under userToken and userModel.ifscCode under
                    // currentlanguageid.
                    PreferenceManager.saveStringForKey(applicationContext, "userToken", userModel.city)
                    PreferenceManager.saveStringForKey(applicationContext, "currentlanguageid", userModel.ifscCode)
                     languagecode = userModel.ifscCode.toString()
                    NimapUtils.show(TAG, "$languagecode")


                    // A missing extra reads as null, which is not "siplist", so the language
                    // path runs. The SIP path neither loads the language nor finishes this screen.
                    if (getIntent().getStringExtra("siplist") == "siplist") {
                        val intent = Intent(this, SIPActivity::class.java)
                        startActivity(intent)
                    } else {
                        // userModel.bankName is passed on as the language code for LanguageParser.
                        calllanguageparser(userModel.bankName.toString())
                    }

                }
            }

            else -> {
                // A null userModel falls to the raw Message toast at the end of this branch.
                if(userModel != null) {
                    // A null attemptcount does not equal 0, so it takes the else branch, where the
                    // placeholder would be filled with the text "null".
                    if(userModel.attemptcount != null && userModel.attemptcount == 0) {
                        if (userModel.companyName != null) {
                            NimapUtils.showToast(LanguageUtils.getLanguageString("${userModel.companyName}"), applicationContext)
                        } else {
                            NimapUtils.showToast(Message, applicationContext)
                        }
                    }else{
                        if(userModel.isAttemted) {
                            NimapUtils.showToast(
                                LanguageUtils.getLanguageString("${userModel.companyName}"),
                                applicationContext
                            )
                        }else{
                            // Fills the {{0}} placeholder with the count. For example, "{{0}}
                            // attempts left" with attemptcount 2 becomes "2 attempts left".
                            NimapUtils.showToast(
                                LanguageUtils.getLanguageString("${userModel.companyName}").replace("{{0}}", "${userModel.attemptcount}"),
                                applicationContext
                            )
                        }
                        }

                }
                    else{
                    NimapUtils.showToast(Message,applicationContext)
                }
                }


        }
    }

    /**
     * Runs only after a sign-in that took the language path, so languagecode already holds the
     * value set in didReceivedSignIn.
     */
    override fun didReceiveLanguageP(statusCode: Int, Message: String, language: String) {
        NimapUIUtlis.unloadProgressDialog()
        languageParser = null

        when (statusCode) {
            200 -> {
                PreferenceManager.saveStringForKey(applicationContext, "currentlanguage", language)
                // Saves the code kept from the sign-in reply, not the one sent to LanguageParser.
                PreferenceManager.saveStringForKey(applicationContext, "currentlanguagecode", languagecode)


                val intent: Intent
                // A missing user flag reads as true, which picks AfterLoginActivity. Both branches
                // store login as true.
                if(PreferenceManager.getBooleanForKey(applicationContext,"user",true)){
                    PreferenceManager.saveBooleanForKey(applicationContext, "login",true)
                        intent = Intent(this, AfterLoginActivity::class.java)

                }else{
                    PreferenceManager.saveBooleanForKey(applicationContext, "login",true)
                        intent = Intent(this, SellGoldActivity::class.java)

                }

                 // Reads the PIN field at reply time, not at the time the sign-in was sent.
                 signinpassword = findViewById<EditText>(R.id.editpin).text.toString()
                    // A PIN of exactly 4 characters, for example "1234", always goes to
                    // AfterLoginSetPin without the pattern checks. It carries the PIN as an extra
                    // and stores login as false.
                    if(signinpassword.length == 4) {
                        // This local intent shadows the outer one, which is then never started on
                        // this path.
                        val intent = Intent(this, AfterLoginSetPin::class.java)
                        intent.putExtra(getApplicationContext().getResources().getString(R.string.intent_data), signinpassword)
                        PreferenceManager.saveBooleanForKey(applicationContext, "login",false)
                        startActivity(intent)
                        finish()

                    }else if(AppConstant.PASSWORD_PATTERN.matcher(signinpassword).matches() && !AppConstant.SEQUENCE_PATTERN.matcher(
                                signinpassword
                            ).find()
                        )

                    {
                        startActivity(intent)
                    finish()
                    }else{
                        val intent = Intent(this, AfterLoginSetPin::class.java)
                        intent.putExtra(getApplicationContext().getResources().getString(R.string.intent_data), signinpassword)
                        PreferenceManager.saveBooleanForKey(applicationContext, "login",false)
                        startActivity(intent)
                        finish()
                    }

            }
            else -> {
                // A failed reply only shows a toast; the dialog is already gone and the user stays
                // on this screen.
                NimapUtils.showToast(Message,applicationContext)
            }

    }}

    /**
     * Unlike sign-in, the user check shows no progress dialog. The parser field alone blocks
     * repeat requests.
     */
    private fun checkuser(){
        if (customerUserCheckParser == null) {
            customerUserCheckParser = CustomerUserCheckParser(applicationContext)
            var emailid = findViewById<EditText>(R.id.editEmailID).text.toString()
            customerUserCheckParser!!.setListener(this)
            customerUserCheckParser!!.usercheck(emailid)
        }
    }

    override fun didReceivedCheckUser(
        resultCode: Int,
        Message: String,
        commonResponse: CommonResponse?
    ) {
        // The guard is cleared first, so the check can be sent again after any reply.
        customerUserCheckParser = null

        when (resultCode) {
            200 -> {
                if(commonResponse != null) {
                    // A 200 reply with a message key moves to the PIN step. The button is
                    // relabelled signIn and disabled until a PIN is typed, the PIN is cleared, and
                    // presses now sign in.
                    if(commonResponse.msgkey != null) {
                        findViewById<TextView>(R.id.textViewSigninBtn).text =
                            LanguageUtils.getLanguageString("signIn")
                        findViewById<TextView>(R.id.textViewSigninBtn).background =
                            ContextCompat.getDrawable(applicationContext, R.drawable.round_button_unselected_bg)
                        findViewById<TextView>(R.id.textViewSigninBtn).isEnabled = false;
                        findViewById<LinearLayout>(R.id.pinview).visibility = View.VISIBLE;
                        findViewById<EditText>(R.id.editpin).setText("")
                        ischecktrue = false

                    }else{
                        // A 200 reply without a message key only shows a toast; a 200 reply with a
                        // null body shows nothing.
                        NimapUtils.showToast(Message, applicationContext)
                    }
                }
            }
            401 -> {
                // Clears all stored preferences and starts a new SignInActivity without finishing
                // this one.
                PreferenceManager.clearsharedpreference(applicationContext)
                val intent = Intent(this, SignInActivity::class.java)
                startActivity(intent)
            }
            else -> {
                if(commonResponse != null) {
                    if(commonResponse.msgkey != null) {
                        // msgkey is used as a LanguageUtils key; without one, the raw Message is
                        // shown.
                        NimapUtils.showToast(LanguageUtils.getLanguageString("${commonResponse.msgkey}"), applicationContext)
                    }else{
                        NimapUtils.showToast(Message, applicationContext)
                    }
                }
                else{
                    NimapUtils.showToast(Message, applicationContext)
                }
            }
        }
    }
}

/**
 * Called by data binding for any view in a layout that sets signInToastMessage. The empty string
 * shows no toast. A null message does not equal the empty string, so it reaches message!!, which
 * throws NullPointerException.
 */
@BindingAdapter("signInToastMessage")
fun showMessage(view: View, message: String?) {
    if (message != "") {
        NimapUtils.showToast(
                message!!,
                view.context
        )
    }

}
