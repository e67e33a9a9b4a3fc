/*
 * Collects the "other details" step of new-customer registration: gender, preferred language, an
 * OTP-verified email, the already verified mobile number, an alternate mobile number, and an
 * employee answer with a company or employee code. All values are read from and written to the
 * shared NewCustomerActivity.kycobjects, and the view is refilled from it when it is created.
 * Picker dialogs report back through the listener callbacks, and the email OTP request leads to a
 * verification activity whose result locks the email field. enablebutton recomputes whether Next
 * is enabled after each change, and Next moves the activity's pager to index 2.
 */
package com.calrenor.muthootandroidapp.newcustomer.controller

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment

import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.answerscreen.controllers.AnswerListBottomUpDialogFragment
import com.calrenor.muthootandroidapp.answerscreen.model.AnswerModelProvider
import com.calrenor.muthootandroidapp.api.model.AppConstant
import com.calrenor.muthootandroidapp.api.model.LanguageUtils
import com.calrenor.muthootandroidapp.api.model.NimapBaseModel
import com.calrenor.muthootandroidapp.api.model.NimapUIUtlis
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.api.view.configMedium
import com.calrenor.muthootandroidapp.api.view.config
import com.calrenor.muthootandroidapp.api.view.configBold
import com.calrenor.muthootandroidapp.api.view.configAugmontFontIcon
import com.calrenor.muthootandroidapp.companyscreen.controller.CompanyListBottomUpDialogFragment
import com.calrenor.muthootandroidapp.companyscreen.model.CompanyProviderModel
import com.calrenor.muthootandroidapp.genderscreen.controllers.GenderListBottomUpDialogFragment
import com.calrenor.muthootandroidapp.genderscreen.model.GenderModelProvider
import com.calrenor.muthootandroidapp.gstregisteredscreen.controllers.GSTRegisteredListBottomUpDialogFragment
import com.calrenor.muthootandroidapp.gstregisteredscreen.model.GSTModelProvider
import com.calrenor.muthootandroidapp.preferedlanguage.controller.PreferedLanguageListBottomUpDialogFragment
import com.calrenor.muthootandroidapp.registerscreen.model.MobileSignupModel
import com.calrenor.muthootandroidapp.registerscreen.model.SendEmailOTPParser

import kotlinx.android.synthetic.main.fragmentotherdetails.*

class OtherDetailsFragment : Fragment(), View.OnClickListener,
        GSTRegisteredListBottomUpDialogFragment.GSTSelectionListener,
        GenderListBottomUpDialogFragment.GenderSelectionListener,
        TextWatcher,
        CompanyListBottomUpDialogFragment.CompanySelectionListener,
        AnswerListBottomUpDialogFragment.AnswerSelectionListener,
        PreferedLanguageListBottomUpDialogFragment.LanguageSelectionListener,
        SendEmailOTPParser.SendEmailOTPModelListener {

    // Each picker reference stays non-null while its dialog is open and is cleared only in the
    // matching selection callback, so a second tap while a picker is showing opens nothing.
    private var gstFragment: GSTRegisteredListBottomUpDialogFragment? = null
    private var genderFragment: GenderListBottomUpDialogFragment? = null
    private var languageFragment: PreferedLanguageListBottomUpDialogFragment? = null
    private var answerFragment: AnswerListBottomUpDialogFragment? = null
    private var companyListBottomUpDialogFragment: CompanyListBottomUpDialogFragment? = null
    // Set from the first item chosen in the company picker or restored from kycobjects; cleared
    // whenever the employee answer is picked again.
    private var companyid: Int? = null
    private var isGSTRegister: Boolean = false
    // Becomes true once a gender is picked or restored; enablebutton starts from this value, so
    // Next stays disabled without it.
    private var isGender: Boolean = false
    // Set only by changebackground(true) and read by isValidate; isemailVerified below also takes
    // the raw flag from the OTP screen's result.
    private var isVerified: Boolean = false
    private var isemailVerified: Boolean = false
    private var isVerifiedMobileNumber: Boolean = false
    // 1 means the employee answer is "yes" and 2 means "no"; it starts at 2 to match the "no" text
    // that initlanguage puts in edtselectanswer.
    private var isAnswer: Int = 2
    // Non-null while an OTP request is in flight, which stops repeated taps from sending again;
    // didReceivedEmailOTP resets it to null.
    private var sendEmailOTPParser: SendEmailOTPParser? = null
    private var islanguage: Boolean = true
    // Request code for the email OTP activity; onActivityResult handles only results carrying this
    // code.
    private val activityrequestcode = 2

    companion object {
        /**
         * Used as the log tag, the progress dialog tag and the fragment-manager tag for most
         * pickers.
         */
        val TAG: String = OtherDetailsFragment::class.java.name
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragmentotherdetails, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order matters: loadLayoutView sets the default "no" answer text and the listeners
        // before initialize_fromobject may overwrite the fields with stored values.
        loadLayoutView()
        enablemailbutton()
        initialize_fromobject()
    }

    // Restores fields from kycobjects when the page is rebuilt. setText on fields without focus
    // does not pass the focus checks in afterTextChanged, so each branch calls enablebutton
    // itself.
    private fun initialize_fromobject() {

      if(NewCustomerActivity.kycobjects.gender!=""){
          edtselectgender.text=NewCustomerActivity.kycobjects.gender.toString()
          isGender=true
      }
        if(NewCustomerActivity.kycobjects.emailid!="" &&  NewCustomerActivity.kycobjects.emailid!=null){
            editEmailID.setText(NewCustomerActivity.kycobjects.emailid.toString())
        }
        // The email shows as verified only when both the email and an OTP are stored;
        // onActivityResult stores the OTP only after a successful verification.
        if(NewCustomerActivity.kycobjects.emailid!="" && NewCustomerActivity.kycobjects.emailotpno!="" && !NewCustomerActivity.kycobjects.emailid.isNullOrEmpty() && !NewCustomerActivity.kycobjects.emailotpno.isNullOrEmpty() ){
                changebackground(true)
        }
        if(NewCustomerActivity.kycobjects.alternatenumber != null){
            edtalternatemobilenumber.setText(NewCustomerActivity.kycobjects.alternatenumber.toString())
            enablebutton()
        }
      // A stored employee code or a stored company puts the answer into its "yes" state and shows
      // the company section. When both are stored, the company block below runs as well.
      if(NewCustomerActivity.kycobjects.userUniqueId != null){
          edtselectanswer.setText(LanguageUtils.getLanguageString("yes"))
          company_otherdetails.visibility=View.VISIBLE
          isAnswer=1
          edtemployeecode.setText(NewCustomerActivity.kycobjects.userUniqueId.toString())
          enablebutton()
      }

        if(NewCustomerActivity.kycobjects.companyId != null){
            edtselectanswer.setText(LanguageUtils.getLanguageString("yes"))
            isAnswer=1
            companyid=NewCustomerActivity.kycobjects.companyId
            company_otherdetails.visibility=View.VISIBLE
            txtselectcompanyname.text=NewCustomerActivity.kycobjects.companyName.toString()
            enablebutton()
        }
    }

    private fun setvalues() {
    }

    private fun loadLayoutView() {
        tvLabelGender.config()
        edtselectgender.configMedium()
        tvLabelLangauge.config()
        edtselectLangauge.configMedium()
        tvLabelEmailId.config()
        editEmailID.configMedium()
        buttonVerify_email.configBold()
        buttonVerify_mobile.configBold()
        tvLabelMobile.config()
        editMobileNumber.configMedium()
        btn_othernext.configBold()
        tvLabelAlternateMobile.config()
        edtalternatemobilenumber.configMedium()
        tvIDGenderIcon.configAugmontFontIcon()
        tvIDLanguageIcon.configAugmontFontIcon()
        tvLabelMPGEmployee.config()
        edtselectanswer.configMedium()
        tvIDEmployeeIcon.configAugmontFontIcon()
        tvLabelEmployeeCode.config()
        edtemployeecode.configMedium()
        tvLabelCompanyName.config()
        txtselectcompanyname.configMedium()
        tvIDCompanyIcon.configAugmontFontIcon()

        // A mobile number carried over from the earlier step is shown as verified and can no
        // longer be edited.
        if (!NewCustomerActivity.kycobjects.mobilenumber.equals(""))
        changebackgroundMobileView(true)
        // Also sets edtselectanswer to "no", which initialize_fromobject may later change to
        // "yes".
        initlanguage()
        loadclicklistener()
        loadtextlistener()
        enablebutton()
    }

    private fun loadtextlistener() {
        // One watcher serves all three fields; afterTextChanged uses focus to tell which field
        // changed.
        editEmailID.addTextChangedListener(this)
        edtalternatemobilenumber.addTextChangedListener(this)
        edtemployeecode.addTextChangedListener(this)
    }

    private fun loadclicklistener() {
        idGenderView.setOnClickListener(this)
        idPreferredLanguageView.setOnClickListener(this)
        // enablebutton and enablemailbutton may remove these listeners again when their conditions
        // fail.
        btn_othernext.setOnClickListener(this)
        idmpgemployeeview.setOnClickListener(this)
        llverified.setOnClickListener(this)
        idcompanyname.setOnClickListener(this)
    }

    private fun loadCompany() {
        // The picker is built and shown only when none is open; didSelectCompany clears the
        // reference so it can be opened again.
        if (companyListBottomUpDialogFragment == null) {
            val company = CompanyProviderModel().company
            companyListBottomUpDialogFragment = CompanyListBottomUpDialogFragment.newInstance(company)
            companyListBottomUpDialogFragment!!.setListener(this)
            companyListBottomUpDialogFragment!!.setStyle(DialogFragment.STYLE_NORMAL, 0)
            (companyListBottomUpDialogFragment as CompanyListBottomUpDialogFragment).show(
                requireFragmentManager(),
                TAG
            )
        }
    }

    override fun onClick(v: View?) {
        // Views are matched by identity against the synthetic layout references.
        when (v) {
            llverified -> {
                validate_emailid()
            }
            idmpgemployeeview -> {
                loadAnswerFragment()
            }
            idGenderView -> {
                loadGenderFragment()
            }
            idPreferredLanguageView -> {
                loadLanguageFragment()
            }
            idcompanyname -> {
                loadCompany()
            }
            btn_othernext -> {
                // The flag is set true here whatever it was before; the button only receives
                // clicks when enablebutton has attached the listener. The safe call skips the page
                // change when viewpager is null.
                NewCustomerActivity.isverifiedotherdetails = true
                setvalues()
                NewCustomerActivity.viewpager?.currentItem = 2
            }
        }
    }

    fun isEmail(text: String): Boolean {
        return !TextUtils.isEmpty(text) && Patterns.EMAIL_ADDRESS.matcher(text).matches()
    }


    private fun validate_emailid() {

        // A tap while a request is pending sends nothing, but the line after this block still
        // stores the current email. The request uses the untrimmed text, while the stored value is
        // trimmed.
        if (sendEmailOTPParser == null) {
            NimapUIUtlis.loadNimapChildProgressDialog(childFragmentManager, TAG)
            sendEmailOTPParser = SendEmailOTPParser(requireContext())
            sendEmailOTPParser?.setListener(this)
            sendEmailOTPParser?.sendotpemail(editEmailID.text.toString())
        }
        NewCustomerActivity.kycobjects.emailid = editEmailID.text.toString().trim()
    }


    // Decides whether Next is enabled and writes the result to both the activity flag and
    // kycobjects.isotherdetails. Email verification is not part of the check. Example: gender
    // picked, answer "yes", company and employee code both blank gives false; picking a company
    // then gives true.
    private fun enablebutton() {
        // A non-empty code is copied into kycobjects; an empty code does not clear a value stored
        // earlier.
        if (edtemployeecode.text.toString().trim().length != 0)
        {
            NewCustomerActivity.kycobjects.userUniqueId = edtemployeecode.text.toString().trim()
        }

        // Language 1 unless one was chosen.
        if(NewCustomerActivity.kycobjects.languageid.isNullOrEmpty()){
             NewCustomerActivity.kycobjects.languageid="1"
        }
        var canProceed = isGender

        // The check for a main number equal to the alternate number runs only when the stored
        // nominee contact number does not match MOBILE_PATTERN; matching it blocks Next.
        if(!AppConstant.MOBILE_PATTERN.matcher(NewCustomerActivity.kycobjects.nomineeContactNumber.toString()).matches()){
            if(NewCustomerActivity.kycobjects.mobilenumber.equals(NewCustomerActivity.kycobjects.alternatenumber) ){
                canProceed = false;
            }
        }



        if(isAnswer==1){
            // Neither a company nor an employee code entered
            if (txtselectcompanyname.text.toString().trim() == "" && edtemployeecode.text.toString().trim().length == 0) {
                // In this branch the trimmed code is empty, so userUniqueId is set to an empty
                // string.
                NewCustomerActivity.kycobjects.userUniqueId = edtemployeecode.text.toString().trim()
                NimapUtils.show(TAG,"statusofanswer"+isAnswer)
                NimapUtils.show(TAG,"statusofcompanyid"+companyid)
                NimapUtils.show(TAG,"status of empcode"+edtemployeecode.text.toString().trim().length)
                canProceed = false
            } else {
                NimapUtils.show(TAG,"statusofanswer"+canProceed)
            }
        }

        // Besides the enabled flag, the click listener is attached here and removed in the else
        // branch, so a disabled Next cannot reach onClick.
        if (canProceed) {
            btn_othernext.background = ContextCompat.getDrawable(requireContext(), R.drawable.round_button_selected_bg)
            btn_othernext.isEnabled = canProceed
            btn_othernext.setOnClickListener(this)
            NewCustomerActivity.isverifiedotherdetails = canProceed
            NewCustomerActivity.kycobjects.isotherdetails=canProceed

        } else {
            btn_othernext.background = ContextCompat.getDrawable(requireContext(), R.drawable.round_button_unselected_bg)
            btn_othernext.isEnabled = canProceed
            NewCustomerActivity.isverifiedotherdetails = canProceed
            NewCustomerActivity.kycobjects.isotherdetails=canProceed

            btn_othernext.setOnClickListener(null)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The OTP screen answers with its own result code (2), not RESULT_OK, so only data is checked.
        if (requestCode == activityrequestcode && data != null) {
            // The verified flag defaults to false when the extra is missing. The OTP is kept in
            // kycobjects only when verified, so a later restore or the submit sees it as verified.
            isemailVerified = data.getBooleanExtra(requireContext().resources.getString(R.string.str_valid), false)
            val isVerify = isemailVerified
            if (isVerify) {
                NewCustomerActivity.kycobjects.emailotpno = data.getStringExtra(requireContext().applicationContext.resources.getString(R.string.str_otp))
            }


            // changebackground does nothing for false, so a failed verification leaves the email
            // field editable and the verify button as it was.
            changebackground(isVerify)
        }
    }

    // Only the true case changes the view: it shows the stored mobile number with the verified
    // style, removes the click listener and disables the field.
    private fun changebackgroundMobileView(isVerify: Boolean) {
        if (isVerify) {
                editMobileNumber.setText(NewCustomerActivity.kycobjects.mobilenumber)
                llMobileverified.background = ContextCompat.getDrawable(requireContext(), R.drawable.round_button_verifiedbg)
                idMobileView.background = ContextCompat.getDrawable(requireContext(), R.drawable.custom_border_rounded_gold)
                val icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_checkcircle_white)
                buttonVerify_mobile.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null)
                buttonVerify_mobile.compoundDrawablePadding = 10
                buttonVerify_mobile.text = LanguageUtils.getLanguageString("verified")
                isVerifiedMobileNumber = true
                llMobileverified.setOnClickListener(null)
                editMobileNumber.isEnabled=false;
        }
    }

    // On success the email field and its verify button are disabled, so the address cannot change
    // after verification, and enablebutton runs again so the Next state is refreshed.
    private fun changebackground(isVerify: Boolean) {
        if (isVerify) {
                llverified.background = ContextCompat.getDrawable(requireContext(), R.drawable.round_button_verifiedbg)

                idEmailIDView.background = ContextCompat.getDrawable(requireContext(), R.drawable.custom_border_rounded_gold)
                val icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_checkcircle_white)
                buttonVerify_email.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null)
                buttonVerify_email.compoundDrawablePadding = 10
                buttonVerify_email.text = LanguageUtils.getLanguageString("verified")
                isVerified = true
                isemailVerified = true
                llverified.isEnabled = false

                editEmailID.isEnabled = false

                enablebutton()


        }

    }


    // Every label and hint comes from LanguageUtils keys. The answer field is set to the localized
    // "no", which didSelectAnswer later compares against the localized "yes" and "no".
    private fun initlanguage() {
        tvLabelGender.text = LanguageUtils.getLanguageString("gender")
        edtselectgender.hint = LanguageUtils.getLanguageString("selectGender")
        tvLabelEmailId.text = LanguageUtils.getLanguageString("emailID")
        editEmailID.hint = LanguageUtils.getLanguageString("enterEmailID")
        buttonVerify_email.text = LanguageUtils.getLanguageString("verify")
        tvLabelMobile.text = LanguageUtils.getLanguageString("mobileNumber")
        buttonVerify_mobile.text = LanguageUtils.getLanguageString("verify")
        tvLabelLangauge.text = LanguageUtils.getLanguageString("preferredLanguage")
        edtselectLangauge.hint = LanguageUtils.getLanguageString("selectLanguage")
        btn_othernext.text = LanguageUtils.getLanguageString("next")
        tvLabelAlternateMobile.text = LanguageUtils.getLanguageString("alternatemobNumber")
        tvLabelMPGEmployee.text = LanguageUtils.getLanguageString("areyouampgemployee")
        tvLabelEmployeeCode.text = LanguageUtils.getLanguageString("empcode")
        edtemployeecode.hint = LanguageUtils.getLanguageString("enterempcode")
        tvLabelCompanyName.text = LanguageUtils.getLanguageString("companyname")
        txtselectcompanyname.hint = LanguageUtils.getLanguageString("selectcompany")
        edtselectanswer.text = LanguageUtils.getLanguageString("no")

    }

    private fun loadGSTFragment() {
        // Built and shown only when no such picker is open, using the picker's own TAG.
        if (gstFragment == null) {
            val state = GSTModelProvider().states
            gstFragment = GSTRegisteredListBottomUpDialogFragment.newInstance(state)
            gstFragment!!.setListener(this)
            gstFragment!!.setStyle(DialogFragment.STYLE_NORMAL, 0)
            gstFragment!!.show(requireFragmentManager(), GSTRegisteredListBottomUpDialogFragment.TAG)
        }
    }

    override fun didSelectGST(states: ArrayList<NimapBaseModel>?) {

    }

    private fun loadAnswerFragment() {
        // Same guard as the other pickers; didSelectAnswer clears the reference.
        if (answerFragment == null) {
            val answer = AnswerModelProvider().answers
            answerFragment = AnswerListBottomUpDialogFragment.newInstance(answer)
            answerFragment!!.setListener(this)
            answerFragment!!.setStyle(DialogFragment.STYLE_NORMAL, 0)
            answerFragment!!.show(requireFragmentManager(), TAG)
        }
    }

    private fun loadGenderFragment() {
        if (genderFragment == null) {
            val state = GenderModelProvider().states
            genderFragment = GenderListBottomUpDialogFragment.newInstance(state)
            genderFragment!!.setListener(this)
            genderFragment!!.setStyle(DialogFragment.STYLE_NORMAL, 0)
            genderFragment!!.show(requireFragmentManager(), TAG)
        }
    }

    private fun loadLanguageFragment() {
        // Shown with the language picker's own TAG; didSelectLanguage clears the reference.
        if (languageFragment == null) {
            val state = GenderModelProvider().states
            languageFragment = PreferedLanguageListBottomUpDialogFragment.newInstance(state)
            languageFragment!!.setListener(this)
            languageFragment!!.setStyle(DialogFragment.STYLE_NORMAL, 0)
            languageFragment!!.show(requireFragmentManager(), PreferedLanguageListBottomUpDialogFragment.TAG)
        }
    }


    // Copies the trimmed mobile and email into kycobjects, then runs all three checks so every
    // field border is updated: gold when valid, error when not. A mobile passes only with exactly
    // 10 characters that also match MOBILE_PATTERN, so "98765" fails. Returns false if any check
    // fails.
    private fun isValidate(): Boolean {
        var flag = true

        NewCustomerActivity.kycobjects?.mobilenumber = editMobileNumber.text.toString().trim()
        NewCustomerActivity.kycobjects?.emailid = editEmailID.text.toString().trim()
        if (isGender == false) {
            flag = false
            idGenderView.background = ContextCompat.getDrawable(requireContext(), R.drawable.border_rounded_error)
        } else {
            idGenderView.background = ContextCompat.getDrawable(requireContext(), R.drawable.custom_border_rounded_gold)
        }

        if (isVerified == false) {
            flag = false
            idEmailIDView.background = ContextCompat.getDrawable(requireContext(), R.drawable.border_rounded_error)
        } else {
            idEmailIDView.background = ContextCompat.getDrawable(requireContext(), R.drawable.custom_border_rounded_gold)
        }

        if (NewCustomerActivity.kycobjects?.mobilenumber.toString().length == 10 && AppConstant.MOBILE_PATTERN.matcher(NewCustomerActivity.kycobjects?.mobilenumber.toString()).matches()) {
            idMobileView.background = ContextCompat.getDrawable(requireContext(), R.drawable.custom_border_rounded_gold)
        } else {
            flag = false
            idMobileView.background = ContextCompat.getDrawable(requireContext(), R.drawable.border_rounded_error)
        }

        return flag

    }


    override fun didSelectAnswer(states: ArrayList<NimapBaseModel>?) {

        answerFragment = null
        if (states != null) {
            edtselectanswer.text = NimapUtils.getCommaSeparated(states)
            // The picked text is compared with the localized strings. Either branch clears the
            // employee code, the company and their stored values, so switching the answer discards
            // earlier entries; text that matches neither changes nothing else.
            if(edtselectanswer.text.toString()== LanguageUtils.getLanguageString("yes")){
                company_otherdetails.visibility=View.VISIBLE
                // Clearing the code fires afterTextChanged, but enablebutton runs there only if
                // the code field has focus, so it is called below explicitly.
                edtemployeecode.text.clear()
                txtselectcompanyname.text=""
                companyid=null
                isAnswer=1
                NewCustomerActivity.kycobjects.companyId=null
                NewCustomerActivity.kycobjects.userUniqueId=null
                enablebutton()
            }
            else if(edtselectanswer.text.toString()== LanguageUtils.getLanguageString("no")){
                company_otherdetails.visibility=View.GONE
                edtemployeecode.text.clear()
                txtselectcompanyname.text=""
                companyid=null
                isAnswer=2
                NewCustomerActivity.kycobjects.companyId=null
                NewCustomerActivity.kycobjects.userUniqueId=null

                enablebutton()
            }
         }
    }

    override fun didSelectGender(states: ArrayList<NimapBaseModel>?) {

        genderFragment = null
        if (states != null) {

            isGender=true

            edtselectgender.text = NimapUtils.getCommaSeparated(states)
            // The comma-joined picked text becomes the stored gender, which initialize_fromobject
            // later restores.
            NewCustomerActivity.kycobjects.gender = edtselectgender.text.toString().trim()
            enablebutton()
        }
    }

    override fun didSelectLanguage(states: ArrayList<NimapBaseModel>?) {


        languageFragment = null
        if (states != null) {
            islanguage=true
            edtselectLangauge.text = NimapUtils.getCommaSeparated(states)


            // The first picked item's stateid replaces the default "1" that enablebutton fills in
            // when no language is stored.
            NewCustomerActivity.kycobjects.languageid = states[0].stateid
            NimapUtils.show(TAG,NewCustomerActivity.kycobjects.languageid)
            enablebutton()

        }
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun didReceivedEmailOTP(resultCode: Int, message: String, mobileSignupModel: MobileSignupModel?) {
        // Clearing the parser lets the verify button send a new request, whatever the outcome.
        sendEmailOTPParser = null
        NimapUIUtlis.unloadProgressDialog()
        // A 200 with a model stores the reference code and opens the verification activity for a
        // result. A 200 without a model only closes the progress dialog, and any other code shows
        // the server message.
        if (resultCode == 200) {
            if (mobileSignupModel != null) {
                NewCustomerActivity.kycobjects.emailReferenceCode = mobileSignupModel.referencecode
                val intent = Intent(requireContext(), NewRegistrationVerifyEmailOTP::class.java)
                // Passes a value that getEmailDomain derives from the trimmed email, along with
                // the full trimmed email, under separate keys.
                intent.putExtra(requireContext().resources.getString(R.string.intent_Email), NimapUtils.getEmailDomain(editEmailID.text.toString().trim()))
                intent.putExtra(requireContext().resources.getString(R.string.intent_EmailOriginal), editEmailID.text.toString().trim())
                intent.putExtra(requireContext().resources.getString(R.string.str_coming), " ")
                startActivityForResult(intent, activityrequestcode)
            }
        } else {
            NimapUtils.showToast(message, requireContext())

        }
    }

    override fun afterTextChanged(s: Editable?) {
        // Focus decides which of the three watched fields changed, so text set while a field has
        // no focus starts none of these checks.
        if (editEmailID.isFocused)
            enablemailbutton()

        if (edtalternatemobilenumber.isFocused)
        validate_mobile()

        if (edtemployeecode.isFocused)
        enablebutton()
    }

    // Stores the raw, untrimmed text as the alternate number on every change, then shows an error
    // border if it fails MOBILE_PATTERN or equals the main mobile number. It only updates the
    // border and does not call enablebutton.
    private fun validate_mobile() {

        NewCustomerActivity.kycobjects.alternatenumber = edtalternatemobilenumber.text.toString()
        if (AppConstant.MOBILE_PATTERN.matcher(NewCustomerActivity.kycobjects.alternatenumber.toString()).matches()) {
            if(NewCustomerActivity.kycobjects.mobilenumber.equals(NewCustomerActivity.kycobjects.alternatenumber)) {
                idAlternateMobileView.background = ContextCompat.getDrawable(requireContext(), R.drawable.border_rounded_error)
            }
            else {
                idAlternateMobileView.background = ContextCompat.getDrawable(requireContext(), R.drawable.custom_border_rounded_gold)
            }
        }else {
            idAlternateMobileView.background = ContextCompat.getDrawable(requireContext(), R.drawable.border_rounded_error)
          }

    }

    // The verify button is enabled and clickable only while the trimmed text is a valid address;
    // otherwise its listener is removed as well.
    private fun enablemailbutton() {

        if (isEmail(editEmailID.text.toString().trim())) {
            llverified.background = ContextCompat.getDrawable(requireContext(), R.drawable.round_button_selected_bg)
            llverified.isEnabled = isEmail(editEmailID.text.toString().trim())
            llverified.setOnClickListener(this)

        } else {
            llverified.background = ContextCompat.getDrawable(requireContext(), R.drawable.round_button_unselected_bg)
            llverified.isEnabled = isEmail(editEmailID.text.toString().trim())

            llverified.setOnClickListener(null)
        }
    }
    override fun didSelectCompany(states: ArrayList<NimapBaseModel>?) {
        companyListBottomUpDialogFragment = null
        if (states != null) {
            txtselectcompanyname.text = NimapUtils.getCommaSeparated(states)
            // The first picked company's uniqueId becomes the id, while the stored name is the
            // comma-joined text of all picked items.
            companyid = states?.get(0)!!.uniqueId
            NewCustomerActivity.kycobjects.companyId=companyid
            NewCustomerActivity.kycobjects.companyName=txtselectcompanyname.text.toString().trim()
            NimapUtils.show("Company ID", companyid.toString())
            enablebutton()
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

}
