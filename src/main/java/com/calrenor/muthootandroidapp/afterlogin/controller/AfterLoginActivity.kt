/*
 * Runs the signed-in home screen: a gold buy rate that refreshes itself, a two-way grams/amount
 * calculator that gates the Buy button, the user's last transaction and balances, a banner
 * carousel, and a menu for policies, the trustee certificate and logout. Startup is a chain of
 * network calls, each made through a parser whose field doubles as an in-flight guard: the version
 * reply starts the repeat-transaction and buy-rate requests, the repeat-transaction reply starts
 * the banner request, and the banner reply starts the promotion request. The buy-rate reply stores
 * the rate model that both calculators read, then starts a 15-second countdown that fetches the
 * rate again while the activity is in the foreground. Pressing Buy chooses between a purchase
 * request and the re-KYC screen from the id-proof field and the cumulative purchase totals, and
 * the purchase reply opens payment or PAN verification. Every 401 reply clears stored preferences
 * and returns to BeforeLoginActivity.
 */
package com.calrenor.muthootandroidapp.afterlogin.controller

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Parcelable
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.accountscreen.controller.MyAccountActivity
import com.calrenor.muthootandroidapp.accountscreen.controller.OrderDetailsActivity
import com.calrenor.muthootandroidapp.afterlogin.model.DeleteCartItemParser
import com.calrenor.muthootandroidapp.afterlogin.model.LogOutModel
import com.calrenor.muthootandroidapp.afterlogin.model.LogoutParser
import com.calrenor.muthootandroidapp.afterlogin.model.PromotionModel
import com.calrenor.muthootandroidapp.afterlogin.model.PromotionParser
import com.calrenor.muthootandroidapp.afterlogin.model.RepeatTransactionModel
import com.calrenor.muthootandroidapp.afterlogin.model.RepeatTransactionParser
import com.calrenor.muthootandroidapp.afterlogin.model.TrusteeCertificateModel
import com.calrenor.muthootandroidapp.afterlogin.model.TrusteeCertificateParser
import com.calrenor.muthootandroidapp.afterlogin.model.VersionModel
import com.calrenor.muthootandroidapp.afterlogin.model.VersionParser
import com.calrenor.muthootandroidapp.api.controller.NavigationBarFragment
import com.calrenor.muthootandroidapp.api.controller.PDFViewerFragment
import com.calrenor.muthootandroidapp.api.model.LanguageUtils
import com.calrenor.muthootandroidapp.api.model.NimapUIUtlis
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.api.model.PreferenceManager
import com.calrenor.muthootandroidapp.api.view.MoneyValueFilter
import com.calrenor.muthootandroidapp.api.view.config
import com.calrenor.muthootandroidapp.api.view.configAugmontFontIcon
import com.calrenor.muthootandroidapp.api.view.configBold
import com.calrenor.muthootandroidapp.api.view.configMedium
import com.calrenor.muthootandroidapp.beforelogin.adapter.BannerAdapter
import com.calrenor.muthootandroidapp.beforelogin.controller.BeforeLoginActivity
import com.calrenor.muthootandroidapp.beforelogin.controller.FooterFragment
import com.calrenor.muthootandroidapp.beforelogin.model.BannerParser
import com.calrenor.muthootandroidapp.buygold.controller.BuyGoldActivity
import com.calrenor.muthootandroidapp.buygold.model.BuyGoldModel
import com.calrenor.muthootandroidapp.buygold.model.BuyGoldParser
import com.calrenor.muthootandroidapp.buygold.model.PurchaseGoldModel
import com.calrenor.muthootandroidapp.buygold.model.PurchaseGoldParser
import com.calrenor.muthootandroidapp.coins_jwellery.controller.CoinJwelleryActivity
import com.calrenor.muthootandroidapp.coins_jwellery.controller.ViewCartActivity
import com.calrenor.muthootandroidapp.helpsection.controller.ContactActivity
import com.calrenor.muthootandroidapp.helpsection.controller.PolicyActivity
import com.calrenor.muthootandroidapp.newcustomer.controller.ReKYCActivity
import com.calrenor.muthootandroidapp.pancardverification.controller.PanCardVerification
import com.calrenor.muthootandroidapp.sellgold.controller.SellGoldActivity
import com.calrenor.muthootandroidapp.signInScreen.view.SignInActivity
import com.calrenor.muthootandroidapp.sip.controller.SIPActivity
import kotlinx.android.synthetic.main.activity_after_login.*
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.TimeZone

/**
 * Implements the listener interfaces of each parser, dialog, navigation bar and popup menu it
 * uses, so every network reply and UI callback lands in one of the override methods below on this
 * instance.
 */
class AfterLoginActivity : MyBaseActivity(), NavigationBarFragment.NavigationButtonListener,
    NavigationBarFragment.ButtonImageChangeListener,
    View.OnClickListener,
    PromotionParser.PromotionListener,
    BuyGoldParser.BuyGoldListener,
    PurchaseGoldParser.PurchaseGoldListener,
    ForceUpdateDialog.ForceUpdateListener,
    SoftUpdate.SoftUpdateListener,
    TrusteeCertificateParser.TrusteeCertificateListner,
    PopupMenu.OnMenuItemClickListener,
    VersionParser.VersionParserListener,
    LogoutParser.LogoutListener,
    BannerParser.BannerListener,
    RepeatTransactionParser.RepeatTransactionListener,
    DeleteCartItemParser.DeleteCartItemPListener {



    /**
     * Created and committed in loadNavigationBar_; its views are adjusted in changeMenuButtonImage
     * and its buttons call back into the ...ButtonPressed methods.
     */
    private lateinit var navigationBarFragment: NavigationBarFragment
    private lateinit var bottomfooter: FooterFragment
    /**
     * Each parser field below is non-null only while its request is outstanding: the matching
     * call... method creates it only when the field is null, and the matching did... callback sets
     * it back to null first. Repeated taps or calls during a pending request are therefore dropped
     * rather than queued.
     */
    private var buyGoldParser: BuyGoldParser? = null
    private var bannerParser: BannerParser? = null
    /**
     * Latest successful buy-rate reply, null until the first 200 arrives. While null, both text
     * watchers wipe the inputs instead of calculating. The calculators and callPurchaseParser
     * dereference it with !!, and enablebutton is only reached from inside those calculators, so
     * Buy cannot be enabled before a rate exists.
     */
    private var buyGoldModel: BuyGoldModel? = null
    /**
     * Replaced by a new countdown on every successful buy-rate reply.
     */
    private var countDownTimer: CountDownTimer? = null
    private var promotionParser: PromotionParser? = null
    private var purchaseGoldParser: PurchaseGoldParser? = null
    /**
     * Set from a successful purchase response, which passes it on to payment or PAN verification.
     */
    private var purchaseGoldModel: PurchaseGoldModel?=null
    private var forceUpdateDialog: ForceUpdateDialog? = null
    private var softUpdateDialog: SoftUpdate? = null
    /**
     * Installed version code as a decimal string, compared as a Float with the server's current
     * version in didRecieveVersionListener.
     */
    private var versionnumber: String? = null
    private var versionParser: VersionParser? = null
    private var deleteCartItemParser: DeleteCartItemParser? = null
    /**
     * True only after the user taps Yes on the repeat prompt. The repeat-transaction reply then
     * copies the last amount into the input and may show the data-not-found toast; onResume sets
     * it back to false so its background refresh stays silent.
     */
    private var isnewloading:Boolean=false
    private var bannerAdapter: BannerAdapter? = null
    private var repeatTransactionParser: RepeatTransactionParser? = null
    private var trusteeCertificateParser: TrusteeCertificateParser? = null
    /**
     * Cumulative purchase totals from the repeat-transaction reply. onClick checks
     * allPurchaseDataFromEnrol when no id proof is on file and allPurchaseData when one is, each
     * summed with the typed amount against 200000.
     */
    private var allPurchaseDataFromEnrol:Double= 0.0
    private var allPurchaseData:Double=0.0
    /**
     * When false, a purchase that brings allPurchaseData plus the typed amount to 200000 or more
     * is routed to PAN verification after the order is created.
     */
    private var isPanVerified:Boolean=false
    /**
     * Treated as missing when it holds the text "null" or is empty; that choice decides which
     * total and which screen apply in onClick.
     */
    private var idProofImgUrl: String?=null
    /**
     * identityTypeInt and idnumber are only forwarded as extras to ReKYCActivity.
     */
    private var identityTypeInt=0
    private var idnumber:String?=null
    /**
     * Set by updateTimer and cleared when the timer finishes while the activity is inactive.
     */
    private var isRunning = false
    /**
     * True when the user last typed grams, false when they typed an amount; passed to purchasegold
     * together with both field values.
     */
    private var isWeight: Boolean = true
    private var versionList: ArrayList<VersionModel>? = null
    /**
     * Buy-rate refresh interval in milliseconds, so 15 seconds between the end of one fetch cycle
     * and the next.
     */
    private var timeInMilliSeconds: Long = 15000
    /**
     * Becomes true with the first successful buy-rate reply and stays true; the Yes tap and the
     * resume-time rate refresh both wait on it.
     */
    private var isdone=false
    /**
     * False after onPause or onDestroy and true again in onResume; the countdown reads it so no
     * rate request is started while the screen is hidden.
     */
    private var activityState: Boolean = true
    private var logoutParser: LogoutParser? = null
    /**
     * Sent as the order type with every purchase; nothing here changes it from 1.
     */
    private var ordertypeID: Int = 1
    /**
     * Image paths shown by the carousel; replaced by a non-empty banner reply and then extended by
     * the promotion reply.
     */
    private var bannerlist: ArrayList<String> = arrayListOf()

    companion object {
        // Used both as the log tag and as the tag for the progress dialogs opened here.
        private val TAG: String = AfterLoginActivity::class.java.name
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_after_login)
        loadView_()
    }

    /**
     * Views are styled and listeners attached before any request starts, because replies write
     * into those views; callversionnumber runs last and starts the chain of network calls.
     */
    private fun loadView_() {
        loadNavigationBar_()
        loadVariable()
        loadclicklistener()
        loadBottomfotter()
        loadtextchangelistener()

        // longVersionCode only exists from API 28, so older releases read the int versionCode;
        // either way the result is a plain number such as "41".
        versionnumber =
            if (Build.VERSION.SDK_INT >= 28)
                applicationContext.packageManager.getPackageInfo(
                    applicationContext.packageName,
                    0
                ).longVersionCode.toString()
            else
                applicationContext.packageManager.getPackageInfo(
                    applicationContext.packageName,
                    0
                ).versionCode.toString()

        initialize_lang()
        callversionnumber()
    }
    /**
     * Fills every visible label from LanguageUtils; line1 ends with the "rs" string and a dash so
     * the rate written later into txtlabel_line12 reads after it.
     */
    private fun initialize_lang() {
        txtlabel_line1.text = LanguageUtils.getLanguageString("buyRate") + LanguageUtils.getLanguageString("rs")+"-"
        txtlabel_line2.text = "(24k 99.9% "+LanguageUtils.getLanguageString("purity")+")"
        txtlabel_line3.text = LanguageUtils.getLanguageString("gstNotIncluded")
        txtlabelgold.text=LanguageUtils.getLanguageString("gold")
        txtlabelpurity.text = "("+LanguageUtils.getLanguageString("purity")+": 99.9%)"
        txtlabelgoldlabel.text=LanguageUtils.getLanguageString("goldBalance")
        btnBuy.text=LanguageUtils.getLanguageString("buy")
        txtlabelbuy.text=LanguageUtils.getLanguageString("buy")
        txtlabelsell.text=LanguageUtils.getLanguageString("sell")
        txtlabelcoinjwellery.text=LanguageUtils.getLanguageString("coinsJewelleryC")
        txtlabelmyorder.text=LanguageUtils.getLanguageString("myOrdersC")
        txtlabelmyaccounts.text=LanguageUtils.getLanguageString("myACCOUNT")
        txt_inputgold.hint=LanguageUtils.getLanguageString("enterGoldInFourDecimals")
        txt_inputamt.hint=LanguageUtils.getLanguageString("enterValueInRoundFigureGstIncluded")
        labelinvoicebalance.text=LanguageUtils.getLanguageString("nonInvoiceBalance")
        txtlabelyes.text=LanguageUtils.getLanguageString("yes")
        txtlabelno.text=LanguageUtils.getLanguageString("no")
        labellasttransaction.text=LanguageUtils.getLanguageString("lastTransaction")
        labelRepeattransaction.text=LanguageUtils.getLanguageString("repeatLastTransaction")+"?"
        txtlabelor.text=LanguageUtils.getLanguageString("or")
        txtlabelsip.text=LanguageUtils.getLanguageString("monthlyPlan")
    }

    /**
     * First request of the startup chain; its reply starts the repeat-transaction and buy-rate
     * requests whatever its result code.
     */
    private fun callversionnumber() {
        if (versionParser == null) {
            versionParser = VersionParser(this)
            versionParser!!.setListener(this)
            versionParser!!.versionnumber()
        }
    }

    /**
     * forceUpdateDialog stays set while the dialog is up, so a second outdated-version reply
     * cannot stack another copy; didForceUpdate clears it again.
     */
    private fun callforcedialog() {
        if (forceUpdateDialog == null) {
            forceUpdateDialog = ForceUpdateDialog()
            forceUpdateDialog!!.setListener(this)
            forceUpdateDialog!!.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ImageDialog)
            // Skips show when the activity is finishing or destroyed, so no dialog fragment is
            // added to an activity that is being torn down.
            if (!isFinishing && !isDestroyed) {
               forceUpdateDialog!!.show(
                    supportFragmentManager, "tag"
                )
            }
        }
    }
    /**
     * Nothing in this class sets softUpdateDialog back to null, so the soft prompt can appear at
     * most once per activity instance.
     */
    private fun callforsoftupdate() {
        if (softUpdateDialog == null) {
            softUpdateDialog = SoftUpdate()
            softUpdateDialog!!.setListener(this)
            softUpdateDialog?.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ImageDialog)
            if (!isFinishing && !isDestroyed) {
                softUpdateDialog?.show(
                    supportFragmentManager, "tag"
                )
            }
        }
    }

    /**
     * Requested from the repeat-transaction reply with argument 1; its reply in turn requests the
     * promotions.
     */
    private fun callbannerpath() {
        if (bannerParser == null) {
            bannerParser = BannerParser(this)
            bannerParser!!.setListener(this)
            bannerParser!!.getBannerImagePath(1)
        }
    }

    /**
     * Footer fragment is added into R.id.BottomnavigationBar once per onCreate.
     */
    private fun loadBottomfotter() {
        bottomfooter = FooterFragment()
        supportFragmentManager.beginTransaction()
            .add(R.id.BottomnavigationBar, bottomfooter).commit()
    }

    /**
     * Applies the font helpers to each label and input, installs MoneyValueFilter on both inputs
     * and starts with Buy disabled.
     */
    private fun loadVariable() {
        txtlabel_line1.configMedium()
        txtlabel_line12.configBold()

        txtlabel_line2.configBold()
        txtlabel_line3.config()
        txtlabelgold.configMedium()
        txtlabelpurity.config()
        txtlabelgoldbalance.configBold()
        txt_inputgold.configMedium()
        txt_inputamt.configMedium()
        labelinvoicebalance.config()
        valueinvoicebal.configBold()
        btnBuy.configBold()
        txtlabelbuy.configMedium()
        txtlabelsell.configMedium()
        txtlabelcoinjwellery.configMedium()
        txtlabelmyorder.configMedium()
        txtlabelmyaccounts.configMedium()
        txtlabelsip.configMedium()
        txtlabelgoldlabel.configMedium()
        tvIDAmtIcon.configAugmontFontIcon()
        tvIDGoldIcon.configAugmontFontIcon()
        labellasttransaction.config()
        valuelasttransaction.configBold()
        labelRepeattransaction.config()
        txtlabelyes.configBold()
        txtlabelor.config()
        txtlabelno.configBold()
        txtlabel_cutline.configBold()
        // Strikes through txtlabel_cutline, which setValueforBuyLogin fills with the undiscounted
        // rate beside the discounted one.
        txtlabel_cutline.setPaintFlags(
            txtlabel_cutline.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        )
        txt_inputgold.filters = arrayOf<InputFilter>(MoneyValueFilter())
        txt_inputamt.filters = arrayOf<InputFilter>(MoneyValueFilter())
        // Buy stays disabled until a calculator accepts a value.
        disablebutton()
    }
    /**
     * Two watchers keep grams and amount in step. Each acts only when its own field has focus: the
     * calculator writes the other field with setText, which fires that field's watcher as well,
     * and the focus test stops it from calculating back and looping between the two fields.
     */
    private fun loadtextchangelistener() {

        txt_inputamt.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {


                // With no rate loaded there is nothing to convert with, so any focused typing is
                // wiped from both fields.
                if (buyGoldModel==null&&   txt_inputamt.hasFocus()){
                    txt_inputamt.text.clear()
                    txt_inputgold.text.clear()
                }else if (txt_inputamt.hasFocus()) {

                    calculateinbuygms()
                }

            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {

            }

        })
        // Mirror of the amount watcher: grams typed into the focused field are converted to an
        // amount by calculateinbuymoney.
        txt_inputgold.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (buyGoldModel==null&&   txt_inputgold.hasFocus()){
                    txt_inputamt.text.clear()
                    txt_inputgold.text.clear()
                }else if (txt_inputgold.hasFocus()) {

                    calculateinbuymoney()
                }
            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

        })

    }
    /**
     * Fetches the current buy rate; called from the version reply, from onResume after a countdown
     * ran out while paused, and at the end of each countdown.
     */
    private fun callBuyParser() {
        if (buyGoldParser == null) {
            buyGoldParser = BuyGoldParser(this)
            buyGoldParser!!.setListener(this)
            buyGoldParser!!.dashboardbuy()
        }
    }
    /**
     * The background swaps with the enabled flag so the button's look always matches whether it
     * accepts taps.
     */
    private fun disablebutton() {
        btnBuy.isEnabled=false
        btnBuy.background =
            ContextCompat.getDrawable(applicationContext, R.drawable.round_button_unselected_bg)
    }
    private fun enablebutton() {
        btnBuy.isEnabled=true
        btnBuy.background =
            ContextCompat.getDrawable(applicationContext, R.drawable.round_button_selected_bg)
    }
    /**
     * Converts the grams field into a tax-inclusive amount and sets border colours and the Buy
     * state from it. Example: buyGoldRate 6000, no discount, purchasetax 3, 1.5 g gives 9000
     * before tax, plus 270 tax, shown as 9270.00.
     */
    private fun calculateinbuymoney() {

        NimapUtils.show(TAG,"calculateinbuyweight")
        isWeight=true

        val ininputgold = if (txt_inputgold.text.toString().trim()==""||txt_inputgold.text.toString().trim()==".") 0.0 else txt_inputgold.text.toString()
            .toDouble()


        // The discounted rate applies when a discount is on and either no minimum-grams threshold
        // is set or the grams reach it; otherwise the base rate applies. With minGramApplicable
        // 1.0, 0.9 g is priced at buyGoldRate and 1.0 g at goldrateafterdiscount.
        val totalamountbefortax: Double =
            if (buyGoldModel!!.discountApplied) {   // discount applied
                if (buyGoldModel!!.minGramApplicable != null) {   // min gram applicable set
                    if (buyGoldModel!!.minGramApplicable!! <= ininputgold) { // input gold reaches min gram applicable
                        NimapUtils.show(TAG,"calculateinbuyweight 1")
                        ininputgold * buyGoldModel!!.goldrateafterdiscount!!.toDouble()
                    } else {
                        NimapUtils.show(TAG,"calculateinbuyweight 2") // input gold less than min gram applicable
                        ininputgold * buyGoldModel!!.buyGoldRate!!
                    }
                } else {
                    NimapUtils.show(TAG,"calculateinbuyweight 3")
                    ininputgold * buyGoldModel!!.goldrateafterdiscount!!.toDouble()
                }
            } else {
                NimapUtils.show(TAG,"calculateinbuyweight 4")
                ininputgold * buyGoldModel!!.buyGoldRate!!
            }


        // purchasetax is a percentage of the pre-tax amount, added on top.
        val totalamount = totalamountbefortax+
                ((totalamountbefortax * buyGoldModel!!.purchasetax!!) / 100.00)


        // The Double goes through its decimal string into BigDecimal and is cut to two places, so
        // 9270.4999 shows as 9270.49; it never rounds up.
        val valuesetamount = BigDecimal(totalamount.toString()).setScale(2, RoundingMode.DOWN)
        txt_inputamt.setText(valuesetamount.toString())
        // 700000 is the upper bound for one purchase amount; with the lower bound of 1 below it
        // decides error borders and whether Buy is enabled.
        val txtmax = BigDecimal(700000)
        if (txt_inputgold.text.isEmpty() && txt_inputamt.text.isEmpty()) {
            if (0.0 == txt_inputamt.text.toString().trim().toDouble()){
                idGoldView.background =
                    ContextCompat.getDrawable(applicationContext, R.drawable.border_rounded_error)
                idAmountView.background =
                    ContextCompat.getDrawable(applicationContext, R.drawable.border_rounded_error)
                disablebutton()
            } else if  (1 > txt_inputamt.text.toString().toDouble()) {
                 idGoldView.background =
                    ContextCompat.getDrawable(applicationContext, R.drawable.border_rounded_error)
                 idAmountView.background =
                    ContextCompat.getDrawable(applicationContext, R.drawable.border_rounded_error)
                disablebutton()
            } else if (valuesetamount.compareTo(txtmax) == 1) {
                idGoldView.background =
                    ContextCompat.getDrawable(applicationContext, R.drawable.border_rounded_error)
                idAmountView.background =
                    ContextCompat.getDrawable(applicationContext, R.drawable.border_rounded_error)
                disablebutton()
            } else {

                idGoldView.background =
                    ContextCompat.getDrawable(applicationContext, R.drawable.custom_border_rounded_gold)
                idAmountView.background =
                    ContextCompat.getDrawable(applicationContext, R.drawable.custom_border_rounded_gold)
               enablebutton()
            }

        } else if (1 > txt_inputamt.text.toString().toDouble()) {
            // Amounts under 1 are rejected: 0.0001 g at 6000 with 3 percent tax is 0.618, shown as
            // 0.61, so Buy is disabled with red borders.
            idGoldView.background =
                ContextCompat.getDrawable(applicationContext, R.drawable.border_rounded_error)
            idAmountView.background =
                ContextCompat.getDrawable(applicationContext, R.drawable.border_rounded_error)
            disablebutton()
        } else if (valuesetamount.compareTo(txtmax) == 1) {
            idGoldView.background =
                ContextCompat.getDrawable(applicationContext, R.drawable.border_rounded_error)
            idAmountView.background =
                ContextCompat.getDrawable(applicationContext, R.drawable.border_rounded_error)

            disablebutton()
        } else {
            idGoldView.background =
                ContextCompat.getDrawable(applicationContext, R.drawable.custom_border_rounded_gold)
            idAmountView.background =
                ContextCompat.getDrawable(applicationContext, R.drawable.custom_border_rounded_gold)
            enablebutton()
        }
        // Deleting every gram leaves "0.00" in the amount field; this empties it so both fields
        // end blank together.
        if (txt_inputgold.text.isEmpty()) {
            txt_inputamt.text.clear()
        }


    }

    /**
     * Inverse conversion: grams equal amount divided by (1 + purchasetax/100) times the rate.
     * Example: 10300 with purchasetax 3 and rate 5000 gives 10300 / 5150 = 2.0, shown as 2.0000.
     */
    private fun calculateinbuygms() {

        isWeight=false
        NimapUtils.show(TAG,"calculateinbuygms")
        // Same empty-or-"." rule as the grams calculator, so clearing the field yields 0 rather
        // than a parse error.
        val inputrupees = if (txt_inputamt.text.toString().trim()==""||txt_inputamt.text.toString().trim()==".") 0.0 else txt_inputamt.text.toString().toDouble()
        // The discount threshold here is minAmountApplicable compared with the tax-inclusive
        // rupees typed; at or above it the discounted rate divides, below it the base rate does.
        val totalgms: Double =
        if (buyGoldModel!!.discountApplied) {
            if (buyGoldModel!!.minAmountApplicable != null) {
                if (buyGoldModel!!.minAmountApplicable!! <= inputrupees) {
                    NimapUtils.show(TAG,"calculateinbuygms 1")
                    (inputrupees / ((1 + (buyGoldModel!!.purchasetax!! / 100.00)) * buyGoldModel!!.goldrateafterdiscount!!.toDouble()))
                } else {
                    NimapUtils.show(TAG,"calculateinbuygms 2")
                    (inputrupees / ((1 + (buyGoldModel!!.purchasetax!! / 100.00)) * buyGoldModel!!.buyGoldRate!!.toDouble()))
                }
            } else {
                NimapUtils.show(TAG,"calculateinbuygms 3")
                (inputrupees / ((1 + (buyGoldModel!!.purchasetax!! / 100.00)) * buyGoldModel!!.goldrateafterdiscount!!.toDouble()))
            }
        } else {
            NimapUtils.show(TAG,"calculateinbuygms 4")
            (inputrupees / ((1 + (buyGoldModel!!.purchasetax!! / 100.00)) * buyGoldModel!!.buyGoldRate!!.toDouble()))
        }

        // Cut to four decimals rounding down, so the grams shown never exceed what the amount
        // buys.
        val valuesetgold = BigDecimal(totalgms.toString()).setScale(4, RoundingMode.DOWN)

        txt_inputgold.setText(valuesetgold.toString())

        if (txt_inputgold.text.isEmpty() && txt_inputamt.text.isEmpty()) {
            if (0.0 == txt_inputgold.text.toString().trim().toDouble() && 0.0 == txt_inputamt.text.toString().trim().toDouble()) {
                disablebutton()
                idGoldView.background =
                    ContextCompat.getDrawable(applicationContext, R.drawable.border_rounded_error)
                idAmountView.background =
                    ContextCompat.getDrawable(applicationContext, R.drawable.border_rounded_error)
            } else if (inputrupees < 1) {
                disablebutton()
                idGoldView.background =
                    ContextCompat.getDrawable(applicationContext, R.drawable.border_rounded_error)
                idAmountView.background =
                    ContextCompat.getDrawable(applicationContext, R.drawable.border_rounded_error)
            } else if (inputrupees > 700000.0) {
                disablebutton()
                idGoldView.background =
                    ContextCompat.getDrawable(applicationContext, R.drawable.border_rounded_error)
                idAmountView.background =
                    ContextCompat.getDrawable(applicationContext, R.drawable.border_rounded_error)
            } else {
                idGoldView.background =
                    ContextCompat.getDrawable(applicationContext, R.drawable.custom_border_rounded_gold)
                idAmountView.background =
                    ContextCompat.getDrawable(applicationContext, R.drawable.custom_border_rounded_gold)
                enablebutton()
            }

        } else if (inputrupees < 1) {
            // Bounds here are checked on the typed rupees rather than a derived value: below 1 or
            // above 700000 disables Buy, and exactly 700000 passes.
            disablebutton()
            idGoldView.background =
                ContextCompat.getDrawable(applicationContext, R.drawable.border_rounded_error)
            idAmountView.background =
                ContextCompat.getDrawable(applicationContext, R.drawable.border_rounded_error)
        } else if (inputrupees > 700000.0) {
            disablebutton()
            idGoldView.background =
                ContextCompat.getDrawable(applicationContext, R.drawable.border_rounded_error)
            idAmountView.background =
                ContextCompat.getDrawable(applicationContext, R.drawable.border_rounded_error)
        } else {
            idGoldView.background =
                ContextCompat.getDrawable(applicationContext, R.drawable.custom_border_rounded_gold)
            idAmountView.background =
                ContextCompat.getDrawable(applicationContext, R.drawable.custom_border_rounded_gold)
            enablebutton()
        }
        // Clearing the amount leaves "0.0000" in grams; this empties it so both fields end blank
        // together.
        if (txt_inputamt.text.isEmpty()) {
            txt_inputgold.text.clear()
        }


    }

    /**
     * Both listeners are registered before the commit so the fragment's callbacks reach this
     * activity from the start.
     */
    private fun loadNavigationBar_() {
        navigationBarFragment = NavigationBarFragment.newInstance("", "", true, true, true, true)
        navigationBarFragment.setButtonChangeListener(this)
        navigationBarFragment.setListener(this)
        supportFragmentManager.beginTransaction()
            .add(R.id.navigationBar, navigationBarFragment)
            .commit()
    }

    /**
     * Adapts the shared navigation bar to this screen: blue title, overflow icon on the third
     * button, cart icon on the second, and the left button, first button and subtitle hidden. Each
     * lookup uses !!, so the bar's views must already be in the hierarchy when this callback runs.
     */
    override fun changeMenuButtonImage() {
        findViewById<TextView>(R.id.titleTextView)!!.setTextColor(
            ContextCompat.getColor(
                applicationContext,
                R.color.colorBlue
            )
        )
        findViewById<TextView>(R.id.rightThirdButton)!!.text = this.applicationContext.resources.getString(R.string.font_more)
        findViewById<TextView>(R.id.rightThirdButton)!!.setTextColor(
            ContextCompat.getColor(
                applicationContext,
                R.color.colorBlue
            )
        )
        findViewById<TextView>(R.id.rightThirdButton)!!.setTextColor(
            ContextCompat.getColor(
                applicationContext,
                R.color.colorBlue
            )
        )

        findViewById<TextView>(R.id.rightSecondButton)!!.configAugmontFontIcon()
        findViewById<TextView>(R.id.rightSecondButton)!!.text =
            this.applicationContext.resources.getString(R.string.font_carticon)
        findViewById<TextView>(R.id.rightSecondButton)!!.setTextColor(
            ContextCompat.getColor(
                applicationContext,
                R.color.colorBlue
            )
        )

        findViewById<TextView>(R.id.leftButton)!!.visibility = View.GONE

        findViewById<TextView>(R.id.rightFirstButton)!!.visibility = View.GONE
        findViewById<TextView>(R.id.subtitleTextView)!!.visibility = View.GONE
    }
    /**
     * Opens the cart without finishing this screen, so back returns here.
     */
    override fun rightSecondButtonPressed() {
        startActivity(Intent(this, ViewCartActivity::class.java))
    }
    override fun leftButtonPressed() {
    }

    override fun rightFirstButtonPressed() {
    }

    /**
     * Builds the overflow menu anchored on the third button, styled through a ContextThemeWrapper
     * with BasePopupMenu; titles are localised each time it opens and clicks arrive in
     * onMenuItemClick.
     */
    override fun rightThirdButtonPressed() {
        val contextThemeWrapper = ContextThemeWrapper(this, R.style.BasePopupMenu)

        val popup = PopupMenu(contextThemeWrapper, findViewById<TextView>(R.id.rightThirdButton))
        popup.setOnMenuItemClickListener(this)
        popup.inflate(R.menu.popup_menu)
        // Signed-in state: log out is shown, log in and language are hidden.
        popup.menu.findItem(R.id.log_in).isVisible = false
        popup.menu.findItem(R.id.log_out).isVisible = true
        popup.menu.findItem(R.id.language).isVisible = false
        popup.menu.findItem(R.id.log_in).title = LanguageUtils.getLanguageString("login")
        popup.menu.findItem(R.id.terms_condition)
            .setTitle(LanguageUtils.getLanguageString("termsNConditions"))
        popup.menu.findItem(R.id.contact_us).setTitle(LanguageUtils.getLanguageString("contactUs"))
        popup.menu.findItem(R.id.id_faqs).setTitle(LanguageUtils.getLanguageString("faq"))
        popup.menu.findItem(R.id.privacy_policy)
            .setTitle(LanguageUtils.getLanguageString("privacyPolicy"))
        popup.menu.findItem(R.id.about_us).setTitle(LanguageUtils.getLanguageString("aboutUsF"))
        popup.menu.findItem(R.id.certificate)
            .setTitle(LanguageUtils.getLanguageString("trusteeCertificate"))
        popup.menu.findItem(R.id.log_out).setTitle(LanguageUtils.getLanguageString("logOut"))
        popup.menu.findItem(R.id.log_in).setTitle(LanguageUtils.getLanguageString("logIn"))
        popup.menu.findItem(R.id.language).setTitle(LanguageUtils.getLanguageString("language"))
        popup.menu.findItem(R.id.sip).setTitle(LanguageUtils.getLanguageString("monthlyPlan"))
        popup.menu.findItem(R.id.sip_benefit).setTitle(LanguageUtils.getLanguageString("benefits"))
        popup.show()
    }





    /**
     * One handler for every clickable view, matched by identity. txtlabelyes is only registered in
     * didReceivedBuyGold, so Yes does nothing until a rate has loaded.
     */
    override fun onClick(v: View?) {

        // Marks the coming repeat-transaction reply as user-requested so it fills the amount
        // field; isdone ensures a rate exists for the grams calculation that follows.
        if (v == txtlabelyes) {
            isnewloading=true
            if (isdone) {

                callrepeattransactionparser()
            }

        } else if (v == txtlabelno) {
            disablerepeattransactionno()
        } else if (v == btnBuy) {

            // With an id proof on file the PAN rules below apply; without one the enrolment total
            // decides between a purchase and re-KYC.
            if ((idProofImgUrl != "null")&&(idProofImgUrl != "")) {

                if (!isPanVerified  ) {
                    val purchaseInput: Double = txt_inputamt.text.toString().toDouble()
                    // At or above 200000 cumulative (previous purchases plus this amount), the
                    // purchase reply sends the user to PAN verification with the order.
                    if (allPurchaseData+purchaseInput >= 200000.0) {
                        if (validation()) {
                            callPurchaseParser()
                        }
                    } else {
                        // buygold Api call


                        if (validation()) {
                            // BeforeLoginActivity's static gramsinlogin and gramsinrate are
                            // cleared before leaving through a purchase; the same reset precedes
                            // each navigation further down.
                            BeforeLoginActivity.gramsinlogin = null
                            BeforeLoginActivity.gramsinrate = null
                            callPurchaseParser()
                        }

                    }
                } else {

                    if (validation()) {
                        BeforeLoginActivity.gramsinlogin = null
                        BeforeLoginActivity.gramsinrate = null
                        callPurchaseParser()
                    }
                }






            } else {
                val purchaseInput: Double = txt_inputamt.text.toString().toDouble()
                // Example: an enrolment total of 150000 plus 60000 typed is 210000, at least
                // 200000, so both inputs are emptied and ReKYCActivity opens with the id number
                // and identity type instead of any purchase request.
                if (allPurchaseDataFromEnrol+purchaseInput >= 200000.0) {

                    txt_inputgold.setText("")

                    txt_inputamt.setText("")

                    var intent=Intent(this, ReKYCActivity::class.java)
                    intent.putExtra("idNumber", idnumber)
                    intent.putExtra("identityTypeId", identityTypeInt)
                    startActivity(intent)
                } else {
                    if (validation()) {
                        BeforeLoginActivity.gramsinlogin = null
                        BeforeLoginActivity.gramsinrate = null
                        callPurchaseParser()
                    }
                }


            }

        } else if (v == imgbtncoinjwellery) {
            // Coins, buy and sell finish this screen after starting theirs; orders, account and
            // SIP leave it on the back stack.
            BeforeLoginActivity.gramsinlogin = null
            BeforeLoginActivity.gramsinrate = null
            startActivity(
                Intent(
                    this,
                    CoinJwelleryActivity::class.java
                )
            )
            finish()
        } else if (v == imgbtnbuy) {
            BeforeLoginActivity.gramsinlogin = null
            BeforeLoginActivity.gramsinrate = null
            startActivity(
                Intent(
                    this,
                    BuyGoldActivity::class.java
                )
            )
            finish()
        } else if (v == imgbtnsell) {
            BeforeLoginActivity.gramsinlogin = null
            BeforeLoginActivity.gramsinrate = null
            startActivity(
                Intent(
                    this,
                    SellGoldActivity::class.java
                )
            )
            finish()
        } else if (v == imgbtnmyorder) {
            BeforeLoginActivity.gramsinlogin = null
            BeforeLoginActivity.gramsinrate = null
            startActivity(
                Intent(
                    this,
                    OrderDetailsActivity::class.java
                )
            )
        } else if (v == imgbtnmyacc) {
            BeforeLoginActivity.gramsinlogin = null
            BeforeLoginActivity.gramsinrate = null
            startActivity(
                Intent(
                    this,
                    MyAccountActivity::class.java
                )
            )
        } else if (v == imgbtnsip) {
            BeforeLoginActivity.gramsinlogin = null
            BeforeLoginActivity.gramsinrate = null
            startActivity(
                Intent(
                    this,
                    SIPActivity::class.java
                )
            )
        }

    }

    /**
     * The No answer clears both inputs, resets the borders to neutral and disables Buy; the clears
     * reach the watchers, which act only if a field has focus.
     */
    private fun disablerepeattransactionno() {
        txt_inputamt.text.clear()
        txt_inputgold.text.clear()
        idGoldView.background =
            ContextCompat.getDrawable(applicationContext, R.drawable.custom_border_rounded_gold)
        idAmountView.background =
            ContextCompat.getDrawable(applicationContext, R.drawable.custom_border_rounded_gold)
        disablebutton()
    }

    /**
     * The progress dialog is shown only when the user tapped Yes, so the refresh from onResume
     * runs without one.
     */
    private fun callrepeattransactionparser() {
        if (repeatTransactionParser == null) {
            if (isnewloading){
                NimapUIUtlis.loadNimapProgressDialog(this, TAG)
            }
            repeatTransactionParser = RepeatTransactionParser(this)
            repeatTransactionParser?.setListener(this)
            repeatTransactionParser?.repeattransaction()
        }
    }

    /**
     * Sends the order once per press under the parser guard and shows a progress dialog until
     * didReceivedPurchaseGold unloads it. blockid comes from the latest rate reply, tying the
     * order to that rate.
     */
    private fun callPurchaseParser() {
        if (purchaseGoldParser == null) {
            NimapUIUtlis.loadNimapProgressDialog(this, TAG)
            purchaseGoldParser = PurchaseGoldParser(this)
            purchaseGoldParser!!.setListener(this)

            // Current time formatted as ISO-8601 with milliseconds and a literal Z, in the time
            // zone whose id is read from str_utc.
            val utc = TimeZone.getTimeZone(this.getString(R.string.str_utc))
            val sdf2 = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
            sdf2.timeZone = utc
            val date: String = sdf2.format(Date())
            purchaseGoldParser!!.purchasegold(
                buyGoldModel!!.blockid!!,
                txt_inputamt.text.toString().toDouble(),
                isWeight,
                date,
                ordertypeID,
                txt_inputgold.text.toString()
            )
        }
    }



    /**
     * Only checks that both fields are non-empty; range checks already happened in the
     * calculators. Silver borders mark a pass, error borders a failure.
     */
    private fun validation(): Boolean {
        return if (txt_inputgold.text.isNotEmpty() && txt_inputamt.text.isNotEmpty()
        ) {

            idGoldView.background =
                ContextCompat.getDrawable(applicationContext, R.drawable.custom_border_roundedsilver)
            idAmountView.background =
                ContextCompat.getDrawable(applicationContext, R.drawable.custom_border_roundedsilver)
            true
        } else {
            idGoldView.background =
                ContextCompat.getDrawable(applicationContext, R.drawable.border_rounded_error)
            idAmountView.background =
                ContextCompat.getDrawable(applicationContext, R.drawable.border_rounded_error)
            false
        }
    }

    /**
     * txtlabelyes is left out here and registered once a rate arrives.
     */
    private fun loadclicklistener() {
        btnBuy.setOnClickListener(this)
        imgbtncoinjwellery.setOnClickListener(this)
        imgbtnbuy.setOnClickListener(this)
        imgbtnsell.setOnClickListener(this)
        imgbtnmyorder.setOnClickListener(this)
        imgbtnmyacc.setOnClickListener(this)
        imgbtnsip.setOnClickListener(this)
        txtlabelno.setOnClickListener(this)
    }

    /**
     * After the default back handling, finishAffinity finishes this activity and those below it
     * with the same affinity in the task, so back does not return to an earlier screen.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finishAffinity()
    }

    /**
     * Menu dispatch. Each PolicyActivity entry differs only in the value sent under the str_type
     * key; log in and SIP finish this screen; unknown ids return false.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        when (item!!.itemId) {
            R.id.contact_us -> {
                val intent = Intent(this, ContactActivity::class.java)
                startActivity(intent)
                return true
            }
            R.id.terms_condition -> {
                val intent = Intent(this, PolicyActivity::class.java)
                intent.putExtra(
                    applicationContext.resources.getString(R.string.str_type),
                    applicationContext.resources.getString(R.string.str_terms_conditions)
                )
                startActivity(intent)
                return true
            }
            R.id.id_faqs -> {
                val intent = Intent(this, PolicyActivity::class.java)
                intent.putExtra(
                    applicationContext.resources.getString(R.string.str_type),
                    applicationContext.resources.getString(R.string.str_key_faq)
                )
                startActivity(intent)
                return true
            }
            R.id.privacy_policy -> {
                val intent = Intent(this, PolicyActivity::class.java)
                intent.putExtra(
                    applicationContext.resources.getString(R.string.str_type),
                    applicationContext.resources.getString(R.string.str_privacypolicy)
                )
                startActivity(intent)
                return true
            }
            R.id.about_us -> {
                val intent = Intent(this, PolicyActivity::class.java)
                intent.putExtra(
                    applicationContext.resources.getString(R.string.str_type),
                    applicationContext.resources.getString(R.string.str_aboutus)
                )
                startActivity(intent)
                return true
            }
            R.id.log_in -> {
                val intent = Intent(this, SignInActivity::class.java)
                startActivity(intent)
                finish()
                return true
            }
            // Logout runs in two requests: the cart is deleted first and logout starts only from
            // its 200 reply.
            R.id.log_out -> {
                deleteCartItems()
                return true
            }
            R.id.certificate -> {
                calltrusteecertificate()
                return true
            }
            R.id.sip -> {
                startActivity(Intent(this, SIPActivity::class.java))
                finish()
                return true
            }
            R.id.sip_benefit -> {
                val intent = Intent(this, PolicyActivity::class.java)
                intent.putExtra(
                    this.applicationContext.resources.getString(R.string.str_type),
                    this.applicationContext.resources.getString(R.string.str_sip_benefits)
                )
                startActivity(intent)
                return true
            }
        }
        return false
    }

    /**
     * Rate reply. The guard is cleared first so the next countdown can fetch again. On 200 the
     * model is stored, the rate shown, Yes enabled and a new countdown started, so each success
     * schedules the next refresh; other non-401 codes only toast and start no countdown.
     */
    override fun didReceivedBuyGold(
        resultCode: Int,
        updatedMess: String,
        buyGoldModel: BuyGoldModel?
    ) {
        buyGoldParser = null
        when (resultCode) {
            200 -> {
                buyGoldModel?.let {
                    isdone=true
                    this.buyGoldModel = it
                    setValueforBuyLogin(it)
                    txtlabelyes.setOnClickListener(this)
                    updateTimer(timeInMilliSeconds)
                }
            }
            401 -> {
                NimapUIUtlis.unloadProgressDialog ()
                PreferenceManager.clearsharedpreference(applicationContext)
                startActivity(Intent(this, BeforeLoginActivity::class.java))
                finish()
            }
            else -> {
                NimapUtils.showToast(updatedMess, this)
            }
        }
    }

    /**
     * Shows the base rate per gram; with a discount the discounted rate becomes the main figure
     * and the base rate moves to the struck-through label in ll_discountrate.
     */
    private fun setValueforBuyLogin(buyGoldModel: BuyGoldModel) {

        txtlabel_line12.text =
            (buyGoldModel.buyGoldRate).toString() + "/" + LanguageUtils.getLanguageString(
                "gm"
            )
        if (buyGoldModel.discountApplied) {

            ll_discountrate.visibility = View.VISIBLE
            txtlabel_line12.text =
                (buyGoldModel.goldrateafterdiscount).toString() + "/" + LanguageUtils.getLanguageString(
                    "gm"
                )
            txtlabel_cutline.text =
                (buyGoldModel.buyGoldRate).toString() + "/" + LanguageUtils.getLanguageString(
                    "gm"
                )
        } else {
            ll_discountrate.visibility = View.GONE
        }
    }

    // Refreshes the buy rate once the timer runs out
    private fun updateTimer(timeInMillis: Long) {
        // Ticks are ignored; only onFinish matters.
        countDownTimer = object : CountDownTimer(timeInMillis, 1000) {
            override fun onTick(millisUntilFinished: Long) {
            }

            // When the screen is hidden at the end, no request is made and isRunning becomes
            // false, which makes onResume fetch immediately instead of waiting.
            override fun onFinish() {
                if (activityState) {
                    updateResendButton()
                } else {
                    isRunning = false
                }
            }
        }
        (countDownTimer as CountDownTimer).start()
        isRunning = true
        if(!isRunning && activityState) {
            updateResendButton()
        }
    }

    /**
     * Marks the screen inactive so a countdown ending after destruction starts no request.
     */
    override fun onDestroy() {
        super.onDestroy()
        activityState = false
    }

    /**
     * A countdown ending while paused records isRunning false instead of fetching.
     */
    override fun onPause() {
        super.onPause()
        activityState = false
    }

    /**
     * Each resume reloads the last transaction and balances silently, and fetches the rate at once
     * if a countdown ended while paused.
     */
    override fun onResume() {
        super.onResume()
        activityState = true
        isnewloading=false
        // Clearing the guard forces a fresh repeat-transaction request even if one is still
        // pending.
        repeatTransactionParser=null
        callrepeattransactionparser()
        if (isdone && !isRunning) {
            updateResendButton()
        }
    }

    /**
     * Only forwards to callBuyParser, whose guard drops the call while a rate request is pending.
     */
    private fun updateResendButton() {

        callBuyParser()

    }

    /**
     * Purchase reply; the progress dialog from callPurchaseParser is removed first whatever the
     * code.
     */
    override fun didReceivedPurchaseGold(
        resultCode: Int,
        updatedMess: String,
        purchaseGoldModel: PurchaseGoldModel?
    ) {
        NimapUIUtlis.unloadProgressDialog()
        purchaseGoldParser = null
        when (resultCode) {
            200 -> {
                purchaseGoldModel?.let {

                    var intent: Intent?
                    if (!isPanVerified) {
                        // Same threshold rule as onClick on the current amount: allPurchaseData
                        // 180000 plus 25000 is 205000, so PanCardVerification opens instead of
                        // PaymentBuyGold.
                        val purchaseInput: Double = txt_inputamt.text.toString().toDouble()
                        if (allPurchaseData+purchaseInput >= 200000.0) {

                            intent = Intent(
                                this,
                                PanCardVerification::class.java
                            )
                        }else{
                            intent = Intent(
                                this,
                                PaymentBuyGold::class.java
                            )
                        }



                    }else {
                        intent = Intent(
                            this,
                            PaymentBuyGold::class.java
                        )

                    }
                    // The order model travels to the next screen as a Parcelable under the
                    // intent_send key, and this screen finishes.
                    this.purchaseGoldModel= it

                    intent.putExtra(
                        applicationContext.resources.getString(R.string.intent_send),
                        it as Parcelable
                    )

                        startActivity(intent)
                        finish()

                }
            }
            // A 400 with msgkey shows that localised text with {{0}} replaced by valueint, so a
            // template "Minimum {{0}}" with valueint 10 becomes "Minimum 10".
            400 -> {
                purchaseGoldModel?.let {
                    if (it.msgkey != null) {
                        NimapUtils.showToast(LanguageUtils.getLanguageString(it.msgkey.toString()).replace("{{0}}", it.valueint.toString()), this)
                    }else {
                        NimapUtils.showToast(updatedMess, this)
                    }
                }

            }
            401 -> {
                NimapUIUtlis.unloadProgressDialog ()
                PreferenceManager.clearsharedpreference(applicationContext)
                startActivity(Intent(this, BeforeLoginActivity::class.java))
                finish()
            }
            else -> {
                NimapUtils.showToast(updatedMess, this)
            }
        }

    }

   /**
    * The progress dialog opened here stays up through both logout requests and is removed by
    * didReceivedLogout or by a failure in didReceivedDeleteCartItemP.
    */
   private fun deleteCartItems() {
        if (deleteCartItemParser == null) {
            NimapUIUtlis.loadNimapProgressDialog(this, TAG)
            deleteCartItemParser = DeleteCartItemParser(this)
            deleteCartItemParser!!.setListener(this)
            deleteCartItemParser!!.DeleteCartItem()
        }
    }

    /**
     * Only a 200 continues to logout; other non-401 codes unload the dialog, show responseMess and
     * leave the user signed in.
     */
    override fun didReceivedDeleteCartItemP(
        responseCode: Int,
        responseMess: String,
        updatedMess: String
    ) {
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
                NimapUtils.showToast(responseMess, this)
            }
        }
    }

   /**
    * Second logout request, reached only after the cart was deleted.
    */
   private fun logout() {
        if (logoutParser == null) {
            logoutParser = LogoutParser(this)
            logoutParser!!.setListener(this)
            logoutParser!!.logoutMethod()
        }
    }

    /**
     * On 200 shows the localised msgkey text if present, otherwise updatedMess, then clears
     * preferences and opens SignInActivity. A 401 goes to BeforeLoginActivity instead; other codes
     * only show responseMess.
     */
    override fun didReceivedLogout(
        responseCode: Int,
        responseMess: String,
        updatedMess: String,
        logOutModel: LogOutModel?
    ) {
        logoutParser = null
        NimapUIUtlis.unloadProgressDialog()
        when (responseCode) {
            200 -> {
                logOutModel?.let {
                    if (it.msgkey != null) {
                        NimapUtils.showToast(LanguageUtils.getLanguageString(it.msgkey.toString()), applicationContext)
                    } else
                        NimapUtils.showToast(updatedMess, this)
                } ?: NimapUtils.showToast(updatedMess, this)
                PreferenceManager.clearsharedpreference(applicationContext)
                startActivity(Intent(this, SignInActivity::class.java))
                finish()
            }
            401 -> {
                PreferenceManager.clearsharedpreference(applicationContext)
                startActivity(Intent(this, BeforeLoginActivity::class.java))
                finish()
            }
            else -> {
                NimapUtils.showToast(responseMess, this)
            }
        }
    }

     /**
      * Fetches the certificate path under a progress dialog; the reply opens it as a PDF.
      */
     private fun calltrusteecertificate() {
        if (trusteeCertificateParser == null) {
            NimapUIUtlis.loadNimapProgressDialog(this , "TAG")
            trusteeCertificateParser  = TrusteeCertificateParser(this)
            trusteeCertificateParser!!.setListner(this)
            trusteeCertificateParser!!.gettrusteeurl()
        }
    }

     /**
      * Shows the PDF viewer as a titleless dialog with the ImageDialog style, with fileName as its
      * label.
      */
     private fun loadPDFFragment(fileURL: String, fileName: String) {
        val fragment = PDFViewerFragment.newInstance(fileURL, fileName)
        fragment.setStyle(
            DialogFragment.STYLE_NO_TITLE,
            R.style.ImageDialog
        )
        fragment.show(supportFragmentManager, TAG)
    }


    /**
     * On 200 the full URL is the fixed host followed by it.data, opened under the name
     * "certificate".
     */
    override fun didRecievetrusteecertificatelistener(
        responseCode: Int,
        updatedMess: String,
        trusteeCertificateModel: TrusteeCertificateModel?
    ) {
        NimapUIUtlis.unloadProgressDialog()
        trusteeCertificateParser  = null
        when (responseCode) {
            200 -> {
                trusteeCertificateModel?.let {
                    loadPDFFragment("https://gold-app.example"+
                        it.data,
                        "certificate")
                }
            }
            401 -> {
                PreferenceManager.clearsharedpreference (applicationContext)
                startActivity(Intent(this ,BeforeLoginActivity::class.java))
                finish()
            }
            else -> {
                NimapUtils.showToast(updatedMess, applicationContext)
            }
        }
    }

    /**
     * Repeat-transaction reply from startup, resume or the Yes tap.
     */
    override fun didReceiveTransaction(
        responseCode: Int,
        updatedMess: String,
        repeatTransactionModel: RepeatTransactionModel?
    ) {
        repeatTransactionParser=null
        // The banner fetch starts before the result is examined, so the carousel loads whatever
        // this reply was.
        callbannerpath()
        NimapUIUtlis.unloadProgressDialog()
        when (responseCode) {
            200 -> {

                repeatTransactionModel?.let {

                    isPanVerified=it.isPanVerified
                    // A missing allPurchaseData counts as 0.0; both totals, the PAN flag and the
                    // id fields feed the rules in onClick and didReceivedPurchaseGold.
                    allPurchaseData=if(it.allPurchaseData==null)0.0 else it.allPurchaseData!!.toDouble()
                    idnumber=it.idnumber
                    identityTypeInt=it.identityTypeId
                    idProofImgUrl=it.idProofImgUrl
                    allPurchaseDataFromEnrol=it.allPurchaseDataFromEnrol.toDouble()

                    txtlabelgoldbalance.text=it.goldbalance.toString()
                    valueinvoicebal.text=it.nonInvoiceBalance.toString()
                    valuelasttransaction.text=it.amountint.toString()
                    ll_lasttransaction.visibility=View.VISIBLE
                    // On a Yes tap the last amount is copied into the input and grams are
                    // calculated here directly rather than left to the watcher, which ignores
                    // unfocused edits.
                    if (isnewloading) {

                        txt_inputamt.setText(it.amountint.toString())
                        txt_inputamt.requestFocus(txt_inputamt.text.length)
                        calculateinbuygms()
                    }
                }
            }
            // 400 means no previous transaction; the toast appears only when the user asked.
            400 -> {                     //data not found
                if (isnewloading===true){
                    NimapUtils.showToast(LanguageUtils.getLanguageString("dataNotFound"), applicationContext)
                }
            }
            401 -> {
                PreferenceManager.clearsharedpreference (applicationContext)
                startActivity(Intent(this ,BeforeLoginActivity::class.java))
                finish()
            }
            else -> {
                NimapUtils.showToast(updatedMess, applicationContext)
            }
        }
    }

    /**
     * Version reply. The repeat-transaction and rate requests start before the result is examined,
     * so the screen loads even when the version check fails.
     */
    override fun didRecieveVersionListener(
        resultCode: Int,
        updatedMess: String,
        versionModel: ArrayList<VersionModel>?
    ) {
        versionParser = null
        callrepeattransactionparser()
        callBuyParser()
        when (resultCode) {
            200 -> {
                versionModel?.let {
                    versionList = it
                    // Keeps entries whose versionos equals "android" ignoring case; only the first
                    // match is compared.
                    val versions = versionList!!.filter { it.versionos.equals("android",true) }
                    NimapUtils.show(TAG, versions.size.toString())
                    if (versions.isNotEmpty()) {
                        // Example: installed "41" against currentversion "42" gives 41.0 < 42.0,
                        // so forceupdate picks the blocking or the optional dialog; an equal or
                        // newer install shows nothing.
                        if (versionnumber!!.toFloat() < versions[0].currentversion!!.toFloat()) {
                            if (versions[0].forceupdate!!){
                                callforcedialog()
                            }
                            else {
                                callforsoftupdate()
                            }
                        }
                    }
                }
            }
            401 -> {
                NimapUtils.showToast(updatedMess, applicationContext)
                PreferenceManager.clearsharedpreference(applicationContext)
                startActivity(Intent(this, BeforeLoginActivity::class.java))
                finish()
            }
            else -> {
                NimapUtils.showToast(updatedMess, applicationContext)
            }
        }
    }

    /**
     * Condition 1 closes the app's activities; 2 opens the store listing through the market:
     * scheme and falls back to the web page when no app handles it. The field is cleared so a
     * later outdated reply can show the dialog again.
     */
    override fun didForceUpdate(condition: Int) {
        forceUpdateDialog = null

        when (condition) {
            1 -> {
                finishAffinity()
            }
            2 -> {
                try {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=$packageName")
                        )
                    )
                } catch (e: ActivityNotFoundException) {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                        )
                    )
                }
            }
        }
    }

    /**
     * Only condition 2 acts, using the same store-then-web fallback; any other value closes the
     * prompt with no action.
     */
    override fun didSoftUpdate(condition: Int) {
        when (condition) {
            2 -> {
                try {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=$packageName")
                        )
                    )
                } catch (e: ActivityNotFoundException) {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                        )
                    )
                }
            }
        }
    }

    /**
     * A 200 with a non-empty list replaces the carousel contents; an empty or null list keeps the
     * current ones.
     */
    override fun didReceivedBanner(responseCode: Int, updatedMess: String, bannerlist: ArrayList<String>?) {
        bannerParser=null

        when (responseCode) {
            200 -> {

                bannerlist?.let {
                        if (it.size != 0) {
                            this.bannerlist=it
                            loadbanner()
                        }
                    }


            }
            401 -> {
                PreferenceManager.clearsharedpreference(applicationContext)
                startActivity(Intent(this, BeforeLoginActivity::class.java))
                finish()
            }
            else -> {
                NimapUtils.showToast(updatedMess, applicationContext)
            }
        }
        // Promotions are requested after every banner reply, whatever its code.
        callPromotionPath()
    }
    /**
     * Last step of the startup chain; its reply appends promotion images to the carousel.
     */
    private fun callPromotionPath() {
        if (promotionParser == null) {
            promotionParser = PromotionParser(this)
            promotionParser!!.setListener(this)
            promotionParser!!.getPromotionImagePath()
        }
    }
    /**
     * Rebuilds the adapter over bannerlist on each call, with auto-scroll set up with arguments 30
     * and false, looping and touch enabled. It reads bannerlist[0], so the list must be non-empty;
     * both callers check that first.
     */
    private fun loadbanner() {
        NimapUtils.show(TAG,"https://gold-app.example/"+bannerlist[0])
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rv_advertisementbanner.layoutManager = layoutManager
        bannerAdapter = BannerAdapter(this, bannerlist)
        rv_advertisementbanner.adapter = bannerAdapter
        rv_advertisementbanner.openAutoScroll(30, false)
        rv_advertisementbanner.setLoopEnabled(true)
        rv_advertisementbanner.setCanTouch(true)


    }

    /**
     * Flattens every promotion's bannerPath into one list before merging it into the carousel.
     */
    override fun didReceivedPromotion(responseCode: Int, updatedMess: String, promotionlist: ArrayList<PromotionModel>?) {
        promotionParser=null

        when (responseCode) {
            200 -> {
                val bannerlist=ArrayList<String>()
                 if (promotionlist!!.size>0){

                     for (i in promotionlist)
                     {
                         for (j in i.bannerPath){

                             bannerlist.add(j)
                         }
                     }
                    // removeAll then addAll puts each promotion path once at the end: banners [a,
                    // b] with promotions [b, c] become [a, b, c], and the carousel reloads.
                    this.bannerlist.removeAll(bannerlist)
                    this.bannerlist.addAll(bannerlist)
                    if (this.bannerlist.isNotEmpty()) loadbanner()
                }



            }
            401 -> {
                PreferenceManager.clearsharedpreference(applicationContext)
                startActivity(Intent(this, BeforeLoginActivity::class.java))
                finish()
            }
            else -> {
                NimapUtils.showToast(updatedMess, applicationContext)
            }
        }
    }


}
