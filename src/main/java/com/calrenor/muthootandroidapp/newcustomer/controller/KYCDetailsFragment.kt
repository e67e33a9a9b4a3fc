/*
 * Collects a new customer's KYC input and keeps every value in the shared
 * NewCustomerActivity.kycobjects rather than in the fragment. onViewCreated styles and labels the
 * views, refills them from that object, and only then attaches click and text listeners. The ID
 * proof, state and city sheets and the date picker report back through listener callbacks, which
 * update both the view and kycobjects. Each callback and each edit ends in enablebutton, which
 * copies the typed fields into kycobjects, validates all of them and switches the Next button and
 * the shared verified flags.
 */
package com.calrenor.muthootandroidapp.newcustomer.controller

import android.app.DatePickerDialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment

import com.calrenor.augmont_android_app.formapi.model.FormUtils
import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.api.model.AppConstant
import com.calrenor.muthootandroidapp.api.model.LanguageUtils
import com.calrenor.muthootandroidapp.api.model.NimapBaseModel
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.api.view.config
import com.calrenor.muthootandroidapp.api.view.configAugmontFontIcon
import com.calrenor.muthootandroidapp.api.view.configBold
import com.calrenor.muthootandroidapp.api.view.configMedium
import com.calrenor.muthootandroidapp.cityscreen.controller.CityListBottomUpDialogFragment
import com.calrenor.muthootandroidapp.cityscreen.model.CityProviderModel
import com.calrenor.muthootandroidapp.idproofDocumentScreen.contoller.IDProofListBottomUpDialogFragment
import com.calrenor.muthootandroidapp.idproofDocumentScreen.model.IDProofModelProvider
import com.calrenor.muthootandroidapp.statescreen.controller.StateListBottomUpDialogFragment
import com.calrenor.muthootandroidapp.statescreen.model.StateProviderModel

import kotlinx.android.synthetic.main.fragmentkycdetails.*

/**
 * Tab 0 of NewCustomerActivity: the customer's name, ID proof, date of birth and address, written
 * into NewCustomerActivity.kycobjects for SubmitCustomerParser.
 */
class KYCDetailsFragment : Fragment(), View.OnClickListener, TextWatcher,
    IDProofListBottomUpDialogFragment.IDProofSelectionListener,
    StateListBottomUpDialogFragment.StateSelectionListener,
    CityListBottomUpDialogFragment.CitySelectionListener,
    DatePickerDialog.OnDateSetListener {

    // Non-null while its dialog is shown, so a second tap does not open a copy. The matching
    // didSelect callback sets it back to null.
    private var idProofFragment: IDProofListBottomUpDialogFragment? = null
    private var stateFragment: StateListBottomUpDialogFragment? = null
    private var cityFragment: CityListBottomUpDialogFragment? = null

    companion object {
        /**
         * Fully qualified class name, available as a tag for this fragment.
         */
        val TAG: String = KYCDetailsFragment::class.java.name
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragmentkycdetails, container, false)
    }

    // Restoring runs before the text listeners exist, so setText does not copy half-restored
    // fields back into kycobjects.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadLayoutView()
        loadviewfromobject()
        loadclicklistener()
        loadtextlistener()
        // Runs once with the restored values so that Next starts in the right state; blank typed
        // fields are written back as empty strings, not null.
        enablebutton()
    }

    private fun loadLayoutView() {
        // Labels use config, inputs use configMedium, the three icon views use
        // configAugmontFontIcon and the button uses configBold.
        tvLabelNameofCustomer.config()
        edtnameofcustomer.configMedium()
        tvLabelIState.config()
        txtselectidproof.configMedium()
        tvIDAttachmentIcon.configAugmontFontIcon()
        tvLabelIDNumber.config()
        edtidnumber.configMedium()
        tvLabelDateofBirth.config()
        txtinputdateofbirth.configMedium()
        tvLabelAddress.config()
        edtaddress.configMedium()
        tvLabelState.config()
        edtselectstate.configMedium()
        tvIDStateIcon.configAugmontFontIcon()
        tvLabelSelectCity.config()
        selectcity.configMedium()
        tvIDCityIcon.configAugmontFontIcon()
        tvLabelPincode.config()
        edtidpincode.configMedium()
        btn_kycnext.configBold()
        // Texts and hints are set after styling, and all of them come from LanguageUtils keys.
        initlanguage()
    }

    private fun initlanguage() {
        tvLabelNameofCustomer.text = LanguageUtils.getLanguageString("customerName")
        // The name and date of birth fields reuse one key for both label and hint; the other
        // fields use separate keys.
        edtnameofcustomer.hint = LanguageUtils.getLanguageString("customerName")
        tvLabelIState.text = LanguageUtils.getLanguageString("identityProof")
        txtselectidproof.hint = LanguageUtils.getLanguageString("selectIDProof")
        tvLabelIDNumber.text = LanguageUtils.getLanguageString("idNumber")
        edtidnumber.hint = LanguageUtils.getLanguageString("enterIDNumber")
        tvLabelDateofBirth.text = LanguageUtils.getLanguageString("dateofBirth")
        txtinputdateofbirth.hint = LanguageUtils.getLanguageString("dateofBirth")
        tvLabelAddress.text = LanguageUtils.getLanguageString("permanentAddress")
        edtaddress.hint = LanguageUtils.getLanguageString("enterAddress")
        tvLabelState.text = LanguageUtils.getLanguageString("state")
        edtselectstate.hint = LanguageUtils.getLanguageString("selectState")
        tvLabelSelectCity.text = LanguageUtils.getLanguageString("city")
        selectcity.hint = LanguageUtils.getLanguageString("selectCity")
        tvLabelPincode.text = LanguageUtils.getLanguageString("pincode")
        edtidpincode.hint = LanguageUtils.getLanguageString("enterPincode")
        btn_kycnext.text = LanguageUtils.getLanguageString("next")
    }

    // The pager rebuilds this page, so the fields are refilled from kycobjects. Blank values are
    // skipped so the hints stay visible.
    private fun loadviewfromobject() {
        // kycobjects is read through the activity class, not an instance, so its values outlive
        // this fragment's view.
        val kyc = NewCustomerActivity.kycobjects
        if (!kyc.customername.isNullOrEmpty()) edtnameofcustomer.setText(kyc.customername)
        if (!kyc.idproof.isNullOrEmpty()) txtselectidproof.text = kyc.idproof
        if (!kyc.idnumber.isNullOrEmpty()) edtidnumber.setText(kyc.idnumber)
        if (!kyc.dateofbirth.isNullOrEmpty()) txtinputdateofbirth.text = kyc.dateofbirth
        if (!kyc.addresss.isNullOrEmpty()) edtaddress.setText(kyc.addresss)
        if (!kyc.state.isNullOrEmpty()) edtselectstate.text = kyc.state
        if (!kyc.city.isNullOrEmpty()) selectcity.text = kyc.city
        if (!kyc.pincode.isNullOrEmpty()) edtidpincode.setText(kyc.pincode)
    }

    private fun loadclicklistener() {
        // Next is not wired here; enablebutton attaches its listener only when every field is
        // valid.
        idProofView.setOnClickListener(this)
        txtinputdateofbirth.setOnClickListener(this)
        idstateview.setOnClickListener(this)
        idCityView.setOnClickListener(this)
    }

    private fun loadtextlistener() {
        // Only the four typed fields are watched, because the picker callbacks call enablebutton
        // themselves.
        edtnameofcustomer.addTextChangedListener(this)
        edtidnumber.addTextChangedListener(this)
        edtaddress.addTextChangedListener(this)
        edtidpincode.addTextChangedListener(this)
    }

    override fun onClick(v: View?) {
        when (v) {
            idProofView -> loadIDProofFragment()
            txtinputdateofbirth -> loadDatePickerDialog()
            idstateview -> loadStateFragment()
            // The city list depends on the selected state's ID, so a state must be chosen first.
            idCityView -> {
                // stateid is set only by didSelectState, which also clears any earlier city.
                if (NewCustomerActivity.kycobjects.stateid != null)
                    loadCityFragment()
                else
                    NimapUtils.showToast(LanguageUtils.getLanguageString("selectStateFirst"), requireContext())
            }
            // Advances to page index 1 of the activity's pager.
            btn_kycnext -> NewCustomerActivity.viewpager?.currentItem = 1
        }
    }

    private fun loadIDProofFragment() {
        if (idProofFragment == null) {
            // A fresh IDProofModelProvider supplies the list each time the sheet opens.
            idProofFragment = IDProofListBottomUpDialogFragment.newInstance(IDProofModelProvider().states)
            idProofFragment!!.setListener(this)
            // Theme 0 keeps the theme that STYLE_NORMAL picks by default.
            idProofFragment!!.setStyle(DialogFragment.STYLE_NORMAL, 0)
            // requireFragmentManager throws IllegalStateException if the fragment is not attached.
            idProofFragment!!.show(requireFragmentManager(), IDProofListBottomUpDialogFragment.TAG)
        }
    }

    private fun loadStateFragment() {
        if (stateFragment == null) {
            stateFragment = StateListBottomUpDialogFragment.newInstance(StateProviderModel().getStates(), "2")
            stateFragment!!.setListener(this)
            stateFragment!!.setStyle(DialogFragment.STYLE_NORMAL, 0)
            stateFragment!!.show(requireFragmentManager(), StateListBottomUpDialogFragment.TAG)
        }
    }

    private fun loadCityFragment() {
        if (cityFragment == null) {
            cityFragment = CityListBottomUpDialogFragment.newInstance(
                CityProviderModel().getCities(), NewCustomerActivity.kycobjects.stateid.toString(), "2")
            cityFragment!!.setListener(this)
            cityFragment!!.setStyle(DialogFragment.STYLE_NORMAL, 0)
            cityFragment!!.show(requireFragmentManager(), CityListBottomUpDialogFragment.TAG)
        }
    }

    // Dates after today cannot be picked.
    private fun loadDatePickerDialog() {
        val dpd = FormUtils.getDatePickerDialog(requireContext(), this)
        // maxDate takes epoch milliseconds, so the limit is the moment the dialog opens.
        dpd.datePicker.maxDate = System.currentTimeMillis()
        dpd.show()
    }

    // SubmitCustomerParser expects the date of birth as dd/MM/yyyy.
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, day: Int) {
        // DatePicker months start at 0, hence month + 1: 5 January 1990 arrives as (1990, 0, 5)
        // and is built as "1990-1-5" before reformatting.
        txtinputdateofbirth.text = NimapUtils.getDateStringInNewFormat(
            "$year-" + (month + 1) + "-" + day, "yyyy-MM-dd", "dd/MM/yyyy")
        // The stored value is read back from the view, so kycobjects keeps exactly what is shown.
        NewCustomerActivity.kycobjects.dateofbirth = txtinputdateofbirth.text.toString()
        // Revalidates so that the new date can enable Next.
        enablebutton()
    }

    // The server's ID proof id goes into identityTypeId, which decides the ID number pattern.
    override fun didSelectIDProof(states: ArrayList<NimapBaseModel>?) {
        // Cleared before the null check so the sheet can be opened again even when nothing was
        // chosen.
        idProofFragment = null
        if (states != null) {
            txtselectidproof.text = NimapUtils.getCommaSeparated(states)
            NewCustomerActivity.kycobjects.idproof = txtselectidproof.text.toString()
            // Only the first selection's id is kept, and states[0] requires a non-empty list.
            NewCustomerActivity.kycobjects.identityTypeId = states[0].uniqueId.toString()
            enablebutton()
        }
    }

    // A new state clears the city, because cities are loaded per state.
    override fun didSelectState(states: ArrayList<NimapBaseModel>?) {
        stateFragment = null
        if (states != null) {
            edtselectstate.text = NimapUtils.getCommaSeparated(states)
            NewCustomerActivity.kycobjects.state = edtselectstate.text.toString()
            // toInt needs the selected id string to be a single integer, such as "27", so one
            // state selection is expected.
            NewCustomerActivity.kycobjects.stateid = NimapUtils.getCommaSeparated_selectedid(states).toInt()
            selectcity.text = ""
            // With cityid null, enablebutton fails until a city for the new state is picked.
            NewCustomerActivity.kycobjects.city = null
            NewCustomerActivity.kycobjects.cityid = null
            enablebutton()
        }
    }

    override fun didSelect(cities: ArrayList<NimapBaseModel>?) {
        cityFragment = null
        if (cities != null) {
            selectcity.text = NimapUtils.getCommaSeparated(cities)
            NewCustomerActivity.kycobjects.city = selectcity.text.toString()
            // As with states, the id string must parse as one integer.
            NewCustomerActivity.kycobjects.cityid = NimapUtils.getCommaSeparated_selectedid(cities).toInt()
            enablebutton()
        }
    }

    // The ID number must fit the pattern of the chosen type; other types only need a number.
    private fun isValidIDNumber(): Boolean {
        // A null id number counts as empty, which fails every pattern and the else branch.
        val idnumber = NewCustomerActivity.kycobjects.idnumber ?: ""
        return when (NewCustomerActivity.kycobjects.identityTypeId) {
            // identityTypeId is a String, so it is matched against string resources rather than
            // numbers.
            getString(R.string.str_one) -> AppConstant.ADHARCARD_PATTERN.matcher(idnumber).matches()
            getString(R.string.str_two) -> AppConstant.PASSPORT_PATTERN.matcher(idnumber).matches()
            getString(R.string.str_four) -> AppConstant.VOTERID_PATTERN.matcher(idnumber).matches()
            else -> idnumber.isNotEmpty()
        }
    }

    // Copies the typed fields into kycobjects, then enables Next only when every field passes. The
    // result is mirrored into NewCustomerActivity.isverifiedkyc and kycobjects.iskycverified, which
    // the nominee tab requires.
    private fun enablebutton() {
        val kyc = NewCustomerActivity.kycobjects
        // Values are stored trimmed while the view keeps what was typed; for example, "  ab " is
        // saved as "ab".
        kyc.customername = edtnameofcustomer.text.toString().trim()
        kyc.idnumber = edtidnumber.text.toString().trim()
        kyc.addresss = edtaddress.text.toString().trim()
        kyc.pincode = edtidpincode.text.toString().trim()

        // && stops at the first failing check, so isValidIDNumber runs only once a type is chosen;
        // the address is measured after trimming, so 10 characters pass and 9 fail.
        val flag = AppConstant.NAME_PATTERN.matcher(kyc.customername ?: "").matches()
                && !kyc.identityTypeId.isNullOrEmpty() && isValidIDNumber()
                && !kyc.dateofbirth.isNullOrEmpty()
                && (kyc.addresss ?: "").length >= 10
                && kyc.stateid != null && kyc.cityid != null
                && AppConstant.INDIANPINCODE.matcher(kyc.pincode ?: "").matches()

        // Both flags are overwritten on every call, so an edit that breaks validation also
        // withdraws an earlier pass.
        NewCustomerActivity.isverifiedkyc = flag
        kyc.iskycverified = flag
        btn_kycnext.isEnabled = flag
        // The background mirrors the enabled state: the selected drawable when valid, the
        // unselected one otherwise.
        btn_kycnext.background = ContextCompat.getDrawable(requireContext(),
            if (flag) R.drawable.round_button_selected_bg else R.drawable.round_button_unselected_bg)
        // Because the listener is removed when the form is invalid, the btn_kycnext branch of
        // onClick is reached only after validation.
        btn_kycnext.setOnClickListener(if (flag) this else null)
    }

    // Only afterTextChanged acts; this method and onTextChanged are empty interface members.
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        // Runs on every edit of any of the four watched fields, so validation and kycobjects stay
        // current keystroke by keystroke.
        enablebutton()
    }
}
