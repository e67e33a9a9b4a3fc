/*
 * Shows a failed-purchase screen with a transaction-failure message and a back-to-home button, and
 * hosts a navigation bar fragment whose buttons and overflow menu open the cart, policy pages,
 * contact, SIP, sign-in, a trustee certificate PDF, or log out. Logout takes two requests: cart
 * items are deleted first, and only a 200 from that starts the logout call. The progress dialog
 * stays open across both requests. Each nullable parser field marks a request in flight: it is set
 * when the request starts and cleared in its callback. A 401 from any callback clears preferences
 * and opens BeforeLoginActivity. Back, the back arrow, the logo and the on-screen button all open
 * AfterLoginActivity and finish this one.
 */
package com.calrenor.muthootandroidapp.afterlogin.controller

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
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.calrenor.muthootandroidapp.R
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
import com.calrenor.muthootandroidapp.api.view.configBold
import com.calrenor.muthootandroidapp.api.view.config
import com.calrenor.muthootandroidapp.api.view.configAugmontFontIcon
import com.calrenor.muthootandroidapp.beforelogin.controller.BeforeLoginActivity
import com.calrenor.muthootandroidapp.coins_jwellery.controller.ViewCartActivity
import com.calrenor.muthootandroidapp.helpsection.controller.ContactActivity
import com.calrenor.muthootandroidapp.helpsection.controller.PolicyActivity
import com.calrenor.muthootandroidapp.signInScreen.view.SignInActivity
import com.calrenor.muthootandroidapp.sip.controller.SIPActivity
import kotlinx.android.synthetic.main.activity_errror_buy.*

class ErrrorBuyActivity : MyBaseActivity(), NavigationBarFragment.NavigationButtonListener, PopupMenu.OnMenuItemClickListener,
    DeleteCartItemParser.DeleteCartItemPListener, View.OnClickListener, LogoutParser.LogoutListener,
    TrusteeCertificateParser.TrusteeCertificateListner,

    NavigationBarFragment.ButtonImageChangeListener {
    // Nothing to do here, because changeMenuButtonImage hides rightFirstButton.
    override fun rightFirstButtonPressed() {}
    // Non-null only while the cart-delete request is pending; deleteCartItems starts a request
    // only when this is null, so repeated log out taps during the wait are ignored.
    private  var deleteCartItemParser: DeleteCartItemParser? = null
    // Assigned in loadNavigationBar during onCreate, before any callback can reach this activity.
    private lateinit var navigationBarFragment: NavigationBarFragment
    // Same in-flight guard as deleteCartItemParser, for the logout request.
    private var logoutParser: LogoutParser? = null
    // Same in-flight guard, for the trustee certificate request; cleared in
    // didRecievetrusteecertificatelistener.
    private var trusteeCertificateParser: TrusteeCertificateParser? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before loadView, since the synthetic view properties used there are looked up
        // in this layout.
        setContentView(R.layout.activity_errror_buy)
        loadView()
    }

    // Styles the three labels, attaches the navigation bar, wires the button click and then sets
    // the localized texts.
    private fun loadView() {
        txtlabeltransactiondetails.configBold()
        txtlabeltransactionid.config()
        textViewdownloadpdf.configBold()
        loadNavigationBar()
        loadclicklistener()
        initlanguage()
    }

    //language changes
    private fun initlanguage() {
        // Texts are fetched by key when the screen is created and are not refreshed later.
        txtlabeltransactiondetails.text = LanguageUtils.getLanguageString("transactionDetails")
        txtlabeltransactionid.text = LanguageUtils.getLanguageString("transactionFailedError")
        // This view carries the back-to-home label; its click goes through onClick to
        // onBackPressed.
        textViewdownloadpdf.text = LanguageUtils.getLanguageString("backtoHome")
    }

    private fun loadclicklistener() {
        textViewdownloadpdf.setOnClickListener(this)
    }
    //Nevigation Listner
    private fun loadNavigationBar() {
        // Both listeners are registered before the commit so the fragment can call back into this
        // activity once it is attached.
        navigationBarFragment = NavigationBarFragment.newInstance("", "", true, true, true, true)
        navigationBarFragment.setButtonChangeListener(this)
        navigationBarFragment.setListener(this)
        val fragementManager: FragmentManager = supportFragmentManager
        val fragmentTransaction: FragmentTransaction = fragementManager.beginTransaction()
        // The commit runs asynchronously, so the fragment's views are not available here;
        // changeMenuButtonImage looks them up later inside this container.
        fragmentTransaction.add(R.id.navigationBar, navigationBarFragment)
        fragmentTransaction.commit()
    }

    // Called by the fragment through ButtonImageChangeListener; finds the fragment's views inside
    // the navigationBar container and sets the title, icon glyph texts, colors and visibility for
    // this screen.
    override fun changeMenuButtonImage() {
        val navigationBarView: FrameLayout = findViewById(R.id.navigationBar)
        navigationBarView.findViewById<TextView>(R.id.titleTextView).text = LanguageUtils.getLanguageString("buys")
        navigationBarView.findViewById<TextView>(R.id.titleTextView).setTextColor(
            ContextCompat.getColor(
                applicationContext,
                R.color.colorBlue
            )
        )
        navigationBarView.findViewById<TextView>(R.id.rightThirdButton).configAugmontFontIcon()
        navigationBarView.findViewById<TextView>(R.id.rightThirdButton).text =
            applicationContext.resources.getString(R.string.font_more)
        navigationBarView.findViewById<TextView>(R.id.rightThirdButton).setTextColor(
            ContextCompat.getColor(
                applicationContext,
                R.color.colorBlue
            )
        )
        navigationBarView.findViewById<TextView>(R.id.rightThirdButton).setTextColor(
            ContextCompat.getColor(
                applicationContext,
                R.color.colorBlue
            )
        )
        navigationBarView.findViewById<TextView>(R.id.rightSecondButton).configAugmontFontIcon()
        navigationBarView.findViewById<TextView>(R.id.rightSecondButton).text =
            applicationContext.resources.getString(R.string.font_carticon)
        navigationBarView.findViewById<TextView>(R.id.rightSecondButton).setTextColor(
            ContextCompat.getColor(
                applicationContext,
                R.color.colorBlue
            )
        )
        navigationBarView.findViewById<TextView>(R.id.leftButton).text = applicationContext.getString(R.string.font_backward_1)
        navigationBarView.findViewById<TextView>(R.id.leftButton).setTextColor(
            ContextCompat.getColor(
                applicationContext,
                R.color.colorBlue
            )
        )
        // The logo does the same as back: open AfterLoginActivity and drop this screen.
        navigationBarView.findViewById<ImageView>(R.id.titleimageViewLogo).setOnClickListener {
            val myIntent = Intent(this@ErrrorBuyActivity, AfterLoginActivity::class.java)
            startActivity(myIntent)
            finish()
        }
        // Only the back arrow, cart and more buttons stay visible; rightFirstButton is hidden,
        // which is why its callback is empty.
        navigationBarView.findViewById<TextView>(R.id.leftButton).visibility = View.VISIBLE
        navigationBarView.findViewById<TextView>(R.id.rightFirstButton).visibility = View.GONE
        navigationBarView.findViewById<TextView>(R.id.subtitleTextView).visibility = View.GONE
    }

    // Routes the back arrow through onBackPressed, so it behaves the same as system back.
    override fun leftButtonPressed() {
        onBackPressed()
    }

    // This activity is not finished, so leaving the cart returns here.
    override fun rightSecondButtonPressed() {
        val myIntent = Intent(this@ErrrorBuyActivity, ViewCartActivity::class.java)
        startActivity(myIntent)
    }

    // Builds the overflow menu anchored to rightThirdButton, themed with BasePopupMenu. Log in is
    // hidden and log out shown. Titles are re-read from language keys each time the menu opens.
    override fun rightThirdButtonPressed() {
        val wrapper = ContextThemeWrapper(this, R.style.BasePopupMenu)
        val popupmenu = PopupMenu(wrapper, findViewById<TextView>(R.id.rightThirdButton))
        popupmenu.setOnMenuItemClickListener(this)
        popupmenu.inflate(R.menu.popup_menu)
        popupmenu.menu.findItem(R.id.log_in).isVisible = false
        popupmenu.menu.findItem(R.id.log_out).isVisible = true
        popupmenu.menu.findItem(R.id.log_in).title = LanguageUtils.getLanguageString("login")
        popupmenu.menu.findItem(R.id.terms_condition).title = LanguageUtils.getLanguageString("termsNConditions")
        popupmenu.menu.findItem(R.id.contact_us).title = LanguageUtils.getLanguageString("contactUs")
        popupmenu.menu.findItem(R.id.id_faqs).title = LanguageUtils.getLanguageString("faq")
        popupmenu.menu.findItem(R.id.privacy_policy).title = LanguageUtils.getLanguageString("privacyPolicy")
        popupmenu.menu.findItem(R.id.about_us).title = LanguageUtils.getLanguageString("aboutUsF")
        popupmenu.menu.findItem(R.id.certificate).title = LanguageUtils.getLanguageString("trusteeCertificate")
        popupmenu.menu.findItem(R.id.log_out).title = LanguageUtils.getLanguageString("logOut")
        popupmenu.menu.findItem(R.id.log_in).title = LanguageUtils.getLanguageString("logIn")
        popupmenu.menu.findItem(R.id.language).title = LanguageUtils.getLanguageString("language")
        popupmenu.menu.findItem(R.id.sip).title = LanguageUtils.getLanguageString("monthlyPlan")
        popupmenu.menu.findItem(R.id.sip_benefit).title = LanguageUtils.getLanguageString("benefits")
        popupmenu.show()
    }

    // Replaces the default back behavior: instead of only finishing, it starts AfterLoginActivity
    // and then finishes this one.
    override fun onBackPressed() {
        val myIntent = Intent(this@ErrrorBuyActivity, AfterLoginActivity::class.java)
        startActivity(myIntent)
        finish()
    }

    // Throws if item is null. Returns true for every handled id and false for anything else. The
    // policy entries differ only in the type string passed under the extra key read from str_type.
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        when (item!!.itemId) {
            R.id.terms_condition -> {
                val intent = Intent(this, PolicyActivity::class.java)
                val m = applicationContext.resources.getString(R.string.str_terms_conditions)
                intent.putExtra(applicationContext.resources.getString(R.string.str_type), m)
                startActivity(intent)
                return true
            }
            R.id.contact_us -> {
                val contactus = Intent(this, ContactActivity::class.java)
                startActivity(contactus)
                return true
            }
            R.id.privacy_policy -> {
                val intent = Intent(this, PolicyActivity::class.java)
                val m = applicationContext.resources.getString(R.string.str_privacypolicy)
                intent.putExtra(applicationContext.resources.getString(R.string.str_type), m)
                startActivity(intent)
                return true
            }
            R.id.about_us -> {
                val intent = Intent(this, PolicyActivity::class.java)
                val m = applicationContext.resources.getString(R.string.str_aboutus)
                intent.putExtra(applicationContext.resources.getString(R.string.str_type), m)
                startActivity(intent)
                return true
            }
            // Log out does not call logout directly; it clears the cart first and continues in
            // didReceivedDeleteCartItemP.
            R.id.log_out -> {
                deleteCartItems()
                return true
            }

            // SIP and log in finish this activity; the policy and contact entries leave it on the
            // stack.
            R.id.sip -> {
                val intent = Intent(this, SIPActivity::class.java)
                startActivity(intent)
                finish()
                return true
            }
            R.id.log_in -> {
                val intent =
                    Intent(this, SignInActivity::class.java)
                startActivity(intent)
                finish()
                return true
            }
            R.id.certificate -> {
                calltrusteecertificate()
                return true
            }
            R.id.sip_benefit -> {
                val intent = Intent(this, PolicyActivity::class.java)
                val m = applicationContext.resources.getString(R.string.str_sip_benefits)
                intent.putExtra(applicationContext.resources.getString(R.string.str_type), m)
                startActivity(intent)
                return true
            }
            R.id.id_faqs -> {
                val intent = Intent(this, PolicyActivity::class.java)
                val m: String = applicationContext.resources.getString(R.string.str_key_faq)
                intent.putExtra(applicationContext.resources.getString(R.string.str_type), m)
                startActivity(intent)
                return true
            }


        }
        return false
    }

    //TrusteeCertificate model
    private fun calltrusteecertificate() {
        // While a request is pending, later taps do nothing; the progress dialog stays until the
        // callback closes it.
        if (trusteeCertificateParser == null) {
            NimapUIUtlis.loadNimapProgressDialog(this, "TAG")
            trusteeCertificateParser =
                TrusteeCertificateParser(this)
            trusteeCertificateParser!!.setListner(this)
            trusteeCertificateParser!!.gettrusteeurl()
        }
    }

    private fun deleteCartItems() {
        if (deleteCartItemParser == null) {
            // The dialog opened here is not closed on success: it stays open through the logout
            // request and is closed in didReceivedLogout.
            NimapUIUtlis.loadNimapProgressDialog(this, TAG)
            deleteCartItemParser =
                DeleteCartItemParser(this)
            deleteCartItemParser!!.setListener(this)
            deleteCartItemParser!!.DeleteCartItem()
        }
    }

    //logout
    private fun logout() {
        // Shows no progress dialog of its own, because it is only called from the 200 branch of
        // didReceivedDeleteCartItemP, where the dialog from deleteCartItems is still open.
        if (logoutParser == null) {
            logoutParser = LogoutParser(this)
            logoutParser!!.setListener(this)
            logoutParser!!.logoutMethod()
        }
    }

    override fun didReceivedDeleteCartItemP(error: Int, message: String, updatedMess: String) {
        // Cleared before branching, so a new log out attempt can start after any result, including
        // a failure.
        deleteCartItemParser = null
        when (error) {
            // A 200 keeps the dialog open and moves on to the logout request.
            200,
            ->{
                logout()
            }

            // A 401 means the session is no longer valid: close the dialog, clear stored
            // preferences and go to the pre-login screen.
            401,
            -> {
                NimapUIUtlis.unloadProgressDialog()
                PreferenceManager.clearsharedpreference(applicationContext)
                val myIntent = Intent(this, BeforeLoginActivity::class.java)
                startActivity(myIntent)
                finish()
            }
            else -> {
                // Any other code closes the dialog and shows the server message. The user stays on
                // this screen and can tap log out again.
                NimapUIUtlis.unloadProgressDialog()
                NimapUtils.showToast(message, this)
            }
        }
    }

    override fun didReceivedLogout(
        error: Int,
        message: String,
        updatedMess: String,
        logOutModel: LogOutModel?
    ) {
        // Cleared first, so after a failed logout the menu item can start a new request.
        logoutParser = null
        // Closes the dialog in every branch, including the one opened by deleteCartItems.
        NimapUIUtlis.unloadProgressDialog()
        when (error) {
            200 -> {
                // Toast text: if the model has a msgkey, that key is looked up in the language
                // table; otherwise, or with no model, updatedMess is shown.
                if (logOutModel != null) {
                    val mess = logOutModel.msgkey
                    if (mess != null) {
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
                // On success, preferences are cleared after the toast, then sign-in opens and this
                // screen finishes.
                PreferenceManager.clearsharedpreference(applicationContext)
                val myIntent = Intent(this, SignInActivity::class.java)
                startActivity(myIntent)
                finish()
            }
            401,
            -> {
                // A 401 also clears preferences, but opens BeforeLoginActivity instead of
                // SignInActivity.
                PreferenceManager.clearsharedpreference(applicationContext)
                val myIntent = Intent(this, BeforeLoginActivity::class.java)
                startActivity(myIntent)
                finish()
            }

            else -> {
                // Other codes only show the message, and the stored session is kept.
                NimapUtils.showToast(message, this)
            }
        }
    }

    override fun didRecievetrusteecertificatelistener(
        errorCode: Int,
        message: String,
        trusteeCertificateModel: TrusteeCertificateModel?
    ) {
        // Closes the dialog and clears the guard before branching, so every result allows a new
        // certificate request.
        NimapUIUtlis.unloadProgressDialog()
        trusteeCertificateParser = null
        when (errorCode) {
            200 -> {
                // A 200 with a null model only closes the dialog and shows nothing else.
                if (trusteeCertificateModel != null) {
                    // Builds the PDF address by adding the model's data after a fixed prefix.
                    loadPDFFragment(
                        "https://certificates.example" + trusteeCertificateModel.data,
                        "certificate"
                    )
                }
            }
            401,
            -> {
                PreferenceManager.clearsharedpreference(applicationContext)
                val myIntent = Intent(this, BeforeLoginActivity::class.java)
                startActivity(myIntent)
                finish()
            }
            else -> {
                // Any other code only shows the message.
                NimapUtils.showToast(message, applicationContext)
            }
        }
    }

    private fun loadPDFFragment(fileURL: String, fileName: String) {
        val pdfViewerFragment: PDFViewerFragment = PDFViewerFragment.newInstance(fileURL, fileName)
        // The style is set before show so it takes effect when the dialog is created.
        pdfViewerFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ImageDialog)
        pdfViewerFragment.show(supportFragmentManager, PDFViewerFragment.TAG)
    }

    companion object {
        /**
         * Fully qualified class name, used as the progress dialog tag in deleteCartItems.
         */
        val TAG: String = ErrrorBuyActivity::class.java.name
    }

    override fun onClick(v: View?) {
        // Only textViewdownloadpdf registers this listener; other views are ignored.
        if (v == textViewdownloadpdf) {
            onBackPressed()
        }
    }
}
