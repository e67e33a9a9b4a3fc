/*
 * Collects an email address, checks its format and asks the server to send an OTP for an email
 * change, then opens EmailVerificationOTPActivity with the entered address and the returned
 * reference code. The screen also hosts a navigation bar fragment whose back, cart and overflow
 * buttons lead to the account screen, the cart and a popup menu of policy pages, the trustee
 * certificate PDF and logout. Each server call runs through a nullable parser field that is
 * non-null only while that request is pending, and the matching listener callback clears it. In
 * every callback a 401 clears the shared preferences and returns to BeforeLoginActivity.
 */
package com.calrenor.muthootandroidapp.accountscreen.controller

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Patterns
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
import com.calrenor.muthootandroidapp.accountscreen.model.UpdateEmailSendOTPParser
import com.calrenor.muthootandroidapp.afterlogin.controller.AfterLoginActivity
import com.calrenor.muthootandroidapp.afterlogin.controller.MyBaseActivity
import com.calrenor.muthootandroidapp.afterlogin.model.DeleteCartItemParser
import com.calrenor.muthootandroidapp.afterlogin.model.LogOutModel
import com.calrenor.muthootandroidapp.afterlogin.model.LogoutParser
import com.calrenor.muthootandroidapp.afterlogin.model.TrusteeCertificateModel
import com.calrenor.muthootandroidapp.afterlogin.model.TrusteeCertificateParser
import com.calrenor.muthootandroidapp.api.controller.NavigationBarFragment
import com.calrenor.muthootandroidapp.api.controller.NavigationBarFragment.ButtonImageChangeListener
import com.calrenor.muthootandroidapp.api.controller.NavigationBarFragment.NavigationButtonListener
import com.calrenor.muthootandroidapp.api.controller.PDFViewerFragment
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

import kotlinx.android.synthetic.main.activity_email_verification.*

class EmailVerificationActivity : MyBaseActivity(),NavigationButtonListener, ButtonImageChangeListener, View.OnClickListener, TrusteeCertificateParser.TrusteeCertificateListner,PopupMenu.OnMenuItemClickListener, UpdateEmailSendOTPParser.UpdateEmailSendOTParseListener, LogoutParser.LogoutListener, DeleteCartItemParser.DeleteCartItemPListener {

    // Created and committed in loadNavigationBar, which onCreate calls first; later code reads
    // views from the R.id.navigationBar container rather than through this reference.
    private lateinit var navigationBarFragment: NavigationBarFragment
    // Non-null only between callEmailOTPParser and didRecievedUpdateEmailSendOTPParser, so a
    // second tap on send while a request is pending starts no new request.
    private var parser: UpdateEmailSendOTPParser? = null
    // Set by logout and cleared in didReceivedLogout; while it is set, further logout calls do
    // nothing.
    private var logoutParser: LogoutParser? = null
    // Set by calltrusteecertificate and cleared at the start of
    // didRecievetrusteecertificatelistener, which lets the certificate menu item start a new
    // request only after the previous one has answered.
    private var trusteeCertificateParser: TrusteeCertificateParser? = null
    // Set by deleteCartItems and cleared in didReceivedDeleteCartItemP; deleting the cart is the
    // first step of the logout chain.
    private var deleteCartItemParser: DeleteCartItemParser? = null
    // Used as the tag for the progress dialog and the PDF dialog fragment.
    companion object {var TAG: String = EmailVerificationActivity::class.java.getName() }

    // setContentView must come before the other steps, because they reach layout views such as
    // btnsendotp and editEmailID through the synthetic accessors.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_email_verification)
        loadNavigationBar()
        loadVariable()
        loadclicklistener()
        initialize_lang()
    }


    // Only the send OTP button is wired here, and onClick reacts only to that button's id.
    private fun loadclicklistener(){
        btnsendotp.setOnClickListener(this)
    }

    // The heading text comes from the language table under the key "emailUpdate", so it follows
    // the language currently loaded in LanguageUtils.
    private fun initialize_lang() {
        txtlabelupdateemail.text = LanguageUtils.getLanguageString("emailUpdate")
    }

    private fun loadVariable() {
        tvLabelEmailId.config()
        editEmailID.configBold()
        txtlabelupdateemail.configBold()
        btnsendotp.configBold()
    }

    // Sets both listeners before the commit so that button presses and the image-change call reach
    // this activity; the commit is asynchronous, so the fragment's views are not present when
    // onCreate returns.
    private fun loadNavigationBar() {
        navigationBarFragment = NavigationBarFragment.newInstance(
            "",
            "",
            true,
            false,
            false,
            false
        )
        navigationBarFragment.setButtonChangeListener(this)
        navigationBarFragment.setListener(this)
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.add(R.id.navigationBar, navigationBarFragment)
        fragmentTransaction.commit()
    }

    // Finds the bar's child views inside the R.id.navigationBar container, so it only works once
    // the fragment's view is attached there.
    override fun changeMenuButtonImage() {

        val navigationBar: FrameLayout = findViewById(R.id.navigationBar)
        val titleTextView: TextView = navigationBar.findViewById(R.id.titleTextView)
        titleTextView.setTextColor(ContextCompat.getColor(applicationContext, R.color.colorBlue))

        val menuButton: TextView = navigationBar.findViewById(R.id.rightThirdButton)
        menuButton.configAugmontFontIcon()
        menuButton.text = applicationContext.resources.getString(R.string.font_more)
        menuButton.setTextColor(
            ContextCompat.getColor(
                applicationContext,
                R.color.colorBlue
            )
        )

        menuButton.setTextColor(ContextCompat.getColor(applicationContext, R.color.colorBlue))

        // The cart and menu buttons show icon-font glyphs from string resources, not images.
        val cartButton: TextView = navigationBar.findViewById(R.id.rightSecondButton)
        cartButton.configAugmontFontIcon()
        cartButton.text = applicationContext.resources.getString(R.string.font_carticon)
        cartButton.setTextColor(
            ContextCompat.getColor(
                applicationContext,
                R.color.colorBlue
            )
        )

        val backButton: TextView = navigationBar.findViewById(R.id.leftButton)
        backButton.text =  applicationContext.getString(R.string.font_backward_1)
        backButton.setTextColor(ContextCompat.getColor(applicationContext, R.color.colorBlue))
        backButton.visibility = View.VISIBLE

        // The first right button is hidden, which is why rightFirstButtonPressed has an empty
        // body.
        navigationBar.findViewById<TextView>(R.id.rightFirstButton).visibility = View.GONE

        navigationBar.findViewById<TextView>(R.id.subtitleTextView).visibility = View.GONE

        val logoImage: ImageView = navigationBar.findViewById(R.id.titleimageViewLogo)
        // The logo sends the user home by the "login" preference flag, which defaults to false
        // when missing: true opens AfterLoginActivity and false opens BeforeLoginActivity; this
        // screen then finishes in both cases.
        logoImage.setOnClickListener {
            // Handle Logo Click
            if (PreferenceManager.getBooleanForKey(
                    applicationContext,
                    "login",
                    false
                )
            ) {
                startActivity(Intent(this, AfterLoginActivity::class.java))
            } else {
                startActivity(Intent(this, BeforeLoginActivity::class.java))
            }
            finish()
        }
    }

    // Back does not pop the task stack; it opens ViewAccountActivity directly and finishes this
    // screen.
    override fun onBackPressed() {
        startActivity(Intent(this, ViewAccountActivity::class.java))
        finish()
    }

    // The bar's back button uses the same route as the system back key.
    override fun leftButtonPressed() {
        onBackPressed()
    }

    override fun rightFirstButtonPressed() {
    }

    // The cart opens on top of this activity, which stays on the stack.
    override fun rightSecondButtonPressed() {
        startActivity(Intent(this, ViewCartActivity::class.java))
    }

    // Builds a new popup each time, anchored to the third right button and themed through a
    // ContextThemeWrapper, so that R.style.BasePopupMenu styles the menu.
    override fun rightThirdButtonPressed() {
        val themeResId = R.style.BasePopupMenu
        val wrapper = ContextThemeWrapper(this, themeResId)

        val popupMenu: PopupMenu
        popupMenu = PopupMenu(wrapper, findViewById<TextView>(R.id.rightThirdButton)).apply {
            // This activity handles the menu item clicks
            setOnMenuItemClickListener(this@EmailVerificationActivity)
            inflate(R.menu.popup_menu)
        }
        // Log in is hidden and log out shown, so of the two session items only logout can be
        // picked from this screen.
        popupMenu.menu.findItem(R.id.log_in).isVisible = false
        popupMenu.menu.findItem(R.id.log_out).isVisible = true

        // Every title is replaced with a string from the language table, whatever text
        // R.menu.popup_menu itself holds.
        popupMenu.menu.findItem(R.id.log_in).title = LanguageUtils.getLanguageString("login")
        popupMenu.menu.findItem(R.id.terms_condition).title =
            LanguageUtils.getLanguageString("termsNConditions")
        popupMenu.menu.findItem(R.id.contact_us).title =
            LanguageUtils.getLanguageString("contactUs")
        popupMenu.menu.findItem(R.id.id_faqs).title = LanguageUtils.getLanguageString("faq")
        popupMenu.menu.findItem(R.id.privacy_policy).title =
            LanguageUtils.getLanguageString("privacyPolicy")
        popupMenu.menu.findItem(R.id.about_us).title = LanguageUtils.getLanguageString("aboutUsF")
        popupMenu.menu.findItem(R.id.certificate).title =
            LanguageUtils.getLanguageString("trusteeCertificate")
        popupMenu.menu.findItem(R.id.log_out).title = LanguageUtils.getLanguageString("logOut")
        popupMenu.menu.findItem(R.id.log_in).title = LanguageUtils.getLanguageString("logIn")
        popupMenu.menu.findItem(R.id.language).title = LanguageUtils.getLanguageString("language")
        popupMenu.menu.findItem(R.id.sip).title = LanguageUtils.getLanguageString("monthlyPlan")
        popupMenu.menu.findItem(R.id.sip_benefit).title =
            LanguageUtils.getLanguageString("benefits")

        popupMenu.show();
    }

    // Shows the PDF as a DialogFragment with no title bar, styled by R.style.ImageDialog and added
    // under TAG.
    private fun loadPDFFragment(fileURL: String, fileName: String) {
        val fragment = PDFViewerFragment.newInstance(
            fileURL,
            fileName
        )
        fragment.setStyle(
            DialogFragment.STYLE_NO_TITLE,
            R.style.ImageDialog
        )
        fragment.show(supportFragmentManager, TAG)
    }


    fun isEmail(text: String): Boolean {
        return !TextUtils.isEmpty(text) && Patterns.EMAIL_ADDRESS.matcher(text).matches()
    }


    override fun onClick(v: View) {
        if(v.id == btnsendotp.id){
            // The trimmed text is both checked and sent, so surrounding spaces do not make an
            // address fail.
            if (isEmail(editEmailID.text.toString().trim())) {
                callEmailOTPParser(editEmailID.text.toString().trim())
            } else {
                NimapUtils.showToast("Please enter Email Id", applicationContext)
            }
        }
    }

    // The progress dialog opens before the request and closes in
    // didRecievedUpdateEmailSendOTPParser; when a request is already pending this method does
    // nothing.
    private fun callEmailOTPParser(email:String) {
        if (parser == null) {
            NimapUIUtlis.loadNimapProgressDialog(this, TAG)
            parser = UpdateEmailSendOTPParser(applicationContext)
            parser?.setListener(this)
            parser?.sendotp(email)
        }
    }

    // Clears the parser field and closes the dialog first, so every response code leaves the
    // certificate item usable again.
    override fun didRecievetrusteecertificatelistener(
        responseCode: Int,
        s: String,
        trusteeCertificateModel: TrusteeCertificateModel?
    ) {
        NimapUIUtlis.unloadProgressDialog()
        trusteeCertificateParser = null
        when (responseCode) {
            200 -> {
                if (trusteeCertificateModel != null) {
                    // The PDF address is a fixed host prefix followed by the path in the model's
                    // data field; a 200 with a null model shows nothing.
                    loadPDFFragment(
                        "https://app-host.example" + trusteeCertificateModel.data,
                        "certificate"
                    )
                }
            }
            401 -> {
                NimapUIUtlis.unloadProgressDialog()
                PreferenceManager.clearsharedpreference(applicationContext)
                startActivity(Intent(this@EmailVerificationActivity, BeforeLoginActivity::class.java))
                finish()
            }
            else -> NimapUtils.showToast(s, applicationContext)
        }
    }

    // Passes the activity as the context, and this listener receives the result in
    // didRecievetrusteecertificatelistener.
    private fun calltrusteecertificate() {
        if (trusteeCertificateParser == null) {
            NimapUIUtlis.loadNimapProgressDialog(this, "TAG")
            trusteeCertificateParser = TrusteeCertificateParser(this)
            trusteeCertificateParser!!.setListner(this)
            trusteeCertificateParser!!.gettrusteeurl()
        }
    }

    // The progress dialog opened here stays up while logout runs, because logout opens none and
    // didReceivedLogout closes it.
    private fun deleteCartItems() {
        if (deleteCartItemParser == null) {
            NimapUIUtlis.loadNimapProgressDialog(this, TAG)
            deleteCartItemParser = DeleteCartItemParser(this)
            deleteCartItemParser!!.setListener(this)
            deleteCartItemParser!!.DeleteCartItem()
        }
    }


    // Returns true for each handled item and false for ids not listed. Only log in and sip finish
    // this screen; the other items open their screen on top of it.
    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.about_us -> {
                // About us, FAQ, privacy policy, SIP benefits and terms all open PolicyActivity
                // and differ only in the value stored under the R.string.str_type key.
                val intent: Intent = Intent(this, PolicyActivity::class.java)
                intent.putExtra(
                    applicationContext.resources.getString(R.string.str_type),
                    applicationContext.resources.getString(R.string.str_aboutus)
                )
                startActivity(intent)
                return true
            }

            R.id.certificate -> {
                calltrusteecertificate()
                return true
            }
            R.id.contact_us -> {
                startActivity(Intent(this, ContactActivity::class.java))
                return true
            }
            R.id.id_faqs -> {
                val intent: Intent = Intent(this, PolicyActivity::class.java)
                intent.putExtra(
                    applicationContext.resources.getString(R.string.str_type),
                    applicationContext.resources.getString(R.string.str_key_faq)
                )
                startActivity(intent)
                return true
            }
            R.id.log_in -> {
                startActivity(Intent(this, SignInActivity::class.java))
                finish()
                return true
            }
            R.id.log_out -> {
                // Logout is a chain: deleting the cart comes first, and only a 200 from that
                // request goes on to logout.
                deleteCartItems()
                return true
            }
            R.id.privacy_policy -> {
                val intent: Intent = Intent(this, PolicyActivity::class.java)
                intent.putExtra(
                    applicationContext.resources.getString(R.string.str_type),
                    applicationContext.resources.getString(R.string.str_privacypolicy)
                )
                startActivity(intent)
                return true
            }

            R.id.sip -> {
                startActivity(Intent(this, SIPActivity::class.java))
                 finish()
                return true
            }

            R.id.sip_benefit -> {
                val intent: Intent = Intent(this, PolicyActivity::class.java)
                intent.putExtra(
                    applicationContext.resources.getString(R.string.str_type),
                    applicationContext.resources.getString(R.string.str_sip_benefits)
                )
                startActivity(intent)
                return true
            }

            R.id.terms_condition -> {
                val intent: Intent = Intent(this, PolicyActivity::class.java)
                intent.putExtra(
                    applicationContext.resources.getString(R.string.str_type),
                    applicationContext.resources.getString(R.string.str_terms_conditions)
                )
                startActivity(intent)
                return true
            }

        }

        return false
    }

    // Called only from didReceivedDeleteCartItemP after a 200, while the dialog from
    // deleteCartItems is still shown.
    private fun logout() {
        if (logoutParser == null) {
            logoutParser = LogoutParser(this)
            logoutParser!!.setListener(this)
            logoutParser!!.logoutMethod()
        }
    }

    override fun didReceivedLogout(
        resultCode: Int,
        s: String,
        updatedMess: String,
        logOutModel: LogOutModel?
    ) {
        // Clears the parser field before handling the result, so a later logout can start a new
        // request.
        logoutParser = null
        NimapUIUtlis.unloadProgressDialog()
        when (resultCode) {
            200 -> {
                // The toast uses the localized text for msgkey when the model and its msgkey are
                // present, and falls back to updatedMess otherwise.
                if (logOutModel != null) {
                    if (logOutModel.msgkey != null) {
                        NimapUtils.showToast(
                            LanguageUtils.getLanguageString(logOutModel.msgkey.toString()),
                            applicationContext
                        )
                    } else {
                        NimapUtils.showToast(updatedMess, this)
                    }
                } else {
                    NimapUtils.showToast(updatedMess, this)
                }
                // After a successful logout the saved preferences are cleared and the user goes to
                // SignInActivity; a 401 clears them too but goes to BeforeLoginActivity.
                PreferenceManager.clearsharedpreference(applicationContext)
                startActivity(Intent(this, SignInActivity::class.java))
                finish()
            }
            401 -> {
                PreferenceManager.clearsharedpreference(applicationContext)
                startActivity(Intent(this, BeforeLoginActivity::class.java))
                finish()
            }
            else -> {
                NimapUtils.showToast(s, this)
            }
        }
    }

    // On 200 the progress dialog stays open because logout continues the same chain; the 401 and
    // other branches close it themselves.
    override fun didReceivedDeleteCartItemP(
        resultCode: Int,
        s: String,
        updatedMess: String
    ) {
        deleteCartItemParser = null

        when (resultCode) {
            200 -> {
                logout()
            }
            401 -> {
                NimapUIUtlis.unloadProgressDialog()
                PreferenceManager.clearsharedpreference(applicationContext)
                startActivity(Intent(this, BeforeLoginActivity::class.java))
                finish()
            }
            else -> {
                NimapUIUtlis.unloadProgressDialog()
                NimapUtils.showToast(s, this)
            }
        }
    }

    // Clears the parser field and closes the dialog before branching, so the send button works
    // again whatever the result.
    override fun didReceivedUpdateEmailSendOTPParser (
        responseCode: Int,
        status: String,
        updateEmailSendOTPModel: UpdateEmailSendOTPModel?
    ) {
        parser = null
        NimapUIUtlis.unloadProgressDialog()
        when (responseCode) {
            200 -> {
                // A 200 with a null model only closes the dialog and does nothing else.
                if (updateEmailSendOTPModel != null) {
                    NimapUtils.showToast(
                        LanguageUtils.getLanguageString(updateEmailSendOTPModel.msgkey.toString()),
                        applicationContext
                    )
                    val intent: Intent = Intent(this, EmailVerificationOTPActivity::class.java)
                    // The email is read from the field again when the response arrives, not taken
                    // from the value that was sent, so an edit made while waiting is what the OTP
                    // screen receives.
                    intent.putExtra(applicationContext.resources.getString(R.string.e_mail), editEmailID.text.toString().trim())
                    intent.putExtra(
                        applicationContext.resources.getString(R.string.intent_data),
                        updateEmailSendOTPModel.referencecode.toString()
                    )
                    // This activity is not finished, so going back from the OTP screen returns
                    // here with the address still in the field.
                    startActivity(intent)

                }
            }
            401 -> {
                NimapUIUtlis.unloadProgressDialog()
                PreferenceManager.clearsharedpreference(applicationContext)
                startActivity(Intent(this@EmailVerificationActivity, BeforeLoginActivity::class.java))
                finish()
            }
            else -> {
                // Shows the server message when the model has one; otherwise the status string
                // passed to the callback.
                NimapUtils.showToast(
                    updateEmailSendOTPModel?.message ?: status,
                    applicationContext
                )
            }
        }
    }
}
