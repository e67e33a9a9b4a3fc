/*
 * Runs the sell-gold screen. It loads the user's sell balance and identity details, fetches a live
 * sell rate, and fetches it again each time a 15-second countdown ends. As the user types in
 * either field, it converts between a rupee amount and grams. Each server call goes through a
 * parser object held in a field: the field is set before the request and cleared in the matching
 * callback, so a second call made while one is pending is skipped. The sell button is enabled only
 * by the two conversion methods, which need a rate; a tap then goes to re-KYC, to the
 * insufficient-gold dialog, or posts the sale and moves to PaymentDetails. Banners and then
 * promotions fill a scrolling list, and the overflow menu leads to policy pages, the trustee
 * certificate PDF and a logout that first empties the cart, while most callbacks answer a 401 by
 * clearing stored preferences and returning to BeforeLoginActivity.
 */
package com.calrenor.muthootandroidapp.sellgold.controller

import android.content.Context
import android.content.Intent
import android.graphics.Paint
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
import com.calrenor.muthootandroidapp.afterlogin.controller.AfterLoginActivity
import com.calrenor.muthootandroidapp.afterlogin.controller.MyBaseActivity
import com.calrenor.muthootandroidapp.afterlogin.model.DeleteCartItemParser
import com.calrenor.muthootandroidapp.afterlogin.model.LogOutModel
import com.calrenor.muthootandroidapp.afterlogin.model.LogoutParser
import com.calrenor.muthootandroidapp.afterlogin.model.PromotionModel
import com.calrenor.muthootandroidapp.afterlogin.model.PromotionParser
import com.calrenor.muthootandroidapp.afterlogin.model.RepeatTransactionModel
import com.calrenor.muthootandroidapp.afterlogin.model.RepeatTransactionParser
import com.calrenor.muthootandroidapp.afterlogin.model.TrusteeCertificateModel
import com.calrenor.muthootandroidapp.afterlogin.model.TrusteeCertificateParser
import com.calrenor.muthootandroidapp.api.controller.NavigationBarFragment
import com.calrenor.muthootandroidapp.api.controller.PDFViewerFragment
import com.calrenor.muthootandroidapp.api.model.LanguageUtils
import com.calrenor.muthootandroidapp.api.model.LanguageUtils.Companion.getLanguageString
import com.calrenor.muthootandroidapp.api.model.NimapUIUtlis
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.api.model.PreferenceManager
import com.calrenor.muthootandroidapp.api.view.configMedium
import com.calrenor.muthootandroidapp.api.view.configBold
import com.calrenor.muthootandroidapp.api.view.config
import com.calrenor.muthootandroidapp.api.view.configAugmontFontIcon
import com.calrenor.muthootandroidapp.api.view.MoneyValueFilter
import com.calrenor.muthootandroidapp.beforelogin.adapter.BannerAdapter
import com.calrenor.muthootandroidapp.beforelogin.controller.BeforeLoginActivity
import com.calrenor.muthootandroidapp.beforelogin.model.BannerParser
import com.calrenor.muthootandroidapp.coins_jwellery.controller.FragmentInsufficientGold
import com.calrenor.muthootandroidapp.coins_jwellery.controller.ViewCartActivity
import com.calrenor.muthootandroidapp.helpsection.controller.ContactActivity
import com.calrenor.muthootandroidapp.helpsection.controller.PolicyActivity
import com.calrenor.muthootandroidapp.newcustomer.controller.ReKYCActivity
import com.calrenor.muthootandroidapp.sellgold.model.SaleGoldModel
import com.calrenor.muthootandroidapp.sellgold.model.SaleGoldParser
import com.calrenor.muthootandroidapp.sellgold.model.SellGoldModel
import com.calrenor.muthootandroidapp.sellgold.model.SellGoldParser
import com.calrenor.muthootandroidapp.signInScreen.view.SignInActivity
import com.calrenor.muthootandroidapp.sip.controller.SIPActivity

import kotlinx.android.synthetic.main.fragment_buysellgold.*

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone


/**
 * Implements the listener interface of every parser and dialog it starts and passes itself to each
 * one, so all server responses and UI events come back to methods of this single instance. Parsers
 * and the insufficient-gold dialog are created on demand and kept in fields only while in use.
 */
class SellGoldActivity : MyBaseActivity(), NavigationBarFragment.NavigationButtonListener,
    NavigationBarFragment.ButtonImageChangeListener,
    View.OnClickListener, SellGoldParser.SellGoldListener, SaleGoldParser.SaleGoldListener,
    TrusteeCertificateParser.TrusteeCertificateListner, FragmentInsufficientGold.insufficientDialogListener,
    BannerParser.BannerListener, PromotionParser.PromotionListener,
    RepeatTransactionParser.RepeatTransactionListener, PopupMenu.OnMenuItemClickListener,
    LogoutParser.LogoutListener, DeleteCartItemParser.DeleteCartItemPListener {

    //Class Variable
    private var TAG: String = SellGoldActivity::class.java.simpleName
    /**
     * Non-null only while a sell-rate request is outstanding. didReceivedSellGold clears it so the
     * next timer run or resume can send another request.
     */
    private var sellGoldParser: SellGoldParser? = null
    private var saleGoldParser: SaleGoldParser? = null
    /**
     * Latest rate snapshot. It stays null until the first successful sell-rate response, and while
     * it is null both text watchers clear the inputs. Later responses replace it but never reset
     * it to null.
     */
    private var sellGoldModel: SellGoldModel? = null
    /**
     * True when the grams field drove the last conversion, false when the amount field did. It is
     * passed to salegold so the request carries which side the user entered.
     */
    private var isWeight: Boolean = true
    private var navigationBarFragment: NavigationBarFragment? = null
    private var countDownTimer: CountDownTimer? = null
    /**
     * Length of each rate countdown in milliseconds. 15000 means a new rate is requested 15
     * seconds after each successful one arrives, as long as the screen is active.
     */
    private var timeInMilliSeconds: Long = 15000
    /**
     * True from updateTimer until the countdown finishes. onResume fetches a rate immediately only
     * when it is false.
     */
    private var isRunning: Boolean = false
    /**
     * False from onPause or onDestroy until the next onResume. This stops an expiring countdown
     * from sending a rate request while the screen is not shown.
     */
    private var activitystate: Boolean = true
    private var saleGoldModel: SaleGoldModel? = null
    /**
     * Kept while the insufficient-gold dialog is shown so repeated taps do not stack dialogs;
     * closeDialogListener resets it.
     */
    private var insufficientDialog: FragmentInsufficientGold? = null
    private var trusteeCertificateParser: TrusteeCertificateParser? = null
    private var bannerParser: BannerParser? = null
    private var bannerAdapter: BannerAdapter? = null
    /**
     * Items for the banner list, with banner paths first and promotion paths appended after them.
     */
    private var bannerlist: ArrayList<String> = ArrayList<String>()
    private var promotionParser: PromotionParser? = null
    private var repeatTransactionParser: RepeatTransactionParser? = null
    /**
     * Set from the repeat-transaction response. When it is null, calculateinsalegms sets the
     * model's sell tax to 0 and setValueforSellogin shows the GST-excluded hint.
     */
    private var gstnumber: String? = null
    /**
     * ID-proof URL and identity details from the same response, used by the sell tap to decide on
     * re-KYC and passed to ReKYCActivity.
     */
    private var idProofImgUrl: String? = null
    private var idnumber: String? = null
    private var identityTypeInt: Int = 0
    private var logoutParser: LogoutParser? = null
    private var deleteCartItemParser: DeleteCartItemParser? = null
    /**
     * Minimum sale in rupees, compared as a Double with the typed amount. b1min holds the same
     * limit as a BigDecimal for the truncated amount computed from grams.
     */
    private var minlimit: Double = 2.0
    private var b1min: BigDecimal = BigDecimal(2.0)
    /**
     * Order type sent with the sale request in callSaleParser.
     */
    private var ordertypeID: Int = 2
    /**
     * Sell balance as text. It stays null until the repeat-transaction response arrives, and until
     * then the tap handler skips its own balance check.
     */
    private var sellgoldbalance: String? = null


    /**
     * Only inflates the layout and hands off to loadView. onResume, which runs after this, resets
     * the repeat-transaction parser field and so sends that request a second time on first start.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_buysellgold)
        loadView()
    }


    /**
     * initialize_lang runs last, so its localized texts replace the resource strings that
     * loadLocalVariables sets on txtlabel_line1 and txtbtnbuysell.
     */
    private fun loadView() {
        callrepeattransactionparser()
        loadNavigationBar()
        loadLocalVariables()
        loadclicklistener()
        loadtextchangelistener()
        initialize_lang()
    }

    /**
     * Requests the balance, GST number and identity details. The guard skips the call while a
     * previous request is still pending.
     */
    private fun callrepeattransactionparser() {
        if (repeatTransactionParser == null) {
            repeatTransactionParser = RepeatTransactionParser(this)
            repeatTransactionParser!!.setListener(this)
            repeatTransactionParser!!.repeattransaction()
        }
    }

    /**
     * Sets each label from the language table. txtlabel_line1 ends with the currency word and a
     * dash, while the rate itself is shown in txtlabel_line12 by setValueforSellogin.
     */
    private fun initialize_lang() {
        txtlabel_line1.setText(
            getLanguageString("sellRate")
                    + getLanguageString("rs") + "-"
        )
        txtlabelpurity.setText(
            "(" + getLanguageString("purity") + ": 99.9%)"
        )
        txtlabel_line2.setText("(24k 99.9% ${LanguageUtils.getLanguageString("purity")})")
        txtlabel_line3.setText(getLanguageString("gstNotIncluded"))
        txtbtnbuysell.setText(getLanguageString("sell"))
        txt_inputgold.setHint(getLanguageString("enterGoldInFourDecimals"))
        txtlabelgold.setText(getLanguageString("gold"))
        txtlabelgoldbalance.setText(getLanguageString("goldBalance"))

    }

    /**
     * Shows the insufficient-gold dialog once. While insufficientDialog is set, further calls do
     * nothing until closeDialogListener clears it.
     */
    private fun callinsufficiendialog() {
        if (insufficientDialog == null) {
            insufficientDialog = FragmentInsufficientGold()
            insufficientDialog!!.setListener(this)
            insufficientDialog!!.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ImageDialog)
            insufficientDialog!!.show(supportFragmentManager, "tag")
        }
    }

    /**
     * Single entry point for rate fetches, called from loadLocalVariables, from onResume and from
     * the countdown's end through updateResendButton. dashboardsell sends the request and the
     * answer arrives in didReceivedSellGold.
     */
    private fun callSellParser() {
        if (sellGoldParser == null) {
            sellGoldParser = SellGoldParser(this)
            sellGoldParser!!.setListener(this)
            sellGoldParser!!.dashboardsell()
        }
    }

    /**
     * Asks for banner paths with 2 as the argument. Its callback then starts the promotion
     * request, so the two lists load one after the other.
     */
    private fun callbannerpath() {
        if (bannerParser == null) {
            bannerParser = BannerParser(this)
            bannerParser!!.setListener(this)
            bannerParser!!.getBannerImagePath(2)
        }
    }


    /**
     * Each watcher acts only when its own field has focus. When a conversion writes into the other
     * field, that field's watcher fires, but its field is not focused, so it does nothing and the
     * two fields do not keep rewriting each other.
     */
    private fun loadtextchangelistener() {
        val watcherAmount = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                // No rate has arrived yet, so the typed text is undone by clearing both fields; no
                // amount can be entered before the first sell-rate response.
                if (txt_inputamt.hasFocus() && sellGoldModel == null) {
                    txt_inputamt.text.clear()
                    txt_inputgold.text.clear()
                } else if (txt_inputamt.hasFocus()) {
                    calculateinsalegms()
                }

            }
        }
        txt_inputamt.addTextChangedListener(watcherAmount)

        val watcherGrams = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                // Same rule as the amount watcher, with the grams field driving
                // calculateinsalemoney.
                if (txt_inputgold.hasFocus() && sellGoldModel == null) {
                    txt_inputamt.text.clear()
                    txt_inputgold.text.clear()
                } else if (txt_inputgold.hasFocus()) {
                    calculateinsalemoney()
                }
            }
        }
        txt_inputgold.addTextChangedListener(watcherGrams)
    }

    private fun loadclicklistener() {
        txtbtnbuysell.setOnClickListener(this)
    }

    /**
     * Converts a rupee amount to grams. The rate is raised by selltax percent, and the amount is
     * divided by that taxed rate. Example: amount 1000, rate 5000 and tax 3 give 1000 / 5150 =
     * 0.19417…, shown as 0.1941; with tax 0 the result is 0.2000.
     */
    private fun calculateinsalegms() {
        NimapUtils.show(TAG, "calculateinsalegms")
        // Marks the amount field as the source for the next sale request.
        isWeight = false
        val buyvalue: Double =
            if (txt_inputamt.text.trim().toString() != "." && txt_inputamt.text.trim().toString() != "") {
                txt_inputamt.text.toString().toDouble()
            } else {
                0.0
            }
        // Without a GST number the tax is set to 0 on the shared model and stays 0 until the next
        // rate response replaces the model. calculateinsalemoney reads selltax only to log it.
        if (gstnumber == null) {
            sellGoldModel!!.selltax = 0.0
        }
        NimapUtils.show(TAG, sellGoldModel!!.selltax.toString())

        val calgold: BigDecimal = if (sellGoldModel!!.discountApplied) {
            if (sellGoldModel!!.minAmountApplicable != null) {
                val minamtApplicable: Double = sellGoldModel!!.minAmountApplicable!!
                // With a discount and a minimum set, an amount at or above the minimum gets
                // goldrateafterdiscount. Example: minimum 500 and amount 1000 use the discounted
                // rate, while amount 400 falls to the else branch and uses sellGoldRate.
                if (minamtApplicable <= buyvalue) {
                    NimapUtils.show("Discount1", "DISCOUNT")
                    val totamount: Double =
                        (1 + sellGoldModel!!.selltax!! / 100.0) * sellGoldModel!!.goldrateafterdiscount!!.toDouble()
                    // Truncation drops digits past the 4th decimal instead of rounding, so the
                    // grams shown never exceed what the amount pays for. BigDecimal is built from
                    // the double's string form, so the cut is made on the digits it prints.
                    BigDecimal((buyvalue / totamount).toString()).setScale(4, RoundingMode.DOWN)
                } else {
                    NimapUtils.show("Discount2", "DISCOUNT")
                    val totamount: Double =
                        (1 + sellGoldModel!!.selltax!! / 100.0) * sellGoldModel!!.sellGoldRate!!
                    BigDecimal((buyvalue / totamount).toString()).setScale(4, RoundingMode.DOWN)

                }
            } else {
                // A discount with no minimum set uses the discounted rate for any amount,
                // including 0.
                NimapUtils.show("Discount3", "DISCOUNT")
                val totamount: Double =
                    (1 + sellGoldModel!!.selltax!! / 100.0) * sellGoldModel!!.goldrateafterdiscount!!.toDouble()
                BigDecimal((buyvalue / totamount).toString()).setScale(4, RoundingMode.DOWN)
            }
        } else {
            // No discount uses the plain sellGoldRate plus tax. Example: 500 rupees at rate 5000
            // with tax 0 gives 0.1000 g.
            NimapUtils.show("Discount4", "DISCOUNT")
            val totamount: Double =
                (1 + sellGoldModel!!.selltax!! / 100.0) * sellGoldModel!!.sellGoldRate!!
            BigDecimal((buyvalue / totamount).toString()).setScale(4, RoundingMode.DOWN)

        }

        // Writing the grams triggers watcherGrams, which ignores it because the amount field holds
        // the focus.
        txt_inputgold.setText(calgold.toString())

        //Change The EditText Background Drawable
        if (txt_inputgold.text.length > 0 && txt_inputamt.text.length > 0 && 0.0 != txt_inputamt.text.toString()
                .toDouble() && 0.0 != txt_inputgold.text.toString()
                .toDouble()
        ) {
            enablebutton()
        } else {
            disablebutton()
        }

        // This range check runs after the zero check above and sets the button again. For any
        // amount from minlimit to 200000 its else branch enables the button; outside that range
        // both fields get the error border and textValidation shows the limit.
        if (buyvalue > 200000) {

            idGoldView.background =
                ContextCompat.getDrawable(
                    applicationContext,
                    R.drawable.border_rounded_error
                )
            idAmountView.background =
                ContextCompat.getDrawable(
                    applicationContext,
                    R.drawable.border_rounded_error
                )
            textValidation.setVisibility(View.VISIBLE)
            textValidation.setText("${getLanguageString("amountshouldbeLess")}199999")
            disablebutton()

        } else if (buyvalue < minlimit) {

            idGoldView.background =
                ContextCompat.getDrawable(
                    applicationContext,
                    R.drawable.border_rounded_error
                )
            idAmountView.background =
                ContextCompat.getDrawable(
                    applicationContext,
                    R.drawable.border_rounded_error
                )
            textValidation.setVisibility(View.VISIBLE)
            textValidation.setText("${getLanguageString("minAmountshouldbe")}2")
            disablebutton()
        } else {

            idGoldView.background =
                ContextCompat.getDrawable(
                    applicationContext,
                    R.drawable.custom_border_rounded_gold
                )
            idAmountView.background =
                ContextCompat.getDrawable(
                    applicationContext,
                    R.drawable.custom_border_rounded_gold
                )
            textValidation.setVisibility(View.INVISIBLE)
            enablebutton()

        }
    }

    /**
     * Converts grams to rupees as grams times the chosen rate, truncated to 2 decimals. Example:
     * 0.1235 g at 5123.45 gives 632.746…, shown as 632.74. When a discount applies and
     * minAmountApplicable is non-null, the grams are compared with minGramApplicable to pick the
     * rate.
     */
    private fun calculateinsalemoney() {
        NimapUtils.show(TAG, "calculateinsalemoney")
        // Marks the grams field as the source for the next sale request.
        isWeight = true
        val buymgs: Double =
            if (txt_inputgold.text.trim().toString() != "." && txt_inputgold.text.trim()
                    .toString() != ""
            ) {
                txt_inputgold.text.toString().toDouble()
            } else {
                0.0
            }
        NimapUtils.show(TAG, sellGoldModel!!.selltax.toString())
        val calamt: Double
        val gmstax: Double
        val amttax: Double
        if (sellGoldModel!!.discountApplied) {
            if (sellGoldModel!!.minAmountApplicable != null) {
                val mingramApplicable: Double = sellGoldModel!!.minGramApplicable!!
                // Grams at or above minGramApplicable get the discounted rate; fewer grams get the
                // plain sellGoldRate.
                if (mingramApplicable <= buymgs) {
                    NimapUtils.show("DiscountAmt1", sellGoldModel!!.goldrateafterdiscount)
                    calamt = sellGoldModel!!.goldrateafterdiscount!!.toDouble() * buymgs
                    amttax =
                        buymgs * sellGoldModel!!.goldrateafterdiscount!!.toDouble() * 0.0 / 100

                } else {
                    NimapUtils.show("DiscountAmt2", sellGoldModel!!.sellGoldRate.toString())
                    calamt = sellGoldModel!!.sellGoldRate!! * buymgs
                    amttax = buymgs * sellGoldModel!!.sellGoldRate!! * 0.0 / 100

                }
            } else {
                NimapUtils.show("DiscountAmt3", sellGoldModel!!.goldrateafterdiscount.toString())
                calamt = sellGoldModel!!.goldrateafterdiscount!!.toDouble() * buymgs
                amttax =
                    buymgs * sellGoldModel!!.goldrateafterdiscount!!.toDouble() * 0.0 / 100
            }
        } else {
            NimapUtils.show("DiscountAmt4", sellGoldModel!!.sellGoldRate.toString())
            calamt = sellGoldModel!!.sellGoldRate!! * buymgs
            amttax = buymgs * sellGoldModel!!.sellGoldRate!! * 0.0 / 100
        }

        // Every branch multiplies amttax by 0.0, so amttax is 0 and gmstax equals calamt; the
        // amount shown carries no tax.
        gmstax = calamt + amttax
        // Truncating to 2 decimals keeps the rupee figure from exceeding grams times rate.
        val buymoney = BigDecimal(gmstax.toString()).setScale(2, RoundingMode.DOWN)
        val max = BigDecimal(200000)
        // Writing the amount triggers watcherAmount, which ignores it because the grams field
        // holds the focus.
        txt_inputamt.setText(buymoney.toString())

        //Change The EditText Background Drawable

        if (txt_inputgold.text.length > 0 && txt_inputamt.text.length > 0 && 0.0 != txt_inputamt.text.toString()
                .toDouble() && 0.0 != txt_inputgold.text.toString()
                .toDouble()
        ) {
            enablebutton()
        } else {
            disablebutton()
        }

        // compareTo returns 1 only when buymoney is greater than max, so exactly 200000.00 passes.
        // An amount below b1min is rejected too: 0.0003 g at rate 5000 gives 1.50, which gets the
        // error border.
        if (buymoney.compareTo(max) == 1) {
            idGoldView.background =
                ContextCompat.getDrawable(
                    applicationContext,
                    R.drawable.border_rounded_error
                )
            idAmountView.background =
                ContextCompat.getDrawable(
                    applicationContext,
                    R.drawable.border_rounded_error
                )
            textValidation.setVisibility(View.VISIBLE)
            textValidation.setText("${getLanguageString("amountshouldbeLess")}199999")
            disablebutton()
        } else if (buymoney.compareTo(b1min) < 0) {

            idGoldView.background =
                ContextCompat.getDrawable(
                    applicationContext,
                    R.drawable.border_rounded_error
                )
            idAmountView.background =
                ContextCompat.getDrawable(
                    applicationContext,
                    R.drawable.border_rounded_error
                )
            textValidation.setVisibility(View.VISIBLE)
            textValidation.setText("${getLanguageString("minAmountshouldbe")}2")
            disablebutton()
        } else {

            idGoldView.background =
                ContextCompat.getDrawable(
                    applicationContext,
                    R.drawable.custom_border_rounded_gold
                )
            idAmountView.background =
                ContextCompat.getDrawable(
                    applicationContext,
                    R.drawable.custom_border_rounded_gold
                )
            textValidation.setVisibility(View.INVISIBLE)
            enablebutton()

        }

    }

    /**
     * Adds the navigation bar fragment into R.id.navigationBar and registers this activity both
     * for its button presses and for the image callback handled in changeMenuButtonImage.
     */
    private fun loadNavigationBar() {
        var fragment =
            NavigationBarFragment.newInstance("", "", true, true, true, true) as NavigationBarFragment
        navigationBarFragment = fragment
        navigationBarFragment!!.setButtonChangeListener(this)
        navigationBarFragment!!.setListener(this)
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.navigationBar, fragment)
        transaction.commit()

    }

    /**
     * Applies fonts, hides the views this sell screen does not show, and installs MoneyValueFilter
     * on both inputs. The button starts disabled and stays disabled until a conversion enables it.
     * The rate and banner requests are sent at the end.
     */
    private fun loadLocalVariables() {
        txtlabel_line2.configBold()
        txtlabel_line3.config()
        txtlabel_line1.configMedium()
        txtlabel_line12.configBold()
        txtlabelgold.configMedium()
        txtlabelpurity.config()
        txtlabelgoldrate.configBold()
        txtlabelgoldbalance.configMedium()
        txt_inputgold.configMedium()
        txt_inputamt.configMedium()
        txtbtnbuysell.configBold()
        noninvoiceview.visibility = View.GONE
        txtlabel_line1.text = applicationContext.resources.getString(R.string.str_txtsellrate)
        txtbtnbuysell.text = applicationContext.resources.getString(R.string.str_capsell)
        tvIDAmtIcon.configAugmontFontIcon()
        tvIDGoldIcon.configAugmontFontIcon()
        textValidation.config()
        ll_lasttransaction.visibility = View.GONE
        linear_repeattransaction.visibility = View.GONE
        linear_yesorno.visibility = View.GONE
        txtlabel_cutline.configBold()
        // Adds the strike-through flag to the existing paint flags rather than replacing them.
        // txtlabel_cutline later shows the undiscounted rate.
        txtlabel_cutline.setPaintFlags(txtlabel_cutline.getPaintFlags() or Paint.STRIKE_THRU_TEXT_FLAG)
        txt_inputgold.setFilters(arrayOf<InputFilter>(MoneyValueFilter()))
        txt_inputamt.setFilters(arrayOf<InputFilter>(MoneyValueFilter()))
        PreferenceManager.saveBooleanForKey(applicationContext, "user", true)
        disablebutton()
        callSellParser()
        callbannerpath()

    }

    /**
     * Sets the enabled flag and the matching background together. Every button state change in
     * this class goes through this method or enablebutton.
     */
    private fun disablebutton() {
        txtbtnbuysell.isEnabled = false
        txtbtnbuysell.background =
            ContextCompat.getDrawable(
                applicationContext,
                R.drawable.round_button_unselected_bg
            )
    }

    private fun enablebutton() {
        txtbtnbuysell.isEnabled = true
        txtbtnbuysell.background =
            ContextCompat.getDrawable(
                applicationContext,
                R.drawable.round_button_selected_bg
            )
    }

    /**
     * Called by the navigation bar fragment to style its buttons: the more-menu glyph on the third
     * right button, the cart glyph on the second, and the back glyph on the left. The first right
     * button and the subtitle are hidden, and rightFirstButtonPressed is empty.
     */
    override fun changeMenuButtonImage() {
        navigationBar.findViewById<TextView>(R.id.titleTextView).text = getLanguageString("sell")
        navigationBar.findViewById<TextView>(R.id.titleTextView)
            .setTextColor(ContextCompat.getColor(applicationContext, R.color.colorBlue))

        navigationBar.findViewById<TextView>(R.id.rightThirdButton).configAugmontFontIcon()
        navigationBar.findViewById<TextView>(R.id.rightThirdButton).text =
            applicationContext.resources.getString(R.string.font_more)
        navigationBar.findViewById<TextView>(R.id.rightThirdButton)
            .setTextColor(ContextCompat.getColor(applicationContext, R.color.colorBlue))
        navigationBar.findViewById<TextView>(R.id.rightThirdButton)
            .setTextColor(ContextCompat.getColor(applicationContext, R.color.colorBlue))

        navigationBar.findViewById<TextView>(R.id.rightSecondButton).configAugmontFontIcon()
        navigationBar.findViewById<TextView>(R.id.rightSecondButton).text =
            applicationContext.resources.getString(R.string.font_carticon)
        navigationBar.findViewById<TextView>(R.id.rightSecondButton)
            .setTextColor(ContextCompat.getColor(applicationContext, R.color.colorBlue))

        navigationBar.findViewById<TextView>(R.id.leftButton).text =
            applicationContext.getString(R.string.font_backward_1)
        navigationBar.findViewById<TextView>(R.id.leftButton)
            .setTextColor(ContextCompat.getColor(applicationContext, R.color.colorBlue))
        navigationBar.findViewById<TextView>(R.id.leftButton).visibility = View.VISIBLE

        navigationBar.findViewById<TextView>(R.id.rightFirstButton).visibility = View.GONE
        navigationBar.findViewById<TextView>(R.id.subtitleTextView).visibility = View.GONE
    }

    /**
     * Final check before a sale. Empty fields, or an amount above 200000, set the error border and
     * message and return false; otherwise the borders reset and true is returned. The 2-rupee
     * minimum is checked only in the conversion methods.
     */
    private fun Validation(): Boolean {

        if (txt_inputgold.text == null || txt_inputgold.text.length == 0 || txt_inputamt.text == null || txt_inputamt.text.length == 0
        ) {

            idGoldView.background =
                ContextCompat.getDrawable(
                    applicationContext,
                    R.drawable.border_rounded_error
                )
            idAmountView.background =
                ContextCompat.getDrawable(
                    applicationContext,
                    R.drawable.border_rounded_error
                )
            textValidation.setVisibility(View.VISIBLE)
            textValidation.setText(getLanguageString("requiredField"))
            return false
        } else if (txt_inputamt.text.length > 0 && txt_inputamt.text.toString()
                .toDouble() > 200000
        ) {
            idGoldView.background =
                ContextCompat.getDrawable(
                    applicationContext,
                    R.drawable.border_rounded_error
                )
            idAmountView.background =
                ContextCompat.getDrawable(
                    applicationContext,
                    R.drawable.border_rounded_error
                )
            textValidation.setVisibility(View.VISIBLE)
            textValidation.setText("${getLanguageString("amountshouldbeLess")}199999")
            return false
        } else {
            idGoldView.background =
                ContextCompat.getDrawable(
                    applicationContext,
                    R.drawable.custom_border_rounded_gold
                )
            idAmountView.background =
                ContextCompat.getDrawable(
                    applicationContext,
                    R.drawable.custom_border_rounded_gold
                )
            textValidation.setVisibility(View.INVISIBLE)
            return true
        }
    }

    /**
     * The back glyph reuses onBackPressed, so it also returns to AfterLoginActivity.
     */
    override fun leftButtonPressed() {
        onBackPressed()
    }

    override fun rightFirstButtonPressed() {

    }

    /**
     * The cart glyph opens ViewCartActivity on top of this screen.
     */
    override fun rightSecondButtonPressed() {
        var intent = Intent(this, ViewCartActivity::class.java)
        startActivity(intent)
    }

    /**
     * Builds the overflow menu under the third button with the BasePopupMenu theme. Login is
     * hidden and logout shown, and each title is replaced from the language table before the menu
     * is displayed.
     */
    override fun rightThirdButtonPressed() {

        val contextThemeWrapper: Context = ContextThemeWrapper(
            this,
            R.style.BasePopupMenu
        )
        val popup = PopupMenu(contextThemeWrapper, findViewById<TextView>(R.id.rightThirdButton))
        // This activity implements OnMenuItemClickListener
        popup.setOnMenuItemClickListener(this)
        popup.inflate(R.menu.popup_menu)
        popup.menu.findItem(R.id.log_in).setVisible(false)
        popup.menu.findItem(R.id.log_out).setVisible(true)
        popup.menu.findItem(R.id.log_in)
            .setTitle(LanguageUtils.getLanguageString("login"))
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
     * Handles the sell tap. A missing ID proof goes to re-KYC before any validation runs, then
     * Validation, then the balance check. Example: with balance 1.5000, typing 2.0000 g opens the
     * insufficient dialog, while 1.5000 g goes to callSaleParser.
     */
    override fun onClick(v: View) {
        when (v) {

            txtbtnbuysell -> {
                // A null idProofImgUrl, as happens before the repeat-transaction response arrives,
                // matches neither test, so the tap goes on to validation.
                if (idProofImgUrl == "" || idProofImgUrl == "null") {
                    // ID proof missing: send the user through re-KYC first
                    var intent = Intent(this, ReKYCActivity::class.java)
                    intent.putExtra("idNumber", idnumber)
                    intent.putExtra("identityTypeId", identityTypeInt)
                    startActivity(intent)
                } else if (Validation()) {
                    // Clears two static fields on BeforeLoginActivity before selling;
                    // onBackPressed clears the same two.
                    BeforeLoginActivity.gramsinlogin = null
                    BeforeLoginActivity.gramsinrate = null
                    // Selling exactly the whole balance is allowed. Only grams strictly above
                    // sellgoldbalance open the insufficient-gold dialog. While the balance is not
                    // known yet the server's own check decides.
                    val balance = sellgoldbalance?.toDoubleOrNull()
                    if (balance != null && balance < txt_inputgold.text.trim().toString()
                            .toDouble()
                    ) {
                        callinsufficiendialog()
                    } else {
                        callSaleParser()
                    }
                }
            }


            else -> {
            }
        }
    }

    /**
     * Posts the sale with the block id, amount, isWeight flag, UTC timestamp, ordertypeID and
     * grams text. A progress dialog stays up until didReceivedSaleGold, and the parser guard
     * ignores further taps meanwhile. sellGoldModel is set by this point because only the
     * conversion methods enable the button, and the watchers run them only after a rate has
     * arrived.
     */
    private fun callSaleParser() {
        if (saleGoldParser == null) {
            NimapUIUtlis.loadNimapProgressDialog(this, TAG)
            saleGoldParser = SaleGoldParser(this)
            saleGoldParser!!.setListener(this)
            val utc = TimeZone.getTimeZone(applicationContext.resources.getString(R.string.str_utc))
            // The 'Z' is a quoted literal, so the zone comes only from the setTimeZone call below.
            val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
            sdf.setTimeZone(utc)
            val gmtTime: String = sdf.format(Date())
            saleGoldParser!!.salegold(
                sellGoldModel!!.blockid!!,
                txt_inputamt.text.toString()
                    .toDouble(),
                isWeight,
                gmtTime,
                ordertypeID,
                txt_inputgold.text.toString()
            )
        }

    }

    /**
     * The sip and log_in items finish this activity after starting the next screen. The policy
     * items open PolicyActivity with a type extra from string resources and leave this screen on
     * the stack. log_out only starts the cart-clearing call; the logout request follows in that
     * call's callback.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        return when (item!!.getItemId()) {
            R.id.contact_us -> {
                val intent = Intent(this, ContactActivity::class.java)
                startActivity(intent)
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
            R.id.privacy_policy -> {
                val intent = Intent(this, PolicyActivity::class.java)
                intent.putExtra(
                    applicationContext.resources.getString(R.string.str_type),
                    applicationContext.resources.getString(R.string.str_privacypolicy)
                )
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
            R.id.sip -> {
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
                calltrusteecertificate()
                true
            }

            R.id.log_out -> {
                deleteCartItems()
                true
            }

            R.id.log_in -> {
                val intent = Intent(this, SignInActivity::class.java)
                startActivity(intent)
                finish()
                true
            }

            else -> false
        }
    }

    /**
     * The default back handling runs first, then AfterLoginActivity is started and this activity
     * finished, so leaving this screen lands on the after-login screen.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        BeforeLoginActivity.gramsinlogin = null
        BeforeLoginActivity.gramsinrate = null
        val afterloginscreen = Intent(this, AfterLoginActivity::class.java)
        startActivity(afterloginscreen)
        finish()
    }

    /**
     * Clears the parser so later fetches can run. On success the model is replaced, the labels
     * refresh and a new 15-second countdown starts, which leads to the next fetch. An empty 200 or
     * an error code starts no countdown, so the next fetch waits for onResume.
     */
    override fun didReceivedSellGold(
        responseCode: Int,
        responseString: String,
        result: SellGoldModel?
    ) {
        sellGoldParser = null
        when (responseCode) {

            200 -> {
                if (result != null) {
                    sellGoldModel = result
                    setValueforSellogin()
                    updateTimer(timeInMilliSeconds)
                }

            }
            401 -> {
                PreferenceManager.clearsharedpreference(applicationContext)
                val intent = Intent(this, BeforeLoginActivity::class.java)
                startActivity(intent)
                finish()
            }
            else -> NimapUtils.showToast(responseString, this)

        }
    }

    /**
     * Shows the plain rate per gram. With a discount, txtlabel_line12 switches to the discounted
     * rate and the struck-through txtlabel_cutline shows the plain one. The amount hint depends on
     * gstnumber, which the separately requested repeat-transaction response sets and which may
     * still be null when this runs.
     */
    private fun setValueforSellogin() {
        txtlabel_line12.text =
            sellGoldModel!!.sellGoldRate.toString() + "/" + getLanguageString("gm")
        if (gstnumber == null || "null" == gstnumber) {
            txt_inputamt.hint = getLanguageString("enterValueInRoundFigGstExcluded")
        } else {
            txt_inputamt.hint = getLanguageString("enterValueInRoundFigureGstIncluded")
        }
        if (sellGoldModel!!.discountApplied) {
            ll_discountrate.visibility = View.VISIBLE
            txtlabel_line12.text =
                sellGoldModel!!.goldrateafterdiscount.toString() + "/" + getLanguageString("gm")
            txtlabel_cutline.text =
                sellGoldModel!!.sellGoldRate.toString() + "/" + getLanguageString("gm")
        } else {
            ll_discountrate.visibility = View.GONE
        }
    }

    // Refreshes the sell rate once the timer runs out
    private fun updateTimer(timeInMillis: Long) {
        // onTick does nothing, so only onFinish matters. A new countdown is created on each
        // successful rate response, and its end fetches again only if the screen is active.
        countDownTimer = object : CountDownTimer(timeInMillis, 1000) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                // Cleared before the check, so onResume, seeing isRunning false, fetches the rate
                // that was skipped while the screen was paused.
                isRunning = false
                if (activitystate) {
                    updateResendButton()
                }
            }
        }.start()
        isRunning = true
        if (false && activitystate) {
            updateResendButton()
        }
    }

    private fun updateResendButton() {
        callSellParser()
    }

    /**
     * Cancels the countdown so no fetch fires after the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
        activitystate = false
    }

    /**
     * Pausing does not cancel the countdown; it only stops onFinish from fetching.
     */
    override fun onPause() {
        super.onPause()
        activitystate = false
    }

    /**
     * Resetting the parser field forces a new repeat-transaction request on every resume, even if
     * one is pending, so the balance and ID details reload after returning from another screen. If
     * the countdown has already ended a rate is fetched at once; otherwise the running countdown
     * triggers the fetch.
     */
    override fun onResume() {
        super.onResume()
        activitystate = true
        repeatTransactionParser = null
        callrepeattransactionparser()
        if (!isRunning) {
            callSellParser()
        }

    }

    /**
     * For every code, the dialog is dismissed and the parser cleared first. On success the
     * SaleGoldModel is put into the intent as a Parcelable under the intent_send key,
     * PaymentDetails is started and this screen finishes.
     */
    override fun didReceivedSaleGold(
        responseCode: Int,
        responseString: String,
        result: SaleGoldModel?
    ) {

        NimapUIUtlis.unloadProgressDialog()
        saleGoldParser = null
        when (responseCode) {

            200 -> {
                if (result != null) {
                    saleGoldModel = result
                    val intent = Intent(this, PaymentDetails::class.java)
                    intent.putExtra(
                        applicationContext.resources.getString(R.string.intent_send),
                        saleGoldModel as Parcelable
                    )
                    startActivity(intent)
                    finish()
                }

            }
            401 -> {
                PreferenceManager.clearsharedpreference(applicationContext)
                val intent = Intent(this, BeforeLoginActivity::class.java)
                startActivity(intent)
                finish()
            }
            else -> if (result != null) {
                if (result.msgkey != null && result.msgkey!!.length != 0) {
                    NimapUtils.showToast(
                        getLanguageString(result.msgkey.toString())
                            .replace("{{0}}", result.valueint.toString(), false),
                        applicationContext
                    )
                }
            } else {
                NimapUtils.showToast(responseString, this)

            }
        }
    }

    /**
     * Called when the insufficient-gold dialog closes, so the next tap can show a new one.
     */
    override fun closeDialogListener() {
        insufficientDialog = null
    }

    /**
     * First step of logout. The progress dialog opened here is dismissed in didReceivedLogout, or
     * in this step's own 401 and error branches.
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
        responseString: String,
        updatedMess: String
    ) {
        deleteCartItemParser = null
        NimapUtils.show(LogoutParser.TAG, "responseSvvvtring $responseCode")
        when (responseCode) {

            // On success the logout request runs next, with the dialog still shown.
            200 -> logout()
            401 -> {
                NimapUIUtlis.unloadProgressDialog()
                PreferenceManager.clearsharedpreference(applicationContext)
                val intent = Intent(this, BeforeLoginActivity::class.java)
                startActivity(intent)
                finish()
            }
            else -> {
                NimapUIUtlis.unloadProgressDialog()
                NimapUtils.showToast(responseString, this)
            }
        }
    }

    private fun logout() {
        if (logoutParser == null) {
            logoutParser = LogoutParser(this)
            logoutParser!!.setListener(this)
            logoutParser!!.logoutMethod()
        }
    }

    /**
     * On success shows the localized msgkey text, or updatedMess when there is no key, then clears
     * preferences and opens SignInActivity. A 401 clears preferences and opens
     * BeforeLoginActivity. Other codes only show a toast and leave the user signed in.
     */
    override fun didReceivedLogout(
        responseCode: Int,
        responseString: String,
        updatedMess: String,
        result: LogOutModel?
    ) {
        logoutParser = null
        NimapUIUtlis.unloadProgressDialog()
        when (responseCode) {

            200 -> {

                if (result != null && result.msgkey != null) {
                    NimapUtils.showToast(
                        getLanguageString(result.msgkey.toString()),
                        applicationContext
                    )
                } else {
                    NimapUtils.showToast(updatedMess, this)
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
            else -> NimapUtils.showToast(responseString, this)
        }
    }

    /**
     * Fetches the certificate path behind a progress dialog that
     * didRecievetrusteecertificatelistener dismisses.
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
     * Shows the PDF viewer as a no-title dialog fragment with the ImageDialog style, tagged with
     * TAG.
     */
    private fun loadPDFFragment(fileURL: String, title: String?) {
        var loadPDFFragment =
            PDFViewerFragment.newInstance(fileURL, title) as PDFViewerFragment
        loadPDFFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ImageDialog);
        loadPDFFragment.show(getSupportFragmentManager(), TAG);

    }

    override fun didRecievetrusteecertificatelistener(
        responseCode: Int,
        responseString: String,
        result: TrusteeCertificateModel?
    ) {
        NimapUIUtlis.unloadProgressDialog()
        trusteeCertificateParser = null
        when (responseCode) {

            200 -> {
                if (result != null) {
                    // result.data is appended to a fixed base address to form the PDF location
                    // passed to the viewer.
                    loadPDFFragment("https://gold-portal.example${result.data}", "certificate")
                }
            }
            401 -> {
                PreferenceManager.clearsharedpreference(applicationContext)
                val intent = Intent(this, BeforeLoginActivity::class.java)
                startActivity(intent)
                finish()
            }
            else -> NimapUtils.showToast(responseString, applicationContext)
        }
    }

    /**
     * Calls callPromotionPath after every outcome, so promotions load even when banners fail.
     * Unlike the other callbacks, a 401 here only shows the message and leaves the stored
     * preferences in place.
     */
    override fun didReceivedBanner(
        responseCode: Int,
        responseString: String,
        result: ArrayList<String>?
    ) {
        bannerParser = null
        when (responseCode) {
            200 -> {
                if (result != null && result.size != 0) {
                    // bannerlist now refers to the result list itself, and didReceivedPromotion
                    // later appends to it.
                    bannerlist = result
                    loadbanner()
                }
            }
            401 -> {
                NimapUtils.showToast(responseString, applicationContext)
            }
            else -> NimapUtils.showToast(responseString, applicationContext)
        }
        callPromotionPath()
    }

    /**
     * Builds a new BannerAdapter over bannerlist on each call, so the call made after promotions
     * arrive replaces the banner-only adapter. The scrolling settings are applied again each time.
     */
    private fun loadbanner() {
        val layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rv_advertisementbanner!!.setLayoutManager(layoutManager)
        bannerAdapter = BannerAdapter(this, bannerlist)
        rv_advertisementbanner!!.setAdapter(bannerAdapter)
        rv_advertisementbanner!!.openAutoScroll(30, false)
        rv_advertisementbanner!!.setLoopEnabled(true)
        rv_advertisementbanner!!.setCanTouch(true)
    }

    /**
     * Stores the GST number, sell balance, ID-proof URL and identity details, and shows the
     * balance in txtlabelgoldrate. These values drive the tax choice, the amount hint, the re-KYC
     * redirect and the insufficient-gold check.
     */
    override fun didReceiveTransaction(
        responseCode: Int,
        responseString: String,
        result: RepeatTransactionModel?
    ) {
        repeatTransactionParser = null
        when (responseCode) {
            200 -> {
                if (result != null) {
                    gstnumber = result.gstNumber
                    sellgoldbalance = result.sellbalance.toString()
                    txtlabelgoldrate.text = sellgoldbalance
                    idProofImgUrl = result.idProofImgUrl
                    idnumber = result.idnumber
                    identityTypeInt = result.identityTypeId!!
                }
            }
            401 -> {
                PreferenceManager.clearsharedpreference(applicationContext)
                val intent = Intent(this, BeforeLoginActivity::class.java)
                startActivity(intent)
                finish()
            }
            else -> NimapUtils.showToast(responseString, applicationContext)
        }
    }


    private fun callPromotionPath() {
        if (promotionParser == null) {
            promotionParser = PromotionParser(this)
            promotionParser!!.setListener(this)
            promotionParser!!.getPromotionImagePath()
        }
    }

    /**
     * Flattens each promotion's bannerPath list in order and appends the result to bannerlist,
     * then rebuilds the list view. Example: two promotions with 3 and 1 paths add 4 items after
     * any banners. An empty result leaves the banners as they are.
     */
    override fun didReceivedPromotion(
        responseCode: Int,
        responseString: String,
        result: ArrayList<PromotionModel>?
    ) {
        promotionParser = null
        when (responseCode) {

            200 -> {
                val promotionlist = ArrayList<String>()
                if (result!!.size > 0) {
                    for (i in result!!.indices) {
                        for (j in result!!.get(i).bannerPath!!.indices) {
                            promotionlist!!.add(result!!.get(i).bannerPath!!.get(j))
                        }
                    }
                    bannerlist!!.addAll(promotionlist);
                    loadbanner()
                }
            }
            401 -> {
                PreferenceManager.clearsharedpreference(applicationContext)
                val intent = Intent(this, BeforeLoginActivity::class.java)
                startActivity(intent)
                finish()
            }
            else -> NimapUtils.showToast(responseString, applicationContext)
        }
    }



}
