/*
 * Runs one KYC check step of a PIN-reset flow: on creation it adds a navigation bar and requests
 * details for the mobile number from the launching intent, showing the returned text. The verify
 * button then posts the typed KYC number with that mobile number. Each request goes through a
 * parser whose listener callback reports the result. The parser field stays non-null while a
 * request is pending and is reset in the callback, so repeated taps cannot start a second post. A
 * successful post passes the intent's reference code, mobile, customer id and OTP on to
 * ForgotSETPIN.
 */
package com.calrenor.muthootandroidapp.forgotpin.controller

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.accountscreen.model.CommonResponse
import com.calrenor.muthootandroidapp.api.controller.NavigationBarFragment
import com.calrenor.muthootandroidapp.api.model.LanguageUtils
import com.calrenor.muthootandroidapp.api.model.NimapUIUtlis
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.api.model.PreferenceManager
import com.calrenor.muthootandroidapp.beforelogin.controller.BeforeLoginActivity
import com.calrenor.muthootandroidapp.forgotpin.model.GetKycVerifyParser
import com.calrenor.muthootandroidapp.forgotpin.model.KycModel
import com.calrenor.muthootandroidapp.forgotpin.model.PostKycParser
import com.calrenor.muthootandroidapp.signInScreen.view.SignInActivity

class EmailKYCVerificationActivity : AppCompatActivity(), NavigationBarFragment.NavigationButtonListener,
    GetKycVerifyParser.AddKycListener, PostKycParser.KycNoListener, View.OnClickListener,NavigationBarFragment.ButtonImageChangeListener {
    private lateinit var navigationBarFragment: NavigationBarFragment
    /**
     * Non-null only while the details request is pending; didReceivedGetDetails sets it back to
     * null.
     */
    private var getKycVerifyParser: GetKycVerifyParser? = null
    /**
     * Non-null only while a KYC post is pending; didReceivedKycNumber clears it so a failed
     * attempt can be retried.
     */
    private var kycParser: PostKycParser? = null
    private var mobile : String? = null
    /**
     * Read from the launching intent and only forwarded to ForgotSETPIN on success; getStringExtra
     * yields null when an extra is absent, and that null is forwarded unchanged.
     */
    private  var customerid: String?=null
    private  var otpdigit: String?=null
    private  var sendreferencecode: String?=null
    private  var kycNo: String?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_email_kycverification)
        loadLayoutViews()
        // Runs after loadLayoutViews has already started the details request, which is safe
        // because nextscreen reads the mobile extra itself.
        getdatafromintent()
    }

    private fun getdatafromintent() {
        otpdigit= intent.getStringExtra(applicationContext.resources.getString(R.string.intent_otp))
        mobile= intent.getStringExtra(applicationContext.resources.getString(R.string.intent_Mobile))
        customerid= intent.getStringExtra(applicationContext.resources.getString(R.string.intent_customerid))
        sendreferencecode= intent.getStringExtra(applicationContext.resources.getString(R.string.intent_referencecode))
    }

    private fun loadLayoutViews(){
        loadNavigationBar()
        findViewById<TextView>(R.id.btnVerify).setOnClickListener(this)
        nextscreen()
    }
    private  fun validation():Boolean
    {
        var mobilenumber= findViewById<EditText>(R.id.editEmailID).text.toString()

        // Accepts exactly four characters after trimming: " 1234 " passes, "12345" or "" shows the
        // toast and blocks the post.
        if(mobilenumber.trim().length!=4)
        {
            NimapUtils.showToast("Please enter kyc id",this)
            return false
        }

        return true
    }
    private fun loadNavigationBar() {
        val titleString = "KYC Verification"
        // Only the title is set here; the remaining flags are passed as they stand to the
        // fragment.
        navigationBarFragment = NavigationBarFragment.newInstance(titleString, "", true, false, false, false)
        navigationBarFragment.setButtonChangeListener(this)
        navigationBarFragment.setListener(this)
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.navigationBar, navigationBarFragment)
        transaction.commit()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after the default back handling, so leaving this screen by back or the left bar
        // button always opens SignInActivity and closes this one.
        startActivity(Intent(this,SignInActivity::class.java))
        finish()
    }

    override fun leftButtonPressed() {
        onBackPressed()
    }

    override fun rightFirstButtonPressed() {

    }

    override fun rightSecondButtonPressed() {

    }

    override fun rightThirdButtonPressed() {

    }

    override fun changeMenuButtonImage() {
        val navigationLayout = findViewById<FrameLayout>(R.id.navigationBar)
        // The !! makes this throw if the bar layout lacks either view.
        navigationLayout.findViewById<TextView>(R.id.leftButton)!!.text = applicationContext.resources.getString(R.string.font_backward_1)
        navigationLayout.findViewById<TextView>(R.id.titleTextView)!!.setTextColor(ContextCompat.getColor(applicationContext, R.color.colorBlue))
    }
    private fun nextscreen()
    {
        // The guard keeps a second details request from starting while one is pending.
        if (getKycVerifyParser==null){
            getKycVerifyParser = GetKycVerifyParser(applicationContext)
            mobile= intent.getStringExtra(applicationContext.resources.getString(R.string.intent_Mobile))
            getKycVerifyParser!!.setListener(this)
            // Throws if the intent carried no mobile extra.
            getKycVerifyParser!!.getDetails(mobile!!)
        }
    }
    private fun postscreen()
    {
        if (kycParser==null){
            kycParser = PostKycParser(applicationContext)
            // Trimmed the same way validation measured it, so the posted value is the four checked
            // characters.
            kycNo= findViewById<EditText>(R.id.editEmailID).text.toString().trim()
            mobile = intent.getStringExtra(applicationContext.getResources().getString(R.string.intent_Mobile))
            kycParser!!.setListener(this)
            kycParser!!.kycnumber(kycNo!!,mobile!!)
        }
    }
    override fun didReceivedGetDetails(responseCode: Int, message: String, getKycModel: KycModel?) {
        NimapUIUtlis.unloadProgressDialog()
        // Cleared before the result is handled, so the instance is dropped even when the screen
        // finishes below.
        getKycVerifyParser = null
        when (responseCode) {
            200 -> if (getKycModel != null) {
                findViewById<TextView>(R.id.textViewDisplayMobile).text= getKycModel.data
            }
            // An unauthorised result clears stored preferences and restarts at
            // BeforeLoginActivity, finishing this screen.
            401 -> {
                NimapUIUtlis.unloadProgressDialog()
                PreferenceManager.clearsharedpreference(applicationContext)
                startActivity(Intent(this,BeforeLoginActivity::class.java))
                finish()
            }
            else -> {
                NimapUIUtlis.unloadProgressDialog()
                NimapUtils.showToast(message, applicationContext)
            }
        }
    }

    override fun didReceivedKycNumber(responseCode: Int, message: String, loginModel: CommonResponse?) {
        kycParser = null
        when (responseCode) {
            200 -> if (loginModel != null) {
                // A message key from the server is looked up through LanguageUtils; without one
                // the raw callback message is shown.
                if(loginModel!!.msgkey != null){
                    NimapUtils.showToast(LanguageUtils.getLanguageString(loginModel.msgkey.toString()),applicationContext)}
                else{
                    NimapUtils.showToast(message,applicationContext)}
                // This activity is not finished, so it stays on the back stack under ForgotSETPIN.
                val intent= Intent(this,ForgotSETPIN::class.java)
                intent.putExtra(applicationContext.resources.getString(R.string.intent_referencecode), sendreferencecode)
                intent.putExtra(applicationContext.resources.getString(R.string.intent_Mobile), mobile)
                intent.putExtra(applicationContext.resources.getString(R.string.intent_customerid), customerid)
                intent.putExtra(applicationContext.resources.getString(R.string.intent_otp), otpdigit)
                startActivity(intent)
            }
            // Unlike the details callback, this path opens SignInActivity without finishing this
            // screen.
            401 -> {
                PreferenceManager.clearsharedpreference(applicationContext)
                startActivity(Intent(this, SignInActivity::class.java))
            }
            else -> {
                // Failure toasts follow the same rule as success: localized key if present,
                // otherwise the plain message.
                if (loginModel != null) {
                    if(loginModel!!.msgkey != null){
                        NimapUtils.showToast(LanguageUtils.getLanguageString(loginModel.msgkey.toString()),applicationContext)}
                    else{
                        NimapUtils.showToast(message,applicationContext)}
                } else {
                    NimapUtils.showToast(message, applicationContext)
                }
            }
        }
    }

    override fun onClick(p0: View?) {
        // The clicked view is matched against the verify button by reference, so clicks from any
        // other view do nothing.
        val sendBtn = findViewById<TextView>(R.id.btnVerify)
        when(p0){
            sendBtn->{
                if(validation())
                {
                    postscreen()
                }
            }
        }

    }
}
