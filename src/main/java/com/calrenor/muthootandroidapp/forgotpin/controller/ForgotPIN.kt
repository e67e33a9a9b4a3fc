/*
 * Collects a mobile number, checks it locally, then asks ForgotPINModelParser to start a PIN reset
 * and routes the user by the result code it returns. onCreate lays out the screen, and a tap on
 * buttonVerify runs validation and then func_nextscreen. The parser answers through
 * didReceivedForgotPIN, which clears the pending request and dismisses the progress dialog. On 200
 * the reference code and customer id go to the shared companion fields and to ForgotPINOTP as
 * extras; 404 opens RegistrationActivityDemo, and other codes only show a toast. Back, from the
 * system or the left bar button, opens SignInActivity.
 */
package com.calrenor.muthootandroidapp.forgotpin.controller

import android.content.Intent
import android.os.Bundle
import android.view.View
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
import com.calrenor.muthootandroidapp.api.view.configBold
import com.calrenor.muthootandroidapp.api.view.configMedium
import com.calrenor.muthootandroidapp.forgotpin.model.ForgotPINModel
import com.calrenor.muthootandroidapp.forgotpin.model.ForgotPINModelParser
import com.calrenor.muthootandroidapp.registerscreen.controller.RegistrationActivityDemo
import com.calrenor.muthootandroidapp.signInScreen.view.SignInActivity
import kotlinx.android.synthetic.main.fragment_forgot_pin.*

class ForgotPIN : AppCompatActivity(),
                    View.OnClickListener,
                    NavigationBarFragment.NavigationButtonListener,
                    ForgotPINModelParser.ForgotPinModelParserListener,
                    NavigationBarFragment.ButtonImageChangeListener {

    // These values live in the companion, so they outlive this activity and are visible to any
    // later instance; referenceCode and customerid are overwritten on each 200 response.
    companion object {
        val TAG = ForgotPIN::class.java.name
        var referenceCode: String? = null
        var customerid: String? = null
        var mobileNumber: String? = null
        var mobileotp: String? = null
    }

    // Assigned in loadNavigationBar during onCreate; reading it earlier throws
    // UninitializedPropertyAccessException.
    private lateinit var navigationBarFragment: NavigationBarFragment
    private var forgotPINModel: ForgotPINModel? = null
    // Non-null exactly while a request is in flight: func_nextscreen sets it and
    // didReceivedForgotPIN resets it, so the null check blocks a second request.
    private var parser: ForgotPINModelParser? = null

    // setContentView must run before loadLayoutViews, because the synthetic view properties are
    // looked up in this content layout.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_forgot_pin)
        loadLayoutViews()
    }

    private fun initialize_lang() {
        findViewById<TextView>(R.id.textVerifyEmail).text = LanguageUtils.getLanguageString("forgotPin")
        findViewById<TextView>(R.id.tvLabelEmailId).text =
            LanguageUtils.getLanguageString("enterMobileNumber")
        findViewById<TextView>(R.id.buttonVerify).text = LanguageUtils.getLanguageString("sendOTP")
    }

    // initialize_lang runs last, so its localized text replaces the resource string set on
    // textVerifyEmail just above.
    private fun loadLayoutViews() {
        configBold(textVerifyEmail)
        configBold(tvLabelEmailId)
        configMedium(editEmailID)
        configMedium(textValidation)
        configBold(buttonVerify)
        textVerifyEmail.text = applicationContext.resources.getString(R.string.label_forgotpin)

        loadClicklistener()
        loadNavigationBar()
        initialize_lang()
    }

    // This activity is registered as both listener types before the fragment is committed into
    // R.id.navigationBar.
    private fun loadNavigationBar() {
        navigationBarFragment = NavigationBarFragment.newInstance("", "", true, true, true, true)
        navigationBarFragment.setButtonChangeListener(this)
        navigationBarFragment.setListener(this)
        supportFragmentManager.beginTransaction().add(R.id.navigationBar,
            navigationBarFragment
        ).commit()
    }

    // An empty field gets the error border and message. Otherwise the text must be exactly 10
    // characters and fully match MOBILE_PATTERN, e.g. "98765" has length 5 and fails. The border
    // is first reset to gold and replaced by the error border only on failure.
    private fun validation(): Boolean {

        var validFlag = true

        if (editEmailID.text.isNullOrEmpty()) {
            emailIDView.background =
                ContextCompat.getDrawable(applicationContext, R.drawable.border_rounded_error)
            textValidation.visibility = View.VISIBLE
            textValidation.text = applicationContext.resources.getString(R.string.error_empty_mobile)
            textValidation.text = LanguageUtils.getLanguageString("enterMobileNumber")
            validFlag = false
        } else if (editEmailID.text.isNotEmpty()) {

            // Matcher.matches requires the whole text to fit the pattern, not just a substring.
            val matcher = AppConstant.MOBILE_PATTERN.matcher(editEmailID.text.toString())
            emailIDView.background =
                ContextCompat.getDrawable(this, R.drawable.custom_border_rounded_gold)

            if (!(editEmailID.text.length == 10 && matcher.matches())) {
                textValidation.visibility = View.VISIBLE
                textValidation.text = LanguageUtils.getLanguageString("mobileNumbershouldbein10digitsonly")
               emailIDView.background = ContextCompat.getDrawable(this, R.drawable.border_rounded_error)

                validFlag = false
            } else {
                // INVISIBLE rather than GONE keeps the message's layout space, so the form does
                // not shift.
                textValidation.visibility = View.INVISIBLE
            }

        } else {
            emailIDView.background =
                ContextCompat.getDrawable(applicationContext, R.drawable.custom_border_rounded_gold)
            textValidation.visibility = View.GONE
        }
        return validFlag
    }

    private fun loadClicklistener() {

        buttonVerify.setOnClickListener(this)
    }

    // Runs only when no request is pending, so repeated taps send one request. The dialog shown
    // here is dismissed in didReceivedForgotPIN. The number is sent with surrounding whitespace
    // trimmed.
    private fun func_nextscreen() {

        if (parser == null) {
            NimapUIUtlis.loadNimapProgressDialog(this, TAG)
            parser = ForgotPINModelParser(applicationContext)
            parser?.setListener(this)
            parser?.forgotpin(editEmailID.text.trim().toString())
        }

    }

    // Views are compared by reference; taps on any view other than buttonVerify are ignored.
    override fun onClick(view: View?) {
        when (view) {
            buttonVerify -> {
                if (validation()) {
                    func_nextscreen()
                }
            }
        }
    }

    // Called by the navigation bar fragment to restyle its header: the left button gets the back
    // glyph from a font string resource, and the title, logo, subtitle and all three right buttons
    // are hidden.
    override fun changeMenuButtonImage() {
        findViewById<TextView>(R.id.leftButton).text = applicationContext.resources.getString(R.string.font_backward_1)
        findViewById<TextView>(R.id.titleTextView).visibility = View.GONE
        findViewById<ImageView>(R.id.titleimageViewLogo).visibility = View.GONE
        findViewById<TextView>(R.id.rightSecondButton).visibility = View.GONE
        findViewById<TextView>(R.id.rightFirstButton).visibility = View.GONE
        findViewById<TextView>(R.id.rightThirdButton).visibility = View.GONE
        findViewById<TextView>(R.id.subtitleTextView).visibility = View.GONE
    }

    // Routed through onBackPressed, so the bar button and the system back both end on
    // SignInActivity.
    override fun leftButtonPressed() {
        onBackPressed()
    }

    override fun rightFirstButtonPressed() {

    }

    override fun rightSecondButtonPressed() {
    }

    override fun rightThirdButtonPressed() {
    }

    // super.onBackPressed finishes this activity, then SignInActivity is started explicitly
    // instead of relying on the back stack.
    override fun onBackPressed() {
        super.onBackPressed()
        val intent = Intent(this, SignInActivity::class.java)
        startActivity(intent)
        finish()
    }

    // parser is cleared first, so the user can retry after any result code, including errors.
    override fun didReceivedForgotPIN(
        resultcode: Int,
        message: String,
        forgotpin: ForgotPINModel?
    ) {
        parser = null
        NimapUIUtlis.unloadProgressDialog()
        when (resultcode) {
            200 -> {
                if (resultcode == 200) {
                    if (forgotpin != null) {
                        forgotPINModel = forgotpin
                        // A non-null msgkey is treated as a LanguageUtils key; otherwise the
                        // model's own message is shown.
                        if (forgotpin.msgkey != null) {
                            NimapUtils.showToast(
                                LanguageUtils.getLanguageString(forgotpin.msgkey.toString()),
                                applicationContext
                            )
                        } else {
                            NimapUtils.showToast(forgotpin.message, applicationContext)
                        }

                        // The same values go into extras whose keys come from string resources,
                        // and ForgotPINOTP must read them with those same keys. The mobile extra
                        // is the trimmed field text.
                        referenceCode = forgotpin.referencecode
                        customerid = forgotpin.customerID
                        val intent = Intent(this, ForgotPINOTP::class.java)
                        intent.putExtra(
                            applicationContext.resources.getString(R.string.intent_referencecode),
                            referenceCode
                        )
                        intent.putExtra(
                            applicationContext.resources.getString(R.string.intent_customerid),
                            customerid
                        )
                        intent.putExtra(
                            applicationContext.resources.getString(R.string.intent_Mobile),
                            editEmailID.text.trim().toString()
                        )
                        startActivity(intent)
                    }
                }

            }
            // The server message is toasted and registration opens, but this activity is not
            // finished and stays on the back stack.
            404 -> {
                if (forgotpin != null) {
                    if (forgotpin.msgkey != null) {
                        NimapUtils.showToast(message,this)
                        NimapUtils.show(TAG,"1")
                    } else {
                        NimapUtils.showToast(message,this)
                        NimapUtils.show(TAG,"2")
                    }
                } else {
                    NimapUtils.showToast(message,this)
                    NimapUtils.show(TAG,"3")
                }
                val intent = Intent(this, RegistrationActivityDemo::class.java)
                startActivity(intent)
            }
            else -> {

                // For any other code the user stays on this screen with only a toast, localized
                // when msgkey is present.
                if (forgotpin != null) {
                    if (forgotpin.msgkey != null) {
                        NimapUtils.showToast(LanguageUtils.getLanguageString(forgotpin.msgkey.toString()),applicationContext)
                    } else {
                        NimapUtils.showToast(message,this)
                    }
                } else {
                    NimapUtils.showToast(message,this)
                }
            }
        }
    }
}
