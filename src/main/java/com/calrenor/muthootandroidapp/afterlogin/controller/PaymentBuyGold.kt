/*
 * Shows the cost breakdown for a gold purchase passed in by intent, lets the user apply either a
 * promo code or one or more gift vouchers, then creates a payment order and, depending on the
 * server's answer, either opens Razorpay Checkout or hands off to the transaction screen. Every
 * server call goes through a parser object whose listener is this activity, so each request starts
 * in a private call method and ends in the matching did-received callback, which clears the parser
 * field and hides the progress dialog. A countdown of how long the shown price stays valid runs
 * from onCreate and sends the user back to the home screen when it ends. Screen state such as the
 * voucher list, whether a promo is applied and which tab is active lives in fields shared across
 * these callbacks.
 */
package com.calrenor.muthootandroidapp.afterlogin.controller

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.format.DateUtils
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.TextView

import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.afterlogin.adapter.PromoCodeAdapter
import com.calrenor.muthootandroidapp.afterlogin.model.AddVoucherModel
import com.calrenor.muthootandroidapp.afterlogin.model.AddVoucherModelParser
import com.calrenor.muthootandroidapp.afterlogin.model.DeleteCartItemParser
import com.calrenor.muthootandroidapp.afterlogin.model.LogOutModel
import com.calrenor.muthootandroidapp.afterlogin.model.LogoutParser
import com.calrenor.muthootandroidapp.afterlogin.model.PromoCodeDetails
import com.calrenor.muthootandroidapp.afterlogin.model.PromoCodeModel
import com.calrenor.muthootandroidapp.afterlogin.model.PromoCodeParser
import com.calrenor.muthootandroidapp.afterlogin.model.RemoveVoucherModelParser
import com.calrenor.muthootandroidapp.afterlogin.model.TrusteeCertificateModel
import com.calrenor.muthootandroidapp.afterlogin.model.TrusteeCertificateParser
import com.calrenor.muthootandroidapp.api.controller.NavigationBarFragment
import com.calrenor.muthootandroidapp.api.controller.PDFViewerFragment
import com.calrenor.muthootandroidapp.api.model.LanguageUtils
import com.calrenor.muthootandroidapp.api.model.NimapUIUtlis
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.api.model.PreferenceManager
import com.calrenor.muthootandroidapp.api.view.configMedium
import com.calrenor.muthootandroidapp.api.view.config
import com.calrenor.muthootandroidapp.api.view.configBold
import com.calrenor.muthootandroidapp.api.view.configAugmontFontIcon
import com.calrenor.muthootandroidapp.beforelogin.controller.BeforeLoginActivity
import com.calrenor.muthootandroidapp.buygold.model.CreatePaymentModel
import com.calrenor.muthootandroidapp.buygold.model.CreatePaymentParser
import com.calrenor.muthootandroidapp.buygold.model.PurchaseGoldModel
import com.calrenor.muthootandroidapp.buygold.model.TransactionDetailModel
import com.calrenor.muthootandroidapp.buygold.model.TransactionDetailsParser
import com.calrenor.muthootandroidapp.coins_jwellery.controller.ViewCartActivity
import com.calrenor.muthootandroidapp.helpsection.controller.ContactActivity
import com.calrenor.muthootandroidapp.helpsection.controller.PolicyActivity
import com.calrenor.muthootandroidapp.signInScreen.view.SignInActivity
import com.calrenor.muthootandroidapp.sip.controller.SIPActivity
import com.razorpay.Checkout
import com.razorpay.PaymentData
import com.razorpay.PaymentResultWithDataListener

import org.json.JSONArray
import org.json.JSONObject

/**
 * Each implemented listener matches one parser or widget used below, so every asynchronous result
 * and click lands in a method of this activity rather than in separate callback objects.
 */
class PaymentBuyGold : MyBaseActivity(), NavigationBarFragment.NavigationButtonListener,
    NavigationBarFragment.ButtonImageChangeListener, View.OnClickListener,
    PaymentResultWithDataListener, TransactionDetailsParser.TransactionDetailListener,
    TrusteeCertificateParser.TrusteeCertificateListner, PromoCodeParser.PromoCodeListener,
    CreatePaymentParser.CreatePaymentListener, PopupMenu.OnMenuItemClickListener,
    LogoutParser.LogoutListener, AddVoucherModelParser.AddVoucherListener,
    PromoCodeAdapter.OnClickkeypromocode, RemoveVoucherModelParser.RemoveVoucherListener,
    DeleteCartItemParser.DeleteCartItemPListener {
    private lateinit var navigationBarFragment: NavigationBarFragment
    /**
     * Purchase details read from the launching intent in loadviewfromapi; most request builders
     * dereference it with !!, so they rely on the intent having carried it.
     */
    private var purchaseGoldModel: PurchaseGoldModel? = null
    /**
     * For this and the other parser fields, a non-null value means a request of that kind is still
     * pending, and the call methods skip a new request until the callback sets it back to null.
     */
    private var transactionDetailsParser: TransactionDetailsParser? = null
    private var transactionDetailModel: TransactionDetailModel? = null
    private var trusteeCertificateParser: TrusteeCertificateParser? = null
    private var promoCodeParser: PromoCodeParser? = null
    private var promocodeAdapter: PromoCodeAdapter? = null
    private var isRunning = false
    private lateinit var countDownTimer: CountDownTimer
    /**
     * Remaining validity in milliseconds; starts at 270000 and is overwritten with the remaining
     * time on every timer tick.
     */
    private var timeInMilliSeconds: Long = 270000
    /**
     * True after the server reports a promo code as applied; onClick and didReceivedRemoveVoucher
     * read it to decide how to switch between the promo and voucher tabs.
     */
    private var ispromocodeapplied = false
    /**
     * Selects what callpromocode sends: true routes the typed code to the voucher API, false to
     * the promo code API.
     */
    private var isvaluegiftvoucher = false
    private var createPaymentParser: CreatePaymentParser? = null
    private var logoutParser: LogoutParser? = null
    private var deleteCartItemParser: DeleteCartItemParser? = null
    /**
     * Filled from the checkout result in onPaymentSuccess and sent on to the transaction details
     * request together with signature and orderid.
     */
    private var paymentid: String? = null
    private var orderid: String? = null
    private var signature: String? = null
    /**
     * Tracks whether the activity is in the foreground; the timer's onFinish only navigates away
     * while this is true.
     */
    private var activityState = true
    private var iserror = true
    private var addVoucherModelParser: AddVoucherModelParser? = null
    /**
     * Set by OnClickonremovekey so that didReceiveVoucher treats the next successful voucher
     * response as a removal instead of an addition.
     */
    private var removeVoucher = false
    /**
     * Vouchers added so far, shown by promocodeAdapter in rv_promocode; its size also decides
     * which tab switch needs a removal request first.
     */
    private var promocodearraylist = ArrayList<PromoCodeDetails>()
    private var removeVoucherModelParser: RemoveVoucherModelParser? = null
    /**
     * Row index passed from the adapter for the voucher being removed, read in callremovevoucher
     * and again in didReceiveVoucher.
     */
    private var removeposition = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_paymentdetails)
        // Preloading Checkout here lets the payment sheet open faster later in startPayment.
        Checkout.preload(applicationContext)
        loadView()
        // Starts the price validity countdown from the full 270000 ms.
        updateTimer(timeInMilliSeconds)
    }

    private fun loadView() {
        // Each TextView gets one of the shared font styles before any text is set; the resource
        // strings set here are replaced by initialize_lang further down.
        findViewById<TextView>(R.id.textlabeltitle).config()
        findViewById<TextView>(R.id.textViewTimer).configBold()
        findViewById<TextView>(R.id.txtlabelpayementdetails).configBold()
        findViewById<TextView>(R.id.label01).config()
        findViewById<TextView>(R.id.label01).setText(applicationContext.getResources().getString(R.string.weight_in_gms))
        findViewById<TextView>(R.id.label02).config()
        findViewById<TextView>(R.id.label02).setText(applicationContext.getResources().getString(R.string.amount))
        findViewById<TextView>(R.id.valuelabel01).configBold()
        findViewById<TextView>(R.id.valuelabel02).configBold()
        findViewById<TextView>(R.id.label11).config()
        findViewById<TextView>(R.id.label12).config()
        findViewById<TextView>(R.id.label11).setText(applicationContext.getResources().getString(R.string.gst))
        findViewById<TextView>(R.id.label12).setText(applicationContext.getResources().getString(R.string.str_gst))
        findViewById<TextView>(R.id.valuelabel11).configBold()
        findViewById<TextView>(R.id.valuelabel12).configBold()
        findViewById<TextView>(R.id.label21).config()
        findViewById<TextView>(R.id.label22).config()
        findViewById<TextView>(R.id.label21).setText(applicationContext.getResources().getString(R.string.cess_amount))
        findViewById<TextView>(R.id.label22).setText(applicationContext.getResources().getString(R.string.total_amount))
        findViewById<TextView>(R.id.valuelabel21).configBold()
        findViewById<TextView>(R.id.valuelabel22).configBold()
        findViewById<TextView>(R.id.label31).config()
        findViewById<TextView>(R.id.label32).config()
        findViewById<TextView>(R.id.label31).setText(applicationContext.getResources().getString(R.string.round_off))
        findViewById<TextView>(R.id.label32).setText(applicationContext.getResources().getString(R.string.text_label_payable_amount))
        findViewById<TextView>(R.id.valuelabel31).configBold()
        findViewById<TextView>(R.id.valuelabel32).configBold()
        findViewById<TextView>(R.id.label41).config()
        findViewById<TextView>(R.id.label42).config()
        findViewById<TextView>(R.id.valuelabel41).configBold()
        findViewById<TextView>(R.id.valuelabel42).configBold()
        findViewById<TextView>(R.id.label51).config()
        findViewById<TextView>(R.id.label52).config()
        findViewById<TextView>(R.id.valuelabel51).configBold()
        findViewById<TextView>(R.id.valuelabel52).configBold()
        // The discount containers start visible while their rows label51/valuelabel51 and
        // label52/valuelabel52 start hidden; setvalues and loadviewfromapi show those rows only
        // when a discount applies.
        findViewById<LinearLayout>(R.id.ll_labeldiscount).setVisibility(View.VISIBLE)
        findViewById<LinearLayout>(R.id.ll_labeldiscountvalue).setVisibility(View.VISIBLE)
        findViewById<TextView>(R.id.label51).setVisibility(View.GONE)
        findViewById<TextView>(R.id.valuelabel51).setVisibility(View.GONE)
        findViewById<TextView>(R.id.label52).setVisibility(View.GONE)
        findViewById<TextView>(R.id.valuelabel52).setVisibility(View.GONE)
        findViewById<TextView>(R.id.btnconfimbankdetail).configBold()
        findViewById<TextView>(R.id.btnCancel).configBold()
        findViewById<TextView>(R.id.btnconfimbankdetail).setText(applicationContext.getResources().getString(R.string.proceed))
        findViewById<TextView>(R.id.txt_doyouhaveany).config()
        findViewById<TextView>(R.id.txt_discountpromocode).configBold()
        findViewById<TextView>(R.id.txt_stror).config()
        findViewById<TextView>(R.id.txt_redemptioncode).configBold()
        findViewById<TextView>(R.id.btn_submitpromocode).config()
        findViewById<TextView>(R.id.cancel_promocode).configBold()
        findViewById<EditText>(R.id.edt_promocode).configMedium()
        findViewById<TextView>(R.id.label_totalpayment).configBold()
        findViewById<TextView>(R.id.labelfinal_Amt).config()
        findViewById<TextView>(R.id.label_voucheramt).config()
        findViewById<TextView>(R.id.label_totalpayable).config()
        findViewById<TextView>(R.id.valuelabelfinal_Amt).configBold()
        findViewById<TextView>(R.id.valuelabel_voucheramt).configBold()
        findViewById<TextView>(R.id.labelvaluetotalpayable).configBold()
        findViewById<TextView>(R.id.label_actualweight).config()
        findViewById<TextView>(R.id.label_customerid).config()
        findViewById<TextView>(R.id.valuelabel_actualweight).configBold()
        findViewById<TextView>(R.id.valuelabel_customerid).configBold()
        findViewById<TextView>(R.id.txt_discountpromocode).setTextColor(Color.parseColor("#0194d9"))
        // The voucher totals panel stays hidden until the first voucher is added in
        // didReceiveVoucher.
        findViewById<LinearLayout>(R.id.ll_totalpayment).setVisibility(View.GONE)
        findViewById<LinearLayout>(R.id.idAuthenticateSaleView).setVisibility(View.GONE)
        // Order matters: initialize_lang runs after the resource strings above so the language
        // strings win, and loadviewfromapi runs after styling so values land in already configured
        // views.
        initialize_lang()
        loadviewfromapi()
        loadNavigationBar()
        loadclicklistener()
    }


    /**
     * Replaces labels with strings from LanguageUtils, looked up by key at call time, so the
     * screen follows the language chosen elsewhere in the app.
     */
    private fun initialize_lang() {
        findViewById<TextView>(R.id.textlabeltitle).setText(LanguageUtils.getLanguageString("thisPriceWillbeValidFor") + " ")
        findViewById<TextView>(R.id.label01).setText(LanguageUtils.getLanguageString("weightingms"))
        findViewById<TextView>(R.id.label02).setText(LanguageUtils.getLanguageString("amount"))
        findViewById<TextView>(R.id.label11).setText(LanguageUtils.getLanguageString("gstPercent"))
        findViewById<TextView>(R.id.label12).setText(LanguageUtils.getLanguageString("gst"))
        findViewById<TextView>(R.id.label21).setText(LanguageUtils.getLanguageString("cessAmount"))
        findViewById<TextView>(R.id.label22).setText(LanguageUtils.getLanguageString("totalAmount"))
        findViewById<TextView>(R.id.label31).setText(LanguageUtils.getLanguageString("roundOff"))
        findViewById<TextView>(R.id.label32).setText(LanguageUtils.getLanguageString("payableAmount"))
        findViewById<TextView>(R.id.label41).setText(LanguageUtils.getLanguageString("eswarnaDiscountPercent"))
        findViewById<TextView>(R.id.label42).setText(LanguageUtils.getLanguageString("eSwarnaDiscount"))
        // The label is built by concatenating two language strings with no separator between them.
        findViewById<TextView>(R.id.label51).setText(LanguageUtils.getLanguageString("amountToBePaid") + LanguageUtils.getLanguageString("afterEswaraDiscountPromoCode"))
        findViewById<TextView>(R.id.btnconfimbankdetail).setText(LanguageUtils.getLanguageString("proceed"))
        findViewById<TextView>(R.id.btnCancel).setText(LanguageUtils.getLanguageString("cancel"))
        findViewById<TextView>(R.id.txtlabelpayementdetails).setText(LanguageUtils.getLanguageString("paymentDetails"))
        findViewById<EditText>(R.id.edt_promocode).setHint("Enter Promo Code")
        findViewById<TextView>(R.id.btn_submitpromocode).setText(LanguageUtils.getLanguageString("apply"))
        findViewById<TextView>(R.id.cancel_promocode).setText(LanguageUtils.getLanguageString("remove"))
        findViewById<TextView>(R.id.txt_doyouhaveany).setText(LanguageUtils.getLanguageString("clickOnBelowLinkIfHaveAny"))
        findViewById<TextView>(R.id.txt_stror).setText(LanguageUtils.getLanguageString("or"))
        findViewById<TextView>(R.id.txt_redemptioncode).setText(LanguageUtils.getLanguageString("valueGiftVoucher"))
        findViewById<TextView>(R.id.label_totalpayment).setText(LanguageUtils.getLanguageString("totalPayment"))
        findViewById<TextView>(R.id.labelfinal_Amt).setText(LanguageUtils.getLanguageString("finalAmount"))
        findViewById<TextView>(R.id.label_voucheramt).setText("Total Gift Voucher Amount")
        findViewById<TextView>(R.id.label_actualweight).setText(LanguageUtils.getLanguageString("actualWeightInGms"))
        findViewById<TextView>(R.id.label_customerid).setText(LanguageUtils.getLanguageString("customerID"))
    }

    /**
     * Reads the purchase model from the intent extra keyed by the intent_send string resource and
     * fills the price rows; if that extra is missing, nothing is filled and purchaseGoldModel
     * stays null.
     */
    private fun loadviewfromapi() {
        if (intent.hasExtra(applicationContext.resources.getString(R.string.intent_send))) {
            purchaseGoldModel =
                intent.getParcelableExtra<PurchaseGoldModel>(applicationContext.getResources()
                    .getString(R.string.intent_send))
            findViewById<TextView>(R.id.valuelabel01).setText(purchaseGoldModel!!.weight)
            // Amounts are passed through NimapUtils.currencyFormatter after toString, with the
            // language string for "re" as prefix.
            findViewById<TextView>(R.id.valuelabel02).setText(LanguageUtils.getLanguageString("re") + "  " + NimapUtils.currencyFormatter(
                purchaseGoldModel!!.previousAmt.toString()
            ))
            findViewById<TextView>(R.id.valuelabel11).setText(purchaseGoldModel!!.taxgst.toString() + applicationContext.resources.getString(
                R.string.str_per))
            findViewById<TextView>(R.id.valuelabel12).setText(LanguageUtils.getLanguageString("re") + " " + NimapUtils.currencyFormatter(
                purchaseGoldModel!!.gstamt.toString()
            ))
            findViewById<TextView>(R.id.valuelabel21).setText("-")
            findViewById<TextView>(R.id.valuelabel22).setText(LanguageUtils.getLanguageString("re") + " " + NimapUtils.currencyFormatter(
                purchaseGoldModel!!.totalamt.toString()
            ))
            findViewById<TextView>(R.id.valuelabel31).setText(purchaseGoldModel!!.roundoffAmt.toString())
            findViewById<TextView>(R.id.valuelabel32).setText(LanguageUtils.getLanguageString("re") + " " + NimapUtils.currencyFormatter(
                purchaseGoldModel!!.payableamt.toString()
            ))
            // The discounted amount row is shown only when the model says a discount was applied,
            // and then displays the model's amt field.
            if (purchaseGoldModel!!.discountApplied) {
                findViewById<TextView>(R.id.label52).setVisibility(View.VISIBLE)
                findViewById<TextView>(R.id.label52).setText("Discounted Amount")
                findViewById<TextView>(R.id.valuelabel52).setVisibility(View.VISIBLE)
                findViewById<TextView>(R.id.valuelabel52).setText(LanguageUtils.getLanguageString("re") + " " + NimapUtils.currencyFormatter(
                    purchaseGoldModel!!.amt.toString()
                ))
            } else {
                findViewById<TextView>(R.id.label52).setVisibility(View.GONE)
                findViewById<TextView>(R.id.valuelabel52).setVisibility(View.GONE)
            }
            // The discount rows appear only for a non-null, non-zero percentApplied; within them
            // the percent is shown only when isPercentApplied is true and the amount only when
            // discountedAmount is non-null, otherwise each shows "-".
            if (purchaseGoldModel!!.percentApplied != null && purchaseGoldModel!!.percentApplied != 0.0) {
                findViewById<LinearLayout>(R.id.ll_valuelabel_discount).setVisibility(View.VISIBLE)
                findViewById<LinearLayout>(R.id.ll_value_discount).setVisibility(View.VISIBLE)
                findViewById<TextView>(R.id.valuelabel41).setText(
                    if (!purchaseGoldModel!!.isPercentApplied) {
                        "-"
                    } else {
                        (purchaseGoldModel!!.percentApplied).toString() + applicationContext.resources.getString(
                            R.string.str_per)
                    }
                )
                findViewById<TextView>(R.id.valuelabel42).setText(
                    if (purchaseGoldModel!!.discountedAmount == null) {
                        "-"
                    } else {
                        LanguageUtils.getLanguageString("re") + " " + NimapUtils.currencyFormatter(
                            purchaseGoldModel!!.discountedAmount.toString()
                        )
                    }
                )
            } else {
                findViewById<LinearLayout>(R.id.ll_valuelabel_discount).setVisibility(View.GONE)
                findViewById<LinearLayout>(R.id.ll_value_discount).setVisibility(View.GONE)
            }
            // Compares weight with previousweight as numbers, so "1.0" and "1.00" count as equal
            // and keep the actual weight rows hidden; any difference shows previousweight and
            // customerID instead.
            try {
                if ((purchaseGoldModel!!.weight!!.toDouble() == purchaseGoldModel!!.previousweight!!.toDouble())) {
                    findViewById<LinearLayout>(R.id.ll_value_actualweight).setVisibility(View.GONE)
                    findViewById<LinearLayout>(R.id.ll_valuelabel_actualweight).setVisibility(
                        View.GONE)
                } else {
                    findViewById<LinearLayout>(R.id.ll_value_actualweight).setVisibility(View.VISIBLE)
                    findViewById<LinearLayout>(R.id.ll_valuelabel_actualweight).setVisibility(
                        View.VISIBLE)
                    findViewById<TextView>(R.id.valuelabel_actualweight).setText(purchaseGoldModel!!.previousweight.toString())
                    findViewById<TextView>(R.id.valuelabel_customerid).setText(purchaseGoldModel!!.customerID.toString())
                }
            } catch (e: Exception) {
                findViewById<LinearLayout>(R.id.ll_value_actualweight).setVisibility(View.GONE)
                findViewById<LinearLayout>(R.id.ll_valuelabel_actualweight).setVisibility(View.GONE)
            }
        }
    }

    /**
     * cancel_promocode is not wired here; setvalues attaches its listener only once a promo code
     * is applied.
     */
    private fun loadclicklistener() {
        findViewById<TextView>(R.id.btnconfimbankdetail).setOnClickListener(this)
        findViewById<TextView>(R.id.btnCancel).setOnClickListener(this)
        findViewById<TextView>(R.id.btn_submitpromocode).setOnClickListener(this)
        findViewById<TextView>(R.id.txt_discountpromocode).setOnClickListener(this)
        findViewById<TextView>(R.id.txt_redemptioncode).setOnClickListener(this)
    }

    /**
     * Builds a one-second CountDownTimer that copies the remaining time into timeInMilliSeconds on
     * each tick and redraws the label; the timer is kept in countDownTimer so onDestroy can cancel
     * it.
     */
    private fun updateTimer(timeInMillis: Long) {
        countDownTimer = object : CountDownTimer(timeInMillis, DateUtils.SECOND_IN_MILLIS) {
            override fun onTick(millisUntilFinished: Long) {
                timeInMilliSeconds = millisUntilFinished
                updateTextUi()
            }

            // Ending while the activity is paused leaves the screen as it is, because
            // activityState is false then.
            override fun onFinish() {
                if (activityState) {
                    updateResendButton()
                }
            }
        }.start()
        isRunning = true

        if (true) {
            // Draws the starting value right away instead of waiting for the first tick.
            updateTextUi()
        } else {
            if (activityState) {
                updateResendButton()
            }
        }

    }

    // Leaves the screen once the price validity timer has run out
    private fun updateResendButton() {
        // Goes through this activity's onBackPressed, which also opens AfterLoginActivity.
        onBackPressed()

    }

    private fun updateTextUi() {
        // The display is minutes:seconds, seconds in two digits. 270000 ms shows "4:30" and 65000 ms
        // shows "1:05". Minutes wrap at 60.
        val minutes: Int = ((timeInMilliSeconds / 1000) / 60 % 60).toInt()
        val seconds: Int = ((timeInMilliSeconds / 1000) % 60).toInt()
        findViewById<TextView>(R.id.textViewTimer).setText(String.format("%d:%02d", minutes, seconds))
    }

    private fun loadNavigationBar() {
        // Listeners are registered before the transaction commits so the fragment's button
        // callbacks reach this activity from the start.
        navigationBarFragment =
            NavigationBarFragment.newInstance("", "", true, true, true, true)
        navigationBarFragment.setButtonChangeListener(this)
        navigationBarFragment.setListener(this)

        val fragManager = supportFragmentManager
        val ft = fragManager.beginTransaction()
        ft.add(R.id.navigationBar, navigationBarFragment)
        ft.commit()
    }


    override fun rightFirstButtonPressed() {
    }

    /**
     * As the ButtonImageChangeListener callback, it restyles the bar hosted in the navigationBar
     * frame: blue title, font icons for cart and more, a back arrow on the left, and the first
     * right button and subtitle hidden.
     */
    override fun changeMenuButtonImage() {
        val navFrameLayout: FrameLayout = findViewById(R.id.navigationBar)
        navFrameLayout.findViewById<TextView>(R.id.titleTextView).setText(
            LanguageUtils.getLanguageString(
                "buys"))
        navFrameLayout.findViewById<TextView>(R.id.titleTextView)
            .setTextColor(
                ContextCompat.getColor(
                    applicationContext,
                    R.color.colorBlue
                )
            )
        navFrameLayout.findViewById<TextView>(R.id.rightThirdButton).configAugmontFontIcon()
        navFrameLayout.findViewById<TextView>(R.id.rightThirdButton)
            .setText(applicationContext.getResources().getString(R.string.font_more))
        navFrameLayout.findViewById<TextView>(R.id.rightThirdButton)
            .setTextColor(
                ContextCompat.getColor(
                    applicationContext,
                    R.color.colorBlue
                )
            )
        navFrameLayout.findViewById<TextView>(R.id.rightThirdButton)
            .setTextColor(
                ContextCompat.getColor(
                    applicationContext,
                    R.color.colorBlue
                )
            )

        navFrameLayout.findViewById<TextView>(R.id.rightSecondButton).configAugmontFontIcon()
        navFrameLayout.findViewById<TextView>(R.id.rightSecondButton)
            .setText(applicationContext.getResources().getString(R.string.font_carticon))
        navFrameLayout.findViewById<TextView>(R.id.rightSecondButton)
            .setTextColor(
                ContextCompat.getColor(
                    applicationContext,
                    R.color.colorBlue
                )
            )
        navFrameLayout.findViewById<TextView>(R.id.leftButton).setText(applicationContext.getString(R.string.font_backward_1))
        navFrameLayout.findViewById<TextView>(R.id.leftButton)
            .setTextColor(
                ContextCompat.getColor(
                    applicationContext,
                    R.color.colorBlue
                )
            )
        navFrameLayout.findViewById<TextView>(R.id.leftButton).setVisibility(View.VISIBLE)

        navFrameLayout.findViewById<TextView>(R.id.rightFirstButton).setVisibility(View.GONE)
        navFrameLayout.findViewById<TextView>(R.id.subtitleTextView).setVisibility(View.GONE)
        // Tapping the logo restarts the home screen and closes this one.
        navFrameLayout.findViewById<ImageView>(R.id.titleimageViewLogo).setOnClickListener {
            val intent = Intent(this, AfterLoginActivity::class.java)
            startActivity(intent)
            finish()
        }

    }

    override fun leftButtonPressed() {
        onBackPressed()
    }

    /**
     * Opens the cart without finishing, so back returns to this payment screen.
     */
    override fun rightSecondButtonPressed() {
        val intent = Intent(this, ViewCartActivity::class.java)
        startActivity(intent)
    }

    /**
     * Builds the overflow menu each time it is pressed, themed through a ContextThemeWrapper;
     * log_in is hidden and log_out shown, and every title comes from LanguageUtils; clicks return
     * through onMenuItemClick.
     */
    override fun rightThirdButtonPressed() {

        val contextThemeWrapper: Context = ContextThemeWrapper(this, R.style.BasePopupMenu)
        val dropDownMenu =
            PopupMenu(contextThemeWrapper, findViewById<TextView>(R.id.rightThirdButton))
        dropDownMenu.setOnMenuItemClickListener(this)
        dropDownMenu.inflate(R.menu.popup_menu)
        dropDownMenu.getMenu().findItem(R.id.log_in).setVisible(false)
        dropDownMenu.getMenu().findItem(R.id.log_out).setVisible(true)
        dropDownMenu.getMenu().findItem(R.id.log_in)
            .setTitle(LanguageUtils.getLanguageString("login"))
        dropDownMenu.getMenu().findItem(R.id.terms_condition)
            .setTitle(LanguageUtils.getLanguageString("termsNConditions"))
        dropDownMenu.getMenu().findItem(R.id.contact_us)
            .setTitle(LanguageUtils.getLanguageString("contactUs"))
        dropDownMenu.getMenu().findItem(R.id.id_faqs)
            .setTitle(LanguageUtils.getLanguageString("faq"))
        dropDownMenu.getMenu().findItem(R.id.privacy_policy)
            .setTitle(LanguageUtils.getLanguageString("privacyPolicy"))
        dropDownMenu.getMenu().findItem(R.id.about_us)
            .setTitle(LanguageUtils.getLanguageString("aboutUsF"))
        dropDownMenu.getMenu().findItem(R.id.certificate)
            .setTitle(LanguageUtils.getLanguageString("trusteeCertificate"))
        dropDownMenu.getMenu().findItem(R.id.log_out)
            .setTitle(LanguageUtils.getLanguageString("logOut"))
        dropDownMenu.getMenu().findItem(R.id.log_in)
            .setTitle(LanguageUtils.getLanguageString("logIn"))
        dropDownMenu.getMenu().findItem(R.id.language)
            .setTitle(LanguageUtils.getLanguageString("language"))
        dropDownMenu.getMenu().findItem(R.id.sip)
            .setTitle(LanguageUtils.getLanguageString("monthlyPlan"))
        dropDownMenu.getMenu().findItem(R.id.sip_benefit)
            .setTitle(LanguageUtils.getLanguageString("benefits"))
        dropDownMenu.show()

    }

    /**
     * Matches the clicked view by comparing it with fresh findViewById results for each id.
     */
    override fun onClick(v: View?) {
        if (v == findViewById<TextView>(R.id.btnconfimbankdetail)) {
            callpaymentapi()
        } else if (v == findViewById<TextView>(R.id.btnCancel)) {
            onBackPressed()
        } else if (v == findViewById<TextView>(R.id.btn_submitpromocode)) {
            callpromocode(true)
        } else if (v == findViewById<TextView>(R.id.cancel_promocode)) {
            callpromocode(false)
        } else if (v == findViewById<TextView>(R.id.txt_discountpromocode)) {
            // Switching to the promo tab while vouchers exist first removes them on the server
            // through calltabchange; with no vouchers it switches locally, clears the field and
            // hides the voucher list.
            if (promocodearraylist.size != 0) {
                calltabchange()
            } else {
                findViewById<TextView>(R.id.txt_discountpromocode).setTextColor(Color.parseColor("#0194d9"))
                findViewById<TextView>(R.id.txt_redemptioncode).setTextColor(Color.parseColor("#4e4e4e"))
                isvaluegiftvoucher = false
                findViewById<LinearLayout>(R.id.ll_promocode).setVisibility(View.VISIBLE)
                findViewById<EditText>(R.id.edt_promocode).getText().clear()
                findViewById<EditText>(R.id.edt_promocode).setHint(
                    LanguageUtils.getLanguageString(
                        "enterPromoCode"
                    )
                )
                findViewById<RecyclerView>(R.id.rv_promocode).setVisibility(View.GONE)
            }
        } else if (v == findViewById<TextView>(R.id.txt_redemptioncode)) {
            // The reverse case: switching to vouchers while a promo is applied goes through
            // calltabchange first; otherwise it shows the voucher list and sets isvaluegiftvoucher
            // so the next submit adds a voucher.
            if (ispromocodeapplied) {
                calltabchange()
            } else {
                findViewById<TextView>(R.id.txt_redemptioncode).setTextColor(Color.parseColor("#0194d9"))
                findViewById<TextView>(R.id.txt_discountpromocode).setTextColor(Color.parseColor("#4e4e4e"))
                isvaluegiftvoucher = true
                findViewById<LinearLayout>(R.id.ll_promocode).setVisibility(View.VISIBLE)
                findViewById<EditText>(R.id.edt_promocode).getText().clear()
                findViewById<EditText>(R.id.edt_promocode).setHint("Enter Voucher Code")
                findViewById<RecyclerView>(R.id.rv_promocode).setVisibility(View.VISIBLE)
            }
        }

    }

    /**
     * Sends one removal request for the purchase id and lets didReceivedRemoveVoucher finish the
     * tab switch; the null check drops taps while a removal is pending.
     */
    private fun calltabchange() {
        if (removeVoucherModelParser == null) {
            NimapUIUtlis.loadNimapProgressDialog(this, TAG)
            removeVoucherModelParser =
                RemoveVoucherModelParser(this@PaymentBuyGold)
            removeVoucherModelParser!!.setListener(this)
            val jsonArray = JSONArray()
            // The purchase id is sent as a one-element JSON array; a null id puts a null entry
            // there rather than failing.
            jsonArray.put(purchaseGoldModel?.id?.toInt())
            removeVoucherModelParser!!.removeVoucher(false, 1, jsonArray, true)
        }
    }

    /**
     * Asks the server to create a payment order for the purchase's orderID; the answer in
     * didCreatePaymentDetails decides between Checkout and the transaction screen.
     */
    private fun callpaymentapi() {
        if (createPaymentParser == null) {
            NimapUIUtlis.loadNimapProgressDialog(this, TAG)
            createPaymentParser = CreatePaymentParser(this)
            createPaymentParser!!.setListener(this)
            createPaymentParser!!.createpaymentorder(purchaseGoldModel!!.orderID!!)
        }
    }

    /**
     * The ispromocodeApplied argument is true from the apply button and false from the remove
     * button and is passed through only to the promo code request; the voucher branch always adds.
     */
    private fun callpromocode(ispromocodeApplied: Boolean) {
        if (isvaluegiftvoucher) {
            // This branch has no pending-request check, so each tap builds a new
            // AddVoucherModelParser and starts a new request.
            addVoucherModelParser = AddVoucherModelParser(this@PaymentBuyGold)
            NimapUIUtlis.loadNimapProgressDialog(this@PaymentBuyGold, TAG)
            addVoucherModelParser!!.setListener(this)
            val jsonArray = JSONArray()
            jsonArray.put(purchaseGoldModel?.id?.toInt())
            addVoucherModelParser?.addvoucher(
                findViewById<EditText>(R.id.edt_promocode).text.toString().trim(),
                1,
                jsonArray,
                purchaseGoldModel?.customerID!!.toInt(),
                true
            )
        } else {
            // A tap while a promo request is pending is ignored until didReceivePromoCode clears
            // promoCodeParser.
            if (promoCodeParser == null) {
                NimapUIUtlis.loadNimapProgressDialog(this, TAG)
                promoCodeParser = PromoCodeParser(this)
                promoCodeParser!!.setListener(this)
                val jsonArray = JSONArray()
                jsonArray.put((purchaseGoldModel!!.id!!).toInt())
                promoCodeParser!!.promocodeApplied(
                    findViewById<EditText>(R.id.edt_promocode).text.toString().trim(),
                    1,
                    jsonArray,
                    ispromocodeApplied
                )
            }
        }


    }

    /**
     * Configures and opens Razorpay Checkout with the key, order id and amount from the server's
     * order; the outcome arrives through onPaymentSuccess or onPaymentError on this activity.
     */
    private fun startPayment(createPaymentModel: CreatePaymentModel) {
        NimapUtils.show(TAG, createPaymentModel.mobilenumber)
        val activity: Activity = this
        val co = Checkout()
        co.setKeyID(createPaymentModel.razorpay)
        try {
            val options = JSONObject()
            options.put("name", "Example Gold Merchant")
            options.put("description", "Buy Gold")
            options.put("theme.color", "#3399cc")
            options.put("currency", "INR")
            // Disables retry, so a failed attempt reports straight to onPaymentError.
            options.put("retry", "false")
            options.put("order_id", createPaymentModel.razorpayOrderID.toString())

            // The amount is passed as the text of payableAmt exactly as the server returned it,
            // with no conversion here.
            options.put("amount", createPaymentModel.payableAmt.toString())
            val preFill = JSONObject()
            preFill.put("email", createPaymentModel.email.toString())
            preFill.put("contact", createPaymentModel.mobilenumber.toString())
            options.put("prefill", preFill)

            // The contact number is shown read-only while the email stays editable.
            val readOnly = JSONObject()
            readOnly.put("email", false)
            readOnly.put("contact", true)
            options.put("readonly", readOnly)

            // For UPI only the collect flow is enabled and the intent flow is turned off.
            val method = JSONObject()
            val upi = JSONObject()
            upi.put("collect", true)
            upi.put("intent", false)
            method.put("upi", upi)
            options.put("method", method)
            options.put("personalization", false)
            NimapUtils.show(TAG, options.toString())
            co.open(activity, options)
        } catch (e: Exception) {
            NimapUtils.showToast("Error in payment: " + e.message, activity)
            e.printStackTrace()
        }
    }

    /**
     * Each menu id either opens a screen, with PolicyActivity receiving a str_type extra choosing
     * which page to show, or starts a request; unknown ids return false so the click is not
     * consumed.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        when (item!!.getItemId()) {
            R.id.about_us -> {
                val policyIntent = Intent(this, PolicyActivity::class.java)
                policyIntent.putExtra(
                    applicationContext.getResources().getString(R.string.str_type),
                    applicationContext.getResources().getString(R.string.str_aboutus)
                )
                startActivity(policyIntent)
                return true
            }
            R.id.certificate -> {
                calltrusteecertificate()
                return true
            }
            R.id.contact_us -> {
                val contactIntent = Intent(this, ContactActivity::class.java)
                startActivity(contactIntent)
                return true
            }
            R.id.id_faqs -> {
                val policyIntent = Intent(this, PolicyActivity::class.java)
                policyIntent.putExtra(
                    applicationContext.getResources().getString(R.string.str_type),
                    applicationContext.getResources().getString(R.string.str_key_faq)
                )
                startActivity(policyIntent)
                return true
            }
            // Sign-in and the monthly plan screen finish this activity, while the policy pages and
            // contact screen leave it on the back stack.
            R.id.log_in -> {
                val signinIntent = Intent(this, SignInActivity::class.java)
                startActivity(signinIntent)
                finish()
                return true
            }
            // Logging out first empties the cart on the server; didReceivedDeleteCartItemP then
            // continues to logout.
            R.id.log_out -> {
                deleteCartItems()
                return true
            }
            R.id.privacy_policy -> {
                val policyIntent = Intent(this, PolicyActivity::class.java)
                policyIntent.putExtra(
                    applicationContext.getResources().getString(R.string.str_type),
                    applicationContext.getResources().getString(R.string.str_privacypolicy)
                )
                startActivity(policyIntent)
                return true
            }

            R.id.sip -> {
                val sipIntent = Intent(this, SIPActivity::class.java)
                startActivity(sipIntent)
                finish()
                return true
            }
            R.id.sip_benefit -> {
                val policyIntent = Intent(this, PolicyActivity::class.java)
                policyIntent.putExtra(
                    applicationContext.getResources().getString(R.string.str_type),
                    applicationContext.getResources().getString(R.string.str_sip_benefits)
                )
                startActivity(policyIntent)
                return true
            }
            R.id.terms_condition -> {
                val policyIntent = Intent(this, PolicyActivity::class.java)
                policyIntent.putExtra(
                    applicationContext.getResources().getString(R.string.str_type),
                    applicationContext.getResources()
                        .getString(R.string.str_terms_conditions)
                )
                startActivity(policyIntent)
                return true
            }
            else -> {
                return false
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        activityState = false
        // The timer field is lateinit, so it is checked before cancelling in case destruction
        // happens before updateTimer ran.
        if (::countDownTimer.isInitialized) countDownTimer.cancel()
    }

    override fun onPause() {
        super.onPause()
        activityState = false
    }

    override fun onResume() {
        super.onResume()
        activityState = true
    }

    /**
     * After the default back handling it also opens AfterLoginActivity and finishes, so back,
     * cancel and timer expiry all end on the home screen.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        val intent = Intent(this, AfterLoginActivity::class.java)
        startActivity(intent)
        finish()
    }

    /**
     * Verifies the completed payment with the server using the purchase id and the three values
     * stored by onPaymentSuccess; each is dereferenced with !!, so a null from Checkout throws
     * into onPaymentSuccess's catch.
     */
    private fun callTransactionParser() {
        if (transactionDetailsParser == null) {
            NimapUIUtlis.loadNimapProgressDialog(this, TAG)
            NimapUtils.show(TAG, iserror.toString())
            transactionDetailsParser = TransactionDetailsParser(this)
            transactionDetailsParser!!.setListener(this)
            transactionDetailsParser!!.transactiondetails(
                purchaseGoldModel!!.id!!,
                paymentid!!,
                signature!!,
                orderid!!
            )
        }
    }

    /**
     * On 200 with a model, opens TransactionActivity carrying the model under intent_send and
     * finishes; 401 clears stored preferences and goes to the pre-login screen; other codes show
     * the localized msgkey or the raw message, and nothing is shown when the model is null.
     */
    override fun didReceivedTransactionDetails(
        responseCode: Int,
        responseMessage: String,
        transactionDetailModel: TransactionDetailModel?
    ) {
        transactionDetailsParser = null
        NimapUIUtlis.unloadProgressDialog()
        when (responseCode) {
            200 -> {
                if (transactionDetailModel != null) {
                    var intent: Intent? = null
                    if (iserror) {
                        intent = Intent(this, TransactionActivity::class.java)
                        this.transactionDetailModel = transactionDetailModel
                        intent.putExtra(
                            applicationContext.resources.getString(R.string.intent_send),
                            this.transactionDetailModel
                        )
                    }
                    startActivity(intent)
                    finish()
                }
            }
            401 -> {
                PreferenceManager.clearsharedpreference(applicationContext)
                val intent = Intent(this@PaymentBuyGold, BeforeLoginActivity::class.java)
                startActivity(intent)
                finish()
            }
            else -> {
                NimapUtils.show("Resultcode", responseCode.toString())
                if (transactionDetailModel != null) {
                    if (transactionDetailModel.msgkey != null) {
                        NimapUtils.showToast(
                            LanguageUtils.getLanguageString(transactionDetailModel.msgkey.toString()),
                            this@PaymentBuyGold
                        )
                    } else {
                        NimapUtils.showToast(responseMessage, this@PaymentBuyGold)
                    }
                }
            }
        }

    }

    /**
     * Any payment failure reported by Checkout leaves for the error screen; the code and message
     * are only logged if starting that screen throws.
     */
    override fun onPaymentError(i: Int, response: String?, paymentData: PaymentData?) {
        try {
            startActivity(Intent(this, ErrrorBuyActivity::class.java))
            finish()
        } catch (e: Exception) {
            NimapUtils.show(TAG, "Error " + i + " : " + response)
        }
    }

    /**
     * Stores paymentId, signature and orderId from PaymentData rather than the separate id
     * parameter, then starts verification; exceptions are only logged, leaving the user on this
     * screen.
     */
    override fun onPaymentSuccess(razorpayPaymentId: String?, paymentData: PaymentData?) {
        try {
            paymentid = paymentData?.paymentId
            signature = paymentData?.signature
            orderid = paymentData?.orderId
            callTransactionParser()
        } catch (e: Exception) {
            NimapUtils.show(
                TAG,
                "Success " + razorpayPaymentId + " : " + paymentData
            )
            NimapUtils.show(
                TAG,
                "Success: $razorpayPaymentId : $paymentData : ${paymentData?.data}"
            )
        }
    }

    /**
     * The progress dialog loaded here stays up across the follow-on logout request and is
     * dismissed in didReceivedLogout, or in the error branch below.
     */
    private fun deleteCartItems() {
        if (deleteCartItemParser == null) {
            NimapUIUtlis.loadNimapProgressDialog(this, TAG)
            deleteCartItemParser = DeleteCartItemParser(this)
            deleteCartItemParser!!.setListener(this)
            deleteCartItemParser!!.DeleteCartItem()
        }
    }

    override fun didReceivedDeleteCartItemP(
        responseCode: Int,
        responseMessage: String,
        updatedMess: String
    ) {
        // Clearing the field first allows another attempt after this response.
        deleteCartItemParser = null
        when (responseCode) {
            200 -> {
                logout()
            }
            401 -> {
                PreferenceManager.clearsharedpreference(applicationContext)
                val intent = Intent(this, BeforeLoginActivity::class.java)
                startActivity(intent)
                finish()
            }
            else -> {
                NimapUIUtlis.unloadProgressDialog()
                NimapUtils.showToast(responseMessage, this@PaymentBuyGold)
            }
        }
    }

    /**
     * No progress dialog is loaded here because the one from deleteCartItems is still showing.
     */
    private fun logout() {
        if (logoutParser == null) {
            logoutParser = LogoutParser(this)
            logoutParser!!.setListener(this)
            logoutParser!!.logoutMethod()
        }
    }

    /**
     * On 200 shows the localized msgkey when present, else updatedMess, then clears stored
     * preferences and opens SignInActivity; 401 goes to the pre-login screen instead.
     */
    override fun didReceivedLogout(
        responseCode: Int,
        messagein: String,
        updatedMess: String,
        logOutModel: LogOutModel?
    ) {
        logoutParser = null
        NimapUIUtlis.unloadProgressDialog()
        when (responseCode) {
            200 -> {
                if (logOutModel != null) {
                    if (logOutModel.msgkey != null) {
                        NimapUtils.showToast(
                            LanguageUtils.getLanguageString(logOutModel.msgkey.toString()),
                            applicationContext
                        )
                    } else {
                        NimapUtils.showToast(updatedMess, this@PaymentBuyGold)
                    }
                } else {
                    NimapUtils.showToast(updatedMess, this@PaymentBuyGold)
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
                NimapUtils.showToast(messagein, this@PaymentBuyGold)
            }
        }
    }

    /**
     * Shows the PDF in a full dialog with no title, tagged with TAG in the fragment manager.
     */
    private fun loadPDFFragment(fileURL: String, fileName: String) {
        val pdfViewerFragment = PDFViewerFragment.newInstance(fileURL, fileName)
        pdfViewerFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ImageDialog)
        pdfViewerFragment.show(supportFragmentManager, TAG)
    }

    private fun calltrusteecertificate() {
        if (trusteeCertificateParser == null) {
            NimapUIUtlis.loadNimapProgressDialog(this, "TAG")
            trusteeCertificateParser = TrusteeCertificateParser(this)
            trusteeCertificateParser!!.setListner(this)
            trusteeCertificateParser!!.gettrusteeurl()
        }
    }

    /**
     * On 200 the viewer URL is built by prefixing a fixed base address to the path in the model's
     * data field; a null model shows nothing.
     */
    override fun didRecievetrusteecertificatelistener(
        responseCode: Int,
        messsage: String,
        trusteeCertificateModel: TrusteeCertificateModel?
    ) {
        NimapUIUtlis.unloadProgressDialog()
        trusteeCertificateParser = null
        when (responseCode) {
            200 -> {
                if (trusteeCertificateModel != null) {
                    val fileUrl = "https://gold-portal.example" + trusteeCertificateModel.data
                    loadPDFFragment(fileUrl, "certificate")
                }
            }
            401 -> {
                PreferenceManager.clearsharedpreference(applicationContext)
                val intent =
                    Intent(this@PaymentBuyGold, BeforeLoginActivity::class.java)
                startActivity(intent)
                finish()
            }
            else -> {
                NimapUtils.showToast(messsage, applicationContext)
            }
        }
    }

    /**
     * On 200 the localized msgkey is toasted and the screen is updated from the model through
     * setvalues; other codes follow the same 401 and toast handling as the other callbacks.
     */
    override fun didReceivePromoCode(
        responseCode: Int,
        responseMessage: String,
        promoCodeModel: PromoCodeModel?
    ) {
        NimapUIUtlis.unloadProgressDialog()
        promoCodeParser = null
        NimapUtils.show(TAG, responseCode.toString())
        when (responseCode) {
            200 -> {
                if (promoCodeModel != null) {
                    NimapUtils.showToast(
                        LanguageUtils.getLanguageString(promoCodeModel.msgkey.toString())
                        , this@PaymentBuyGold
                    )
                    setvalues(promoCodeModel)
                }
            }
            401 -> {
                PreferenceManager.clearsharedpreference(applicationContext)
                val intent = Intent(this@PaymentBuyGold, BeforeLoginActivity::class.java)
                startActivity(intent)
                finish()
            }
            else -> {
                NimapUtils.showToast(responseMessage, this@PaymentBuyGold)
            }
        }
    }

    /**
     * The server's promocodeapplied flag, not the request sent, decides the branch, so an apply
     * that the server rejects with 200 still restores the unapplied view.
     */
    private fun setvalues(promoCodeModel: PromoCodeModel) {
        if (promoCodeModel.promocodeapplied) {
            findViewById<TextView>(R.id.cancel_promocode).setVisibility(View.VISIBLE)
            findViewById<TextView>(R.id.cancel_promocode).setOnClickListener(this)
            // Locks the code field and detaches the submit listener so an applied code cannot be
            // submitted again until removed.
            findViewById<EditText>(R.id.edt_promocode).setEnabled(false)
            findViewById<TextView>(R.id.btn_submitpromocode).setOnClickListener(null)
            findViewById<TextView>(R.id.btn_submitpromocode).setBackground(resources.getDrawable(R.drawable.promocode_validgreen))
            findViewById<TextView>(R.id.label51).setVisibility(View.VISIBLE)
            findViewById<TextView>(R.id.valuelabel51).setVisibility(View.VISIBLE)
            findViewById<LinearLayout>(R.id.ll_labeldiscount).setVisibility(View.VISIBLE)
            findViewById<LinearLayout>(R.id.ll_labeldiscountvalue).setVisibility(View.VISIBLE)
            // The button then reads the "applied" string followed by the rupee sign and
            // promocodeAmt, for example "Applied ₹50" for an amount of 50.
            findViewById<TextView>(R.id.btn_submitpromocode).setText(
                LanguageUtils.getLanguageString("applied") +
                        " ₹" + promoCodeModel.promocodeAmt
            )
            findViewById<TextView>(R.id.valuelabel51)
                .setText(LanguageUtils.getLanguageString("re") + promoCodeModel.totoalAmt)
            // Round-off and payable amount now come from the promo response rather than from
            // purchaseGoldModel.
            findViewById<TextView>(R.id.valuelabel31)
                .setText(promoCodeModel.roundoffAmt.toString())
            findViewById<TextView>(R.id.valuelabel32).setText(
                LanguageUtils.getLanguageString("re") + promoCodeModel.payableAmt
            )
            ispromocodeapplied = true
        } else {
            findViewById<TextView>(R.id.cancel_promocode).setVisibility(View.GONE)
            // The field is cleared and re-enabled, and the submit listener restored, so a new code
            // can be typed.
            findViewById<EditText>(R.id.edt_promocode).getText().clear()

            findViewById<EditText>(R.id.edt_promocode).setEnabled(true)
            findViewById<TextView>(R.id.btn_submitpromocode).setOnClickListener(this)
            findViewById<TextView>(R.id.btn_submitpromocode).setText(
                LanguageUtils.getLanguageString("apply")
            )
            findViewById<TextView>(R.id.btn_submitpromocode).setBackground(
                resources.getDrawable(
                    R.drawable.promocodebtn_background
                )
            )
            findViewById<LinearLayout>(R.id.ll_labeldiscount).setVisibility(View.VISIBLE)
            findViewById<LinearLayout>(R.id.ll_labeldiscountvalue).setVisibility(View.VISIBLE)
            findViewById<TextView>(R.id.label51).setVisibility(View.GONE)
            findViewById<TextView>(R.id.valuelabel51).setVisibility(View.GONE)
            // Restores round-off and payable amount from the original purchase model, undoing the
            // promo values.
            findViewById<TextView>(R.id.valuelabel31)
                .setText(purchaseGoldModel!!.roundoffAmt.toString())
            findViewById<TextView>(R.id.valuelabel32).setText(
                LanguageUtils.getLanguageString("re") + " " + NimapUtils.currencyFormatter(
                    purchaseGoldModel!!.payableamt.toString()
                )
            )
            ispromocodeapplied = false
        }
    }

    override fun didCreatePaymentDetails(
        responseCode: Int,
        responseMessage: String,
        createPaymentModel: CreatePaymentModel?
    ) {
        NimapUIUtlis.unloadProgressDialog()
        createPaymentParser = null
        when (responseCode) {
            200 -> {
                if (createPaymentModel != null) {
                    // When razorpayskip is true the Checkout sheet opens; when false the order
                    // model goes directly to TransactionActivity.
                    if (createPaymentModel.razorpayskip) {
                        startPayment(createPaymentModel)
                    } else {
                        sendingIntenttonextscreen(createPaymentModel)

                    }
                }

            }
            401 -> {
                NimapUtils.showToast(responseMessage, applicationContext)
                PreferenceManager.clearsharedpreference(applicationContext)
                val intent = Intent(this@PaymentBuyGold, BeforeLoginActivity::class.java)
                startActivity(intent)
                finish()
            }
            else -> {
                NimapUtils.showToast(responseMessage, applicationContext)
            }
        }
    }

    /**
     * The order model travels under the intent_data key, unlike the intent_send key used after
     * verification, and this activity is not finished, so back returns here.
     */
    private fun sendingIntenttonextscreen(createPaymentModel: CreatePaymentModel) {
        val intent = Intent(this, TransactionActivity::class.java)
        intent.putExtra(
            applicationContext.getResources().getString(R.string.intent_data),
            createPaymentModel
        )
        startActivity(intent)
    }

    /**
     * Adapter callback for a voucher row's remove control; it marks the next voucher response as a
     * removal before sending it.
     */
    override fun OnClickonremovekey(position: Int) {
        removeposition = position
        removeVoucher = true
        callremovevoucher()
    }

    /**
     * Removal reuses the add voucher API with false as its last argument, sending the code stored
     * at removeposition.
     */
    private fun callremovevoucher() {
        addVoucherModelParser = AddVoucherModelParser(this@PaymentBuyGold)
        addVoucherModelParser!!.setListener(this)
        val jsonArray = JSONArray()
        jsonArray.put(purchaseGoldModel?.id?.toInt())
        addVoucherModelParser?.addvoucher(
            promocodearraylist[removeposition].promocode.toString(),
            1,
            jsonArray,
            purchaseGoldModel!!.customerID!!.toInt(),
            false
        )
    }

    /**
     * Both add and remove results arrive here; removeVoucher picks the branch and is reset in
     * every path after a response arrives.
     */
    override fun didReceiveVoucher(
        responseCode: Int,
        responseMessage: String,
        addVoucherModel: AddVoucherModel?
    ) {
        addVoucherModelParser = null
        NimapUIUtlis.unloadProgressDialog()
        when (responseCode) {
            200 -> {
                if (addVoucherModel != null) {
                    NimapUtils.showToast(
                        LanguageUtils.getLanguageString(addVoucherModel.msgkey.toString())
                        , this@PaymentBuyGold
                    )
                    if (!removeVoucher) {
                        // The next three lines write raw values, but the list branches below then
                        // rewrite the final amount and voucher total with the "re" prefix, so only
                        // the round-off keeps its raw form.
                        findViewById<TextView>(R.id.valuelabel31)
                            .setText(addVoucherModel.roundOffAmount.toString())
                        findViewById<TextView>(R.id.valuelabelfinal_Amt).setText(addVoucherModel.totalAmount.toString())
                        findViewById<TextView>(R.id.valuelabel_voucheramt).setText(addVoucherModel.voucherAmountTotal.toString())
                        // For the first voucher the adapter and a LinearLayoutManager are created
                        // and attached; later vouchers reuse the adapter and only notify it.
                        if (promocodearraylist.size == 0) {
                            val promoCodeDetails = PromoCodeDetails()
                            promoCodeDetails.money = addVoucherModel.voucherAmount.toString()
                            // The stored code is read from the field before it is cleared a few
                            // lines down, so the clear must stay after this read.
                            promoCodeDetails.promocode =
                                findViewById<EditText>(R.id.edt_promocode).text.toString()
                                    .trim()
                            promocodearraylist.add(promoCodeDetails)
                            promocodeAdapter = PromoCodeAdapter(
                                this@PaymentBuyGold,
                                promocodearraylist,
                                this
                            )
                            findViewById<RecyclerView>(R.id.rv_promocode).adapter =
                                promocodeAdapter
                            val layoutManager =
                                LinearLayoutManager(applicationContext)
                            findViewById<RecyclerView>(R.id.rv_promocode).layoutManager =
                                layoutManager
                            NimapUtils.show(TAG,"Added list 1")
                            findViewById<EditText>(R.id.edt_promocode).getText().clear()
                            findViewById<LinearLayout>(R.id.ll_totalpayment).setVisibility(View.VISIBLE)
                            findViewById<TextView>(R.id.valuelabelfinal_Amt).setText(
                                LanguageUtils.getLanguageString(
                                    "re"
                                ) + " " + addVoucherModel.totalAmount
                            )
                            findViewById<TextView>(R.id.valuelabel_voucheramt).setText(
                                LanguageUtils.getLanguageString(
                                    "re"
                                ) + " " + addVoucherModel.voucherAmountTotal
                            )
                            findViewById<TextView>(R.id.labelvaluetotalpayable).setText(
                                LanguageUtils.getLanguageString("re") + " " + addVoucherModel.payableAmount
                            )
                        } else {
                            val promoCodeDetails = PromoCodeDetails()
                            promoCodeDetails.money = addVoucherModel.voucherAmount.toString()
                            promoCodeDetails.promocode =
                                findViewById<EditText>(R.id.edt_promocode).text.toString()
                                    .trim()
                            promocodearraylist.add(promoCodeDetails)
                            promocodeAdapter?.notifyDataSetChanged()
                            findViewById<EditText>(R.id.edt_promocode).getText().clear()
                            NimapUtils.show(TAG,"Added list more than 1")
                            findViewById<LinearLayout>(R.id.ll_totalpayment).setVisibility(View.VISIBLE)
                            findViewById<TextView>(R.id.valuelabelfinal_Amt).setText(
                                LanguageUtils.getLanguageString(
                                    "re"
                                ) + " " + addVoucherModel.totalAmount
                            )
                            findViewById<TextView>(R.id.valuelabel_voucheramt).setText(
                                LanguageUtils.getLanguageString(
                                    "re"
                                ) + " " + addVoucherModel.voucherAmountTotal
                            )
                            findViewById<TextView>(R.id.labelvaluetotalpayable).setText(
                                LanguageUtils.getLanguageString("re") + " " + addVoucherModel.payableAmount
                            )
                        }
                    } else {
                        // Removes the row at the stored position and, when the list becomes empty,
                        // hides the totals panel; otherwise the panel shows the server's new
                        // totals.
                        promocodearraylist.removeAt(removeposition)
                        promocodeAdapter?.notifyDataSetChanged()
                        removeVoucher = false
                        if (promocodearraylist.size != 0) {
                            findViewById<LinearLayout>(R.id.ll_totalpayment).setVisibility(View.VISIBLE)
                            findViewById<TextView>(R.id.valuelabelfinal_Amt).setText(
                                LanguageUtils.getLanguageString(
                                    "re"
                                ) + " " + addVoucherModel.totalAmount
                            )
                            findViewById<TextView>(R.id.valuelabel_voucheramt).setText(
                                LanguageUtils.getLanguageString(
                                    "re"
                                ) + " " + addVoucherModel.voucherAmountTotal
                            )
                            findViewById<TextView>(R.id.labelvaluetotalpayable).setText(
                                LanguageUtils.getLanguageString("re") + " " + addVoucherModel.payableAmount
                            )
                        } else {
                            findViewById<LinearLayout>(R.id.ll_totalpayment).setVisibility(View.GONE)
                        }
                    }
                }
            }
            401 -> {
                removeVoucher=false
                PreferenceManager.clearsharedpreference(applicationContext)
                val intent = Intent(this@PaymentBuyGold, BeforeLoginActivity::class.java)
                startActivity(intent)
                finish()
            }
            else -> {
                // Failed adds and removals reset the flag so the next response is treated as an
                // addition again.
                removeVoucher=false
                if (addVoucherModel != null) {
                    // The message's "{{0}}" placeholder is replaced with the model's value field,
                    // for example a limit of 5000 would read in its place.
                    NimapUtils.showToast(
                        responseMessage.replace(
                            "{{0}}",
                            addVoucherModel.value.toString()
                        ), applicationContext
                    )
                } else {
                    NimapUtils.showToast(responseMessage, applicationContext)

                }
            }
        }
    }

    /**
     * Finishes the tab switch started by calltabchange: if a promo was applied it clears that flag
     * and opens the voucher tab; otherwise it empties the voucher list, hides the list and totals,
     * and opens the promo tab.
     */
    override fun didReceivedRemoveVoucher(
        responseCode: Int,
        responseMessage: String,
        addVoucherModel: AddVoucherModel?
    ) {
        NimapUIUtlis.unloadProgressDialog()
        removeVoucherModelParser = null
        NimapUtils.show(TAG, responseCode.toString())
        when (responseCode) {
            200 -> {
                if (ispromocodeapplied) {
                    ispromocodeapplied=false
                    findViewById<TextView>(R.id.txt_redemptioncode).setTextColor(Color.parseColor("#0194d9"))
                    findViewById<TextView>(R.id.txt_discountpromocode).setTextColor(Color.parseColor("#4e4e4e"))
                    isvaluegiftvoucher = true
                    findViewById<LinearLayout>(R.id.ll_promocode).setVisibility(View.VISIBLE)
                    findViewById<EditText>(R.id.edt_promocode).getText().clear()
                    findViewById<EditText>(R.id.edt_promocode).setHint("Enter Voucher Code")
                    findViewById<RecyclerView>(R.id.rv_promocode).setVisibility(View.VISIBLE)
                } else {
                    promocodearraylist.clear()
                    promocodeAdapter?.notifyDataSetChanged()
                    findViewById<RecyclerView>(R.id.rv_promocode).setVisibility(View.GONE)
                    findViewById<LinearLayout>(R.id.ll_totalpayment).setVisibility(View.GONE)
                    findViewById<TextView>(R.id.txt_discountpromocode).setTextColor(Color.parseColor("#0194d9"))
                    findViewById<TextView>(R.id.txt_redemptioncode).setTextColor(Color.parseColor("#4e4e4e"))
                    isvaluegiftvoucher = false
                    findViewById<LinearLayout>(R.id.ll_promocode).setVisibility(View.VISIBLE)
                    findViewById<EditText>(R.id.edt_promocode).getText().clear()
                    findViewById<EditText>(R.id.edt_promocode).setHint(
                        LanguageUtils.getLanguageString(
                            "enterPromoCode"
                        )
                    )
                    findViewById<RecyclerView>(R.id.rv_promocode).setVisibility(View.GONE)
                }
            }
            401 -> {
                PreferenceManager.clearsharedpreference(applicationContext)
                val intent = Intent(this@PaymentBuyGold, BeforeLoginActivity::class.java)
                startActivity(intent)
                finish()
            }
            else -> {
                NimapUtils.showToast(responseMessage, applicationContext)
            }
        }
    }

    /**
     * TAG is the class name, used as the log tag, the progress dialog tag and the PDF fragment
     * tag.
     */
    companion object {
        private val TAG: String = PaymentBuyGold::class.java.name
    }

}
