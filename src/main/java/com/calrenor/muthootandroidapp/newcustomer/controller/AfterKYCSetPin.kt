/*
 * Collects a PIN twice after KYC, checks both entries against AppConstant.PASSWORD_PATTERN and
 * SEQUENCE_PATTERN, and submits it with the customer id, OTP, reference code and mobile number
 * read from the launching intent. Validation runs when a field loses focus or when the keyboard's
 * Enter or Done action fires. checkPinField and checkConfirmField set messages and borders, and
 * enableButton then decides whether the submit button is active. A tap re-runs enableButton before
 * callsetpin sends the request through SetmpinmodelParser, whose non-null reference marks a
 * request in flight. didReceivedSetMPIN clears that reference and the progress dialog, and it
 * leaves for NewCustomerSuccessActivity only on result 200.
 */
package com.calrenor.muthootandroidapp.newcustomer.controller

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.api.controller.NavigationBarFragment
import com.calrenor.muthootandroidapp.api.model.AppConstant
import com.calrenor.muthootandroidapp.api.model.LanguageUtils
import com.calrenor.muthootandroidapp.api.model.NimapUIUtlis
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.api.view.AsteriskPasswordTransformationMethod
import com.calrenor.muthootandroidapp.api.view.config
import com.calrenor.muthootandroidapp.api.view.configBold
import com.calrenor.muthootandroidapp.api.view.configMedium
import com.calrenor.muthootandroidapp.copypastedisable.MyEditText
import com.calrenor.muthootandroidapp.registerscreen.model.SetmpinModel
import com.calrenor.muthootandroidapp.registerscreen.model.SetmpinmodelParser
import com.calrenor.muthootandroidapp.signInScreen.view.SignInActivity
import kotlinx.android.synthetic.main.fragment_setconfirmpin.*

class AfterKYCSetPin : AppCompatActivity(), View.OnClickListener, TextWatcher,
    NavigationBarFragment.NavigationButtonListener, SetmpinmodelParser.SetmpinmodelListener,
    NavigationBarFragment.ButtonImageChangeListener {
    // lateinit, assigned in loadNavigationBar during onCreate; reading it before then throws
    // UninitializedPropertyAccessException.
    private lateinit var navigationBarFragment: NavigationBarFragment
    // Text of the first entry field, editcurrentpass, re-read at the start of each check and sent
    // as the PIN by callsetpin.
    private var enteredPin: String = ""
    // Text of the second entry field, editnewpassword; it is only compared with enteredPin and is
    // never sent.
    private var confirmedPin: String = ""

    // These four request inputs are filled by loadintent and stay null when the launching intent
    // lacks the statement extra; callsetpin asserts all four non-null with !!.
    private var mobilenumber: String? = null
    private var customerid: Int? = null
    private var mobileotp: String? = null
    private var mobilereferencecode: String? = null
    // Non-null while a set-PIN request is outstanding: callsetpin creates one only when this is
    // null, and didReceivedSetMPIN sets it back to null.
    private var setmpinmodelParser: SetmpinmodelParser? = null

    companion object {
        /**
         * Class name, used as the tag for the progress dialog opened in callsetpin.
         */
        val TAG: String = AfterKYCSetPin::class.java.name
    }



    // changeMenuButtonImage hides the right-hand buttons, and these three callbacks do nothing.
    override fun rightFirstButtonPressed() {}

    override fun rightSecondButtonPressed() {}

    override fun rightThirdButtonPressed() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // loadLayoutViews reaches views through synthetic properties of this layout, so the
        // content view must be set first.
        setContentView(R.layout.fragment_setconfirmpin)
        loadLayoutViews()
    }

    private fun loadLayoutViews() {
        buttonsetpin.configBold()
        txtlabelsetpin.configBold()
        tvLabelcurrentpass.configMedium()
        editcurrentpass.configMedium()
        tvLabelNewPassword.configMedium()
        editnewpassword.configMedium()
        textValidation1.configMedium()
        textValidation2.configMedium()
        textValidation3.configMedium()
        textValidation4.configMedium()
        validationconfirmmessage.config()
        validationmessagepassword.config()
        // Each PIN field gets its own AsteriskPasswordTransformationMethod instance, so typed
        // characters are displayed through that transformation rather than as plain text.
        AsteriskPasswordTransformationMethod().also {
            editcurrentpass.transformationMethod = it
        }
        AsteriskPasswordTransformationMethod().also {
            editnewpassword.transformationMethod = it
        }
        // init_language runs last and replaces the label and button texts that came from the
        // layout with language strings.
        loadclicklistener()
        loadNavigationBar()
        loadintent()
        init_language()
    }

    private fun init_language() {
        // The first field's label uses the enterNewPIN key and the second field's label uses
        // confirmNewPIN.
        tvLabelcurrentpass.text = LanguageUtils.getLanguageString("enterNewPIN")
        tvLabelNewPassword.text = LanguageUtils.getLanguageString("confirmNewPIN")
        textValidation1.text = LanguageUtils.getLanguageString("passwordMustContain1UpperCase")
        textValidation2.text = LanguageUtils.getLanguageString("specialCharacter")
        textValidation3.text =
            LanguageUtils.getLanguageString("passwordShouldnotContainConecNumbers")
        textValidation4.text = LanguageUtils.getLanguageString("passwordLengthShouldbeFrom")
        buttonsetpin.text = LanguageUtils.getLanguageString("setPIN")
    }

    private fun loadintent() {
        // The statement extra gates all four reads. Its string value is parsed as a decimal Int,
        // so a non-numeric value throws NumberFormatException here.
        if (intent.hasExtra(applicationContext.resources.getString(R.string.str_sent_statement))) {
            customerid = Integer.parseInt(
                intent.getStringExtra(
                    applicationContext.resources
                        .getString(R.string.str_sent_statement)
                ).toString()
            )
            // The mobile number, OTP and reference code are read as strings and can each still be
            // null if their own extra is missing.
            mobilenumber = intent.getStringExtra(
                applicationContext.resources
                    .getString(R.string.intent_Mobile)
            )
            mobileotp = intent.getStringExtra(applicationContext.getResources().getString(R.string.str_otp))
            mobilereferencecode = intent.getStringExtra(
                applicationContext.resources.getString(
                    R.string.intent_referencecode
                )
            )
        }
    }

    private fun loadclicklistener() {
        // This listener is set again or cleared by enableButton as the validity of the entries
        // changes.
        buttonsetpin.setOnClickListener(this)

        // Each field passes its addListener a lambda that empties that same field.
        editcurrentpass.addListener {
            editcurrentpass.setText("")
        }
        editnewpassword.addListener {
            editnewpassword.setText("")
        }

        // Registers this activity as the TextWatcher on both fields. Its three callbacks are
        // empty, so typing alone triggers no validation.
        addTextChangeListener()
        editnewpassword.setOnEditorActionListener { _, actionId, event ->
            if (event != null && (event.keyCode == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE) {
                checkConfirmField()
                enableButton()
            }
            false
        }

        editcurrentpass.setOnEditorActionListener { _, actionId, event ->
            if (event != null && (event.keyCode == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE) {
                // Uses the same trigger as the confirm field but validates only the first entry
                // before recomputing the button state.
                checkPinField()
                enableButton()
            }
            false
        }
        // Leaving the field validates it. Entering it clears its message and restores the gold
        // border, so an old error is not shown while the user edits.
        editcurrentpass.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                checkPinField()
                enableButton()
            } else if (hasFocus) {
                validationmessagepassword.text = ""
                currentpasswordview.background = ContextCompat.getDrawable(
                    applicationContext,
                    R.drawable.custom_border_rounded_gold
                )
            }
        }
        // Mirrors the handler above for the confirmation field and its own message and border.
        editnewpassword.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                checkConfirmField()
                enableButton()
            } else if (hasFocus) {
                validationconfirmmessage.text = ""
                confimpasswordview.background = ContextCompat.getDrawable(
                    applicationContext,
                    R.drawable.custom_border_rounded_gold
                )
            }
        }
    }

    private fun loadNavigationBar() {
        navigationBarFragment =
            NavigationBarFragment.newInstance("", "", true, true, isRightSecond = true, isRightThird = true)
        // Both listeners are attached before the fragment is added to the navigationBar container.
        // commit() schedules the transaction to run after this call returns instead of running it
        // immediately.
        navigationBarFragment.setButtonChangeListener(this)
        navigationBarFragment.setListener(this)
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.navigationBar, navigationBarFragment)
        transaction.commit()
    }

    private fun addTextChangeListener() {
        // The list only drives the loop; both fields get the same watcher instance.
        var editTextList = ArrayList<EditText>()
        editTextList.add(editnewpassword)
        editTextList.add(editcurrentpass)
        for (i in editTextList) {
            i.addTextChangedListener(this)
        }
    }

    // Validates the confirm-PIN field and checks that it matches the new PIN
    private fun checkConfirmField() {
        // Both fields are re-read so that the mismatch check uses the current text, even if the
        // first field changed after its own validation.
        enteredPin = editcurrentpass.text.toString()
        confirmedPin = editnewpassword.text.toString()
        // Decision order: empty text gives requiredField; a pattern failure gives invalidPattern;
        // only a valid confirmation is compared with the first entry. For example, if both entries
        // pass the patterns but differ in one character, the mismatch message shows and both
        // borders get the error drawable.
        if (confirmedPin.length != 0) {
            if (!confirmedPin.equals("") && confirmedPin != null) {
                // matches() requires the whole text to fit PASSWORD_PATTERN, while find() rejects
                // the text if SEQUENCE_PATTERN occurs anywhere inside it.
                if ((AppConstant.PASSWORD_PATTERN.matcher(confirmedPin).matches()) &&
                    !(AppConstant.SEQUENCE_PATTERN.matcher(confirmedPin).find())
                ) {
                    validationconfirmmessage.text = ""
                    confimpasswordview.background = ContextCompat.getDrawable(
                        applicationContext,
                        R.drawable.custom_border_rounded_gold
                    )
                    // On a mismatch the first field's border is marked too, but its message is
                    // left unchanged. On a match both borders return to gold, which clears a
                    // mismatch mark left on the first field.
                    if (!enteredPin.equals(confirmedPin)) {
                        validationconfirmmessage.text = applicationContext.resources.getString(R.string.str_warningconfirmpassword)
                        currentpasswordview.background = ContextCompat.getDrawable(
                            applicationContext,
                            R.drawable.border_rounded_error
                        )
                        confimpasswordview.background = ContextCompat.getDrawable(
                            applicationContext,
                            R.drawable.border_rounded_error
                        )
                    } else {
                        validationconfirmmessage.text = ""
                        confimpasswordview.background = ContextCompat.getDrawable(
                            applicationContext,
                            R.drawable.custom_border_rounded_gold
                        )
                        currentpasswordview.background = ContextCompat.getDrawable(
                            applicationContext,
                            R.drawable.custom_border_rounded_gold
                        )
                    }
                } else {
                    validationconfirmmessage.text =
                        LanguageUtils.getLanguageString("invalidPattern")
                    confimpasswordview.background = ContextCompat.getDrawable(
                        applicationContext,
                        R.drawable.border_rounded_error
                    )
                }

            } else {
                confimpasswordview.background = ContextCompat.getDrawable(
                    applicationContext,
                    R.drawable.border_rounded_error
                )
                validationconfirmmessage.text = LanguageUtils.getLanguageString("requiredField")
            }
        } else {
            confimpasswordview.background = ContextCompat.getDrawable(
                applicationContext,
                R.drawable.border_rounded_error
            )
            validationconfirmmessage.text = LanguageUtils.getLanguageString("requiredField")
        }
    }

    // Validates the new-PIN field against the PIN rules
    private fun checkPinField() {
        enteredPin = editcurrentpass.text.toString()
        // Unlike checkConfirmField, this method never compares the two entries, so it can reset
        // the first field's border to gold while the confirmation still differs.
        if (enteredPin.length != 0) {
            if (!enteredPin.equals("") && enteredPin != null) {
                if ((AppConstant.PASSWORD_PATTERN.matcher(enteredPin).matches()) &&
                    !(AppConstant.SEQUENCE_PATTERN.matcher(enteredPin).find())
                ) {
                    validationmessagepassword.text = ""
                    currentpasswordview.background = ContextCompat.getDrawable(
                        applicationContext,
                        R.drawable.custom_border_rounded_gold
                    )
                } else {
                    // A pattern failure here shows the str_warningmsgpassword resource, not the
                    // invalidPattern language string used for the confirm field.
                    validationmessagepassword.text = applicationContext.resources.getString(R.string.str_warningmsgpassword)
                    currentpasswordview.background = ContextCompat.getDrawable(
                        applicationContext,
                        R.drawable.border_rounded_error
                    )
                }
            } else {
                currentpasswordview.background = ContextCompat.getDrawable(
                    applicationContext,
                    R.drawable.border_rounded_error
                )
                validationmessagepassword.text = LanguageUtils.getLanguageString("requiredField")
            }
        } else {
            currentpasswordview.background = ContextCompat.getDrawable(
                applicationContext,
                R.drawable.border_rounded_error
            )
            validationmessagepassword.text = LanguageUtils.getLanguageString("requiredField")
        }
    }

    // Enables the set-PIN button only when both entries are valid and equal
    private fun enableButton() {
        // Validity is recomputed from the field text alone, without reading the messages or
        // borders set by the check methods. For example, two entries that both pass the patterns
        // but differ make equals false, so the button is disabled.
        enteredPin = editcurrentpass.text.toString()
        confirmedPin = editnewpassword.text.toString()
        var password1 = false
        var password2 = false
        if ((AppConstant.PASSWORD_PATTERN.matcher(enteredPin).matches())
            && !(AppConstant.SEQUENCE_PATTERN.matcher(enteredPin).find())
        ) {
            password1 = true
        }
        if ((AppConstant.PASSWORD_PATTERN.matcher(confirmedPin).matches())
            && !(AppConstant.SEQUENCE_PATTERN.matcher(confirmedPin).find())
        ) {
            password2 = true
        }
        if (enteredPin.equals(confirmedPin) && password1 && password2) {
            buttonsetpin.background =
                ContextCompat.getDrawable(applicationContext, R.drawable.round_button_selected_bg)
            buttonsetpin.isEnabled = true
            // Besides the enabled flag, the click listener is attached or removed, so a disabled
            // button has no handler that could reach onClick.
            buttonsetpin.setOnClickListener(this)
        } else {
            buttonsetpin.background =
                ContextCompat.getDrawable(applicationContext, R.drawable.round_button_unselected_bg)
            buttonsetpin.isEnabled = false
            buttonsetpin.setOnClickListener(null)
        }
    }

    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun onClick(v: View?) {
        if (v == buttonsetpin) {
            callsetpin()
        }
    }

    private fun callsetpin() {
        // Re-validating here means a tap leads to a request only if both entries are valid and
        // equal at that moment.
        enableButton()
        // A non-null parser means a request is already pending, so repeated taps during a request
        // send nothing.
        if (setmpinmodelParser == null && buttonsetpin.isEnabled) {
            NimapUIUtlis.loadNimapProgressDialog(this, TAG)
            setmpinmodelParser = SetmpinmodelParser(applicationContext)
            setmpinmodelParser?.setListener(this)
            // enteredPin is sent, and it equals confirmedPin because enableButton has just
            // approved it. Each !! throws NullPointerException if loadintent left that value null.
            setmpinmodelParser?.customerid(
                customerid!!,
                enteredPin, mobileotp!!,
                mobilereferencecode!!,
                mobilenumber!!
            )
        }
    }

    // Delegates to onBackPressed, so the bar's back button and the system back both lead to
    // SignInActivity.
    override fun leftButtonPressed() {
        onBackPressed()
    }

    override fun didReceivedSetMPIN(resultcode: Int, resultstring: String, model: SetmpinModel?) {
        // The parser is cleared before anything else, so a failed attempt can be retried with
        // another tap.
        setmpinmodelParser = null
        NimapUIUtlis.unloadProgressDialog()
        // The message comes from the model's msgkey when present, otherwise from resultstring.
        // Only a 200 result leaves this screen, for NewCustomerSuccessActivity with the customer id.
        if (resultcode == 200) {
            if (model != null) {
                if (model!!.msgkey != null) {
                    NimapUtils.showToast(
                        LanguageUtils.getLanguageString(model!!.msgkey.toString()),
                        applicationContext
                    )
                } else {
                    NimapUtils.showToast(resultstring, applicationContext)
                }
            } else {
                NimapUtils.showToast(resultstring, applicationContext)
            }
            val intent = Intent(this, NewCustomerSuccessActivity::class.java)
            // The customer id is passed as a string under the intent_send key. finish() removes
            // this screen, so going back from the success screen does not return here.
            intent.putExtra(applicationContext.resources.getString(R.string.intent_send), customerid.toString())
            startActivity(intent)
            finish()
        } else if (model != null) {
            if (model!!.msgkey != null) {
                NimapUtils.showToast(
                    LanguageUtils.getLanguageString(model!!.msgkey.toString()),
                    applicationContext
                )
            } else {
                NimapUtils.showToast(resultstring, applicationContext)
            }
        } else {
            // With no model, the raw resultstring is shown and the screen stays open, so the user
            // can correct the entries and try again.
            NimapUtils.showToast(resultstring, this)
        }
    }

    override fun changeMenuButtonImage() {
        findViewById<FrameLayout>(R.id.navigationBar)
        // Each lookup searches the activity's whole view hierarchy and uses !!, so a missing id
        // throws. Only the left button stays visible, showing the font_backward_1 string, while
        // the logo, title, subtitle and three right buttons are hidden.
        val leftButton = findViewById<TextView>(R.id.leftButton)!!
        leftButton.text = applicationContext.getString(R.string.font_backward_1)
        val logo = findViewById<ImageView>(R.id.titleimageViewLogo)!!
        logo.visibility = View.GONE
        val firstButton = findViewById<TextView>(R.id.titleTextView)!!
        firstButton.visibility = View.GONE
        val secondButton = findViewById<TextView>(R.id.rightFirstButton)!!
        secondButton.visibility = View.GONE
        val thiredButton = findViewById<TextView>(R.id.subtitleTextView)!!
        thiredButton.visibility = View.GONE

        val lbtnForword = findViewById<TextView>(R.id.rightSecondButton)!!
        lbtnForword.visibility = View.GONE
        val lbtnSetting = findViewById<TextView>(R.id.rightThirdButton)!!
        lbtnSetting.visibility = View.GONE
    }

    override fun onBackPressed() {
        // Back opens SignInActivity and finishes this screen instead of returning to the previous
        // activity.
        val intent = Intent(this,SignInActivity::class.java)
        startActivity(intent)
        finish()
    }
}
