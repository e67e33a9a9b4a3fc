/*
 * Collects an email address, checks it, and asks the server to send an email OTP before moving to
 * the OTP-entry screen. onCreate inflates the layout, styles and localizes its views, wires the
 * Verify button and adds a NavigationBarFragment whose callbacks come back to this activity. A
 * Verify tap runs Validate, then callsendotpemail shows a progress dialog and starts a
 * SendEmailOTPParser request. The parser answers through didReceivedEmailOTP, which clears the
 * parser and then either stores the reference code and opens RegistrationVerifyEmailOTP or shows a
 * toast. Back navigation leads to SignInActivity.
 */
package com.calrenor.muthootandroidapp.registerscreen.controller

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Patterns
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.api.controller.NavigationBarFragment
import com.calrenor.muthootandroidapp.api.model.LanguageUtils
import com.calrenor.muthootandroidapp.api.model.NimapUIUtlis
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.api.view.configBold
import com.calrenor.muthootandroidapp.api.view.config
import com.calrenor.muthootandroidapp.api.view.configMedium
import com.calrenor.muthootandroidapp.registerscreen.model.MobileSignupModel
import com.calrenor.muthootandroidapp.registerscreen.model.SendEmailOTPParser
import com.calrenor.muthootandroidapp.signInScreen.view.SignInActivity

class RegistrationVerifyEmail : AppCompatActivity(),View.OnClickListener,NavigationBarFragment.NavigationButtonListener,SendEmailOTPParser.SendEmailOTPModelListener, NavigationBarFragment.ButtonImageChangeListener {

    /**
     * Non-null only while a request is in flight, so repeated Verify taps send a single request.
     * didReceivedEmailOTP resets it to null.
     */
    private var sendEmailOTPParser: SendEmailOTPParser? = null
    private lateinit var navigationBarFragment: NavigationBarFragment

    companion object{
        /**
         * Holds the reference code from the last successful response. As a companion var it stays
         * set after this activity finishes.
         */
        var referencodeemail: String? = null
        /**
         * Passed as the tag when loading the progress dialog.
         */
        val TAG = RegistrationVerifyEmail::class.java.name
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate( savedInstanceState )
        setContentView( R.layout.fragment_verifyemail )
        loadLayoutViews()
    }

    /**
     * Styling runs first. initialize_lang then replaces the text of three of these views with
     * localized strings.
     */
    private fun loadLayoutViews() {
        findViewById<TextView>(R.id.textVerifyEmail).configBold()
        findViewById<TextView>(R.id.tvLabelEmailId).config()
        findViewById<EditText>(R.id.editEmailID).configBold()
        findViewById<TextView>(R.id.buttonVerify).configBold()
        findViewById<TextView>(R.id.textValidation).configMedium()
        loadClicklistener()
        loadNavigationBar()
        initialize_lang()
    }

    private fun initialize_lang() {
        findViewById<TextView>(R.id.textVerifyEmail).text = LanguageUtils.getLanguageString("verifyEmailID")
        findViewById<TextView>(R.id.tvLabelEmailId).text = LanguageUtils.getLanguageString("enterEmailID")
        findViewById<TextView>(R.id.buttonVerify).text = LanguageUtils.getLanguageString("verify")
    }

    private fun loadNavigationBar() {
        navigationBarFragment = NavigationBarFragment.newInstance( "","",true, true, true, true)
        // Registers this activity for both callback interfaces, so the bar's button presses and
        // image changes reach leftButtonPressed and changeMenuButtonImage.
        navigationBarFragment.setButtonChangeListener( this )
        navigationBarFragment.setListener( this )
        //Load Fragment
        var fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.add(R.id.navigationBar, navigationBarFragment )
        fragmentTransaction.commit()
    }

    private fun loadClicklistener() {
        findViewById<TextView>(R.id.buttonVerify).setOnClickListener( this )
    }

    override fun onClick(view: View?) {
        // The clicked view is compared with the Verify button by equality. Any other view falls
        // through with no action.
        when(view){
            findViewById<TextView>(R.id.buttonVerify) ->{
                if(Validate()){
                    //NOTE: Call sendotpemail api for verify.
                    callsendotpemail()
                }
            }
        }
    }

    private fun callsendotpemail() {
        // Clears any error border and message left by a failed validation before the request
        // starts.
        findViewById<LinearLayout>(R.id.emailIDView).setBackground(ContextCompat.getDrawable(this, R.drawable.custom_border_rounded_gold));
        findViewById<TextView>(R.id.textValidation).visibility = View.INVISIBLE
        // Skips sending while an earlier request has not yet reported back.
        if (sendEmailOTPParser == null) {
            NimapUIUtlis.loadNimapProgressDialog( this, TAG )
            sendEmailOTPParser = SendEmailOTPParser(applicationContext!!)
            sendEmailOTPParser?.setListener(this)
            sendEmailOTPParser?.sendotpemail( findViewById<EditText>(R.id.editEmailID).text.toString())
        }
    }

    fun isEmail(editText: EditText): Boolean {
        val email : CharSequence = editText.text.toString()
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    private fun Validate(): Boolean {
        var isValidate = false
        // An empty field shows the "enterEmailID" message with the error border and leaves the
        // result false.
        if( findViewById<EditText>(R.id.editEmailID).text == null || findViewById<EditText>(R.id.editEmailID).text.length == 0) {
            findViewById<TextView>(R.id.textValidation).setVisibility(View.VISIBLE);
            findViewById<LinearLayout>(R.id.emailIDView).setBackground( ContextCompat.getDrawable(this, R.drawable.border_rounded_error) );
            findViewById<TextView>(R.id.textValidation).setText(LanguageUtils.getLanguageString("enterEmailID"));
        }
        else if( findViewById<EditText>(R.id.editEmailID).text.length > 0){
            // Non-empty text that fails isEmail shows the "invalidEmailID" message instead, and
            // the result stays false.
            if( isEmail(findViewById<EditText>(R.id.editEmailID)) ){
                isValidate = true
            }
            else{
                findViewById<LinearLayout>(R.id.emailIDView).setBackground( ContextCompat.getDrawable(this, R.drawable.border_rounded_error) );
                findViewById<TextView>(R.id.textValidation).visibility = View.VISIBLE;
                findViewById<TextView>(R.id.textValidation).setText(LanguageUtils.getLanguageString("invalidEmailID"));
            }
        }
        else{
            findViewById<LinearLayout>(R.id.emailIDView).setBackground(ContextCompat.getDrawable(this, R.drawable.custom_border_rounded_gold));
            findViewById<TextView>(R.id.textValidation).visibility = View.INVISIBLE
            isValidate = true
        }
        return isValidate
    }


    /**
     * Called by the navigation bar. It puts the backward glyph on the left button and hides the
     * logo, title, subtitle and all three right buttons, leaving only a back control.
     */
    override fun changeMenuButtonImage() {
        findViewById<FrameLayout>(R.id.navigationBar).apply {
            this@RegistrationVerifyEmail.findViewById<TextView>(R.id.leftButton).apply {
                text = applicationContext.getString(R.string.font_backward_1)
            }
            this@RegistrationVerifyEmail.findViewById<ImageView>(R.id.titleimageViewLogo).apply {
                visibility = View.GONE
            }
            this@RegistrationVerifyEmail.findViewById<TextView>(R.id.titleTextView).apply {
                visibility = View.GONE
            }
            this@RegistrationVerifyEmail.findViewById<TextView>(R.id.rightFirstButton).apply {
                visibility = View.GONE
            }
            this@RegistrationVerifyEmail.findViewById<TextView>(R.id.subtitleTextView).apply {
                visibility = View.GONE
            }
            this@RegistrationVerifyEmail.findViewById<TextView>(R.id.rightSecondButton).apply {
                visibility = View.GONE
            }
            this@RegistrationVerifyEmail.findViewById<TextView>(R.id.rightThirdButton).apply {
                visibility = View.GONE
            }
        }
    }

    /**
     * The bar's left button behaves like the system back key.
     */
    override fun leftButtonPressed() {
        onBackPressed()
    }

    override fun rightFirstButtonPressed() {

    }

    override fun rightSecondButtonPressed() {

    }

    override fun rightThirdButtonPressed() {

    }

    /**
     * After the default back handling, explicitly starts SignInActivity and finishes this screen,
     * so going back from here lands on sign-in.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        val i = Intent(this, SignInActivity::class.java)
        startActivity(i)
        finish()
    }

    /**
     * Hides the progress dialog and clears the parser before anything else, so Verify can send
     * again whatever the outcome.
     */
    override fun didReceivedEmailOTP(responseCode: Int, errorMessage: String, mSignupProfileModel: MobileSignupModel?) {
        NimapUIUtlis.unloadProgressDialog()
        sendEmailOTPParser = null
        if (responseCode == 200) {
            // A 200 response with a null model does nothing beyond hiding the dialog and clearing
            // the parser.
            if (mSignupProfileModel != null) {
                referencodeemail = mSignupProfileModel.referencecode
                val intent = Intent(this, RegistrationVerifyEmailOTP::class.java)
                // Two extras go to the OTP screen under keys from string resources: the value
                // NimapUtils.getEmailDomain derives from the trimmed input, and the trimmed
                // address itself.
                intent.putExtra(applicationContext.resources.getString(R.string.intent_Email), NimapUtils.getEmailDomain(findViewById<EditText>(R.id.editEmailID).text.toString().trim() ))
                intent.putExtra(applicationContext.resources.getString(R.string.intent_EmailOriginal), findViewById<EditText>(R.id.editEmailID).text.toString().trim())
                startActivity(intent)
            }
        }
        else {
            // The error toast prefers a localized string looked up by the model's msgkey. Without
            // a model or a key, it shows the raw errorMessage.
            if (mSignupProfileModel != null) {
                if (mSignupProfileModel.msgkey != null) {
                    NimapUtils.showToast(LanguageUtils.getLanguageString(mSignupProfileModel.msgkey.toString()),
                        this@RegistrationVerifyEmail)
                }
                else NimapUtils.showToast(errorMessage, this@RegistrationVerifyEmail)
            }
            else NimapUtils.showToast(errorMessage, this@RegistrationVerifyEmail)
        }
    }
}
