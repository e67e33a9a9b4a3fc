/*
 * Collects a PIN twice, checks both entries against AppConstant's PASSWORD_PATTERN and
 * SEQUENCE_PATTERN as the user types, and enables the submit button only when both pass and are
 * equal. Setup runs from onCreate: fonts, masking, listeners and the navigation bar are attached
 * first, then localized labels are applied. Every keystroke reaches afterTextChanged, which picks
 * the validation path by which field has focus. A click sends the PIN, together with registration
 * values read from RegistrationActivityDemo, through SetmpinmodelParser. The non-null parser field
 * marks a request in flight until didReceivedSetMPIN clears it and either navigates on or shows an
 * error toast.
 */
package com.calrenor.muthootandroidapp.registerscreen.controller

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.afterlogin.controller.AfterLoginActivity
import com.calrenor.muthootandroidapp.api.controller.NavigationBarFragment
import com.calrenor.muthootandroidapp.api.model.AppConstant
import com.calrenor.muthootandroidapp.api.model.LanguageUtils
import com.calrenor.muthootandroidapp.api.model.NimapUIUtlis
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.api.model.PreferenceManager
import com.calrenor.muthootandroidapp.api.view.AsteriskPasswordTransformationMethod
import com.calrenor.muthootandroidapp.api.view.configMedium
import com.calrenor.muthootandroidapp.api.view.config
import com.calrenor.muthootandroidapp.api.view.configBold
import com.calrenor.muthootandroidapp.registerscreen.model.SetmpinModel
import com.calrenor.muthootandroidapp.registerscreen.model.SetmpinmodelParser
import kotlinx.android.synthetic.main.fragment_setconfirmpin.*

class RegistrarionSetPin : AppCompatActivity(), View.OnClickListener, TextWatcher,
    SetmpinmodelParser.SetmpinmodelListener, NavigationBarFragment.NavigationButtonListener,
    NavigationBarFragment.ButtonImageChangeListener {

    companion object {
        /**
         * Passed as the tag when the progress dialog is shown for the request.
         */
        val TAG: String = RegistrarionSetPin::class.java.name
    }

    // Non-null only while a set-PIN request is outstanding, so callsetpin will not start a second
    // one; didReceivedSetMPIN resets it to null.
    private var setmpinmodelParser: SetmpinmodelParser? = null
    private lateinit var navigationBarFragment: NavigationBarFragment

    // Both PIN fields are refreshed from the edit texts by each check method, so they hold the
    // text as of the last check, not necessarily the current text.
    private var enteredPin: String = ""
    private var confirmedPin: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before any of the synthetic view references below are touched, or
        // they resolve to null.
        setContentView(R.layout.fragment_setconfirmpin)
        loadLayoutViews()
        initialize_lang()
    }

    private fun initialize_lang() {
        txtlabelsetpin.text = LanguageUtils.getLanguageString("setPIN")
        tvLabelcurrentpass.text = LanguageUtils.getLanguageString("enterPIN")
        tvLabelNewPassword.text = LanguageUtils.getLanguageString("enterConfirmPassword")
        textValidation1.text = LanguageUtils.getLanguageString("passwordMustContain1UpperCase")
        textValidation2.text = LanguageUtils.getLanguageString("specialCharacter")
        textValidation3.text = LanguageUtils.getLanguageString("passwordShouldnotContainConecNumbers")
        textValidation4.text = LanguageUtils.getLanguageString("passwordLengthShouldbeFrom")
        buttonsetpin.text = LanguageUtils.getLanguageString("setPIN")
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

        // Both fields are masked with asterisks while their actual text stays available for
        // validation.
        editcurrentpass.transformationMethod = AsteriskPasswordTransformationMethod()
        editnewpassword.transformationMethod = AsteriskPasswordTransformationMethod()

        loadclicklistener()
        loadNavigationBar()
    }

    private fun loadclicklistener() {
        buttonsetpin.setOnClickListener(this)
        // The callback passed here clears the field; that change fires afterTextChanged, so
        // validation reruns on the now empty text if the field has focus.
        editcurrentpass.addListener {
            editcurrentpass.setText("")
        }
        editnewpassword.addListener {
            editnewpassword.setText("")
        }
        addTextChangeListener()
    }

    private fun loadNavigationBar() {
        // The fragment is placed in the R.id.navigationBar container; this activity receives both
        // its button presses and its image-change callback.
        navigationBarFragment = NavigationBarFragment.newInstance("", "", true, true, true, true)
        navigationBarFragment.buttonChangeListener = this
        navigationBarFragment.listener = this
        supportFragmentManager.beginTransaction()
            .add(R.id.navigationBar, navigationBarFragment)
            .commit()
    }

    // One watcher serves both fields; afterTextChanged tells them apart by focus, not by the
    // Editable it receives.
    private fun addTextChangeListener() {
        editnewpassword.addTextChangedListener(this)
        editcurrentpass.addTextChangedListener(this)
    }

    override fun onClick(v: View?) {
        when (v) {
            buttonsetpin -> callsetpin()
        }
    }

    private fun callsetpin() {
        // Re-reading both fields here updates enteredPin and the button's enabled state, so the
        // check below and the PIN sent use the current text.
        enableButton()
        if (setmpinmodelParser == null && buttonsetpin.isEnabled) {
            NimapUIUtlis.loadNimapProgressDialog(this, TAG)
            setmpinmodelParser =
                SetmpinmodelParser(applicationContext)
            setmpinmodelParser?.setListener(this)
            // Any null value read from RegistrationActivityDemo throws at the !! operators, and a
            // customer id that is not numeric throws from toInt.
            setmpinmodelParser?.customerid(
                RegistrationActivityDemo.customeridfor!!.toInt(),
                enteredPin,
                RegistrationActivityDemo.mobileotp!!,
                RegistrationActivityDemo.mobilereferenceCode!!,
                RegistrationActivityDemo.mobileNumber!!
            )
        }
    }

    // A PIN is valid only if PASSWORD_PATTERN matches the whole text and SEQUENCE_PATTERN finds no
    // match anywhere in it; the outcome sets the message under the first field and its border.
    private fun checkPinField() {
        enteredPin = editcurrentpass.text.toString()
        if (AppConstant.PASSWORD_PATTERN.matcher(enteredPin)
                .matches() && !AppConstant.SEQUENCE_PATTERN.matcher(enteredPin).find()
        ) {
            validationmessagepassword.text = ""
            currentpasswordview.background = ContextCompat.getDrawable(
                applicationContext,
                R.drawable.custom_border_rounded_gold
            )
        } else {
            validationmessagepassword.text =
                LanguageUtils.getLanguageString("invalidPattern")
            currentpasswordview.background = ContextCompat.getDrawable(
                applicationContext,
                R.drawable.border_rounded_error
            )
        }
    }

    // The pattern check on the confirm field runs first, then the equality check overwrites the
    // confirm message and both borders, so a mismatch always ends with the mismatch text and red
    // borders.
    private fun checkConfirmField() {
        enteredPin = editcurrentpass.text.toString()
        confirmedPin = editnewpassword.text.toString()

        if (AppConstant.PASSWORD_PATTERN.matcher(confirmedPin)
                .matches() && !AppConstant.SEQUENCE_PATTERN.matcher(confirmedPin).find()
        ) {
            validationconfirmmessage.text = ""
            confimpasswordview.background = ContextCompat.getDrawable(
                applicationContext, R.drawable.custom_border_rounded_gold
            )
        } else {
            validationconfirmmessage.text =
                LanguageUtils.getLanguageString("invalidPattern")
            confimpasswordview.background = ContextCompat.getDrawable(
                applicationContext,
                R.drawable.border_rounded_error
            )
        }

        // Plain string equality, so case and every character must agree; an empty first field only
        // equals an empty confirm field.
        if (!enteredPin.equals(confirmedPin)) {
            validationconfirmmessage.text =
                LanguageUtils.getLanguageString("confirmPasswordDoesntMatch")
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
                applicationContext, R.drawable.custom_border_rounded_gold
            )
            currentpasswordview.background = ContextCompat.getDrawable(
                applicationContext, R.drawable.custom_border_rounded_gold
            )
        }

    }

    // All three conditions must hold: both texts equal, and each passing the same pattern and
    // sequence test. For example, two identical texts that fail PASSWORD_PATTERN still leave the
    // button disabled.
    private fun enableButton() {
        enteredPin = editcurrentpass.text.toString()
        confirmedPin = editnewpassword.text.toString()

        val matchesFirstPassword =
            AppConstant.PASSWORD_PATTERN.matcher(enteredPin)
                .matches() && !AppConstant.SEQUENCE_PATTERN.matcher(enteredPin)
                .find()
        val matchesConfirmPassword =
            AppConstant.PASSWORD_PATTERN.matcher(confirmedPin)
                .matches() && !AppConstant.SEQUENCE_PATTERN.matcher(confirmedPin)
                .find()

        if (enteredPin.equals(confirmedPin) && matchesFirstPassword && matchesConfirmPassword) {
            buttonsetpin.background = ContextCompat
                .getDrawable(applicationContext, R.drawable.round_button_selected_bg)
            buttonsetpin.isEnabled = true
            // Besides toggling isEnabled, the click listener is attached or removed, so a disabled
            // button cannot reach onClick.
            buttonsetpin.setOnClickListener(this)
        } else {
            buttonsetpin.background = ContextCompat
                .getDrawable(applicationContext, R.drawable.round_button_unselected_bg)
            buttonsetpin.isEnabled = false
            buttonsetpin.setOnClickListener(null)
        }

    }

    // Required by TextWatcher; only afterTextChanged does work.
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    // Only the focused field drives validation: editing the first field runs its own check and the
    // button state, while editing the confirm field runs the button state and then the confirm
    // check.
    override fun afterTextChanged(s: Editable?) {
        if (editcurrentpass.hasFocus()) {
            checkPinField()
            enableButton()
        }
        // checkConfirmField runs last so that its mismatch check has the final say on the confirm
        // field's message and on both borders.
        if (editnewpassword.hasFocus()) {
            enableButton()
            checkConfirmField()
        }
    }

    // Hides every navigation element except the left button, which gets the back glyph; each !!
    // throws if that view is absent from the current layout.
    override fun changeMenuButtonImage() {
        navigationBar.let {
            findViewById<TextView>(R.id.leftButton)!!.text = applicationContext.getString(R.string.font_backward_1)
            findViewById<ImageView>(R.id.titleimageViewLogo)!!.visibility = View.GONE
            findViewById<TextView>(R.id.titleTextView)!!.visibility = View.GONE
            findViewById<TextView>(R.id.rightFirstButton)!!.visibility = View.GONE
            findViewById<TextView>(R.id.subtitleTextView)!!.visibility = View.GONE
            findViewById<TextView>(R.id.rightSecondButton)!!.visibility = View.GONE
            findViewById<TextView>(R.id.rightThirdButton)!!.visibility = View.GONE
        }
    }

    // Goes through this activity's onBackPressed override, which only shows a toast, instead of
    // leaving the screen.
    override fun leftButtonPressed() {
        onBackPressed()
    }

    // The right-hand buttons are hidden by changeMenuButtonImage and have no action here.
    override fun rightFirstButtonPressed() {

    }

    override fun rightSecondButtonPressed() {

    }

    override fun rightThirdButtonPressed() {

    }

    // Back navigation is blocked until the password has been set.
    override fun onBackPressed() {
        NimapUtils.showToast(
            "Please set the password",
            applicationContext
        )
    }

    // Clearing the parser first lets the user submit again after an error, whatever the result.
    override fun didReceivedSetMPIN(
        result: Int,
        message: String,
        setmpinmodel: SetmpinModel?
    ) {
        setmpinmodelParser = null
        NimapUIUtlis.unloadProgressDialog()
        when (result) {
            // A result of 200 counts as success; any other code takes the error path below.
            200 -> {
                NimapUtils.showToast(message, applicationContext)
                // The intent extra selects the flow: with it, the login flag is stored and the
                // user goes to AfterLoginActivity; without it, to RegistrationSuccessPin.
                if (intent.hasExtra(applicationContext.resources.getString(R.string.intent_data))) {
                    PreferenceManager.saveBooleanForKey(
                        applicationContext,
                        "login",
                        true
                    )
                    startActivity(
                        Intent(
                            this,
                            AfterLoginActivity::class.java
                        )
                    )
                } else {
                    startActivity(Intent(this, RegistrationSuccessPin::class.java))
                }
                // Finishing removes this screen, so back from the next activity does not return to
                // PIN entry.
                finish()
            }
            else -> {
                // On failure, a non-null msgkey is looked up in LanguageUtils for the toast text;
                // otherwise the raw message from the parser is shown.
                if (setmpinmodel != null) {
                    if (setmpinmodel.msgkey != null) {

                        NimapUtils.showToast(
                            LanguageUtils.getLanguageString(setmpinmodel.msgkey.toString()),
                            this
                        )

                    } else {
                        NimapUtils.showToast(
                            message,
                            this
                        )
                    }

                } else {
                    NimapUtils.showToast(
                        message,
                        this
                    )

                }

            }
        }
    }
}
