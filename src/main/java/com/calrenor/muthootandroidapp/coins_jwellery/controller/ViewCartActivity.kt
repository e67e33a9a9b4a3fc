/*
 * Shows the shopping cart fetched from the server as a list, or an empty-state layout when it
 * holds no items, and lets list rows remove items or change quantities through adapter callbacks.
 * Each server call is made by a parser object kept in a nullable field, which is set when the
 * request starts and cleared in its callback, so a second request of the same kind is ignored
 * while one is pending. A removal refetches the cart and the badge count. The overflow menu opens
 * info pages, shows the trustee certificate PDF, or empties the cart and then logs out. Every
 * callback handles a 401 by clearing stored preferences and opening BeforeLoginActivity.
 */
package com.calrenor.muthootandroidapp.coins_jwellery.controller

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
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
import com.calrenor.muthootandroidapp.afterlogin.model.ShoppingCartCountModel
import com.calrenor.muthootandroidapp.afterlogin.model.ShoppingCartCountParser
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
import com.calrenor.muthootandroidapp.api.view.configMedium
import com.calrenor.muthootandroidapp.beforelogin.controller.BeforeLoginActivity
import com.calrenor.muthootandroidapp.coins_jwellery.adapter.RecyclerViewCart
import com.calrenor.muthootandroidapp.coins_jwellery.model.AddtoCartModel
import com.calrenor.muthootandroidapp.coins_jwellery.model.AddtoCartParser
import com.calrenor.muthootandroidapp.coins_jwellery.model.GetcartModel
import com.calrenor.muthootandroidapp.coins_jwellery.model.RemoveCartParser
import com.calrenor.muthootandroidapp.coins_jwellery.model.getCartParser
import com.calrenor.muthootandroidapp.helpsection.controller.ContactActivity
import com.calrenor.muthootandroidapp.helpsection.controller.PolicyActivity
import com.calrenor.muthootandroidapp.signInScreen.view.SignInActivity
import com.calrenor.muthootandroidapp.sip.controller.SIPActivity

import kotlinx.android.synthetic.main.fragment_viewcart.*

import java.util.ArrayList

/**
 * Implements the listener interface of every parser it starts, so each server response comes back
 * to a method on this activity. It also implements the navigation bar, adapter, popup menu and
 * insufficient-balance dialog callbacks.
 */
class ViewCartActivity : MyBaseActivity(), NavigationBarFragment.NavigationButtonListener,
    NavigationBarFragment.ButtonImageChangeListener, getCartParser.getCartParserListener,
    RecyclerViewCart.ItemClickListener, ShoppingCartCountParser.CartCountListener,
    RemoveCartParser.RemoveCartListener, AddtoCartParser.AddtoCartListener,
    FragmentInsufficientBalance.insufficientDialogListener, View.OnClickListener,
    TrusteeCertificateParser.TrusteeCertificateListner,PopupMenu.OnMenuItemClickListener,
    LogoutParser.LogoutListener,DeleteCartItemParser.DeleteCartItemPListener{
    /**
     * Left empty, so pressing the first right-hand navigation button does nothing here;
     * changeMenuButtonImage hides that button anyway.
     */
    override fun rightFirstButtonPressed() {

    }

    /**
     * Left empty, so pressing the cart-icon button does nothing while the cart is already on
     * screen.
     */
    override fun rightSecondButtonPressed() {

    }

    /**
     * Kept so the listeners can be attached to the fragment before it is added to the
     * R.id.navigationBar container.
     */
    private var navigationBarFragment: NavigationBarFragment? = null

    /**
     * Replaced with a new adapter each time a non-empty cart arrives, and used by the removal
     * callback to animate the deleted row.
     */
    private var mcartAdapter: RecyclerViewCart? = null

    /**
     * Non-null only while a cart fetch is in flight; callgetcart checks it to drop duplicate
     * fetches.
     */
    private var cartParser: getCartParser? = null

    /**
     * Non-null only while a badge-count request is pending; cleared first thing in
     * didReceivedCartCount.
     */
    private var shoppingCartCountParser: ShoppingCartCountParser? = null

    /**
     * Adapter row of the item the user last removed or changed. didRecievedRemoveCartListener
     * reads it with !!, so it must be set before a removal response is handled.
     */
    private var position: Int? = null

    /**
     * Guards against a second quantity update while one is pending; reset in didReceivedAddtocart.
     */
    private var addtoCartParser: AddtoCartParser? = null

    /**
     * Non-null only between logout() and didReceivedLogout.
     */
    private var logoutParser: LogoutParser? = null

    /**
     * Non-null only while the cart-emptying request that comes before logout is pending.
     */
    private var deleteCartItemParser: DeleteCartItemParser? = null

    /**
     * Set while a removal is pending, so taps on other rows' remove buttons during that time send
     * no request.
     */
    private var removeCartParser: RemoveCartParser? = null

    /**
     * Holds the shown dialog so callinsufficiendialog opens at most one. closeDialogListener
     * clears it so the dialog can be shown again later.
     */
    private var insufficientDialog: FragmentInsufficientBalance? = null

    /**
     * Guards the trustee certificate lookup against repeated menu taps while a request is pending.
     */
    private var trusteeCertificateParser: TrusteeCertificateParser? = null

    /**
     * Back does not pop to whatever screen opened the cart. It always starts CoinJwelleryActivity
     * and finishes this one, so the cart is not left on the back stack.
     */
    override fun onBackPressed() {
        startActivity(Intent(this, CoinJwelleryActivity::class.java))
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_viewcart)
        // All setup runs after setContentView, because the synthetic view properties used below
        // resolve against the inflated layout.
        loadlocalvariables()
    }

    /**
     * Order matters: the navigation bar is added first, then loadView sets the initial empty-state
     * visibility and starts the cart fetch, and text and click listeners follow. The fetch
     * response arrives in didReceivedGetCart.
     */
    private fun loadlocalvariables() {
        loadNavigationBar()
        loadView()
        initialize_lang()
        loadclicklistener()
    }

    /**
     * Fills every visible label from LanguageUtils, so the screen follows the language the user
     * chose rather than fixed resource strings.
     */
    private fun initialize_lang() {
        title_viewcart.text = LanguageUtils.getLanguageString("viewCart")

        txtlabel_line1.text = LanguageUtils.getLanguageString("whoopsNothinginhere")
        // The language string carries an HTML "<br>" break, which a plain TextView would show
        // literally. Replacing it with a newline gives the two-line message.
        txtlabel_line2.text = LanguageUtils.getLanguageString("explorearoundtoadditemsinyour").replace("<br>","\n")


        btncontinueshopping.text = LanguageUtils.getLanguageString("continueShopping")
        btnproceedcart.setText(LanguageUtils.getLanguageString("proceed"))
    }

    /**
     * This activity is the single click handler; onClick tells the two buttons apart by view
     * identity.
     */
    private fun loadclicklistener() {
        btncontinueshopping.setOnClickListener(this)
        btnproceedcart.setOnClickListener(this)
    }

    /**
     * Starts in the empty-state layout with the list hidden, so nothing stale shows while the
     * first cart fetch runs. loadrecyclerview swaps them when items arrive.
     */
    private fun loadView() {
        title_viewcart.configBold()
        txtlabel_line1.configMedium()
        txtlabel_line2.config()
        btncontinueshopping.configBold()
        btnproceedcart.configBold()
        cart_recyclerview.visibility = View.GONE
        ll_cartview.visibility = View.VISIBLE
        callgetcart()
    }

    /**
     * Called only with a non-empty list from didReceivedGetCart, which is why the !! holds. Each
     * call builds a fresh adapter and layout manager, so after a removal the refetched cart fully
     * replaces the old rows.
     */
    private fun loadrecyclerview(getcartModel: ArrayList<GetcartModel>?) {
        cart_recyclerview.visibility = View.VISIBLE
        ll_cartview.visibility = View.GONE
        mcartAdapter = RecyclerViewCart(applicationContext, getcartModel!!, this)
        val layoutManager = LinearLayoutManager(applicationContext)
        cart_recyclerview.layoutManager = layoutManager
        cart_recyclerview.adapter = mcartAdapter
    }

    /**
     * Callback from the navigation fragment once its views exist. It styles the bar for this
     * screen: a localized title, the more and cart font icons in blue, and a back arrow on the
     * left. It hides the first right button and the subtitle.
     */
    override fun changeMenuButtonImage() {
        navigationBar.findViewById<TextView>(R.id.titleTextView).text = LanguageUtils.getLanguageString("coinJewellery")
        navigationBar.findViewById<TextView>(R.id.titleTextView).setTextColor(ContextCompat.getColor(applicationContext, R.color.colorBlue))
        navigationBar.findViewById<TextView>(R.id.rightThirdButton).configAugmontFontIcon()
        navigationBar.findViewById<TextView>(R.id.rightThirdButton).text = applicationContext.resources.getString(R.string.font_more)
        navigationBar.findViewById<TextView>(R.id.rightThirdButton).setTextColor(ContextCompat.getColor(applicationContext, R.color.colorBlue))
        navigationBar.findViewById<TextView>(R.id.rightThirdButton).setTextColor(ContextCompat.getColor(applicationContext, R.color.colorBlue))
        navigationBar.findViewById<TextView>(R.id.rightSecondButton).configAugmontFontIcon()
        navigationBar.findViewById<TextView>(R.id.rightSecondButton).text = applicationContext.resources.getString(R.string.font_carticon)
        navigationBar.findViewById<TextView>(R.id.rightSecondButton).setTextColor(ContextCompat.getColor(applicationContext, R.color.colorBlue))
        navigationBar.findViewById<TextView>(R.id.leftButton).text = applicationContext.getString(R.string.font_backward_1)
        navigationBar.findViewById<TextView>(R.id.leftButton).setTextColor(ContextCompat.getColor(applicationContext, R.color.colorBlue))

        // Tapping the logo jumps straight to AfterLoginActivity and finishes the cart, skipping
        // the coin screen that back would open.
        navigationBar.findViewById<ImageView>(R.id.titleimageViewLogo).setOnClickListener {
            startActivity(Intent(this, AfterLoginActivity::class.java))
            this.finish()

        }
        navigationBar.findViewById<TextView>(R.id.leftButton).visibility = View.VISIBLE
        navigationBar.findViewById<TextView>(R.id.rightFirstButton).visibility = View.GONE
        navigationBar.findViewById<TextView>(R.id.subtitleTextView).visibility = View.GONE
    }

    /**
     * Both listeners are registered before the transaction commits, so the fragment's first
     * changeMenuButtonImage callback already reaches this activity.
     */
    private fun loadNavigationBar() {
        navigationBarFragment = NavigationBarFragment.newInstance("", "", true, true, true, true)
        navigationBarFragment!!.setButtonChangeListener(this)
        navigationBarFragment!!.setListener(this)
        val fragmentManager = supportFragmentManager
        var fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.add(R.id.navigationBar, navigationBarFragment!!)
        fragmentTransaction.commit()
    }

    /**
     * Routes the bar's back arrow through onBackPressed, so both paths lead to
     * CoinJwelleryActivity.
     */
    override fun leftButtonPressed() {
        onBackPressed()
    }

    /**
     * The popup is wrapped in a ContextThemeWrapper so it uses the BasePopupMenu style, and it is
     * anchored to the more button. Log in is hidden and log out shown before the titles are
     * localized, and onMenuItemClick handles the choice.
     */
    override fun rightThirdButtonPressed() {
        val contextWrapper =  ContextThemeWrapper(this, R.style.BasePopupMenu)
        val popup =  PopupMenu(contextWrapper, findViewById<TextView>(R.id.rightThirdButton))
        popup.setOnMenuItemClickListener(this)
        popup.inflate(R.menu.popup_menu)
        popup.menu.findItem(R.id.log_in).isVisible=false
        popup.menu.findItem(R.id.log_out).isVisible=true


        popup.menu.findItem(R.id.log_in).title = LanguageUtils.getLanguageString("login")
        popup.menu.findItem(R.id.terms_condition).title = LanguageUtils.getLanguageString("termsNConditions")
        popup.menu.findItem(R.id.contact_us).title = LanguageUtils.getLanguageString("contactUs")
        popup.menu.findItem(R.id.id_faqs).title = LanguageUtils.getLanguageString("faq")
        popup.menu.findItem(R.id.privacy_policy).title =LanguageUtils.getLanguageString("privacyPolicy")
        popup.menu.findItem(R.id.about_us).title = LanguageUtils.getLanguageString("aboutUsF")
        popup.menu.findItem(R.id.certificate).title =LanguageUtils.getLanguageString("trusteeCertificate")
        popup.menu.findItem(R.id.log_out).title = LanguageUtils.getLanguageString("logOut")
        popup.menu.findItem(R.id.log_in).title = LanguageUtils.getLanguageString("logIn")
        popup.menu.findItem(R.id.language).title = LanguageUtils.getLanguageString("language")
        popup.menu.findItem(R.id.sip).title = LanguageUtils.getLanguageString("monthlyPlan")
        popup.menu.findItem(R.id.sip_benefit).title = LanguageUtils.getLanguageString("benefits")


        popup.show()
    }

    /**
     * Shown when an add-to-cart response carries a status code other than 200. The null check
     * keeps repeated failures from stacking dialogs until closeDialogListener runs.
     */
    private fun callinsufficiendialog() {
        if (insufficientDialog == null) {
            insufficientDialog = FragmentInsufficientBalance()
            insufficientDialog!!.setListener(this)
            insufficientDialog!!.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ImageDialog)
            insufficientDialog!!.show(supportFragmentManager, "tag")
        }
    }

    /**
     * Refreshes the cart badge. It opens no progress dialog of its own; didReceivedCartCount
     * closes whatever dialog the preceding add or remove left open.
     */
    private fun shoppingCartCountParser() {
        if (shoppingCartCountParser == null) {
            shoppingCartCountParser = ShoppingCartCountParser(applicationContext)
            shoppingCartCountParser!!.setListener(this)
            shoppingCartCountParser!!.getCartCount()
        }
    }

    /**
     * Continue shopping goes to ProductCatalog when CoinJwelleryActivity.valueredemption is set,
     * and to CoinJwelleryActivity when it is null. Neither button finishes this screen, so back
     * returns to the cart.
     */
    override fun onClick(v: View?) {
        if (v == btncontinueshopping) {
            NimapUtils.show(TAG, CoinJwelleryActivity.valueredemption)
            if (CoinJwelleryActivity.valueredemption!=null)
            {
                startActivity(Intent(this, ProductCatalog::class.java))

            }
           else
            {
                startActivity(Intent(this,CoinJwelleryActivity::class.java))
            }
        } else if (v == btnproceedcart) {
            startActivity(Intent(this, DeliveryDetails::class.java))
        }
    }

    /**
     * Opens the progress dialog and fetches the cart, unless a fetch is already pending. In that
     * case nothing happens, and the pending fetch's response updates the list.
     */
    private fun callgetcart() {
        if (cartParser == null) {
            NimapUIUtlis.loadNimapProgressDialog(this, TAG)
            cartParser = getCartParser(applicationContext)
            cartParser!!.setListener(this)
            cartParser!!.getCart()
        }
    }

    /**
     * Returns true for every item it handles and false for anything else. Only the plan and log-in
     * items finish the cart. The policy-style items reuse PolicyActivity and choose the page
     * through an extra keyed by str_type.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.sip -> {
                startActivity(Intent(this, SIPActivity::class.java))
                finish()
                return true
            }
            R.id.log_in -> {
                var intent = Intent(this, SignInActivity::class.java)
                startActivity(intent)
                finish()
                return true
            }
            R.id.privacy_policy -> {
                var intent = Intent(this, PolicyActivity::class.java)
                intent.putExtra(
                    applicationContext.resources.getString(R.string.str_type),
                    applicationContext.resources.getString(R.string.str_privacypolicy)
                )
                startActivity(intent)
                return true
            }
            R.id.sip_benefit -> {
                var intent = Intent(this, PolicyActivity::class.java)
                intent.putExtra(
                    applicationContext.resources.getString(R.string.str_type),
                    applicationContext.resources.getString(R.string.str_sip_benefits)
                )
                startActivity(intent)
                return true
            }
            R.id.terms_condition -> {
                var intent = Intent(this, PolicyActivity::class.java)
                intent.putExtra(
                    applicationContext.resources.getString(R.string.str_type),
                    applicationContext.resources.getString(R.string.str_terms_conditions)
                )
                startActivity(intent)
                return true
            }
            R.id.about_us -> {
                var intent = Intent(this, PolicyActivity::class.java)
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
                var intent = Intent(this, ContactActivity::class.java)
                startActivity(intent)
                return true
            }
            R.id.id_faqs -> {
                var intent = Intent(this, PolicyActivity::class.java)
                intent.putExtra(
                    applicationContext.resources.getString(R.string.str_type),
                    applicationContext.resources.getString(R.string.str_key_faq)
                )
                startActivity(intent)
                return true
            }
            R.id.log_out -> {
                // Logging out first empties the server-side cart
                deleteCartItems()
                return true
            }
            else -> return false
        }
    }

    /**
     * Closes the progress dialog and clears the guard first, so a later callgetcart can run again.
     * A 200 with items fills the list. A 200 with an empty list hides Proceed and shows the empty
     * layout. A 200 with a null list changes nothing, and any status other than 200 or 401 shows
     * the server message.
     */
    override fun didReceivedGetCart(
        resultCode: Int,
        s: String,
        getcartModel: ArrayList<GetcartModel>?
    ) {
        cartParser = null
        NimapUIUtlis.unloadProgressDialog()
        if (resultCode == 200) {
            if (getcartModel != null) {
                if (getcartModel.size != 0) {
                    loadrecyclerview(getcartModel)
                } else {
                    btnproceedcart.visibility = View.GONE
                    cart_recyclerview.visibility = View.GONE
                    ll_cartview.visibility = View.VISIBLE
                }
            }
        } else if (resultCode == 401) {
            PreferenceManager.clearsharedpreference(applicationContext)
            startActivity(Intent(this, BeforeLoginActivity::class.java))
            finish()
        } else {
            NimapUtils.showToast(s, applicationContext)
        }
    }

    /**
     * A row's remove button: starts the removal request and records the row's position for the
     * response to use.
     */
    override fun onItemClick(productid: String, position: Int) {
        callRemoveCartParser(productid)
        this.position = position

    }

    /**
     * A row's quantity change: records the row and sends the product id with the new quantity as a
     * string.
     */
    override fun addtoCart(productid: String, qty: String, position: Int) {
        this.position = position
        calladdtocart(productid, qty)
    }

/**
 * productid is converted with toInt, so the adapter must pass a numeric id. A non-numeric id
 * throws NumberFormatException here.
 */
private fun calladdtocart(productid: String, qty: String) {
    if (addtoCartParser == null) {

        NimapUIUtlis.loadNimapProgressDialog(this, TAG)
        addtoCartParser = AddtoCartParser(this)
        addtoCartParser!!.setListener(this)
        addtoCartParser!!.addtocart(productid.toInt(), qty)
    }
}

/**
 * Opens a progress dialog that the success path leaves open. didReceivedGetCart and
 * didReceivedCartCount close it later.
 */
private fun callRemoveCartParser(productid: String) {
    if (removeCartParser == null) {
        NimapUIUtlis.loadNimapProgressDialog(this, TAG)
        removeCartParser = RemoveCartParser(this)
        removeCartParser!!.setListener(this)
        removeCartParser!!.removecart(productid)
    }
}

/**
 * On 200 with a body, it animates the row out of the current adapter and then refetches the whole
 * cart and badge count. So if the last item was removed, the refetch returns an empty list and the
 * empty layout appears. The other branches close the progress dialog right away.
 */
override fun didRecievedRemoveCartListener(
    resultCode: Int,
    s: String,
    addtoCartModel: AddtoCartModel?
) {
    removeCartParser = null
    when (resultCode) {

        200 -> if (addtoCartModel != null) {
            NimapUtils.show(TAG, addtoCartModel.message)
            mcartAdapter?.notifyItemRemoved(position!!)
            callgetcart()

            shoppingCartCountParser()
        } else NimapUIUtlis.unloadProgressDialog()
        401 -> {
            NimapUIUtlis.unloadProgressDialog()
            PreferenceManager.clearsharedpreference(applicationContext)
            startActivity(Intent(this, BeforeLoginActivity::class.java))
            finish()
        }
        else -> {
            NimapUIUtlis.unloadProgressDialog()
            NimapUtils.showToast(s, applicationContext)
        }
    }
}

/**
 * The HTTP status and the body's own statuscode are checked separately. A 200 response whose
 * statuscode is not 200 opens the insufficient-balance dialog instead of refreshing the badge. A
 * 200 with a null model does nothing further.
 */
override fun didReceivedAddtocart(resultCode: Int, s: String, addtoCartModel: AddtoCartModel?) {
    NimapUIUtlis.unloadProgressDialog()
    addtoCartParser = null
    when (resultCode) {
        200 -> if (addtoCartModel != null) {
            if (addtoCartModel.statuscode != null && addtoCartModel.statuscode == 200) {
                shoppingCartCountParser()
            } else {
                NimapUIUtlis.unloadProgressDialog()
                callinsufficiendialog()
            }
        }
        401 -> {
            NimapUIUtlis.unloadProgressDialog()
            PreferenceManager.clearsharedpreference(applicationContext)
            startActivity(Intent(this, BeforeLoginActivity::class.java))
            finish()
        }


        else -> {
            NimapUIUtlis.unloadProgressDialog()
            NimapUtils.showToast(s, applicationContext)
        }
    }
}

/**
 * First step of logging out from the menu. It opens the progress dialog that stays up through
 * logout() until didReceivedLogout closes it.
 */
private fun deleteCartItems()
{
    if (deleteCartItemParser == null) {
        NimapUIUtlis.loadNimapProgressDialog(this, TAG)
        deleteCartItemParser = DeleteCartItemParser(this)
        deleteCartItemParser!!.setListener(this)
        deleteCartItemParser!!.DeleteCartItem()
    }
}

/**
 * Starts the logout request only after the cart was emptied with a 200. On any other status the
 * user stays logged in and sees the message.
 */
override fun didReceivedDeleteCartItemP(responseCode: Int, message: String, updatedMess: String) {
    deleteCartItemParser = null
    when (responseCode) {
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
            NimapUtils.showToast(message, this)
        }
    }
}

/**
 * Opens no progress dialog, because deleteCartItems already opened one that is still showing.
 */
private fun logout()
{
    if (logoutParser == null){
        logoutParser = LogoutParser(this)
        logoutParser!!.setListener(this)
        logoutParser!!.logoutMethod()
    }
}

/**
 * On 200, the toast text comes from the language string for logOutModel.msgkey when present, and
 * from updatedMess otherwise. Then stored preferences are cleared and SignInActivity replaces this
 * screen. A 401 goes to BeforeLoginActivity instead.
 */
override fun didReceivedLogout(
    responseCode: Int,
    message: String,
    updatedMess: String,
    logOutModel: LogOutModel?
) {
    logoutParser = null
    NimapUIUtlis.unloadProgressDialog()
    when(responseCode){
        200->{
            if (logOutModel!=null) {
                if (logOutModel.msgkey!=null) {
                    NimapUtils.showToast(
                        LanguageUtils.getLanguageString(logOutModel.msgkey.toString()),
                        applicationContext
                    )
                }
                else {
                    NimapUtils.showToast(
                        updatedMess,
                        this
                    )
                }
            }
            else {
                NimapUtils.showToast(
                    updatedMess,
                    this
                )
            }
            PreferenceManager.clearsharedpreference(applicationContext)
            startActivity(Intent(this,SignInActivity::class.java))
            this.finish()

        }
        401->{
            PreferenceManager.clearsharedpreference(applicationContext)
            startActivity(Intent(this,BeforeLoginActivity::class.java))
            finish()
        }
        else->{
            NimapUtils.showToast(message, this)
        }
    }
}

/**
 * Shows the PDF in a dialog fragment with no title bar, tagged with this class's TAG in the
 * fragment manager.
 */
private fun loadPDFFragment(fileURL: String, fileName: String) {
    val newFragment = PDFViewerFragment.newInstance(fileURL, fileName)
    newFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ImageDialog)
    newFragment.show(supportFragmentManager, TAG)
}

/**
 * Opened from the menu's certificate item; the response arrives in
 * didRecievetrusteecertificatelistener.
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
 * On 200 with a model, the model's data is appended to a fixed host prefix to form the file URL
 * passed to loadPDFFragment under the name "certificate". A null model does nothing.
 */
override fun didRecievetrusteecertificatelistener(
    responseCode: Int,
    s: String,
    trusteeCertificateModel: TrusteeCertificateModel?
) {
    NimapUIUtlis.unloadProgressDialog()
    trusteeCertificateParser = null
    when (responseCode) {
        200 -> if (trusteeCertificateModel != null) {
            loadPDFFragment("https://app.example" + trusteeCertificateModel.data, "certificate")
        }
        401 ->
        {
            PreferenceManager.clearsharedpreference(applicationContext)
            startActivity(Intent(this, BeforeLoginActivity::class.java))
            finish()
        }

        else -> NimapUtils.showToast(s, applicationContext)
    }
}

/**
 * Called by the insufficient-balance dialog when it closes, so callinsufficiendialog can show a
 * new one.
 */
override fun closeDialogListener() {
    insufficientDialog = null
}

/**
 * A null count in the model becomes 0, and the badge is shown only for a non-zero count. For
 * example, data of 3 shows "3", while data of null or 0 hides the badge. The null check in the
 * condition can never fail after the elvis default.
 */
override fun didReceivedCartCount(
    responseCode: Int,
    message: String,
    dataIndex: Int,
    shoppingCartCountModel: ShoppingCartCountModel?,
    totalRecords: Int,
    searchText: String
) {
    shoppingCartCountParser = null
    var cartcount: Int? = null
    NimapUIUtlis.unloadProgressDialog()
    when (responseCode) {
        200 -> {
            if (shoppingCartCountModel != null) {
                cartcount = shoppingCartCountModel.data
                cartcount = cartcount ?: 0
                if (cartcount!=null && cartcount!= 0 ) {
                    findViewById<TextView>(R.id.tvBadgeCount).text = shoppingCartCountModel.data.toString()
                    findViewById<TextView>(R.id.tvBadgeCount).visibility = View.VISIBLE
                } else {
                    findViewById<TextView>(R.id.tvBadgeCount).visibility = View.GONE
                }
            }
        }
        401 ->{
            PreferenceManager.clearsharedpreference(applicationContext)
            startActivity(Intent(this, BeforeLoginActivity::class.java))
            finish()
        }

        else -> {

            NimapUtils.showToast(message, applicationContext)
        }
    }
}
    /**
     * TAG is the fully qualified class name, used for log lines, progress dialogs and the PDF
     * fragment.
     */
    companion object {
        private val TAG = ViewCartActivity::class.java.name
    }

}
