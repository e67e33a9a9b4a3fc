/*
 * Fetches the user's referral credit entries, lists them, and opens ReferralDetailMoreActivity for
 * a tapped row. onCreate adds the navigation bar, localizes the empty-state text, then starts the
 * request through ReferralCreditDetails_Parser while a progress dialog is shown. The parser
 * reports back through didReceivedReferralCreditDetail, which dismisses the dialog and branches on
 * the response code. A non-empty list fills the RecyclerView, an empty one shows the empty-state
 * text, and 401 clears stored preferences and returns to the logged-out screen. The row-click
 * handler passes the list kept from a successful response, together with the row index, to the
 * detail screen.
 */
package com.calrenor.muthootandroidapp.accountscreen.controller

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.accountscreen.adapter.ReferralAdapter
import com.calrenor.muthootandroidapp.accountscreen.model.ReferralCreditDetailsModel
import com.calrenor.muthootandroidapp.accountscreen.model.ReferralCreditDetails_Parser
import com.calrenor.muthootandroidapp.afterlogin.controller.AfterLoginActivity
import com.calrenor.muthootandroidapp.afterlogin.controller.MyBaseActivity
import com.calrenor.muthootandroidapp.api.controller.NavigationBarFragment
import com.calrenor.muthootandroidapp.api.model.LanguageUtils.Companion.getLanguageString
import com.calrenor.muthootandroidapp.api.model.NimapUIUtlis
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.api.model.PreferenceManager
import com.calrenor.muthootandroidapp.api.view.config
import com.calrenor.muthootandroidapp.beforelogin.controller.BeforeLoginActivity
import com.calrenor.muthootandroidapp.coins_jwellery.controller.ViewCartActivity
import kotlinx.android.synthetic.main.activity_referral_detail_screen.*
import java.util.ArrayList

/**
 * This class is used for displaying Referral Credit earned which User generated earlier
 */
class ReferralDetailsActivity : MyBaseActivity(), NavigationBarFragment.NavigationButtonListener, ReferralCreditDetails_Parser.ReferralCreditDetailListener, ReferralAdapter.OnclickReferal, NavigationBarFragment.ButtonImageChangeListener {
    private lateinit var navigationBarFragment: NavigationBarFragment
    /**
     * Tag passed along when the progress dialog is loaded.
     */
    private var TAG = ReferralDetailsActivity::class.java.simpleName
    /**
     * Non-null only while a request is pending, because loadapi sets it and the response callback
     * clears it.
     */
    private var referralcreditdetailsParser: ReferralCreditDetails_Parser? = null
    private var referralAdapter: ReferralAdapter? = null
    /**
     * Set only when a 200 response carries a non-empty list; otherwise it stays null.
     */
    private var referalcreditdetaillist: ArrayList<ReferralCreditDetailsModel>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_referral_detail_screen)
        loadNavigationBar()
        loadView()
        loadapi()
    }

    private fun loadapi() {
        // A repeated call while a response is still pending starts no second request and no second
        // dialog.
        if (referralcreditdetailsParser == null) {
            NimapUIUtlis.loadNimapProgressDialog(this@ReferralDetailsActivity, TAG)
            referralcreditdetailsParser = ReferralCreditDetails_Parser(applicationContext)
            // The listener is attached before getReferralCredits, so the result has a target.
            referralcreditdetailsParser?.setListener(this@ReferralDetailsActivity)
            referralcreditdetailsParser?.getReferralCredits()
        }
    }

    private fun loadNavigationBar() {
        navigationBarFragment = NavigationBarFragment.newInstance("", "", true, true, true, true)
        navigationBarFragment.setButtonChangeListener(this)
        navigationBarFragment.setListener(this)
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.navigationBar, navigationBarFragment)
        transaction.commit()
    }

    private fun loadView() {
        config(txt_norecordsfound)
        txt_norecordsfound.text = getLanguageString("noRecordFound")
    }

    override fun changeMenuButtonImage() {
        val v = navigationBar
        val tvTitle = v.findViewById<TextView>(R.id.titleTextView)
        tvTitle.text = getLanguageString("referredCreditDetails")
        val leftButton = v.findViewById<TextView>(R.id.leftButton)
        leftButton.text = applicationContext.resources.getString(R.string.font_backward_1)
        val leftSecondButton = v.findViewById<TextView>(R.id.rightSecondButton)
        leftSecondButton.visibility = View.GONE
        val leftFirstButton = v.findViewById<TextView>(R.id.rightFirstButton)
        leftFirstButton.visibility = View.GONE
        val leftThirdButton = v.findViewById<TextView>(R.id.rightThirdButton)
        leftThirdButton.visibility = View.GONE
        val tvsubtitle = v.findViewById<TextView>(R.id.subtitleTextView)
        tvsubtitle.visibility = View.GONE
        v.findViewById<ImageView>(R.id.titleimageViewLogo).setOnClickListener {
            if (PreferenceManager.getBooleanForKey(applicationContext, "login", false)) {
                startActivity(Intent(this@ReferralDetailsActivity, AfterLoginActivity::class.java))
            } else {
                startActivity(Intent(this@ReferralDetailsActivity, BeforeLoginActivity::class.java))
            }
            finish()
        }
    }

    override fun leftButtonPressed() {
        onBackPressed()
    }

    override fun rightFirstButtonPressed() {}
    override fun rightSecondButtonPressed() {
        startActivity(Intent(this@ReferralDetailsActivity, ViewCartActivity::class.java))
    }

    override fun rightThirdButtonPressed() {}
    override fun didReceivedReferralCreditDetail(responseCode: Int, Message: String, totalRecords: Int, referalcreditdetaillist: ArrayList<ReferralCreditDetailsModel>?) {
        // The parser is cleared first so loadapi can issue a new request. The dialog is dismissed
        // for every response code.
        referralcreditdetailsParser = null
        NimapUIUtlis.unloadProgressDialog()
        when (responseCode) {
            // A 200 with a null list leaves the screen unchanged.
            200 -> if (referalcreditdetaillist != null) {
                if (referalcreditdetaillist.size != 0) {
                    txt_norecordsfound.visibility = View.GONE
                    rv_referaldetails.visibility = View.VISIBLE
                    // The qualified this stores the list into the field, because the parameter has
                    // the same name.
                    this@ReferralDetailsActivity.referalcreditdetaillist = referalcreditdetaillist
                    val layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(applicationContext)
                    rv_referaldetails.layoutManager = layoutManager
                    // The adapter receives this activity as OnclickReferal, so row taps call
                    // Onclickreferallist.
                    referralAdapter = ReferralAdapter(applicationContext, referalcreditdetaillist, this@ReferralDetailsActivity)
                    rv_referaldetails.adapter = referralAdapter
                } else {
                    txt_norecordsfound.visibility = View.VISIBLE
                    rv_referaldetails.visibility = View.GONE
                }
            }
            // A 404 only shows a toast and leaves the visibility of the list and empty-state text
            // as it was. Any code not matched here shows the server's Message as a toast.
            404 -> NimapUtils.showToast(getLanguageString("noRecordFound"), applicationContext)
            401 -> {
                // Stored preferences are cleared and BeforeLoginActivity is opened. This activity
                // then finishes, so back does not return to it.
                PreferenceManager.clearsharedpreference(applicationContext)
                startActivity(Intent(this@ReferralDetailsActivity, BeforeLoginActivity::class.java))
                finish()
            }
            else -> NimapUtils.showToast(Message, applicationContext)
        }
    }

    override fun Onclickreferallist(position: Int) {
        val intent = Intent(this@ReferralDetailsActivity, ReferralDetailMoreActivity::class.java)
        // The row position goes under the customer-id key, and ReferralDetailMoreActivity reads
        // that same key as its list index, with the full list under intent_data. Tapping the third
        // row sends 2, and the detail screen shows the element at index 2.
        intent.putExtra(applicationContext.resources.getString(R.string.intent_customerid), position)
        intent.putExtra(applicationContext.resources.getString(R.string.intent_data), referalcreditdetaillist)
        startActivity(intent)
    }
}
