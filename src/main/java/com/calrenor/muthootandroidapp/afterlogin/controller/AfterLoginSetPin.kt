/*
 * Runs a screen where a logged-in user chooses a new PIN by typing it twice in masked fields. Both
 * entries are checked as the user types, and the change is sent only when both pass and agree.
 * Every keystroke reaches afterTextChanged, which uses focus to pick which field to validate,
 * rereads both fields through enableButton and recolours borders and messages. A click on the set
 * button reruns enableButton and, if the button stays enabled, hands the PIN from the launching
 * intent plus the new value to ChangePinParser. The parser answers through didReceivedChangePIN,
 * which clears the pending parser and then moves on, returns to the login flow or lets the user
 * retry.
 */
package com.calrenor.muthootandroidapp.afterlogin.controller

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentTransaction

import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.accountscreen.model.ChangePinParser
import com.calrenor.muthootandroidapp.accountscreen.model.CommonResponse
import com.calrenor.muthootandroidapp.api.controller.NavigationBarFragment
import com.calrenor.muthootandroidapp.api.model.AppConstant
import com.calrenor.muthootandroidapp.api.model.LanguageUtils
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.api.model.PreferenceManager
import com.calrenor.muthootandroidapp.api.view.AsteriskPasswordTransformationMethod
import com.calrenor.muthootandroidapp.api.view.configMedium
import com.calrenor.muthootandroidapp.api.view.configBold
import com.calrenor.muthootandroidapp.api.view.config
import com.calrenor.muthootandroidapp.beforelogin.controller.BeforeLoginActivity
import com.calrenor.muthootandroidapp.copypastedisable.MyEditText

/**
 * Acts as its own click listener, text watcher, navigation bar listener and change-PIN callback,
 * so all of these callbacks land on this one instance.
 */
class AfterLoginSetPin  : MyBaseActivity(), View.OnClickListener,
    TextWatcher, NavigationBarFragment.NavigationButtonListener, ChangePinParser.ChangePINListener,
    NavigationBarFragment.ButtonImageChangeListener{
    /**
     * Non-null only while a change request is outstanding; callsetpin checks it to send one
     * request at a time, and didReceivedChangePIN sets it back to null.
     */
    private var changePinParser: ChangePinParser? = null
    private lateinit var navigationBarFragment: NavigationBarFragment
    /**
     * Both values are reloaded from the two edit fields at the start of each check, so they only
     * mirror the latest text and hold nothing between keystrokes that the views do not.
     */
    private var enteredPin = ""
    private var confirmedPin = ""
    /**
     * Filled from the launching intent's extra and sent as the current PIN on submit; it stays
     * empty text when the extra is absent.
     */
    private var currentpassword: String? = ""

    companion object {
        /**
         * Fully qualified class name, exposed through getTAG.
         */
        private val TAG = AfterLoginSetPin::class.java.name

        /**
         * Getter method of TAG
         *
         * @return [.TAG]
         */
        fun getTAG(): String{
            return TAG
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_setconfirmpin)
        loadLayoutViews()
    }

    private fun loadLayoutViews() {

        val buttonSetPin: TextView = findViewById(R.id.buttonsetpin)
        buttonSetPin.configBold()
        val txtLabelSetPin: TextView = findViewById(R.id.txtlabelsetpin)
        txtLabelSetPin.configBold()
        val tvLabelCurrentPass: TextView = findViewById(R.id.tvLabelcurrentpass)
        tvLabelCurrentPass.configMedium()
        val editCurrentPass: MyEditText = findViewById(R.id.editcurrentpass)
        editCurrentPass.configMedium()
        val tvLabelNewPassword: TextView = findViewById(R.id.tvLabelNewPassword)
        tvLabelNewPassword.configMedium()
        val editNewPassword: MyEditText = findViewById(R.id.editnewpassword)
        editNewPassword.configMedium()
        val textValidation1: TextView = findViewById(R.id.textValidation1)
        textValidation1.configMedium()
        val textValidation2: TextView = findViewById(R.id.textValidation2)
        textValidation2.configMedium()
        val textValidation3: TextView = findViewById(R.id.textValidation3)
        textValidation3.configMedium()
        val textValidation4: TextView = findViewById(R.id.textValidation4)
        textValidation4.configMedium()
        val validationConfirmMessage: TextView = findViewById(R.id.validationconfirmmessage)
        validationConfirmMessage.config()
        val validationMessagePassword: TextView = findViewById(R.id.validationmessagepassword)
        validationMessagePassword.config()
        // Both entry fields show asterisks instead of the typed characters.
        findViewById<MyEditText>(R.id.editcurrentpass).transformationMethod =
            AsteriskPasswordTransformationMethod()
        findViewById<MyEditText>(R.id.editnewpassword).transformationMethod =
            AsteriskPasswordTransformationMethod()
        // Runs after the fonts are applied, so label texts land on styled views; listeners and the
        // navigation bar are attached only once every view is configured.
        initialize_lang()
        loadclicklistener()
        loadNavigationBar()

    }

    private fun initialize_lang() {
        // The extra key is the text of a string resource, so the sender must use the same resource
        // value as its key.
        if (intent.hasExtra(applicationContext.resources.getString(R.string.intent_data))){
            currentpassword =
                intent.getStringExtra(applicationContext.resources.getString(R.string.intent_data))
        }
        findViewById<TextView>(R.id.txtlabelsetpin).text =
            LanguageUtils.getLanguageString("setPIN")
        findViewById<TextView>(R.id.tvLabelcurrentpass).text =
            LanguageUtils.getLanguageString("enterPIN")
        findViewById<TextView>(R.id.tvLabelNewPassword).text =
            LanguageUtils.getLanguageString("enterConfirmPassword")
        findViewById<TextView>(R.id.textValidation1).text =
            LanguageUtils.getLanguageString("passwordMustContain1UpperCase")
        findViewById<TextView>(R.id.textValidation2).text =
            LanguageUtils.getLanguageString("specialCharacter")
        findViewById<TextView>(R.id.textValidation3).text =
            LanguageUtils.getLanguageString("passwordShouldnotContainConecNumbers")
        findViewById<TextView>(R.id.textValidation4).text =
            LanguageUtils.getLanguageString("passwordLengthShouldbeFrom")
        findViewById<TextView>(R.id.buttonsetpin).text =
            LanguageUtils.getLanguageString("setPIN")
    }

    /**
     * The set button gets a listener here, but enableButton later removes or restores it depending
     * on whether both entries are valid.
     */
    private fun loadclicklistener() {
        findViewById<TextView>(R.id.buttonsetpin).setOnClickListener(this)
        // The lambda given to addListener empties the field; setText("") also fires this
        // activity's TextWatcher, so the checks rerun if that field has focus.
        findViewById<MyEditText>(R.id.editcurrentpass).addListener {
            findViewById<MyEditText>(R.id.editcurrentpass).setText("")
        }
        findViewById<MyEditText>(R.id.editnewpassword).addListener {
            findViewById<MyEditText>(R.id.editnewpassword).setText("")
        }
        addTextChangeListener()
    }
    private fun loadNavigationBar() {
        /*
         * Add fragment for handling navigation bar
         */
        navigationBarFragment = NavigationBarFragment.newInstance(
            "",
            "",
            true,
            true,
            true,
            true
        )
        // The listeners are set before the transaction is committed, so the fragment has them once
        // it is attached; commit() schedules the add rather than performing it immediately.
        navigationBarFragment.setButtonChangeListener(this)
        navigationBarFragment.setListener(this)
        val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.flnav_fragment_container, navigationBarFragment)
        transaction.commit()
    }
    /**
     * One watcher serves both fields; afterTextChanged tells them apart by focus rather than by
     * the Editable passed in.
     */
    private fun addTextChangeListener() {
        findViewById<MyEditText>(R.id.editnewpassword).addTextChangedListener(this)
        findViewById<MyEditText>(R.id.editcurrentpass).addTextChangedListener(this)
    }

    /**
     * Validates only the first entry: it must match PASSWORD_PATTERN in full and must contain no
     * match of SEQUENCE_PATTERN anywhere. A failure shows invalidPattern with a red border; a
     * success clears the message and restores the gold border.
     */
    private fun checkPinField() {

        enteredPin = findViewById<MyEditText>(R.id.editcurrentpass).text.toString()
        if (!AppConstant.PASSWORD_PATTERN.matcher(enteredPin).matches() || AppConstant.SEQUENCE_PATTERN.matcher(
                enteredPin
            ).find()
        ) {
            findViewById<TextView>(R.id.validationmessagepassword).text =
                LanguageUtils.getLanguageString("invalidPattern")
            findViewById<LinearLayout>(R.id.currentpasswordview).background =
                ContextCompat.getDrawable(applicationContext, R.drawable.border_rounded_error)
        } else {
            findViewById<TextView>(R.id.validationmessagepassword).text = ""
            findViewById<LinearLayout>(R.id.currentpasswordview).background =
                ContextCompat.getDrawable(applicationContext, R.drawable.custom_border_rounded_gold)
        }

    }

    /**
     * Checks the second entry's pattern, then whether it equals the first. The equality check runs
     * last and writes the same message and border views, so its outcome is what stays visible. For
     * example, "Abc@1" against "Abc@2" makes equals false, so confirmPinNotMatch is shown and both
     * borders turn red.
     */
    private fun checkConfirmField() {

        enteredPin = findViewById<MyEditText>(R.id.editcurrentpass).text.toString()

        confirmedPin = findViewById<MyEditText>(R.id.editnewpassword).text.toString()


        if (!AppConstant.PASSWORD_PATTERN.matcher(confirmedPin).matches() || AppConstant.SEQUENCE_PATTERN.matcher(
                confirmedPin
            ).find()
        ) {
            findViewById<TextView>(R.id.validationconfirmmessage).text =
                LanguageUtils.getLanguageString("invalidPattern")
            findViewById<LinearLayout>(R.id.confimpasswordview).background =
                ContextCompat.getDrawable(applicationContext, R.drawable.border_rounded_error)
        } else {
            findViewById<TextView>(R.id.validationconfirmmessage).setText("")
            findViewById<LinearLayout>(R.id.confimpasswordview).setBackground(
                ContextCompat.getDrawable(applicationContext, R.drawable.custom_border_rounded_gold))
        }


        if (!enteredPin.equals(confirmedPin)) {
            findViewById<TextView>(R.id.validationconfirmmessage).text =
                LanguageUtils.getLanguageString("confirmPinNotMatch")
            findViewById<LinearLayout>(R.id.currentpasswordview).background =
                ContextCompat.getDrawable(applicationContext, R.drawable.border_rounded_error)
            findViewById<LinearLayout>(R.id.confimpasswordview).background =
                ContextCompat.getDrawable(applicationContext, R.drawable.border_rounded_error)

        } else {
            findViewById<TextView>(R.id.validationconfirmmessage).setText("")
            findViewById<LinearLayout>(R.id.confimpasswordview).setBackground(
                ContextCompat.getDrawable(applicationContext, R.drawable.custom_border_rounded_gold))
            findViewById<LinearLayout>(R.id.currentpasswordview).setBackground(
                ContextCompat.getDrawable(applicationContext, R.drawable.custom_border_rounded_gold))

        }
    }

    /**
     * Decides whether the set button is usable from the current text of both fields, whichever
     * field has focus.
     */
    private fun enableButton() {

        enteredPin = findViewById<MyEditText>(R.id.editcurrentpass).text.toString()

        confirmedPin = findViewById<MyEditText>(R.id.editnewpassword).text.toString()


        val validpassword1: Boolean = AppConstant.PASSWORD_PATTERN.matcher(enteredPin).matches() && !AppConstant.SEQUENCE_PATTERN.matcher(enteredPin).find()
        // validpassword2 folds in validpassword1, so it is true only when both entries pass both
        // pattern checks.
        val validpassword2: Boolean = (AppConstant.PASSWORD_PATTERN.matcher(confirmedPin).matches() && !AppConstant.SEQUENCE_PATTERN.matcher(confirmedPin).find()) && validpassword1

        // With equal strings and validpassword2 true, the button turns selected and clickable.
        // Otherwise it is greyed, disabled and loses its click listener, so taps do nothing until
        // the inputs become valid again.
        if (enteredPin.equals(confirmedPin) && validpassword2) {
            findViewById<TextView>(R.id.buttonsetpin).setBackground(ContextCompat.getDrawable(applicationContext, R.drawable.round_button_selected_bg))

            findViewById<TextView>(R.id.buttonsetpin).setEnabled(true)
            findViewById<TextView>(R.id.buttonsetpin).setOnClickListener(this)

        } else {
            findViewById<TextView>(R.id.buttonsetpin).setBackground(ContextCompat.getDrawable(applicationContext, R.drawable.round_button_unselected_bg))
            findViewById<TextView>(R.id.buttonsetpin).setEnabled(false)
            findViewById<TextView>(R.id.buttonsetpin).setOnClickListener(null)
        }
    }

    /**
     * Identifies the source view by comparing it with the looked-up set button; any other view
     * returns without action.
     */
    override fun onClick(v: View?) {
        when(v){
            findViewById<TextView>(R.id.buttonsetpin)->{
                // Re-evaluates the inputs at click time, so an enabled state left over from
                // earlier text cannot submit values that no longer pass.
                enableButton()
                if (findViewById<TextView>(R.id.buttonsetpin).isEnabled)
                    callsetpin(currentpassword.toString(),findViewById<MyEditText>(R.id.editnewpassword).text.toString())
            }
            else->{
                return
            }
        }
    }

    /**
     * Sends currentpassword and newpassword to ChangePinParser.changepin with this activity as
     * listener. When a parser already exists the call does nothing, so repeated taps during a
     * pending request send nothing more.
     */
    private fun callsetpin(currentpassword: String, newpassword: String) {
        if (changePinParser == null) {
            changePinParser = ChangePinParser(applicationContext)
            changePinParser!!.setListener(this)
            changePinParser!!.changepin(currentpassword,newpassword)
        }

    }



    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    /**
     * Only the focused field triggers checks, so text changed in code on an unfocused field leaves
     * the messages and the button untouched.
     */
    override fun afterTextChanged(s: Editable?) {

        if (findViewById<MyEditText>(R.id.editcurrentpass).hasFocus()) {

            checkPinField()
            enableButton()

        }

        // enableButton runs before checkConfirmField here, so both fields are reread before the
        // messages are updated.
        if (findViewById<MyEditText>(R.id.editnewpassword).hasFocus()) {

            enableButton()
            checkConfirmField()

        }
    }

    override fun rightFirstButtonPressed() {

    }

    override fun rightSecondButtonPressed() {

    }

    override fun rightThirdButtonPressed() {

    }

    /**
     * Called by the navigation bar to restyle it for this screen: the left button shows the back
     * glyph, and the logo, title, subtitle and all three right buttons are hidden.
     */
    override fun changeMenuButtonImage() {
        findViewById<TextView>(R.id.leftButton).setText(applicationContext.getString(R.string.font_backward_1))
        findViewById<ImageView>(R.id.titleimageViewLogo).setVisibility(View.GONE)
        findViewById<TextView>(R.id.titleTextView).setVisibility(View.GONE)
        findViewById<TextView>(R.id.rightFirstButton).setVisibility(View.GONE)
        findViewById<TextView>(R.id.subtitleTextView).setVisibility(View.GONE)
        findViewById<TextView>(R.id.rightSecondButton).setVisibility(View.GONE)
        findViewById<TextView>(R.id.rightThirdButton).setVisibility(View.GONE)
    }

    /**
     * The left navigation button goes through onBackPressed, so it shows the same toast and does
     * not leave the screen.
     */
    override fun leftButtonPressed() {
        onBackPressed()
    }

    /**
     * Leaving by back is blocked: the screen only shows the pleaseSetThePassword toast and does
     * not call super. It stays open until the PIN change succeeds or a 401 sends the user away.
     */
    override fun onBackPressed() {
        NimapUtils.showToast(LanguageUtils.getLanguageString("pleaseSetThePassword"),applicationContext)
    }

    override fun didReceivedChangePIN(
        resultCode: Int,
        message: String,
        commonResponse: CommonResponse?
    ) {
        // Cleared first so that a new request can be sent after any outcome, errors included.
        changePinParser = null
        when (resultCode) {
            // On success, the toast text comes from looking up the response's msgkey in
            // LanguageUtils, skipped when the response is null. The "login" flag is then saved as
            // true and AfterLoginActivity replaces this screen.
            200 -> {

                if (commonResponse != null) {
                    NimapUtils.showToast(LanguageUtils.getLanguageString(commonResponse.msgkey.toString()),applicationContext)
                }
                PreferenceManager.saveBooleanForKey(applicationContext,"login",true)
                startActivity(Intent(this@AfterLoginSetPin, AfterLoginActivity::class.java))
                finish()

            }
            // On 401 the server's message is shown, all shared preferences are cleared, and the
            // user returns to BeforeLoginActivity with this screen finished.
            401 -> {
                NimapUtils.showToast(message, applicationContext)
                PreferenceManager.clearsharedpreference(applicationContext)
                startActivity(Intent(this, BeforeLoginActivity::class.java))
                finish()
            }
            else -> {
                // Any other code only shows the message and keeps the screen open with its
                // entries, so the user can submit again.
                NimapUtils.showToast(message, applicationContext)

            }
        }
    }

}
