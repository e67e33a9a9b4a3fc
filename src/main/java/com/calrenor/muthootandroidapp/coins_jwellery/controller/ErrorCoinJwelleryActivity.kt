/*
 * Shows a failed coin and jewellery transaction screen with localized labels and one action that
 * returns to the coin and jewellery screen. At creation a navigation bar fragment is added, and it
 * calls back into this activity for its buttons and for styling its own views. Its overflow button
 * opens a popup menu whose items open policy pages, contact, monthly plan, sign-in, the trustee
 * certificate viewer or logout. Each of the three parser fields is null while idle: a request
 * starts only when its field is null, and the matching callback sets it back to null, so taps
 * during a pending request start nothing. Logout is a chain, cart deletion first and the logout
 * request only after a 200, and a 401 from any of the three callbacks clears stored preferences
 * and opens the before-login screen.
 */
package com.calrenor.muthootandroidapp.coins_jwellery.controller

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
import com.calrenor.muthootandroidapp.afterlogin.controller.AfterLoginActivity
import com.calrenor.muthootandroidapp.afterlogin.controller.ErrrorBuyActivity
import com.calrenor.muthootandroidapp.afterlogin.controller.MyBaseActivity
import com.calrenor.muthootandroidapp.afterlogin.model.DeleteCartItemParser
import com.calrenor.muthootandroidapp.afterlogin.model.LogOutModel
import com.calrenor.muthootandroidapp.afterlogin.model.LogoutParser
import com.calrenor.muthootandroidapp.afterlogin.model.TrusteeCertificateModel
import com.calrenor.muthootandroidapp.afterlogin.model.TrusteeCertificateParser
import com.calrenor.muthootandroidapp.api.controller.NavigationBarFragment
import com.calrenor.muthootandroidapp.api.controller.PDFViewerFragment
import com.calrenor.muthootandroidapp.api.model.LanguageUtils.Companion.getLanguageString
import com.calrenor.muthootandroidapp.api.model.NimapUIUtlis
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.api.model.PreferenceManager
import com.calrenor.muthootandroidapp.api.view.config
import com.calrenor.muthootandroidapp.api.view.configAugmontFontIcon
import com.calrenor.muthootandroidapp.api.view.configBold
import com.calrenor.muthootandroidapp.beforelogin.controller.BeforeLoginActivity
import com.calrenor.muthootandroidapp.helpsection.controller.ContactActivity
import com.calrenor.muthootandroidapp.helpsection.controller.PolicyActivity
import com.calrenor.muthootandroidapp.signInScreen.view.SignInActivity
import com.calrenor.muthootandroidapp.sip.controller.SIPActivity
import kotlinx.android.synthetic.main.activity_error_coin_jwellery.*

class ErrorCoinJwelleryActivity : MyBaseActivity(), NavigationBarFragment.NavigationButtonListener, PopupMenu.OnMenuItemClickListener, DeleteCartItemParser.DeleteCartItemPListener, View.OnClickListener,
        LogoutParser.LogoutListener, TrusteeCertificateParser.TrusteeCertificateListner, NavigationBarFragment.ButtonImageChangeListener {


    // Left empty; changeMenuButtonImage hides the first right button, so no action is attached to
    // it.
    override fun rightFirstButtonPressed() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before loadView, because the synthetic view properties used there
        // resolve against this content view.
        setContentView(R.layout.activity_error_coin_jwellery)
        loadView()
    }

    // Fonts are applied before init_lang sets the text, and the navigation bar is added before the
    // click listener is attached.
    private fun loadView() {
        txtlabeltransactiondetails.configBold()
        txtlabeltransactionid.config()
        textViewdownloadpdf.configBold()
        init_lang()
        loadNavigationBar()
        loadclicklistener()
    }

    // The view named textViewdownloadpdf is reused here as the "back to home" action, and onClick
    // handles it that way.
    private fun init_lang() {
        txtlabeltransactiondetails.text = getLanguageString("transactionDetails")
        txtlabeltransactionid.text = getLanguageString("transactionFailedError")
        textViewdownloadpdf.text = getLanguageString("backtoHome")
    }

    // Only this one view gets the activity as its click listener, and onClick checks for this same
    // view.
    private fun loadclicklistener() {
        textViewdownloadpdf.setOnClickListener(this)
    }

    private fun loadNavigationBar() {
        // The title strings are empty here; changeMenuButtonImage fills the title text later from
        // the language strings.
        navigationBarFragment =
                NavigationBarFragment.newInstance("", "", true, true, true, true)
        // Both listeners are registered before the transaction is committed, so the fragment
        // already has them when it attaches; commit schedules the add rather than running it at
        // once.
        navigationBarFragment.setButtonChangeListener(this)
        navigationBarFragment.setListener(this)
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.add(R.id.navigationBar, navigationBarFragment)
        fragmentTransaction.commit()
    }

    // Delegates to onBackPressed, so the arrow also lands on CoinJwelleryActivity rather than on
    // the previous entry in the back stack.
    override fun leftButtonPressed() {
        onBackPressed()
    }

    override fun rightSecondButtonPressed() {
        // Opens the cart on top of this screen without finishing it.
        startActivity(Intent(this, ViewCartActivity::class.java))
    }

    override fun rightThirdButtonPressed() {
        // The popup is styled through a themed context and anchored to the rightThirdButton view
        // found in the whole activity hierarchy.
        val wrapper = ContextThemeWrapper(this, R.style.BasePopupMenu)
        val popup = PopupMenu(wrapper, findViewById<TextView>(R.id.rightThirdButton))
        popup.setOnMenuItemClickListener(this)
        popup.inflate(R.menu.popup_menu)
        // log_in is always hidden and log_out always shown here; the title lines that follow
        // replace the menu resource's titles with localized strings.
        popup.menu.findItem(R.id.log_in).setVisible(false)
        popup.menu.findItem(R.id.log_out).setVisible(true)
        popup.menu.findItem(R.id.log_in).title = getLanguageString("login")
        popup.menu.findItem(R.id.terms_condition).title = getLanguageString("termsNConditions")
        popup.menu.findItem(R.id.contact_us).title = getLanguageString("contactUs")
        popup.menu.findItem(R.id.id_faqs).title = getLanguageString("faq")
        popup.menu.findItem(R.id.privacy_policy).title = getLanguageString("privacyPolicy")
        popup.menu.findItem(R.id.about_us).title = getLanguageString("aboutUsF")
        popup.menu.findItem(R.id.certificate).title = getLanguageString("trusteeCertificate")
        popup.menu.findItem(R.id.log_out).title = getLanguageString("logOut")
        popup.menu.findItem(R.id.log_in).title = getLanguageString("logIn")
        popup.menu.findItem(R.id.language).title = getLanguageString("language")
        popup.menu.findItem(R.id.sip).title = getLanguageString("monthlyPlan")
        popup.menu.findItem(R.id.sip_benefit).title = getLanguageString("benefits")
        popup.show()
    }

    // Assigned in loadNavigationBar during onCreate; reading it before that assignment throws
    // because it is lateinit.
    private lateinit var navigationBarFragment: NavigationBarFragment

    // Overrides the default back step: it starts CoinJwelleryActivity and finishes this one, so
    // this error screen is not left on the back stack.
    override fun onBackPressed() {
        startActivity(Intent(this, CoinJwelleryActivity::class.java))
        finish()
    }
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        // The item!! assertion throws if null is passed. Handled ids return true; any other id
        // returns false so the menu treats the click as unhandled.
        return when (item!!.itemId) {

            R.id.terms_condition -> {
                // The PolicyActivity branches differ only in the value stored under the str_type
                // key, which tells that screen which page to show.
                val intent = Intent(this, PolicyActivity::class.java)
                intent.putExtra(applicationContext.resources.getString(R.string.str_type), applicationContext.resources.getString(R.string.str_terms_conditions))
                startActivity(intent)
                true
            }
            R.id.contact_us -> {
                startActivity(Intent(this, ContactActivity::class.java))
                true
            }
            R.id.id_faqs -> {
                val intent = Intent(this, PolicyActivity::class.java)
                intent.putExtra(applicationContext.resources.getString(R.string.str_type), applicationContext.resources.getString(R.string.str_key_faq))
                startActivity(intent)
                true
            }
            R.id.privacy_policy -> {
                val intent = Intent(this, PolicyActivity::class.java)
                intent.putExtra(applicationContext.resources.getString(R.string.str_type), applicationContext.resources.getString(R.string.str_privacypolicy))
                startActivity(intent)
                true
            }
            R.id.about_us -> {
                val intent = Intent(this, PolicyActivity::class.java)
                intent.putExtra(applicationContext.resources.getString(R.string.str_type), applicationContext.resources.getString(R.string.str_aboutus))
                startActivity(intent)
                true
            }
            R.id.sip -> {
                startActivity(Intent(this, SIPActivity::class.java))
                // The SIP and sign-in branches finish this screen after starting the next one; the
                // other branches leave it on the stack.
                finish()
                true
            }
            R.id.sip_benefit -> {
                val intent = Intent(this, PolicyActivity::class.java)
                intent.putExtra(applicationContext.resources.getString(R.string.str_type), applicationContext.resources.getString(R.string.str_sip_benefits))
                startActivity(intent)
                true
            }
            R.id.log_in -> {
                startActivity(Intent(this, SignInActivity::class.java))
                finish()
                true
            }
            R.id.log_out -> {
                // Cart is cleared first; logout follows on success
                deleteCartItems()
                true
            }
            R.id.certificate -> {
                calltrusteecertificate()
                true
            }
            else -> false
        }
    }
    private fun calltrusteecertificate() {
        // The progress dialog opens before the request and is dismissed in
        // didRecievetrusteecertificatelistener, which also clears this field so a later tap can
        // request again.
        if (trusteeCertificateParser == null) {
            NimapUIUtlis.loadNimapProgressDialog(this, "TAG")
            trusteeCertificateParser = TrusteeCertificateParser(this)
            trusteeCertificateParser!!.setListner(this)
            trusteeCertificateParser!!.gettrusteeurl()
        }
    }

    private fun deleteCartItems() {
        // Starts the logout chain; didReceivedDeleteCartItemP decides whether logout runs next.
        if (deleteCartItemParser == null) {
            NimapUIUtlis.loadNimapProgressDialog(this, ErrrorBuyActivity.TAG)
            deleteCartItemParser = DeleteCartItemParser(this)
            deleteCartItemParser!!.setListener(this)
            deleteCartItemParser!!.DeleteCartItem()
        }
    }

    // Non-null only while a logout request is pending; didReceivedLogout resets it.
    private var logoutParser: LogoutParser? = null


    // In the shown code this is reached only from a 200 in didReceivedDeleteCartItemP, so it opens
    // no dialog of its own.
    private fun logout() {
        if (logoutParser == null) {
            logoutParser = LogoutParser(this)
            logoutParser!!.setListener(this)
            logoutParser!!.logoutMethod()
        }
    }

    // The progress dialog opened in deleteCartItems stays up through the logout call on 200. It is
    // dismissed in didReceivedLogout, or here for codes other than 200.
    override fun didReceivedDeleteCartItemP(resultCode: Int, Message: String, updatedMess: String) {
        // Cleared before the branch, so after any result a new logout tap can start a fresh cart
        // deletion.
        deleteCartItemParser = null
        when (resultCode) {
            200 -> {
                logout()
            }
            401 -> {
                // 401 means the session is rejected: preferences are cleared and the before-login
                // screen replaces this one.
                NimapUIUtlis.unloadProgressDialog()
                PreferenceManager.clearsharedpreference(applicationContext)
                val intent = Intent(this, BeforeLoginActivity::class.java)
                startActivity(intent)
                finish()
            }
            else -> {
                NimapUIUtlis.unloadProgressDialog()
                NimapUtils.showToast(Message, this)
            }
        }
    }

    private var deleteCartItemParser: DeleteCartItemParser? = null
    companion object {
        /**
         * The fully qualified class name.
         */
        val TAG: String = ErrorCoinJwelleryActivity::class.java.name
    }

    override fun onClick(v: View?) {
        // Compares view identity; any other view passed in is ignored.
        if (v == textViewdownloadpdf) {
            onBackPressed()
        }
    }

    override fun didReceivedLogout(resultCode: Int, Message: String, updatedMess: String, logOutModel: LogOutModel?) {
        logoutParser = null
        // The dialog kept open through the delete step is dismissed here for every result code.
        NimapUIUtlis.unloadProgressDialog()
        when (resultCode) {
            200 -> {
                // Message choice: a non-null model with a msgkey shows that key's localized
                // string, otherwise updatedMess is shown, and so is a null model.
                if (logOutModel != null) {
                    if (logOutModel.msgkey != null)
                        NimapUtils.showToast(getLanguageString(logOutModel.msgkey.toString()), applicationContext)
                    else
                        NimapUtils.showToast(updatedMess, this)
                } else {
                    NimapUtils.showToast(updatedMess, this)
                }
                // On success the user goes to SignInActivity, while a 401 goes to
                // BeforeLoginActivity; preferences are cleared in both cases.
                PreferenceManager.clearsharedpreference(applicationContext)
                val intent = Intent(this, SignInActivity::class.java)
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
                // The screen stays open; because both parser fields are null again, retrying
                // logout repeats the cart deletion first.
                NimapUtils.showToast(Message, this)
            }
        }
    }
    override fun didRecievetrusteecertificatelistener(responseCode: Int, Message: String, trusteeCertificateModel: TrusteeCertificateModel?) {
        // The dialog is dismissed and the field cleared before the branch, so each outcome leaves
        // the menu ready for another request.
        NimapUIUtlis.unloadProgressDialog()
        trusteeCertificateParser = null
        when (responseCode) {
            200 -> {
                // model.data is added directly after a fixed base address with no separator. A 200
                // with a null model shows nothing and gives no message.
                if (trusteeCertificateModel != null) {
                    loadPDFFragment("https://gold-portal.example" + trusteeCertificateModel.data, "certificate")
                }
            }
            401 -> {
                PreferenceManager.clearsharedpreference(applicationContext)
                val intent = Intent(this, BeforeLoginActivity::class.java)
                startActivity(intent)
                finish()
            }
            else -> {
                NimapUtils.showToast(Message, applicationContext)
            }
        }
    }

    // Shows the PDF viewer as a dialog fragment without a title bar, registered under
    // PDFViewerFragment.TAG.
    private fun loadPDFFragment(fileURL: String, fileName: String) {
        val pdfViewer = PDFViewerFragment.newInstance(fileURL, fileName)
        pdfViewer.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ImageDialog)
        pdfViewer.show(supportFragmentManager, PDFViewerFragment.TAG)
    }

    // Non-null only while a certificate request is pending.
    private var trusteeCertificateParser: TrusteeCertificateParser? = null
    // Looks the views up inside the fragment container, so it works only once the fragment's view
    // is attached; the !! lookups throw if the bar layout lacks one of those ids.
    override fun changeMenuButtonImage() {
        // Navigation bar views live inside the fragment container
        val layout = findViewById<FrameLayout>(R.id.navigationBar)
        val titleTextView = layout.findViewById<TextView>(R.id.titleTextView)!!
        val rightThirdButton = layout.findViewById<TextView>(R.id.rightThirdButton)!!
        val rightSecondButton = layout.findViewById<TextView>(R.id.rightSecondButton)!!
        val leftButton = layout.findViewById<TextView>(R.id.leftButton)!!
        val titleimageViewLogo = layout.findViewById<ImageView>(R.id.titleimageViewLogo)
        titleTextView.text = getLanguageString("coinJewellery")
        titleTextView.setTextColor(ContextCompat.getColor(applicationContext, R.color.colorBlue))
        // The font-icon setup comes before the text, so the glyph strings from resources appear as
        // icons.
        rightThirdButton.configAugmontFontIcon()
        rightThirdButton.text = applicationContext.resources.getString(R.string.font_more)
        rightThirdButton.setTextColor(ContextCompat.getColor(applicationContext, R.color.colorBlue))
        rightThirdButton.setTextColor(ContextCompat.getColor(applicationContext, R.color.colorBlue))
        rightSecondButton.configAugmontFontIcon()
        rightSecondButton.text = applicationContext.resources.getString(R.string.font_carticon)
        rightSecondButton.setTextColor(ContextCompat.getColor(applicationContext, R.color.colorBlue))
        leftButton.text = applicationContext.getString(R.string.font_backward_1)
        leftButton.setTextColor(ContextCompat.getColor(applicationContext, R.color.colorBlue))
        // Tapping the logo starts AfterLoginActivity and finishes this screen.
        titleimageViewLogo.setOnClickListener {
            startActivity(Intent(this, AfterLoginActivity::class.java))
            finish()
        }
        leftButton.visibility = View.VISIBLE
        val rightFirstButton = layout.findViewById<TextView>(R.id.rightFirstButton)!!
        // The first right button and the subtitle are hidden, so only the back, cart and overflow
        // buttons and the title remain.
        rightFirstButton.visibility = View.GONE
        val subtitleTextView = layout.findViewById<TextView>(R.id.subtitleTextView)!!
        subtitleTextView.visibility = View.GONE
    }
}
