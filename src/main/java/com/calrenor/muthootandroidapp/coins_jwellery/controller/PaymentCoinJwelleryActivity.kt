/*
 * Shows the payment summary for the coin and jewellery items passed in through the launching
 * intent. The user can apply either one promo code or a list of gift vouchers against those
 * orders, then pay through Razorpay Checkout, after which the redemption is confirmed with the
 * server. Every server call goes through a parser object kept in a nullable field: the field is
 * set when the request starts and cleared in the matching callback, so a non-null field means a
 * request is in flight and repeated taps are ignored. The normal path is create payment, then
 * checkout, then the transaction call, then the details screen. A 401 from any callback clears
 * stored preferences and returns to the pre-login screen.
 */
package com.calrenor.muthootandroidapp.coins_jwellery.controller

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView

import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.afterlogin.adapter.PromoCodeAdapter
import com.calrenor.muthootandroidapp.afterlogin.adapter.PromoCodeAdapter.OnClickkeypromocode
import com.calrenor.muthootandroidapp.afterlogin.controller.AfterLoginActivity
import com.calrenor.muthootandroidapp.afterlogin.controller.MyBaseActivity
import com.calrenor.muthootandroidapp.afterlogin.model.AddVoucherModel
import com.calrenor.muthootandroidapp.afterlogin.model.AddVoucherModelParser
import com.calrenor.muthootandroidapp.afterlogin.model.AddVoucherModelParser.AddVoucherListener
import com.calrenor.muthootandroidapp.afterlogin.model.DeleteCartItemParser
import com.calrenor.muthootandroidapp.afterlogin.model.LogOutModel
import com.calrenor.muthootandroidapp.afterlogin.model.LogoutParser
import com.calrenor.muthootandroidapp.afterlogin.model.LogoutParser.LogoutListener
import com.calrenor.muthootandroidapp.afterlogin.model.PromoCodeDetails
import com.calrenor.muthootandroidapp.afterlogin.model.PromoCodeModel
import com.calrenor.muthootandroidapp.afterlogin.model.PromoCodeParser
import com.calrenor.muthootandroidapp.afterlogin.model.PromoCodeParser.PromoCodeListener
import com.calrenor.muthootandroidapp.afterlogin.model.RemoveVoucherModelParser
import com.calrenor.muthootandroidapp.afterlogin.model.RemoveVoucherModelParser.RemoveVoucherListener
import com.calrenor.muthootandroidapp.afterlogin.model.TrusteeCertificateModel
import com.calrenor.muthootandroidapp.afterlogin.model.TrusteeCertificateParser
import com.calrenor.muthootandroidapp.afterlogin.model.TrusteeCertificateParser.TrusteeCertificateListner
import com.calrenor.muthootandroidapp.api.controller.NavigationBarFragment
import com.calrenor.muthootandroidapp.api.controller.PDFViewerFragment
import com.calrenor.muthootandroidapp.api.model.LanguageUtils
import com.calrenor.muthootandroidapp.api.model.NimapUIUtlis.Companion.loadNimapProgressDialog
import com.calrenor.muthootandroidapp.api.model.NimapUIUtlis.Companion.unloadProgressDialog
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.api.model.PreferenceManager
import com.calrenor.muthootandroidapp.api.view.config
import com.calrenor.muthootandroidapp.api.view.configAugmontFontIcon
import com.calrenor.muthootandroidapp.api.view.configBold
import com.calrenor.muthootandroidapp.api.view.configMedium
import com.calrenor.muthootandroidapp.beforelogin.controller.BeforeLoginActivity
import com.calrenor.muthootandroidapp.buygold.model.CreatePaymentModel
import com.calrenor.muthootandroidapp.buygold.model.CreatePaymentParser
import com.calrenor.muthootandroidapp.buygold.model.CreatePaymentParser.CreatePaymentListener
import com.calrenor.muthootandroidapp.coins_jwellery.adapter.PaymentDetailsAdapter
import com.calrenor.muthootandroidapp.coins_jwellery.model.RedemptionModel
import com.calrenor.muthootandroidapp.coins_jwellery.model.TransactRedemptionModel
import com.calrenor.muthootandroidapp.coins_jwellery.model.TransactionRedemptionParser
import com.calrenor.muthootandroidapp.coins_jwellery.model.TransactionRedemptionParser.TransactionRedemptionListener
import com.calrenor.muthootandroidapp.helpsection.controller.ContactActivity
import com.calrenor.muthootandroidapp.helpsection.controller.PolicyActivity
import com.calrenor.muthootandroidapp.signInScreen.view.SignInActivity
import com.calrenor.muthootandroidapp.sip.controller.SIPActivity
import com.razorpay.Checkout
import com.razorpay.PaymentData
import com.razorpay.PaymentResultWithDataListener

import kotlinx.android.synthetic.main.fragment_payement_coin_jwellery.*

import org.json.JSONArray
import org.json.JSONObject

/**
 * The activity implements the listener interface of each parser it uses, so every network result
 * arrives as a callback here. The navigation bar fragment, the overflow popup menu, the voucher
 * list's remove key and Razorpay's payment result also report back to this class.
 */
class PaymentCoinJwelleryActivity : MyBaseActivity(),NavigationBarFragment.NavigationButtonListener, NavigationBarFragment.ButtonImageChangeListener,
    View.OnClickListener, PaymentResultWithDataListener, PromoCodeListener, CreatePaymentListener,
    TransactionRedemptionListener, TrusteeCertificateListner, PopupMenu.OnMenuItemClickListener,
    LogoutListener,
    DeleteCartItemParser.DeleteCartItemPListener, AddVoucherListener , OnClickkeypromocode,
    RemoveVoucherListener {
    private lateinit var navigationBarFragment: NavigationBarFragment
    /**
     * Items read from the launching intent in loadRecyclerView. Later steps read this list with
     * !!, so it must be present. Its first element supplies the base totals, the customerID and
     * the transactionorderid for the whole screen.
     */
    private var redemptionModellist: ArrayList<RedemptionModel>? = null
    /**
     * Each parser field below acts as an in-flight guard. It is non-null only between the start of
     * its request and its callback, and the callback sets it back to null.
     */
    private var createPaymentParser : CreatePaymentParser?= null
    private var transactionRedemptionParser : TransactionRedemptionParser?= null
    private var promoCodeParser: PromoCodeParser?= null
    /**
     * This parser is shared by voucher add and voucher remove. removeVoucher tells
     * didReceiveVoucher which of the two requests a response belongs to.
     */
    private var addVoucherModelParser: AddVoucherModelParser?= null
    private var removeVoucherModelParser: RemoveVoucherModelParser?= null
    /**
     * paymentid, orderid and signature are filled from PaymentData in onPaymentSuccess.
     * callPaymentTransaction reads all three with !!.
     */
    private var paymentid: String?= null
    private var orderid: String?= null
    private var signature: String?= null
    /**
     * Holds the order ids of all items. It is rebuilt on every callPaymentTransaction, and its
     * entries are joined with commas for the request.
     */
    private var stringarraylist: ArrayList<String>?= null
    /**
     * Set from the promocodeapplied value of the latest promo response. While it is true, a tap on
     * the voucher tab goes through calltabchange, so the server drops the code before the tabs
     * switch.
     */
    private var ispromocodeapplied: Boolean = false
    private var logoutParser: LogoutParser? = null
    private var deleteCartItemParser: DeleteCartItemParser? = null

    /**
     * Index into promocodearraylist of the voucher being removed. OnClickonremovekey sets it. The
     * request reads it, and removeAt uses it again when the response arrives.
     */
    private var removeposition = 0
    private var mcartAdapter: PaymentDetailsAdapter?= null
    /**
     * Chooses the screen shown after a successful transaction call. True opens the details screen
     * with the result, and false opens the after-login home screen.
     */
    private var iserror : Boolean = true
    /**
     * Mode switch for the code field. True sends the entered code as a gift voucher and false
     * sends it as a promo code. onClick and didReceivedRemoveVoucher change it together with the
     * tab colours and the field hint.
     */
    private var isvaluegiftvoucher : Boolean = false
    /**
     * Vouchers the server has accepted, in the order they were added, backing PromoCodeAdapter.
     * While the list is non-empty, a tap on the promo tab first clears the vouchers through
     * calltabchange.
     */
    private var promocodearraylist: ArrayList<PromoCodeDetails> = ArrayList()
    /**
     * Created when the first voucher is accepted. Later additions and removals only notify it.
     */
    private var promocodeAdapter: PromoCodeAdapter? = null

    /**
     * Guards the trustee certificate request. The parser is created in calltrusteecertificate and
     * cleared in didRecievetrusteecertificatelistener.
     */
    private var trusteeCertificateParser: TrusteeCertificateParser? = null
    /**
     * Set by OnClickonremovekey just before a remove request. didReceiveVoucher resets it on 401,
     * on other errors and after a successful removal; a successful add finds it already false.
     */
    private var removeVoucher = false
    /**
     * Leaves by starting the coin and jewellery screen afresh and finishing this one, instead of
     * popping the back stack. The Cancel button and the toolbar back button both come here as
     * well.
     */
    override fun onBackPressed() {
        val i = Intent(this, CoinJwelleryActivity::class.java)
        startActivity(i)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_payement_coin_jwellery)
        // All views come from the synthetic import of the inflated layout, so setContentView must
        // run before loadView touches any of them.
        loadView()
    }

    private fun loadView() {
        // The order matters. loadRecyclerView reads the intent list that loadVariable later uses
        // through loadviewfromapi, so running loadVariable first would meet a null list.
        loadNavigationBar()
        loadRecyclerView()
        loadVariable()
        loadclicklistener()
        initialize_lang()
    }

    /**
     * Fills the static labels from LanguageUtils by key. The first promo hint is fixed text, while
     * a later tap on the promo tab uses the translated enterPromoCode key.
     */
    private fun initialize_lang() {
        txtlabelpayementdetails.text = LanguageUtils.getLanguageString("paymentDetails")
        txtlabeltotalpayment.text = LanguageUtils.getLanguageString("totalPayment")
        labelfinalAmt.text = LanguageUtils.getLanguageString("finalAmount")
        labelroundoff.text = LanguageUtils.getLanguageString("roundOff")
        labeltotalpayable.text = LanguageUtils.getLanguageString("totalPayable")
        btn_proceed.text =  LanguageUtils.getLanguageString("proceed")
        btn_cancel.text = LanguageUtils.getLanguageString("cancel")
        edt_promocode.hint = "Enter Promo Code"
        amttobepaid.text =
            LanguageUtils.getLanguageString("amountToBePaid") + LanguageUtils.getLanguageString("afterEswaraDiscountPromoCode")
        btn_submitpromocode.text = LanguageUtils.getLanguageString("apply")
        cancel_promocode.text = LanguageUtils.getLanguageString("remove")
        txt_doyouhaveany.text = LanguageUtils.getLanguageString("clickOnBelowLinkIfHaveAny")
        txt_stror.text = LanguageUtils.getLanguageString("or")
        txt_redemptioncode.text = LanguageUtils.getLanguageString("valueGiftVoucher")

    }

    private fun loadRecyclerView() {
        // Reads the list stored under the key in R.string.intent_send, so the sender must use the
        // same key. A missing extra leaves the field null, and the !! below then throws.
        redemptionModellist = intent.getParcelableArrayListExtra<RedemptionModel>(
            applicationContext.resources.getString(
                R.string.intent_send
            )
        )

        // The adapter receives the same list instance this activity reads from. The recycler shows
        // one row per item.
        mcartAdapter = PaymentDetailsAdapter(applicationContext, redemptionModellist!!)
        val layoutManager: RecyclerView.LayoutManager =
            LinearLayoutManager(applicationContext)
        recycler_paymentdetails.layoutManager = layoutManager
        recycler_paymentdetails.adapter = mcartAdapter
    }

    /**
     * cancel_promocode is not registered here. setvalues attaches it once a promo code is applied,
     * and at the same moment detaches the Apply button.
     */
    private fun loadclicklistener() {
        btn_proceed.setOnClickListener(this)
        btn_cancel.setOnClickListener(this)
        btn_submitpromocode.setOnClickListener(this)
        txt_discountpromocode.setOnClickListener(this)
        txt_redemptioncode.setOnClickListener(this)
    }

    private fun loadVariable() {
        // Applies the shared font styles: bold for values and buttons, regular or medium for
        // labels and the input field.
        txtlabelpayementdetails.configBold()
        txtlabeltotalpayment.configBold()
        labelfinalAmt.config()
        labelroundoff.config()
        labelvaluefinalamt.configBold()
        labelvalueroundoff.configBold()
        labeltotalpayable.config()
        labelvaluepayable.configBold()
        btn_proceed.configBold()
        btn_cancel.configBold()
        txt_doyouhaveany.config()
        txt_discountpromocode.configBold()
        txt_stror.config()
        txt_redemptioncode.configBold()
        amttobepaid.config()
        amttobepaidvalue.configBold()
        btn_submitpromocode.config()
        cancel_promocode.configBold()
        edt_promocode.configMedium()
        // The screen starts with the promo tab highlighted, which matches isvaluegiftvoucher
        // starting as false.
        txt_discountpromocode.setTextColor(Color.parseColor("#0194d9"))
        // Shows the base totals before any promo code or voucher changes them.
        loadviewfromapi()
    }

    private fun loadviewfromapi() {
        // The base totals come from the first item only. finalTotal goes to currencyFormatter as
        // it is, the other two after toString, and each value is prefixed with the localized
        // string under key re. setvalues, didReceiveVoucher and didReceivedRemoveVoucher repeat
        // these same three lines to restore the base totals.
        labelvaluefinalamt.text = LanguageUtils.getLanguageString("re")+ NimapUtils.currencyFormatter(redemptionModellist!![0].finalTotal)
        labelvalueroundoff.text = LanguageUtils.getLanguageString("re")+ NimapUtils.currencyFormatter(redemptionModellist!![0].roundOff.toString())
        labelvaluepayable.text = LanguageUtils.getLanguageString("re")+ NimapUtils.currencyFormatter(redemptionModellist!![0].payableamt.toString())
    }

    /**
     * In voucher mode the flag goes to addvoucher, where true adds. In promo mode it goes to
     * promocodeApplied: the Apply button passes true and the Remove button passes false. Each
     * branch is guarded by its parser field.
     */
    private fun callpromocode(ispromocodeApplied : Boolean) {
        // Voucher mode returns at once if an add or remove voucher request is pending, because
        // both requests share addVoucherModelParser.
        if(isvaluegiftvoucher){
            if (addVoucherModelParser != null) return
            addVoucherModelParser = AddVoucherModelParser(this)
            loadNimapProgressDialog(
                this@PaymentCoinJwelleryActivity,
                TAG
            )
            // The listener is attached before the request is sent, so the response reaches
            // didReceiveVoucher.
            addVoucherModelParser?.listener = this
            // Collects every item's orderid in list order. An empty list sends an empty array.
            val orderidarrary = JSONArray()
            if (redemptionModellist!!.size != 0) {
                for (i in 0 until redemptionModellist!!.size) {
                    orderidarrary.put(redemptionModellist!![i].orderid)
                }
            }
            // Sends the trimmed code, the constant 3, all order ids and the first item's
            // customerID as an Int. A customerID that is not a whole number makes toInt throw. The
            // final true marks an add; callremovevoucher sends false on the same call.
            addVoucherModelParser?.addvoucher(
                edt_promocode.text.trim().toString(),
                3,
                orderidarrary,
                redemptionModellist?.get(0)!!.customerID!!.toInt(),
                true
            );
        }else{
            // A pending promo request makes a second Apply or Remove tap do nothing until
            // didReceivePromoCode clears the parser.
            if (promoCodeParser == null) {

                loadNimapProgressDialog(
                    this@PaymentCoinJwelleryActivity,
                    TAG
                )


                promoCodeParser = PromoCodeParser(
                    this
                )
                promoCodeParser!!.setListener(this)
                val orderidarrary = JSONArray()
                if (redemptionModellist!!.size != 0) {
                    for (i in 0 until redemptionModellist!!.size) {
                        orderidarrary.put(redemptionModellist!![i].orderid)
                    }
                }
                // Promo requests carry no customerID. The caller's flag decides between apply and
                // remove, and the response's own promocodeapplied value later decides the UI
                // state.
                promoCodeParser!!.promocodeApplied(
                    edt_promocode.text.toString().trim(),
                    3,
                    orderidarrary,ispromocodeApplied
                )

            }
        }

    }

    /**
     * Styles the toolbar views inside the navigation bar container. It sets the localized title,
     * the glyphs for the cart, more-menu and back buttons in the same colour, and hides the first
     * right button and the subtitle. Tapping the logo opens the after-login home screen and
     * finishes this one.
     */
    override fun changeMenuButtonImage() {
        val toolBarLayout = findViewById<FrameLayout>(R.id.navigationBar)
        toolBarLayout.findViewById<TextView>(R.id.titleTextView).text =
            LanguageUtils.getLanguageString("coinJewellery")
        toolBarLayout.findViewById<TextView>(R.id.titleTextView)
            .setTextColor(ContextCompat.getColor(applicationContext, R.color.colorBlue))
        toolBarLayout.findViewById<TextView>(R.id.rightThirdButton).configAugmontFontIcon()
        toolBarLayout.findViewById<TextView>(R.id.rightThirdButton).text =
            applicationContext.resources.getString(R.string.font_more)
        toolBarLayout.findViewById<TextView>(R.id.rightThirdButton).setTextColor(
            ContextCompat.getColor(
                applicationContext,
                R.color.colorBlue
            )
        )
        toolBarLayout.findViewById<TextView>(R.id.rightThirdButton).setTextColor(
            ContextCompat.getColor(
                applicationContext,
                R.color.colorBlue
            )
        )
        toolBarLayout.findViewById<TextView>(R.id.rightSecondButton).configAugmontFontIcon()
        toolBarLayout.findViewById<TextView>(R.id.rightSecondButton).text =
            applicationContext.resources.getString(R.string.font_carticon)
        toolBarLayout.findViewById<TextView>(R.id.rightSecondButton).setTextColor(
            ContextCompat.getColor(
                applicationContext,
                R.color.colorBlue
            )
        )
        toolBarLayout.findViewById<TextView>(R.id.leftButton).text =
            applicationContext.getString(R.string.font_backward_1)
        toolBarLayout.findViewById<TextView>(R.id.leftButton).setTextColor(
            ContextCompat.getColor(
                applicationContext,
                R.color.colorBlue
            )
        )
        // This click listener is attached each time the method runs. Repeated calls replace the
        // listener rather than adding another.
        toolBarLayout.findViewById<ImageView>(R.id.titleimageViewLogo).setOnClickListener {
            val i = Intent(this, AfterLoginActivity::class.java)
            startActivity(i)
            finish()
        }
        toolBarLayout.findViewById<TextView>(R.id.leftButton).visibility = View.VISIBLE
        toolBarLayout.findViewById<TextView>(R.id.rightFirstButton).visibility =
            View.GONE
        toolBarLayout.findViewById<TextView>(R.id.subtitleTextView).visibility = View.GONE
    }

    private fun loadNavigationBar() {
        // The fragment is created with empty title strings, because changeMenuButtonImage sets the
        // title text itself.
        navigationBarFragment = NavigationBarFragment.newInstance(
            "",
            "",
            true,
            true,
            true,
            true
        )
        // Both listeners are set before the fragment is committed into R.id.navigationBar, so its
        // callbacks reach this activity from the start.
        navigationBarFragment.setButtonChangeListener(this)
        navigationBarFragment.setListener(this)
        val manager = supportFragmentManager
        val transaction = manager.beginTransaction()
        transaction.add(R.id.navigationBar, navigationBarFragment)
        transaction.commit()
    }

    /**
     * changeMenuButtonImage sets this button to GONE, so no action is defined for it.
     */
    override fun rightFirstButtonPressed() {
    }

    override fun leftButtonPressed() {
        onBackPressed()
    }

    override fun rightSecondButtonPressed() {
        // Opens the cart on top of this screen without finishing it, so Back from the cart returns
        // here.
        val i = Intent(this, ViewCartActivity::class.java)
        startActivity(i)
    }

    /**
     * Builds the overflow menu anchored to the third right button, using a theme wrapper with the
     * BasePopupMenu style. This screen only runs after login, so log in is hidden and log out
     * shown. Every title is replaced by its localized string before the menu is shown.
     */
    override fun rightThirdButtonPressed() {
        val wrapper: Context = ContextThemeWrapper(this, R.style.BasePopupMenu)
        val popup = PopupMenu(wrapper, findViewById<TextView>(R.id.rightThirdButton))
        popup.setOnMenuItemClickListener(this)
        popup.inflate(R.menu.popup_menu)
        popup.menu.findItem(R.id.log_in).isVisible = false
        popup.menu.findItem(R.id.log_out).isVisible = true
        popup.menu.findItem(R.id.log_in).title =
            LanguageUtils.getLanguageString("login")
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
            LanguageUtils.getLanguageString("monthlyPlan")
        popup.menu.findItem(R.id.sip_benefit).title =
            LanguageUtils.getLanguageString("benefits")
        popup.show()
    }

    /**
     * Finds the tapped view by comparing it with the synthetic view properties. A view with no
     * matching branch is ignored.
     */
    override fun onClick(v: View?) {
        if (v == btn_proceed){
            callpaymentapi()
        } else if(v == btn_cancel){
            onBackPressed()
        } else if (v == btn_submitpromocode){
            // Apply passes true and Remove passes false. Both go through callpromocode, which
            // chooses promo or voucher handling from isvaluegiftvoucher.
            callpromocode(true)
        } else if (v == cancel_promocode) {
            callpromocode(false)
        } else if (v == txt_redemptioncode) {
            // If a promo code is applied, switching to vouchers first asks the server to drop it,
            // and didReceivedRemoveVoucher performs the switch. Otherwise the switch is local: the
            // voucher tab is highlighted, the field cleared, its hint changed and the voucher list
            // shown.
            if (ispromocodeapplied) {
                calltabchange()
            } else {
                txt_redemptioncode.setTextColor(Color.parseColor("#0194d9"))
                txt_discountpromocode.setTextColor(Color.parseColor("#4e4e4e"))
                isvaluegiftvoucher = true
                edt_promocode.text.clear()
                edt_promocode.hint = "Enter Voucher Code"
                rv_promocode.visibility = View.VISIBLE
            }
        } else if (v == txt_discountpromocode) {
           // Mirrors the voucher tab. Existing vouchers must be removed on the server before promo
           // mode starts; with none, the switch is local and the list is hidden.
           if (promocodearraylist.size!=0){
               calltabchange()
           } else {
               txt_discountpromocode.setTextColor(Color.parseColor("#0194d9"))
               txt_redemptioncode.setTextColor(Color.parseColor("#4e4e4e"))
               isvaluegiftvoucher = false
               edt_promocode.text.clear()
               edt_promocode.hint = LanguageUtils.getLanguageString("enterPromoCode")
               rv_promocode.visibility = View.GONE
           }

        }

    }

    /**
     * One remove request covers whatever is currently applied, promo code or vouchers, for all
     * order ids. The response handler reads ispromocodeapplied to decide which way the tabs flip.
     * The call is skipped while a previous remove is still pending.
     */
    private fun calltabchange() {
        if (removeVoucherModelParser == null) {
            loadNimapProgressDialog(
                this@PaymentCoinJwelleryActivity,
                TAG
            )

            removeVoucherModelParser = RemoveVoucherModelParser(this)
            removeVoucherModelParser?.setListener(this)
            val orderidarrary = JSONArray()
            // An empty list leaves the array empty. Otherwise each orderid is appended in list
            // order.
            if (redemptionModellist?.size == 0) {

            } else {
                for (i in 0 until redemptionModellist!!.size) {
                    orderidarrary.put(redemptionModellist!![i].orderid)
                }
            }

            // The same constant 3 is passed here as on every other order request in this class.
            removeVoucherModelParser?.removeVoucher(
                        false, 3, orderidarrary,
                        true
                    )
        }
    }


    private fun callpaymentapi() {
        // Creates the payment order from the first item's transactionorderid converted to Int, so
        // a missing or non-numeric id throws. The guard ignores repeated Proceed taps until
        // didCreatePaymentDetails runs.
        if(createPaymentParser==null){
            loadNimapProgressDialog(
                this@PaymentCoinJwelleryActivity,
                TAG
            )
            createPaymentParser = CreatePaymentParser(this)
            createPaymentParser!!.setListener(this)
            createPaymentParser!!.createpaymentorder(redemptionModellist?.get(0)?.transactionorderid!!.toInt())
        }

    }

    /**
     * Opens Razorpay Checkout with the key and order id from the create-payment response. The
     * result comes back through onPaymentSuccess or onPaymentError, which this activity implements
     * through PaymentResultWithDataListener.
     */
    private fun startPayment(createPaymentModel: CreatePaymentModel) {
        val activity: Activity = this
        val co = Checkout()
        co.setKeyID(createPaymentModel.razorpay)

        try {
            // Logs the response fields that go into the checkout options.
            NimapUtils.show(TAG,createPaymentModel.razorpayOrderID)
            NimapUtils.show(TAG,createPaymentModel.razorpay)
            NimapUtils.show(TAG,createPaymentModel.email)
            NimapUtils.show(TAG,createPaymentModel.mobilenumber)
            NimapUtils.show(TAG,createPaymentModel.payableAmt.toString())
            val options = JSONObject()
            // Sets fixed checkout options: name, description, theme colour and INR currency, with
            // retry turned off. order_id and amount are copied as strings from the response with
            // no conversion here.
            options.put("name", "Sample Merchant" )
            options.put("description", "Coin/Jewellery Gold")
            options.put("theme.color", "#3399cc");
            options.put("currency", "INR")
            options.put("retry", "false")
            options.put("order_id", createPaymentModel.razorpayOrderID.toString())
            options.put("amount", createPaymentModel.payableAmt.toString())
            // Prefills the email and contact. The readonly block locks only the contact, so the
            // user can still edit the email.
            val prefill = JSONObject()
            prefill.put("email", createPaymentModel.email.toString())
            prefill.put("contact", createPaymentModel.mobilenumber.toString())

            options.put("prefill", prefill)
            val readonly = JSONObject()
            readonly.put("email", false);
            readonly.put("contact", true);
            options.put("readonly", readonly);
            // For UPI, the collect flow is allowed and the intent flow is turned off.
            val method = JSONObject()
            val upi = JSONObject()
            upi.put("collect",true)
            upi.put("intent",false)
            method.put("upi",upi)
            options.put("method", method)
            options.put("personalization",false);
            // Checkout uses this activity both to host its screen and to receive the result
            // callbacks.
            co.open(activity, options)


        } catch (e: Exception) {
            NimapUtils.showToast(
                "Error in payment: " + e.message,
                activity
            );
            e.printStackTrace()
        }
    }

    /**
     * The item is dereferenced with !!. The policy pages all use PolicyActivity and differ only by
     * the type extra under R.string.str_type. SIP and log in finish this screen, while the other
     * pages open on top of it. Log out and certificate start network calls instead of navigating
     * at once.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        when (item!!.itemId) {
            R.id.sip_benefit -> {
                val i = Intent(this, PolicyActivity::class.java)
                i.putExtra(
                    applicationContext.resources.getString(
                        R.string.str_type
                    ), applicationContext.resources.getString(R.string.str_sip_benefits)
                )
                startActivity(i)
                return true
            }
            R.id.sip -> {
                startActivity(Intent(this, SIPActivity::class.java))
                finish()
                return true
            }
            R.id.about_us -> {
                val i = Intent(this, PolicyActivity::class.java)
                i.putExtra(
                    applicationContext.resources.getString(
                        R.string.str_type
                    ), applicationContext.resources.getString(R.string.str_aboutus)
                )
                startActivity(i)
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
                val i = Intent(this, PolicyActivity::class.java)
                i.putExtra(
                    applicationContext.resources.getString(
                        R.string.str_type
                    ), applicationContext.resources.getString(R.string.str_key_faq)
                )
                startActivity(i)
                return true
            }
            R.id.privacy_policy -> {
                val i = Intent(this, PolicyActivity::class.java)
                i.putExtra(
                    applicationContext.resources.getString(
                        R.string.str_type
                    ), applicationContext.resources.getString(R.string.str_privacypolicy)
                )
                startActivity(i)
                return true
            }
            R.id.terms_condition -> {
                val i = Intent(this, PolicyActivity::class.java)
                i.putExtra(
                    applicationContext.resources.getString(
                        R.string.str_type
                    ), applicationContext.resources.getString(R.string.str_terms_conditions)
                )
                startActivity(i)
                return true
            }
            R.id.log_out -> {
                // Log out takes two requests. The cart is emptied first, and
                // didReceivedDeleteCartItemP calls logout only when that request returns 200.
                deleteCartItems()
                return true
            }
            R.id.log_in -> {
                startActivity(Intent(this, SignInActivity::class.java))
                finish()
                return true
            }
            else -> return false
        }
    }
    /**
     * Any error reported by checkout opens the error screen and finishes this one. The catch only
     * logs the code, description and payment data if starting that screen throws.
     */
    override fun onPaymentError(code: Int, description: String?, paymentData: PaymentData?) {
        try {
            val intent = Intent(
                this@PaymentCoinJwelleryActivity,
                ErrorCoinJwelleryActivity::class.java
            )
            startActivity(intent)
            finish()
        }catch (e: Exception){
            NimapUtils.show(TAG,"Error " + code + " : " + description)
            NimapUtils.show(TAG,"onError: " + code + " : " + description +" : "+ paymentData?.data)
            NimapUtils.show(TAG,"onSignature: " + code + " : " + description +" : "+ paymentData?.signature)
            NimapUtils.show(TAG,"onPaymentID: " + code + " : " + description +" : "+ paymentData?.orderId)
        }
    }

    /**
     * Clears Checkout's stored user data, then keeps the payment id, signature and order id taken
     * from paymentData; the separate paymentId argument is only logged. The payment is then
     * confirmed with the server.
     */
    override fun onPaymentSuccess(paymentId: String?, paymentData: PaymentData?) {
        try {
            Checkout.clearUserData(applicationContext)
            paymentid = paymentData?.paymentId
            signature = paymentData?.signature
            orderid = paymentData?.orderId
            callPaymentTransaction()

        }catch (e: Exception){
            NimapUtils.show(TAG,"Success " + paymentId + " : " + paymentData)
            NimapUtils.show(TAG,"Success: " + paymentId + " : " + paymentData +" : "+ paymentData?.data)
        }
    }

    /**
     * All three payment values must be non-null, because they pass through !!. While the
     * confirmation is pending, the guard skips a second call.
     */
    private fun callPaymentTransaction() {
        if (transactionRedemptionParser == null) {
            loadNimapProgressDialog(this@PaymentCoinJwelleryActivity, Companion.TAG)

            transactionRedemptionParser = TransactionRedemptionParser(applicationContext)
            transactionRedemptionParser!!.listener = this
            // Example: order ids A1 and B2 build the text A1,B2, and the trailing comma is then
            // cut to give A1,B2.
            stringarraylist = ArrayList()
            for (i in redemptionModellist!!.indices) {
                stringarraylist!!.add(redemptionModellist!![i].orderid!!)
            }
            val stringBuilder = StringBuilder("")
            for (eachstring in stringarraylist!!) {
                stringBuilder.append(eachstring).append(",")
            }
            var joined = stringBuilder.toString()
            // The check stops an empty list from calling substring(0, -1), which would throw. With
            // no items, an empty string is sent.
            if (joined.isNotEmpty()) {
                joined =
                    joined.substring(0, joined.length - 1) //Removes last "," from the string.

            }
            NimapUtils.show(TAG,joined)
            transactionRedemptionParser!!.transactiondetails(joined,paymentid!!,signature!!,orderid!!)

        }
    }
    /**
     * Clears the guard and the dialog first, so every branch leaves the screen usable. A 200 with
     * a model navigates and finishes; a 200 without a model does nothing more. Other codes show
     * the localized msgkey when it is present, and the raw message otherwise.
     */
    override fun didReceivedRedemptionDetails(resultCode: Int, message: String, transactRedemptionModel: TransactRedemptionModel?) {
        transactionRedemptionParser = null
        NimapUtils.show(TAG,resultCode.toString())
        unloadProgressDialog()
        when (resultCode) {
            200 -> if (transactRedemptionModel != null) {
                NimapUtils.show(TAG,"Success")
                val i: Intent
                // With iserror true, the result goes as a Parcelable under the intent_send key to
                // the details screen. Otherwise the user is sent home. Either way this screen
                // finishes and leaves the back stack.
                if (iserror) {
                    i = Intent(
                        this@PaymentCoinJwelleryActivity,
                        CoinJwellryTransactionDetails::class.java
                    )
                    i.putExtra(
                        applicationContext.resources.getString(R.string.intent_send),
                        transactRedemptionModel as Parcelable
                    )
                } else {
                    i = Intent(this, AfterLoginActivity::class.java)
                }
                startActivity(i)
                finish()
            }
            401 -> {
                PreferenceManager.clearsharedpreference(applicationContext)
                val i = Intent(this, BeforeLoginActivity::class.java)
                startActivity(i)
                finish()
            }
            else -> if (transactRedemptionModel != null) {
                when {
                    transactRedemptionModel.msgkey != null -> NimapUtils.showToast(
                        LanguageUtils.getLanguageString(transactRedemptionModel.msgkey.toString()), this
                    )
                    else -> NimapUtils.showToast(message, this)
                }
            } else NimapUtils.showToast(message, this)
        }
    }


    /**
     * Loads the dialog for the whole log-out sequence. didReceivedDeleteCartItemP removes it on
     * failure; on success it stays up until didReceivedLogout.
     */
    private fun deleteCartItems() {
        if (deleteCartItemParser == null) {
            loadNimapProgressDialog(this@PaymentCoinJwelleryActivity, TAG)
            deleteCartItemParser = DeleteCartItemParser(this)
            deleteCartItemParser!!.setListener(this)
            deleteCartItemParser!!.DeleteCartItem()
        }
    }

    /**
     * Clears the guard before anything else. Only a 200 moves on to logout. A 401 goes to the
     * pre-login screen, and any other code shows the message and keeps the user signed in.
     */
    override fun didReceivedDeleteCartItemP(resultCode: Int, message: String, updatedMess: String) {
        deleteCartItemParser = null
        NimapUtils.show(LogoutParser.TAG, "responseSvvvtring $resultCode")
        if (resultCode != 200) {
            if (resultCode == 401) {
                unloadProgressDialog()
                PreferenceManager.clearsharedpreference(applicationContext)
                val i = Intent(
                    this@PaymentCoinJwelleryActivity,
                    BeforeLoginActivity::class.java
                )
                startActivity(i)
                finish()
            } else {
                unloadProgressDialog()
                NimapUtils.showToast(message, this@PaymentCoinJwelleryActivity)
            }
        } else logout()
    }

    /**
     * No dialog is loaded here, because the dialog from deleteCartItems is still showing.
     */
    private fun logout() {
        if (logoutParser == null) {
            logoutParser = LogoutParser(this)
            logoutParser!!.setListener(this)
            logoutParser!!.logoutMethod()
        }
    }

    /**
     * On 200 a toast shows the localized msgkey, or updatedMess when the model or its key is
     * missing. Preferences are then cleared and the user is sent to sign in. A 401 leads to the
     * pre-login screen instead, and other codes only show a toast.
     */
    override fun didReceivedLogout(resultCode: Int, message: String, updatedMess: String, logOutModel: LogOutModel?) {
        logoutParser = null
        unloadProgressDialog()
        if (resultCode != 200) {
            if (resultCode == 401) {
                PreferenceManager.clearsharedpreference(applicationContext)
                val i = Intent(this, BeforeLoginActivity::class.java)
                startActivity(i)
                finish()
            } else {
                NimapUtils.showToast(message, this)
            }
        } else {
            if (logOutModel != null) {
                       when {
                logOutModel.msgkey != null -> NimapUtils.showToast(
                    LanguageUtils.getLanguageString(logOutModel.msgkey.toString()),
                    applicationContext
                )
                else-> NimapUtils.showToast(
                    updatedMess,
                    this@PaymentCoinJwelleryActivity
                )
            }

            } else NimapUtils.showToast(updatedMess, this@PaymentCoinJwelleryActivity)
            PreferenceManager.clearsharedpreference(applicationContext)
            val i = Intent(this, SignInActivity::class.java)
            startActivity(i)
            finish()
        }
    }

    /**
     * Asks the server for the trustee certificate path. The guard skips repeated menu taps until
     * the response arrives.
     */
    private fun calltrusteecertificate() {
        if (trusteeCertificateParser == null) {

            loadNimapProgressDialog(this@PaymentCoinJwelleryActivity, "TAG")
            trusteeCertificateParser = TrusteeCertificateParser(this)
            trusteeCertificateParser!!.setListner(this)
            trusteeCertificateParser!!.gettrusteeurl()

        }
    }
    /**
     * Shows the PDF in a full-screen dialog fragment with no title, styled with ImageDialog and
     * tagged with TAG.
     */
    private fun loadPDFFragment(fileURL: String, fileName: String) {

            val photoFullscreen: PDFViewerFragment = PDFViewerFragment.newInstance(fileURL, fileName)
            photoFullscreen.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ImageDialog)
            photoFullscreen.show(supportFragmentManager, TAG)


    }
    /**
     * A 200 with a model opens the viewer on a fixed base address joined to the returned data
     * path, under the name certificate. A 200 without a model does nothing.
     */
    override fun didRecievetrusteecertificatelistener(
        responseCode: Int,
        message: String,
        trusteeCertificateModel: TrusteeCertificateModel?
    ) {
        unloadProgressDialog()
        trusteeCertificateParser = null
        if(responseCode !=200){
            if(responseCode ==401){
                PreferenceManager.clearsharedpreference(applicationContext)
                val i = Intent(this, BeforeLoginActivity::class.java)
                startActivity(i)
                finish()
            }else{
                NimapUtils.showToast(message, applicationContext)
            }
        }else{
            if(trusteeCertificateModel!=null){
                loadPDFFragment("https://files.example" + trusteeCertificateModel.data,"certificate")

            }
        }

    }

    /**
     * Handles both apply and remove promo responses. The dialog and the guard are cleared first,
     * so another promo request can start whatever the result.
     */
    override fun didReceivePromoCode(
        responseCode: Int,
        message: String,
        promoCodeModel: PromoCodeModel?
    ) {
        unloadProgressDialog()
        promoCodeParser =null
        NimapUtils.show(TAG,responseCode.toString())
       if(responseCode !=200){
           if(responseCode ==401){
               PreferenceManager.clearsharedpreference(applicationContext)
               val i = Intent(this, BeforeLoginActivity::class.java)
               startActivity(i)
               finish()
           }else{
               NimapUtils.showToast(message, this)
           }
       }else{
           if(promoCodeModel!=null){
               // Shows the localized message for msgkey, then updates the UI through setvalues
               // from the response.
               NimapUtils.showToast(LanguageUtils.getLanguageString(promoCodeModel.msgkey.toString()), this)
                   setvalues(promoCodeModel)

           }
       }
    }

    /**
     * The response's promocodeapplied value drives the state, not the flag that was sent, so the
     * screen follows what the server reports.
     */
    private fun setvalues(promoCodeModel: PromoCodeModel) {
        if(promoCodeModel.promocodeapplied){
            // Locks the field, swaps the Apply listener for the Remove button and shows the
            // discount on the Apply button. The summary then shows totoalAmt as the amount to be
            // paid, plus previousTotalAmt, roundoffAmt and payableAmt, all without
            // currencyFormatter.
            cancel_promocode.visibility = View.VISIBLE
            cancel_promocode.setOnClickListener(this)
            edt_promocode.setEnabled(false)
            btn_submitpromocode.setOnClickListener(null)
            btn_submitpromocode.text = LanguageUtils.getLanguageString("applied") + " ₹" +promoCodeModel.promocodeAmt
            btn_submitpromocode.background=resources.getDrawable(R.drawable.promocode_validgreen)
            amttobepaid.visibility= View.VISIBLE
            amttobepaidvalue.visibility= View.VISIBLE
            amttobepaid.config()
            amttobepaidvalue.configBold()
            amttobepaid.text =
                LanguageUtils.getLanguageString("amountToBePaid") + LanguageUtils.getLanguageString("afterEswaraDiscountPromoCode")
            amttobepaidvalue.text =  LanguageUtils.getLanguageString("re")+promoCodeModel.totoalAmt
            // Value get from Promocode paayable amount
            labelvaluefinalamt.text =  LanguageUtils.getLanguageString("re")+promoCodeModel.previousTotalAmt
            labelvalueroundoff.text =  LanguageUtils.getLanguageString("re")+promoCodeModel.roundoffAmt
            labelvaluepayable.text =  LanguageUtils.getLanguageString("re")+promoCodeModel.payableAmt

            ispromocodeapplied= true
        }else{
            // Restores the editable field and the Apply button, hides the amount-to-pay row and
            // rebuilds the totals from the first intent item, as loadviewfromapi does.
            cancel_promocode.visibility = View.GONE
            edt_promocode.text.clear()
            edt_promocode.setEnabled(true)
            btn_submitpromocode.setOnClickListener(this)
            btn_submitpromocode.text = LanguageUtils.getLanguageString("apply")
            btn_submitpromocode.background=resources.getDrawable(R.drawable.promocodebtn_background)
            amttobepaid.visibility= View.INVISIBLE
            amttobepaidvalue.visibility= View.INVISIBLE
            labelvaluefinalamt.text =  LanguageUtils.getLanguageString("re")+NimapUtils.currencyFormatter(redemptionModellist!![0].finalTotal)
            labelvalueroundoff.text =  LanguageUtils.getLanguageString("re")+NimapUtils.currencyFormatter(redemptionModellist!![0].roundOff.toString())
            labelvaluepayable.text =  LanguageUtils.getLanguageString("re")+NimapUtils.currencyFormatter(redemptionModellist!![0].payableamt.toString())
            ispromocodeapplied= false
        }
    }
    /**
     * Clears the dialog and the guard so Proceed can be tapped again. A 401 shows the message
     * before clearing preferences and leaving.
     */
    override fun didCreatePaymentDetails(
        responseCode: Int,
        message: String,
        createPaymentModel: CreatePaymentModel?
    ) {
        unloadProgressDialog()
        createPaymentParser = null
        if(responseCode !=200){
            if(responseCode ==401){
                NimapUtils.showToast(message, applicationContext)
                PreferenceManager.clearsharedpreference(applicationContext)
                val i = Intent(this, BeforeLoginActivity::class.java)
                startActivity(i)
                finish()
            }else{
                NimapUtils.showToast(message, applicationContext)
            }
        }else{
            if(createPaymentModel!=null){
                // razorpayskip true opens checkout. False skips checkout and goes straight to the
                // details screen with the create-payment response, without finishing this screen.
                if(createPaymentModel.razorpayskip){
                    startPayment(createPaymentModel)
                }else{
                    sendingIntenttonextscreen(createPaymentModel)
                }
            }
        }
    }

    /**
     * Passes the model as a Parcelable under the intent_data key. This differs from the
     * intent_send key used after a confirmed transaction.
     */
    private fun sendingIntenttonextscreen(createPaymentModel: CreatePaymentModel) {
        val i = Intent(this, CoinJwellryTransactionDetails::class.java)
        i.putExtra(
            applicationContext.resources.getString(R.string.intent_data),
            createPaymentModel as Parcelable
        )
        startActivity(i)
    }

    /**
     * Handles both add and remove voucher responses, and removeVoucher tells which one this is.
     * The guard is cleared first so the next voucher action can start.
     */
    override fun didReceiveVoucher(
        responseCode: Int,
        message: String,
        addVoucherModel: AddVoucherModel?
    ) {
        addVoucherModelParser = null
        unloadProgressDialog()
        if (responseCode != 200) {
            if(responseCode ==401){
                removeVoucher = false
                PreferenceManager.clearsharedpreference(applicationContext)
                val i = Intent(this, BeforeLoginActivity::class.java)
                startActivity(i)
                finish()
            }else{
                removeVoucher = false
                if(addVoucherModel !=null){
                    // The error text may contain a {{0}} placeholder, which is filled with the
                    // model's value when a model came back. For example, with value 500 the toast
                    // shows 500 in place of {{0}}.
                    NimapUtils.showToast(message.replace("{{0}}",addVoucherModel.value.toString()), applicationContext)
                }else{
                    NimapUtils.showToast(message, applicationContext)
                }

            }
        }else{
           if(addVoucherModel!=null){
               NimapUtils.showToast(LanguageUtils.getLanguageString(addVoucherModel.msgkey.toString()), this)
               // Add Voucher
               if(!removeVoucher){
                   if(promocodearraylist.size==0){
                       val promoCodeDetails = PromoCodeDetails()
                       promoCodeDetails.money = addVoucherModel.voucherAmount.toString()
                       promoCodeDetails.promocode = edt_promocode.text.trim().toString()
                       promocodearraylist.add(promoCodeDetails)
                       promocodeAdapter = PromoCodeAdapter(this, promocodearraylist,this)
                       rv_promocode.adapter = promocodeAdapter
                       val linearlayautmanager: RecyclerView.LayoutManager =
                           LinearLayoutManager(applicationContext)
                       rv_promocode.layoutManager = linearlayautmanager
                       NimapUtils.show(TAG,"Added list 1")
                       edt_promocode.text.clear()
                       amttobepaid.visibility= View.VISIBLE
                       amttobepaidvalue.visibility= View.VISIBLE
                       // Totals after the add come straight from the response: the voucher total
                       // and the updated final, round-off and payable amounts.
                       amttobepaid.text ="Total Gift Voucher Amount"
                       amttobepaidvalue.text =  LanguageUtils.getLanguageString("re")+addVoucherModel.voucherAmountTotal
                       labelvaluefinalamt.text =  LanguageUtils.getLanguageString("re")+addVoucherModel.totalAmount
                       labelvalueroundoff.text =  LanguageUtils.getLanguageString("re")+addVoucherModel.roundOffAmount
                       labelvaluepayable.text =  LanguageUtils.getLanguageString("re")+addVoucherModel.payableAmount

                   }else{
                       val promoCodeDetails = PromoCodeDetails()
                       promoCodeDetails.money = addVoucherModel.voucherAmount.toString()
                       promoCodeDetails.promocode = edt_promocode.text.trim().toString()
                       promocodearraylist.add(promoCodeDetails)
                       promocodeAdapter?.notifyDataSetChanged()
                       edt_promocode.text.clear()
                       NimapUtils.show(TAG,"Added list more than 1")
                       amttobepaid.visibility= View.VISIBLE
                       amttobepaidvalue.visibility= View.VISIBLE
                       amttobepaid.text ="Total Gift Voucher Amount"
                       amttobepaidvalue.text =  LanguageUtils.getLanguageString("re")+addVoucherModel.voucherAmountTotal

                       // Value get from Promocode paayable amount
                       labelvaluefinalamt.text =  LanguageUtils.getLanguageString("re")+addVoucherModel.totalAmount
                       labelvalueroundoff.text =  LanguageUtils.getLanguageString("re")+addVoucherModel.roundOffAmount
                       labelvaluepayable.text =  LanguageUtils.getLanguageString("re")+addVoucherModel.payableAmount

                   }
               }else{
                   // Remove Voucher
                   addVoucherModel.voucherAmountTotal?.toDouble()
                   // The entry at removeposition is dropped locally only after the server
                   // confirms. If vouchers remain, the totals come from the response; otherwise
                   // they return to the first intent item's values.
                   promocodearraylist.removeAt(removeposition)
                   promocodeAdapter?.notifyDataSetChanged()
                   removeVoucher = false
                   if(promocodearraylist.size!=0){
                       amttobepaid.visibility= View.VISIBLE
                       amttobepaidvalue.visibility= View.VISIBLE
                       amttobepaid.text ="Total Gift Voucher Amount"
                       amttobepaidvalue.text =  LanguageUtils.getLanguageString("re")+addVoucherModel.voucherAmountTotal

                       // Value get from Promocode paayable amount
                       labelvaluefinalamt.text =  LanguageUtils.getLanguageString("re")+addVoucherModel.totalAmount
                       labelvalueroundoff.text =  LanguageUtils.getLanguageString("re")+addVoucherModel.roundOffAmount
                       labelvaluepayable.text =  LanguageUtils.getLanguageString("re")+addVoucherModel.payableAmount

                   }else{
                       amttobepaid.visibility= View.INVISIBLE
                       amttobepaidvalue.visibility= View.INVISIBLE
                       labelvaluefinalamt.text =  LanguageUtils.getLanguageString("re")+NimapUtils.currencyFormatter(redemptionModellist!![0].finalTotal)
                       labelvalueroundoff.text =  LanguageUtils.getLanguageString("re")+NimapUtils.currencyFormatter(redemptionModellist!![0].roundOff.toString())
                       labelvaluepayable.text =  LanguageUtils.getLanguageString("re")+NimapUtils.currencyFormatter(redemptionModellist!![0].payableamt.toString())
                   }
               }
           }
        }
    }

    /**
     * Ignored while any voucher request is pending, so removeposition cannot change while a
     * response is still on its way.
     */
    override fun OnClickonremovekey(position: Int) {
        if (addVoucherModelParser != null) return
        removeposition = position
        removeVoucher = true
        callremovevoucher()
    }

    /**
     * Sends the stored code at removeposition with false as the last flag to mark a removal. The
     * order ids and customerID are built the same way as for an add.
     */
    private fun callremovevoucher() {
        addVoucherModelParser = AddVoucherModelParser(this)
        addVoucherModelParser?.listener = this
        val orderidarrary = JSONArray()
        if (redemptionModellist?.size == 0) {

        } else {
            for (i in 0 until redemptionModellist!!.size) {
                orderidarrary.put(redemptionModellist!![i].orderid)
            }
        }
        addVoucherModelParser?.addvoucher(
            promocodearraylist[removeposition].promocode.toString(),
            3,
            orderidarrary,
            redemptionModellist!![0].customerID!!.toInt(),
            false
        )
    }


    /**
     * Completes a tab switch started by calltabchange. Errors leave the current tab and the
     * applied codes unchanged.
     */
    override fun didReceivedRemoveVoucher(responseCode: Int, message: String, addVoucherModel: AddVoucherModel?) {
        unloadProgressDialog()
        removeVoucherModelParser =null
        NimapUtils.show(TAG,responseCode.toString())
        if(responseCode !=200){
            if(responseCode ==401){
                PreferenceManager.clearsharedpreference(applicationContext)
                val i = Intent(this, BeforeLoginActivity::class.java)
                startActivity(i)
                finish()
            }else{
                NimapUtils.showToast(message, applicationContext)
            }
        }else{
           // A promo code was applied, so the user had tapped the voucher tab. The promo controls
           // are reset, voucher mode is entered and the base totals are restored.
           if(ispromocodeapplied){
               ispromocodeapplied=false
               cancel_promocode.visibility = View.GONE
               edt_promocode.setEnabled(true)
               btn_submitpromocode.setOnClickListener(this)
               btn_submitpromocode.text = LanguageUtils.getLanguageString("apply")
               btn_submitpromocode.background=resources.getDrawable(R.drawable.promocodebtn_background)
               txt_redemptioncode.setTextColor(Color.parseColor("#0194d9"))
               txt_discountpromocode.setTextColor(Color.parseColor("#4e4e4e"))
               isvaluegiftvoucher = true
               edt_promocode.text.clear()
               edt_promocode.hint = "Enter Voucher Code"
               rv_promocode.visibility = View.VISIBLE
               amttobepaid.visibility= View.INVISIBLE
               amttobepaidvalue.visibility= View.INVISIBLE
               labelvaluefinalamt.text =  LanguageUtils.getLanguageString("re")+NimapUtils.currencyFormatter(redemptionModellist!![0].finalTotal)
               labelvalueroundoff.text =  LanguageUtils.getLanguageString("re")+NimapUtils.currencyFormatter(redemptionModellist!![0].roundOff.toString())
               labelvaluepayable.text =  LanguageUtils.getLanguageString("re")+NimapUtils.currencyFormatter(redemptionModellist!![0].payableamt.toString())
           } else{
               // Otherwise vouchers were cleared for a move to promo mode. The list is emptied,
               // the promo tab highlighted and the base totals restored.
               promocodearraylist.clear()
               promocodeAdapter?.notifyDataSetChanged()
               rv_promocode.visibility= View.GONE
               txt_discountpromocode.setTextColor(Color.parseColor("#0194d9"))
               txt_redemptioncode.setTextColor(Color.parseColor("#4e4e4e"))
               isvaluegiftvoucher = false
               edt_promocode.text.clear()
               edt_promocode.hint = LanguageUtils.getLanguageString("enterPromoCode")
               rv_promocode.visibility = View.GONE
               amttobepaid.visibility= View.INVISIBLE
               amttobepaidvalue.visibility= View.INVISIBLE
               labelvaluefinalamt.text =  LanguageUtils.getLanguageString("re")+NimapUtils.currencyFormatter(redemptionModellist!![0].finalTotal)
               labelvalueroundoff.text =  LanguageUtils.getLanguageString("re")+NimapUtils.currencyFormatter(redemptionModellist!![0].roundOff.toString())
               labelvaluepayable.text =  LanguageUtils.getLanguageString("re")+NimapUtils.currencyFormatter(redemptionModellist!![0].payableamt.toString())
           }
        }
    }

    companion object {
        /**
         * Fully qualified class name, used as the log tag, the progress dialog tag and the PDF
         * fragment tag.
         */
        private val TAG = PaymentCoinJwelleryActivity::class.java.name
    }
}
