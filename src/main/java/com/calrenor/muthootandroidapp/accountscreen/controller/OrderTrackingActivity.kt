/*
 * Shows one order's product details, order date, delivery date and status timeline, all taken from
 * Intent extras. onCreate adds the navigation bar fragment, styles and localizes the labels, then
 * loadinit reads the extras and works out the dates. createinglist then builds the three-slot date
 * list and pads the status list before the RecyclerView adapter is bound. The overflow menu opens
 * other screens, and logging out runs as a chain: deleting cart items, then on success the logout
 * call, then on success clearing preferences. Each parser field is non-null only while its request
 * is in flight, and a 401 from any callback clears preferences and opens BeforeLoginActivity.
 */
package com.calrenor.muthootandroidapp.accountscreen.controller

import android.content.Intent
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.accountscreen.adapter.OrderTrackingAdapter
import com.calrenor.muthootandroidapp.accountscreen.model.OrderIDModel
import com.calrenor.muthootandroidapp.accountscreen.model.OrderTrackingModel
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
import com.calrenor.muthootandroidapp.api.view.config
import com.calrenor.muthootandroidapp.api.view.configAugmontFontIcon
import com.calrenor.muthootandroidapp.api.view.configBold
import com.calrenor.muthootandroidapp.api.view.configMedium
import com.calrenor.muthootandroidapp.beforelogin.controller.BeforeLoginActivity
import com.calrenor.muthootandroidapp.coins_jwellery.controller.ViewCartActivity
import com.calrenor.muthootandroidapp.helpsection.controller.ContactActivity
import com.calrenor.muthootandroidapp.helpsection.controller.PolicyActivity
import com.calrenor.muthootandroidapp.signInScreen.view.SignInActivity
import com.calrenor.muthootandroidapp.sip.controller.SIPActivity
import kotlinx.android.synthetic.main.activity_order_tracking.*
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/**
 * The activity registers itself as the listener for the navigation bar, the popup menu and all
 * three network parsers, so every callback below lands on this same instance.
 */
class OrderTrackingActivity : MyBaseActivity(), NavigationBarFragment.NavigationButtonListener, NavigationBarFragment.ButtonImageChangeListener,
    View.OnClickListener, TrusteeCertificateParser.TrusteeCertificateListner,
    PopupMenu.OnMenuItemClickListener, LogoutParser.LogoutListener, DeleteCartItemParser.DeleteCartItemPListener {
    private var morderAdapter: OrderTrackingAdapter? = null
    /**
     * Raw timestamp of the selected order; loadinit parses it with the pattern
     * yyyy-MM-dd'T'HH:mm:ss.SSS'Z' as UTC.
     */
    private var createdat: String? = null
    /**
     * Orders passed in by the caller; only the entry at position is read.
     */
    private var orderidreceivedtracking: ArrayList<OrderIDModel>? = null
    /**
     * getIntExtra returns 0 when the extra is absent, so the first order is shown by default.
     */
    private var position: Int? = null
    /**
     * Chooses the padded length of the status list (6 when true, 7 when false) and is passed on to
     * the adapter.
     */
    private var homedelivery = false
    /**
     * Status history entries from the Intent; createinglist appends empty entries to this same
     * list in place.
     */
    private var orderidmodellist: ArrayList<OrderTrackingModel>? = null
    private var TAG:String= javaClass.name
    private lateinit var navigationBarFragment: NavigationBarFragment
    private var transactionid: String? = null
    /**
     * Filled only when a status entry with ID 3 exists; otherwise it stays empty.
     */
    private var deliveryby:String ?= ""
    /**
     * Non-null while a trustee certificate request is running; calltrusteecertificate skips new
     * requests until the callback sets it back to null.
     */
    private var trusteeCertificateParser: TrusteeCertificateParser? = null
    /**
     * Three fixed slots when there is more than one status entry: 0 for ID 4, 1 for ID 1, 2 for ID
     * 2.
     */
    private var orderDateList:ArrayList<OrderTrackingModel> ?= null
    /**
     * Estimated delivery date, 20 days after the order date, formatted as dd MMM yyyy.
     */
    private var strDateAfter20: String = ""
    private var logoutParser: LogoutParser? = null
    private var deleteCartItemParser: DeleteCartItemParser? = null

    /**
     * loadVariable must run before loadinit, because loadinit overwrites the transaction label
     * text that loadVariable sets.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_tracking)
        loadNavigationBar()
        loadVariable()
        loadinit()
    }

    /**
     * Finishes directly, so leaving this screen always removes it from the back stack.
     */
    override fun onBackPressed() {
        this.finish()
    }
    /**
     * The extra keys come from string resources, so the sending screen must use the same resource
     * strings. The list extra must be present and contain position, because the non-null
     * assertions below throw otherwise.
     */
    private fun loadinit() {
        orderidreceivedtracking = intent.getParcelableArrayListExtra<OrderIDModel>(applicationContext.resources.getString(R.string.intent_list))
        position = intent.getIntExtra(applicationContext.resources.getString(R.string.intent_position), 0)
        orderidmodellist = intent.getParcelableArrayListExtra<OrderTrackingModel>(applicationContext.resources.getString(R.string.intent_data))
        // position is never null here because getIntExtra always returns an Int, so position!!
        // cannot fail.
        createdat = ( orderidreceivedtracking?.get(position!!)?.createdAt).toString()
        homedelivery = orderidreceivedtracking?.get(position!!)?.isHomeDelivery!!
        transactionid = (orderidreceivedtracking?.get(position!!)?.orderUniqueID).toString()
        tvTransactionid.text = LanguageUtils.getLanguageString("transactionID") + " : " + transactionid

        tvproductname.text = (orderidreceivedtracking?.get(position!!)?.productName).toString()
        tvlabelvalueskucode.text = (orderidreceivedtracking?.get(position!!)?.skucode).toString()
        labelvalueweight.text = (orderidreceivedtracking?.get(position!!)?.weight).toString()
        labelvaluequantity.text = (orderidreceivedtracking?.get(position!!)?.quantity).toString()
        tvvaluetotalamount.text = (orderidreceivedtracking?.get(position!!)?.payableAmount).toString()
        // The image path from the order is appended to a fixed base address; if loading fails,
        // Glide shows the error_img drawable instead.
        Glide.with(applicationContext)
            .load("https://shop.example/" + orderidreceivedtracking?.get(position!!)?.imgUrl)
            .error(ContextCompat.getDrawable(applicationContext, R.drawable.error_img))
            .into(imgproduct)

        val inputformatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        // The trailing Z is matched as a literal, so the UTC zone has to be set explicitly;
        // otherwise the time would be read in the device zone.
        inputformatter.timeZone = TimeZone.getTimeZone("UTC")
        // Formats in the device's default zone, so the shown day can differ from the UTC day; with
        // a zone of UTC+5:30, 20:00 UTC becomes the next calendar day.
        val outputformatterS = SimpleDateFormat("dd MMM yyyy")
        // Logs the first status entry's timestamp; getOrNull avoids an index error when the status
        // list is empty.
        NimapUtils.show(TAG,orderidmodellist?.getOrNull(0)?.createdAt.toString())
        val dateS: Date = inputformatter.parse(createdat)
        val outputstringS = outputformatterS.format(dateS)

        tvLabelValueOrderDate.text = outputstringS
        //Delivery by date: 20 days after the order date
        val todaysDate=SimpleDateFormat("yyyy-MM-dd").format(dateS)
        var simpleDateFormat=SimpleDateFormat("yyyy-MM-dd")
        var calendar:Calendar=Calendar.getInstance()
        try {
            // The string was just produced with the same pattern, so the parse is expected to
            // succeed; if it throws, the calendar keeps the current time and the estimate counts
            // from today.
            calendar.setTime(simpleDateFormat.parse(todaysDate))
        }catch(e:ParseException) {
            e.printStackTrace()
        }

        // Calendar rolls over month and year boundaries, so an order on the 25th of a 30-day month
        // gives the 15th of the following month.
        calendar.add(Calendar.DATE,20)

        var resultDeliveredByDate:String=simpleDateFormat.format(calendar.time)
        // The date is parsed back so that it can be shown in the same dd MMM yyyy style as the
        // order date.
        val date=SimpleDateFormat("yyyy-MM-dd").parse(resultDeliveredByDate)
        strDateAfter20 = SimpleDateFormat("dd MMM yyyy").format(date)
        createinglist()
    }

    /**
     * Aligns the date slots and pads the status list to a fixed length before the adapter is
     * created, because the adapter receives both lists at once.
     */
    private fun createinglist() {
        // Despite its name, this holds the list size, not an index; the assertions below throw if
        // the status extra was missing.
        val lastindex = orderidmodellist?.size
        val missingindex: Int
        if(homedelivery) {
            // Number of empty rows needed to reach the target length; with home delivery and 2
            // entries this gives 6 - 2 = 4.
            missingindex=6-lastindex!!
        }
        else {
            missingindex=7-lastindex!!
        }

        if (lastindex == 1) {
            //set data as usual
            orderDateList = ArrayList()
            // With exactly one entry, the date list refers to the same ArrayList object, so the
            // padding added later also appears in orderDateList.
            orderDateList = orderidmodellist
        } else if (lastindex != 0) {
            //create new list of 3 size maintaining the order
            orderDateList = ArrayList(3)
            // All three slots start out holding this one empty instance; they are later replaced
            // with set rather than changed, so the shared object itself is never altered.
            val emptyOrderTrackingModel=OrderTrackingModel()
            emptyOrderTrackingModel.createdAt=null
            emptyOrderTrackingModel.orderStatusID=null
            emptyOrderTrackingModel.status=false
            emptyOrderTrackingModel.orderStatusName=null
            //set all data as empty
            orderDateList?.add(0,emptyOrderTrackingModel)
            orderDateList?.add(1,emptyOrderTrackingModel)
            orderDateList?.add(2,emptyOrderTrackingModel)

            //modify the above list now
            for (i in 0..orderidmodellist!!.size-1) {
                when {
                    orderidmodellist?.get(i)?.orderStatusID==4 -> {
                        //Order placed date index 0
                        val orderTrackingModel=OrderTrackingModel()
                        orderTrackingModel.createdAt=orderidmodellist?.get(i)?.createdAt
                        orderTrackingModel.orderStatusID=orderidmodellist?.get(i)?.orderStatusID
                        orderTrackingModel.status=true
                        orderTrackingModel.orderStatusName=orderidmodellist?.get(i)?.orderStatusName
                        orderDateList?.set(0,orderTrackingModel)
                    }
                    orderidmodellist?.get(i)?.orderStatusID==1 -> {
                        //Order shipped date index 1
                        val orderTrackingModel=OrderTrackingModel()
                        orderTrackingModel.createdAt=orderidmodellist?.get(i)?.createdAt
                        orderTrackingModel.orderStatusID=orderidmodellist?.get(i)?.orderStatusID
                        orderTrackingModel.status=true
                        orderTrackingModel.orderStatusName=orderidmodellist?.get(i)?.orderStatusName
                        orderDateList?.set(1,orderTrackingModel)
                    }
                    orderidmodellist?.get(i)?.orderStatusID==2 -> {//out for delivery
                        val orderTrackingModel=OrderTrackingModel()
                        orderTrackingModel.createdAt=orderidmodellist?.get(i)?.createdAt
                        orderTrackingModel.orderStatusID=orderidmodellist?.get(i)?.orderStatusID
                        orderTrackingModel.status=true
                        orderTrackingModel.orderStatusName=orderidmodellist?.get(i)?.orderStatusName
                        orderDateList?.set(2,orderTrackingModel)
                    }
                    orderidmodellist?.get(i)?.orderStatusID==3 -> {//Delivered
                        // Status 3 does not fill a slot; it only supplies the delivered date shown
                        // in the delivery field.
                        deliveryby=getDate(orderidmodellist?.get(i)?.createdAt)
                    }
                }

            }
        }
        // Fewer than 6 entries, including an empty list, shows the 20-day estimate; 6 or more
        // shows the delivered date, which is empty if no status 3 entry was found.
        if(lastindex!!<6){
            tvLabelValueDeliveryBy.text=strDateAfter20
        }
        else if(lastindex>=6){
            tvLabelValueDeliveryBy.text=deliveryby
        }

        //pad the list with empty entries
        if (lastindex != 0 && missingindex!=0) {
            // The range runs from size-1 to size+missing-2, which is exactly missing iterations;
            // for size 2 and missing 4 it is 1..4, adding 4 rows for a total of 6. A negative
            // missing value gives an empty range.
            for (i in (lastindex - 1)..((lastindex + missingindex) - 2)) {
                // Each padding row is a new instance, unlike the shared empty slot above.
                val emptyOrderTrackingModel=OrderTrackingModel()
                emptyOrderTrackingModel.createdAt=null
                emptyOrderTrackingModel.orderStatusID=null
                emptyOrderTrackingModel.status=false
                emptyOrderTrackingModel.orderStatusName=null
                orderidmodellist?.add(emptyOrderTrackingModel)
            }
        }

        // Runs only after padding, so the adapter sees the final list lengths.
        loadrecyclerview()
    }

    /**
     * Converts a UTC timestamp to dd MMM yyyy in the device zone and returns an empty string for
     * null. A string that does not match the pattern throws ParseException, which is not caught
     * here.
     */
    private fun getDate(strdate:String?):String {

        var outputstringD = ""
        if (strdate!=null){
            val inputformatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
            inputformatter.timeZone = TimeZone.getTimeZone("UTC")
            val outputformatterS = SimpleDateFormat("dd MMM yyyy")
            val dateS: Date = inputformatter.parse(strdate)
            outputstringD = outputformatterS.format(dateS)
            return  outputstringD
        }
        return outputstringD
    }

    /**
     * Applies the config font extensions and the localized label texts; tv_trackorder is made
     * invisible but still takes up its space in the layout.
     */
    private fun loadVariable() {
        tvTransactionid.configBold()
        tvLabelValueOrderDate.config()
        tvLabelValueDeliveryBy.config()
        tvLabelOrderDate.configBold()
        tvLabelDeliveryBy.configBold()
        tv_trackorder.configBold()
        tvlabelskucode.configMedium()
        tvlabelvalueskucode.configMedium()
        tvOrderDetails.configBold()
        tvproductname.configBold()
        labelweight.configMedium()
        labelvalueweight.configMedium()
        labelquantity.configMedium()
        labelvaluequantity.configMedium()
        tvLabeltotalamt.configMedium()
        tvvaluetotalamount.configMedium()

        tvTransactionid.text= LanguageUtils.getLanguageString("transactionID")
        tvLabelOrderDate.text= LanguageUtils.getLanguageString("orderDate")
        tvLabelDeliveryBy.text= LanguageUtils.getLanguageString("deliverBy")
        tv_trackorder.visibility= View.INVISIBLE
        tvOrderDetails.text= LanguageUtils.getLanguageString("orderDetails")
        tvlabelskucode.text= LanguageUtils.getLanguageString("skuCode")
        labelweight.text= LanguageUtils.getLanguageString("weight")
        labelquantity.text= LanguageUtils.getLanguageString("quantity")
        tvLabeltotalamt.text= LanguageUtils.getLanguageString("totalAmount")
    }

    /**
     * The SIP and login entries finish this screen, while the other entries open their screen on
     * top of it. Unknown IDs return false, so the menu does not consume them.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        when (item!!.itemId) {
            R.id.sip -> {
                val intent = Intent(this@OrderTrackingActivity, SIPActivity::class.java)
                startActivity(intent)
                finish()
                return true
            }
            R.id.sip_benefit -> {
                val intent = Intent(this, PolicyActivity::class.java)
                intent.putExtra(applicationContext.resources.getString(R.string.str_type), applicationContext.resources.getString(R.string.str_sip_benefits))
                startActivity(intent)
                return true
            }
            R.id.log_in -> {
                val intent = Intent(this@OrderTrackingActivity, SignInActivity::class.java)
                startActivity(intent)
                finish()
                return true
            }
            R.id.log_out -> {
                // Logout starts with clearing the cart; the logout request itself is sent only
                // after the cart deletion returns 200.
                deleteCartItems()
                //logout Api Call
                return true
            }
            R.id.certificate -> {
                calltrusteecertificate()
                return true
            }

            R.id.about_us -> {
                val intent = Intent(this, PolicyActivity::class.java)
                intent.putExtra(applicationContext.resources.getString(R.string.str_type), applicationContext.resources.getString(R.string.str_aboutus))
                startActivity(intent)
                return true
            }
            R.id.contact_us -> {
                val intent = Intent(this, ContactActivity::class.java)
                startActivity(intent)
                return true
            }
            R.id.privacy_policy -> {
                val intent = Intent(this, PolicyActivity::class.java)
                intent.putExtra(applicationContext.resources.getString(R.string.str_type), applicationContext.resources.getString(R.string.str_privacypolicy))
                startActivity(intent)
                return true
            }
            R.id.id_faqs -> {
                val intent = Intent(this, PolicyActivity::class.java)
                intent.putExtra(applicationContext.resources.getString(R.string.str_type), applicationContext.resources.getString(R.string.str_key_faq))
                startActivity(intent)
                return true
            }
            R.id.terms_condition -> {
                val intent = Intent(this, PolicyActivity::class.java)
                intent.putExtra(applicationContext.resources.getString(R.string.str_type), applicationContext.resources.getString(R.string.str_terms_conditions))
                startActivity(intent)
                return true
            }
            else -> return false
        }
    }


    /**
     * Shows no progress dialog because it runs only from the cart-deletion success path, which
     * leaves that dialog open; didReceivedLogout closes it.
     */
    private fun logout(){
        if (logoutParser==null){
            logoutParser= LogoutParser(this)
            logoutParser!!.setListener(this)
            logoutParser!!.logoutMethod()
        }
    }
    /**
     * The null check stops repeated taps from starting parallel requests while one is still
     * pending.
     */
    private fun calltrusteecertificate() {
        if (trusteeCertificateParser==null){
            NimapUIUtlis.loadNimapProgressDialog(this,"TAG")
            trusteeCertificateParser= TrusteeCertificateParser(this)
            trusteeCertificateParser!!.setListner(this)
            trusteeCertificateParser!!.gettrusteeurl()
        }
    }

    /**
     * The same guard applies here; a second tap during the pending deletion does nothing.
     */
    private fun deleteCartItems(){
        if (deleteCartItemParser==null){
            NimapUIUtlis.loadNimapProgressDialog(this,TAG)
            deleteCartItemParser= DeleteCartItemParser(this)
            deleteCartItemParser!!.setListener(this)
            deleteCartItemParser!!.DeleteCartItem()
        }
    }

    private fun loadrecyclerview() {
        // When the status list is empty, orderDateList is never assigned, so the adapter gets a
        // new empty list.
        morderAdapter = OrderTrackingAdapter(applicationContext, orderidmodellist!!, homedelivery,orderDateList ?: ArrayList())
        val mLayoutManager = LinearLayoutManager(applicationContext)
        rv_orderstatus.layoutManager = mLayoutManager
        rv_orderstatus.adapter = morderAdapter
    }

    /**
     * The listeners are set before the transaction is committed, so the fragment's callbacks can
     * reach this activity once it is attached.
     */
    private fun loadNavigationBar() {
        navigationBarFragment = NavigationBarFragment.newInstance("", "", isLeft = true, isRightFirst = true, isRightSecond = true, isRightThird = true)
        navigationBarFragment.setButtonChangeListener(this)
        navigationBarFragment.setListener(this)
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.add(R.id.navigationBarConstraint, navigationBarFragment)
        fragmentTransaction.commit()
    }
    /**
     * Looks up the bar's views through the navigationBar container: the right third button becomes
     * the overflow icon, the right second the cart icon, and the left button the back arrow.
     */
    override fun changeMenuButtonImage() {
        val navigationBar = findViewById<FrameLayout>(R.id.navigationBar)
        navigationBar.findViewById<TextView>(R.id.titleTextView).text = applicationContext.resources.getString(R.string.str_ordertracking)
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
        navigationBar.findViewById<ImageView>(R.id.titleimageViewLogo).setOnClickListener {
            // The login flag defaults to false, so a missing preference sends the user to
            // BeforeLoginActivity; this screen finishes in both cases.
            if (PreferenceManager.getBooleanForKey(applicationContext,"login", false)){
                val intent= Intent(this,AfterLoginActivity::class.java)
                startActivity(intent)
            }else{
                val intent= Intent(this,BeforeLoginActivity::class.java)
                startActivity(intent)
            }
            finish()
        }
        navigationBar.findViewById<TextView>(R.id.leftButton).visibility = View.VISIBLE
        // The first right button and the subtitle are hidden, which is why rightFirstButtonPressed
        // does nothing.
        navigationBar.findViewById<TextView>(R.id.rightFirstButton).visibility = View.GONE
        navigationBar.findViewById<TextView>(R.id.subtitleTextView).visibility=View.GONE
    }

    override fun leftButtonPressed() {
        onBackPressed()
    }

    override fun rightFirstButtonPressed() {

    }

    override fun rightSecondButtonPressed() {
        val intent= Intent(this, ViewCartActivity::class.java)
        startActivity(intent)
    }


    override fun rightThirdButtonPressed() {
        // The theme wrapper applies the BasePopupMenu style to the popup; the menu is anchored to
        // the overflow button.
        val wrapper = ContextThemeWrapper(this, R.style.BasePopupMenu)
        val popup = PopupMenu(wrapper, findViewById<TextView>(R.id.rightThirdButton))
        popup.setOnMenuItemClickListener(this)
        popup.inflate(R.menu.popup_menu)
        // Only the logout entry is shown, and the login entry stays hidden.
        popup.menu.findItem(R.id.log_in).isVisible = false
        popup.menu.findItem(R.id.log_out).isVisible = true
        //Language
        popup.menu.findItem(R.id.log_in).title=LanguageUtils.getLanguageString("login")
        popup.menu.findItem(R.id.terms_condition).title=LanguageUtils.getLanguageString("termsNConditions")
        popup.menu.findItem(R.id.contact_us).title=LanguageUtils.getLanguageString("contactUs")
        popup.menu.findItem(R.id.id_faqs).title=LanguageUtils.getLanguageString("faq")
        popup.menu.findItem(R.id.privacy_policy).title=LanguageUtils.getLanguageString("privacyPolicy")
        popup.menu.findItem(R.id.about_us).title=LanguageUtils.getLanguageString("aboutUsF")
        popup.menu.findItem(R.id.certificate).title=LanguageUtils.getLanguageString("trusteeCertificate")
        popup.menu.findItem(R.id.log_out).title=LanguageUtils.getLanguageString("logOut")
        // This sets the login title a second time, and this value replaces the one set above.
        popup.menu.findItem(R.id.log_in).title=LanguageUtils.getLanguageString("logIn")
        popup.menu.findItem(R.id.language).title=LanguageUtils.getLanguageString("language")
        popup.menu.findItem(R.id.sip).title=LanguageUtils.getLanguageString("monthlyPlan")
        popup.menu.findItem(R.id.sip_benefit).title=LanguageUtils.getLanguageString("benefits")
        popup.show()
    }

    override fun onClick(p0: View?) {

    }
    /**
     * Shows the PDF as a dialog fragment with no title bar and the ImageDialog style, tagged with
     * the class name.
     */
    private fun loadPDFFragment(url: String, fileName:String) {
        val pdfViewerFragment = PDFViewerFragment.newInstance(url, fileName)
        pdfViewerFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ImageDialog)
        pdfViewerFragment.show(supportFragmentManager, TAG)
    }


    override fun didRecievetrusteecertificatelistener(
        responseCode: Int,
        message: String,
        trusteeCertificateModel: TrusteeCertificateModel?
    ) {
        // The progress dialog is closed and the guard is cleared first, so the next menu tap can
        // start a new request whatever the outcome.
        NimapUIUtlis.unloadProgressDialog()
        trusteeCertificateParser=null
        when (responseCode) {
            200 -> {
                if (trusteeCertificateModel!=null){
                    // The certificate path returned by the server is appended to the fixed base
                    // address; a 200 without a model opens nothing.
                    loadPDFFragment("https://shop.example"+trusteeCertificateModel.data,"certificate")
                }
            }
            // A 401 clears every stored preference and restarts from BeforeLoginActivity.
            401 -> {
                NimapUIUtlis.unloadProgressDialog()
                PreferenceManager.clearsharedpreference(applicationContext)
                val intent= Intent(this, BeforeLoginActivity::class.java)
                startActivity(intent)
                finish()
            }
            else -> {
                NimapUtils.showToast(message,applicationContext)
            }
        }
    }

    override fun didReceivedLogout(
        resultCode: Int,
        message: String,
        updatedMess: String,
        logOutModel: LogOutModel?
    ) {
        // Clearing the guard first lets a later logout attempt run even if this one failed.
        logoutParser=null
        NimapUIUtlis.unloadProgressDialog()
        when (resultCode) {
            200 -> {
                // The success message is looked up by msgkey when the model supplies one;
                // otherwise the server's updatedMess text is shown as is.
                if (logOutModel != null) {
                    if (logOutModel.msgkey!=null){
                        NimapUtils.showToast(LanguageUtils.getLanguageString(logOutModel.msgkey.toString()),applicationContext)
                    }
                    else{
                        NimapUtils.showToast(updatedMess,this)
                    }
                }
                else{
                    NimapUtils.showToast(updatedMess,this)
                }
                // On success, preferences are cleared before the sign-in screen opens, and this
                // activity finishes.
                PreferenceManager.clearsharedpreference(applicationContext)
                val intent=Intent(this, SignInActivity::class.java)
                startActivity(intent)
                finish()
            }
            401 -> {
                PreferenceManager.clearsharedpreference(applicationContext)
                val intent=Intent(this, BeforeLoginActivity::class.java)
                startActivity(intent)
                finish()
            }
            else -> {
                NimapUtils.showToast(message,this)
            }
        }
    }

    /**
     * On 200 the progress dialog is deliberately left open because logout continues the same flow;
     * every other result closes it here.
     */
    override fun didReceivedDeleteCartItemP(resultCode: Int, message: String, updatedMess: String) {
        deleteCartItemParser=null

        when (resultCode) {
            200 -> {
                logout()
            }
            401 -> {
                NimapUIUtlis.unloadProgressDialog()
                PreferenceManager.clearsharedpreference(applicationContext)
                val intent = Intent(this, BeforeLoginActivity::class.java)
                startActivity(intent)
                finish()
            }
            else -> {
                NimapUIUtlis.unloadProgressDialog()
                NimapUtils.showToast(message,this)
            }
        }
    }
}
