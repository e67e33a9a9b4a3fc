/*
 * Shows the signed-in user's SIP list and routes actions from it. onCreate adds the navigation bar
 * fragment, styles the create button and requests the list through SIPListParser; the reply fills
 * the RecyclerView. Tapping a row either fetches that SIP's details and opens
 * SIPPaymentListActivity, or opens CancelSIPDialog, which can trigger a list reload. Each request
 * is guarded by a nullable parser field that stays set while the call is in flight and is cleared
 * in its callback. Log out first deletes the cart and then calls logout, and any 401 reply clears
 * preferences and returns to BeforeLoginActivity.
 */
package com.calrenor.muthootandroidapp.sip.controller

import android.content.Intent
import android.os.Bundle
import android.util.Log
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
import com.calrenor.muthootandroidapp.beforelogin.controller.BeforeLoginActivity
import com.calrenor.muthootandroidapp.coins_jwellery.controller.ViewCartActivity
import com.calrenor.muthootandroidapp.helpsection.controller.ContactActivity
import com.calrenor.muthootandroidapp.helpsection.controller.PolicyActivity
import com.calrenor.muthootandroidapp.signInScreen.view.SignInActivity
import com.calrenor.muthootandroidapp.sip.adapter.SIPListAdapter
import com.calrenor.muthootandroidapp.sip.model.SIPDetailParser
import com.calrenor.muthootandroidapp.sip.model.SIPDetailsModel
import com.calrenor.muthootandroidapp.sip.model.SIPListModel
import com.calrenor.muthootandroidapp.sip.model.SIPListParser
import kotlinx.android.synthetic.main.activity_sipdetails.*

class SIPDetailsActivity : MyBaseActivity(), LogoutParser.LogoutListener,
    DeleteCartItemParser.DeleteCartItemPListener, TrusteeCertificateParser.TrusteeCertificateListner,
    NavigationBarFragment.NavigationButtonListener,
    NavigationBarFragment.ButtonImageChangeListener, View.OnClickListener,
    SIPListParser.SIPListListener,
    SIPListAdapter.OnSIPClickKey, CancelSIPDialog.CancelSIPDialogInterface, SIPDetailParser.SIPDetailsListener,
    PopupMenu.OnMenuItemClickListener {
    // Assigned in loadNavigationBar before anything else touches it. The fragment reports back
    // through both NavigationButtonListener and ButtonImageChangeListener, which this activity
    // implements.
    private lateinit var navigationBarFragment: NavigationBarFragment
    // Non-null only while a logout request is running; logout() starts a call only when this is
    // null, and didReceivedLogout resets it so a later attempt can run.
    private var logoutParser: LogoutParser? = null
    // Same in-flight guard as logoutParser, reset in didReceivedSIPListDetail, so loadapi can be
    // called again later to refresh the list.
    private var sipListParser: SIPListParser? = null
    private var siplistadapter: SIPListAdapter? = null
    private var deleteCartItemParser: DeleteCartItemParser?=null
    private var trusteeCertificateParser: TrusteeCertificateParser?=null
    // Non-null while the cancel dialog is open, so repeated cancel taps do not stack dialogs;
    // didCancelSIPDialogListener clears it.
    private var cancelSIPDialog:CancelSIPDialog?=null
    // In-flight guard for the SIP detail request, cleared in didReceivedSIPDetails.
    private var sipDetailParser:SIPDetailParser?=null

    // Used as the progress dialog tag, the log tag and the PDF fragment tag.
    private var TAG = SIPDetailsActivity::class.java.simpleName

    // setContentView must run first: loadNavigationBar adds into R.id.navigation_frag and loadView
    // reads btn_createnewsip through the synthetic layout import.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sipdetails)
        loadNavigationBar()
        loadView()
    }

    // Styles the button, wires its click, then fires the list request. The network call comes
    // last, so the UI is ready before a reply can arrive.
    private fun loadView(){
        loadVariable()
        loadclicklistener()
        loadapi()
    }

    // Shows the progress dialog before starting the request; didReceivedSIPListDetail dismisses
    // it. If a request is already pending, the call does nothing.
    private fun loadapi(){
        if(sipListParser == null){
            NimapUIUtlis.loadNimapProgressDialog(this, TAG)
            sipListParser = SIPListParser(this)
            sipListParser?.setListener(this)
            sipListParser?.getSIPDetails()
        }
    }

    // Builds a new adapter on every call and replaces any earlier one, so a reload after a cancel
    // shows the fresh list rather than appending to it. This activity is passed as the
    // OnSIPClickKey callback.
    private fun loadrecyclerview(result: ArrayList<SIPListModel>){
        val linearLayoutManager = LinearLayoutManager(applicationContext)
        rv_sipdetails.layoutManager = linearLayoutManager
        siplistadapter = SIPListAdapter(applicationContext,result,this)
        rv_sipdetails.adapter = siplistadapter
    }

    private fun loadclicklistener(){
        btn_createnewsip.setOnClickListener(this)
    }

    private fun loadVariable(){
        btn_createnewsip.configBold()
        btn_createnewsip.text = LanguageUtils.getLanguageString("createNewSip")
    }

    // Icons, title and colours are not set here; the fragment later calls changeMenuButtonImage,
    // which does that work on the inflated bar.
    private fun loadNavigationBar(){
        navigationBarFragment = NavigationBarFragment.newInstance("","",true,true,true,true)
        navigationBarFragment.setButtonChangeListener(this)
        navigationBarFragment.setListener(this)
        val ft = supportFragmentManager.beginTransaction()
        ft.add(R.id.navigation_frag, navigationBarFragment)
        ft.commit()
    }

    // Last step of the logout chain. On 200 it toasts the localized msgkey text if present,
    // otherwise the raw response. It then clears preferences and opens SignInActivity. On 401 it
    // goes to BeforeLoginActivity instead. Any other code only toasts, and the user stays here.
    override fun didReceivedLogout(responseCode: Int, message: String, responsdata: String, logOutModel: LogOutModel?) {
        logoutParser = null
        NimapUIUtlis.unloadProgressDialog()
        when (responseCode) {
            200 -> {
                if(logOutModel != null) {
                    if(logOutModel.msgkey != null)
                        NimapUtils.showToast(LanguageUtils.getLanguageString(logOutModel.msgkey.toString()), applicationContext)
                    else
                        NimapUtils.showToast(responsdata, this)
                }
                else
                    NimapUtils.showToast(responsdata, this)

                // Preferences are wiped before the next screen starts, so that screen sees a
                // logged-out state.
                PreferenceManager.clearsharedpreference(applicationContext)
                val intent = Intent(this, SignInActivity::class.java)
                startActivity(intent)
                finish()
            }

            401 -> {
                PreferenceManager.clearsharedpreference(applicationContext)
                val intent = Intent(this, BeforeLoginActivity::class.java)
                startActivity(intent)
                Log.d("msg", "error5")
                finish()
            }

            else -> {
                NimapUtils.showToast(message, this)
            }
        }
    }

    // First step of the logout chain. On 200 the progress dialog is left up and logout() starts,
    // so the user sees no gap between the two calls; didReceivedLogout later dismisses it. A 401
    // clears preferences without calling logout, and any other failure stops the chain and toasts
    // the message.
    override fun didReceivedDeleteCartItemP(responseCode: Int, message: String, orderDone: String) {
        deleteCartItemParser = null
        if (responseCode == 200) {
            logout()
        } else if (responseCode == 401) {
            NimapUIUtlis.unloadProgressDialog()
            PreferenceManager.clearsharedpreference(applicationContext)
            val intent = Intent(this, BeforeLoginActivity::class.java)
            startActivity(intent)
            finish()
        } else {
            NimapUIUtlis.unloadProgressDialog()
            NimapUtils.showToast(message, this)
        }
    }

    // Guarded by logoutParser, so a second call while a logout is pending does nothing. The
    // non-null assertion holds because the field was just assigned.
    private fun logout() {

        if(logoutParser == null) {
            NimapUIUtlis.loadNimapProgressDialog(this, TAG)
            logoutParser = LogoutParser(this)
            logoutParser?.setListener(this)
            logoutParser!!.logoutMethod()
        }
    }

    // On 200 the PDF address is built by prefixing a fixed host string to it.data, and the PDF
    // opens in a dialog. A null model on 200 silently does nothing.
    override fun didRecievetrusteecertificatelistener(
        responseCode: Int,
        message: String,
        trusteeCertificateModel: TrusteeCertificateModel?
    ) {
        NimapUIUtlis.unloadProgressDialog()
        trusteeCertificateParser = null
        when (responseCode) {
            200 -> {
                trusteeCertificateModel?.let { loadPDFFragment("https://app.example" + it.data, "certificate") }
            }
            401 -> {
                PreferenceManager.clearsharedpreference(applicationContext)
                val intent = Intent(this, BeforeLoginActivity::class.java)
                startActivity(intent)

                finish()
            }
            else -> {
                NimapUtils.showToast(message, applicationContext)
            }
        }
    }

    // Shows the PDF in a DialogFragment with no title bar, styled by R.style.ImageDialog, on top
    // of this activity.
    private fun loadPDFFragment(fileUrl:String,fileName:String) {
        val pdfFragment = PDFViewerFragment.newInstance(fileUrl,fileName)
        pdfFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ImageDialog)
        pdfFragment.show(supportFragmentManager, TAG)
    }

    // Runs as the fragment's callback once its views exist. The activity-level findViewById
    // reaches the bar's views, and each lookup uses !!, so a layout missing one of these ids
    // throws here. The right third button becomes the overflow menu, the second becomes the cart
    // and the left becomes back; the first right button and the subtitle are hidden.
    override fun changeMenuButtonImage() {
        val navBar = findViewById<FrameLayout>(R.id.navigationBar)

        navBar.findViewById<TextView>(R.id.titleTextView)!!.text = LanguageUtils.getLanguageString("sipDetails")
        navBar.findViewById<TextView>(R.id.titleTextView)!!.setTextColor(ContextCompat.getColor(applicationContext, R.color.colorBlue))

        navBar.findViewById<TextView>(R.id.rightThirdButton)!!.configAugmontFontIcon()
        navBar.findViewById<TextView>(R.id.rightThirdButton)!!.text = applicationContext.resources.getString(R.string.font_more)
        navBar.findViewById<TextView>(R.id.rightThirdButton)!!.setTextColor(ContextCompat.getColor(applicationContext, R.color.colorBlue))
        navBar.findViewById<TextView>(R.id.rightThirdButton)!!.setTextColor(ContextCompat.getColor(applicationContext, R.color.colorBlue))

        navBar.findViewById<TextView>(R.id.rightSecondButton)!!.configAugmontFontIcon()
        navBar.findViewById<TextView>(R.id.rightSecondButton)!!.text = applicationContext.resources.getString(R.string.font_carticon)
        navBar.findViewById<TextView>(R.id.rightSecondButton)!!.setTextColor(ContextCompat.getColor(applicationContext, R.color.colorBlue))

        navBar.findViewById<TextView>(R.id.leftButton)!!.text = applicationContext.getString(R.string.font_backward_1)
        navBar.findViewById<TextView>(R.id.leftButton)!!.setTextColor(ContextCompat.getColor(applicationContext, R.color.colorBlue))
        navBar.findViewById<TextView>(R.id.leftButton)!!.visibility = View.VISIBLE
        navBar.findViewById<TextView>(R.id.rightFirstButton)!!.visibility = View.GONE
        navBar.findViewById<TextView>(R.id.subtitleTextView)!!.visibility = View.GONE
        // Tapping the logo goes to AfterLoginActivity or BeforeLoginActivity depending on the
        // "login" preference (false if absent), and this activity finishes in both cases.
        var imageView=navBar.findViewById<ImageView>(R.id.titleimageViewLogo)
        imageView.setOnClickListener {
            if(PreferenceManager.getBooleanForKey(
                    applicationContext,
                    "login",
                    false
                )){
                startActivity(Intent(this,AfterLoginActivity::class.java))
            }else{
                val intent=Intent(this,BeforeLoginActivity::class.java)
                startActivity(intent)
            }
            finish()
        }
    }

    // Back never pops to the previous task entry. It always starts AfterLoginActivity and finishes
    // this one, so the stack holds no stale list screen.
    override fun onBackPressed() {
        val intent = Intent(this, AfterLoginActivity::class.java)
        startActivity(intent)
        finish()
    }

    // The bar's left button shares the custom back behaviour.
    override fun leftButtonPressed() {
        onBackPressed()
    }

    // Left empty; changeMenuButtonImage hides this button.
    override fun rightFirstButtonPressed() {
    }

    // The cart opens on top without finishing, so returning from the cart lands back on this list.
    override fun rightSecondButtonPressed() {
        startActivity(Intent(this, ViewCartActivity::class.java))
    }

    // A new popup is built on each press, anchored to the right third button and themed through a
    // ContextThemeWrapper. Log in is hidden and log out shown because this screen is only for
    // signed-in users. Every title is filled from LanguageUtils keys at press time, so the menu
    // follows the current language.
    override fun rightThirdButtonPressed() {
        val wrapper = ContextThemeWrapper(this, R.style.BasePopupMenu)
        val popup = PopupMenu(wrapper, findViewById<TextView>(R.id.rightThirdButton))
        popup.setOnMenuItemClickListener(this)
        popup.inflate(R.menu.popup_menu)
        popup.menu.findItem(R.id.log_in).isVisible = false
        popup.menu.findItem(R.id.log_out).isVisible = true
        popup.menu.findItem(R.id.log_in).title = LanguageUtils.getLanguageString("login")
        popup.menu.findItem(R.id.terms_condition).title =
            LanguageUtils.getLanguageString("termsNConditions")
        popup.menu.findItem(R.id.contact_us).title =
            LanguageUtils.getLanguageString("contactUs")
        popup.menu.findItem(R.id.id_faqs).title =
            LanguageUtils.getLanguageString("faq")
        popup.menu.findItem(R.id.privacy_policy).title =
            LanguageUtils.getLanguageString("privacyPolicy")
        popup.menu.findItem(R.id.about_us).title =
            LanguageUtils.getLanguageString("aboutUsF")
        popup.menu.findItem(R.id.certificate).title =
            LanguageUtils.getLanguageString("trusteeCertificate")
        popup.menu.findItem(R.id.log_out).title =
            LanguageUtils.getLanguageString("logOut")
        popup.menu.findItem(R.id.log_in).title =
            LanguageUtils.getLanguageString("logIn")
        popup.menu.findItem(R.id.language).title =
            LanguageUtils.getLanguageString("language")
        popup.menu.findItem(R.id.sip).title =
            LanguageUtils.getLanguageString("sip")
        popup.menu.findItem(R.id.sip_benefit).title =
            LanguageUtils.getLanguageString("sipBenefits")

        popup.show()
    }

    // Returns true for every id handled here and false otherwise. item!! throws if the platform
    // passes null.
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        when (item!!.itemId) {
            // Logging out starts with deleting cart items; the logout request itself is sent only
            // after a 200 from that deletion.
            R.id.log_out -> {
                deleteCartItems()
                return true
            }
            // PolicyActivity serves several pages; the R.string.str_type extra picks which one,
            // here terms and conditions. The same pattern is used for privacy, about, FAQ and SIP
            // benefits below.
            R.id.terms_condition -> {
                val intent = Intent(this,PolicyActivity::class.java)
                intent.putExtra(applicationContext.resources.getString(R.string.str_type),applicationContext.resources.getString(R.string.str_terms_conditions))
                startActivity(intent)
                return true
            }
            R.id.contact_us -> {
                val intent = Intent(this, ContactActivity::class.java)
                startActivity(intent)
                return true
            }
            R.id.privacy_policy -> {
                val intent = Intent(this,PolicyActivity::class.java)
                intent.putExtra(applicationContext.resources.getString(R.string.str_type),applicationContext.resources.getString(R.string.str_privacypolicy))
                startActivity(intent)
                return true
            }
            R.id.about_us -> {
                val intent = Intent(this, PolicyActivity::class.java)
                intent.putExtra(applicationContext.resources.getString(R.string.str_type),applicationContext.resources.getString(R.string.str_aboutus))
                startActivity(intent)
                return true
            }
            R.id.id_faqs -> {
                val intent = Intent(this, PolicyActivity::class.java)
                intent.putExtra(applicationContext.resources.getString(R.string.str_type),applicationContext.resources.getString(R.string.str_key_faq))
                startActivity(intent)
                return true
            }
            // Fetches the certificate address first; the PDF opens in
            // didRecievetrusteecertificatelistener.
            R.id.certificate -> {
                calltrusteecertificate()
                return true
            }
            R.id.log_in -> {
                val intent = Intent(this, SignInActivity::class.java)
                startActivity(intent)
                finish()
                return true
            }
            // Finishes after starting SIPActivity, as the create-new-SIP button also does, so this
            // list is rebuilt on the next visit.
            R.id.sip -> {
                val intent = Intent(this, SIPActivity::class.java)
                startActivity(intent)
                finish()
                return true
            }
            R.id.sip_benefit -> {
                val intent = Intent(this,PolicyActivity::class.java)
                intent.putExtra(applicationContext.resources.getString(R.string.str_type),applicationContext.resources.getString(R.string.str_sip_benefits))
                startActivity(intent)
                return true
            }
            else -> return false
        }
    }

    // Guard so repeated log-out taps while deletion is pending send one request.
    private fun deleteCartItems() {
        if(deleteCartItemParser == null) {
            NimapUIUtlis.loadNimapProgressDialog(this, TAG)
            deleteCartItemParser = DeleteCartItemParser(this)
            deleteCartItemParser?.setListener(this)
            deleteCartItemParser!!.DeleteCartItem()
        }
    }



    // Same guard pattern; the progress dialog is dismissed in the certificate callback.
    private fun calltrusteecertificate(){
        if(trusteeCertificateParser == null) {
            NimapUIUtlis.loadNimapProgressDialog(this, TAG)
            trusteeCertificateParser = TrusteeCertificateParser(this)
            trusteeCertificateParser?.setListner(this)
            trusteeCertificateParser!!.gettrusteeurl()
        }
    }

    // btn_createnewsip is the only view this listener is registered on, so this comparison is the
    // only branch.
    override fun onClick(v: View?) {
        if(v == btn_createnewsip){
            val intent = Intent(this,SIPActivity::class.java)
            startActivity(intent)
            finish()
        }
    }

    // On 200 a null list leaves the RecyclerView as it was, with no message. A non-null list, even
    // an empty one, replaces the adapter. On a failure the error text arrives in responseData and
    // is toasted.
    override fun didReceivedSIPListDetail(responseCode: Int, responseData: String, total: Int, sipModel: ArrayList<SIPListModel>?) {
        sipListParser = null
        NimapUIUtlis.unloadProgressDialog()
        when (responseCode) {
            200 -> {
                if (sipModel != null) {
                    loadrecyclerview(sipModel)
                }
            }

            401 -> {
                PreferenceManager.clearsharedpreference(applicationContext)
                val intent = Intent(this, BeforeLoginActivity::class.java)
                startActivity(intent)
                finish()
            }

            else -> {
                NimapUtils.showToast(responseData, applicationContext)
            }
        }
    }

    // The adapter reports both actions through this one method. For example, (2, "abc", true)
    // fetches details for id "abc", while (2, "abc", false) opens the cancel dialog for it.
    override fun OnClickSIP(position: Int, id: String, isClicked: Boolean) {
        if(isClicked){
            NimapUtils.show(TAG,"callingtrue")
            callsippaymentlist(id)
        }else{
            NimapUtils.show(TAG,"callingcancel")
            canceldialog(id)
        }
    }

    // The id passed to getInstance is what the dialog acts on. The dialog reports back through
    // initOnClickInterface, which clears the guard field.
    private fun canceldialog(orderid:String){
        if(cancelSIPDialog == null){
            cancelSIPDialog = CancelSIPDialog.getInstance(orderid)
            cancelSIPDialog?.initOnClickInterface(this)
            cancelSIPDialog?.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ImageDialog)
            cancelSIPDialog?.show(supportFragmentManager, "tag")
        }
    }

    // Only condition 2 reloads the list through loadapi. Any other value just clears the dialog
    // reference so a new dialog can be opened.
    override fun didCancelSIPDialogListener(condition: Int) {
        cancelSIPDialog = null
        if(condition==2){
            loadapi()
        }
    }

    // The listener is set before the request starts so the reply cannot be missed. The guard means
    // a second row tap while a detail request is pending is ignored.
    private fun callsippaymentlist(userID:String){
        NimapUtils.show(TAG,"calling")
        if(sipDetailParser == null){
            sipDetailParser = SIPDetailParser(this)
            NimapUtils.show(TAG,"calling1")
            sipDetailParser?.setListener(this)
            NimapUIUtlis.loadNimapProgressDialog(this, TAG)
            sipDetailParser?.sipdetails(userID)
        }

    }

    // On 200 it opens the payment list with sipDetailsModel.id under the "UserId" extra. This
    // activity is not finished, so back from there returns here. A null model on 200 does nothing.
    override fun didReceivedSIPDetails(responseCode: Int, responseData: String, sipDetailsModel: SIPDetailsModel?) {
        NimapUIUtlis.unloadProgressDialog()
        sipDetailParser = null
        when (responseCode) {
            200 -> {
                if (sipDetailsModel != null) {
                    val intent = Intent(this,SIPPaymentListActivity::class.java)
                    intent.putExtra("UserId",sipDetailsModel.id)
                    startActivity(intent)
                }

            }

            401 -> {
                PreferenceManager.clearsharedpreference(applicationContext)
                val intent = Intent(this, BeforeLoginActivity::class.java)
                startActivity(intent)
                finish()
            }

            else -> {
                NimapUtils.showToast(responseData, applicationContext)
            }
        }
    }

}
