/*
 * Shows the signed-in user's orders as a list, fetched once when the screen opens, and opens a
 * detail screen for the tapped row. onCreate adds the navigation bar fragment, sets up the
 * empty-state label and starts the order request; the parser then calls
 * didReceivedOrderIDTrackingModel, which fills the RecyclerView or shows the empty label. The
 * overflow menu opens policy pages, the plan screen, the trustee certificate (fetched, then shown
 * in a PDF dialog) and logout, which clears the cart first and then logs out. Each request keeps
 * its parser in a nullable field that is set when the request starts and cleared in its callback,
 * so a repeated tap while a request is pending does nothing. A 401 status in the order, cart,
 * logout or certificate callback clears stored preferences and returns to the pre-login screen.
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
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.accountscreen.adapter.OrderIDAdapter
import com.calrenor.muthootandroidapp.accountscreen.model.OrderIDModel
import com.calrenor.muthootandroidapp.accountscreen.model.OrderTrackingParser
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
import com.calrenor.muthootandroidapp.api.view.config
import com.calrenor.muthootandroidapp.beforelogin.controller.BeforeLoginActivity
import com.calrenor.muthootandroidapp.coins_jwellery.controller.ViewCartActivity
import com.calrenor.muthootandroidapp.helpsection.controller.ContactActivity
import com.calrenor.muthootandroidapp.helpsection.controller.PolicyActivity
import com.calrenor.muthootandroidapp.signInScreen.view.SignInActivity
import com.calrenor.muthootandroidapp.sip.controller.SIPActivity
import java.io.Serializable
import java.util.ArrayList

/**
 * The activity implements every listener interface itself, so the parsers, the row adapter, the
 * navigation bar fragment and the popup menu all call back into this one object.
 */
class OrderIDTrackingActivity : MyBaseActivity(),LogoutParser.LogoutListener, DeleteCartItemParser.DeleteCartItemPListener,TrusteeCertificateParser.TrusteeCertificateListner, OrderIDAdapter.OnClickkey, NavigationBarFragment.NavigationButtonListener,
    NavigationBarFragment.ButtonImageChangeListener, PopupMenu.OnMenuItemClickListener,
    View.OnClickListener, OrderTrackingParser.OrderIDTrackingModeLParserListener {
    /**
     * Used as the tag for the progress dialog and for the PDF dialog fragment.
     */
    private val TAG = OrderIDTrackingActivity::class.java.name

    private var orderIDAdapter: OrderIDAdapter? = null
    private var orderTrackingParser: OrderTrackingParser? = null
    /**
     * Holds the last list shown, so row clicks can look up an entry by position; it stays null
     * until a 200 response with a non-null list arrives.
     */
    private var orderidtracking : ArrayList<OrderIDModel>? = null

    /**
     * Assigned in loadNavigationBar, which onCreate calls before anything else reads it.
     */
    private lateinit var navigationBarFragment: NavigationBarFragment
    private var deleteCartItemParser: DeleteCartItemParser? = null
    /**
     * Like the other parser fields, non-null only while its request is pending, and it doubles as
     * the guard against starting the same request twice.
     */
    private var logoutParser: LogoutParser? = null
    private var trusteeCertificateParser: TrusteeCertificateParser? = null

    /**
     * The layout must be set first because the later steps look up views in it; the order request
     * starts last, once the label and the navigation bar are in place.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_ordertracking)
        loadNavigationBar()
        loadVariables()
        loadapi()
    }

    /**
     * The label's text is set here, while whether it shows is decided later in loadrecyclerview
     * from the size of the result.
     */
    private fun loadVariables() {
        findViewById<TextView>(R.id.txt_norecordsfound).config()
        findViewById<TextView>(R.id.txt_norecordsfound).text = LanguageUtils.getLanguageString("noRecordFound")
    }

    /**
     * Opens the progress dialog, then starts the request; didReceivedOrderIDTrackingModel closes
     * the dialog and nulls the field so the screen can load again.
     */
    private fun loadapi() {
        if (orderTrackingParser == null) {
            NimapUIUtlis.loadNimapProgressDialog(this,TAG)
            orderTrackingParser = OrderTrackingParser(this)
            orderTrackingParser!!.setListener(this)
            orderTrackingParser!!.getOrderTracking()
        }
    }

    /**
     * First step of logout: the cart is cleared on the server, and only a 200 from that call goes
     * on to logout().
     */
    private fun deleteCartItems() {
        if (deleteCartItemParser == null) {
            NimapUIUtlis.loadNimapProgressDialog(this, TAG)
            deleteCartItemParser = DeleteCartItemParser(this)
            deleteCartItemParser!!.setListener(this)
            deleteCartItemParser!!.DeleteCartItem()
        }
    }

    private fun loadNavigationBar() {
        // The listeners are attached before the transaction is committed, so the fragment can call
        // changeMenuButtonImage and the button callbacks on this activity as soon as it is
        // attached.
        navigationBarFragment = NavigationBarFragment.newInstance("", "", true, true, true, true)
        navigationBarFragment.setButtonChangeListener(this)
        navigationBarFragment.setListener(this)
        val fragmentManager: FragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.add(R.id.navigationBar, navigationBarFragment)
        fragmentTransaction.commit()
    }

    /**
     * Same guard pattern as loadapi; the result comes back through
     * didRecievetrusteecertificatelistener, which opens the PDF dialog.
     */
    private fun calltrusteecertificate() {
        if (trusteeCertificateParser == null) {
            NimapUIUtlis.loadNimapProgressDialog(this,TAG)
            trusteeCertificateParser = TrusteeCertificateParser(this)
            trusteeCertificateParser!!.setListner(this)
            trusteeCertificateParser!!.gettrusteeurl()
        }
    }

    /**
     * Called back by the navigation bar fragment to style its views for this screen: a localized
     * title, back, cart and more icons in blue, with the first right button and the subtitle
     * hidden.
     */
    override fun changeMenuButtonImage() {

        val navigationBarHolder: FrameLayout =
            findViewById<View>(R.id.navigationBar) as FrameLayout
        (navigationBarHolder.findViewById<View>(R.id.titleTextView) as TextView).text =
            LanguageUtils.getLanguageString("orderTracking")

        (navigationBarHolder.findViewById<View>(R.id.titleTextView) as TextView).setTextColor(
            applicationContext.let { ContextCompat.getColor(it, R.color.colorBlue) })

        navigationBarHolder.findViewById<TextView>(R.id.rightThirdButton)
            .configAugmontFontIcon()
        (navigationBarHolder.findViewById<View>(R.id.rightThirdButton) as TextView).text =
            applicationContext.resources.getString(R.string.font_more)


        (navigationBarHolder.findViewById<View>(R.id.rightThirdButton) as TextView).setTextColor(
            ContextCompat.getColor(applicationContext, R.color.colorBlue)
        )

        (navigationBarHolder.findViewById<View>(R.id.rightThirdButton) as TextView).setTextColor(
            applicationContext.let { ContextCompat.getColor(it, R.color.colorBlue) })

        navigationBarHolder.findViewById<TextView>(R.id.rightSecondButton)
            .configAugmontFontIcon()
        (navigationBarHolder.findViewById<View>(R.id.rightSecondButton) as TextView).text =
            applicationContext.resources.getString(R.string.font_carticon)
        (navigationBarHolder.findViewById<View>(R.id.rightSecondButton) as TextView).setTextColor(
            ContextCompat.getColor(applicationContext, R.color.colorBlue)
        )

        (navigationBarHolder.findViewById<View>(R.id.leftButton) as TextView).setText(
            applicationContext.getString(R.string.font_backward_1))
        (navigationBarHolder.findViewById<View>(R.id.leftButton) as TextView).setTextColor(
            applicationContext.let { ContextCompat.getColor(it, R.color.colorBlue) })
        (navigationBarHolder.findViewById<View>(R.id.leftButton) as TextView).setVisibility(View.VISIBLE)

        navigationBarHolder.findViewById<TextView>(R.id.rightFirstButton).setVisibility(View.GONE)
        navigationBarHolder.findViewById<TextView>(R.id.subtitleTextView).setVisibility(View.GONE)

        // A tap on the logo picks the home screen from the stored "login" flag (true goes to the
        // after-login screen, missing or false to the before-login one) and then finishes this
        // activity in both cases.
        navigationBarHolder.findViewById<ImageView>(R.id.titleimageViewLogo)
            .setOnClickListener(View.OnClickListener {
                if (PreferenceManager.getBooleanForKey(
                        applicationContext, "login",
                        false
                    )
                ) {
                    val afterLoginActivity = Intent(this, AfterLoginActivity::class.java)
                    startActivity(afterLoginActivity)
                } else {
                    val beforelogin = Intent(this, BeforeLoginActivity::class.java)
                    startActivity(beforelogin)
                }
                finish()
            })
    }

    /**
     * Back arrow behaves like the system back button.
     */
    override fun leftButtonPressed() {
        onBackPressed()
    }

    override fun rightSecondButtonPressed() {
        val intent = Intent(this, ViewCartActivity::class.java)
        startActivity(intent)
    }

    /**
     * The popup is anchored to the more button; log in is hidden and log out shown because this
     * screen is reached while signed in, and every title is replaced by its localized string
     * before show().
     */
    override fun rightThirdButtonPressed() {
        val pop = PopupMenu(
            ContextThemeWrapper(this, R.style.BasePopupMenu),
            findViewById<TextView>(R.id.rightThirdButton).rootView.findViewById(R.id.rightThirdButton)
        )
        pop.setOnMenuItemClickListener(this)
        pop.inflate(R.menu.popup_menu)
        pop.menu.findItem(R.id.log_in).isVisible = false
        pop.menu.findItem(R.id.log_out).isVisible = true
        pop.menu.findItem(R.id.log_in).title = LanguageUtils.getLanguageString("login")
        pop.menu.findItem(R.id.sip).title = LanguageUtils.getLanguageString("monthlyPlan")
        pop.menu.findItem(R.id.sip_benefit).title = LanguageUtils.getLanguageString("benefits")
        pop.menu.findItem(R.id.terms_condition).title =
            LanguageUtils.getLanguageString("termsNConditions")
        pop.menu.findItem(R.id.contact_us).title = LanguageUtils.getLanguageString("contactUs")
        pop.menu.findItem(R.id.id_faqs).title = LanguageUtils.getLanguageString("faq")
        pop.menu.findItem(R.id.privacy_policy).title =
            LanguageUtils.getLanguageString("privacyPolicy")
        pop.menu.findItem(R.id.about_us).title = LanguageUtils.getLanguageString("aboutUsF")
        pop.menu.findItem(R.id.certificate).title =
            LanguageUtils.getLanguageString("trusteeCertificate")
        pop.menu.findItem(R.id.log_out).title = LanguageUtils.getLanguageString("logOut")
        pop.menu.findItem(R.id.log_in).title = LanguageUtils.getLanguageString("logIn")
        pop.menu.findItem(R.id.language).title = LanguageUtils.getLanguageString("language")
        pop.show()
    }

    /**
     * The parser field is cleared and the dialog closed before any branch runs, so every outcome
     * allows a new request. A 200 with a null list leaves the views as the layout set them; any
     * status other than 200 or 401 only shows the message as a toast.
     */
    override fun didReceivedOrderIDTrackingModel(
        responseCode: Int,
        message: String,
        totalRecords: Int,
        orderTrackingIDmodel: ArrayList<OrderIDModel>?
    ) {

        orderTrackingParser = null
        NimapUIUtlis.unloadProgressDialog()
        when(responseCode) {
            200 -> {

                orderTrackingIDmodel?.let { loadrecyclerview(it) }

            }
            401 -> {
                PreferenceManager.clearsharedpreference(applicationContext)
                val i = Intent(applicationContext, BeforeLoginActivity::class.java)
                startActivity(i)
                finish()
            }

            else -> {
                NimapUtils.showToast(
                    message,
                    applicationContext
                )
            }


        }
    }

    /**
     * For example, an empty list shows the "no records" label and hides the RecyclerView, while a
     * list of three does the reverse; the adapter is attached in both cases. The list is stored
     * first so OnClickonkey can index into it.
     */
    private fun loadrecyclerview(orderList: ArrayList<OrderIDModel>) {
        orderidtracking = orderList
        if(orderList.size == 0){
            findViewById<TextView>(R.id.txt_norecordsfound).setVisibility(View.VISIBLE)
            findViewById<RecyclerView>(R.id.rv_orderid).setVisibility(View.GONE)
        }else{
            findViewById<TextView>(R.id.txt_norecordsfound).setVisibility(View.GONE)
            findViewById<RecyclerView>(R.id.rv_orderid).setVisibility(View.VISIBLE)
        }
        orderIDAdapter = OrderIDAdapter(applicationContext, orderList, this)
        findViewById<RecyclerView>(R.id.rv_orderid).layoutManager =
            LinearLayoutManager(applicationContext)
        findViewById<RecyclerView>(R.id.rv_orderid).adapter = orderIDAdapter
    }

    /**
     * Returns true for each handled id and false for any other. Opening the plan screen or sign-in
     * also finishes this activity, while the policy and contact pages open on top of it.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        when(item.itemId){

            R.id.about_us -> {
                val intent = Intent(applicationContext,PolicyActivity::class.java)
                // Every policy entry opens the same PolicyActivity and picks the page through a
                // string extra whose key is R.string.str_type.
                intent.putExtra(resources.getString(R.string.str_type),resources.getString(R.string.str_aboutus))
                startActivity(intent)
                return true
            }

            R.id.certificate -> {
                calltrusteecertificate()
                return true
            }

            R.id.log_out -> {
                // Logout starts by clearing the cart; see didReceivedDeleteCartItemP for how it
                // continues.
                deleteCartItems()
                return true
            }

            R.id.terms_condition -> {
                val intent = Intent(applicationContext,PolicyActivity::class.java)
                intent.putExtra(resources.getString(R.string.str_type),resources.getString(R.string.str_terms_conditions))
                startActivity(intent)
                return true
            }

            R.id.privacy_policy -> {
                val intent = Intent(applicationContext,PolicyActivity::class.java)
                intent.putExtra(resources.getString(R.string.str_type),resources.getString(R.string.str_privacypolicy))
                startActivity(intent)
                return true
            }

            R.id.id_faqs -> {
                val intent = Intent(applicationContext,PolicyActivity::class.java)
                intent.putExtra(resources.getString(R.string.str_type),resources.getString(R.string.str_key_faq))
                startActivity(intent)

                return true
            }

            R.id.contact_us -> {
                val intent = Intent(applicationContext,ContactActivity::class.java)
                startActivity(intent)
                return true
            }

            R.id.sip -> {
                val intent = Intent(applicationContext,SIPActivity::class.java)
                startActivity(intent)
                finish()
                return true
            }
            R.id.sip_benefit -> {
                val intent = Intent(applicationContext,PolicyActivity::class.java)
                intent.putExtra(resources.getString(R.string.str_type),resources.getString(R.string.str_sip_benefits))
                startActivity(intent)
                return true
            }

            R.id.log_in -> {
                val intent = Intent(applicationContext,SignInActivity::class.java)
                startActivity(intent)
                finish()
                return true
            }

        }
        return false
    }

    /**
     * Opens no progress dialog of its own: it runs only from the 200 branch of
     * didReceivedDeleteCartItemP, which leaves the earlier dialog open.
     */
    private fun logout() {
        if (logoutParser == null) {
            logoutParser = LogoutParser(this)
            logoutParser!!.setListener(this)
            logoutParser!!.logoutMethod()
        }
    }

    /**
     * Shows the PDF viewer as a dialog without a title, using the ImageDialog style.
     */
    private fun loadPDFFragment(fileURL: String, fileName: String) {
        val pdfViewerFragment = PDFViewerFragment.newInstance(fileURL,fileName)
        pdfViewerFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ImageDialog)
        pdfViewerFragment.show(supportFragmentManager, TAG)
    }

    /**
     * On 200 the toast text is chosen this way: a non-null msgkey on the model is looked up as a
     * localized string, otherwise updatedMess is shown. Then stored preferences are cleared and
     * the sign-in screen replaces this one.
     */
    override fun didReceivedLogout(
        resultCode: Int,
        message: String,
        updatedMess: String,
        logoutModel: LogOutModel?
    ) {
        logoutParser = null
        NimapUIUtlis.unloadProgressDialog()
        when (resultCode) {
            200 -> {
                if (logoutModel != null) {
                    if (logoutModel.msgkey != null) {
                        NimapUtils.showToast(
                            LanguageUtils.getLanguageString(logoutModel.msgkey.toString()),
                            applicationContext
                        )
                    } else {
                        NimapUtils.showToast(updatedMess, this)
                    }
                } else {
                    NimapUtils.showToast(updatedMess, this)
                }
                // Preferences are cleared before the sign-in screen starts, so no stored login
                // state is left behind.
                PreferenceManager.clearsharedpreference(applicationContext)
                val signInIntent = Intent(this, SignInActivity::class.java)
                startActivity(signInIntent)
                finish()
            }
            401 -> {
                PreferenceManager.clearsharedpreference(applicationContext)
                val i = Intent(applicationContext, BeforeLoginActivity::class.java)
                startActivity(i)
                finish()
            }
            else -> {
                NimapUtils.showToast(
                    message,
                    this
                )
            }
        }
    }

    /**
     * Nulling the field first lets a later logout attempt start a fresh cart request, whatever the
     * result of this one.
     */
    override fun didReceivedDeleteCartItemP(resultCode: Int, message: String, updatedMess: String) {
        deleteCartItemParser = null
        // On success the progress dialog stays up while logging out
        if (resultCode != 200) {
            NimapUIUtlis.unloadProgressDialog()
        }
        when (resultCode) {
            200 -> {
                // This chains the second request; its callback, didReceivedLogout, closes the
                // dialog that is still open.
                logout()
            }

            401 -> {
                PreferenceManager.clearsharedpreference(applicationContext)
                val i = Intent(applicationContext, BeforeLoginActivity::class.java)
                startActivity(i)
                finish()

            }
            else -> {
                NimapUtils.showToast(
                    message,
                    this
                )
            }
        }
    }

    /**
     * The dialog is closed and the field cleared before the branches run. On 200 the document
     * address is a fixed base string followed by the model's data, and the file name is
     * "certificate"; a null model shows nothing.
     */
    override fun didRecievetrusteecertificatelistener(
        responseCode: Int,
        message: String,
        trusteeCertificateModel: TrusteeCertificateModel?
    ) {
        NimapUIUtlis.unloadProgressDialog()
        trusteeCertificateParser = null
        when (responseCode) {
            200 -> {
                if (trusteeCertificateModel != null) {
                    loadPDFFragment("https://app.example"+ trusteeCertificateModel.data , "certificate")
                }
            }
            401 -> {
                NimapUIUtlis.unloadProgressDialog()
                PreferenceManager.clearsharedpreference(applicationContext)
                val i = Intent(applicationContext, BeforeLoginActivity::class.java)
                startActivity(i)
                finish()
            }
            else -> {
                NimapUtils.showToast(
                    message,
                    applicationContext
                )
            }
        }
    }

    /**
     * Sends the whole stored list, the tapped position and that row's ordertracking field as
     * extras. The list can be sent as Serializable because java.util.ArrayList implements it, and
     * it is non-null here because rows exist only after loadrecyclerview has stored it.
     */
    override fun OnClickonkey(position: Int) {
        val intent = Intent(this,OrderTrackingActivity::class.java)
        intent.putExtra(applicationContext.resources.getString(R.string.intent_list), orderidtracking as Serializable?)
        intent.putExtra(applicationContext.resources.getString(R.string.intent_position),position)
        intent.putExtra(applicationContext.resources.getString(R.string.intent_data),orderidtracking?.get(position)?.ordertracking as Serializable?)
        startActivity(intent)
    }

    /**
     * Left empty: the first right button is hidden in changeMenuButtonImage, but the navigation
     * bar interface still requires this callback.
     */
    override fun rightFirstButtonPressed() {

    }

    /**
     * Required by View.OnClickListener; the activity does not register itself as a click listener
     * on any view.
     */
    override fun onClick(v: View?) {

    }

}
