/*
 * Shows the payment breakdown for a gold sale passed in through the launching Intent, counts down
 * how long the quoted price stays valid, and takes the sale through to order completion. On
 * creation it adds the navigation bar, styles and fills the labels, and starts a countdown; when
 * the countdown ends, the user is sent back to SellGoldActivity. The confirm button first opens a
 * bank-list dialog, and once that dialog's callback stores a selected bank position, the same
 * button sends the complete-order request. The result of that request opens the transaction
 * details, shows a bank error dialog, or signs the user out. The overflow menu opens help pages,
 * the trustee certificate PDF, or a logout that first deletes cart items and then logs out, and
 * each parser field stays non-null only while its request is in flight.
 */
package com.calrenor.muthootandroidapp.sellgold.controller

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.calrenor.muthootandroidapp.R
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
import com.calrenor.muthootandroidapp.api.view.configMedium
import com.calrenor.muthootandroidapp.api.view.config
import com.calrenor.muthootandroidapp.api.view.configAugmontFontIcon
import com.calrenor.muthootandroidapp.api.view.configBold
import com.calrenor.muthootandroidapp.bankdetailscreen.adapter.BankListAdapter
import com.calrenor.muthootandroidapp.bankdetailscreen.controller.FragmentBankList
import com.calrenor.muthootandroidapp.beforelogin.controller.BeforeLoginActivity
import com.calrenor.muthootandroidapp.helpsection.controller.ContactActivity
import com.calrenor.muthootandroidapp.helpsection.controller.PolicyActivity
import com.calrenor.muthootandroidapp.sellgold.model.CompleteOrderModel
import com.calrenor.muthootandroidapp.sellgold.model.CompleteOrderModelParser
import com.calrenor.muthootandroidapp.sellgold.model.SaleGoldModel
import com.calrenor.muthootandroidapp.signInScreen.view.SignInActivity
import com.calrenor.muthootandroidapp.sip.controller.SIPActivity

/**
 * Registers itself as the listener on the navigation bar, the bank list, the bank error dialog and
 * each parser it creates, so every result of those comes back into this activity's callback
 * methods.
 */
class PaymentDetails : MyBaseActivity(),
    NavigationBarFragment.NavigationButtonListener,
    NavigationBarFragment.ButtonImageChangeListener, View.OnClickListener, BankErrorDialog.RemoveDialogListener, CompleteOrderModelParser.CompleteOrderListener, FragmentBankList.initializefragmentbanklist, TrusteeCertificateParser.TrusteeCertificateListner, PopupMenu.OnMenuItemClickListener, TextWatcher, LogoutParser.LogoutListener, DeleteCartItemParser.DeleteCartItemPListener {
    companion object {
        /**
         * Lives in the companion object, so it is shared by all instances and outlives any one
         * activity. loadviewfromapi sets it from the sale model's customer id, and it is set to
         * null when the model or its customerid is null.
         */
        var customerid: Int? = null
        /**
         * Used as the fragment tag for the bank list and PDF dialogs, as the tag for progress
         * dialogs, and as the tag passed to NimapUtils.show.
         */
        var TAG: String = PaymentDetails::class.java.simpleName
    }

    private lateinit var navigationBarFragment: NavigationBarFragment
    private var fragmentbanklist: FragmentBankList? = null
    /**
     * Null means no bank has been chosen yet, so the confirm button opens the bank list. Once it
     * is non-null, the same button places the order. Only initialize_addbanklist assigns it.
     */
    private var positionselectedfromBankList: Int? = null
    /**
     * Non-null while a complete-order request is in flight. callcompleteorderapi starts a request
     * only when it is null, and didReceivedcompleteorder clears it so a later tap can retry.
     */
    private var completeOrderModelParser: CompleteOrderModelParser? = null
    private var trusteeCertificateParser: TrusteeCertificateParser? = null
    private var isVerified = true
    /**
     * Kept so that onDestroy can cancel the running countdown.
     */
    private var countDownTimer: CountDownTimer? = null
    private var isRunning: Boolean = false
    /**
     * Works out to 240000 + 30000 = 270000 ms, which is the starting validity window. onTick
     * overwrites it with the remaining time, so updateTextUi always reads the latest value from
     * here.
     */
    private var timeInMilliSeconds: Long = (60 * 4 * 1000 + 30 * 1000).toLong()
    /**
     * Filled from the Intent extra in loadviewfromapi. It stays null when the extra is absent, and
     * callcompleteorderapi needs it and its id to be non-null.
     */
    private var saleGoldModel: SaleGoldModel? = null
    private var completeOrderModel: CompleteOrderModel? = null
    /**
     * Copied from a 400 complete-order response. It is handed to BankErrorDialog when the dialog
     * is created, and it is checked again when the dialog is dismissed to decide whether to leave
     * the screen.
     */
    private var isAttemptCompleted = false
    /**
     * Non-null while the bank error dialog is showing. This stops callbankerror from stacking a
     * second dialog, and didRemoveBankListener resets it to null.
     */
    private var dialog: BankErrorDialog? = null
    /**
     * Set while a logout request is in flight and cleared in didReceivedLogout.
     */
    private var logoutParser: LogoutParser? = null
    /**
     * Set while the cart-delete request that starts logout is in flight, and cleared in
     * didReceivedDeleteCartItemP.
     */
    private var deleteCartItemParser: DeleteCartItemParser? = null
    /**
     * setContentView must run first, because every later step looks up views in that layout. A
     * newly created instance starts its countdown again from the field's initial 270000 ms.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_sellpaymentdetails)
        loadView()
        initialize_lang()
        updateTimer(timeInMilliSeconds)
    }

    /**
     * Cancels the countdown so it cannot reach onFinish after this activity is gone. onFinish
     * calls onBackPressed, which would start SellGoldActivity again.
     */
    override fun onDestroy() {
        countDownTimer?.cancel()
        countDownTimer = null
        isRunning = false
        super.onDestroy()
    }

    /**
     * Creates the dialog only when none is showing, so a second 400 response while the dialog is
     * open is ignored. isAttemptCompleted is read at creation time, so callers must set it before
     * calling this.
     */
    private fun callbankerror(s: String) {
        if (dialog == null) {
            dialog = BankErrorDialog.getInstance(s, isAttemptCompleted)
            dialog!!.setListener(this)
            dialog!!.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ImageDialog)
            dialog!!.show(supportFragmentManager, "tag")
        }

    }

    /**
     * Ticks once every 1000 ms from timeLeftMillis. Each tick stores the remaining time and
     * redraws the label, and the finish sends the user back. isRunning is set just before the
     * check, so the label is drawn right away instead of waiting for the first tick.
     */
    private fun updateTimer(timeLeftMillis: Long) {
        countDownTimer = object : CountDownTimer(timeLeftMillis, 1000) {
            override fun onFinish() {
                updateResendButton()
            }

            override fun onTick(millisUntilFinished: Long) {
                timeInMilliSeconds = millisUntilFinished
                updateTextUi()
            }
        }.start()
        isRunning = true
        if (isRunning) {
            updateTextUi()
        } else {
            updateResendButton()
        }
    }

    private fun updateTextUi() {
        // Splits the remaining milliseconds into minutes and seconds, so 270000 ms shows "4:30".
        // Seconds take two digits, so 65000 ms shows "1:05".
        val min = ((timeInMilliSeconds / 1000) / 60) % 60
        val sec = ((timeInMilliSeconds / 1000) % 60)
        // %02d pads seconds to two digits while minutes stay unpadded.
        findViewById<TextView>(R.id.textViewTimer).text = String.format("%d:%02d", min, sec)
    }

    // When the price validity runs out, the user is sent back
    private fun updateResendButton() {
        onBackPressed()
    }

    /**
     * Opens the bank list only when no instance is held. initialize_addbanklist clears the field
     * when the list closes, so repeated taps while it is open do not stack dialogs. A theme of 0
     * with STYLE_NORMAL makes DialogFragment use its default theme.
     */
    private fun loadAddbanklist() {
        if (fragmentbanklist == null) {
            fragmentbanklist = FragmentBankList()
            fragmentbanklist!!.setStyle(
                DialogFragment.STYLE_NORMAL,
                0
            )
            fragmentbanklist!!.setListener(this)
            fragmentbanklist!!.show(supportFragmentManager, TAG)
        }
    }

    /**
     * Reads the SaleGoldModel parcelable stored under the intent_send string key. If the extra is
     * missing, nothing is filled and the labels keep their layout defaults. Money values get the
     * localized "re" prefix and pass through NimapUtils.currencyFormatter.
     */
    private fun loadviewfromapi() {
        if (intent.hasExtra(applicationContext.resources.getString(R.string.intent_send))) {
            saleGoldModel =
                intent.getParcelableExtra<SaleGoldModel>(applicationContext.resources.getString(R.string.intent_send))
            findViewById<TextView>(R.id.valuelabel01).text = saleGoldModel!!.availableqty
            findViewById<TextView>(R.id.valuelabel02).text = saleGoldModel!!.weight
            findViewById<TextView>(R.id.valuelabel11).text =
                LanguageUtils.getLanguageString("re") + " " + NimapUtils.currencyFormatter(
                    saleGoldModel!!.previousAmt.toString()
                )
            // The cess value is always shown as a dash. The GST percent dash here is a placeholder
            // that the gstper check below replaces.
            findViewById<TextView>(R.id.valuelabel12).text = "-"
            findViewById<TextView>(R.id.valuelabel22).text = "-"
            findViewById<TextView>(R.id.valuelabel31).text =
                LanguageUtils.getLanguageString("re") + "  " + NimapUtils.currencyFormatter(
                    saleGoldModel!!.totalAmt.toString()
                )
            findViewById<TextView>(R.id.valuelabel32).text =
                LanguageUtils.getLanguageString("re") + " " + NimapUtils.currencyFormatter(
                    saleGoldModel!!.roundoffAmt.toString()
                )
            findViewById<TextView>(R.id.valuelabel41).text =
                LanguageUtils.getLanguageString("re") + " " + NimapUtils.currencyFormatter(
                    saleGoldModel!!.payableAmt.toString()
                )

            // A null GST amount or null GST percent shows "-". Otherwise the GST amount is shown
            // raw, without currencyFormatter, and the percent is followed by the str_per string.
            if (saleGoldModel!!.gst != null)
                findViewById<TextView>(R.id.valuelabel21).text =
                    LanguageUtils.getLanguageString("re") + " " + saleGoldModel!!.gst.toString()
            else
                findViewById<TextView>(R.id.valuelabel21).text = "-"
            if (saleGoldModel!!.gstper != null)
                findViewById<TextView>(R.id.valuelabel12).text =
                    saleGoldModel!!.gstper + applicationContext.getString(R.string.str_per)
            else
                findViewById<TextView>(R.id.valuelabel12).text = "-"
            // Compares the two weights as numbers, so "10" and "10.0" count as equal and the
            // actual-weight rows are hidden. When they differ, the rows show the previous weight
            // and the customer id, and the customer id label is filled only in that case. A null
            // weight (via !!) or non-numeric text throws, and the catch hides both rows.
            try {
                if (saleGoldModel!!.weight!!.toDouble() == saleGoldModel!!.previousweight!!.toDouble()) {

                    findViewById<LinearLayout>(R.id.ll_value_actualweight).visibility = (View.GONE)
                    findViewById<LinearLayout>(R.id.ll_valuelabel_actualweight).visibility =
                        (View.GONE)

                } else {
                    findViewById<LinearLayout>(R.id.ll_value_actualweight).visibility =
                        (View.VISIBLE)
                    findViewById<LinearLayout>(R.id.ll_valuelabel_actualweight).visibility =
                        (View.VISIBLE)
                    findViewById<TextView>(R.id.valuelabel_actualweight).text =
                        saleGoldModel!!.previousweight.toString()
                    findViewById<TextView>(R.id.valuelabel_customerid).text =
                        saleGoldModel!!.customerid.toString()
                }
            } catch (e: Exception) {
                findViewById<LinearLayout>(R.id.ll_value_actualweight).visibility = (View.GONE)
                findViewById<LinearLayout>(R.id.ll_valuelabel_actualweight).visibility = (View.GONE)

            }
            // When a discount applies, the percent cell shows "-" unless isPercentApplied is true,
            // in which case it shows percentApplied followed by str_per. The discounted amount
            // shows "-" when it is null or 0.0. The amount row hidden in loadLocalVariables is
            // made visible only on this path.
            if (saleGoldModel != null && saleGoldModel!!.discountApplied) {
                findViewById<TextView>(R.id.valuelabel51).text =
                    if (saleGoldModel != null && !saleGoldModel!!.isPercentApplied) "-" else "${saleGoldModel?.percentApplied}${applicationContext.resources.getString(R.string.str_per)}"
                findViewById<TextView>(R.id.valuelabel52).text =
                    if (saleGoldModel?.discountedAmount != null
                        && saleGoldModel?.discountedAmount != 0.0
                    ) {
                        "${applicationContext.resources.getString(R.string.str_rupees)}${saleGoldModel?.discountedAmount}"
                    } else {
                        "-"
                    }
                findViewById<TextView>(R.id.valuelabel42).visibility = (View.VISIBLE)
                findViewById<TextView>(R.id.label42).visibility = (View.VISIBLE)
                findViewById<TextView>(R.id.valuelabel42).text =
                    LanguageUtils.getLanguageString("re") + " " + NimapUtils.currencyFormatter(
                        saleGoldModel!!.amount.toString()
                    )
            } else {
                // Without a discount, the discount rows are removed from the layout, while label42
                // and valuelabel42 stay INVISIBLE and still take up space.
                findViewById<LinearLayout>(R.id.ll_labeldiscountvalue).visibility = (View.GONE)
                findViewById<LinearLayout>(R.id.ll_labeldiscount).visibility = (View.GONE)
            }

            customerid = saleGoldModel?.customerid?.toInt()
        }
    }

    /**
     * Runs after loadView, so these texts replace whatever the layout held. The confirm button
     * starts as "confirmBankDetails", and initialize_addbanklist changes it to "proceed" once a
     * bank is picked. Label texts such as label01 join two localized strings with no separator.
     */
    private fun initialize_lang() {
        findViewById<TextView>(R.id.textlabeltitle).text =
            LanguageUtils.getLanguageString("thisPriceWillBeValidFor") + " "
        findViewById<TextView>(R.id.txtlabelpayementdetails).text =
            LanguageUtils.getLanguageString("paymentDetails").toString()
        findViewById<TextView>(R.id.label01).text =
            LanguageUtils.getLanguageString("availableQuantity") + LanguageUtils.getLanguageString("inGms")
        findViewById<TextView>(R.id.label02).text =
            LanguageUtils.getLanguageString("weight") + LanguageUtils.getLanguageString("inGms")
        findViewById<TextView>(R.id.label11).text =
            LanguageUtils.getLanguageString("amount").toString()
        findViewById<TextView>(R.id.label12).text =
            LanguageUtils.getLanguageString("gstPercent").toString()
        findViewById<TextView>(R.id.label21).text = LanguageUtils.getLanguageString("gst").toString()
        findViewById<TextView>(R.id.label22).text =
            LanguageUtils.getLanguageString("cessAmount").toString()
        findViewById<TextView>(R.id.label31).text =
            LanguageUtils.getLanguageString("totalAmount").toString()
        findViewById<TextView>(R.id.label32).text =
            LanguageUtils.getLanguageString("roundOff").toString()
        findViewById<TextView>(R.id.label41).text =
            LanguageUtils.getLanguageString("payableAmount").toString()
        findViewById<TextView>(R.id.label51).text =
            LanguageUtils.getLanguageString("eswarnaDiscountPercent").toString()
        findViewById<TextView>(R.id.label52).text =
            LanguageUtils.getLanguageString("eSwarnaDiscount").toString()
        findViewById<TextView>(R.id.label_actualweight1).text =
            LanguageUtils.getLanguageString("actualWeightInGms").toString()
        findViewById<TextView>(R.id.label_customerid1).text =
            LanguageUtils.getLanguageString("customerID").toString()
        findViewById<TextView>(R.id.btnconfimbankdetail).text =
            LanguageUtils.getLanguageString("confirmBankDetails").toString()
        findViewById<TextView>(R.id.btnCancel).text =
            LanguageUtils.getLanguageString("cancel").toString()
    }

    /**
     * Does not call super. Every exit path (the back key, the left nav button, Cancel, the end of
     * the countdown, and the error dialog after the final attempt) ends up here, opening a fresh
     * SellGoldActivity and finishing this one.
     */
    override fun onBackPressed() {
        startActivity(
            Intent(
                this,
                SellGoldActivity::class.java
            )
        )
        finish()

    }

    /**
     * Adds the navigation bar first, then styles the views and fills them with sale data, and
     * attaches click listeners last.
     */
    private fun loadView() {
        loadNavigationBar()
        loadLocalVariables()
        loadclicklistener()

    }

    private fun loadclicklistener() {
        findViewById<TextView>(R.id.btnconfimbankdetail).setOnClickListener(this)
        findViewById<TextView>(R.id.btnCancel).setOnClickListener(this)
        // The watcher's three callbacks in this class have empty bodies.
        findViewById<EditText>(R.id.editTextAuthenticate).addTextChangedListener(this)
    }


    private fun loadLocalVariables() {
        findViewById<TextView>(R.id.txtlabelpayementdetails).configBold()
        findViewById<TextView>(R.id.textlabeltitle).configBold()
        findViewById<TextView>(R.id.textViewTimer).configBold()
        findViewById<TextView>(R.id.label01).config()
        findViewById<TextView>(R.id.label02).config()
        findViewById<TextView>(R.id.valuelabel01).configBold()
        findViewById<TextView>(R.id.valuelabel02).configBold()
        findViewById<TextView>(R.id.label11).config()
        findViewById<TextView>(R.id.label12).config()
        findViewById<TextView>(R.id.valuelabel11).configBold()
        findViewById<TextView>(R.id.valuelabel12).configBold()
        findViewById<TextView>(R.id.label21).config()
        findViewById<TextView>(R.id.label22).config()
        findViewById<TextView>(R.id.valuelabel21).configBold()
        findViewById<TextView>(R.id.valuelabel22).configBold()
        findViewById<TextView>(R.id.label31).config()
        findViewById<TextView>(R.id.label32).config()
        findViewById<TextView>(R.id.valuelabel31).configBold()
        findViewById<TextView>(R.id.valuelabel32).configBold()
        findViewById<TextView>(R.id.label41).config()
        findViewById<TextView>(R.id.valuelabel41).configBold()
        findViewById<TextView>(R.id.label51).config()
        findViewById<TextView>(R.id.valuelabel51).configBold()
        findViewById<TextView>(R.id.label52).config()
        findViewById<TextView>(R.id.valuelabel52).configBold()
        findViewById<TextView>(R.id.label_actualweight1).config()
        findViewById<TextView>(R.id.valuelabel_actualweight).configBold()
        findViewById<TextView>(R.id.label_customerid1).config()
        findViewById<TextView>(R.id.valuelabel_customerid).configBold()
        findViewById<TextView>(R.id.btnconfimbankdetail).configBold()
        findViewById<TextView>(R.id.btnCancel).configBold()
        findViewById<TextView>(R.id.label42).config()
        findViewById<TextView>(R.id.valuelabel42).configBold()
        // INVISIBLE keeps the row's space. loadviewfromapi makes it visible only when a discount
        // is applied.
        findViewById<TextView>(R.id.label42).visibility = (View.INVISIBLE)
        findViewById<TextView>(R.id.valuelabel42).visibility = (View.INVISIBLE)
        findViewById<TextView>(R.id.tvLabelAuthenticateSale).config()
        findViewById<EditText>(R.id.editTextAuthenticate).configMedium()
        // Data is filled only after styling, so the sale values are written into already
        // configured views.
        loadviewfromapi()
    }

    /**
     * Both listeners are registered before the commit so the fragment's callbacks reach this
     * activity. commit is asynchronous, so the fragment's views appear only once the transaction
     * runs.
     */
    private fun loadNavigationBar() {
        navigationBarFragment =
            NavigationBarFragment.newInstance("", "", true, true, true, true)
        navigationBarFragment.setButtonChangeListener(this)
        navigationBarFragment.setListener(this)
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.add(R.id.navigationcontainerView, navigationBarFragment)
        fragmentTransaction.commit()
    }

    // Change NavigationBarFragment Button Images
    override fun changeMenuButtonImage() {
        // Every lookup goes through the navigationBar frame, and the !! throws if that frame is
        // not in the layout yet. Icons are drawn as font glyphs: configAugmontFontIcon sets the
        // font and the text comes from the font_* strings. The right-first button and the subtitle
        // are hidden.
        findViewById<FrameLayout>(R.id.navigationBar)!!.findViewById<TextView>(R.id.titleTextView).text =
            LanguageUtils.getLanguageString("sells")

        findViewById<FrameLayout>(R.id.navigationBar)!!.findViewById<TextView>(R.id.titleTextView)
            .setTextColor(
                ContextCompat.getColor(
                    applicationContext,
                    R.color.colorBlue
                )
            )
        findViewById<FrameLayout>(R.id.navigationBar)!!.findViewById<TextView>(R.id.rightThirdButton)
            .configAugmontFontIcon()
        findViewById<FrameLayout>(R.id.navigationBar)!!.findViewById<TextView>(R.id.rightThirdButton).text =
            applicationContext.resources.getString(R.string.font_more)
        findViewById<FrameLayout>(R.id.navigationBar)!!.findViewById<TextView>(R.id.rightThirdButton)
            .setTextColor(
                ContextCompat.getColor(
                    applicationContext,
                    R.color.colorBlue
                )
            )
        findViewById<FrameLayout>(R.id.navigationBar)!!.findViewById<TextView>(R.id.rightThirdButton)
            .setTextColor(
                ContextCompat.getColor(
                    applicationContext,
                    R.color.colorBlue
                )
            )

        findViewById<FrameLayout>(R.id.navigationBar)!!.findViewById<TextView>(R.id.rightSecondButton)
            .configAugmontFontIcon()
        findViewById<FrameLayout>(R.id.navigationBar)!!.findViewById<TextView>(R.id.rightSecondButton).text =
            applicationContext.resources.getString(R.string.font_carticon)

        findViewById<FrameLayout>(R.id.navigationBar)!!.findViewById<TextView>(R.id.rightSecondButton)
            .setTextColor(
                ContextCompat.getColor(
                    applicationContext,
                    R.color.colorBlue
                )
            )


        findViewById<FrameLayout>(R.id.navigationBar)!!.findViewById<TextView>(R.id.leftButton).text =
            applicationContext.getString(R.string.font_backward_1)

        findViewById<FrameLayout>(R.id.navigationBar)!!.findViewById<TextView>(R.id.leftButton)
            .setTextColor(
                ContextCompat.getColor(
                    applicationContext,
                    R.color.colorBlue
                )
            )

        findViewById<FrameLayout>(R.id.navigationBar)!!.findViewById<TextView>(R.id.leftButton).visibility =
            View.VISIBLE
        findViewById<FrameLayout>(R.id.navigationBar)!!.findViewById<TextView>(R.id.rightFirstButton).visibility =
            View.GONE
        findViewById<FrameLayout>(R.id.navigationBar)!!.findViewById<TextView>(R.id.subtitleTextView).visibility =
            View.GONE

    }


    override fun rightFirstButtonPressed() {


    }

    override fun rightSecondButtonPressed() {

    }

    /**
     * Sends the user through the same exit as the back key: a new SellGoldActivity opens and this
     * screen finishes.
     */
    override fun leftButtonPressed() {
        onBackPressed()
    }

    /**
     * A new popup is built on each tap, themed through the BasePopupMenu wrapper and anchored to
     * the more button. Login is hidden and logout is shown, and every item's title is replaced
     * with its localized string before showing.
     */
    override fun rightThirdButtonPressed() {//show more button
        val wrapper = ContextThemeWrapper(this, R.style.BasePopupMenu)
        val myPopupMenu = PopupMenu(wrapper, findViewById<TextView>(R.id.rightThirdButton))
        myPopupMenu.setOnMenuItemClickListener(this)
        myPopupMenu.inflate(R.menu.popup_menu)
        myPopupMenu.menu.findItem(R.id.log_in).isVisible = false
        myPopupMenu.menu.findItem(R.id.log_out).isVisible = true
        myPopupMenu.menu.findItem(R.id.log_in).title =
            LanguageUtils.getLanguageString("login")
        myPopupMenu.menu.findItem(R.id.terms_condition).title =
            LanguageUtils.getLanguageString("termsNConditions")
        myPopupMenu.menu.findItem(R.id.contact_us).title =
            LanguageUtils.getLanguageString("contactUs")
        myPopupMenu.menu.findItem(R.id.id_faqs).title = LanguageUtils.getLanguageString("faq")
        myPopupMenu.menu.findItem(R.id.privacy_policy).title =
            LanguageUtils.getLanguageString("privacyPolicy")
        myPopupMenu.menu.findItem(R.id.about_us).title =
            LanguageUtils.getLanguageString("aboutUsF")
        myPopupMenu.menu.findItem(R.id.certificate).title =
            LanguageUtils.getLanguageString("trusteeCertificate")
        myPopupMenu.menu.findItem(R.id.log_out).title =
            LanguageUtils.getLanguageString("logOut")
        myPopupMenu.menu.findItem(R.id.log_in).title = LanguageUtils.getLanguageString("logIn")
        myPopupMenu.menu.findItem(R.id.language).title =
            LanguageUtils.getLanguageString("language")
        myPopupMenu.menu.findItem(R.id.sip).title =
            LanguageUtils.getLanguageString("monthlyPlan")

        myPopupMenu.menu.findItem(R.id.sip_benefit).title =
            LanguageUtils.getLanguageString("benefits")

        myPopupMenu.show()
    }


    /**
     * Matches the clicked view by identity against a fresh lookup. Confirm either opens the bank
     * list or places the order depending on whether a bank position is stored, and Cancel leaves
     * the screen.
     */
    override fun onClick(v: View?) {
        if (v == findViewById<TextView>(R.id.btnconfimbankdetail)) {
            if (positionselectedfromBankList == null) {
                loadAddbanklist()
            } else {
                callcompleteorderapi()
            }
        } else if (v == findViewById<TextView>(R.id.btnCancel)) {
            onBackPressed()
        }

    }

    /**
     * The progress dialog is shown before the in-flight check and is dismissed in
     * didReceivedcompleteorder. The request sends the constant 2, the sale id as an Int, and the
     * stored bank position, which onClick guarantees is non-null.
     */
    private fun callcompleteorderapi() {
        NimapUIUtlis.loadNimapProgressDialog(this, TAG)
        if (completeOrderModelParser == null) {
            completeOrderModelParser = CompleteOrderModelParser(this)
            completeOrderModelParser!!.setListener(this)
            completeOrderModelParser!!.completeorder(
                2,
                saleGoldModel!!.id!!.toInt(),
                positionselectedfromBankList!!
            )
        }
    }

    /**
     * Each handled item returns true and any other id returns false. Help items open
     * PolicyActivity with a str_type extra naming the page to show. SIP and login also finish this
     * screen, and logout goes through deleteCartItems first.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        when (item!!.itemId) {

            R.id.contact_us -> {
                startActivity(Intent(this, ContactActivity::class.java))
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
            R.id.about_us -> {
                var intent = Intent(this, PolicyActivity::class.java)
                intent.putExtra(
                    applicationContext.resources.getString(R.string.str_type),
                    applicationContext.resources.getString(R.string.str_aboutus)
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
            R.id.privacy_policy -> {
                var intent = Intent(this, PolicyActivity::class.java)
                intent.putExtra(
                    applicationContext.resources.getString(R.string.str_type),
                    applicationContext.resources.getString(R.string.str_privacypolicy)
                )
                startActivity(intent)
                return true
            }

            R.id.certificate -> {
                calltrusteecertificate()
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
            // Unlike the help pages, this finishes the screen, so going back from SIP does not
            // return here.
            R.id.sip -> {
                var intent = Intent(this, SIPActivity::class.java)
                startActivity(intent)
                finish()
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


        }
        return false


    }

    /**
     * Called when the bank list closes. It drops the fragment reference so the next tap can open a
     * new list, then reads the static FragmentBankList.iscancel and
     * BankListAdapter.positionselected. A cancel clears the stored bank, while a selection is
     * adopted and the button becomes "proceed".
     */
    override fun initialize_addbanklist() {
        fragmentbanklist = null
        if (FragmentBankList.iscancel) {
            positionselectedfromBankList = null
        } else {
            if (BankListAdapter.positionselected != null) {
                findViewById<TextView>(R.id.btnconfimbankdetail).text =
                    LanguageUtils.getLanguageString("proceed").toString()
                positionselectedfromBankList = BankListAdapter.positionselected
            } else {
                positionselectedfromBankList = null
            }
        }
    }

    /**
     * Dismisses the progress dialog and clears the parser first, so a retry can start whatever the
     * result. On 200 with a model, the model is passed under intent_send to
     * SellGoldTransactionDetails and this screen finishes. On 200 with a null model, nothing
     * further happens. On 401, stored preferences are cleared and BeforeLoginActivity opens.
     */
    override fun didReceivedcompleteorder(
        resultCode: Int, response: String, completeOrderModel: CompleteOrderModel?
    ) {
        NimapUIUtlis.unloadProgressDialog()
        completeOrderModelParser = null
        when (resultCode) {
            200 -> {
                if (completeOrderModel != null) {
                    this.completeOrderModel = completeOrderModel
                    var intent = Intent(
                        applicationContext,
                        SellGoldTransactionDetails::class.java
                    )
                    intent.putExtra(
                        applicationContext.resources.getString(R.string.intent_send),
                        completeOrderModel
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
            // Builds the message from the localized msgkey text and replaces "{{0}}"
            // case-sensitively with valueint. For example, "only {{0}} left" with valueint 2
            // becomes "only 2 left". isAttemptCompleted is stored before callbankerror because the
            // dialog reads it when created.
            400 -> {
                if (completeOrderModel != null) {
                    var message =
                        LanguageUtils.getLanguageString(completeOrderModel.msgkey.toString())
                            .replace(
                                "{{0}}",
                                completeOrderModel.valueint.toString(),
                                false
                            )
                    this.isAttemptCompleted = completeOrderModel.isAttemptCompleted
                    callbankerror(message)
                }
            }
            else -> {
                // Other codes only pass the response to NimapUtils.show, and the screen stays as
                // it is.
                NimapUtils.show(TAG, response)
            }

        }

    }

    /**
     * The condition argument is not used. Clearing dialog lets a later error show again. When
     * attempts are not completed, the user stays here with the chosen bank kept, so Proceed sends
     * the order again.
     */
    override fun didRemoveBankListener(condition: Int) {
        dialog = null
        if (isAttemptCompleted) {
            onBackPressed()
        }
    }

    /**
     * This is the first step of logout. The progress dialog started here stays up through the
     * logout request on success, and didReceivedLogout dismisses it. The null check ignores taps
     * while a delete request is in flight.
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
     * Only a 200 response continues to logout, leaving the progress dialog up. Any other code
     * dismisses the dialog, shows the raw response as a toast, and skips logout.
     */
    override fun didReceivedDeleteCartItemP(responseCode: Int, response: String, updatedMsg: String) {
        deleteCartItemParser = null
        NimapUtils.show(LogoutParser.TAG, "responseSvvvtring " + responseCode.toString())
        if (responseCode == 200) {
            logout()
        } else {
            NimapUIUtlis.unloadProgressDialog()
            NimapUtils.showToast(response, this)
        }

    }


    /**
     * Called only after a successful cart delete, and started only when no logout request is in
     * flight.
     */
    private fun logout() {
        if (logoutParser == null) {
            logoutParser = LogoutParser(this)
            logoutParser!!.setListener(this)
            logoutParser!!.logoutMethod()
        }
    }

    /**
     * On 200, shows the localized msgkey text, or updatedMsg when the model or its msgkey is null.
     * It then clears preferences and opens SignInActivity. A 401 also clears preferences but opens
     * BeforeLoginActivity, and other codes show a toast and keep the user here.
     */
    override fun didReceivedLogout(
        responseCode: Int, response: String, updatedMsg: String, logOutModel: LogOutModel?
    ) {
        logoutParser = null
        NimapUIUtlis.unloadProgressDialog()

        if (responseCode == 200) {
            if (logOutModel != null && logOutModel.msgkey != null) {

                NimapUtils.showToast(
                    LanguageUtils.getLanguageString(logOutModel.msgkey.toString()),
                    applicationContext
                )

            } else {
                NimapUtils.showToast(updatedMsg, this)
            }

            PreferenceManager.clearsharedpreference(applicationContext)
            var intent = Intent(this, SignInActivity::class.java)
            startActivity(intent)
            finish()
        } else if (responseCode == 401) {
            PreferenceManager.clearsharedpreference(applicationContext)
            val intent = Intent(this, BeforeLoginActivity::class.java)
            startActivity(intent)
            finish()

        } else {
            NimapUtils.showToast(response, this)

        }


    }

    /**
     * The progress dialog and request start only when no certificate request is in flight, and the
     * callback clears the parser.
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
     * Opens a new PDF viewer dialog on each call, with no check for one already showing.
     */
    private fun loadPDFFragment(fileURL: String, fileName: String) {
        val dialog = PDFViewerFragment.newInstance(fileURL, fileName)
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ImageDialog)
        dialog.show(supportFragmentManager, TAG)

    }

    /**
     * On 200 with a model, appends the model's data to a fixed base address and opens it titled
     * "certificate". On 200 with a null model, nothing is shown after the progress dialog closes,
     * and other codes show responseMsg as a toast.
     */
    override fun didRecievetrusteecertificatelistener(
        responseCode: Int,
        responseMsg: String,
        trusteeCertificateModel: TrusteeCertificateModel?
    ) {
        NimapUIUtlis.unloadProgressDialog()
        trusteeCertificateParser = null
        when (responseCode) {
            200 -> {
                if (trusteeCertificateModel != null) {
                    loadPDFFragment(
                        "https://certificates.example" + trusteeCertificateModel.data,
                        "certificate"
                    )
                }

            }
            else -> {
                NimapUtils.showToast(responseMsg, applicationContext)
            }
        }
    }

    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }


}
