/*
 * Shows the signed-in user's orders for a date range, lets them email a statement for that range,
 * opens invoice and trustee-certificate PDFs, and runs the toolbar overflow menu. The date pickers
 * update the from and to strings, and each change goes through loadMyOrder to OrderDetailsParser;
 * didReceivedOrderDetailModel then fills the RecyclerView and turns the send-statement button on
 * or off. Each network action is guarded by a nullable parser field that is created when the
 * request starts and reset to null in its callback. Logging out is a chain: the cart is cleared
 * first, and only a 200 from that call triggers the logout request. In every callback, a 401
 * response clears the shared preferences, opens BeforeLoginActivity and finishes this screen.
 */
package com.calrenor.muthootandroidapp.accountscreen.controller

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.view.MenuItem
import android.view.View
import android.widget.DatePicker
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

import com.calrenor.augmont_android_app.formapi.model.FormUtils
import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.accountscreen.adapter.RecyclerOrderDetails
import com.calrenor.muthootandroidapp.accountscreen.model.OrderDetailModel
import com.calrenor.muthootandroidapp.accountscreen.model.OrderDetailsParser
import com.calrenor.muthootandroidapp.accountscreen.model.SentOrderEmailModel
import com.calrenor.muthootandroidapp.accountscreen.model.SentOrderEmailParser
import com.calrenor.muthootandroidapp.afterlogin.controller.AfterLoginActivity
import com.calrenor.muthootandroidapp.afterlogin.controller.MyBaseActivity
import com.calrenor.muthootandroidapp.afterlogin.model.DeleteCartItemParser
import com.calrenor.muthootandroidapp.afterlogin.model.LogOutModel
import com.calrenor.muthootandroidapp.afterlogin.model.LogoutParser
import com.calrenor.muthootandroidapp.afterlogin.model.PDFLinkGeneratorParser
import com.calrenor.muthootandroidapp.afterlogin.model.PDFModel
import com.calrenor.muthootandroidapp.afterlogin.model.TrusteeCertificateModel
import com.calrenor.muthootandroidapp.afterlogin.model.TrusteeCertificateParser
import com.calrenor.muthootandroidapp.api.controller.NavigationBarFragment
import com.calrenor.muthootandroidapp.api.controller.PDFViewerFragment
import com.calrenor.muthootandroidapp.api.model.LanguageUtils
import com.calrenor.muthootandroidapp.api.model.NimapUIUtlis
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.api.model.PermissionUtils
import com.calrenor.muthootandroidapp.api.model.PreferenceManager
import com.calrenor.muthootandroidapp.api.view.configAugmontFontIcon
import com.calrenor.muthootandroidapp.api.view.configBold
import com.calrenor.muthootandroidapp.api.view.configMedium
import com.calrenor.muthootandroidapp.api.view.config
import com.calrenor.muthootandroidapp.beforelogin.controller.BeforeLoginActivity
import com.calrenor.muthootandroidapp.coins_jwellery.controller.ViewCartActivity
import com.calrenor.muthootandroidapp.helpsection.controller.ContactActivity
import com.calrenor.muthootandroidapp.helpsection.controller.PolicyActivity
import com.calrenor.muthootandroidapp.signInScreen.view.SignInActivity
import com.calrenor.muthootandroidapp.sip.controller.SIPActivity

import java.io.File
import java.io.FileOutputStream
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class OrderDetailsActivity : MyBaseActivity(), NavigationBarFragment.NavigationButtonListener,
    DatePickerDialog.OnDateSetListener,
    PermissionUtils.SettingListener,
    SentOrderEmailParser.SentOrderEmailParserListener,
    RecyclerOrderDetails.ItemClickListener,
    PDFLinkGeneratorParser.PDFLinkTokenGeneratorListner,
    NavigationBarFragment.ButtonImageChangeListener, View.OnClickListener,
    TrusteeCertificateParser.TrusteeCertificateListner,
    PopupMenu.OnMenuItemClickListener,
    OrderDetailsParser.OrderDetailModelModelParserListener,
    LogoutParser.LogoutListener, DeleteCartItemParser.DeleteCartItemPListener, MyAcctStmtDialog.MyAccStmtDialogListener {
    /***
     *     Parsers
     */
    private var pdfLinkGeneratorParser: PDFLinkGeneratorParser? = null
    /**
     * Each parser field is non-null only while its request is in flight. The starting method
     * creates the parser only when the field is null, and the matching callback sets it back to
     * null, so a second tap during a request does nothing.
     */
    private var sentOrderEmailParser: SentOrderEmailParser? = null
    private var orderDetailsParser: OrderDetailsParser? = null
    private var trusteeCertificateParser: TrusteeCertificateParser? = null
    private var logoutParser: LogoutParser? = null
    private var deleteCartItemParser: DeleteCartItemParser? = null


    /**
     * from and to hold dates in yyyy-MM-dd form followed by a time suffix from resources:
     * str_12noon for from and str_12am for to. They are rebuilt in onCreate and onDateSet and
     * passed unchanged to the order and statement requests.
     */
    lateinit var from: String
    lateinit var to: String
    /**
     * Set in onItemClick before the invoice token is requested, and later read for the saved file
     * name and the viewer title. It is therefore uninitialised until the first invoice tap.
     */
    lateinit var productid: String
    /**
     * Overwritten with the count reported by each order response; nothing else in this class reads
     * it.
     */
    var totalCount = 0
    private var mLayoutManager: LinearLayoutManager? = null
    private var isScrolling = false
    private var isLoading1 = false
    private var isLastPage = false
    private var tag = OrderDetailsActivity::class.java.simpleName
    private var dataList = ArrayList<OrderDetailModel>()
    private var mcartAdapter: RecyclerOrderDetails? = null
    protected val MAX_ROW_COUNT = 20
    /**
     * The cursor window sent with every order request; each date change resets it to 1..2000.
     */
    var fromcursor = 1
    var tocursor = 2000
    private lateinit var navigationBarFragment: NavigationBarFragment
    /**
     * Captured when the activity is created and used only as the picker's maxDate, so neither date
     * can be later than that moment.
     */
    val calendarDP: Calendar = Calendar.getInstance()
    /**
     * Holds the picked To date.
     */
    val calendar: Calendar = Calendar.getInstance()
    /**
     * Holds the picked From date; its time also becomes the To picker's minDate, so To cannot fall
     * before From.
     */
    val calendar2: Calendar = Calendar.getInstance()
    /**
     * Records which picker is open: true for To, false for From. onDateSet reads it to decide
     * which date to update.
     */
    private var isDate = false
    /**
     * True once a From date has been picked, which opens the To picker.
     */
    private var isFromDateSelected = false


    /**
     * Sets up the toolbar, fonts, click listeners and localized labels, then loads today's orders.
     * Both labels and both query strings start at the same day.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_details)
        loadNavigationBar()
        loadVariable()
        loadclicklistener()
        init_language()
        val sdf = SimpleDateFormat("dd/MM/yyyy")
        val currentDate = sdf.format(Date())
        NimapUtils.show("Curebt Date", currentDate)
        // The labels use dd/MM/yyyy, while the query strings built below use yyyy-MM-dd.
        findViewById<TextView>(R.id.tvLabelTODateView).text = currentDate
        findViewById<TextView>(R.id.tvLabelFromDateView).text = currentDate
        val todayDateSdf = SimpleDateFormat("yyyy-MM-dd").format(Date())
        from = todayDateSdf + applicationContext.resources.getString(R.string.str_12noon)
        to = todayDateSdf + applicationContext.resources.getString(R.string.str_12am)
        isLoading1 = false
        // The initial request; the send-statement button gets its listener only once this returns
        // a non-empty list.
        loadMyOrder(from, to, fromcursor, tocursor)
    }

    private fun init_language() {
        findViewById<TextView>(R.id.tvFromDate).text =
            LanguageUtils.getLanguageString("fromDate")
        findViewById<TextView>(R.id.tvTODate).text = LanguageUtils.getLanguageString("toDate")
        findViewById<TextView>(R.id.btn_printstmt).text =
            LanguageUtils.getLanguageString("sendStatement")
        findViewById<TextView>(R.id.textlabel_transacetion6).text =
            LanguageUtils.getLanguageString("passwordPolicy")
    }

    /**
     * Starts an order request only when none is pending. A call made while orderDetailsParser is
     * still set is dropped, not queued, so a date picked mid-load does not trigger its own reload.
     */
    private fun loadMyOrder(from: String, to: String, fromCursor: Int, toCursor: Int) {
        if (orderDetailsParser == null) {
            // The progress dialog shown here is dismissed in didReceivedOrderDetailModel.
            NimapUIUtlis.loadNimapProgressDialog(
                this,
                tag
            )
            orderDetailsParser = OrderDetailsParser(this)
            orderDetailsParser?.setListener(this)
            orderDetailsParser?.getOrderDetail(from, to, fromCursor, toCursor)
        }
    }


    /**
     * Only the two date icons get listeners here; btn_printstmt is wired in
     * didReceivedOrderDetailModel.
     */
    private fun loadclicklistener() {
        findViewById<TextView>(R.id.tvTODateIcon).setOnClickListener(this)
        findViewById<TextView>(R.id.tvFromDateIcon).setOnClickListener(this)
    }

    private fun loadVariable() {
        findViewById<TextView>(R.id.tvFromDate).config()
        findViewById<TextView>(R.id.tvLabelFromDateView).configMedium()
        findViewById<TextView>(R.id.tvFromDateIcon).configAugmontFontIcon()
        findViewById<TextView>(R.id.tvTODate).config()
        findViewById<TextView>(R.id.tvLabelTODateView).configMedium()
        findViewById<TextView>(R.id.tvTODateIcon).configAugmontFontIcon()
        findViewById<TextView>(R.id.textlabel_transacetion6).configBold()
        findViewById<TextView>(R.id.btn_printstmt).configBold()
        findViewById<TextView>(R.id.tvlabelNoOrder).configMedium()
        findViewById<RecyclerView>(R.id.recycler_order).isNestedScrollingEnabled = false
    }

    // show navigation bar
    private fun loadNavigationBar() {
        // Adds the navigation bar fragment to navigationContainer. This activity is registered for
        // both its button presses and its image-change callback, which is changeMenuButtonImage.
        navigationBarFragment = NavigationBarFragment.newInstance(
            "",
            "",
            true, true, true, true
        )
        navigationBarFragment.setButtonChangeListener(this)
        navigationBarFragment.setListener(this)
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.add(R.id.navigationContainer, navigationBarFragment)
        fragmentTransaction.commit()
    }

    /**
     * Styles the toolbar the fragment inflated. It sets the localized title, the font-icon glyphs
     * for more, cart and back in colorBlue, and hides the first right button and the subtitle.
     */
    override fun changeMenuButtonImage() {
        val mToolbar = findViewById<FrameLayout>(R.id.navigationBar)
        mToolbar.findViewById<TextView>(R.id.titleTextView)
            .text = LanguageUtils.getLanguageString("myOrders")
        mToolbar.findViewById<TextView>(R.id.titleTextView).setTextColor(
            ContextCompat.getColor(
                applicationContext,
                R.color.colorBlue
            )
        )
        mToolbar.findViewById<TextView>(R.id.rightThirdButton).configAugmontFontIcon()
        mToolbar.findViewById<TextView>(R.id.rightThirdButton).text =
            applicationContext.resources.getString(R.string.font_more)
        mToolbar.findViewById<TextView>(R.id.rightThirdButton).setTextColor(
            ContextCompat.getColor(
                applicationContext,
                R.color.colorBlue
            )
        )
        mToolbar.findViewById<TextView>(R.id.rightThirdButton).setTextColor(
            ContextCompat.getColor(
                applicationContext,
                R.color.colorBlue
            )
        )
        mToolbar.findViewById<TextView>(R.id.rightSecondButton).configAugmontFontIcon()
        mToolbar.findViewById<TextView>(R.id.rightSecondButton).text =
            applicationContext.resources.getString(R.string.font_carticon)
        mToolbar.findViewById<TextView>(R.id.rightSecondButton).setTextColor(
            ContextCompat.getColor(
                applicationContext,
                R.color.colorBlue
            )
        )
        mToolbar.findViewById<TextView>(R.id.leftButton).text =
            applicationContext.getString(R.string.font_backward_1)
        mToolbar.findViewById<TextView>(R.id.leftButton).setTextColor(
            ContextCompat.getColor(
                applicationContext,
                R.color.colorBlue
            )
        )
        // Tapping the logo returns to the home screen that matches the stored "login" flag
        // (default false) and finishes this activity.
        mToolbar.findViewById<ImageView>(R.id.titleimageViewLogo).setOnClickListener {
            if (PreferenceManager.getBooleanForKey(applicationContext, "login", false)) {
                startActivity(Intent(this, AfterLoginActivity::class.java))
            } else {
                startActivity(Intent(this, BeforeLoginActivity::class.java))
            }
            finish()
        }

        mToolbar.findViewById<TextView>(R.id.leftButton).visibility = View.VISIBLE
        mToolbar.findViewById<TextView>(R.id.rightFirstButton).visibility = View.GONE
        mToolbar.findViewById<TextView>(R.id.subtitleTextView).visibility = View.GONE

    }

    override fun openSettingActivity() {
    }

    override fun didAccStmtListener() {
    }

    /**
     * The back glyph acts as the system back action.
     */
    override fun leftButtonPressed() {
        onBackPressed()
    }

    override fun rightFirstButtonPressed() {
    }

    override fun rightSecondButtonPressed() {
        startActivity(Intent(this, ViewCartActivity::class.java))
    }

    /**
     * Builds the overflow menu for a signed-in user, with log_in hidden and log_out shown. Every
     * title is replaced with a LanguageUtils string, and clicks are handled by onMenuItemClick.
     */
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
            LanguageUtils.getLanguageString("monthlyPlan")
        popup.menu.findItem(R.id.sip_benefit).title =
            LanguageUtils.getLanguageString("benefits")
        popup.show()
    }

    override fun onClick(v: View?) {
        // The To picker stays closed until a From date has been picked.
        if (v == findViewById<TextView>(R.id.tvTODateIcon)) {
            if (!isFromDateSelected) {
                NimapUtils.showToast(
                    getString(R.string.str_error_dateselect),
                    this
                )
            } else {
                loadDatePickerDialog(true)
            }

        } else if (v == findViewById<TextView>(R.id.tvFromDateIcon)) {
            loadDatePickerDialog(false)

        } else if (v == findViewById<TextView>(R.id.btn_printstmt)) {
            // btn_printstmt can only reach here after a non-empty order result has attached this
            // listener. The statement covers the current from and to strings, not the labels.
            callsentstatement(from, to)
        }
    }

    /**
     * Sends one statement request at a time, with the same null-field guard and progress dialog as
     * loadMyOrder. The reply arrives in didReceivedEmailParser.
     */
    private fun callsentstatement(from: String, to: String) {
        if (sentOrderEmailParser == null) {
            NimapUIUtlis.loadNimapProgressDialog(this, tag)
            sentOrderEmailParser = SentOrderEmailParser(this)
            sentOrderEmailParser?.setListener(this)
            sentOrderEmailParser?.getOrderDetail(from, to)
        }
    }

    // load date picker
    private fun loadDatePickerDialog(ishow: Boolean) {
        // FormUtils builds the dialog with this activity as its OnDateSetListener, so the chosen
        // date comes back through onDateSet.
        val dpd = FormUtils.getDatePickerDialog(this, this)
        dpd.datePicker.maxDate = calendarDP.timeInMillis
        // Must be set before show(), since onDateSet branches on it.
        isDate = ishow

        if (ishow) {
            // Only the To picker is bounded below, by the From date stored in calendar2.
            dpd.datePicker.minDate = calendar2.timeInMillis
        }

        dpd.show()
    }

    // date picker method
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, day: Int) {
        // DatePicker months are zero-based, so month 0 becomes 1 in the string. The string is
        // built without zero padding and reformatted from yyyy-MM-dd to dd/MM/yyyy for the label.
        val selectDate = NimapUtils.getDateStringInNewFormat(
            "$year-" + (month + 1) + "-" + day,
            "yyyy-MM-dd",
            "dd/MM/yyyy"
        )

        // The To branch fills calendar and to. The From branch below fills calendar2 and from and
        // unlocks the To picker. Both branches reset the cursor window and reload.
        if (isDate) {
            calendar[Calendar.YEAR] = year
            calendar[Calendar.MONTH] = month
            calendar[Calendar.DAY_OF_MONTH] = day
            val sdf = SimpleDateFormat("yyyy-MM-dd")
            sdf.format(calendar.time)
            findViewById<TextView>(R.id.tvLabelTODateView).text = selectDate
            to = sdf.format(calendar.time) +
                    applicationContext.resources.getString(R.string.str_12am)

            fromcursor = 1
            tocursor = 2000
            isLoading1 = false
            // Reloads with the new to and the existing from; it has no effect if an order request
            // is still pending.
            loadMyOrder(from, to, fromcursor, tocursor)
        } else {
            calendar2[Calendar.YEAR] = year
            calendar2[Calendar.MONTH] = month
            calendar2[Calendar.DAY_OF_MONTH] = day
            // From now on, onClick lets the To icon open its picker.
            isFromDateSelected = true
            val sdf = SimpleDateFormat("yyyy-MM-dd")
            sdf.format(calendar2.time)
            findViewById<TextView>(R.id.tvLabelFromDateView).text = selectDate
            from =
                sdf.format(calendar2.time) +
                        applicationContext.resources.getString(R.string.str_12noon)

            fromcursor = 1
            tocursor = 2000
            isLoading1 = false
            // Choosing From alone triggers a reload with the existing to value, which on a fresh
            // screen is still today.
            loadMyOrder(from, to, fromcursor, tocursor)

        }
    }

    // order pending model
    override fun didReceivedOrderDetailModel(
        strResponseCode: Int,
        strResponseMessage: String,
        totalCount: Int,
        orderDetailListModel: ArrayList<OrderDetailModel>?
    ) {
        // Cleared first, whatever the response code, so loadMyOrder can issue the next request.
        orderDetailsParser = null
        isLoading1 = false
        this.totalCount = totalCount
        NimapUIUtlis.unloadProgressDialog()
        if (strResponseCode == 200) {
            // A 200 with at least one order shows the list and enables btn_printstmt. A 200 with a
            // null or empty list shows noRecordFound and disables the button.
            if (orderDetailListModel != null && orderDetailListModel.size != 0) {
                findViewById<TextView>(R.id.tvlabelNoOrder).visibility = View.GONE
                findViewById<RecyclerView>(R.id.recycler_order).visibility = View.VISIBLE
                // The selected background and the click listener together mark the statement
                // button as usable.
                findViewById<TextView>(R.id.btn_printstmt).background =
                    ContextCompat.getDrawable(
                        applicationContext,
                        R.drawable.round_button_selected_bg
                    )
                findViewById<TextView>(R.id.btn_printstmt).setOnClickListener(this)
                loadrecyclerview(orderDetailListModel)
            } else {
                if (strResponseCode == 401) {
                    NimapUIUtlis.unloadProgressDialog()
                    PreferenceManager.clearsharedpreference(applicationContext)
                    startActivity(Intent(this, BeforeLoginActivity::class.java))
                    finish()
                } else {
                    // The empty state also removes the button's listener, so a statement cannot be
                    // sent for a range with no orders.
                    findViewById<TextView>(R.id.tvlabelNoOrder).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.recycler_order).visibility = View.GONE
                    findViewById<TextView>(R.id.tvlabelNoOrder).text =
                        LanguageUtils.getLanguageString("noRecordFound")
                    findViewById<TextView>(R.id.btn_printstmt).background =
                        ContextCompat.getDrawable(
                            applicationContext,
                            R.drawable.round_button_unselected_bg
                        )
                    findViewById<TextView>(R.id.btn_printstmt).setOnClickListener(null)
                }
            }
        } else if (strResponseCode == 401) {
            // Session rejected: stored preferences are wiped and the user returns to the pre-login
            // screen.
            PreferenceManager.clearsharedpreference(applicationContext)
            startActivity(Intent(this, BeforeLoginActivity::class.java))
            finish()
        } else {
            // Any other code only shows the server message; the list and button keep their
            // previous state.
            NimapUtils.showToast(strResponseMessage, this)
        }
    }

    // load recycler view
    private fun loadrecyclerview(dataList: ArrayList<OrderDetailModel>) {
        mLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recycler_order).layoutManager = mLayoutManager
        mcartAdapter =
            RecyclerOrderDetails(applicationContext, dataList, this)
        findViewById<RecyclerView>(R.id.recycler_order).adapter = mcartAdapter
    }

    /**
     * Turns a tapped order into an invoice-token request, chosen by orderType. str_one requests a
     * buy token, str_two a sell token, str_three a redeem token, and any other type sends no
     * request.
     */
    override fun onItemClick(pMyOrderId: String, orderType: String) {
        // A true result from checkStoragePermission routes to the storage permission request; only
        // a false result goes on to request an invoice.
        val isgranted = NimapUtils.checkStoragePermission(applicationContext)
        if (isgranted) {
            val mPermissionUtils = NimapUIUtlis.mPermissionUtils
            mPermissionUtils!!.requestStoragePermission(
                false,
                this,
                findViewById<LinearLayout>(R.id.registration),
                this
            )
        } else {
            if (pdfLinkGeneratorParser == null) {
                pdfLinkGeneratorParser = PDFLinkGeneratorParser(this)
                pdfLinkGeneratorParser?.setListener(this)
                // Must be stored before the request, because the token callback reads productid to
                // name the file and title the viewer.
                productid = pMyOrderId
                if (applicationContext.resources.getString(R.string.str_one) == orderType) {
                    pdfLinkGeneratorParser?.generatepdfbuyinvoicetoken(pMyOrderId)
                } else if (applicationContext.resources.getString(R.string.str_two) == orderType) {
                    pdfLinkGeneratorParser?.generatepdfsellinvoicettoken(pMyOrderId)
                } else if (applicationContext.resources.getString(R.string.str_three) == orderType) {
                    pdfLinkGeneratorParser?.generatepdfredeeminvoicetoken(pMyOrderId)
                }
            }
        }
    }

    /**
     * Shows the PDF in PDFViewerFragment as a dialog without a title, styled by ImageDialog and
     * added under this activity's tag.
     */
    private fun loadPDFFragment(pdfUrl: String, pdfTitle: String) {
        val fragment = PDFViewerFragment.newInstance(
            pdfUrl,
            pdfTitle
        )
        fragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ImageDialog)
        fragment.show(
            supportFragmentManager,
            tag
        )
    }

    /**
     * Holds the most recently built invoice link.
     */
    private var url: String = ""
    /**
     * The copy runs on a separate thread so that network I/O stays off the main thread. The viewer
     * follows at once, without waiting for the copy; the toast is shown only once the copy
     * completes. The viewer is given the remote
     * link, not the saved file. A failed copy is only printed.
     */
    fun download(link: String, path: String) {
        Thread {
            try {
                // use closes both streams even when the copy throws, and copyTo streams the whole
                // response into the file.
                URL(link).openStream().use { input ->
                    FileOutputStream(File(path)).use { output ->
                        input.copyTo(output)
                    }
                }
                // The toast is posted to the UI thread because this block runs on the worker
                // thread.
                runOnUiThread {
                    NimapUtils.showToast(
                        LanguageUtils.getLanguageString("successfullyDownloaded"),
                        applicationContext
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }.start()
        // The title is the same "INVOICE" plus order id used for the file name.
        loadPDFFragment(link, "INVOICE" + productid)
    }

    /**
     * Receives the invoice job key and turns it into a download link on a fixed host, saved as
     * INVOICE plus productid plus .pdf in the public Downloads folder.
     */
    override fun didReceivedPDFLinkTokenGenerator(
        strResponseCode: Int,
        strResponseMessage: String,
        pdfModel: PDFModel?
    ) {
        // Cleared first so the next row tap can start a new request.
        pdfLinkGeneratorParser = null
        if (strResponseCode == 200) {
            if (pdfModel != null) {
                NimapUtils.show(tag, pdfModel.data)
                url = "https://portal.example/customer-api/pdfGenerator/job/key?jobKey=" + pdfModel.data
                // dowload pdf
                val mediaStorage = File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                    File.separator + "INVOICE" + productid + ".pdf"
                )
                // createNewFile returns false when the file already exists. FileOutputStream in
                // download then overwrites it, so a repeated tap on one order keeps a single file.
                mediaStorage.createNewFile()
                download(url, mediaStorage.toString())
            }

        } else if (strResponseCode == 401) {
            NimapUIUtlis.unloadProgressDialog()
            PreferenceManager.clearsharedpreference(applicationContext)
            startActivity(
                Intent(
                    this,
                    BeforeLoginActivity::class.java
                )
            )
            finish()
        } else {
            // Other codes are only logged, with no toast shown to the user.
            NimapUtils.show(tag, strResponseMessage)
        }
    }

    // send statement email response
    override fun didReceivedEmailParser(
        strResponseCode: Int,
        strResponseMessage: String,
        sentOrderEmailModel: SentOrderEmailModel?
    ) {
        // Cleared before anything else so the statement button can send again.
        sentOrderEmailParser = null
        NimapUIUtlis.unloadProgressDialog()
        NimapUtils.show(tag, strResponseCode.toString())
        if (strResponseCode == 200) {
            if (sentOrderEmailModel != null) {
                // A msgkey is looked up through LanguageUtils for a localized toast. Without it,
                // the raw server message is shown.
                if (sentOrderEmailModel.msgkey != null) {
                    NimapUtils.showToast(
                        LanguageUtils.getLanguageString(sentOrderEmailModel.msgkey.toString()),
                        applicationContext
                    )
                } else
                    NimapUtils.showToast(strResponseMessage, applicationContext)
            } else
                NimapUtils.showToast(strResponseMessage, applicationContext)
            // After any 200 the statement dialog opens with this activity as listener.
            // didAccStmtListener is empty, so nothing happens when the dialog reports back.
            MyAcctStmtDialog.newInstance("", "").also { it.listener = this }.show(supportFragmentManager, MyAcctStmtDialog.TAG)
        } else if (strResponseCode == 401) {
            NimapUIUtlis.unloadProgressDialog()
            PreferenceManager.clearsharedpreference(applicationContext)
            startActivity(Intent(this, BeforeLoginActivity::class.java))
            finish()
        } else {
            NimapUtils.showToast(strResponseMessage, applicationContext)
        }
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        // Every known item starts its target and returns true. log_in and sip also finish this
        // screen, and unknown ids return false so the menu can handle them.
        when (item!!.itemId) {
            R.id.id_faqs -> {
                val intent = Intent(this, PolicyActivity::class.java)
                // PolicyActivity reads the str_type extra to decide which page to show. Each
                // policy item passes a different resource key.
                intent.putExtra(
                    applicationContext.resources.getString(R.string.str_type),
                    applicationContext.resources.getString(R.string.str_key_faq)
                )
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
            R.id.certificate -> {
                calltrusteecertificate()
                return true
            }
            R.id.contact_us -> {
                startActivity(Intent(this, ContactActivity::class.java))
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
                startActivity(Intent(this, SignInActivity::class.java))
                finish()
                return true
            }
            // Logging out starts with clearing the cart; the logout call itself follows in
            // didReceivedDeleteCartItemP.
            R.id.log_out -> {
                deleteCartItems()
                return true
            }
            // sip plan activity
            R.id.sip -> {
                startActivity(Intent(this, SIPActivity::class.java))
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


            else -> {
                return false
            }
        }
    }

    // Delete Cart Items
    private fun deleteCartItems() {
        // Shows the progress dialog that stays up through the following logout request. It is
        // dismissed in didReceivedLogout, or here on a non-200 reply.
        if (deleteCartItemParser == null) {
            NimapUIUtlis.loadNimapProgressDialog(this, tag)
            deleteCartItemParser = DeleteCartItemParser(this)
            deleteCartItemParser?.setListener(this)
            deleteCartItemParser?.DeleteCartItem()

        }
    }

    // Notify logout API
    private fun logout() {
        // Loads no dialog of its own, because it is reached only from the 200 branch of
        // didReceivedDeleteCartItemP while the cart-clearing dialog is still showing.
        if (logoutParser == null) {
            logoutParser = LogoutParser(this)
            logoutParser?.setListener(this)
            logoutParser?.logoutMethod()
        }
    }


    // call TrusteeCertificate PDF URl
    private fun calltrusteecertificate() {
        // Fetches the certificate path, with the progress dialog under the "TAG" tag; the reply
        // arrives in didRecievetrusteecertificatelistener.
        if (trusteeCertificateParser == null) {
            NimapUIUtlis.loadNimapProgressDialog(
                this,
                "TAG"
            )
            trusteeCertificateParser = TrusteeCertificateParser(this)
            trusteeCertificateParser?.setListner(this)
            trusteeCertificateParser?.gettrusteeurl()
        }
    }

    override fun didReceivedLogout(
        strResponseCode: Int,
        strResponseMessage: String,
        updatedMessage: String,
        logOutModel: LogOutModel?
    ) {
        // A 200 shows the msgkey toast or updatedMessage, then clears preferences and opens
        // SignInActivity. A 401 goes to BeforeLoginActivity instead.
        logoutParser = null
        NimapUIUtlis.unloadProgressDialog()
        if (strResponseCode == 200) {
            if (logOutModel != null) {
                if (logOutModel.msgkey != null) {
                    NimapUtils.showToast(
                        LanguageUtils.getLanguageString(logOutModel.msgkey.toString()),
                        applicationContext
                    )
                } else NimapUtils.showToast(updatedMessage, this)
            } else {
                NimapUtils.showToast(updatedMessage, this)
            }
            // Preferences are cleared only after the toast text has been read, so the local
            // session ends after the server confirms the logout.
            PreferenceManager.clearsharedpreference(applicationContext)
            startActivity(Intent(this, SignInActivity::class.java))
            finish()

        } else if (strResponseCode == 401) {
            PreferenceManager.clearsharedpreference(applicationContext)
            startActivity(Intent(this, BeforeLoginActivity::class.java))
            finish()
        } else {
            NimapUtils.showToast(strResponseMessage, this)
        }
    }

    override fun didReceivedDeleteCartItemP(
        strResponseCode: Int,
        strResponseMessage: String,
        updatedMessage: String
    ) {
        // Only a 200 continues the chain to logout(). Any other code dismisses the dialog and
        // stops, so the user stays signed in.
        deleteCartItemParser = null
        if (strResponseCode == 200) {
            logout()
        } else if (strResponseCode == 401) {
            NimapUIUtlis.unloadProgressDialog()
            PreferenceManager.clearsharedpreference(applicationContext)
            startActivity(Intent(this, BeforeLoginActivity::class.java))
            finish()
        } else {
            NimapUIUtlis.unloadProgressDialog()
            NimapUtils.showToast(strResponseMessage, this)
        }
    }

    override fun didRecievetrusteecertificatelistener(
        responseCode: Int,
        responsemessage: String,
        sellingModel: TrusteeCertificateModel?
    ) {
        // The dialog is dismissed before the code is checked, so every outcome closes it.
        NimapUIUtlis.unloadProgressDialog()
        trusteeCertificateParser = null
        if (responseCode == 200) {
            if (sellingModel != null) {
                // The returned data is a path appended to a fixed host prefix. It opens directly
                // in the viewer without being saved.
                loadPDFFragment(
                    "https://portal.example" + sellingModel.data,
                    "certificate"
                )
            }

        } else if (responseCode == 401) {
            NimapUIUtlis.unloadProgressDialog()
            PreferenceManager.clearsharedpreference(applicationContext)
            startActivity(
                Intent(
                    this,
                    BeforeLoginActivity::class.java
                )
            )
            finish()
        } else {
            NimapUtils.showToast(responsemessage, applicationContext)
        }
    }
}
