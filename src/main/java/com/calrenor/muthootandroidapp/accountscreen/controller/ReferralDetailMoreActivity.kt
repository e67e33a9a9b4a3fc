/*
 * Shows one referral credit entry in detail: the referred customer's name, the credit earned, and
 * the transaction and registration timestamps. It receives the whole list and an index through the
 * launching Intent, then reads the entry at that index. Each timestamp is shown as the date from
 * getDate and the time from getTime, joined by " - ". onCreate adds the navigation bar first,
 * styles the views before giving them localized labels, and fills the values last. The navigation
 * bar's callbacks set the title, hide the right-side buttons and subtitle, and handle back and
 * logo taps.
 */
package com.calrenor.muthootandroidapp.accountscreen.controller

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.accountscreen.model.ReferralCreditDetailsModel
import com.calrenor.muthootandroidapp.afterlogin.controller.AfterLoginActivity
import com.calrenor.muthootandroidapp.afterlogin.controller.MyBaseActivity
import com.calrenor.muthootandroidapp.api.controller.NavigationBarFragment
import com.calrenor.muthootandroidapp.api.model.LanguageUtils.Companion.getLanguageString
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.api.model.PreferenceManager
import com.calrenor.muthootandroidapp.api.view.config
import com.calrenor.muthootandroidapp.api.view.configBold
import com.calrenor.muthootandroidapp.beforelogin.controller.BeforeLoginActivity
import com.calrenor.muthootandroidapp.coins_jwellery.controller.ViewCartActivity
import kotlinx.android.synthetic.main.activity_referral_user_detail.*
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.TimeZone

class ReferralDetailMoreActivity : MyBaseActivity(), NavigationBarFragment.ButtonImageChangeListener, NavigationBarFragment.NavigationButtonListener {
    private lateinit var navigationBarFragment: NavigationBarFragment
    /**
     * Index into referalcreditdetaillist of the entry shown; it is 0 when the Intent carries no
     * index.
     */
    private var position = 0
    /**
     * Full list passed from ReferralDetailsActivity. It stays null if the Intent has no such
     * extra, and then every value read from it below resolves to null.
     */
    private var referalcreditdetaillist: ArrayList<ReferralCreditDetailsModel>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_referral_user_detail)
        loadNavigationBar()
        // Fonts are applied before loadlanguage sets the label text, and loadintent runs last to
        // fill the value views.
        loadlayoutviews()
        loadlanguage()
        loadintent()
    }

    private fun loadlanguage() {
        tvLabelCustomerName.text = getLanguageString("customerName")
        tvLabelCreditEarned.text = getLanguageString("creditEarned")
        tvTransactiionDate.text = getLanguageString("transactionDate")
        tvRegistrationDate.text = getLanguageString("registrationDate")
    }

    private fun loadintent() {
        intent.hasExtra(applicationContext.resources.getString(R.string.intent_customerid))
        // The customer-id string resource is the key for the list index, matching the key
        // ReferralDetailsActivity writes the clicked row position under.
        position = intent.getIntExtra(applicationContext.resources.getString(R.string.intent_customerid), 0)
        referalcreditdetaillist = intent.getParcelableArrayListExtra(applicationContext.resources.getString(R.string.intent_data))
        // Each lookup indexes with position directly, so position must lie within the list, or the
        // lookup throws. When the list is null, the safe calls yield null and toString() turns it
        // into the text "null".
        tvValueCustomerName.setText(referalcreditdetaillist?.get(position)?.name.toString())
        tvValueCreditEarned.setText(referalcreditdetaillist?.get(position)?.referralCredit.toString())
        // The same timestamp string feeds both getDate and getTime. A field that was null arrives
        // as the text "null", which getDate maps to "-".
        tvtransactionDateValue.setText(getDate(referalcreditdetaillist?.get(position)?.orderDetailcreatedat.toString()) + " - " + getTime(referalcreditdetaillist?.get(position)?.orderDetailcreatedat.toString()))
        tvRegistrationDateValue.setText(getDate(referalcreditdetaillist?.get(position)?.referedcreatedat.toString()) + " - " + getTime(referalcreditdetaillist?.get(position)?.referedcreatedat.toString()))
    }

    private fun loadlayoutviews() {
        config(tvLabelCustomerName)
        config(tvLabelCreditEarned)
        config(tvTransactiionDate)
        config(tvRegistrationDate)
        configBold(tvValueCustomerName)
        configBold(tvValueCreditEarned)
        configBold(tvtransactionDateValue)
        configBold(tvRegistrationDateValue)
    }

    private fun loadNavigationBar() {
        navigationBarFragment = NavigationBarFragment.newInstance("", "", true, true, true, true)
        // Both listeners are registered before the fragment is committed into the navigationBar
        // container, so its callbacks reach this activity.
        navigationBarFragment.setButtonChangeListener(this)
        navigationBarFragment.setListener(this)
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.navigationBar, navigationBarFragment)
        transaction.commit()
    }

    /**
     * Reformats a timestamp like yyyy-MM-dd'T'HH:mm:ss.SSS'Z' to dd/MM/yyyy. The string is read
     * as UTC and the day is shown in IST, matching the time shown beside it.
     */
    private fun getDate(strdate: String): String {
        // Shadows the parameter so each branch can assign the result.
        var strdate = strdate
        try {
            if (strdate != null) {
                if (strdate != "null") {
                    // The pattern needs millisecond precision and a literal Z. A string without
                    // the ".SSS" part fails to parse and ends in the catch.
                    val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                    // Reading in UTC and formatting in Asia/Kolkata (UTC+5:30) can move the day. A
                    // string time of 20:00 becomes 01:30 the next day, so the printed day is one
                    // later.
                    sdf.timeZone = TimeZone.getTimeZone("UTC")
                    val newDateFormat = SimpleDateFormat("dd/MM/yyyy")
                    newDateFormat.timeZone = TimeZone.getTimeZone("Asia/Kolkata")
                    val d: Date
                    d = sdf.parse(strdate)
                    strdate = newDateFormat.format(d)
                } else {
                    strdate = "-"
                }
            } else {
                strdate = "-"
            }
        } catch (e: Exception) {
            // Any parse failure yields "-" instead of propagating out of onCreate.
            strdate = "-"
        }
        return strdate
    }

    private fun getTime(strtime: String): String {
        var strtimNew = strtime
        try {
            if (strtimNew != null) {
                // Conversion is delegated to NimapUtils: convertMongoDate runs first, then
                // converttimetoIST on its result, and an exception from either becomes "-". Unlike
                // getDate, there is no "null" text check here, so that text is passed to
                // NimapUtils as is.
                strtimNew = NimapUtils.converttimetoIST(NimapUtils.convertMongoDate(strtimNew))
            } else {
                strtimNew = "-"
            }
        } catch (ex: Exception) {
            strtimNew = "-"
        }
        return strtimNew
    }

    override fun changeMenuButtonImage() {
        // navigationBar is the container holding the fragment, and the title and buttons are
        // looked up inside it.
        val v = navigationBar
        val tvTitle = v.findViewById<TextView>(R.id.titleTextView)
        tvTitle.text = getLanguageString("referredCreditDetails")
        val leftButton = v.findViewById<TextView>(R.id.leftButton)
        leftButton.text = applicationContext.resources.getString(R.string.font_backward_1)
        val leftSecondButton = v.findViewById<TextView>(R.id.rightSecondButton)
        // The views held in leftSecondButton, leftFirstButton and leftThirdButton are the
        // right-side buttons by id. All three are hidden along with the subtitle, leaving the
        // title and the left back button.
        leftSecondButton.visibility = View.GONE
        val leftFirstButton = v.findViewById<TextView>(R.id.rightFirstButton)
        leftFirstButton.visibility = View.GONE
        val leftThirdButton = v.findViewById<TextView>(R.id.rightThirdButton)
        leftThirdButton.visibility = View.GONE
        val tvsubtitle = v.findViewById<TextView>(R.id.subtitleTextView)
        tvsubtitle.visibility = View.GONE
        v.findViewById<ImageView>(R.id.titleimageViewLogo).setOnClickListener {
            // A logo tap picks the home screen from the stored "login" flag, read as false when
            // absent, then finishes this activity so it is not left on the back stack.
            if (PreferenceManager.getBooleanForKey(applicationContext, "login", false)) {
                startActivity(Intent(this@ReferralDetailMoreActivity, AfterLoginActivity::class.java))
            } else {
                startActivity(Intent(this@ReferralDetailMoreActivity, BeforeLoginActivity::class.java))
            }
            finish()
        }
    }

    override fun leftButtonPressed() {
        onBackPressed()
    }

    override fun rightFirstButtonPressed() {}
    override fun rightSecondButtonPressed() {
        startActivity(Intent(this@ReferralDetailMoreActivity, ViewCartActivity::class.java))
    }

    override fun rightThirdButtonPressed() {}
}
