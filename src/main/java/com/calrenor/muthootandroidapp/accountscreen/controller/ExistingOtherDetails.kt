/*
 * Shows and edits a customer's extra account details: language, gender, email, mobile numbers, PAN
 * and the employee/company link. All values are read from and written back to the shared
 * `ViewAccountActivity.customerModel`. `onCreate` starts a language lookup whose result arrives in
 * `didReceivedState`. `onViewCreated` then sets localized labels, styles the views, registers
 * click handlers, fills the fields from the model and only then attaches the employee-code
 * watcher. Taps open bottom-up selection dialogs, and each selection callback updates both the
 * visible field and the shared model.
 */
package com.calrenor.muthootandroidapp.accountscreen.controller

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment

import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.answerscreen.controllers.AnswerListBottomUpDialogFragment
import com.calrenor.muthootandroidapp.answerscreen.model.AnswerModelProvider
import com.calrenor.muthootandroidapp.api.model.LanguageUtils
import com.calrenor.muthootandroidapp.api.model.NimapBaseModel
import com.calrenor.muthootandroidapp.api.model.NimapUIUtlis
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.api.model.PreferenceManager
import com.calrenor.muthootandroidapp.api.view.config
import com.calrenor.muthootandroidapp.api.view.configAugmontFontIcon
import com.calrenor.muthootandroidapp.api.view.configBold
import com.calrenor.muthootandroidapp.api.view.configMedium
import com.calrenor.muthootandroidapp.beforelogin.controller.BeforeLoginActivity
import com.calrenor.muthootandroidapp.companyscreen.controller.CompanyListBottomUpDialogFragment
import com.calrenor.muthootandroidapp.companyscreen.model.CompanyProviderModel
import com.calrenor.muthootandroidapp.genderscreen.model.GenderModelProvider
import com.calrenor.muthootandroidapp.preferedlanguage.controller.PreferedLanguageListBottomUpDialogFragment
import com.calrenor.muthootandroidapp.preferedlanguage.model.PreferedLanguageParser
import com.calrenor.muthootandroidapp.statescreen.model.StateModel
import kotlinx.android.synthetic.main.existingfragmentotherdetails.*

class ExistingOtherDetails : Fragment(), View.OnClickListener, TextWatcher, PreferedLanguageListBottomUpDialogFragment.LanguageSelectionListener,CompanyListBottomUpDialogFragment.CompanySelectionListener,AnswerListBottomUpDialogFragment.AnswerSelectionListener,
    PreferedLanguageParser.StateListener {

    // Each dialog reference stays non-null while its dialog is open; this blocks a second copy on
    // repeated taps, and the matching selection callback sets it back to null.
    private var languageFragment : PreferedLanguageListBottomUpDialogFragment? = null
    private var companyListBottomUpDialogFragment : CompanyListBottomUpDialogFragment? = null
    private  var islanguage:Boolean = false
    private var answerFragment: AnswerListBottomUpDialogFragment? = null
    // Non-null while a language request is pending; `didReceivedState` clears it so that a later
    // `languageParser` call can start a new request.
    var parser: PreferedLanguageParser? = null
    companion object{
        val TAG: String = ExistingOtherDetails::class.java.name
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.existingfragmentotherdetails, container,false)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The request starts here, before any view exists, and only once per parser instance
        // because of the null guard in `languageParser`.
        this.languageParser()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Labels are set first and the text watcher is attached last, so the prefilled employee
        // code does not pass through `afterTextChanged`.
        initialize_lang()
        loadLayoutView()
        loadtextlistener()
    }

    private fun loadtextlistener() {
        edtemployeecode.addTextChangedListener(this)
    }
    private fun initialize_lang() {
        tvLabelELangauge.text= LanguageUtils.getLanguageString("preferredLanguage")
        edteselectLangauge.hint= LanguageUtils.getLanguageString("selectLanguage")
        tvLabelGender.text= LanguageUtils.getLanguageString("gender")
        edtselectgender.hint= LanguageUtils.getLanguageString("selectGender")
        tvLabelEmailId.text= LanguageUtils.getLanguageString("emailID")
        editEmailID.hint= LanguageUtils.getLanguageString("enterEmailID")
        tvLabelMobile.text= LanguageUtils.getLanguageString("mobileNumber")
        tvLabelPanCard.text= LanguageUtils.getLanguageString("panNumber")
        tvLabelAlternateMobile.text= LanguageUtils.getLanguageString("alternatemobNumber")
        tvLabelEmployeeCode.text= LanguageUtils.getLanguageString("empcode")
    }

    private fun loadLayoutView() {
        config(tvLabelGender)
        configMedium(edtselectgender)
        config(tvLabelELangauge)
        configMedium(edteselectLangauge)
        config(tvLabelEmailId)
        configMedium(editEmailID)
        configBold(buttonVerify_email)
        config(tvLabelMobile)
        configMedium(editMobileNumber)
        config(tvLabelAlternateMobile)
        configMedium(txtAlternateMobileNumber)
        config(tvLabelPanCard)
        configMedium(edt_pancardnumber)
        configAugmontFontIcon(tvIDLanguageIcon)
        configAugmontFontIcon(tvIDGenderIcon)
        // The verified badge starts hidden; nothing in this fragment makes it visible again.
        llverified.visibility = View.GONE
        config(tvLabelMPGEmployee)
        configMedium(edtselectanswer)
        configAugmontFontIcon(tvIDEmployeeIcon)
        config(tvLabelEmployeeCode)
        configMedium(edtemployeecode)
        config(tvLabelCompanyName)
        configMedium(txtselectcompanyname)
        configAugmontFontIcon(tvIDCompanyIcon)
        idEmailIDView.setOnClickListener(this)
        idConfirmMobileView.setOnClickListener(this)
        idEPreferredLanguageView.setOnClickListener(this)
        idcompanyname.setOnClickListener(this)
        idmpgemployeeview.setOnClickListener(this)
        // The model is copied into the fields only after every view has been styled and wired.
        initializevariable()
    }
    private fun loadAnswerFragment() {
        // A second tap while the dialog is open does nothing because the reference is still set;
        // `didSelectAnswer` clears it.
        if(answerFragment == null) {
            val answer = AnswerModelProvider().answers
            answerFragment = AnswerListBottomUpDialogFragment.newInstance(answer)
            answerFragment!!.setListener(this)
            answerFragment!!.setStyle(DialogFragment.STYLE_NORMAL, 0)
            // `requireFragmentManager` throws `IllegalStateException` if the fragment is not
            // attached at this moment.
            answerFragment!!.show(requireFragmentManager(), TAG)
        }
    }
    private fun loadCompany() {
        if(companyListBottomUpDialogFragment == null) {
            val company = CompanyProviderModel().company
            companyListBottomUpDialogFragment = CompanyListBottomUpDialogFragment.newInstance(company)
            companyListBottomUpDialogFragment!!.setListener(this)
            companyListBottomUpDialogFragment!!.setStyle(DialogFragment.STYLE_NORMAL, 0)
            companyListBottomUpDialogFragment!!.show(requireFragmentManager(), TAG)
        }
    }

    private fun initializevariable() {
        edtselectgender.text = ViewAccountActivity.customerModel.gender

        editEmailID.text = ViewAccountActivity.customerModel.email

        editMobileNumber.text= ViewAccountActivity.customerModel.mobileNumber
        // `String.valueOf` turns a null mobile number into the text "null" before handing it to
        // the activity.
        ViewAccountActivity.setMobileNumberfromViewAccountActivity(
            java.lang.String.valueOf(
                ViewAccountActivity.customerModel.mobileNumber
            )
        )
        // `valueOf` yields the text "null" for a missing value, so comparing with "null" is what
        // empties the field. A PAN stored as the literal word "null" is also shown as empty.
        edt_pancardnumber.setText(if(java.lang.String.valueOf(ViewAccountActivity.customerModel.panNumber) != "null" && !java.lang.String.valueOf(ViewAccountActivity.customerModel.panNumber).equals(null)) ViewAccountActivity.customerModel.panNumber else "")
        txtAlternateMobileNumber.setText(if(java.lang.String.valueOf(ViewAccountActivity.customerModel.alternatecontactnumber) != "null" && !java.lang.String.valueOf(ViewAccountActivity.customerModel.alternatecontactnumber).equals(null)) java.lang.String.valueOf(ViewAccountActivity.customerModel.alternatecontactnumber) else "")
        // A non-null `user` marks the customer as an employee, so the answer shows the localized
        // "yes"; otherwise it shows "no".
        edtselectanswer.setText(if (java.lang.String.valueOf(ViewAccountActivity.customerModel.user)!="null" && !java.lang.String.valueOf(ViewAccountActivity.customerModel.user).equals(null)) LanguageUtils.getLanguageString("yes") else  LanguageUtils.getLanguageString("no"))
        // Same test as above. It decides whether the company section is shown and filled with the
        // employee code and company, or hidden.
        if (java.lang.String.valueOf(ViewAccountActivity.customerModel.user)!="null" && !java.lang.String.valueOf(
                ViewAccountActivity.customerModel.user
            ).equals(null)
        ) {
            company_otherdetails.visibility = View.VISIBLE
            edtselectanswer.text= LanguageUtils.getLanguageString("yes")
            edtemployeecode.setText(java.lang.String.valueOf(ViewAccountActivity.customerModel.user))
            txtselectcompanyname.setText(java.lang.String.valueOf(ViewAccountActivity.customerModel.company))
        } else {
            edtselectanswer.text= LanguageUtils.getLanguageString("no")
            company_otherdetails.visibility = View.GONE
        }
    }



    // The listener is set before `getLanguage` is called, so the response has a receiver when it
    // arrives.
    private fun languageParser() {
        if(this.parser == null) {
            this.parser = PreferedLanguageParser(requireContext())
            this.parser!!.setListener(this)
            this.parser!!.getLanguage()
        }
    }









    // Views are matched by identity against the synthetic layout views, and any other view is
    // ignored.
    override fun onClick(v: View?) {
        if (v == idEPreferredLanguageView){
            loadLanguageFragment()
        } else if (v == idmpgemployeeview){
            loadAnswerFragment()
        }else if (v == idcompanyname){
            loadCompany()
        }
        else if (v == idEmailIDView){
            // Email and mobile verification each open their own activity and finish the host
            // activity, so the account screen is closed rather than kept underneath.
            startActivity(Intent(requireContext(), EmailVerificationActivity::class.java))
            requireActivity().finish()
        } else if (v == idConfirmMobileView){
            startActivity(Intent(requireContext(), MobileVerificationActivity::class.java))
            requireActivity().finish()
        }
    }

    // The reference is cleared first so that the next tap opens a fresh dialog, even when the
    // selection is null and nothing else changes.
    override fun didSelectLanguage(states: ArrayList<NimapBaseModel>?) {
        languageFragment = null
        if(states!= null) {
            islanguage = true
            // The field and the model receive the combined text and ids of all selected items.
            edteselectLangauge.text = NimapUtils.getCommaSeparated(states)
            ViewAccountActivity.setLanguageid(NimapUtils.getCommaSeparated_selectedid(states))
            ViewAccountActivity.customerModel.languageId = NimapUtils.getCommaSeparated_selectedid(states)
            // Only the first selected item's subtitle becomes the language code, so an empty list
            // would throw here.
            ViewAccountActivity.customerModel.languagecode = states[0].subtitle

        }
    }
    private fun loadLanguageFragment() {
        if(this.languageFragment == null) {
            // The dialog is built from `GenderModelProvider().states` and shown under the language
            // dialog's own tag.
            this.languageFragment = PreferedLanguageListBottomUpDialogFragment.newInstance(GenderModelProvider().states)
            this.languageFragment!!.setListener(this)
            this.languageFragment!!.setStyle(DialogFragment.STYLE_NORMAL, 0)
            this.languageFragment!!.show(requireFragmentManager(), PreferedLanguageListBottomUpDialogFragment.TAG)
        }
    }

    override fun didReceivedState(
        responseCode: Int,
        message: String,
        dataIndex: Int,
        stateList: ArrayList<StateModel>?,
        totalRecords: Int,
        searchText: String
    ) {
        // Cleared on every response code, so a failed request can be retried through
        // `languageParser`.
        parser = null
        when (responseCode) {
            200 -> {
                if(stateList!= null) {
                    // Matches the model's language id to each item's `stateid`, ignoring case; for
                    // example, id "3" matches stateid "3". If no item matches, the field keeps its
                    // current hint or text.
                    val nameOfLanguage = stateList.filter { ViewAccountActivity.customerModel.languageId.equals(it.stateid,true) }
                    // The customer's language may not be in the list
                    nameOfLanguage.firstOrNull()?.let {
                        edteselectLangauge.text = java.lang.String.valueOf(it.title)
                    }
                }
            }
            // An unauthorized response wipes saved preferences, opens the login screen and closes
            // the current activity.
            401 -> {
                NimapUIUtlis.unloadProgressDialog()
                PreferenceManager.clearsharedpreference(requireContext())
                val intent = Intent(requireContext(), BeforeLoginActivity::class.java)
                startActivity(intent)
                requireActivity().finish()
            }
            else -> {
                // Any code other than 200 or 401 only shows the server message as a toast.
                NimapUtils.showToast(message, requireContext())
            }
        }
    }

    // Clearing the reference lets the company dialog open again after a choice or a dismissal.
    override fun didSelectCompany(states: ArrayList<NimapBaseModel>?) {
        companyListBottomUpDialogFragment = null
        if(states != null) {
            txtselectcompanyname.text = NimapUtils.getCommaSeparated(states)
            // Only the first selected company's `uniqueId` is stored, even if the text joins
            // several.
            ViewAccountActivity.customerModel.companyID = states[0].uniqueId
        }
    }
    override fun didSelectAnswer(states: ArrayList<NimapBaseModel>?) {
        answerFragment = null
        if (states != null) {
            edtselectanswer.text = NimapUtils.getCommaSeparated(states)
            // The choice is detected by comparing the displayed text with the localized "yes" and
            // "no" strings; text matching neither leaves the section and model unchanged.
            if(edtselectanswer.text.toString()== LanguageUtils.getLanguageString("yes")){
                company_otherdetails.visibility = View.VISIBLE
                ViewAccountActivity.customerModel.answer = true
                // Both branches clear the employee code, company and their ids, so values from the
                // earlier answer are not sent with the new one.
                edtemployeecode.text.clear()
                txtselectcompanyname.text = ""
                ViewAccountActivity.customerModel.userUniqueID = null
                ViewAccountActivity.customerModel.companyID = null
            }
            else if(edtselectanswer.text.toString()== LanguageUtils.getLanguageString("no")){
                ViewAccountActivity.customerModel.answer = false
                company_otherdetails.visibility = View.GONE
                edtemployeecode.text.clear()
                txtselectcompanyname.text = ""
                ViewAccountActivity.customerModel.userUniqueID = null
                ViewAccountActivity.customerModel.companyID = null
            }
        }
    }
    override fun afterTextChanged(s: Editable?) {
        // The focus check limits model updates to user typing, so programmatic changes like the
        // `clear()` calls in `didSelectAnswer` leave `userUniqueID` alone.
        if (edtemployeecode.isFocused) {
            // An empty field stores null instead of an empty string.
            if (edtemployeecode.text.toString().isNullOrEmpty()){
                ViewAccountActivity.customerModel.userUniqueID = null
            } else {
                // The value is stored trimmed; for example, " E12 " becomes "E12".
                ViewAccountActivity.customerModel.userUniqueID = edtemployeecode.text.toString().trim()
            }
        }
    }

    // Required by `TextWatcher`; only `afterTextChanged` is used.
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    // Required by `TextWatcher`; intentionally empty.
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

}
