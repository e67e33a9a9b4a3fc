/*
 * Builds the account hub screen: it styles and localizes a list of rows that each open an
 * account-related screen, and it wires up a navigation bar fragment whose callbacks handle back,
 * the cart and an overflow menu. The overflow menu opens policy pages, sign-in and plan screens,
 * fetches a trustee certificate for a PDF dialog, or starts logout. Logout is a chain of two
 * requests: a cart-deletion request, then, only on a 200 result, the logout request itself. Each
 * request is held in a nullable parser field that is non-null while the request is in flight and
 * is cleared in its callback. A 401 from any of the three responses clears stored preferences and
 * sends the user to the before-login screen.
 */
package com.calrenor.muthootandroidapp.accountscreen.controller

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

import com.calrenor.muthootandroidapp.R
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
import com.calrenor.muthootandroidapp.api.view.configAugmontFontIcon
import com.calrenor.muthootandroidapp.api.view.configMedium
import com.calrenor.muthootandroidapp.api.view.fontforSipAndRefer
import com.calrenor.muthootandroidapp.beforelogin.controller.BeforeLoginActivity
import com.calrenor.muthootandroidapp.coins_jwellery.controller.ViewCartActivity
import com.calrenor.muthootandroidapp.helpsection.controller.ContactActivity
import com.calrenor.muthootandroidapp.helpsection.controller.PolicyActivity
import com.calrenor.muthootandroidapp.signInScreen.view.SignInActivity
import com.calrenor.muthootandroidapp.sip.controller.SIPActivity
import com.calrenor.muthootandroidapp.sip.controller.SIPDetailsActivity

/**
 * The activity implements every listener it needs: navigation bar, row clicks, popup menu and the
 * three parsers. It passes itself as the listener everywhere, so all callbacks arrive in this
 * class.
 */
class MyAccountActivity : MyBaseActivity(), NavigationBarFragment.NavigationButtonListener, NavigationBarFragment.ButtonImageChangeListener,View.OnClickListener,
    TrusteeCertificateParser.TrusteeCertificateListner, PopupMenu.OnMenuItemClickListener, LogoutParser.LogoutListener,
    DeleteCartItemParser.DeleteCartItemPListener {
    /**
     * Assigned in loadNavigationBar during onCreate. Reading it before then would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var navigationBarFragment: NavigationBarFragment

    companion object {
        /**
         * Serves as the fragment tag for the PDF dialog and as the tag passed when the logout
         * progress dialog is loaded.
         */
        private val TAG = MyAccountActivity::class.java.name
    }

    /**
     * Non-null only while a certificate request is outstanding. calltrusteecertificate does
     * nothing while it is set, and the callback resets it to null, so repeated taps cannot stack
     * requests.
     */
    private var trusteeCertificateParser: TrusteeCertificateParser? = null
    /**
     * Same in-flight guard as above, for the logout request started by logout().
     */
    private var logoutParser: LogoutParser? = null
    /**
     * In-flight guard for the cart-deletion step of logout, reset in didReceivedDeleteCartItemP.
     */
    private var deleteCartItemParser: DeleteCartItemParser? = null

    /**
     * setContentView must run first, because every later step looks views up in this layout. Fonts
     * are applied before localized texts are assigned.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_account)
        loadVariable()
        loadNavigationBar()
        loadclicklistener()
        initialize_lang()

    }

    /**
     * Label texts come from LanguageUtils keys. The order-tracking label is not set here, so it
     * keeps whatever text the layout gives it.
     */
    private fun initialize_lang() {
        findViewById<TextView>(R.id.txtLabelviewacc).text = LanguageUtils.getLanguageString("viewAccount")
        findViewById<TextView>(R.id.txtLabelchangepin).text = LanguageUtils.getLanguageString("changePIN")
        findViewById<TextView>(R.id.txtLabelmybankdetails).text = LanguageUtils.getLanguageString("myBankDetails")
        findViewById<TextView>(R.id.txtLabelmyorders).text = LanguageUtils.getLanguageString("myOrders")
        findViewById<TextView>(R.id.txtLabelaccsettings).text = LanguageUtils.getLanguageString("accountSettings")
        findViewById<TextView>(R.id.txtLabelsipdetails).text = LanguageUtils.getLanguageString("sipDetails")
        findViewById<TextView>(R.id.txtLabelReferandearn).text = LanguageUtils.getLanguageString("referral")
    }

    /**
     * All eight rows share this activity as their click listener. onClick tells them apart by
     * comparing the clicked view with each row looked up by id.
     */
    private fun loadclicklistener() {
        findViewById<LinearLayout>(R.id.ll_viewaccount).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_changepin).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_bankdetails).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_myorders).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_accsettings).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_ordertracking).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_sipdetails).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_referandearn).setOnClickListener(this)


    }

    /**
     * Sets typefaces on labels and on the font-glyph icons that stand in for images. The two
     * helpers differ only in which font call they make.
     */
    private fun loadVariable() {
        configMedium(findViewById(R.id.txtLabelviewacc))
        configMedium(findViewById(R.id.txtLabelchangepin))
        configMedium(findViewById(R.id.txtLabelmybankdetails))
        configMedium(findViewById(R.id.txtLabelmyorders))
        configMedium(findViewById(R.id.txtLabelaccsettings))
        configMedium(findViewById(R.id.txtLabelordertracking))
        configMedium(findViewById(R.id.txtLabelsipdetails))
        configMedium(findViewById(R.id.txtLabelReferandearn))
        configAugmontFontIcon(findViewById(R.id.txtviewaccounticon))
        configAugmontFontIcon(findViewById(R.id.txtviewchangepinicon))
        configAugmontFontIcon(findViewById(R.id.txtviewmybankdetailsicon))
        configAugmontFontIcon(findViewById(R.id.txtviewmyordersicon))
        configAugmontFontIcon(findViewById(R.id.txtviewaccsettingsicon))
        configAugmontFontIcon(findViewById(R.id.txtviewprdertrackingicon))
        configAugmontFontIcon(findViewById(R.id.txtviewsipdetailsicon))
        configAugmontFontIcon(findViewById(R.id.txtviewreferandearnicon))

        configAugmontFontIcon(findViewById(R.id.tvLabelIconviewacc))
        configAugmontFontIcon(findViewById(R.id.tvLabelIconchangepin))
        configAugmontFontIcon(findViewById(R.id.tvLabelIconbankdetails))
        configAugmontFontIcon(findViewById(R.id.tvLabelIconmyorders))
        configAugmontFontIcon(findViewById(R.id.tvLabelIconaccsettings))
        configAugmontFontIcon(findViewById(R.id.tvLabelIconordertracking))
        // The SIP and refer icons use a separate font helper from the other row icons.
        fontforSipAndRefer(findViewById(R.id.tvLabelSipIcon))
        fontforSipAndRefer(findViewById(R.id.tvLabelReferIcon))

    }

    /**
     * Listeners are registered before the transaction is committed, so button and image-change
     * callbacks from the fragment reach this activity. The bar's child views are styled in
     * changeMenuButtonImage, not here.
     */
    private fun loadNavigationBar() {
        navigationBarFragment =
            NavigationBarFragment.newInstance("", "", true, true, true, true)
        navigationBarFragment.setButtonChangeListener(this)
        navigationBarFragment.setListener(this)
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.add(R.id.navigationBar, navigationBarFragment)
        fragmentTransaction.commit()
    }

    /**
     * Callback from the navigation fragment. Each view is found inside the navigationBar
     * container, then given a localized title, font-glyph icons (more, cart, back) and the blue
     * colour. The left button is shown, and the first right button and the subtitle are hidden.
     */
    override fun changeMenuButtonImage() {
        findViewById<FrameLayout>(R.id.navigationBar).findViewById<TextView>(R.id.titleTextView).text =
            LanguageUtils.getLanguageString("myAccount")
        findViewById<FrameLayout>(R.id.navigationBar).findViewById<TextView>(R.id.titleTextView).setTextColor(
            ContextCompat.getColor(
                applicationContext,
                R.color.colorBlue
            )
        )
        configAugmontFontIcon(findViewById<FrameLayout>(R.id.navigationBar).findViewById<TextView>(R.id.rightThirdButton))
        findViewById<FrameLayout>(R.id.navigationBar).findViewById<TextView>(R.id.rightThirdButton).text =
            applicationContext.resources.getString(R.string.font_more)
        findViewById<FrameLayout>(R.id.navigationBar).findViewById<TextView>(R.id.rightThirdButton).setTextColor(
            ContextCompat.getColor(
                applicationContext, R.color.colorBlue
            )
        )
        findViewById<FrameLayout>(R.id.navigationBar).findViewById<TextView>(R.id.rightThirdButton).setTextColor(
            ContextCompat.getColor(
                applicationContext, R.color.colorBlue
            )
        )
        configAugmontFontIcon(findViewById<FrameLayout>(R.id.navigationBar).findViewById<TextView>(R.id.rightSecondButton))
        findViewById<FrameLayout>(R.id.navigationBar).findViewById<TextView>(R.id.rightSecondButton).text =
            applicationContext.resources.getString(R.string.font_carticon)
        findViewById<FrameLayout>(R.id.navigationBar).findViewById<TextView>(R.id.rightSecondButton).setTextColor(
            ContextCompat.getColor(
                applicationContext, R.color.colorBlue
            )
        )
        findViewById<FrameLayout>(R.id.navigationBar).findViewById<TextView>(R.id.leftButton).text =
            applicationContext.getString(R.string.font_backward_1)
        findViewById<FrameLayout>(R.id.navigationBar).findViewById<TextView>(R.id.leftButton).setTextColor(
            ContextCompat.getColor(
                applicationContext, R.color.colorBlue
            )
        )
        // The logo acts as a home button. It picks the after-login or before-login home from the
        // "login" preference, which defaults to false, then finishes this screen so it is not left
        // on the back stack.
        findViewById<FrameLayout>(R.id.navigationBar).findViewById<ImageView>(R.id.titleimageViewLogo).setOnClickListener {
            if (PreferenceManager.getBooleanForKey(applicationContext, "login", false)) {
                val intent = Intent(this, AfterLoginActivity::class.java)
                startActivity(intent)
            } else {
                val intent = Intent(this, BeforeLoginActivity::class.java)
                startActivity(intent)
            }
            finish()
        }

        findViewById<FrameLayout>(R.id.navigationBar).findViewById<TextView>(R.id.leftButton).visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.navigationBar).findViewById<TextView>(R.id.rightFirstButton).visibility = View.GONE
        findViewById<FrameLayout>(R.id.navigationBar).findViewById<TextView>(R.id.subtitleTextView).visibility = View.GONE

    }

    /**
     * Back always starts AfterLoginActivity and finishes, whichever screen opened this one.
     */
    override fun onBackPressed() {
        val intent = Intent(this, AfterLoginActivity::class.java)
        startActivity(intent)
        finish()
    }

    /**
     * The navigation bar's back button reuses the system back behaviour.
     */
    override fun leftButtonPressed() {
        onBackPressed()
    }

    override fun rightFirstButtonPressed() {

    }

    /**
     * Opens the cart without finishing, so back from the cart returns here.
     */
    override fun rightSecondButtonPressed() {
        val intent = Intent(this, ViewCartActivity::class.java)
        startActivity(intent)
    }

    /**
     * The popup is themed through a ContextThemeWrapper with BasePopupMenu and anchored to the
     * third right button. Log in is hidden and log out is shown, so the menu always offers logout
     * on this screen. Titles are replaced with localized strings before show().
     */
    override fun rightThirdButtonPressed() {
        val contextThemeWrapper: Context =
            ContextThemeWrapper(this, R.style.BasePopupMenu)
        val popup =
            PopupMenu(contextThemeWrapper, findViewById<TextView>(R.id.rightThirdButton))
        popup.setOnMenuItemClickListener(this)
        popup.inflate(R.menu.popup_menu)
        popup.menu.findItem(R.id.log_in).isVisible = false
        popup.menu.findItem(R.id.log_out).isVisible = true
        popup.menu.findItem(R.id.log_in).title = LanguageUtils.getLanguageString("login")
        popup.menu.findItem(R.id.terms_condition).title =
            LanguageUtils.getLanguageString("termsNConditions")
        popup.menu.findItem(R.id.contact_us).title = LanguageUtils.getLanguageString("contactUs")
        popup.menu.findItem(R.id.id_faqs).title = LanguageUtils.getLanguageString("faq")
        popup.menu.findItem(R.id.privacy_policy).title =
            LanguageUtils.getLanguageString("privacyPolicy")
        popup.menu.findItem(R.id.about_us).title = LanguageUtils.getLanguageString("aboutUsF")
        popup.menu.findItem(R.id.certificate).title =
            LanguageUtils.getLanguageString("trusteeCertificate")
        popup.menu.findItem(R.id.log_out).title = LanguageUtils.getLanguageString("logOut")
        popup.menu.findItem(R.id.log_in).title = LanguageUtils.getLanguageString("logIn")
        popup.menu.findItem(R.id.language).title = LanguageUtils.getLanguageString("language")
        popup.menu.findItem(R.id.sip).title = LanguageUtils.getLanguageString("monthlyPlan")
        popup.menu.findItem(R.id.sip_benefit).title = LanguageUtils.getLanguageString("benefits")
        popup.show()
    }

    /**
     * Matches by reference equality against views fetched by id. A null view or an unknown view
     * matches no branch and nothing happens. Only the view-account branch finishes this activity;
     * the others leave it on the back stack.
     */
    override fun onClick(v: View?) {
        when {
            v === findViewById<LinearLayout>(R.id.ll_changepin) -> {
                val intent = Intent(this, ChangePinActivity ::class.java)
                startActivity(intent)
            }
            v === findViewById<LinearLayout>(R.id.ll_viewaccount) -> {
                val intent = Intent(this, ViewAccountActivity ::class.java)
                startActivity(intent)
                finish()

            }
            v === findViewById<LinearLayout>(R.id.ll_accsettings) -> {
                val intent = Intent(this, AccountSettings ::class.java)
                startActivity(intent)

            }
            v === findViewById<LinearLayout>(R.id.ll_bankdetails) -> {
                val intent = Intent(this, MyBankDetailsActivity ::class.java)
                startActivity(intent)


            }
            v === findViewById<LinearLayout>(R.id.ll_myorders) -> {
                val intent = Intent(this, OrderDetailsActivity ::class.java)
                startActivity(intent)

            }
            v === findViewById<LinearLayout>(R.id.ll_ordertracking) -> {
                val intent = Intent(this, OrderIDTrackingActivity ::class.java)
                startActivity(intent)
            }

            v === findViewById<LinearLayout>(R.id.ll_sipdetails) -> {
                val intent = Intent(this, SIPDetailsActivity ::class.java)
                startActivity(intent)
            }
            v === findViewById<LinearLayout>(R.id.ll_referandearn) -> {
                val intent = Intent(this, ReferAndEarnActivity ::class.java)
                startActivity(intent)
            }


        }
    }

    /**
     * Shows the PDF viewer as a dialog fragment without a title bar, using the ImageDialog style.
     */
    private fun loadPDFFragment(fileURL: String, fileName: String) {
        val mBottomSheetDialogFragment = PDFViewerFragment.newInstance(fileURL, fileName)
        mBottomSheetDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ImageDialog)
        mBottomSheetDialogFragment.show(supportFragmentManager, TAG)

    }

    /**
     * The progress dialog is shown before the request. It is dismissed in
     * didRecievetrusteecertificatelistener, whatever the response code.
     */
    private fun calltrusteecertificate() {
        if (trusteeCertificateParser == null) {
            NimapUIUtlis.loadNimapProgressDialog(this, "TAG")
            trusteeCertificateParser = TrusteeCertificateParser(this)
            trusteeCertificateParser!!.setListner(this)
            trusteeCertificateParser!!.gettrusteeurl()
        }
    }

    /**
     * Returns true for each handled item id and false otherwise, so unknown ids fall through to
     * default menu handling. Policy-style pages share PolicyActivity and differ only in the type
     * extra.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        return when (item!!.itemId) {
            R.id.log_in -> {
                val intent = Intent(this, SignInActivity::class.java)
                startActivity(intent)
                finish()
                true
            }
            R.id.log_out -> {
                // Logout begins by deleting the cart. The logout request itself starts only from
                // the cart callback on success.
                deleteCartItems()
                true
            }
            R.id.terms_condition -> {
                val intent = Intent(this, PolicyActivity::class.java)
                intent.putExtra(
                    applicationContext.resources.getString(R.string.str_type),
                    applicationContext.resources.getString(R.string.str_terms_conditions)
                )
                startActivity(intent)
                true
            }
            R.id.contact_us -> {
                val intent = Intent(this, ContactActivity::class.java)
                startActivity(intent)
                true
            }
            R.id.id_faqs -> {
                val intent = Intent(this, PolicyActivity::class.java)
                intent.putExtra(
                    applicationContext.resources.getString(R.string.str_type),
                    applicationContext.resources.getString(R.string.str_key_faq)
                )
                startActivity(intent)
                true
            }
            R.id.privacy_policy -> {
                val intent = Intent(this, PolicyActivity::class.java)
                intent.putExtra(
                    applicationContext.resources.getString(R.string.str_type),
                    applicationContext.resources.getString(R.string.str_privacypolicy)
                )
                startActivity(intent)
                true
            }
            R.id.about_us -> {
                val intent = Intent(this, PolicyActivity::class.java)
                intent.putExtra(
                    applicationContext.resources.getString(R.string.str_type),
                    applicationContext.resources.getString(R.string.str_aboutus)
                )
                startActivity(intent)
                true
            }
            R.id.certificate -> {
                // The certificate request is asynchronous; the PDF dialog opens later from the
                // listener callback.
                calltrusteecertificate()
                true
            }
            R.id.sip -> {
                // Opening monthly plans finishes this screen, unlike the policy pages.
                val intent = Intent(this, SIPActivity::class.java)
                startActivity(intent)
                finish()
                true
            }
            R.id.sip_benefit -> {
                val intent = Intent(this, PolicyActivity::class.java)
                intent.putExtra(
                    applicationContext.resources.getString(R.string.str_type),
                    applicationContext.resources.getString(R.string.str_sip_benefits)
                )
                startActivity(intent)
                true
            }
            else -> false
        }

    }

    // Logging out first empties the cart; the actual logout follows on success.
    private fun deleteCartItems() {
        // The progress dialog loaded here stays visible across both steps of the chain.
        // didReceivedLogout dismisses it on the success path.
        if (deleteCartItemParser == null) {
            NimapUIUtlis.loadNimapProgressDialog(this, TAG)
            deleteCartItemParser = DeleteCartItemParser(this)
            deleteCartItemParser!!.setListener(this)
            deleteCartItemParser!!.DeleteCartItem()
        }
    }

    /**
     * The guard field is cleared first, so a failed attempt can be retried from the menu.
     */
    override fun didReceivedDeleteCartItemP(
        resultCode: Int,
        message: String,
        updatedMess: String
    ) {
        deleteCartItemParser = null
        when (resultCode) {
            // A 401 ends the session locally: the dialog is closed, preferences are cleared and
            // the before-login screen replaces this one.
            401 -> {
                NimapUIUtlis.unloadProgressDialog()
                PreferenceManager.clearsharedpreference(applicationContext)
                val intent = Intent(this, BeforeLoginActivity::class.java)
                startActivity(intent)
                finish()
            }
            // On 200 the dialog is left open and the second step starts.
            200 -> logout()
            else -> {
                // Any other code stops the chain. The user stays signed in and sees the server
                // message.
                NimapUIUtlis.unloadProgressDialog()
                NimapUtils.showToast(message, this)
            }
        }
    }

    private fun logout() {
        // No progress dialog is loaded here, because the one from deleteCartItems is still
        // showing.
        if (logoutParser == null) {
            logoutParser = LogoutParser(this)
            logoutParser!!.setListener(this)
            logoutParser!!.logoutMethod()
        }
    }

    /**
     * Clears the guard and dismisses the progress dialog for every result code.
     */
    override fun didReceivedLogout(
        resultCode: Int,
        message: String,
        updatedMess: String,
        logOutModel: LogOutModel?
    ) {
        logoutParser = null
        NimapUIUtlis.unloadProgressDialog()
        when (resultCode) {
            401 -> {
                PreferenceManager.clearsharedpreference(applicationContext)
                val intent = Intent(this, BeforeLoginActivity::class.java)
                startActivity(intent)
                finish()
            }

            // On 200 the message shown is the localized text for msgkey when the model and key
            // exist, otherwise updatedMess. For example, a null model or a null msgkey both fall
            // back to updatedMess. Preferences are then cleared and sign-in replaces this screen.
            200 -> {
                logOutModel?.let {
                    if (logOutModel.msgkey != null) {
                        NimapUtils.showToast(
                            LanguageUtils.getLanguageString(
                                logOutModel.msgkey.toString()
                            ), applicationContext
                        )
                    } else {
                        NimapUtils.showToast(updatedMess, this)
                    }
                } ?: run {
                    NimapUtils.showToast(updatedMess, this)
                }
                PreferenceManager.clearsharedpreference(applicationContext)
                val intent = Intent(this, SignInActivity::class.java)
                startActivity(intent)
                finish()

            }
            else -> {
                // On failure only a toast is shown. Preferences are kept, so the user remains
                // logged in.
                NimapUtils.showToast(message, this)
            }
        }
    }


    /**
     * The dialog is dismissed and the guard is cleared before branching, so the user can request
     * again whatever the outcome.
     */
    override fun didRecievetrusteecertificatelistener(
        responseCode: Int,
        message: String,
        trusteeCertificateModel: TrusteeCertificateModel?
    ) {
        NimapUIUtlis.unloadProgressDialog()
        trusteeCertificateParser = null

        when (responseCode) {
            401 -> {
                NimapUIUtlis.unloadProgressDialog()
                PreferenceManager.clearsharedpreference(applicationContext)
                val intent = Intent(this, BeforeLoginActivity::class.java)
                startActivity(intent)
                finish()
            }
            // The viewer URL is a fixed host prefix with the model's data string appended
            // unchanged. For example, data "/c.pdf" gives the prefix followed by "/c.pdf". A null
            // model opens nothing and shows no message.
            200 -> {
                trusteeCertificateModel?.let { it1 ->
                    loadPDFFragment(
                        "https://gold-portal.example" + it1.data, "certificate"
                    )
                }
            }
            else -> {
                // Non-200, non-401 codes only show the message; no PDF is opened.
                NimapUtils.showToast(message, applicationContext)

            }

        }
    }

}
