/*
 * Shows the signed-in user's profile screen, with personal, bank, address and nominee details.
 * onCreate inflates the layout and then runs a fixed sequence: it attaches the navigation bar
 * fragment, styles the labels, wires the PAN-image click, loads every model from MyProfileProvider
 * and binds them to the views. The four lateinit fields carry data from getProfileData to
 * setProfileData, so those two calls must stay in that order. The address rows come from
 * AddressListAdapter, which calls back into this activity through OnViewImageClickListener.
 */
package com.calrenor.muthootandroidapp.myprofile.controller

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.api.controller.NimapBaseActivity
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.api.view.configBold
import com.calrenor.muthootandroidapp.myprofile.model.AddressDetailModel
import com.calrenor.muthootandroidapp.myprofile.model.BankDetailModel
import com.calrenor.muthootandroidapp.myprofile.model.MyProfileProvider
import com.calrenor.muthootandroidapp.myprofile.model.NomineeDetailModel
import com.calrenor.muthootandroidapp.myprofile.model.PersonalDetailModel

class MyProfileActivity : NimapBaseActivity(),View.OnClickListener, AddressListAdapter.OnViewImageClickListener {

    /**
     * Holds the name, mobile, email and PAN values. Like the other lateinit fields below, reading
     * it before getProfileData runs throws UninitializedPropertyAccessException.
     */
    private lateinit var personaDetails: PersonalDetailModel
    private lateinit var bankDetails: BankDetailModel
    /**
     * Backs the address RecyclerView. The adapter gets this list object directly in
     * setProfileData.
     */
    private lateinit var addressDetailsList: ArrayList<AddressDetailModel>
    private lateinit var nomineeDetails: NomineeDetailModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_profile)
        loadLocalView()
    }

    /**
     * The order matters here. The layout manager is set in loadLayoutViews before setProfileData
     * attaches the adapter, and data is fetched before it is bound. Moving setProfileData ahead of
     * getProfileData would hit uninitialised lateinit fields.
     */
    private fun loadLocalView() {
        loadLocalNavigationBar()
        loadLayoutViews()
        addClickListener()
        getProfileData()
        setProfileData()
    }

    /**
     * Builds one MyProfileProvider and pulls each section from it synchronously on the calling
     * (UI) thread. Any delay or exception in the provider therefore blocks or aborts onCreate.
     */
    private fun getProfileData() {
        addressDetailsList = arrayListOf()
        val provider = MyProfileProvider()
        personaDetails = provider.getPersonalDetail()
        bankDetails = provider.getBankDetails()
        addressDetailsList = provider.getAddressDetail()
        nomineeDetails = provider.getNomineeDetails()
    }

    /**
     * Only applies configBold to every heading, label and value TextView, and prepares the address
     * list. No text is set here; setProfileData fills in the values afterwards.
     */
    private fun loadLayoutViews() {
        var tvHeadingPersonalDetails = findViewById<TextView>(R.id.tvHeadingPersonalDetails)
        tvHeadingPersonalDetails.configBold()
        var tvFullName = findViewById<TextView>(R.id.tvFullName)
        tvFullName.configBold()
        var tvLabelFullName = findViewById<TextView>(R.id.tvLabelFullName)
        tvLabelFullName.configBold()
        var tvMobileNo = findViewById<TextView>(R.id.tvMobileNo)
        tvMobileNo.configBold()
        var tvLabelMobileNo = findViewById<TextView>(R.id.tvLabelMobileNo)
        tvLabelMobileNo.configBold()
        var tvEmailId = findViewById<TextView>(R.id.tvEmailId)
        tvEmailId.configBold()
        var tvLabelEmailId = findViewById<TextView>(R.id.tvLabelEmailId)
        tvLabelEmailId.configBold()
        var tvPancard = findViewById<TextView>(R.id.tvPancard)
        tvPancard.configBold()
        var tvLabelPancard = findViewById<TextView>(R.id.tvLabelPancard)
        tvLabelPancard.configBold()
        var tvViewPancardImage = findViewById<TextView>(R.id.tvViewPancardImage)
        tvViewPancardImage.configBold()

        var tvHeadingBankDetails = findViewById<TextView>(R.id.tvHeadingBankDetails)
        tvHeadingBankDetails.configBold()
        var tvBankName = findViewById<TextView>(R.id.tvBankName)
        tvBankName.configBold()
        var tvLabelBankName = findViewById<TextView>(R.id.tvLabelBankName)
        tvLabelBankName.configBold()
        var tvBranchName = findViewById<TextView>(R.id.tvBranchName)
        tvBranchName.configBold()
        var tvLabelBranchName = findViewById<TextView>(R.id.tvLabelBranchName)
        tvLabelBranchName.configBold()
        var tvAccountHolder = findViewById<TextView>(R.id.tvAccountHolder)
        tvAccountHolder.configBold()
        var tvLabelAccountHolder = findViewById<TextView>(R.id.tvLabelAccountHolder)
        tvLabelAccountHolder.configBold()
        var tvAccountNumber = findViewById<TextView>(R.id.tvAccountNumber)
        tvAccountNumber.configBold()
        var tvLabelAccountNumber = findViewById<TextView>(R.id.tvLabelAccountNumber)
        tvLabelAccountNumber.configBold()
        var tvIfscCode = findViewById<TextView>(R.id.tvIfscCode)
        tvIfscCode.configBold()
        var tvLabelIfscCode = findViewById<TextView>(R.id.tvLabelIfscCode)
        tvLabelIfscCode.configBold()
        var tvUpiId = findViewById<TextView>(R.id.tvUpiId)
        tvUpiId.configBold()
        var tvLabelUpiId = findViewById<TextView>(R.id.tvLabelUpiId)
        tvLabelUpiId.configBold()

        var tvHeadingAddressDetails = findViewById<TextView>(R.id.tvHeadingAddressDetails)
        tvHeadingAddressDetails.configBold()
        // Sets a vertical, non-reversed LinearLayoutManager. A RecyclerView lays out no items
        // without one, so this must happen before the adapter is attached.
        var rlAddressList = findViewById<RecyclerView>(R.id.rlAddressList)
        rlAddressList.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // With nested scrolling off, the list does not consume scroll gestures itself.
        rlAddressList.isNestedScrollingEnabled = false;
        // Passes false because the list's size may change with its content.
        findViewById<RecyclerView>(R.id.rlAddressList).setHasFixedSize(false)

        var tvHeadingNomineeDetails = findViewById<TextView>(R.id.tvHeadingNomineeDetails)
        tvHeadingNomineeDetails.configBold()
        var tvNomineeFullName = findViewById<TextView>(R.id.tvNomineeFullName)
        tvNomineeFullName.configBold()
        var tvLabelNomineeFullName = findViewById<TextView>(R.id.tvLabelNomineeFullName)
        tvLabelNomineeFullName.configBold()
        var tvNomineeAge = findViewById<TextView>(R.id.tvNomineeAge)
        tvNomineeAge.configBold()
        var tvLabelNomineeAge = findViewById<TextView>(R.id.tvLabelNomineeAge)
        tvLabelNomineeAge.configBold()
        var tvNomineeRelation = findViewById<TextView>(R.id.tvNomineeRelation)
        tvNomineeRelation.configBold()
        var tvLabelNomineeRelation = findViewById<TextView>(R.id.tvLabelNomineeRelation)
        tvLabelNomineeRelation.configBold()

    }

    /**
     * Only the PAN "view image" text is clickable at the activity level. Address image clicks
     * arrive through the adapter callback instead.
     */
    private fun addClickListener() {
        findViewById<TextView>(R.id.tvViewPancardImage).setOnClickListener(this)
    }

    /**
     * Adds the inherited navigationBar fragment into the navigationHolderView container. commit()
     * only schedules the transaction, so the fragment's view does not exist yet when this method
     * returns.
     */
    private fun loadLocalNavigationBar() {
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()

        fragmentTransaction.add(R.id.navigationHolderView, navigationBar)
        fragmentTransaction.commit()
    }


    /**
     * Copies each model field straight into its TextView. It also attaches a new
     * AddressListAdapter that holds the loaded list and this activity as its click listener.
     */
    private fun setProfileData() {
        findViewById<TextView>(R.id.tvFullName).text = personaDetails.fullName
        findViewById<TextView>(R.id.tvMobileNo).text = personaDetails.mobileNumber
        findViewById<TextView>(R.id.tvEmailId).text = personaDetails.emailId
        findViewById<TextView>(R.id.tvPancard).text = personaDetails.panCard

        findViewById<TextView>(R.id.tvBankName).text = bankDetails.bankName
        findViewById<TextView>(R.id.tvBranchName).text = bankDetails.branchName
        findViewById<TextView>(R.id.tvAccountHolder).text = bankDetails.accountHolder
        findViewById<TextView>(R.id.tvLabelAccountHolder).configBold()
        findViewById<TextView>(R.id.tvAccountNumber).text = bankDetails.accountNumber
        findViewById<TextView>(R.id.tvIfscCode).text = bankDetails.ifscCode
        findViewById<TextView>(R.id.tvUpiId).text = bankDetails.upiId

        var rlAddressList = findViewById<RecyclerView>(R.id.rlAddressList)
        rlAddressList.adapter = AddressListAdapter(addressDetailsList,this)

        findViewById<TextView>(R.id.tvNomineeFullName).text = nomineeDetails.nomineeName
        findViewById<TextView>(R.id.tvNomineeAge).text = nomineeDetails.nomineeAge
        findViewById<TextView>(R.id.tvNomineeRelation).text = nomineeDetails.nomineeRelation

    }

    /**
     * Shared click handler for views registered with this listener. It checks the view id, so
     * clicks from any other registered view fall through and do nothing.
     */
    override fun onClick(view: View) {
        if(view.id == R.id.tvViewPancardImage){
            NimapUtils.showToast("Test",this)
        }
    }


    /**
     * Called by AddressListAdapter when an address image is tapped. It passes the same fixed text
     * to NimapUtils.showToast as the PAN click does.
     */
    override fun onViewImageClick(url: String) {
            NimapUtils.showToast("Test",this)
    }

    /**
     * Configures the shared navigation bar for this screen after the base behaviour runs. It sets
     * the profile title and the back glyph, and hides the subtitle and all three right-side
     * buttons. Every access uses !!, so calling this before the fragment and its view exist throws
     * a NullPointerException.
     */
    override fun changeMenuButtonImage() {
        super.changeMenuButtonImage()
        navigationBar!!.view!!.findViewById<TextView>(R.id.titleTextView).text = navigationBar!!.resources.getString(R.string.nav_my_profile)
        navigationBar!!.view!!.findViewById<TextView>(R.id.leftButton)
            .text = navigationBar!!.resources.getString(R.string.font_backward)
        navigationBar!!.view!!.findViewById<TextView>(R.id.rightSecondButton).visibility = View.GONE
        navigationBar!!.view!!.findViewById<TextView>(R.id.rightFirstButton).visibility = View.GONE
        navigationBar!!.view!!.findViewById<TextView>(R.id.subtitleTextView).visibility = View.GONE
        navigationBar!!.view!!.findViewById<TextView>(R.id.rightThirdButton).visibility = View.GONE

    }
}
