/*
 * Shows the signed-in user's saved bank accounts in a list and lets them add or remove one. It
 * also drives an overflow menu for help pages, the trustee certificate and logout. onCreate styles
 * and labels the views, mounts a navigation bar fragment and starts a bank-details request; the
 * parser calls back into didReceivedBankDetails, which fills the RecyclerView and stores the list
 * in a companion field. Each network action keeps its parser in a nullable field that is set when
 * the request starts and cleared in its callback, so a repeat tap while a request is pending does
 * nothing. Logout is a chain: cart items are deleted first, and only a 200 from that step starts
 * the logout request, whose callback clears preferences and leaves the screen.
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
import androidx.recyclerview.widget.LinearLayoutManager
import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.accountscreen.adapter.RecyclerBankHistoryAdapter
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
import com.calrenor.muthootandroidapp.api.view.configBold
import com.calrenor.muthootandroidapp.bankdetailscreen.model.BankDetails
import com.calrenor.muthootandroidapp.bankdetailscreen.model.BankDetailsParser
import com.calrenor.muthootandroidapp.beforelogin.controller.BeforeLoginActivity
import com.calrenor.muthootandroidapp.coins_jwellery.controller.ViewCartActivity
import com.calrenor.muthootandroidapp.helpsection.controller.ContactActivity
import com.calrenor.muthootandroidapp.helpsection.controller.PolicyActivity
import com.calrenor.muthootandroidapp.signInScreen.view.SignInActivity
import com.calrenor.muthootandroidapp.sip.controller.SIPActivity
import kotlinx.android.synthetic.main.activity_my_bank_details.*

class MyBankDetailsActivity : MyBaseActivity(),
    NavigationBarFragment.NavigationButtonListener,
    NavigationBarFragment.ButtonImageChangeListener, View.OnClickListener,
    RecyclerBankHistoryAdapter.OnRemoveClickListener,
    RemoveBankDialog.RemoveBankDialogListener,
    TrusteeCertificateParser.TrusteeCertificateListner,
    PopupMenu.OnMenuItemClickListener,
    BankDetailsParser.BankDetailsModelParserListener,
    LogoutParser.LogoutListener,
    DeleteCartItemParser.DeleteCartItemPListener {
    // Created and committed in loadNavigationBar during onCreate, before any callback can read it.
    private lateinit var navigationBarFragment: NavigationBarFragment
    // Non-null while a remove dialog is open, so onRemoveClick ignores further taps until
    // didRemoveBankListener resets it.
    private var dialog: RemoveBankDialog? = null
    // Also serves as a pending-request flag: callbankdetails does nothing while this is non-null,
    // and didReceivedBankDetails sets it back to null.
    private var bankDetailsParser: BankDetailsParser? = null
    private var trusteeCertificateParser: TrusteeCertificateParser? = null
    // Replaced by a new adapter each time a bank list arrives, not updated in place.
    private var mcartAdapter: RecyclerBankHistoryAdapter? = null
    private var logoutParser: LogoutParser? = null
    private var deleteCartItemParser: DeleteCartItemParser? = null

    companion object {
        /**
         * Holds the last bank list passed to loadrecyclerview and can be read from other classes
         * through the companion. It stays null until a 200 response carries a list, and nothing
         * here clears it when the activity ends.
         */
        var bankDetailshared: ArrayList<BankDetails>? = null

        private val TAG: String = MyBankDetailsActivity::class.java.name
    }

    // The navigation bar is added before the request starts, and the add-bank click listener is
    // attached last, after the localized texts are set.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_bank_details)
        loadVariable()
        loadNavigationBar()
        callbankdetails()
        initialize_lang()
        loadclicklistener()
    }

    private fun initialize_lang() {
        btn_addbank.text = LanguageUtils.getLanguageString("addBank")
        tvlabelbankhistory.text = LanguageUtils.getLanguageString("bankHistory")
    }

    private fun loadclicklistener() {
        btn_addbank.setOnClickListener(this)
    }

    private fun loadVariable() {
        tvlabelbankhistory.configBold()
        btn_addbank.configBold()
    }

    // Shows the progress dialog, builds the parser, registers this activity as its listener and
    // triggers the fetch. This runs on create and again after a bank is removed; it is skipped
    // while an earlier request is still pending.
    private fun callbankdetails() {
        if (bankDetailsParser == null) {
            NimapUIUtlis.loadNimapProgressDialog(this, TAG)
            bankDetailsParser = BankDetailsParser(this)
            bankDetailsParser!!.setListener(this)
            bankDetailsParser!!.getbankdetails()
        }
    }

    // Both listeners are registered before the transaction commits, so the fragment's button and
    // image callbacks reach this activity. The fragment is placed in the navigationBar container.
    private fun loadNavigationBar() {
        navigationBarFragment = NavigationBarFragment.newInstance("", "", true, true, true, true)
        navigationBarFragment.setButtonChangeListener(this)
        navigationBarFragment.setListener(this)
        val supportFragmentManager = supportFragmentManager
        val ft = supportFragmentManager.beginTransaction()
        ft.add(R.id.navigationBar, navigationBarFragment)
        ft.commit()
    }

    // Restyles the bar's views, found inside the navigationBar container: a localized blue title,
    // a more icon on the third right button, a cart icon on the second, and a back glyph on the
    // left. The first right button and the subtitle are hidden. Tapping the logo opens
    // AfterLoginActivity when the stored "login" flag is true (default false), otherwise
    // BeforeLoginActivity, and finishes this screen in both cases. Each !! throws if the bar
    // layout lacks that id.
    override fun changeMenuButtonImage() {
        val layout = findViewById<FrameLayout>(R.id.navigationBar)
        layout.findViewById<TextView>(R.id.titleTextView)!!.text = LanguageUtils.getLanguageString("myBankDetailsC")
        layout.findViewById<TextView>(R.id.titleTextView)!!.setTextColor(ContextCompat.getColor(applicationContext, R.color.colorBlue))
        layout.findViewById<TextView>(R.id.rightThirdButton)!!.configAugmontFontIcon()
        layout.findViewById<TextView>(R.id.rightThirdButton)!!.text = applicationContext.resources.getString(R.string.font_more)
        layout.findViewById<TextView>(R.id.rightThirdButton)!!.setTextColor(ContextCompat.getColor(applicationContext, R.color.colorBlue))
        layout.findViewById<TextView>(R.id.rightThirdButton)!!.setTextColor(ContextCompat.getColor(applicationContext, R.color.colorBlue))
        layout.findViewById<TextView>(R.id.rightSecondButton)!!.configAugmontFontIcon()
        layout.findViewById<TextView>(R.id.rightSecondButton)!!.text = applicationContext.resources.getString(R.string.font_carticon)
        layout.findViewById<TextView>(R.id.rightSecondButton)!!.setTextColor(ContextCompat.getColor(applicationContext, R.color.colorBlue))
        layout.findViewById<TextView>(R.id.leftButton)!!.text = applicationContext.getString(R.string.font_backward_1)
        layout.findViewById<TextView>(R.id.leftButton)!!.setTextColor(ContextCompat.getColor(applicationContext, R.color.colorBlue))
        layout.findViewById<TextView>(R.id.leftButton)!!.visibility = View.VISIBLE
        layout.findViewById<TextView>(R.id.rightFirstButton)!!.visibility = View.GONE
        layout.findViewById<TextView>(R.id.subtitleTextView)!!.visibility = View.GONE
        layout.findViewById<ImageView>(R.id.titleimageViewLogo).setOnClickListener {
            if (PreferenceManager.getBooleanForKey(applicationContext, "login", false)) {
                startActivity(Intent(this, AfterLoginActivity::class.java))
            } else {
                startActivity(Intent(this, BeforeLoginActivity::class.java))
            }
            finish()
        }
    }

    // The back glyph on the left behaves like the system back action.
    override fun leftButtonPressed() {
        onBackPressed()
    }

    override fun rightFirstButtonPressed() {}
    // The cart icon opens the cart screen and leaves this one on the back stack.
    override fun rightSecondButtonPressed() {
        startActivity(Intent(this, ViewCartActivity::class.java))
    }

    // Anchors the overflow menu to the third right button, using a themed wrapper for its style.
    // Log in is hidden and log out shown before display. Each title is replaced by a localized
    // string, and selections go to onMenuItemClick.
    override fun rightThirdButtonPressed() {
        val wrapper = ContextThemeWrapper(this, R.style.BasePopupMenu)
        val popup = PopupMenu(wrapper, findViewById<TextView>(R.id.rightThirdButton))
        popup.setOnMenuItemClickListener(this)
        //inflating menu from xml resource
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

    // Only btn_addbank registers this listener, so this is the only view that can arrive here.
    override fun onClick(v: View?) {
        if (v == btn_addbank) {
            startActivity(Intent(this, AddBankActivity::class.java))
        }
    }

    // Terms, privacy, FAQ, about and SIP benefits all open PolicyActivity and differ only in the
    // value under the str_type extra key. Log in and SIP finish this screen, while the other items
    // keep it on the back stack. Log out starts the cart-delete then logout chain. Unknown ids
    // return false so the menu can pass them on, and item!! throws if the menu sends null.
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        when (item!!.itemId) {
            R.id.contact_us -> {
                startActivity(Intent(this, ContactActivity::class.java))
                return true
            }
            R.id.terms_condition -> {
                val intent1 = Intent(this, PolicyActivity::class.java)
                intent1.putExtra(applicationContext.resources.getString(R.string.str_type), applicationContext.resources.getString(R.string.str_terms_conditions))
                startActivity(intent1)
                return true
            }
            R.id.privacy_policy -> {
                val intent2 = Intent(this, PolicyActivity::class.java)
                intent2.putExtra(applicationContext.resources.getString(R.string.str_type), applicationContext.resources.getString(R.string.str_privacypolicy))
                startActivity(intent2)
                return true
            }
            R.id.id_faqs -> {
                val intent3 = Intent(this, PolicyActivity::class.java)
                intent3.putExtra(applicationContext.resources.getString(R.string.str_type), applicationContext.resources.getString(R.string.str_key_faq))
                startActivity(intent3)
                return true
            }
            R.id.about_us -> {
                val intent4 = Intent(this, PolicyActivity::class.java)
                intent4.putExtra(applicationContext.resources.getString(R.string.str_type), applicationContext.resources.getString(R.string.str_aboutus))
                startActivity(intent4)
                return true
            }
            R.id.certificate -> {
                calltrusteecertificate()
                return true
            }
            R.id.log_in -> {
                startActivity(Intent(this, SignInActivity::class.java))
                finish()
                return true
            }
            R.id.log_out -> {
                deleteCartItems()
                return true
            }
            R.id.sip -> {
                startActivity(Intent(this, SIPActivity::class.java))
                finish()
                return true
            }
            R.id.sip_benefit -> {
                val intent = Intent(this, PolicyActivity::class.java)
                intent.putExtra(applicationContext.resources.getString(R.string.str_type), applicationContext.resources.getString(R.string.str_sip_benefits))
                startActivity(intent)
                return true
            }
            else -> return false
        }
    }

    // Uses the same pending-request guard as callbankdetails; the result arrives in
    // didRecievetrusteecertificatelistener.
    private fun calltrusteecertificate() {
        if (trusteeCertificateParser == null) {
            NimapUIUtlis.loadNimapProgressDialog(this, "TAG")
            trusteeCertificateParser = TrusteeCertificateParser(this)
            trusteeCertificateParser!!.setListner(this)
            trusteeCertificateParser!!.gettrusteeurl()
        }
    }

    // Shows the PDF viewer as a title-less dialog fragment built from the given URL and name.
    private fun loadPDFFragment(fileURL: String, fileName: String) {
        val df = PDFViewerFragment.newInstance(fileURL, fileName)
        df.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ImageDialog)
        df.show(supportFragmentManager, TAG)
    }

    // The position is not used; only the bank id goes to the dialog, whose answer returns through
    // didRemoveBankListener. The null check stops a second dialog from stacking on the first.
    override fun onRemoveClick(position: Int, bankid: String?) {
        if (dialog == null) {
            dialog = RemoveBankDialog.getInstance(bankid)
            dialog?.initOnClickInterface(this)
            dialog?.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ImageDialog)
            dialog?.show(supportFragmentManager, "tag")
        }
    }

    // Clears the parser first so a later callbankdetails call can run again. A 200 with a list
    // shows the list, and an empty but non-null list still takes this branch. A 200 with a null
    // list hides the RecyclerView, sets the label to noRecordFound and toasts the server message.
    // Any other code hides the list and sets the same label without a toast.
    override fun didReceivedBankDetails(resultCode: Int, message: String, bankDetails: ArrayList<BankDetails>?) {
        bankDetailsParser = null
        NimapUIUtlis.unloadProgressDialog()
        if (resultCode == 200) {
            if (bankDetails != null) {
                recycler_bankdetails.visibility = View.VISIBLE
                tvlabelbankhistory.text = LanguageUtils.getLanguageString("bankHistory")
                loadrecyclerview(bankDetails)
            } else {
                recycler_bankdetails.visibility = View.GONE
                tvlabelbankhistory.text = LanguageUtils.getLanguageString("noRecordFound")
                NimapUtils.showToast(message, this)
            }
        } else {
            recycler_bankdetails.visibility = View.GONE
            tvlabelbankhistory.text = LanguageUtils.getLanguageString("noRecordFound")
        }
    }

    // A fresh adapter and layout manager are set on every call, so a reload after a removal
    // replaces the old rows completely.
    private fun loadrecyclerview(bankDetails: ArrayList<BankDetails>) {
        bankDetailshared = bankDetails
        mcartAdapter = RecyclerBankHistoryAdapter(applicationContext, bankDetails, this)
        val layoutManager = LinearLayoutManager(applicationContext)
        recycler_bankdetails.layoutManager = layoutManager
        recycler_bankdetails.adapter = mcartAdapter
    }

    // The condition value is ignored. Resetting the dialog lets a later removal open a new one,
    // and the reload refreshes the list from the server.
    override fun didRemoveBankListener(condition: Int) {
        dialog = null
        callbankdetails()
    }

    // This is the first step of logout. Its progress dialog stays up until didReceivedLogout, or
    // until an error path in didReceivedDeleteCartItemP closes it.
    private fun deleteCartItems() {
        if (deleteCartItemParser == null) {
            NimapUIUtlis.loadNimapProgressDialog(this, TAG)
            deleteCartItemParser = DeleteCartItemParser(this)
            deleteCartItemParser!!.setListener(this)
            deleteCartItemParser!!.DeleteCartItem()
        }
    }
    // On 200 the progress dialog is left open on purpose, because logout() continues the chain and
    // its callback closes the dialog. A 401 is treated as an ended session: preferences are
    // cleared and the user goes to BeforeLoginActivity. Any other code closes the dialog, toasts
    // the message and skips logout, so the user stays signed in.
    override fun didReceivedDeleteCartItemP(resultCode: Int, message: String, updatedMess: String) {
        deleteCartItemParser = null
        if (resultCode == 200) {
            logout()
        } else if (resultCode == 401) {
            NimapUIUtlis.unloadProgressDialog()
            PreferenceManager.clearsharedpreference(applicationContext)
            startActivity(Intent(this, BeforeLoginActivity::class.java))
            finish()
        } else {
            NimapUIUtlis.unloadProgressDialog()
            NimapUtils.showToast(message, this)
        }
    }

    // No progress dialog is opened here because the one from deleteCartItems is still showing.
    private fun logout() {
        if (logoutParser == null) {
            logoutParser = LogoutParser(this)
            logoutParser!!.setListener(this)
            logoutParser!!.logoutMethod()
        }
    }
    // On 200 the toast text is the localized string for the model's msgkey when the model and key
    // are present; otherwise it is updatedMess. After that, preferences are cleared and
    // SignInActivity replaces this screen. A 401 also clears preferences but goes to
    // BeforeLoginActivity. Any other code only toasts the message, and the session data is kept.
    override fun didReceivedLogout(resultCode: Int, message: String, updatedMess: String, logOutModel: LogOutModel?) {
        logoutParser = null
        NimapUIUtlis.unloadProgressDialog()
        if (resultCode == 200) {
            if (logOutModel != null) {
                if (logOutModel.msgkey != null) {
                    NimapUtils.showToast(LanguageUtils.getLanguageString(logOutModel.msgkey.toString()), applicationContext)
                } else {
                    NimapUtils.showToast(updatedMess, this)
                }
            } else {
                NimapUtils.showToast(updatedMess, this)
            }
            PreferenceManager.clearsharedpreference(applicationContext)
            startActivity(Intent(this, SignInActivity::class.java))
            finish()
        } else if (resultCode == 401) {
            PreferenceManager.clearsharedpreference(applicationContext)
            startActivity(Intent(this, BeforeLoginActivity::class.java))
            finish()
        } else {
            NimapUtils.showToast(message, this)
        }
    }

    // On 200 with a model, the model's data is appended to a fixed base to form the PDF URL, which
    // opens under the name "certificate". A 200 with a null model shows nothing after the dialog
    // closes. A 401 clears preferences and returns to BeforeLoginActivity, and any other code
    // toasts the message.
    override fun didRecievetrusteecertificatelistener(responseCode: Int, message: String, trusteeCertificateModel: TrusteeCertificateModel?) {
        NimapUIUtlis.unloadProgressDialog()
        trusteeCertificateParser = null
        if (responseCode == 200) {
            if (trusteeCertificateModel != null) {
                loadPDFFragment("https://portal.example" + trusteeCertificateModel.data, "certificate")
            }
        } else if (responseCode == 401) {
            NimapUIUtlis.unloadProgressDialog()
            PreferenceManager.clearsharedpreference(applicationContext)
            startActivity(Intent(this, BeforeLoginActivity::class.java))
            finish()
        }else{
            NimapUtils.showToast(message, applicationContext)
        }
    }
}
