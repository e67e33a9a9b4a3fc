/*
 * Runs the step of new-customer sign-up where the user picks where a referral came from, enters
 * and verifies a referral code, accepts the terms and submits. All state lives in the shared
 * NewCustomerActivity.kycobjects, which is written as the user acts and read back in init_fromobj
 * when the view is rebuilt. Picking a medium comes back through didSelectReferal, verifying
 * through didReceivedReferralCode, and submitting through didReceivedSubmitCustomer, which moves
 * on to BeforeLoginActivity or AfterKYCSetPin. Each parser field stays non-null while its request
 * is pending, so repeated taps start no second request.
 */
package com.calrenor.muthootandroidapp.newcustomer.controller

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment

import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.api.model.LanguageUtils
import com.calrenor.muthootandroidapp.api.model.NimapBaseModel
import com.calrenor.muthootandroidapp.api.model.NimapUIUtlis
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.api.view.configMedium
import com.calrenor.muthootandroidapp.api.view.configAugmontFontIcon
import com.calrenor.muthootandroidapp.api.view.configBold
import com.calrenor.muthootandroidapp.api.view.config
import com.calrenor.muthootandroidapp.beforelogin.controller.BeforeLoginActivity
import com.calrenor.muthootandroidapp.helpsection.controller.PolicyActivity
import com.calrenor.muthootandroidapp.newcustomer.model.SubmitCustomerParser
import com.calrenor.muthootandroidapp.newcustomer.model.SubmitModel
import com.calrenor.muthootandroidapp.newcustomer.model.VerifyReferalModel
import com.calrenor.muthootandroidapp.newcustomer.model.VerifyReferralCodeParser
import com.calrenor.muthootandroidapp.registerscreen.controller.RegistrationVerifyEmailOTP
import com.calrenor.muthootandroidapp.selectreferalmode.controller.ReferralListBottomSheetFragment
import com.calrenor.muthootandroidapp.selectreferalmode.model.ReferalListModelProvider
import kotlinx.android.synthetic.main.fragment_refer_and_earn.*

class ReferAndEarnFragment : Fragment(), View.OnClickListener, ReferralListBottomSheetFragment.ReferalSelectionListener, TextWatcher, SubmitCustomerParser.SubmitCustomerParseListener, VerifyReferralCodeParser.VerifyReferralCodeParseListener, CompoundButton.OnCheckedChangeListener {

    // Non-null while the bottom sheet is open; loadreferrerfragment opens no second sheet until
    // didSelectReferal sets it back to null.
    private var referralListBottomSheetFragment: ReferralListBottomSheetFragment? = null
    // Set in callsubmitbutton and cleared first thing in didReceivedSubmitCustomer; if that
    // callback never arrives, later submit taps do nothing.
    private var submitCustomerParser: SubmitCustomerParser? = null
    // Same guard as submitCustomerParser, for the verify request: set in callverifyidparser,
    // cleared in didReceivedReferralCode.
    private var verifyReferralCodeParser: VerifyReferralCodeParser? = null

    // Used for log lines and as the fragment-manager tag for both the bottom sheet and the
    // progress dialog.
    var TAG = ReferAndEarnFragment::class.java.simpleName
    private var isReferSelected = false
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_refer_and_earn, container, false)
    }

    // The order matters: defaults and listeners are set up first and init_fromobj runs last, so
    // stored values from kycobjects replace the defaults rather than being replaced by them.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadLayoutView()
        loadclicklistener()
        loadtextchangelistener()
        init_language()
        NimapUtils.show(TAG, "here calling")
        // The submit button starts active; the checks happen only when it is tapped, in
        // validation_.
        changesubmitbackground(true)
        init_fromobj()

    }

    private fun loadtextchangelistener() {
        edtReferalCode.addTextChangedListener(this)
    }

    // Rebuilds the screen from kycobjects so a user coming back to this step sees the medium,
    // code, verified state and terms tick they left.
    private fun init_fromobj() {
        if (NewCustomerActivity.kycobjects.referralCodeReceivedFrom != null) {
            edtselectreferalmedium.setText(NewCustomerActivity.kycobjects.referralCodeReceivedFrom.toString())
            // Matching is exact and case-sensitive on the trimmed display text; a value matching
            // none of the four names leaves the labels as laid out and the code field disabled by
            // loadLayoutView.
            if ("Existing Customer" == edtselectreferalmedium.text.toString().trim()) {
                edtReferalCode.isEnabled = true
                tvLabelReferalCode.text = resources.getString(R.string.label_referalcode)
                edtReferalCode.hint = resources.getString(R.string.label_referalcode)
                tvLabelReferredID.text = resources.getString(R.string.label_referredCustomerID)
                txtreferrerID.hint = resources.getString(R.string.label_referredCustomerID)
            }
            else if ("Mpg Employee" == edtselectreferalmedium.text.toString().trim()) {
                edtReferalCode.isEnabled = true
                tvLabelReferalCode.text = resources.getString(R.string.label_referalcode)
                edtReferalCode.hint = resources.getString(R.string.label_referalcode)
                tvLabelReferredID.text = resources.getString(R.string.label_referrerEmployeeID)
                txtreferrerID.hint = resources.getString(R.string.label_referrerEmployeeID)
            }
            else if ("Branch" == edtselectreferalmedium.text.toString().trim()) {
                edtReferalCode.isEnabled = true
                tvLabelReferalCode.text = resources.getString(R.string.label_BranchCode)
                edtReferalCode.hint = resources.getString(R.string.label_BranchCode)
                tvLabelReferredID.text = resources.getString(R.string.label_branch_name)
                txtreferrerID.hint = resources.getString(R.string.label_branch_name)
            } else if ("No Referrals" == edtselectreferalmedium.text.toString().trim()) {
                edtReferalCode.isEnabled = false
            }
        }
        // A non-empty stored code turns the verify button on, since the text watcher only reacts
        // to edits made while the field has focus.
        if (NewCustomerActivity.kycobjects.customerReferralCode != "") {
            edtReferalCode.setText(NewCustomerActivity.kycobjects.customerReferralCode.toString())
            llverified.background = ContextCompat.getDrawable(requireContext(), R.drawable.round_button_selected_bg)
            llverified.setEnabled(true)
            llverified.setOnClickListener(this)
        }
        // isreferal is set only after a successful verify, so this locks the medium picker, code
        // field and verify button again.
        if (NewCustomerActivity.kycobjects.isreferal) {
            NimapUtils.show(TAG, "isReferral")
            changebackground(true)
        }
        if (NewCustomerActivity.kycobjects.referrerID != "") {
            txtreferrerID.text = NewCustomerActivity.kycobjects.referrerID.toString()
        }

        // Setting isChecked fires onCheckedChanged, which writes the same value back into
        // kycobjects.
        if (NewCustomerActivity.kycobjects.checked) {
            checkBoxNominee.isChecked = NewCustomerActivity.kycobjects.checked
        }
    }


    // Switches the submit button on or off by both swapping its drawable and attaching or removing
    // the click listener, so an off button ignores taps. In this file it is called only with true.
    private fun changesubmitbackground(status: Boolean) {

        if (!status) {
            NimapUtils.show(TAG, "false")
            btn_kycsubmit.setOnClickListener(null)
            btn_kycsubmit.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.round_button_unselected_bg))

        } else {
            NimapUtils.show(TAG, "true")
            btn_kycsubmit.setOnClickListener(this)
            btn_kycsubmit.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.round_button_selected_bg))

        }
    }

    private fun init_language() {
        btn_kycsubmit.text = LanguageUtils.getLanguageString("submit")
        btnverified_referalcode.text = LanguageUtils.getLanguageString("verify")
    }


    // The verify button starts grey with no listener; afterTextChanged or init_fromobj turns it on
    // once there is a code.
    private fun loadclicklistener() {
        idCodeReceivedView.setOnClickListener(this)
        btn_kycsubmit.setOnClickListener(this)
        txtcheckbox.setOnClickListener(this)
        checkBoxNominee.setOnCheckedChangeListener(this)
        llverified.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.round_button_unselected_bg))
        llverified.setOnClickListener(null)
    }

    private fun loadLayoutView() {
        tvLabelCodeReceivedFrom.config()
        edtselectreferalmedium.configMedium()
        tvIDCodeReceivedFromIcon.configAugmontFontIcon()
        tvLabelReferalCode.config()
        edtReferalCode.configMedium()
        btnverified_referalcode.configBold()
        tvLabelReferredID.config()
        txtreferrerID.configMedium()
        btn_kycsubmit.configBold()
        txtcheckbox.configMedium()

        // The terms text is an HTML string resource; from API 24 the flag-taking overload is used,
        // below that the older single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            txtcheckbox.setText(Html.fromHtml(resources.getString(R.string.text_termsandcondition), Html.FROM_HTML_MODE_COMPACT))
        } else {
            txtcheckbox.setText(Html.fromHtml(resources.getString(R.string.text_termsandcondition)))
        }
        // This runs from onViewCreated before init_fromobj: a medium not chosen yet starts as
        // "No Referrals", and init_fromobj then restores the stored one.
        NewCustomerActivity.kycobjects.referralCodeReceivedFrom = NewCustomerActivity.kycobjects.referralCodeReceivedFrom ?: "No Referrals"
        // The display text is always reset here, whatever is stored; init_fromobj puts the stored
        // medium back afterwards.
        edtselectreferalmedium.setText("No Referrals")
        edtReferalCode.isEnabled = false

    }

    // One handler serves four views, told apart by identity.
    override fun onClick(v: View) {
        if (v == idCodeReceivedView) {
            loadreferrerfragment()
        } else if (v == llverified) {
            callverifyidparser()
        } else if (v == btn_kycsubmit) {
            validation_()
        } else if (v == txtcheckbox) {
            callingintent()
        }
    }

    // Opens PolicyActivity with an extra whose key and value both come from string resources and
    // tell it to show the terms and conditions.
    private fun callingintent() {
        val i = Intent(activity, PolicyActivity::class.java)
        i.putExtra(resources.getString(R.string.str_type), resources.getString(R.string.str_terms_conditions))
        startActivity(i)

    }

    // With a medium other than "No Referrals" the checks run in order: non-empty code, verified
    // code, accepted terms, and only the first failure is toasted. For example, with "Branch"
    // chosen and a code typed but not verified, the user sees "Please Verify your entered Code".
    // With "No Referrals" only the terms tick is needed.
    private fun validation_() {
        if (NewCustomerActivity.kycobjects.referralCodeReceivedFrom != "No Referrals") {
            if (edtReferalCode.text.toString().trim().length == 0) {
                NimapUtils.showToast("Please Enter the Referrer Code", requireContext())
            } else if (!NewCustomerActivity.kycobjects.isreferal) {
                NimapUtils.showToast("Please Verify your entered Code", requireContext())
            } else if (!NewCustomerActivity.kycobjects.checked){
                NimapUtils.showToast("Please accept the Terms And Conditions", requireContext())
            } else {
                callsubmitbutton()
            }
        } else if (!NewCustomerActivity.kycobjects.checked){
            NimapUtils.showToast("Please accept the Terms And Conditions", requireContext())
        }else{
            callsubmitbutton()
        }

    }

    // Copies the displayed medium into kycobjects, then sends the whole kycobjects object; the
    // null check keeps a second tap from sending it again while the first request is pending.
    private fun callsubmitbutton() {
        if (submitCustomerParser == null) {
            NewCustomerActivity.kycobjects.referralCodeReceivedFrom = edtselectreferalmedium.text.toString().trim()
            // requireContext throws rather than returning null, so the let block always runs.
            submitCustomerParser = requireContext()?.let { SubmitCustomerParser(it) }
            submitCustomerParser?.setListener(this)
            submitCustomerParser?.verifycard(NewCustomerActivity.kycobjects)
        }
    }

    // Sends the trimmed code together with the medium text and shows a progress dialog that
    // didReceivedReferralCode dismisses.
    private fun callverifyidparser() {
        if (verifyReferralCodeParser == null) {
            verifyReferralCodeParser = requireContext()?.let { VerifyReferralCodeParser(it) }
            NimapUIUtlis.loadNimapChildProgressDialog(requireFragmentManager(), TAG)
            verifyReferralCodeParser?.setListener(this)
            verifyReferralCodeParser?.verifyrefercode(edtReferalCode.text.toString().trim(), edtselectreferalmedium.text.toString().trim())
        }
    }

    // Offers the list from ReferalListModelProvider().getStates() in a bottom sheet and registers
    // this fragment to receive the choice.
    private fun loadreferrerfragment() {
        if (referralListBottomSheetFragment == null) {
            referralListBottomSheetFragment = ReferralListBottomSheetFragment.newInstance(ReferalListModelProvider().getStates())
            referralListBottomSheetFragment?.setListener(this)
            referralListBottomSheetFragment?.setStyle(DialogFragment.STYLE_NORMAL, 0)
            referralListBottomSheetFragment?.show(requireFragmentManager(), TAG)

        }

    }

    // Clears the sheet reference first so the picker can be opened again; a null list changes
    // nothing else.
    override fun didSelectReferal(referalListModels: ArrayList<NimapBaseModel>?) {
        referralListBottomSheetFragment = null
        if (referalListModels != null) {
            isReferSelected = true
            // Each branch below clears the code field, so switching medium drops a code typed for
            // the previous one; joined text matching none of the four names leaves the labels and
            // the field as they were.
            edtselectreferalmedium.setText(NimapUtils.getCommaSeparated(referalListModels))
            NewCustomerActivity.kycobjects.referralCodeReceivedFrom = edtselectreferalmedium.text.toString().trim()
            if ("Existing Customer" == edtselectreferalmedium.text.toString().trim()) {
                tvLabelReferredID.text = resources.getString(R.string.label_referredCustomerID)
                txtreferrerID.hint = resources.getString(R.string.label_referredCustomerID)
                tvLabelReferalCode.text = resources.getString(R.string.label_referalcode)
                edtReferalCode.hint = resources.getString(R.string.label_referalcode)
                edtReferalCode.text.clear()
                edtReferalCode.isEnabled = true
            }
            else if ("Mpg Employee" == edtselectreferalmedium.text.toString().trim()) {
                tvLabelReferredID.text = resources.getString(R.string.label_referrerEmployeeID)
                txtreferrerID.hint = resources.getString(R.string.label_referrerEmployeeID)
                tvLabelReferalCode.text = resources.getString(R.string.label_referalcode)
                edtReferalCode.hint = resources.getString(R.string.label_referalcode)
                edtReferalCode.text.clear()
                edtReferalCode.isEnabled = true
            }
            else if ("Branch" == edtselectreferalmedium.text.toString().trim()) {
                tvLabelReferredID.text = resources.getString(R.string.label_referrerBranchID)
                txtreferrerID.hint = resources.getString(R.string.label_referrerBranchID)
                tvLabelReferalCode.text = resources.getString(R.string.label_BranchCode)
                edtReferalCode.hint = resources.getString(R.string.label_BranchCode)
                edtReferalCode.text.clear()
                edtReferalCode.isEnabled = true
            } else if ("No Referrals" == edtselectreferalmedium.text.toString().trim()) {
                tvLabelReferredID.text = resources.getString(R.string.label_referredCustomerID)
                txtreferrerID.hint = resources.getString(R.string.label_referredCustomerID)
                tvLabelReferalCode.text = resources.getString(R.string.label_referalcode)
                edtReferalCode.hint = resources.getString(R.string.label_referalcode)
                edtReferalCode.text.clear()
                edtReferalCode.isEnabled = false
            }

        }
    }

    // Marks the code as verified: verified background, check icon and label, and the verify
    // button, medium picker and code field are all switched off so a verified code and medium
    // cannot be changed. Passing false does nothing.
    private fun changebackground(status: Boolean) {
        if (status) {
            llverified.background = ContextCompat.getDrawable(requireContext(), R.drawable.round_button_verifiedbg)
            val unwrappedDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.ic_checkcircle_white)
            btnverified_referalcode.setCompoundDrawablesWithIntrinsicBounds(unwrappedDrawable, null, null, null)
            btnverified_referalcode.setCompoundDrawablePadding(10)
            btnverified_referalcode.text = LanguageUtils.getLanguageString("verified")
            llverified.isEnabled = false
            idCodeReceivedView.setOnClickListener(null)
            llverified.setOnClickListener(null)
            edtReferalCode.isEnabled = false
        }
    }

    // The parser is cleared before anything else so a failed submit can be retried. A 200 with a
    // null model shows nothing; otherwise the toast prefers the translated msgkey over the plain
    // message.
    override fun didReceivedSubmitCustomer(responseCode: Int, errorMessage: String, submitModel: SubmitModel?) {
        submitCustomerParser = null
        if (responseCode == 200) {
            if (submitModel != null) {
                if (submitModel.msgkey != null)
                    NimapUtils.showToast(LanguageUtils.getLanguageString(submitModel.msgkey.toString()), requireContext())
                else
                    NimapUtils.showToast(submitModel.message, requireContext())

                // ismanual sends the user to BeforeLoginActivity; otherwise the returned customer
                // id is stored in RegistrationVerifyEmailOTP and passed on to AfterKYCSetPin with
                // the mobile number, reference code and OTP held in kycobjects.
                if (submitModel.ismanual) {
                    startActivity(Intent(activity, BeforeLoginActivity::class.java))
                } else {
                    val intent = Intent(activity, AfterKYCSetPin::class.java)
                    RegistrationVerifyEmailOTP.customeridfromverifyemail = submitModel.customerid.toString()
                    NimapUtils.show(NomineeDetailsFragment.TAG, submitModel.customerid.toString())
                    // The extra keys are read from string resources, so the receiving activity has
                    // to read them with the same resource strings.
                    intent.putExtra(requireContext().applicationContext.resources.getString(R.string.str_sent_statement), submitModel.customerid.toString())
                    intent.putExtra(requireContext().applicationContext.resources.getString(R.string.intent_Mobile), NewCustomerActivity.kycobjects.mobilenumber)
                    intent.putExtra(requireContext().applicationContext.resources.getString(R.string.intent_referencecode), NewCustomerActivity.kycobjects.mobilereferencecode)
                    intent.putExtra(requireContext().applicationContext.resources.getString(R.string.str_otp), NewCustomerActivity.kycobjects.mobileOtpNo)
                    startActivity(intent)
                }
            }
        } else {
            if (submitModel != null) {
                if (submitModel.msgkey != null)
                    NimapUtils.showToast(LanguageUtils.getLanguageString(submitModel.msgkey.toString()), requireContext())
                else
                    NimapUtils.showToast(errorMessage, requireContext())
            } else
            NimapUtils.showToast(errorMessage, requireContext())
        }
    }

    // The typed code is saved before the status is checked, so it is kept even when verification
    // fails. On a 200 with a model, the referrer id is shown and stored, isreferal is set and the
    // section is locked; any other status shows the error, and the verify button keeps its
    // listener so the user can retry.
    override fun didReceivedReferralCode(responseCode: Int, errorMessage: String, verifyReferalModel: VerifyReferalModel?) {
        NewCustomerActivity.kycobjects.customerReferralCode = edtReferalCode.text.trim().toString()
        NimapUIUtlis.unloadProgressDialog()
        verifyReferralCodeParser = null
        if (responseCode == 200) {
            if (verifyReferalModel != null) {
                txtreferrerID.text = verifyReferalModel.referrerUniqueId.toString()
                NewCustomerActivity.kycobjects.referrerID = verifyReferalModel.referrerUniqueId.toString()
                NewCustomerActivity.kycobjects.isreferal = true
                changebackground(true)
            }
        } else
            NimapUtils.showToast(errorMessage, requireContext())
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    // Saves only edits made while the field has focus, trimmed, so typing " AB " stores "AB". The
    // verify button is turned on once the trimmed text is non-empty.
    override fun afterTextChanged(s: Editable?) {
        if (edtReferalCode.hasFocus()) {
            NewCustomerActivity.kycobjects.customerReferralCode = edtReferalCode.text.trim().toString()
            if (edtReferalCode.text.toString().trim().length > 0) {
                llverified.background = ContextCompat.getDrawable(requireContext(), R.drawable.round_button_selected_bg)
                llverified.setOnClickListener(this)
            }
        }
    }

    // Copies the tick into kycobjects.checked, which validation_ reads; both branches store the
    // same value.
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {

        if(isChecked){
            NewCustomerActivity.kycobjects.checked = isChecked

        } else {
            NewCustomerActivity.kycobjects.checked = isChecked

        }



    }
}
