/*
 * Runs the gold purchase screen: it loads the live buy rate, the user's last transaction with
 * balances and purchase totals, and carousel images, then keeps the gold-weight and amount fields
 * converted into each other as the user types. Each server call goes through a parser held in a
 * field that stays non-null while its request is pending and is set back to null in the matching
 * callback, which is how repeat requests are suppressed. A successful rate reply starts a
 * countdown whose end requests the rate again, so the rate reloads in a loop while the activity is
 * resumed. Pressing Buy checks the running purchase totals, then either opens ReKYCActivity or
 * places an order whose reply routes to PanCardVerification or PaymentBuyGold. A 401 reply from
 * most calls clears stored preferences and returns to BeforeLoginActivity.
 */
package com.calrenor.muthootandroidapp.buygold.controller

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
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.afterlogin.controller.AfterLoginActivity
import com.calrenor.muthootandroidapp.afterlogin.controller.MyBaseActivity
import com.calrenor.muthootandroidapp.afterlogin.controller.PaymentBuyGold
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
import com.calrenor.muthootandroidapp.beforelogin.model.BannerParser
import com.calrenor.muthootandroidapp.beforelogin.scrollisteners.AutoScrollRecyclerView
import com.calrenor.muthootandroidapp.buygold.model.BuyGoldModel
import com.calrenor.muthootandroidapp.buygold.model.BuyGoldParser
import com.calrenor.muthootandroidapp.buygold.model.PurchaseGoldModel
import com.calrenor.muthootandroidapp.buygold.model.PurchaseGoldParser
import com.calrenor.muthootandroidapp.coins_jwellery.controller.ViewCartActivity
import com.calrenor.muthootandroidapp.helpsection.controller.ContactActivity
import com.calrenor.muthootandroidapp.helpsection.controller.PolicyActivity
import com.calrenor.muthootandroidapp.newcustomer.controller.ReKYCActivity
import com.calrenor.muthootandroidapp.pancardverification.controller.PanCardVerification
import com.calrenor.muthootandroidapp.signInScreen.view.SignInActivity
import com.calrenor.muthootandroidapp.sip.controller.SIPActivity
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import kotlin.math.truncate

/**
 * Acts as its own listener for the navigation bar, clicks, the popup menu and every parser it
 * creates; each parser callback on this activity clears that parser's field, and until that
 * happens another request of the same kind is not started.
 */
class BuyGoldActivity : MyBaseActivity(),
    NavigationBarFragment.NavigationButtonListener,
    NavigationBarFragment.ButtonImageChangeListener, BuyGoldParser.BuyGoldListener,
    PurchaseGoldParser.PurchaseGoldListener, View.OnClickListener,
    RepeatTransactionParser.RepeatTransactionListener, TrusteeCertificateParser.TrusteeCertificateListner,
    PopupMenu.OnMenuItemClickListener,
    LogoutParser.LogoutListener, BannerParser.BannerListener, PromotionParser.PromotionListener,
    DeleteCartItemParser.DeleteCartItemPListener {
    private var navigationBarFragment: NavigationBarFragment? = null
    /**
     * True when the last conversion started from the gold field and false when it started from the
     * amount field; it is passed to purchasegold alongside both field values.
     */
    private var isWeight = true
    private var buyGoldParser: BuyGoldParser?=null
    /**
     * Latest rate reply; null until the first successful reply, and while it is null the text
     * watchers wipe anything typed into a focused field because there is no rate to convert with.
     */
    private var buyGoldModel: BuyGoldModel? = null
    private var purchaseGoldModel: PurchaseGoldModel? = null
    private var purchaseGoldParser: PurchaseGoldParser?=null
    /**
     * Order type sent with every purchase request; nothing in this class changes it from 1.
     */
    private var ordertypeID= 1
    private var repeatTransactionParser: RepeatTransactionParser?=null
    /**
     * Set once the first rate reply succeeds; the Yes button only acts after that, because its
     * reply converts the last amount into grams and that needs a rate.
     */
    private var isdone=false
    /**
     * True from the moment a rate countdown starts; it drops to false only when a countdown ends
     * while the activity is not resumed, which tells onResume to request the rate itself.
     */
    private var isRunning = false
    private var countDownTimer: CountDownTimer? = null
    /**
     * True between onResume and onPause; the countdown reads it when it ends to decide whether to
     * request a fresh rate.
     */
    private var activityState = true
    /**
     * Countdown length in milliseconds between a rate reply and the next rate request, here 15
     * seconds.
     */
    private var timeInMilliSeconds: Long = 15000L
    /**
     * Set by the Yes button; it makes the repeat-transaction request show a progress dialog and
     * makes its reply copy the last amount into the amount field.
     */
    private var isnewloading = false
    private var trusteeCertificateParser: TrusteeCertificateParser? = null
    private var bannerParser: BannerParser? = null
    /**
     * Image paths for the carousel; banner paths are stored first and promotion paths are appended
     * after them.
     */
    private var bannerlist: ArrayList<String> = arrayListOf()
    private var bannerAdapter: BannerAdapter? = null
    private var logoutParser: LogoutParser? = null
    private var deleteCartItemParser: DeleteCartItemParser? = null
    /**
     * Running total from the repeat-transaction reply; added to the entered amount to decide
     * whether an order goes through PanCardVerification.
     */
    private var allPurchaseData :Double=0.0
    private var identityTypeInt: Int = 0
    /**
     * Raw value from the repeat-transaction reply; onClick compares it with the strings "null" and
     * "" to choose between the order path and the ReKYCActivity path.
     */
    private var idProofImgUrl: String? = null
    private var idnumber: String? = null
    private var isPanVerified = false
    private var promotionParser: PromotionParser? = null
    /**
     * Total from the repeat-transaction reply, read only on the path where idProofImgUrl is "null"
     * or ""; reaching 200000.0 together with the entered amount sends the user to ReKYCActivity.
     */
    private var allPurchaseDataFromEnrol: Double = 0.0

    /**
     * Builds the whole screen in one pass through loadView; the network requests start here and
     * again from onResume.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_buysellgold)
        loadView()
    }

    /**
     * Order matters: the navigation bar and fonts are set up before the localized texts, and the
     * text watchers are attached before any of the three requests are issued; the promotion
     * request is not issued here but chained off the banner reply.
     */
    private fun loadView() {
        loadNavigationBar()
        loadlocalvariables()
        loadclicklistener()
        initialize_lang()
        loadtextchangelistener()
        callrepeattransactionparser()
        callBuyParser()
        callbannerpath()
    }

    /**
     * Fills the static labels from LanguageUtils strings; the purity figures, brackets and dash
     * are fixed text around the looked-up words.
     */
    private fun initialize_lang() {
        findViewById<TextView>(R.id.txtlabel_line1).text =
            LanguageUtils.getLanguageString("buyRate") + LanguageUtils.getLanguageString("rs") + "-"
        findViewById<TextView>(R.id.txtlabel_line2).text =
            "(24k 99.9% " + LanguageUtils.getLanguageString("purity") + ")"
        findViewById<TextView>(R.id.txtlabel_line3).text =
            LanguageUtils.getLanguageString("gstNotIncluded")
        findViewById<TextView>(R.id.txtlabelgold).text =
            LanguageUtils.getLanguageString("gold")
        findViewById<TextView>(R.id.txtlabelpurity).text =
            "(" + LanguageUtils.getLanguageString("purity") + ": 99.9%)"
        findViewById<TextView>(R.id.txtbtnbuysell).text =
            LanguageUtils.getLanguageString("buy")
        findViewById<EditText>(R.id.txt_inputgold).hint =
            LanguageUtils.getLanguageString("enterGoldInFourDecimals")
        findViewById<EditText>(R.id.txt_inputamt).hint =
            LanguageUtils.getLanguageString("enterValueInRoundFigureGstIncluded")
        findViewById<TextView>(R.id.txtlabelgoldbalance).text =
            LanguageUtils.getLanguageString("goldBalance")
        findViewById<TextView>(R.id.labelinvoicebalancebuy).text =
            LanguageUtils.getLanguageString("nonInvoiceBalance")
        findViewById<TextView>(R.id.txtlabelyes).text =
            LanguageUtils.getLanguageString("yes")
        findViewById<TextView>(R.id.txtlabelno).text =
            LanguageUtils.getLanguageString("no")
        findViewById<TextView>(R.id.labellasttransaction).text =
            LanguageUtils.getLanguageString("lastTransaction")
        findViewById<TextView>(R.id.labelRepeattransaction).text =
            LanguageUtils.getLanguageString("repeatLastTransaction") + "?"
        findViewById<TextView>(R.id.txtlabelor).text =
            LanguageUtils.getLanguageString("or")
    }

    private fun loadclicklistener() {
        findViewById<TextView>(R.id.txtbtnbuysell).setOnClickListener(this)
        findViewById<TextView>(R.id.txtlabelno).setOnClickListener(this)
    }

    /**
     * Adds the navigation bar fragment and registers this activity both for its button presses and
     * for changeMenuButtonImage, which is where the bar's title and icons are set.
     */
    private fun loadNavigationBar() {
        navigationBarFragment = NavigationBarFragment.newInstance("", "", true, true, true, true)
        navigationBarFragment!!.setButtonChangeListener(this)
        (navigationBarFragment!!).setListener(this)
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.navigationfragment, navigationBarFragment!!)
        transaction.commit()
    }

    /**
     * Applies fonts through the config extensions, then sets input filters and the initial
     * disabled state of Buy.
     */
    private fun loadlocalvariables() {
        findViewById<TextView>(R.id.txtlabel_line2).configBold()
        findViewById<TextView>(R.id.txtlabel_line3).config()
        findViewById<TextView>(R.id.txtlabel_line1).configMedium()
        findViewById<TextView>(R.id.txtlabel_line12).configBold()
        findViewById<TextView>(R.id.txtlabelgold).configMedium()
        findViewById<TextView>(R.id.txtlabelpurity).config()
        findViewById<TextView>(R.id.txtlabelgoldrate).configBold()
        findViewById<TextView>(R.id.txtlabelgoldbalance).configMedium()
        findViewById<EditText>(R.id.txt_inputgold).configMedium()
        findViewById<EditText>(R.id.txt_inputamt).configMedium()
        findViewById<TextView>(R.id.txtbtnbuysell).configBold()
        findViewById<TextView>(R.id.labelinvoicebalancebuy).config()
        findViewById<TextView>(R.id.valueinvoicebalbuy).configBold()
        findViewById<TextView>(R.id.tvIDAmtIcon).configAugmontFontIcon()
        findViewById<TextView>(R.id.tvIDGoldIcon).configAugmontFontIcon()
        findViewById<TextView>(R.id.textValidation).config()
        findViewById<TextView>(R.id.labellasttransaction).config()
        findViewById<TextView>(R.id.valuelasttransaction).configBold()
        findViewById<TextView>(R.id.labelRepeattransaction).config()
        findViewById<TextView>(R.id.txtlabelyes).configBold()
        findViewById<TextView>(R.id.txtlabelor).config()
        findViewById<TextView>(R.id.txtlabelno).configBold()
        findViewById<TextView>(R.id.txtlabel_cutline).configBold()
        // The strike-through flag stays on this label for the life of the view;
        // setValueforBuyLogin later writes the undiscounted rate into it so that rate reads as
        // crossed out beside the discounted one.
        findViewById<TextView>(R.id.txtlabel_cutline).paintFlags =
            findViewById<TextView>(R.id.txtlabel_cutline).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        findViewById<EditText>(R.id.txt_inputgold).filters =
            arrayOf<InputFilter>(MoneyValueFilter())
        findViewById<EditText>(R.id.txt_inputamt).filters =
            arrayOf<InputFilter>(MoneyValueFilter())
        // Buy starts disabled and is only enabled by a conversion whose amount falls inside the
        // allowed range.
        disablebutton()


    }

    /**
     * Requests the last transaction, balances and purchase totals unless a request is already
     * pending; the dialog is shown only on the Yes path, and didReceiveTransaction unloads it.
     */
    private fun callrepeattransactionparser() {
        if (repeatTransactionParser == null) {
            if (isnewloading) {
                NimapUIUtlis.loadNimapProgressDialog(this, TAG)
            }
            repeatTransactionParser = RepeatTransactionParser(this)
            repeatTransactionParser!!.setListener(this)
            repeatTransactionParser!!.repeattransaction()
        }
    }

    /**
     * Requests the current buy rate unless one is pending; it is called at startup, when a
     * countdown ends, and from onResume when no countdown is active.
     */
    private fun callBuyParser() {
        if (buyGoldParser == null) {
            buyGoldParser = BuyGoldParser(this)
            buyGoldParser!!.setListener(this)
            buyGoldParser!!.dashboardbuy()
        }
    }

    /**
     * Places the order with the block id from the last rate reply, so buyGoldModel must already be
     * set; the amount text is parsed as a double, and onClick only gets here after Validation
     * found both fields non-empty.
     */
    private fun callPurchaseParser() {
        if (purchaseGoldParser == null) {
            NimapUIUtlis.loadNimapProgressDialog(this, TAG)
            purchaseGoldParser = PurchaseGoldParser(this)
            purchaseGoldParser!!.setListener(this)
            // The pattern ends in a literal 'Z' rather than a zone offset, so the clock time
            // written depends entirely on the zone set on df, here the one named by the str_utc
            // resource.
            val tz = TimeZone.getTimeZone(applicationContext.resources.getString(R.string.str_utc))
            val df: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
            df.timeZone = tz
            val transdate = df.format(Date())
            purchaseGoldParser!!.purchasegold(
                buyGoldModel!!.blockid!!,
                findViewById<EditText>(R.id.txt_inputamt).text.toString().toDouble(),
                isWeight, transdate, ordertypeID,
                findViewById<EditText>(R.id.txt_inputgold).text.toString()
            )
        }
    }

    /**
     * Each watcher only converts when its own field has focus, which stops the two from feeding
     * each other: converting grams writes into the amount field, but that field is not focused, so
     * its watcher does nothing, and the reverse holds as well.
     */
    private fun loadtextchangelistener() {
        findViewById<EditText>(R.id.txt_inputamt).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            // With no rate loaded yet, typed input is wiped from both fields; once a rate exists,
            // an amount typed here is converted into grams.
            override fun afterTextChanged(s: Editable) {
                if (findViewById<EditText>(R.id.txt_inputamt)
                        .hasFocus() && buyGoldModel == null
                ) {
                    findViewById<EditText>(R.id.txt_inputamt).text.clear()
                    findViewById<EditText>(R.id.txt_inputgold).text.clear()
                } else if (findViewById<EditText>(R.id.txt_inputamt).hasFocus()) {
                    calculateinbuygms()
                }
            }
        })
        findViewById<EditText>(R.id.txt_inputgold).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            // The same guard as the amount watcher, mirrored: with a rate loaded, a weight typed
            // here is converted into a tax-inclusive amount.
            override fun afterTextChanged(s: Editable) {
                if (buyGoldModel == null &&
                    findViewById<EditText>(R.id.txt_inputgold).hasFocus()
                ) {
                    findViewById<EditText>(R.id.txt_inputamt).text.clear()
                    findViewById<EditText>(R.id.txt_inputgold).text.clear()
                } else if (findViewById<EditText>(R.id.txt_inputgold).hasFocus()) {
                    calculateinbuymoney()
                }
            }
        })
    }

    /**
     * Styles the navigation bar for this screen: blue title, back button, cart icon on the second
     * right button and the more icon on the third, with the first right button hidden; tapping the
     * logo opens AfterLoginActivity and closes this screen.
     */
    override fun changeMenuButtonImage() {
        val layout = findViewById<FrameLayout>(R.id.navigationBar)
        layout.findViewById<TextView>(R.id.titleTextView).text =
            LanguageUtils.getLanguageString("buys")
        layout.findViewById<TextView>(R.id.titleTextView)
            .setTextColor(ContextCompat.getColor(applicationContext, R.color.colorBlue))
        layout.findViewById<TextView>(R.id.leftButton)
            .text = applicationContext.getString(R.string.font_backward_1)
        layout.findViewById<TextView>(R.id.leftButton)
            .setTextColor(ContextCompat.getColor(applicationContext, R.color.colorBlue))
        layout.findViewById<TextView>(R.id.rightFirstButton)
            .visibility = View.GONE
        layout.findViewById<TextView>(R.id.rightSecondButton)
            .configAugmontFontIcon()
        layout.findViewById<TextView>(R.id.rightSecondButton)
            .text = applicationContext.resources.getString(R.string.font_carticon)
        layout.findViewById<TextView>(R.id.rightSecondButton)
            .setTextColor(ContextCompat.getColor(applicationContext, R.color.colorBlue))
        layout.findViewById<TextView>(R.id.rightThirdButton)
            .configAugmontFontIcon()
        layout.findViewById<TextView>(R.id.rightThirdButton)
            .text = applicationContext.resources.getString(R.string.font_more)
        layout.findViewById<TextView>(R.id.rightThirdButton)
            .setTextColor(ContextCompat.getColor(applicationContext, R.color.colorBlue))
        layout.findViewById<TextView>(R.id.rightThirdButton)
            .setTextColor(ContextCompat.getColor(applicationContext, R.color.colorBlue))
        layout.findViewById<TextView>(R.id.subtitleTextView).visibility =
            View.GONE
        layout.findViewById<TextView>(R.id.leftButton)
            .visibility =
            View.VISIBLE
        layout.findViewById<ImageView>(R.id.titleimageViewLogo)
            .setOnClickListener {
                this.startActivity(Intent(this@BuyGoldActivity,AfterLoginActivity::class.java))
                finish()
            }
    }

    /**
     * Only checks that both fields hold some text; range checks happen in the conversion methods,
     * which also decide whether Buy is enabled. On failure both boxes get the error border and the
     * message shows; on success the borders switch to the silver style and the message is hidden
     * but keeps its space, since INVISIBLE is used instead of GONE.
     */
    private fun Validation(): Boolean {
        var returnValue = true
        if (findViewById<EditText>(R.id.txt_inputgold).text == null || findViewById<EditText>(R.id.txt_inputgold).text.length == 0 ||
            findViewById<EditText>(R.id.txt_inputamt).text == null || findViewById<EditText>(R.id.txt_inputamt).text.length == 0
        ) {
            returnValue = false
            findViewById<RelativeLayout>(R.id.idGoldView).background =
                ContextCompat.getDrawable(applicationContext, R.drawable.border_rounded_error)
            findViewById<RelativeLayout>(R.id.idAmountView).background =
                ContextCompat.getDrawable(applicationContext, R.drawable.border_rounded_error)
            findViewById<TextView>(R.id.textValidation).visibility = View.VISIBLE
            findViewById<TextView>(R.id.textValidation).text =
                applicationContext.resources.getString(R.string.str_pleaseentervalue)
        } else {
            findViewById<RelativeLayout>(R.id.idGoldView).background =
                ContextCompat.getDrawable(
                    applicationContext,
                    R.drawable.custom_border_roundedsilver
                )
            findViewById<RelativeLayout>(R.id.idAmountView).background =
                ContextCompat.getDrawable(
                    applicationContext,
                    R.drawable.custom_border_roundedsilver
                )
            findViewById<TextView>(R.id.textValidation).visibility = View.INVISIBLE
        }
        return returnValue
    }

    /**
     * Back from the bar goes through onBackPressed, so it also lands on AfterLoginActivity.
     */
    override fun leftButtonPressed() {
        onBackPressed()
    }

    /**
     * The cart icon opens ViewCartActivity without closing this screen.
     */
    override fun rightSecondButtonPressed() {
        this.startActivity(Intent(this@BuyGoldActivity,ViewCartActivity::class.java))
    }
    /**
     * Builds the overflow menu fresh on every press, in the BasePopupMenu theme; log_in is hidden
     * and log_out shown on this screen, and every title is replaced with a LanguageUtils string
     * before showing.
     */
    override fun rightThirdButtonPressed() {
        val wrapper: Context = ContextThemeWrapper(this, R.style.BasePopupMenu)
        val popup =
            PopupMenu(wrapper, findViewById<TextView>(R.id.rightThirdButton))
        popup.setOnMenuItemClickListener(this)
        val inflater = popup.menuInflater
        inflater.inflate(R.menu.popup_menu, popup.menu)
        popup.menu.findItem(R.id.log_in).isVisible = false
        popup.menu.findItem(R.id.log_out).isVisible = true
        popup.menu.findItem(R.id.log_in).title = LanguageUtils.getLanguageString("login")
        popup.menu.findItem(R.id.terms_condition)
            .setTitle(LanguageUtils.getLanguageString("termsNConditions"))
        popup.menu.findItem(R.id.contact_us).title = LanguageUtils.getLanguageString("contactUs")
        popup.menu.findItem(R.id.id_faqs).title = LanguageUtils.getLanguageString("faq")
        popup.menu.findItem(R.id.privacy_policy).title =
            LanguageUtils.getLanguageString("privacyPolicy")
        popup.menu.findItem(R.id.about_us).title = LanguageUtils.getLanguageString("aboutUsF")
        popup.menu.findItem(R.id.certificate).title =
            LanguageUtils.getLanguageString("trusteeCertificate")
        popup.menu.findItem(R.id.log_out).title = LanguageUtils.getLanguageString("logOut")
        popup.menu.findItem(R.id.log_in).title = LanguageUtils.getLanguageString("logIn")
        popup.menu.findItem(R.id.language).title = LanguageUtils.getLanguageString("language")
        popup.menu.findItem(R.id.sip).title = LanguageUtils.getLanguageString("monthlyPlan")
        popup.menu.findItem(R.id.sip_benefit).title = LanguageUtils.getLanguageString("benefits")
        popup.show()//showing popup menu
    }

    /**
     * Buy has two paths chosen by idProofImgUrl; on both, an order is only placed once Validation
     * passes.
     */
    override fun onClick(v: View) {
        if (v == findViewById<TextView>(R.id.txtbtnbuysell)) {

                // On this path every branch does the same thing, Validation then
                // callPurchaseParser, and the totals only matter later in didReceivedPurchaseGold.
                // For example, allPurchaseData 150000 with 60000 entered gives 210000, which is at
                // least 200000.0, so without a verified PAN the order reply routes to
                // PanCardVerification.
                if (idProofImgUrl != "null" && idProofImgUrl != "") {
                    if (isPanVerified) {
                        if (Validation()) {
                            callPurchaseParser()
                        }
                    } else if (allPurchaseData + findViewById<EditText>(R.id.txt_inputamt).text.toString()
                            .toDouble()
                        >= 200000.0
                    ) {
                        // The purchase reply sends the user to PAN verification with the order.
                        if (Validation()) {
                            callPurchaseParser()
                        }
                    } else if (Validation()) {
                        callPurchaseParser()
                    }
                } else {
                    // On this path the enrolment total decides: allPurchaseDataFromEnrol 190000
                    // plus 15000 entered gives 205000, which clears both fields and opens
                    // ReKYCActivity with the id number and type, and no order is placed; below
                    // 200000.0 the order is placed as usual.
                    val txtPurchaseAmount =
                        findViewById<EditText>(R.id.txt_inputamt).text.toString()
                            .toDouble()
                    val sum = allPurchaseDataFromEnrol + txtPurchaseAmount
                    if (sum >= 200000.0) {
                        findViewById<EditText>(R.id.txt_inputgold).setText("")
                        findViewById<EditText>(R.id.txt_inputamt).setText("")
                        val i = Intent(this@BuyGoldActivity, ReKYCActivity::class.java)
                        i.putExtra("idNumber", idnumber)
                        i.putExtra("identityTypeId", identityTypeInt)
                        startActivity(i)

                    } else if (Validation()) {
                        callPurchaseParser()
                    }
                }
            }
            else if (v == findViewById<TextView>(R.id.txtlabelyes)) {
                isnewloading = true
                if (isdone) {
                    callrepeattransactionparser()
                }
            } else if (v == findViewById<TextView>(R.id.txtlabelno)) {
                disablerepeattransactionno()
            }

    }

    /**
     * Clears both fields first and resets the borders and message afterwards, so the reset
     * overrides any error state the text watchers set while reacting to the clears.
     */
    private fun disablerepeattransactionno() {
        findViewById<EditText>(R.id.txt_inputgold).text.clear()
        findViewById<EditText>(R.id.txt_inputamt).text.clear()
        findViewById<RelativeLayout>(R.id.idGoldView).background =
            ContextCompat.getDrawable(applicationContext, R.drawable.custom_border_rounded_gold)
        findViewById<RelativeLayout>(R.id.idAmountView).background =
            ContextCompat.getDrawable(applicationContext, R.drawable.custom_border_rounded_gold)
        findViewById<TextView>(R.id.textValidation).visibility = View.GONE
        disablebutton()

    }

    /**
     * Handles the overflow menu; the terms, FAQ, privacy, about and benefits entries all open
     * PolicyActivity with a different str_type extra, and the language entry has no case here, so
     * it falls through and returns false.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {

            // Opens sign-in and closes this screen.
            R.id.log_in -> {
                startActivity(Intent(this@BuyGoldActivity, SignInActivity::class.java))
                finish()
                return true
            }
            R.id.terms_condition -> {
                val i = Intent(this@BuyGoldActivity, PolicyActivity::class.java)
                i.putExtra(
                    applicationContext.resources.getString(R.string.str_type),
                    applicationContext.resources.getString(R.string.str_terms_conditions)
                )
                startActivity(i)
                return true
            }
            R.id.contact_us -> {
                startActivity(
                    Intent(
                        this@BuyGoldActivity,
                        ContactActivity::class.java
                    )
                )
                return true
            }
            R.id.id_faqs -> {
                val i1 = Intent(this@BuyGoldActivity, PolicyActivity::class.java)
                i1.putExtra(
                    applicationContext.resources.getString(R.string.str_type),
                    applicationContext.resources.getString(R.string.str_key_faq)
                )
                startActivity(i1)
                return true
            }
            R.id.privacy_policy -> {
                val i2 = Intent(this@BuyGoldActivity, PolicyActivity::class.java)
                i2.putExtra(
                    applicationContext.resources.getString(R.string.str_type),
                    applicationContext.resources.getString(R.string.str_privacypolicy)
                )
                startActivity(i2)

                return true
            }
            R.id.about_us -> {
                val i3 = Intent(this@BuyGoldActivity, PolicyActivity::class.java)
                i3.putExtra(
                    applicationContext.resources.getString(R.string.str_type),
                    applicationContext.resources.getString(R.string.str_aboutus)
                )
                startActivity(i3)
                return true
            }

            // Fetches the trustee certificate address first; the PDF is shown from
            // didRecievetrusteecertificatelistener.
            R.id.certificate -> {
                calltrusteecertificate()
                return true
            }
            // Logging out is two requests: the cart is emptied first, and only a 200 reply from
            // that starts the logout call, see didReceivedDeleteCartItemP.
            R.id.log_out -> {
                deleteCartItems()
                return true
            }
            // Opens SIPActivity and closes this screen, unlike the policy entries, which leave it
            // on the back stack.
            R.id.sip -> {
                startActivity(Intent(this@BuyGoldActivity, SIPActivity::class.java))
                finish()
                return true
            }
            R.id.sip_benefit -> {
                val i4 = Intent(this@BuyGoldActivity, PolicyActivity::class.java)
                i4.putExtra(
                    applicationContext.resources.getString(R.string.str_type),
                    applicationContext.resources.getString(R.string.str_sip_benefits)
                )
                startActivity(i4)

                return true
            }
            else -> return false
        }
    }

    /**
     * Back always lands on AfterLoginActivity: the default back handling runs, then the home
     * activity is started explicitly and this one finished.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        startActivity(Intent(this@BuyGoldActivity,AfterLoginActivity::class.java))
        finish()

    }

    /**
     * Converts the gold weight into a tax-inclusive amount: weight times rate, plus purchasetax
     * percent of that, cut down rather than rounded to two decimals. Example: 2 g at 5000 with
     * purchasetax 3 gives 10000 + 300 = 10300.00; 0.3 g at 5123 gives 1536.9 plus about 46.107,
     * shown as 1583.00.
     */
    private fun calculateinbuymoney() {
        NimapUtils.show(TAG, "calculateinbuymoney")
        isWeight = true
        // A lone "." or an empty field counts as zero grams so the parse below does not fail on a
        // half-typed number.
        val txtgold = if ("." == findViewById<EditText>(R.id.txt_inputgold).text.trim().toString()) {
            0.0
        } else {
            if ("" == findViewById<EditText>(R.id.txt_inputgold).text.trim()
                    .toString()
            ) 0.0
            else findViewById<EditText>(R.id.txt_inputgold).text.toString().toDouble()
        }
        var transamt = 0.0
        val transamtWithTax: Double
        // With a discount, the discounted rate applies only when there is no minimum weight or the
        // entered weight reaches minGramApplicable; below it the normal buyGoldRate is used.
        if (buyGoldModel!!.discountApplied) {
            transamtWithTax =
                if (buyGoldModel!!.minGramApplicable == null || buyGoldModel!!.minGramApplicable!! <= txtgold) {
                    transamt = txtgold * buyGoldModel!!.goldrateafterdiscount!!.toDouble()
                    transamt + transamt * buyGoldModel!!.purchasetax!! / 100
                } else {
                    transamt = txtgold * buyGoldModel!!.buyGoldRate!!
                    transamt + transamt * buyGoldModel!!.purchasetax!! / 100
                }
        } else {
            transamt = txtgold * buyGoldModel!!.buyGoldRate!!
            transamtWithTax = transamt + transamt * buyGoldModel!!.purchasetax!! / 100
        }
        // The BigDecimal is built from the double's string form so the decimal digits shown match
        // the double's printed form, and DOWN drops extra digits so the amount is never rounded
        // up.
        var bigDecimal = BigDecimal(transamtWithTax.toString()).setScale(2, RoundingMode.DOWN)
        // Writing here does not re-enter this method through the amount watcher, because that
        // watcher only acts when the amount field has focus and the gold field has it.
        findViewById<EditText>(R.id.txt_inputamt).setText(bigDecimal.toString())
        val maxAmt = BigDecimal(700000)
        if (findViewById<EditText>(R.id.txt_inputgold).text.length == 0 &&
            findViewById<EditText>(R.id.txt_inputamt).text.length == 0 &&
                java.lang.Double.valueOf(findViewById<EditText>(R.id.txt_inputamt).text.toString()) == 0.0 &&
                java.lang.Double.valueOf(findViewById<EditText>(R.id.txt_inputgold).text.toString()) == 0.0 &&
                1 > java.lang.Double.valueOf(findViewById<EditText>(R.id.txt_inputamt).text.toString())
        ) {
            findViewById<RelativeLayout>(R.id.idGoldView).background =
                ContextCompat.getDrawable(applicationContext, R.drawable.border_rounded_error)
            findViewById<RelativeLayout>(R.id.idAmountView).background =
                ContextCompat.getDrawable(applicationContext, R.drawable.border_rounded_error)
            findViewById<TextView>(R.id.textValidation).visibility = View.VISIBLE
            findViewById<TextView>(R.id.textValidation).text =
                applicationContext.resources.getString(R.string.str_minamt)
            disablebutton()
        } else if (1 > java.lang.Double.valueOf(findViewById<EditText>(R.id.txt_inputamt).text.toString())) {
            findViewById<RelativeLayout>(R.id.idGoldView).background =
                ContextCompat.getDrawable(applicationContext, R.drawable.border_rounded_error)
            findViewById<RelativeLayout>(R.id.idAmountView).background =
                ContextCompat.getDrawable(applicationContext, R.drawable.border_rounded_error)
            findViewById<TextView>(R.id.textValidation).visibility = View.VISIBLE
            findViewById<TextView>(R.id.textValidation).text =
                LanguageUtils.getLanguageString("minAmountshouldbe") + " 1"
            disablebutton()
        } else if (bigDecimal.compareTo(maxAmt) == 1) {
            findViewById<RelativeLayout>(R.id.idGoldView).background =
                ContextCompat.getDrawable(applicationContext, R.drawable.border_rounded_error)
            findViewById<RelativeLayout>(R.id.idAmountView).background =
                ContextCompat.getDrawable(applicationContext, R.drawable.border_rounded_error)
            findViewById<TextView>(R.id.textValidation).visibility = View.VISIBLE
            findViewById<TextView>(R.id.textValidation).text =
                LanguageUtils.getLanguageString("amountshouldbeLess") + " 699999"
            disablebutton()
        } else {
            findViewById<RelativeLayout>(R.id.idGoldView).background =
                ContextCompat.getDrawable(
                    applicationContext,
                    R.drawable.custom_border_rounded_gold
                )
            findViewById<RelativeLayout>(R.id.idAmountView).background =
                ContextCompat.getDrawable(
                    applicationContext,
                    R.drawable.custom_border_rounded_gold
                )
            findViewById<TextView>(R.id.textValidation).visibility = View.GONE
            enablebutton()
        }

        // An emptied gold field still produced "0.00" above, so the amount field is cleared to
        // match.
        if (findViewById<EditText>(R.id.txt_inputgold).text.length == 0) {
            findViewById<EditText>(R.id.txt_inputamt).text.clear()
        }
    }

    /**
     * Buy is both disabled and given the unselected background; enablebutton is the exact mirror,
     * and these two are the only places the button state changes.
     */
    private fun disablebutton() {
        findViewById<TextView>(R.id.txtbtnbuysell).isEnabled = false
        findViewById<TextView>(R.id.txtbtnbuysell).background =
            ContextCompat.getDrawable(applicationContext, R.drawable.round_button_unselected_bg)
    }

    private fun enablebutton() {
        findViewById<TextView>(R.id.txtbtnbuysell).isEnabled = true
        findViewById<TextView>(R.id.txtbtnbuysell).background =
            ContextCompat.getDrawable(applicationContext, R.drawable.round_button_selected_bg)
    }

    /**
     * Converts an amount into grams by dividing it by (1 + purchasetax / 100) times the rate, then
     * cuts to four decimals by scaling by 10000 and truncating. Example: 1000 where (1 +
     * purchasetax / 100) comes to 1.03 and the rate is 5000 gives 1000 / 5150 ≈ 0.19417, times
     * 10000 ≈ 1941.7, truncated to 1941 and shown as 0.1941.
     */
    private fun calculateinbuygms() {
        NimapUtils.show(TAG, "calculateinbuygms")
        isWeight = false
        // A lone "." or an empty field counts as a zero amount so the parse below does not fail on
        // a half-typed number.
        val transamt = if ("." == findViewById<EditText>(R.id.txt_inputamt).text.trim().toString()) {
            0.0
        } else {
            if ("" == findViewById<EditText>(R.id.txt_inputamt).text.trim()
                    .toString()
            ) 0.0
            else findViewById<EditText>(R.id.txt_inputamt).text.toString().toDouble()
        }
        var txtgold = 0.0
        txtgold = if (buyGoldModel!!.discountApplied) {
            // The discount threshold here is minAmountApplicable compared with the entered amount,
            // whereas the weight-based conversion checks minGramApplicable against grams.
            if (buyGoldModel!!.minAmountApplicable == null || buyGoldModel!!.minAmountApplicable!! <= transamt) {
                (transamt / ((1 + buyGoldModel!!.purchasetax!! / 100) * buyGoldModel!!.goldrateafterdiscount!!.toDouble()) * 10000)
            } else {
                (transamt / ((1 + buyGoldModel!!.purchasetax!! / 100) * buyGoldModel!!.buyGoldRate!!) * 10000)
            }
        } else {
            (transamt / ((1 + buyGoldModel!!.purchasetax!! / 100) * buyGoldModel!!.buyGoldRate!!) * 10000)
        }
        // Truncating the scaled value means grams are always rounded down, never up, to four
        // decimals.
        val s = (truncate(txtgold) / 10000).toString()
        // setScale also pads the result to four decimals, so 2.0 is shown as 2.0000.
        val bigDecimal = BigDecimal(s).setScale(4, RoundingMode.DOWN)
        findViewById<EditText>(R.id.txt_inputgold).setText(bigDecimal.toString())

        if (findViewById<EditText>(R.id.txt_inputgold).text.length == 0 &&
            findViewById<EditText>(R.id.txt_inputamt).text.length == 0 &&
                java.lang.Double.valueOf(findViewById<EditText>(R.id.txt_inputamt).text.toString()) == 0.0 &&
                java.lang.Double.valueOf(findViewById<EditText>(R.id.txt_inputgold).text.toString()) == 0.0 &&
                1 > transamt
        ) {
            disablebutton()
            findViewById<RelativeLayout>(R.id.idGoldView).background =
                ContextCompat.getDrawable(applicationContext, R.drawable.border_rounded_error)
            findViewById<RelativeLayout>(R.id.idAmountView).background =
                ContextCompat.getDrawable(applicationContext, R.drawable.border_rounded_error)
            findViewById<TextView>(R.id.textValidation).visibility = View.VISIBLE
            findViewById<TextView>(R.id.textValidation).text =
                LanguageUtils.getLanguageString("minAmountshouldbe") + " 1"
        } else if (transamt < 1) {
            disablebutton()
            findViewById<RelativeLayout>(R.id.idGoldView).background =
                ContextCompat.getDrawable(applicationContext, R.drawable.border_rounded_error)
            findViewById<RelativeLayout>(R.id.idAmountView).background =
                ContextCompat.getDrawable(applicationContext, R.drawable.border_rounded_error)
            findViewById<TextView>(R.id.textValidation).visibility = View.VISIBLE
            findViewById<TextView>(R.id.textValidation).text =
                LanguageUtils.getLanguageString("minAmountshouldbe") + " 1"
        } else if (transamt > 700000.0) {
            findViewById<RelativeLayout>(R.id.idGoldView).background =
                ContextCompat.getDrawable(applicationContext, R.drawable.border_rounded_error)
            findViewById<RelativeLayout>(R.id.idAmountView).background =
                ContextCompat.getDrawable(applicationContext, R.drawable.border_rounded_error)
            findViewById<TextView>(R.id.textValidation).visibility = View.VISIBLE
            findViewById<TextView>(R.id.textValidation).text =
                LanguageUtils.getLanguageString("amountshouldbeLess") + " 699999"
            disablebutton()
        } else {
            findViewById<RelativeLayout>(R.id.idGoldView).background =
                ContextCompat.getDrawable(
                    applicationContext,
                    R.drawable.custom_border_rounded_gold
                )
            findViewById<RelativeLayout>(R.id.idAmountView).background =
                ContextCompat.getDrawable(
                    applicationContext,
                    R.drawable.custom_border_rounded_gold
                )
            findViewById<TextView>(R.id.textValidation).visibility = View.GONE
            enablebutton()
        }
        // Mirrors the weight method: an emptied amount still produced 0.0000 grams above, so the
        // gold field is cleared.
        if (findViewById<EditText>(R.id.txt_inputamt).text.length == 0) {
            findViewById<EditText>(R.id.txt_inputgold).text.clear()
        }
    }

    /**
     * The parser field is cleared first so the next rate request can go out; a 200 with a model
     * stores it, shows the rate, enables the Yes button and starts the next countdown, so the rate
     * keeps reloading while the screen is shown. A 200 with no model starts no countdown, so the
     * reload loop stops there.
     */
    override fun didReceivedBuyGold(
        resultCode: Int,
        message: String,
        buyGoldModel: BuyGoldModel?
    ) {
        buyGoldParser = null
        if (resultCode == 200) {
            if (buyGoldModel != null) {
                this.buyGoldModel = buyGoldModel
                setValueforBuyLogin(buyGoldModel)
                isdone=true
                // The Yes listener is attached here rather than in loadclicklistener, so taps
                // before the first rate reply reach no handler.
                findViewById<TextView>(R.id.txtlabelyes).setOnClickListener(this)
                updateTimer(timeInMilliSeconds)
            }
        } else if (resultCode == 401) {
            // An expired session clears stored preferences and returns to BeforeLoginActivity, the
            // same handling used by most callbacks below.
            PreferenceManager.clearsharedpreference(applicationContext)
            startActivity(Intent(this@BuyGoldActivity, BeforeLoginActivity::class.java))
            finish()
        } else {
            NimapUtils.showToast(message, this)
        }
    }

    override fun didReceivedPurchaseGold(
        resultCode: Int,
        message: String,
        purchaseGoldModel: PurchaseGoldModel?
    ) {
        // Unloads the dialog shown by callPurchaseParser and frees the parser so Buy can start
        // another attempt.
        NimapUIUtlis.unloadProgressDialog()
        purchaseGoldParser = null
        if (resultCode == 200) {
            if (purchaseGoldModel != null) {
                this.purchaseGoldModel = purchaseGoldModel
                var i: Intent
                // Uses the amount still in the field, so it must not change between the tap and
                // this reply; at or above 200000.0 in total without a verified PAN the order goes
                // to PanCardVerification, otherwise straight to PaymentBuyGold.
                if(!isPanVerified){
                    if (allPurchaseData + findViewById<EditText>(R.id.txt_inputamt).text.toString()
                            .toDouble()
                        >= 200000.0
                    ) {
                        i = Intent(this@BuyGoldActivity,PanCardVerification::class.java)
                    }else{
                        i = Intent(this@BuyGoldActivity,PaymentBuyGold::class.java)
                    }
                }
                else{
                    i = Intent(this@BuyGoldActivity, PaymentBuyGold::class.java)
                }
                this.purchaseGoldModel = purchaseGoldModel
                // The order travels as a Parcelable under the intent_send key, and this screen is
                // finished once the next one starts.
                i.putExtra(
                    applicationContext.resources.getString(R.string.intent_send),
                    purchaseGoldModel as Parcelable
                )
                startActivity(i)
                finish()
            }
        } else if (resultCode == 400) {
            if (purchaseGoldModel != null) {
                if (purchaseGoldModel.msgkey != null) {
                    NimapUtils.showToast(LanguageUtils.getLanguageString(purchaseGoldModel.msgkey.toString())
                        .replace("{{0}}", purchaseGoldModel.valueint.toString(), false), this)
                } else {
                    NimapUtils.showToast(message, this)
                }
            }
        } else if (resultCode == 401) {
            PreferenceManager.clearsharedpreference(applicationContext)
            startActivity(Intent(this@BuyGoldActivity, BeforeLoginActivity::class.java))
            finish()
        } else {
            NimapUtils.showToast(message, this)
        }
    }

    /**
     * Shows the buy rate per gram; with a discount the headline switches to the discounted rate
     * and the normal rate moves to the struck-through label inside ll_discountrate.
     */
    private fun setValueforBuyLogin(buyGoldModel: BuyGoldModel) {
        findViewById<TextView>(R.id.txtlabel_line12).setText(
            buyGoldModel.buyGoldRate.toString() + "/"
                    + LanguageUtils.getLanguageString("gm")
        )
        if (buyGoldModel.discountApplied) {
            findViewById<LinearLayout>(R.id.ll_discountrate).visibility = View.VISIBLE
            findViewById<TextView>(R.id.txtlabel_line12).text =
                buyGoldModel.goldrateafterdiscount.toString() + "/" + LanguageUtils.getLanguageString(
                    "gm"
                )
            findViewById<TextView>(R.id.txtlabel_cutline).text =
                buyGoldModel.buyGoldRate.toString() + "/" + LanguageUtils.getLanguageString("gm")
        } else {
            findViewById<LinearLayout>(R.id.ll_discountrate).visibility = View.GONE
        }
    }

    /*Timer*/
    private fun updateTimer(timeInMillis: Long) {
        // Each countdown ticks every second but only its end does anything; a new one is created
        // for every successful rate reply, so each reply leads to at most one further rate
        // request.
        countDownTimer = object : CountDownTimer(timeInMillis, 1000) {
            override fun onTick(millisUntilFinished: Long) {
            }

            // When the timer ends, the buy rate is fetched again
            override fun onFinish() {
                // If the activity is paused or destroyed when the timer ends, no new rate request
                // is made here. onResume then fetches the rate again, which restarts the cycle.
                if (activityState) {
                    updateResendButton()
                } else {
                    isRunning = false
                }
            }
        }
        //start the timer
        countDownTimer!!.start()
        // isRunning stays true until a countdown ends while the activity is not resumed.
        isRunning = true
        if (!isRunning) {
            if (activityState) {
                updateResendButton()
            }
        }
    }

    /**
     * Requests the rate again, which on success starts the next countdown in didReceivedBuyGold.
     */
    private fun updateResendButton() {
        callBuyParser()
    }

    /**
     * Marks the activity inactive so a countdown that ends afterwards does not request the rate.
     */
    override fun onDestroy() {
        super.onDestroy()
        activityState = false
    }

    /**
     * A countdown that ends while paused sets isRunning to false instead of requesting the rate,
     * so onResume restarts the cycle.
     */
    override fun onPause() {
        super.onPause()
        activityState = false
    }

    /**
     * Every resume requests the last transaction and balances again, dropping any pending parser
     * reference first; the rate is requested only when no countdown is active. On the first resume
     * after onCreate, buyGoldParser is still set if the rate reply from loadView has not arrived,
     * so its guard prevents a second rate request.
     */
    override fun onResume() {
        super.onResume()
        activityState = true
        repeatTransactionParser = null
        callrepeattransactionparser()
        if (!isRunning) {
            callBuyParser()
        }
    }

    /**
     * Starts logout by emptying the cart; the dialog shown here stays up through the logout
     * request and is unloaded in didReceivedLogout, or here in the cart callback when its reply is
     * not 200.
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
     * The first right button is hidden in changeMenuButtonImage, so nothing happens here.
     */
    override fun rightFirstButtonPressed() {}

    /**
     * On 200 the dialog is left up and logout runs; on any other code the dialog is removed here.
     */
    override fun didReceivedDeleteCartItemP(
        responseCode: Int,
        message: String,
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
                startActivity(Intent(this@BuyGoldActivity, BeforeLoginActivity::class.java))
                finish()
            }
            else -> {
                NimapUIUtlis.unloadProgressDialog()
                NimapUtils.showToast(message, this)
            }
        }
    }

    /**
     * Same pending-request guard as the other parsers; the dialog from deleteCartItems is still
     * showing.
     */
    private fun logout() {
        if (logoutParser == null) {
            logoutParser = LogoutParser(this)
            logoutParser!!.setListener(this)
            logoutParser!!.logoutMethod()
        }
    }

    /**
     * A 200 always clears preferences and opens SignInActivity, whichever message is shown: the
     * msgkey looked up in LanguageUtils if present, otherwise updatedMess.
     */
    override fun didReceivedLogout(
        responseCode: Int,
        message: String,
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
                        NimapUtils.showToast(updatedMess, this@BuyGoldActivity)
                    }
                } else {
                    NimapUtils.showToast(updatedMess, this@BuyGoldActivity)
                }
                PreferenceManager.clearsharedpreference(applicationContext)
                startActivity(Intent(this@BuyGoldActivity, SignInActivity::class.java))
                finish()
            }
            401 -> {
                PreferenceManager.clearsharedpreference(applicationContext)
                startActivity(Intent(this@BuyGoldActivity, BeforeLoginActivity::class.java))
                finish()
            }
            else -> {
                NimapUtils.showToast(message, this@BuyGoldActivity)
            }
        }
    }

    /**
     * Shows the PDF in a dialog fragment without a title bar, in the ImageDialog style, tagged
     * with TAG.
     */
    private fun loadPDFFragment(fileURL: String, fileName: String) {
        val fragment: PDFViewerFragment =
            PDFViewerFragment.newInstance(fileURL, fileName)
        fragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ImageDialog)
        fragment.show(supportFragmentManager, TAG)
    }

    /**
     * Same pending-request guard; the dialog is unloaded in the certificate callback whatever its
     * code.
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
     * Requests the banner images; its reply always triggers the promotion request, whatever the
     * response code.
     */
    private fun callbannerpath() {
        if (bannerParser == null) {
            bannerParser = BannerParser(this)
            bannerParser!!.setListener(this)
            bannerParser!!.getBannerImagePath(1)
        }
    }

    /**
     * On 200 the returned data is appended to a fixed host prefix to form the PDF address, which
     * opens under the name "certificate".
     */
    override fun didRecievetrusteecertificatelistener(
        responseCode: Int,
        message: String,
        trusteeCertificateModel: TrusteeCertificateModel?
    ) {
        NimapUIUtlis.unloadProgressDialog()
        trusteeCertificateParser = null
        if (responseCode == 200) {
            if (trusteeCertificateModel != null) {
                loadPDFFragment(
                    ("https://portal.example" + trusteeCertificateModel.data),
                    "certificate"
                )
            }
        } else if (responseCode == 401) {
            PreferenceManager.clearsharedpreference(applicationContext)
            startActivity(Intent(this@BuyGoldActivity, BeforeLoginActivity::class.java))
            finish()
        } else {
            NimapUtils.showToast(message, applicationContext)
        }
    }

    /**
     * Fills the last-transaction row and balances and stores the totals, flags and identity values
     * that onClick and didReceivedPurchaseGold read.
     */
    override fun didReceiveTransaction(
        responseCode: Int,
        message: String,
        repeatTransactionModel: RepeatTransactionModel?
    ) {
        repeatTransactionParser = null
        NimapUIUtlis.unloadProgressDialog()
        if (responseCode == 200) {
            if (repeatTransactionModel != null) {
                findViewById<TextView>(R.id.valuelasttransaction).text =
                    repeatTransactionModel.amountint.toString()
                findViewById<LinearLayout>(R.id.ll_lasttransaction).visibility = View.VISIBLE
                isPanVerified = repeatTransactionModel.isPanVerified
                val purchaseDatalist = repeatTransactionModel.allPurchaseData
                // A missing allPurchaseData counts as 0.0, so only the entered amount counts
                // toward the 200000.0 check.
                allPurchaseData = purchaseDatalist?.toDouble() ?: 0.0
                idnumber = repeatTransactionModel.idnumber
                identityTypeInt = repeatTransactionModel.identityTypeId
                idProofImgUrl = repeatTransactionModel.idProofImgUrl
                allPurchaseDataFromEnrol = repeatTransactionModel.allPurchaseDataFromEnrol.toDouble()
                // Formats the balance to four decimals, so 1.23456 is shown as 1.2346.
                val goldBalance=String.format("%.4f",repeatTransactionModel.goldbalance)
                findViewById<TextView>(R.id.txtlabelgoldrate).text = goldBalance
                findViewById<TextView>(R.id.valueinvoicebalbuy).text =
                    repeatTransactionModel.nonInvoiceBalance
                // On the Yes path the last amount is written into the amount field and converted
                // to grams here directly, since the watcher only converts when the amount field
                // already has focus.
                if (isnewloading) {
                    findViewById<EditText>(R.id.txt_inputamt).setText(repeatTransactionModel.amountint.toString())
                    findViewById<EditText>(R.id.txt_inputamt)
                        .requestFocus(findViewById<EditText>(R.id.txt_inputamt).text.length)
                    calculateinbuygms()
                }
            }
        } else if (responseCode == 400) {
            NimapUtils.showToast(
                LanguageUtils.getLanguageString("dataNotFound"),
                applicationContext
            )
        } else if (responseCode == 401) {
            PreferenceManager.clearsharedpreference(applicationContext)
            startActivity(Intent(this@BuyGoldActivity, BeforeLoginActivity::class.java))
            finish()
        } else {
            NimapUtils.showToast(message, applicationContext)
        }
    }

    override fun didReceivedBanner(
        responseCode: Int,
        message: String,
        imgPath: ArrayList<String>?
    ) {
        // Unlike most callbacks, a 401 here only shows the message and keeps the stored
        // preferences.
        bannerParser = null
        if (responseCode == 200) {
            // Replaces the carousel list with the returned paths; a missing or empty list keeps
            // the previous one.
            if (imgPath != null && imgPath.size != 0) {
                bannerlist = imgPath
                loadbanner()
            }
        } else if (responseCode == 401) {
            NimapUtils.showToast(message, applicationContext)
        } else {
            NimapUtils.showToast(message, applicationContext)
        }
        // The promotion request always follows, so promotion images are appended after whatever
        // banners are in the list.
        callPromotionPath()
    }

    /**
     * Rebuilds the layout manager and adapter on each call, so it runs once for banners and again
     * once promotions are appended; looping and touch are enabled every time.
     */
    private fun loadbanner() {
        val layManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<AutoScrollRecyclerView>(R.id.rv_advertisementbanner).layoutManager =
            layManager
        bannerAdapter = BannerAdapter(this, bannerlist)
        findViewById<AutoScrollRecyclerView>(R.id.rv_advertisementbanner).adapter =
            bannerAdapter
        findViewById<AutoScrollRecyclerView>(R.id.rv_advertisementbanner).openAutoScroll(
            30,
            false
        )
        findViewById<AutoScrollRecyclerView>(R.id.rv_advertisementbanner).setLoopEnabled(true)
        findViewById<AutoScrollRecyclerView>(R.id.rv_advertisementbanner).setCanTouch(true)
    }

    private fun callPromotionPath() {
        if (promotionParser == null) {
            promotionParser = PromotionParser(this)
            promotionParser!!.setListener(this)
            promotionParser!!.getPromotionImagePath()
        }
    }

    /**
     * Flattens every bannerPath of every promotion into one list and appends it after the banners;
     * for example, two promotions with 2 and 1 paths add 3 images before the carousel is rebuilt.
     */
    override fun didReceivedPromotion(
        responseCode: Int,
        message: String,
        imgPath: ArrayList<PromotionModel>?
    ) {
        promotionParser = null
        if (responseCode == 200) {
            val promoPath = ArrayList<String>()
            if (imgPath!!.size > 0) {
                for (m in imgPath.indices) {
                    for (b in imgPath[m].bannerPath.indices) {
                        promoPath.add(imgPath[m].bannerPath[b])
                    }
                }
                bannerlist.addAll(promoPath)
                loadbanner()
            }
        } else if (responseCode == 401) {
            PreferenceManager.clearsharedpreference(applicationContext)
            startActivity(Intent(this@BuyGoldActivity, BeforeLoginActivity::class.java))
            finish()
        } else {
            NimapUtils.showToast(message, applicationContext)
        }
    }

    /**
     * The class's simple name, used as the log tag, the progress-dialog tag and the PDF fragment
     * tag.
     */
    companion object {
        private var TAG = BuyGoldActivity::class.java.simpleName
    }
}
