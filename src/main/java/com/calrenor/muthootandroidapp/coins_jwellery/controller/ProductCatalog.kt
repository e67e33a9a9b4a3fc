/*
 * Shows a paged catalogue of coin or jewellery products, lets the user set a quantity per product
 * and add it to the cart, and hosts a navigation bar whose overflow menu opens help pages, a
 * trustee certificate PDF and logout. Each server call goes through a parser object kept in a
 * field. The field is non-null while a request is open, which blocks a repeat call, and the
 * matching didReceived callback sets it back to null. Loading runs callproductparser, then
 * didReceivedProductApiModel fills productcataloglist, then callviewcartdetails fetches the cart
 * and didReceivedGetCart rebinds the rows against it. The inner adapter adds a footer row, and
 * binding it asks for the next page until entireListLoaded is set. Each 401 reply clears the
 * stored preferences and returns to BeforeLoginActivity.
 */
package com.calrenor.muthootandroidapp.coins_jwellery.controller

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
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
import com.calrenor.muthootandroidapp.api.controller.ImageZoomDialogFragment
import com.calrenor.muthootandroidapp.api.controller.NavigationBarFragment
import com.calrenor.muthootandroidapp.api.controller.PDFViewerFragment
import com.calrenor.muthootandroidapp.api.model.LanguageUtils
import com.calrenor.muthootandroidapp.api.model.LanguageUtils.Companion.getLanguageString
import com.calrenor.muthootandroidapp.api.model.NimapUIUtlis
import com.calrenor.muthootandroidapp.api.model.NimapUIUtlis.Companion.loadNimapProgressDialog
import com.calrenor.muthootandroidapp.api.model.NimapUIUtlis.Companion.unloadProgressDialog
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.api.model.NimapUtils.show
import com.calrenor.muthootandroidapp.api.model.NimapUtils.showToast
import com.calrenor.muthootandroidapp.api.model.PreferenceManager
import com.calrenor.muthootandroidapp.api.view.configAugmontFontIcon
import com.calrenor.muthootandroidapp.api.view.configBold
import com.calrenor.muthootandroidapp.api.view.configMedium
import com.calrenor.muthootandroidapp.beforelogin.controller.BeforeLoginActivity
import com.calrenor.muthootandroidapp.coins_jwellery.adapter.ProductAdapter
import com.calrenor.muthootandroidapp.coins_jwellery.controller.CoinJwelleryActivity.Companion.productid
import com.calrenor.muthootandroidapp.coins_jwellery.controller.CoinJwelleryActivity.Companion.valueredemption
import com.calrenor.muthootandroidapp.coins_jwellery.model.AddtoCartModel
import com.calrenor.muthootandroidapp.coins_jwellery.model.AddtoCartParser
import com.calrenor.muthootandroidapp.coins_jwellery.model.GetcartModel
import com.calrenor.muthootandroidapp.coins_jwellery.model.ProductApiModel
import com.calrenor.muthootandroidapp.coins_jwellery.model.ProductApiModelParser
import com.calrenor.muthootandroidapp.coins_jwellery.model.getCartParser
import com.calrenor.muthootandroidapp.helpsection.controller.ContactActivity
import com.calrenor.muthootandroidapp.helpsection.controller.PolicyActivity
import com.calrenor.muthootandroidapp.signInScreen.view.SignInActivity
import com.calrenor.muthootandroidapp.sip.controller.SIPActivity
import kotlinx.android.synthetic.main.cell_jwellery_item.view.*
import kotlinx.android.synthetic.main.fragment_productcatalog.*

class ProductCatalog : MyBaseActivity(),
    NavigationBarFragment.NavigationButtonListener, NavigationBarFragment.ButtonImageChangeListener,
    View.OnClickListener, ProductApiModelParser.ProductApiModelListener,
    AddtoCartParser.AddtoCartListener, FragmentInsufficientBalance.insufficientDialogListener,
    getCartParser.getCartParserListener, ImageProductDialog.Imagedialoglistener,
    TrusteeCertificateParser.TrusteeCertificateListner,
    ProductAdapter.ItemClickListener, PopupMenu.OnMenuItemClickListener,
    ShoppingCartCountParser.CartCountListener, LogoutParser.LogoutListener,
    DeleteCartItemParser.DeleteCartItemPListener {

    // Created and attached in loadNavigationBar, with this activity registered as both its button
    // listener and its image-change listener.
    private lateinit var navigationBarFragment: NavigationBarFragment
    // Non-null while the insufficient-balance dialog is open, so callinsufficiendialog does not
    // stack a second one; closeDialogListener clears it.
    private var insufficientDialog: FragmentInsufficientBalance? = null
    // Rows shown by ListOfProductAdapter, with pages appended in reply order; created empty in
    // loadView and cleared when a reply arrives while needToDeleteData is set.
    private lateinit var productcataloglist: ArrayList<ProductApiModel>
    // Cart contents from the last getCart reply; configureItem matches rows against it by id to
    // show the added state and the cart quantity.
    private lateinit var getcartModellist: ArrayList<GetcartModel>
    // Non-null while a product request is open; callproductparser skips when it is set and
    // didReceivedProductApiModel clears it.
    private var productApiModelParser: ProductApiModelParser? = null
    // Catalogue id sent with every product request: "1" while btn_swarn is selected, "2" while
    // btn_otherjwellery is selected.
    private var catalogid = "1"
    private var getCartParser: getCartParser? = null
    // Null until the first non-empty list arrives and again whenever the list is emptied, so a
    // fresh load builds a new adapter instead of reusing the old one.
    var mcartAdapter: ListOfProductAdapter? = null
    private var onItemClicklistener: ProductAdapter.ItemClickListener? = null
    // The open image dialog, or null; onImageClick and imageClickon open a new one only when this
    // is null.
    private var productDialog: ImageProductDialog? = null
    private var shoppingCartCountParser: ShoppingCartCountParser? = null
    private var logoutParser: LogoutParser? = null

    private var trusteeCertificateParser: TrusteeCertificateParser? = null
    private var addtoCartParser: AddtoCartParser? = null
    private var deleteCartItemParser: DeleteCartItemParser? = null
    // View-type ids used by ListOfProductAdapter: 0 for product rows, 1 for the loading footer.
    private var TYPE_MEMBERS = 0
    private var TYPE_FOOTER = 1
    // Total row count reported by the last successful product reply.
    private var totalRecords_ = 0
    // Page size. from and to are the row window sent to the server, and getUpdatedValues
    // recomputes them before each request.
    private var MAX_ROW_COUNT = 10
    private var from: Int = 1
    private var to: Int = MAX_ROW_COUNT


    // Global Search Indicator
    private var searchString = ""
    private var isSearchOn = false


    // Once true, the adapter drops its footer row, so no more pages are requested until a reload
    // resets the flag.
    private var entireListLoaded = false
    // True means the next product reply replaces the list instead of appending to it.
    // settingUpSearch sets it and the reply clears it; it starts true so the first load also
    // starts at row 1.
    private var needToDeleteData = true
    companion object {
        /**
         * Log tag, also passed as the progress-dialog tag.
         */
        val TAG = ProductCatalog::class.java.simpleName
    }



    // The layout is set before loadlocalvariables because its steps reach views through the
    // synthetic layout properties.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_productcatalog)
        loadlocalvariables()
    }
    // Runs the setup steps in sequence. loadView comes last because it starts the first product
    // request, after labels and click listeners are in place.
    private fun loadlocalvariables() {
        loadNavigationBar()
        initialize_lang()
        loadclicklistener()
        loadView()
    }

    private fun initialize_lang() {
        idlabelproduct_catalog.text = LanguageUtils.getLanguageString("productCatalog")
    }
    // Back starts CoinJwelleryActivity and finishes this screen rather than popping the stack; the
    // navigation bar's left button routes here too.
    override fun onBackPressed() {
        startActivity(Intent(this, CoinJwelleryActivity::class.java))
        finish()
    }

    // onClick dispatches on which of these three views was tapped.
    private fun loadclicklistener() {
        fab.setOnClickListener(this)
        btn_swarn.setOnClickListener(this)
        btn_otherjwellery.setOnClickListener(this)
    }

    // Picks the tab labels from productid: when it equals the str_two string resource, the tabs
    // read as coins, otherwise as jewellery. It then wires pull-to-refresh and starts the first
    // product load.
    private fun loadView() {
        configBold(idlabelproduct_catalog)
        productcataloglist = java.util.ArrayList<ProductApiModel>()
        getcartModellist = java.util.ArrayList<GetcartModel>()
        if (applicationContext.resources.getString(R.string.str_two) == productid) {
            btn_otherjwellery.text = applicationContext.resources.getString(R.string.str_othercoin)
            btn_swarn.text = LanguageUtils.getLanguageString("swarnaVarsham") + " " +
                    LanguageUtils.getLanguageString("coin")
        }
        else {
            btn_otherjwellery.text = applicationContext.resources.getString(R.string.str_otherjwellery)
            btn_swarn.text = LanguageUtils.getLanguageString("swarnaVarsham") + " " +
                    LanguageUtils.getLanguageString("jewellery")
        }
        configBold(btn_otherjwellery)
        configBold(btn_swarn)
        enableListRefreshing()
        callproductparser(true)
    }

    // A new adapter and layout manager are attached only when none exists; later calls just rebind
    // every row. An empty list goes to loadNoDataFound instead, which is how a reload that first
    // clears the list ends up with a fresh adapter.
    private fun loadrecyclerview() {
        if (productcataloglist.size > 0) {
            if (mcartAdapter == null) {
                mcartAdapter = ListOfProductAdapter()
                val mLayoutManager: RecyclerView.LayoutManager = LinearLayoutManager(applicationContext)
                recycler_product.setLayoutManager(mLayoutManager)
                recycler_product.setAdapter(mcartAdapter)
                enableGlobalSearch()
            } else {
                mcartAdapter!!.notifyDataSetChanged()
            }
        } else {
            loadNoDataFound()
        }
    }

    // Detaching the adapter clears the visible rows and makes loadrecyclerview create a new one
    // next time.
    private fun loadNoDataFound() {
        mcartAdapter = null
       recycler_product.setAdapter(mcartAdapter)
    }

    // A pull-down runs the same reset as a tab tap, so the next reply replaces the list from row
    // 1. The spinner is stopped in the product and cart callbacks.
    private fun enableListRefreshing() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary)
        mSwipeRefreshLayout.setOnRefreshListener {
            NimapUtils.show("List", "enableListRefreshing")
            settingUpSearch("")
        }
    }


    // Shows an image URL in ImageZoomDialogFragment as a no-title dialog with the ImageDialog
    // style.
    private fun loadZoomImageFragment(fileURL: String, fileName: String) {
        val fragment = ImageZoomDialogFragment.newInstance(fileURL, fileName)
        fragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ImageDialog)
        fragment.show(supportFragmentManager, ImageZoomDialogFragment.TAG)
    }

    // Adds the navigation bar fragment into the navigationBar container. The fragment is created
    // with two empty strings and four true flags passed to newInstance.
    private fun loadNavigationBar() {
        navigationBarFragment = NavigationBarFragment.newInstance("", "", true,true,true,true)
        navigationBarFragment.setButtonChangeListener(this)
        navigationBarFragment.setListener(this)
        val fragmentManager: FragmentManager = supportFragmentManager
        val fragmentTransaction: FragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.add(R.id.navigationBar, navigationBarFragment)
        fragmentTransaction.commit()
    }

    // Callback from NavigationBarFragment to restyle its views. The child views are looked up
    // inside the navigationBar container and given this screen's title, icon-font glyphs and blue
    // text, and the first right button and the subtitle are hidden. Tapping the logo goes to
    // AfterLoginActivity and finishes this screen.
    override fun changeMenuButtonImage() {
        val fLayout: FrameLayout = findViewById(R.id.navigationBar)
        val titleTextView: TextView = fLayout.findViewById(R.id.titleTextView)
        val rightThirdButton: TextView = fLayout.findViewById(R.id.rightThirdButton)
        val rightSecondButton: TextView = fLayout.findViewById(R.id.rightSecondButton)
        val leftButton: TextView = fLayout.findViewById(R.id.leftButton)
        val titleimageViewLogo: ImageView = fLayout.findViewById(R.id.titleimageViewLogo)
        val rightFirstButton: TextView = fLayout.findViewById(R.id.rightFirstButton)
        val subtitleTextView: TextView = fLayout.findViewById(R.id.subtitleTextView)
        titleTextView.text = LanguageUtils.getLanguageString("coinJewellery")
        titleTextView.setTextColor(ContextCompat.getColor(applicationContext, R.color.colorBlue))
        configAugmontFontIcon(rightThirdButton)
        rightThirdButton.text = applicationContext.resources.getString(R.string.font_more)
        rightThirdButton.setTextColor(ContextCompat.getColor(applicationContext, R.color.colorBlue))
        rightThirdButton.setTextColor(ContextCompat.getColor(applicationContext, R.color.colorBlue))
        configAugmontFontIcon(rightSecondButton)
        rightSecondButton.text = applicationContext.resources.getString(R.string.font_carticon)
        rightSecondButton.setTextColor(ContextCompat.getColor(applicationContext, R.color.colorBlue))
        leftButton.text = applicationContext.getString(R.string.font_backward_1)
        leftButton.setTextColor(ContextCompat.getColor(applicationContext, R.color.colorBlue))
        titleimageViewLogo.setOnClickListener {
            val intent = Intent(this, AfterLoginActivity::class.java)
            startActivity(intent)
            finish()
        }
        leftButton.visibility = View.VISIBLE
        rightFirstButton.visibility = View.GONE
        subtitleTextView.visibility = View.GONE
    }


    override fun rightFirstButtonPressed() {

    }

    // The bar's left button behaves like system back.
    override fun leftButtonPressed() {
        onBackPressed()
    }

    // Opens the cart screen without finishing this one, so back returns here.
    override fun rightSecondButtonPressed() {
        val intent = Intent(this, ViewCartActivity::class.java)
        startActivity(intent)
    }

    // Builds the overflow menu anchored to the third right button and themed through
    // BasePopupMenu. log_in is hidden and log_out shown, and every title is replaced with the
    // current language's string before the menu is shown.
    override fun rightThirdButtonPressed() {
        val wrapper: Context = ContextThemeWrapper(this, R.style.BasePopupMenu)
        val popup = PopupMenu(wrapper, findViewById<TextView>(R.id.rightThirdButton))
        popup.setOnMenuItemClickListener(this)
        popup.inflate(R.menu.popup_menu)
        popup.menu.findItem(R.id.log_in).setVisible(false)
        popup.menu.findItem(R.id.log_out).setVisible(true)
        popup.menu.findItem(R.id.log_in).setTitle(LanguageUtils.getLanguageString("login"))
        popup.menu.findItem(R.id.terms_condition).setTitle(LanguageUtils.getLanguageString("termsNConditions"))
        popup.menu.findItem(R.id.contact_us).setTitle(LanguageUtils.getLanguageString("contactUs"))
        popup.menu.findItem(R.id.id_faqs).setTitle(LanguageUtils.getLanguageString("faq"))
        popup.menu.findItem(R.id.privacy_policy).setTitle(LanguageUtils.getLanguageString("privacyPolicy"))
        popup.menu.findItem(R.id.about_us).setTitle(LanguageUtils.getLanguageString("aboutUsF"))
        popup.menu.findItem(R.id.certificate).setTitle(LanguageUtils.getLanguageString("trusteeCertificate"))
        popup.menu.findItem(R.id.log_out).setTitle(LanguageUtils.getLanguageString("logOut"))
        popup.menu.findItem(R.id.log_in).setTitle(LanguageUtils.getLanguageString("logIn"))
        popup.menu.findItem(R.id.language).setTitle(LanguageUtils.getLanguageString("language"))
        popup.menu.findItem(R.id.sip).setTitle(LanguageUtils.getLanguageString("monthlyPlan"))
        popup.menu.findItem(R.id.sip_benefit).setTitle(LanguageUtils.getLanguageString("benefits"))
        popup.show()
    }


    // Opens the insufficient-balance dialog only when none is already open; the dialog reports its
    // closing through closeDialogListener.
    private fun callinsufficiendialog() {
        if (insufficientDialog == null) {
            insufficientDialog = FragmentInsufficientBalance()
            insufficientDialog!!.setListener(this)
            insufficientDialog!!.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ImageDialog)
            insufficientDialog!!.show(supportFragmentManager, "tag")
        }
    }

    // Sets the request window. A fresh load gives from 1 and to 11; when appending with 10 rows
    // held, from is 11 and to is 21. Starting again at row 1 also clears entireListLoaded, so the
    // footer returns.
    fun getUpdatedValues() {
        from = if (needToDeleteData) 1
        else productcataloglist.size + 1

        to = from + MAX_ROW_COUNT
        if (from == 1)
            entireListLoaded = false
    }
    // Resets paging so the next reply replaces the list, then requests. If a product request is
    // already open, the new call is skipped, but needToDeleteData stays true, so that pending
    // reply replaces the rows. An empty string requests with true, any other with false.
    private fun settingUpSearch(searchString: String) {
        NimapUtils.show("List", "settingUpSearch $searchString")
        this.searchString = searchString
        this.needToDeleteData = true
        this.entireListLoaded = false
        if (searchString.isEmpty()) {
            this.callproductparser(true)
        } else {
            this.callproductparser(false)
        }
    }
    override fun onClick(v: View?) {
        when (v) {
            // The floating button scrolls scrollView, passing its own top edge as both the x and
            // the y target.
            fab -> scrollView.scrollTo(scrollView.top,scrollView.top)
            btn_swarn -> {
                // catalogid and the button styling change here, and the list reloads from row 1
                // with the new id.
                catalogid = "1"
                btn_swarn.background = ContextCompat.getDrawable(applicationContext, R.drawable.round_button_selected_bg)
                btn_swarn.setTextColor(Color.parseColor("#FFFFFF"))
                btn_otherjwellery.background = ContextCompat.getDrawable(
                    applicationContext,
                    R.drawable.round_button_unselectedbg1)
                btn_otherjwellery.setTextColor(ContextCompat.getColor(applicationContext,R.color.colordarkgrey))
                settingUpSearch("")
            }
            btn_otherjwellery -> {
                // Mirrors the btn_swarn branch for the second catalogue: the id becomes "2", this
                // button is styled as selected and the other as unselected.
                catalogid = "2"
                btn_swarn.background = ContextCompat.getDrawable(
                    applicationContext,
                    R.drawable.round_button_unselectedbg1)
                btn_swarn.setTextColor(ContextCompat.getColor(applicationContext,R.color.colordarkgrey))
                btn_otherjwellery.background = ContextCompat.getDrawable(
                    applicationContext,
                    R.drawable.round_button_selected_bg)
                btn_otherjwellery.setTextColor(Color.parseColor("#FFFFFF"))
                settingUpSearch("")
            }
        }
    }
    // Help entries open PolicyActivity with a str_type extra naming the page, and log_in and sip
    // also finish this screen. log_out first empties the cart through deleteCartItems, and only
    // its success starts logout. Ids not listed return false, so the menu does not count them as
    // handled.
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        when (item!!.itemId) {
            R.id.contact_us -> {
                val intent = Intent(this, ContactActivity::class.java)
                startActivity(intent)
                return true
            }
            R.id.id_faqs -> {
                val intent = Intent(this, PolicyActivity::class.java)
                intent.putExtra(applicationContext.resources.getString(R.string.str_type), applicationContext.resources.getString(R.string.str_key_faq))
                startActivity(intent)
                return true
            }
            R.id.privacy_policy -> {
                val intent = Intent(this, PolicyActivity::class.java)
                intent.putExtra(applicationContext.resources.getString(R.string.str_type), applicationContext.resources.getString(R.string.str_privacypolicy))
                startActivity(intent)
                return true
            }
            R.id.about_us -> {
                val intent = Intent(this, PolicyActivity::class.java)
                intent.putExtra(applicationContext.resources.getString(R.string.str_type), applicationContext.resources.getString(R.string.str_aboutus))
                startActivity(intent)
                return true
            }
            R.id.terms_condition -> {
                val intent = Intent(this, PolicyActivity::class.java)
                intent.putExtra(applicationContext.resources.getString(R.string.str_type), applicationContext.resources.getString(R.string.str_terms_conditions))
                startActivity(intent)
                return true
            }
            R.id.log_out -> {
                deleteCartItems()
                return true
            }
            R.id.log_in -> {
                val intent = Intent(this, SignInActivity::class.java)
                startActivity(intent)
                finish()
                return true }
            R.id.certificate -> {
                calltrusteecertificate()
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


    // Requests one page of catalogid for productid, using the window from getUpdatedValues. The
    // call is dropped while an earlier product request is still open.
    private fun callproductparser(showAlert:Boolean) {
        if (productApiModelParser == null) {
            getUpdatedValues()
            productApiModelParser = ProductApiModelParser(this)
            productApiModelParser!!.setListener(this)
            show(TAG, valueredemption)
            // valueredemption lives on CoinJwelleryActivity's companion, so this rewrite changes
            // it for every later reader. "" and "." become "0.0", and any value under 0.5 becomes
            // empty: "." gives 0.0 and then "", "0.3" gives "", and "1.2" is sent unchanged.
            if (valueredemption != null) {
                if (valueredemption == "" || valueredemption == ".") {
                    valueredemption = "0.0"
                }
                val valuee: Double = valueredemption!!.toDouble()
                if (valuee < 0.5) {
                    valueredemption = ""
                }
            }
            productApiModelParser!!.coinjwellerygetproduct(
                catalogid,
                productid,
                valueredemption!!,from,to)
        }
    }

    // Handles one product page. The parser field is cleared first so later page or reload requests
    // can go out.
    override fun didReceivedProductApiModel(
        resultCode: Int,
        message: String,
        totalRecords: Int,
        productApiModel: ArrayList<ProductApiModel>?
    ) {
        productApiModelParser = null
        unloadProgressDialog()
        // A pull-to-refresh ends here too, since an empty or failed reply fetches no cart.
        mSwipeRefreshLayout.isRefreshing = false
        when (resultCode) {
            200 -> {
                if (productApiModel != null) {
                    totalRecords_ = totalRecords
                    // A fresh load replaces the rows already held.
                    if (needToDeleteData) {
                        productcataloglist.clear()
                        needToDeleteData = false
                        loadrecyclerview()
                    }
                    if (productApiModel.size != 0) {
                        // Later pages are appended to earlier rows. The list counts
                        // as complete once its size reaches the server's totalRecords. For
                        // example, with totalRecords 25, the third page of 10 brings the size to
                        // 30 and sets entireListLoaded.
                        productcataloglist.addAll(productApiModel)
                        if (productcataloglist.size >= totalRecords)
                            entireListLoaded = true
                        // The list is shown now. The cart is then fetched so each row can
                        // show whether it is already in the cart, and didReceivedGetCart
                        // refreshes the view. An empty page skips this, so the view does
                        // not change.
                        loadrecyclerview()
                        callviewcartdetails()
                    }
                }
                else
                    show(TAG,"ISNULL")
            }
            // Session rejected: stored preferences are wiped and the user is sent to
            // BeforeLoginActivity, as in the other callbacks here.
            401 -> {
                PreferenceManager.clearsharedpreference(applicationContext)
                val intent = Intent(this, BeforeLoginActivity::class.java)
                startActivity(intent)
                finish()
            }
            else -> {
                showToast(message, this)
            }
        }
    }

    // Sends one add-to-cart request behind a progress dialog; a second tap before the reply is
    // ignored. didReceivedAddtocart uses positionchange to find the row.
    private fun calladdtocartparser(productid: Int, qty: String) {
        if (addtoCartParser == null) {
            loadNimapProgressDialog(this, TAG)
            addtoCartParser = AddtoCartParser(this)
            addtoCartParser!!.setListener(this)
            addtoCartParser!!.addtocart(productid,qty)
        }
    }

    // Fetches the cart without a progress dialog after each non-empty product page; the reply
    // replaces getcartModellist.
    private fun callviewcartdetails() {
        if (getCartParser == null) {
            getCartParser = getCartParser(applicationContext)
            getCartParser!!.setListener(this)
            getCartParser!!.getCart()
        }
    }
    // ProductAdapter listener entry. The third argument is stored as the row to update once the
    // add-to-cart reply arrives.
    override fun onItemClick(productid: Int, qty: String, btnAddtocart: Int) {
        show(TAG, btnAddtocart.toString())
        positionchange = btnAddtocart
        calladdtocartparser(productid,qty)

    }
    // Opens the product image dialog only if none is showing; closedialog clears the field when
    // the dialog goes away.
    override fun onImageClick(url: String) {
        if (productDialog == null) {
            productDialog=ImageProductDialog.getInstance(url)
            productDialog?.initOnClickInterface(this)
            productDialog?.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ImageDialog);
            productDialog?.show(this.supportFragmentManager, "tag");
        }
    }
    // Row index set before an add-to-cart request and read back in didReceivedAddtocart.
    private var positionchange:Int?=null
    override fun closedialog() {
       productDialog=null
    }

    // The reply carries two codes: resultCode, checked first, and statuscode inside the model. A
    // statuscode of 200 marks the row and refreshes the badge, 400 opens the insufficient-balance
    // dialog, and any other statuscode or a null model changes nothing.
    override fun didReceivedAddtocart(resultCode: Int, message: String, addtoCartModel: AddtoCartModel?) {

        unloadProgressDialog()
        addtoCartParser = null
        when (resultCode) {
            200 -> {
                if (addtoCartModel != null) {
                    when {
                        addtoCartModel.statuscode == 200 -> {
                            // This marks the row saved in positionchange as added, refreshes it and
                            // then updates the cart badge count.
                            productcataloglist.getOrNull(positionchange!!)?.status = true
                            mcartAdapter?.notifyItemChanged(positionchange!!)
                            shoppingCartCountParser()
                        }
                        addtoCartModel.statuscode == 400 -> {
                            callinsufficiendialog()
                        }
                    }

                }

            }
            401 -> {
                PreferenceManager.clearsharedpreference(applicationContext)
                val intent = Intent(this, BeforeLoginActivity::class.java)
                startActivity(intent)
                finish()
            }
            else -> showToast(message, applicationContext)
        }
    }
    // Asks for the cart item count to refresh the badge; skipped while an earlier count request is
    // open.
    private fun shoppingCartCountParser() {
        if (shoppingCartCountParser == null) {
            shoppingCartCountParser = ShoppingCartCountParser(this);
            shoppingCartCountParser!!.setListener(this);
            shoppingCartCountParser!!.getCartCount();
        }
    }
    // A 200 with a model shows the badge with its count; with a null model the badge stays as it
    // was.
    override fun didReceivedCartCount(responseCode: Int, message: String, dataIndex: Int, shoppingCartCountModel: ShoppingCartCountModel?, totalRecords: Int, searchText: String) {

        shoppingCartCountParser = null
        when (responseCode) {
            200 -> if (shoppingCartCountModel != null) {
                findViewById<TextView>(R.id.tvBadgeCount).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvBadgeCount).text = shoppingCartCountModel.data.toString()
                show(TAG, shoppingCartCountModel.data.toString())
            }
            401 -> {
                PreferenceManager.clearsharedpreference(applicationContext)
                val intent = Intent(this, BeforeLoginActivity::class.java)
                startActivity(intent)
                finish()
            }
            else -> showToast(message, this)
        }
    }

    // Storing the new cart and rebinding lets configureItem mark the rows already in the cart and
    // copy their cart quantity.
    override fun didReceivedGetCart(resultCode: Int, message: String, getcartModel: ArrayList<GetcartModel>?) {
        getCartParser = null
        when (resultCode) {
            200 -> {
                if (getcartModel != null) {
                    getcartModellist=getcartModel
                    show(TAG,productcataloglist.size.toString())
                    show(TAG,getcartModellist.size.toString())
                    mSwipeRefreshLayout.isRefreshing = false
                    // needToDeleteData is left alone: the product reply already cleared it, and a
                    // reload asked for since then must still replace the rows.
                    loadrecyclerview()
                }
            }
            401 -> {
                PreferenceManager.clearsharedpreference(applicationContext)
                val intent = Intent(this, BeforeLoginActivity::class.java)
                startActivity(intent)
                finish()
            }
            else -> showToast(message, this)
        }
    }
    // First step of logout: it empties the cart behind a progress dialog. The dialog stays up
    // through the logout call and is closed in didReceivedLogout, or here on a delete failure.
    private fun deleteCartItems() {
        if (deleteCartItemParser == null) {
            loadNimapProgressDialog(this, TAG)
            deleteCartItemParser = DeleteCartItemParser(this)
            deleteCartItemParser!!.setListener(this)
            deleteCartItemParser!!.DeleteCartItem()
        }
    }

    // Only a 200 moves on to logout, leaving the progress dialog open for it; other codes close
    // the dialog here.
    override fun didReceivedDeleteCartItemP(resultCode: Int, message: String, updatedMess: String) {
        deleteCartItemParser = null
        when (resultCode) {
            200 -> logout()

            401 -> {
                unloadProgressDialog()
                PreferenceManager.clearsharedpreference(applicationContext)
                val intent = Intent(this, BeforeLoginActivity::class.java)
                startActivity(intent)
                finish()
            }
            else -> {
                unloadProgressDialog()
                showToast(message, this)
            }
        }
    }


    // Same logic as onImageClick; taps on a row's image come here.
    private fun imageClickon(url:String) {
        if (productDialog == null) {
            productDialog=ImageProductDialog.getInstance(url)
            productDialog?.initOnClickInterface(this)
            productDialog?.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ImageDialog)
            productDialog?.show(this.supportFragmentManager, "tag")
        }
    }
    // Second step of logout, run after the cart has been emptied.
    private fun logout() {
        if (logoutParser == null) {
            logoutParser = LogoutParser(this)
            logoutParser!!.setListener(this)
            logoutParser!!.logoutMethod()
        }
    }
    // Closes the progress dialog from deleteCartItems for every code. On success it shows the
    // localised text for msgkey when present, otherwise updatedMess, then clears preferences and
    // opens SignInActivity.
    override fun didReceivedLogout(resultCode: Int, message: String, updatedMess: String, logOutModel: LogOutModel?) {
        logoutParser = null
        unloadProgressDialog()
        when (resultCode) {
            200 -> {
                if(logOutModel != null) {
                    if(logOutModel.msgkey != null)
                        showToast(getLanguageString(logOutModel.msgkey.toString()), applicationContext)
                    else
                        showToast(updatedMess, this)
                }
                else {
                    showToast(updatedMess, this)
                }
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
                showToast(message, this)
            }
        }
    }

    // Shows the file in PDFViewerFragment as a no-title dialog.
    private fun loadPDFFragment(fileURL: String, fileName: String) {
        val fragment = PDFViewerFragment.newInstance(fileURL, fileName)
        fragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ImageDialog)
        fragment.show(supportFragmentManager, TAG)
    }

    // Requests the trustee certificate location behind a progress dialog; the reply opens it as a
    // PDF.
    private fun calltrusteecertificate() {
        if (trusteeCertificateParser == null) {
            NimapUIUtlis.loadNimapProgressDialog(this, "TAG")
            trusteeCertificateParser = TrusteeCertificateParser(this)
            trusteeCertificateParser!!.setListner(this)
            trusteeCertificateParser!!.gettrusteeurl()
        }
    }

    // The path in data is joined to a fixed host prefix to form the file address; a 200 with a
    // null model does nothing.
    override fun didRecievetrusteecertificatelistener(responseCode: Int, message: String, trusteeCertificateModel: TrusteeCertificateModel?) {

        NimapUIUtlis.unloadProgressDialog()
        trusteeCertificateParser = null
        when (responseCode) {
            200 -> {
                if (trusteeCertificateModel != null) {
                    loadPDFFragment("https://shop.example${trusteeCertificateModel.data}","certificate")
                }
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
    // Lets callinsufficiendialog open the dialog again next time.
    override fun closeDialogListener() {
        insufficientDialog = null
    }
    private fun enableGlobalSearch() {
    }

    // Lists productcataloglist rows plus one trailing footer while more pages may exist. It reads
    // the activity's fields directly, so any change to the list must be followed by a notify call,
    // as loadrecyclerview and didReceivedAddtocart do.
    inner class ListOfProductAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Any unknown view type falls back to the product row layout.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return if (viewType == TYPE_MEMBERS) {
                val view: View = LayoutInflater.from(parent!!.context).inflate(
                    R.layout.cell_jwellery_item,
                    parent,
                    false
                );
                ViewHolder(view);
            } else if (viewType == TYPE_FOOTER) {
                val view: View = LayoutInflater.from(parent!!.context).inflate(
                    R.layout.lazylist_progress,
                    parent,
                    false
                );
                VHFooter(view);
            } else {
                val view: View = LayoutInflater.from(parent!!.context).inflate(
                    R.layout.cell_jwellery_item,
                    parent,
                    false
                );
                ViewHolder(view)
            }
        }
        /**
         * Binding the footer is the paging trigger. While the list is incomplete, binding it
         * requests the next page and shows the spinner. callproductparser ignores calls while a
         * request is open, so repeated binds send only one request.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val type = getItemViewType(position);
            if (type == TYPE_MEMBERS) {
                (holder as ViewHolder).configureItem();
            } else if (type == TYPE_FOOTER) {
                val footer = holder as VHFooter;
                if (entireListLoaded ||
                    holder.getAdapterPosition() < productcataloglist.size) {
                    footer.progress.visibility = View.GONE;
                } else {
                    callproductparser(false);
                    footer.progress.visibility = View.VISIBLE;
                }
            }
        }

        /**
         * Only the index equal to the list size is the footer: with 10 rows, positions 0 to 9 are
         * products and 10 is the footer.
         */
        override fun getItemViewType(position: Int): Int {
            return if (isPositionFooter(position)) {
                return TYPE_FOOTER;
            } else {
                TYPE_MEMBERS;
            }
        }

        private fun isPositionFooter(position: Int): Boolean {
            return position == productcataloglist.size;
        }

        /**
         * One extra slot for the footer until entireListLoaded: 10 rows give 11 items, then 10
         * once the list is complete.
         */
        override fun getItemCount(): Int {
            return if (entireListLoaded) {
                productcataloglist.size
            } else {
                productcataloglist.size + 1;
            }
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            /**
             * Fills one row from its model and sets its handlers. The add button's look comes from
             * status first. Then, unless clicked is set, a cart entry with the same id switches it
             * to the added look and copies the cart quantity into the model.
             */
            fun configureItem() {
                // The click handlers below act on the item bound here
                val productApiModel = productcataloglist[adapterPosition]
                itemView.productname.text = productApiModel.name
                itemView.labelvalueskucode.text=productApiModel.skuCode
                itemView.labelvalueweight.text=productApiModel
                    .weight.toString() + " " + LanguageUtils.getLanguageString("gram")
                itemView.labelvalueproducttype.text=productApiModel.productTypeName
                itemView.labelvaluesize.text=productApiModel
                    .size.toString() + " " + LanguageUtils.getLanguageString("mm")
                itemView.labelvaluepurity.text=productApiModel.purity
                itemView.labelvaluequantity.text=productApiModel.quantity.toString()
                itemView.labelskucode.text=LanguageUtils.getLanguageString("skuCode")
                itemView.labelweight.text=LanguageUtils.getLanguageString("weight")
                itemView.labelproducttype.text=LanguageUtils.getLanguageString("productType")
                itemView.labelpurity.text=LanguageUtils.getLanguageString("purity")
                itemView.labelsize.text=LanguageUtils.getLanguageString("size")
                itemView.labelquantity.text=LanguageUtils.getLanguageString("quantity")
                itemView.btn_addtocart.text=LanguageUtils.getLanguageString("addToCart")

                // Both branches set the button icon because row views are recycled and may still
                // carry another product's check icon.
                if (productApiModel.status) {
                    val img: Drawable? = ContextCompat.getDrawable(
                        itemView.context,
                        R.drawable.ic_check_white_24)
                    itemView.btn_addtocart.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null)
                    itemView.btn_addtocart.compoundDrawablePadding = 10
                    itemView.btn_addtocart.text=LanguageUtils.getLanguageString("addedToCart")
                }
                else{
                    itemView.btn_addtocart.text=LanguageUtils.getLanguageString("addToCart")
                    itemView.btn_addtocart.setCompoundDrawables(null,null,null,null)
                }
                // Cart data applies only until the user taps + or -, so a local edit is not
                // overwritten by the cart quantity on later rebinds.
                if (!productApiModel.clicked){
                    if (getcartModellist.size!=0) {
                        for (test in getcartModellist) {
                            if (productApiModel.id == test.id) {
                                val img: Drawable? = ContextCompat.getDrawable(
                                    itemView.context,
                                    R.drawable.ic_check_white_24)
                                itemView.btn_addtocart.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null)
                                itemView.btn_addtocart.compoundDrawablePadding = 10
                                itemView.btn_addtocart.text=LanguageUtils.getLanguageString("addedToCart")
                                itemView.labelvaluequantity.text = test.qty.toString()
                                productApiModel.quantity = test.qty!!
                                break
                            }
                        }
                    }
                }
                // The image path is appended to a fixed host prefix; error_img shows if loading
                // fails.
                Glide.with(itemView.context)
                    .load("https://shop.example"+productApiModel.imgUrl)
                    .error(ContextCompat.getDrawable(itemView.context, R.drawable.error_img))
                    .into(itemView.imgproduct)
                // Quantity stops at 0. A change clears the added state and sets clicked, and the
                // rebind shows the new number with the plain add button.
                itemView.btn_minus.setOnClickListener {
                    if (productApiModel.quantity == 0) {
                    } else {
                        productApiModel.quantity -= 1
                        productApiModel.status = false
                        productApiModel.clicked = true
                        notifyItemChanged(adapterPosition)
                    }
                }
                // Quantity stops at 10: from 9, one tap gives 10 and a further tap does nothing.
                itemView.btn_add.setOnClickListener {
                    if (productApiModel.quantity == 10) {
                    } else {
                        productApiModel.status=false
                        productApiModel.quantity += 1
                        notifyItemChanged(adapterPosition)
                        itemView.btn_addtocart.isEnabled=true
                        productApiModel.clicked = true
                    }
                }
                // Opens the image dialog with the same full image address used for the row.
                itemView.imgproduct.setOnClickListener {
                    imageClickon("https://shop.example"+productApiModel.imgUrl)
                }
                itemView.ll_addtocart.setOnClickListener {
                        // A quantity of 0 is never sent. positionchange records which row to mark
                        // as added and refresh when a successful reply arrives; it is the model's
                        // place in the list, as a row tapped while it is being rebound has no
                        // adapter position.
                        if (productApiModel.quantity==0){
                        }else{
                            show(TAG, "clicked")

                            positionchange =productcataloglist.indexOf(productApiModel)
                            calladdtocartparser(productApiModel.id!!,
                                productApiModel.quantity.toString())
                        }
                    }
                configBold(itemView.productname)
                configMedium(itemView.labelvalueskucode)
                configMedium(itemView.labelvalueweight)
                configMedium(itemView.labelvalueproducttype)
                configMedium(itemView.labelvaluesize)
                configMedium(itemView.labelvaluepurity)
                configBold(itemView.btn_addtocart)
                configMedium(itemView.labelquantity)
                configBold(itemView.btn_minus)
                configBold(itemView.labelvaluequantity)
                configBold(itemView.btn_add)
            }
        }
    }


    // Footer holder; onBindViewHolder shows or hides its progress bar.
    inner class VHFooter(convertView: View) : RecyclerView.ViewHolder(convertView) {

        var button: Button = convertView.findViewById(R.id.button)
        var progress: ProgressBar = convertView.findViewById(R.id.appProgressBar)
    }

}
