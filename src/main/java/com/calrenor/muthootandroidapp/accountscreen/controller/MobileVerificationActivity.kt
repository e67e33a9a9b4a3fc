/*
 * Screen where a signed-in user enters a new mobile number and asks the server to send an OTP to
 * it. onCreate adds the navigation bar fragment, styles the views and wires the send button. The
 * button checks the trimmed input against AppConstant.MOBILE_PATTERN and starts
 * UpdateMobileSendOTPParser. A 200 reply opens MobileVerificationOTPActivity with the returned
 * reference code and the number. The bar's popup menu links to info pages and runs a two-step log
 * out: delete the cart, then log out. Each request's parser field is non-null while it is in
 * flight and is cleared in its callback, and a 401 from any of them clears preferences and returns
 * to BeforeLoginActivity.
 */
package com.calrenor.muthootandroidapp.accountscreen.controller

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.accountscreen.model.UpdateEmailSendOTPModel
import com.calrenor.muthootandroidapp.accountscreen.model.UpdateMobileSendOTPParser
import com.calrenor.muthootandroidapp.afterlogin.controller.AfterLoginActivity
import com.calrenor.muthootandroidapp.afterlogin.controller.MyBaseActivity
import com.calrenor.muthootandroidapp.afterlogin.model.DeleteCartItemParser
import com.calrenor.muthootandroidapp.afterlogin.model.LogOutModel
import com.calrenor.muthootandroidapp.afterlogin.model.LogoutParser
import com.calrenor.muthootandroidapp.afterlogin.model.TrusteeCertificateModel
import com.calrenor.muthootandroidapp.afterlogin.model.TrusteeCertificateParser
import com.calrenor.muthootandroidapp.api.controller.NavigationBarFragment
import com.calrenor.muthootandroidapp.api.controller.PDFViewerFragment
import com.calrenor.muthootandroidapp.api.model.AppConstant
import com.calrenor.muthootandroidapp.api.model.LanguageUtils
import com.calrenor.muthootandroidapp.api.model.NimapUIUtlis
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.api.model.PreferenceManager
import com.calrenor.muthootandroidapp.api.view.configBold
import com.calrenor.muthootandroidapp.api.view.config
import com.calrenor.muthootandroidapp.api.view.configAugmontFontIcon
import com.calrenor.muthootandroidapp.beforelogin.controller.BeforeLoginActivity
import com.calrenor.muthootandroidapp.coins_jwellery.controller.ViewCartActivity
import com.calrenor.muthootandroidapp.helpsection.controller.ContactActivity
import com.calrenor.muthootandroidapp.helpsection.controller.PolicyActivity
import com.calrenor.muthootandroidapp.signInScreen.view.SignInActivity
import com.calrenor.muthootandroidapp.sip.controller.SIPActivity
import kotlinx.android.synthetic.main.activity_mobile_verification.*

class MobileVerificationActivity : MyBaseActivity(),NavigationBarFragment.NavigationButtonListener,NavigationBarFragment.ButtonImageChangeListener,
    View.OnClickListener,TrusteeCertificateParser.TrusteeCertificateListner, UpdateMobileSendOTPParser.UpdateMobileSendOTPParseListener,
    PopupMenu.OnMenuItemClickListener, LogoutParser.LogoutListener,
    DeleteCartItemParser.DeleteCartItemPListener {
    // Non-null only while an OTP request is in flight. callMobileOTPParser skips when it is set,
    // and didReceivedUpdateMobileSendOTPParser resets it, so repeated taps send one request.
    private var parser: UpdateMobileSendOTPParser? = null
    // Same in-flight guard for the trustee certificate request, reset in
    // didRecievetrusteecertificatelistener.
    private var trusteeCertificateParser: TrusteeCertificateParser? = null
    // In-flight guard for the logout request, reset in didReceivedLogout.
    private var logoutParser: LogoutParser? = null
    // In-flight guard for the cart deletion that starts log out, reset in
    // didReceivedDeleteCartItemP.
    private var deleteCartItemParser: DeleteCartItemParser? = null
    // Assigned in loadNavigationBar during onCreate, before any listener callback can use it.
    private lateinit var navigationBarFragment : NavigationBarFragment

    companion object {
        /**
         * Used as the tag for the progress dialog shown while the OTP request runs.
         */
        var TAG: String = MobileVerificationActivity::class.java.name
    }
    // setContentView has to run first, because the fragment is added into R.id.navigationBar from
    // this layout and the later steps reach views through the synthetic layout properties.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mobile_verification)
        loadNavigationBar()
        loadVariable()
        loadclicklistener()
        initialize_lang()
    }
    // Only the send button goes through onClick. Taps on the navigation bar come back through the
    // NavigationButtonListener methods instead.
    private fun loadclicklistener() {
        btnsendotp.setOnClickListener(this)
    }
    // The heading text is looked up by key, so it follows the language LanguageUtils currently
    // holds.
    private fun initialize_lang() {
        txtlabelupdatemobile.text = LanguageUtils.getLanguageString("mobileUpdate")
    }
    private fun loadVariable() {
        tvLabelMobileNo.config()
        editMobileNumber.configBold()
        txtlabelupdatemobile.configBold()
        btnsendotp.configBold()
    }
    private fun loadNavigationBar() {
        //setup navigation bar fragment
        this.navigationBarFragment = NavigationBarFragment.newInstance("","",true,false ,false,false)
        // Both listeners are registered before the transaction is committed, so they are in place
        // once the fragment attaches and starts calling back.
        navigationBarFragment.setButtonChangeListener(this)
        navigationBarFragment.setListener(this)
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.add(R.id.navigationBar,navigationBarFragment)
        transaction.commit()
    }
    // Called back by the navigation bar fragment to restyle its own views. The views are looked up
    // inside the R.id.navigationBar container, so this only works once the fragment's view exists.
    // It shows a back arrow on the left, a cart icon second and a more icon third, and hides the
    // first right button and the subtitle.
    override fun changeMenuButtonImage() {
        val rl = findViewById<FrameLayout>(R.id.navigationBar)
        val titleTextView = rl.findViewById<TextView>(R.id.titleTextView)
        titleTextView.setTextColor(ContextCompat.getColor(applicationContext, R.color.colorBlue))

        val rightThirdButton = rl.findViewById<TextView>(R.id.rightThirdButton)
        rightThirdButton.configAugmontFontIcon()
        rightThirdButton.text = applicationContext.resources.getString(R.string.font_more)
        rightThirdButton.setTextColor(ContextCompat.getColor(applicationContext, R.color.colorBlue))
        rightThirdButton.setTextColor(ContextCompat.getColor(applicationContext, R.color.colorBlue))

        val rightSecondButton = rl.findViewById<TextView>(R.id.rightSecondButton)
        rightSecondButton.configAugmontFontIcon()
        rightSecondButton.text = applicationContext.resources.getString(R.string.font_carticon)
        rightSecondButton.setTextColor(ContextCompat.getColor(applicationContext, R.color.colorBlue))

        val leftSideButton = rl.findViewById<TextView>(R.id.leftButton)
        leftSideButton.text = applicationContext.getString(R.string.font_backward_1)

        leftSideButton.setTextColor(ContextCompat.getColor(applicationContext, R.color.colorBlue))
        leftSideButton.visibility = View.VISIBLE

        val fisrtRightItem = rl.findViewById<TextView>(R.id.rightFirstButton)
        fisrtRightItem.visibility = View.GONE
        val titleText = rl.findViewById<TextView>(R.id.subtitleTextView)
        titleText.visibility = View.GONE
        val imageViewLogo = rl.findViewById<ImageView>(R.id.titleimageViewLogo)
        // Tapping the logo goes to AfterLoginActivity when the "login" preference is true, and to
        // BeforeLoginActivity when it is false or missing. Either way this screen is finished.
        imageViewLogo.setOnClickListener {
            if (PreferenceManager.getBooleanForKey(applicationContext, "login",false))
            {
                val intent = Intent(this, AfterLoginActivity::class.java)
                startActivity(intent)
            }
            else
            {
                val intent = Intent(this, BeforeLoginActivity::class.java)
                startActivity(intent)
            }
            finish()
        }
    }

    // Back does not pop the stack. It starts ViewAccountActivity and finishes this screen, so the
    // account screen is built fresh.
    override fun onBackPressed() {
        val intent = Intent(this, ViewAccountActivity::class.java)
        startActivity(intent)
        finish()
    }

    // Left empty because changeMenuButtonImage hides the first right button.
    override fun rightFirstButtonPressed() {

    }

    override fun leftButtonPressed() {
        onBackPressed()
    }

    // The cart opens without finishing this screen, so back from the cart returns here.
    override fun rightSecondButtonPressed() {
        val intent =  Intent(this, ViewCartActivity::class.java)
        startActivity(intent)
    }

    // The popup is anchored to the more button. Log in is hidden and log out shown, since this
    // screen is only reached while signed in. Every title is set from a LanguageUtils key so the
    // menu follows the chosen language instead of the static menu resource text.
    override fun rightThirdButtonPressed() {
        val wrapper = ContextThemeWrapper(this, R.style.BasePopupMenu)
        val popup = PopupMenu(wrapper, findViewById<TextView>(R.id.rightThirdButton))
        popup.setOnMenuItemClickListener(this)
        popup.inflate(R.menu.popup_menu)
        popup.menu.findItem(R.id.log_in).isVisible = false
        popup.menu.findItem(R.id.log_out).isVisible = true
        popup.menu.findItem(R.id.log_in).title = LanguageUtils.getLanguageString("login")
        popup.menu.findItem(R.id.terms_condition).title = LanguageUtils.getLanguageString("termsNConditions")
        popup.menu.findItem(R.id.contact_us).title = LanguageUtils.getLanguageString("contactUs")
        popup.menu.findItem(R.id.id_faqs).title = LanguageUtils.getLanguageString("faq")
        popup.menu.findItem(R.id.privacy_policy).title = LanguageUtils.getLanguageString("privacyPolicy")
        popup.menu.findItem(R.id.about_us).title = LanguageUtils.getLanguageString("aboutUsF")
        popup.menu.findItem(R.id.certificate).title = LanguageUtils.getLanguageString("trusteeCertificate")
        popup.menu.findItem(R.id.log_out).title = LanguageUtils.getLanguageString("logOut")
        popup.menu.findItem(R.id.log_in).title = LanguageUtils.getLanguageString("logIn")
        popup.menu.findItem(R.id.language).title = LanguageUtils.getLanguageString("language")
        popup.menu.findItem(R.id.sip).title = LanguageUtils.getLanguageString("monthlyPlan")
        popup.menu.findItem(R.id.sip_benefit).title = LanguageUtils.getLanguageString("benefits")
        popup.show()
    }

    // The same trimmed text is validated and sent. Empty input and input that fails the pattern
    // both get the same toast, and no request is made.
    override fun onClick(v: View) {
        if (v.id==btnsendotp.id){
            if(validation(editMobileNumber.text.toString().trim()))
            {
                callMobileOTPParser(editMobileNumber.text.toString().trim())
            }
            else{
                NimapUtils.showToast("Please Enter Mobile Number",applicationContext)
            }

        }
    }
    // Does nothing while an earlier OTP request is pending. The progress dialog shown here is
    // dismissed in didReceivedUpdateMobileSendOTPParser.
    private fun callMobileOTPParser(mobileNumber: String) {
        if (parser == null) {
            NimapUIUtlis.loadNimapProgressDialog(this, TAG)
            parser = UpdateMobileSendOTPParser(applicationContext)
            parser?.setListener(this)
            parser?.sendotp(mobileNumber)
        }
    }

    // matches() requires the whole string to fit MOBILE_PATTERN, not just a part of it. Callers
    // trim first, so leading or trailing spaces do not cause a rejection.
    private fun validation(mobileNumber: String): Boolean {
        var status=false
        if (AppConstant.MOBILE_PATTERN.matcher(mobileNumber).matches()) {
            status=true
        } else {
            status=false
        }
        return status
    }
    // Shows the PDF viewer as a dialog fragment without a title bar, on top of this screen.
    private fun loadPDFFragment(fileURL : String, fileName : String) {
        // Create and show the dialog.
        val newFragment = PDFViewerFragment.newInstance(fileURL,fileName)
        newFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ImageDialog)
        newFragment.show(supportFragmentManager, EmailVerificationOTPActivity.TAG)
    }
    // Runs from the certificate menu item. While a request is pending, further taps are ignored,
    // and the dialog shown here is dismissed in the callback.
    private fun calltrusteecertificate() {
        if (trusteeCertificateParser == null) {
            NimapUIUtlis.loadNimapProgressDialog(this, EmailVerificationOTPActivity.TAG)
            trusteeCertificateParser = TrusteeCertificateParser(this)
            trusteeCertificateParser!!.setListner(this)
            trusteeCertificateParser!!.gettrusteeurl()
        }
    }

    // The guard is cleared and the dialog dismissed before branching, so every outcome allows a
    // new request. On 200 the model's data path is appended to a fixed base address and shown as a
    // PDF. A 200 with no model does nothing more. Any other code except 401 shows the server
    // message.
    override fun didRecievetrusteecertificatelistener(
        responseCode: Int,
        message: String,
        getTrusteeCeretificate: TrusteeCertificateModel?
    ) {
        NimapUIUtlis.unloadProgressDialog()
        trusteeCertificateParser = null
        when (responseCode) {
            200 -> if (getTrusteeCeretificate!= null) {
                loadPDFFragment( "https://portal.example" + getTrusteeCeretificate.data, "certificate")
            }
            401 -> {
                NimapUIUtlis.unloadProgressDialog()

                // A 401 means the session is no longer accepted, so stored preferences are wiped
                // before going back to the pre-login screen.
                PreferenceManager.clearsharedpreference(applicationContext)
                val intent = Intent(this, BeforeLoginActivity::class.java)
                startActivity(intent)
                finish()
            }
            else -> NimapUtils.showToast(message,applicationContext)
        }
    }

    // Returns true for each handled item id and false otherwise, which tells PopupMenu whether the
    // click was used. The log in and SIP items finish this screen, while the info pages keep it on
    // the stack so back returns here.
    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.log_in -> {
                val intent = Intent(this, SignInActivity::class.java)
                startActivity(intent)
                finish()
                return true
            }
            R.id.about_us -> {
                val intent = Intent(this, PolicyActivity::class.java)
                intent.putExtra(applicationContext.resources.getString(R.string.str_type),applicationContext.resources.getString(R.string.str_aboutus))

                startActivity(intent)

                return true
            }
            R.id.contact_us -> {
                val intent = Intent(this, ContactActivity::class.java)
                startActivity(intent)
                return true
            }
            R.id.certificate -> {
                calltrusteecertificate()

                return true
            }
            R.id.id_faqs -> {
                val intent = Intent(this, PolicyActivity::class.java)
                intent.putExtra(applicationContext.resources.getString(R.string.str_type),applicationContext.resources.getString(R.string.str_key_faq))

                startActivity(intent)
                return true
            }
            R.id.privacy_policy -> {
                val intent = Intent(this, PolicyActivity::class.java)
                intent.putExtra(applicationContext.resources.getString(R.string.str_type),applicationContext.resources.getString(R.string.str_privacypolicy))

                startActivity(intent)
                return true
            }
            R.id.terms_condition -> {
                val intent = Intent(this, PolicyActivity::class.java)
                intent.putExtra(applicationContext.resources.getString(R.string.str_type),applicationContext.resources.getString(R.string.str_terms_conditions))
                startActivity(intent)
                return true
            }

            R.id.sip -> {
                val intent = Intent(this, SIPActivity::class.java)
                startActivity(intent)
                finish()
                return true
            }
            R.id.sip_benefit -> {
                val intent = Intent(this, PolicyActivity::class.java)
                intent.putExtra(applicationContext.resources.getString(R.string.str_type),applicationContext.resources.getString(R.string.str_sip_benefits))
                startActivity(intent)
                return true
            }
            // Log out first deletes the cart on the server. The actual logout only runs from
            // didReceivedDeleteCartItemP after that call returns 200.
            R.id.log_out -> {
                deleteCartItems()
                return true
            }
        }
        return false
    }
    // Shows no progress dialog of its own. The dialog opened in deleteCartItems is still up
    // because the 200 branch of didReceivedDeleteCartItemP leaves it, and didReceivedLogout
    // dismisses it.
    private fun logout()
    {
        if (logoutParser==null)
        {
            logoutParser= LogoutParser(this)
            logoutParser!!.setListener(this)
            logoutParser!!.logoutMethod()
        }
    }
    // On 200 the toast uses the localized text for msgkey when the model has one, and the server's
    // updatedMess otherwise. Preferences are then cleared and the user is sent to SignInActivity.
    // For codes other than 200 and 401, only the result text is shown and the user stays signed in
    // on this screen.
    override fun didReceivedLogout(resultCode: Int, result: String, updatedMess: String, logOutModel: LogOutModel?) {
        logoutParser = null
        NimapUIUtlis.unloadProgressDialog()
        when (resultCode) {
            200 -> {
                if (logOutModel!=null) {
                    if (logOutModel.msgkey !=null){
                        NimapUtils.showToast(LanguageUtils.getLanguageString(logOutModel.msgkey.toString()),applicationContext)
                    }else{
                        NimapUtils.showToast(updatedMess,this)
                    }
                }
                else {
                    NimapUtils.showToast(updatedMess, this)
                }
                PreferenceManager.clearsharedpreference(applicationContext)
                val intent= Intent(this, SignInActivity::class.java)
                startActivity(intent)
                finish()
            }
            401 -> {
                PreferenceManager.clearsharedpreference(applicationContext)
                val intent = Intent(this, BeforeLoginActivity::class.java)
                startActivity(intent)
                finish()
            }
            else -> {
                NimapUtils.showToast(result,this)
            }
        }
    }
    // First step of log out. It opens the progress dialog that stays up through the following
    // logout request.
    private fun deleteCartItems() {
        if (deleteCartItemParser == null) {
            NimapUIUtlis.loadNimapProgressDialog(this, EmailVerificationActivity.TAG)
            deleteCartItemParser = DeleteCartItemParser(this)
            deleteCartItemParser!!.setListener(this)
            deleteCartItemParser!!.DeleteCartItem()
        }
    }

    // On 200 the dialog is left showing and logout() continues the chain. On 401 the dialog is
    // closed and the session cleared. On any other code the dialog is closed and the error shown,
    // and logout is not attempted, so the user stays signed in.
    override fun didReceivedDeleteCartItemP(
        resultCode: Int,
        result: String,
        updatedMess: String
    ) {
        deleteCartItemParser = null
        when (resultCode) {
            200 -> logout()
            401 -> {
                NimapUIUtlis.unloadProgressDialog()
                PreferenceManager.clearsharedpreference(applicationContext)
                val intent = Intent(this, BeforeLoginActivity::class.java)
                startActivity(intent)
                finish()
            }
            else -> {
                NimapUIUtlis.unloadProgressDialog()
                NimapUtils.showToast(result,this)
            }
        }
    }

    // The guard is cleared and the dialog dismissed first, so a failed request can be retried with
    // another tap.
    override fun didReceivedUpdateMobileSendOTPParser(
        responseCode: Int,
        message: String,
        updateEmailSendOTPModel: UpdateEmailSendOTPModel?
    ) {
        parser = null
        NimapUIUtlis.unloadProgressDialog()

        when (responseCode) {
            // The reference code from the reply and the number now in the field are passed to the
            // OTP screen under the intent_data and intent_Mobile keys. This screen is not
            // finished, so back from the OTP screen returns here. A 200 with no model does nothing
            // beyond dismissing the dialog.
            200 -> if (updateEmailSendOTPModel != null) {
                NimapUtils.showToast(LanguageUtils.getLanguageString(
                    updateEmailSendOTPModel.msgkey.toString()),applicationContext)
                val intent = Intent(this, MobileVerificationOTPActivity::class.java)
                intent.putExtra(applicationContext.resources.getString(R.string.intent_data),updateEmailSendOTPModel.referencecode.toString())
                intent.putExtra(applicationContext.resources.getString(R.string.intent_Mobile),editMobileNumber.text.toString().trim())

                startActivity(intent)
            }
            401 -> {
                NimapUIUtlis.unloadProgressDialog()
                PreferenceManager.clearsharedpreference(applicationContext)
                val intent = Intent(this, BeforeLoginActivity::class.java)
                startActivity(intent)
                finish()
            }
            else -> {
                NimapUIUtlis.unloadProgressDialog()
                NimapUtils.showToast(message,applicationContext)
            }
        }
    }
}
