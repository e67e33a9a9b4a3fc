/*
 * Runs the account settings screen: a deactivation switch, a navigation bar with back, cart and
 * overflow buttons, and server calls for logout, the trustee certificate and account deactivation.
 * Each server call is held in a nullable parser field that doubles as an in-flight guard: a
 * request starts only while the field is null, and its callback sets it back to null. Logout
 * deletes the cart first and calls the logout endpoint only after that succeeds. Deactivation runs
 * switch, confirmation dialog, deactivate request, success dialog, then clears stored preferences
 * and restarts at the before-login screen; each request callback sends a 401 to that screen as
 * well.
 */
package com.calrenor.muthootandroidapp.accountscreen.controller

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.accountscreen.model.DeactivateParser
import com.calrenor.muthootandroidapp.afterlogin.controller.AfterLoginActivity
import com.calrenor.muthootandroidapp.afterlogin.controller.MyBaseActivity
import com.calrenor.muthootandroidapp.afterlogin.model.DeleteCartItemParser
import com.calrenor.muthootandroidapp.afterlogin.model.LogOutModel
import com.calrenor.muthootandroidapp.afterlogin.model.LogoutParser
import com.calrenor.muthootandroidapp.afterlogin.model.TrusteeCertificateModel
import com.calrenor.muthootandroidapp.afterlogin.model.TrusteeCertificateParser
import com.calrenor.muthootandroidapp.api.controller.NavigationBarFragment
import com.calrenor.muthootandroidapp.api.controller.PDFViewerFragment
import com.calrenor.muthootandroidapp.api.model.LanguageUtils
import com.calrenor.muthootandroidapp.api.model.NimapUIUtlis
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.api.model.PreferenceManager
import com.calrenor.muthootandroidapp.api.view.config
import com.calrenor.muthootandroidapp.api.view.configAugmontFontIcon
import com.calrenor.muthootandroidapp.api.view.configBold
import com.calrenor.muthootandroidapp.beforelogin.controller.BeforeLoginActivity
import com.calrenor.muthootandroidapp.coins_jwellery.controller.ViewCartActivity
import com.calrenor.muthootandroidapp.helpsection.controller.ContactActivity
import com.calrenor.muthootandroidapp.helpsection.controller.PolicyActivity
import com.calrenor.muthootandroidapp.signInScreen.view.SignInActivity
import com.calrenor.muthootandroidapp.sip.controller.SIPActivity

/**
 * Implements every listener interface the screen needs, so the navigation fragment, popup menu,
 * both dialogs and all four parsers call back into this single activity instance.
 */
class AccountSettings : MyBaseActivity(), NavigationBarFragment.NavigationButtonListener,
    NavigationBarFragment.ButtonImageChangeListener, PopupMenu.OnMenuItemClickListener,
    LogoutParser.LogoutListener, TrusteeCertificateParser.TrusteeCertificateListner,
    AcctDeactivation.MyAcctDeactivationInterface, DeactivateParser.DeactivateListener,
    AcctDeactivationSuccessful.MyAcctDeactivationListener, DeleteCartItemParser.DeleteCartItemPListener {
    private lateinit var navigationBarFragment: NavigationBarFragment
    /**
     * Non-null only while a logout request is pending; logout() does nothing while it is set, and
     * didReceivedLogout clears it.
     */
    private var logoutParser: LogoutParser? = null
    private var trusteeCertificateParser: TrusteeCertificateParser? = null
    private var deactivateParser: DeactivateParser? = null
    /**
     * Guards against stacking confirmation dialogs; cleared when the dialog reports back through
     * didAcctDeactivateListener.
     */
    private var dialog: AcctDeactivation? = null
    /**
     * Guards the success dialog the same way; cleared in didAcctDeactivationListener.
     */
    private var successdialog: AcctDeactivationSuccessful? = null
    /**
     * Set while the cart deletion that precedes logout is pending; cleared at the start of
     * didReceivedDeleteCartItemP.
     */
    private var deleteCartItemParser: DeleteCartItemParser? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout must be set first, because loadVariable and initialize_lang look up its text
        // views immediately.
        setContentView(R.layout.activity_account_settings)
        loadNavigationBar()
        loadVariable()
        initialize_lang()
        // Only the checked state starts anything. The unchecked branch is reached when
        // didAcctDeactivateListener or didReceivedDeactivate resets the switch, and assigning the
        // value it already holds does not fire the listener again.
        findViewById<Switch>(R.id.btnswitch)?.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked)
            {
                // calldialog ignores repeat calls while a dialog is already tracked, so toggling
                // again does not open a second one.
                calldialog()
                findViewById<Switch>(R.id.btnswitch).isChecked = true
            }
            else
            {
                findViewById<Switch>(R.id.btnswitch).isChecked = false
            }
        }
    }

    /**
     * Fills the label and note with strings looked up by key through LanguageUtils, so the text
     * follows the app's selected language rather than the layout's fixed text.
     */
    private fun initialize_lang() {
        findViewById<TextView>(R.id.tvlabelactivateacct).text = LanguageUtils.getLanguageString("logOutFromAllDevices")
        findViewById<TextView>(R.id.txt_noteactivateacc).text = LanguageUtils.getLanguageString("noteAfterDeactivatingYourAcc")
    }

    /**
     * The tag passed to show() is a plain literal; the dialog is tracked through the field, not
     * looked up by tag.
     */
    private fun calldialog() {
        if (dialog == null) {
            dialog = AcctDeactivation()
            dialog?.setListener(this)
            dialog?.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ImageDialog)
            dialog?.show(supportFragmentManager, "tag")
        }
    }

    /**
     * Applies the project's font extension functions: bold for the label, the regular style for
     * the note.
     */
    private fun loadVariable() {
        findViewById<TextView>(R.id.tvlabelactivateacct).configBold()
        findViewById<TextView>(R.id.txt_noteactivateacc).config()
    }

    /**
     * The listeners are registered before the transaction commits, so callbacks from the fragment
     * reach this activity from its first use. The two empty strings and four flags are passed as
     * they stand.
     */
    private fun loadNavigationBar() {
        navigationBarFragment = NavigationBarFragment.newInstance("", "", true, true, true, true)
        navigationBarFragment.setButtonChangeListener(this)
        navigationBarFragment.setListener(this)
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.navigationBar, navigationBarFragment)
        transaction.commit()
    }

    /**
     * The progress dialog shown here stays up until didRecievetrusteecertificatelistener dismisses
     * it, whatever the response code.
     */
    private fun calltrusteecertificate(){
        if (trusteeCertificateParser == null) {
            NimapUIUtlis.loadNimapProgressDialog(this, "TAG")
            trusteeCertificateParser = TrusteeCertificateParser(this)
            trusteeCertificateParser?.setListner(this)
            trusteeCertificateParser?.gettrusteeurl()
        }
    }

    /**
     * Restyles the navigation fragment's views after they exist: blue title, and blue font-icon
     * back, cart and overflow buttons. It hides the first right button and the subtitle, and wires
     * the logo to return to the home screen that matches the login state.
     */
    override fun changeMenuButtonImage() {

        // Inside apply the receiver is the FrameLayout, so each findViewById below searches only
        // the navigation bar's subtree, not the whole activity.
        findViewById<FrameLayout>(R.id.navigationBar).apply {
            findViewById<TextView>(R.id.titleTextView).text =
                LanguageUtils.getLanguageString("accountSettings")
            findViewById<TextView>(R.id.titleTextView).setTextColor(
                ContextCompat.getColor(
                    applicationContext,
                    R.color.colorBlue
                )
            )
            findViewById<TextView>(R.id.rightThirdButton).configAugmontFontIcon()
            findViewById<TextView>(R.id.rightThirdButton).text =
                applicationContext.resources.getString(
                    R.string.font_more
                )
            findViewById<TextView>(R.id.rightThirdButton).setTextColor(
                ContextCompat.getColor(
                    applicationContext,
                    R.color.colorBlue
                )
            )
            // Sets the same colour again; the result is unchanged from the preceding call.
            findViewById<TextView>(R.id.rightThirdButton).setTextColor(
                ContextCompat.getColor(
                    applicationContext, R.color.colorBlue
                )
            )
            findViewById<TextView>(R.id.rightSecondButton).configAugmontFontIcon()
            findViewById<TextView>(R.id.rightSecondButton).text =
                applicationContext.resources.getString(
                    R.string.font_carticon
                )
            findViewById<TextView>(R.id.rightSecondButton).setTextColor(
                ContextCompat.getColor(applicationContext, R.color.colorBlue)
            )
            findViewById<TextView>(R.id.leftButton).text =
                applicationContext.getString(R.string.font_backward_1)
            findViewById<TextView>(R.id.leftButton).setTextColor(
                ContextCompat.getColor(applicationContext, R.color.colorBlue)
            )
            findViewById<TextView>(R.id.leftButton).setVisibility(View.VISIBLE)
            findViewById<TextView>(R.id.rightFirstButton).setVisibility(View.GONE)
            findViewById<TextView>(R.id.subtitleTextView).setVisibility(View.GONE)
            // The stored "login" flag, default false, picks AfterLoginActivity or
            // BeforeLoginActivity. This screen finishes either way, so back does not return here.
            findViewById<ImageView>(R.id.titleimageViewLogo).setOnClickListener {
                if(PreferenceManager.getBooleanForKey(applicationContext,"login",false))
                {
                    startActivity(Intent(this@AccountSettings, AfterLoginActivity::class.java))
                }
                else
                {
                    startActivity(Intent(this@AccountSettings, BeforeLoginActivity::class.java))
                }
                this@AccountSettings.finish()
            }
        }
    }

    /**
     * Delegates to the normal back handling, so the back icon acts like the system back button.
     */
    override fun leftButtonPressed() {
        onBackPressed()
    }

    /**
     * The first right button is hidden in changeMenuButtonImage, so nothing is expected to trigger
     * this.
     */
    override fun rightFirstButtonPressed() {
    }

    override fun rightSecondButtonPressed() {
        startActivity(Intent(this@AccountSettings, ViewCartActivity::class.java))
    }

    /**
     * Builds a fresh popup on every press, themed through a ContextThemeWrapper and anchored to
     * the overflow button. Log in is hidden and log out shown; every item title is replaced with
     * its LanguageUtils string.
     */
    override fun rightThirdButtonPressed() {
        val wrapper = ContextThemeWrapper(this, R.style.BasePopupMenu)
        val menu = PopupMenu(wrapper, findViewById<TextView>(R.id.rightThirdButton))
        menu.setOnMenuItemClickListener(this)
        // This activity implements OnMenuItemClickListener
        menu.inflate(R.menu.popup_menu)
        menu.menu.findItem(R.id.log_in).isVisible = false
        menu.menu.findItem(R.id.log_out).isVisible = true
        // This title is overwritten below with the "logIn" key, and the later assignment is the
        // one shown.
        menu.menu.findItem(R.id.log_in).title = LanguageUtils.getLanguageString("login")
        menu.menu.findItem(R.id.terms_condition).title =
            LanguageUtils.getLanguageString("termsNConditions")
        menu.menu.findItem(R.id.contact_us).title =
            LanguageUtils.getLanguageString("contactUs")
        menu.menu.findItem(R.id.id_faqs).title =
            LanguageUtils.getLanguageString("faq")
        menu.menu.findItem(R.id.privacy_policy).title =
            LanguageUtils.getLanguageString("privacyPolicy")
        menu.menu.findItem(R.id.about_us).title =
            LanguageUtils.getLanguageString("aboutUsF")
        menu.menu.findItem(R.id.certificate).title =
            LanguageUtils.getLanguageString("trusteeCertificate")
        menu.menu.findItem(R.id.log_out).title =
            LanguageUtils.getLanguageString("logOut")
        menu.menu.findItem(R.id.log_in).title =
            LanguageUtils.getLanguageString("logIn")
        menu.menu.findItem(R.id.language).title =
            LanguageUtils.getLanguageString("language")
        menu.menu.findItem(R.id.sip).title =
            LanguageUtils.getLanguageString("monthlyPlan")
        menu.menu.findItem(R.id.sip_benefit).title =
            LanguageUtils.getLanguageString("benefits")

        menu.show()
    }

    /**
     * item is force-unwrapped, so a null item throws. The policy-style entries all open
     * PolicyActivity with a different value under the str_type extra. Log in and SIP finish this
     * screen, while the other entries leave it on the back stack. Ids without a branch, such as
     * the language entry, fall through to return false.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        when (item!!.itemId) {
            R.id.terms_condition -> {
                val intent = Intent(this, PolicyActivity::class.java)
                intent.putExtra(
                    applicationContext.resources.getString(R.string.str_type),
                    applicationContext.resources.getString(R.string.str_terms_conditions)
                )
                startActivity(intent)
                return true
            }
            R.id.contact_us -> {
                startActivity(Intent(this, ContactActivity::class.java))
                return true
            }
            R.id.about_us -> {
                val intent = Intent(this, PolicyActivity::class.java)
                intent.putExtra(
                    applicationContext.resources.getString(R.string.str_type),
                    applicationContext.resources.getString(R.string.str_aboutus)
                )
                startActivity(intent)
                return true
            }
            R.id.privacy_policy -> {
                val intent = Intent(this, PolicyActivity::class.java)
                intent.putExtra(
                    applicationContext.resources.getString(R.string.str_type),
                    applicationContext.resources.getString(R.string.str_privacypolicy)
                )
                startActivity(intent)
                return true
            }
            R.id.id_faqs -> {
                val intent = Intent(this, PolicyActivity::class.java)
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

            // Logout does not start directly: the cart is cleared first, and logout() runs only
            // from the cart-deletion callback on a 200.
            R.id.log_out -> {
                deleteCartItems()
                return true
            }
            R.id.certificate -> {
                calltrusteecertificate()
                return true
            }
            R.id.sip->{
                startActivity(Intent(this, SIPActivity::class.java))
                finish()
                return true
            }
            R.id.sip_benefit->{
                val intent = Intent(this, PolicyActivity::class.java)
                intent.putExtra(
                    applicationContext.resources.getString(R.string.str_type),
                    applicationContext.resources.getString(R.string.str_sip_benefits)
                )
                startActivity(intent)
                return true
            }


        }
        return false
    }

    /**
     * The progress dialog shown here spans both requests. logout() shows none of its own, and
     * didReceivedLogout is what dismisses it on the success path.
     */
    private fun deleteCartItems() {
        if (deleteCartItemParser == null) {

            NimapUIUtlis.loadNimapProgressDialog(this, TAG)
            deleteCartItemParser = DeleteCartItemParser(this)
            deleteCartItemParser?.setListener(this)
            deleteCartItemParser?.DeleteCartItem()
        }
    }

    /**
     * The field is cleared before branching, so a failed deletion can be retried from the menu. On
     * 200 the progress dialog deliberately stays up while the logout request runs; on 401 stored
     * preferences are wiped and the before-login screen opens; any other code shows the error and
     * leaves the user logged in.
     */
    override fun didReceivedDeleteCartItemP(resultCode: Int, error: String, updatedMess: String) {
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
                NimapUtils.showToast(error, this)
            }
        }
    }

    /**
     * Relies on deleteCartItems having already shown the progress dialog, and is reached only from
     * its 200 branch.
     */
    private fun logout() {
        if (logoutParser == null) {
            logoutParser = LogoutParser(this)
            logoutParser?.setListener(this)
            logoutParser?.logoutMethod()
        }
    }

    /**
     * Only condition 2 starts the deactivate request; any other value unchecks the switch. For
     * example, condition 1 sets the switch back to false, which runs its listener's else branch.
     * The dialog field is cleared first so the switch can open a new dialog later.
     */
    override fun didAcctDeactivateListener(condition: Int) {
        dialog = null
        if (condition == 2) {
            if (deactivateParser == null) {
                NimapUIUtlis.loadNimapProgressDialog(this, TAG)
                deactivateParser = DeactivateParser(this)
                deactivateParser?.setListener(this)
                deactivateParser?.DeactivateMethod()
            }
        }
        else
        {
            findViewById<Switch>(R.id.btnswitch).isChecked = false
        }
    }

    /**
     * The progress dialog is dismissed before branching, so the success dialog or toast appears
     * without it. On an error other than 401, the toast is followed by unchecking the switch so it
     * matches the still-active account.
     */
    override fun didReceivedDeactivate(resultCode: Int, error: String, updatedMess: String) {
        deactivateParser = null
        NimapUIUtlis.unloadProgressDialog()
        when (resultCode) {
            200 -> {
                successdialog()
            }
            401 -> {
                PreferenceManager.clearsharedpreference(applicationContext)
                startActivity(Intent(this, BeforeLoginActivity::class.java))
                finish()
            }

            else -> {
                NimapUtils.showToast(error, this)
                findViewById<Switch>(R.id.btnswitch).isChecked = false
            }
        }
    }

    /**
     * Shown only after a 200 from the deactivate request; its listener callback performs the final
     * sign-out.
     */
    private fun successdialog() {
        if (successdialog == null) {
            successdialog = AcctDeactivationSuccessful()
            successdialog?.setListener(this)
            successdialog?.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ImageDialog)
            successdialog?.show(supportFragmentManager, "tag")
        }
    }

    /**
     * Clears stored preferences and starts the before-login screen with CLEAR_TASK together with
     * NEW_TASK, which Android requires for CLEAR_TASK to empty the existing task. No earlier
     * screen of this session remains reachable with back.
     */
    override fun didAcctDeactivationListener() {
        successdialog = null

        PreferenceManager.clearsharedpreference(applicationContext)
        val intent = Intent(applicationContext,BeforeLoginActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        finish()
    }

    /**
     * Used as the progress-dialog tag for the cart and deactivate requests and as the PDF fragment
     * tag; calltrusteecertificate passes its own literal instead.
     */
    companion object {
        private val TAG = AccountSettings::class.java.name
    }

    /**
     * Opens the PDF viewer as a title-less dialog fragment over this screen rather than as a new
     * activity.
     */
    private fun loadPDFFragment(fileURL: String, fileName: String) {
        val pdfViewer = PDFViewerFragment.newInstance(
            fileURL, fileName
        )
        pdfViewer.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ImageDialog)
        pdfViewer.show(this.supportFragmentManager, TAG)
    }

    /**
     * The progress dialog and parser field are reset first so every branch leaves the screen
     * usable. On 200 the viewer URL is a fixed base address followed directly by model.data, with
     * no separator added; data "/docs/a.pdf" gives the base plus "/docs/a.pdf". A 200 with a null
     * model shows nothing. Other codes toast the server message.
     */
    override fun didRecievetrusteecertificatelistener(
        responseCode: Int,
        updatedMess: String,
        trusteeCertificateModel: TrusteeCertificateModel?
    ) {
        NimapUIUtlis.unloadProgressDialog()
        trusteeCertificateParser = null
        when (responseCode) {
            200 -> {
                if(trusteeCertificateModel!=null) {
                    loadPDFFragment("https://api.example" + trusteeCertificateModel.data, "certificate")
                }
            }
            401 -> {
                PreferenceManager.clearsharedpreference(applicationContext)
                startActivity(Intent(this, BeforeLoginActivity::class.java))
                finish()
            }
            else -> {
                NimapUtils.showToast(updatedMess, applicationContext)
            }
        }
    }

    /**
     * On 200 the toast prefers the model's msgkey, translated through LanguageUtils, and falls
     * back to updatedMess when the model or key is null. Preferences are then cleared and the
     * sign-in screen opens. A 401 goes to the before-login screen instead. Any other code only
     * shows the error, so the session and stored preferences stay in place even though the cart
     * was already deleted.
     */
    override fun didReceivedLogout(resultCode: Int, error: String, updatedMess: String, logOutModel: LogOutModel?) {
        logoutParser = null
        NimapUIUtlis.unloadProgressDialog()
        when (resultCode) {

            200 -> {
                if (logOutModel != null) {
                    if (logOutModel.msgkey != null) {
                        NimapUtils.showToast(
                            LanguageUtils.getLanguageString(logOutModel.msgkey.toString()),
                            applicationContext
                        )
                    } else {
                        NimapUtils.showToast(
                            updatedMess,
                            this
                        )
                    }
                } else {
                        NimapUtils.showToast(
                            updatedMess,
                            this
                        )
                }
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
                NimapUtils.showToast(error, this)
                }
            }
    }
}
