/*
 * Shows an existing customer's KYC details by filling a form from the shared
 * ViewAccountActivity.customerModel and writing edits back into it. onViewCreated sets the
 * localized labels, then loadLayoutView styles the views, wires the state and city pickers, copies
 * model values into the fields and only then attaches text watchers. The secondary address and
 * pincode reach the model on every edit, while state and city reach it through the bottom-up
 * dialog callbacks. Choosing a state clears the city in both the form and the model, and the city
 * dialog is given the current state id.
 */
package com.calrenor.muthootandroidapp.accountscreen.controller

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment

import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.api.model.LanguageUtils
import com.calrenor.muthootandroidapp.api.model.NimapBaseModel
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.api.view.config
import com.calrenor.muthootandroidapp.api.view.configAugmontFontIcon
import com.calrenor.muthootandroidapp.api.view.configBold
import com.calrenor.muthootandroidapp.api.view.configFontIcon
import com.calrenor.muthootandroidapp.api.view.configMedium
import com.calrenor.muthootandroidapp.cityscreen.controller.CityListBottomUpDialogFragment
import com.calrenor.muthootandroidapp.cityscreen.model.CityModel
import com.calrenor.muthootandroidapp.cityscreen.model.CityProviderModel
import com.calrenor.muthootandroidapp.statescreen.controller.StateListBottomUpDialogFragment
import com.calrenor.muthootandroidapp.statescreen.model.StateModel
import com.calrenor.muthootandroidapp.statescreen.model.StateProviderModel

import java.util.ArrayList

/**
 * The fragment is its own click listener and the listener for both picker dialogs, so selections
 * come back through didSelectState and didSelect.
 */
class ExistingKYCDetails : Fragment(), View.OnClickListener,
    StateListBottomUpDialogFragment.StateSelectionListener,
    CityListBottomUpDialogFragment.CitySelectionListener {

    /**
     * Holds the city dialog while it is open; while it is non-null another click does not open a
     * second one, and didSelect sets it back to null.
     */
    private var cityFragment: CityListBottomUpDialogFragment? = null
    /**
     * Set to true by a city selection and reset to false whenever a new state is chosen.
     */
    private var isCitySelected: Boolean = false
    private var isStateSelected: Boolean = false
    /**
     * Same role as cityFragment for the state dialog, cleared in didSelectState.
     */
    private var stateFragment: StateListBottomUpDialogFragment? = null
    /**
     * Starts empty, is loaded from the model's stateId in initializevariable and replaced by the
     * ids of a new state selection; loadCityFragment passes it to the city dialog.
     */
    var stateid:String = ""
    /**
     * Comma-separated ids from the last city selection, also stored as the model's cityId.
     */
    var cityid:String = ""

    companion object {
        /**
         * The class's fully qualified name, passed to NimapUtils.show in loadCityFragment.
         */
        val TAG: String = ExistingKYCDetails::class.java.name
    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
            // Passing false leaves attaching to the fragment framework, which adds the returned
            // view to the container itself.
            return inflater.inflate(R.layout.existingfragmentkycdetails,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Labels and hints are set before loadLayoutView fills the values, so the two steps do not
        // overwrite each other.
        initialize_lang()
        loadLayoutView()
        if(!requireView().findViewById<EditText>(R.id.edtSecondaryAddress).getText().equals("")){
            // This setText runs after the watchers exist, so it fires afterTextChanged and stores
            // the trimmed text back into customerModel.secondaryAddress. A null secondaryAddress
            // is shown as an empty field.
            requireView().findViewById<EditText>(R.id.edtSecondaryAddress).setText(ViewAccountActivity.customerModel.secondaryAddress?.let {
                // For example "abc" is shown as is, while the literal text "null" becomes an empty
                // field.
                if (it != "null") {
                    it
                }else{
                    ""
                }
            } ?: ""
            )

        }
    }

    /**
     * Every label and hint text comes from LanguageUtils by key. Fields that hold values get
     * hints, so the placeholder only shows while the field is empty.
     */
    private fun initialize_lang(){
        requireView().findViewById<TextView>(R.id.tvLabelNameofCustomer).setText(LanguageUtils.getLanguageString("customerName"))
        requireView().findViewById<TextView>(R.id.tvLabelIState).setText(LanguageUtils.getLanguageString("identityProof"))
        requireView().findViewById<TextView>(R.id.txtselectidproof).setHint(LanguageUtils.getLanguageString("selectIDProof"))
        requireView().findViewById<TextView>(R.id.tvLabelIDNumber).setText(LanguageUtils.getLanguageString("idNumber"))
        requireView().findViewById<EditText>(R.id.edtidnumber).setHint(LanguageUtils.getLanguageString("enterIDNumber"))
        requireView().findViewById<TextView>(R.id.tvLabelDateofBirth).setText(LanguageUtils.getLanguageString("dateofBirth"))
        requireView().findViewById<TextView>(R.id.tvLabelAddress).setText(LanguageUtils.getLanguageString("permanentAddress"))
        requireView().findViewById<EditText>(R.id.edtaddress).setHint(LanguageUtils.getLanguageString("enterAddress"))
        requireView().findViewById<TextView>(R.id.tvLabelSecondaryAddress).setText(LanguageUtils.getLanguageString("secondaryAddress"))
        requireView().findViewById<EditText>(R.id.edtSecondaryAddress).setHint(LanguageUtils.getLanguageString("enterAddress"))
        requireView().findViewById<TextView>(R.id.tvLabelState).setText(LanguageUtils.getLanguageString("state"))
        requireView().findViewById<TextView>(R.id.edteselectstate).setHint(LanguageUtils.getLanguageString("selectState"))
        requireView().findViewById<TextView>(R.id.tvLabelSelectCity).setText(LanguageUtils.getLanguageString("city"))
        requireView().findViewById<TextView>(R.id.eselectcity).setHint(LanguageUtils.getLanguageString("selectCity"))
        requireView().findViewById<TextView>(R.id.tvLabelPincode).setText(LanguageUtils.getLanguageString("pincode"))
        requireView().findViewById<EditText>(R.id.edtidpincode).setHint(LanguageUtils.getLanguageString("enterPincode"))
        requireView().findViewById<TextView>(R.id.tvLabelCustomerID).setText(LanguageUtils.getLanguageString("customerID"))

    }

    /**
     * Only afterTextChanged does any work. It stores the trimmed field text into the shared model
     * after every edit, so typing "  x1 " stores "x1".
     */
    private fun addtextlistener(){
        requireView().findViewById<EditText>(R.id.edtSecondaryAddress).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                ViewAccountActivity.customerModel.secondaryAddress = requireView().findViewById<EditText>(R.id.edtSecondaryAddress).getText().toString().trim()

            }
            override fun beforeTextChanged(
                charSequence: CharSequence?,
                i: Int,
                i1: Int,
                i2: Int
            ) {
            }
            override fun onTextChanged(
                charSequence: CharSequence?,
                i: Int,
                i1: Int,
                i2: Int
            ) {
            }
        })
        // The pincode typed here replaces the model's pincode right away, with no check on its
        // content in this class.
        requireView().findViewById<EditText>(R.id.edtidpincode).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                ViewAccountActivity.customerModel.pincode = requireView().findViewById<EditText>(R.id.edtidpincode).getText().toString().trim()

            }
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            }
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            }
        })

    }

    /**
     * Runs the font configuration first, then the visibility and click setup, and last fills the
     * values and adds the watchers, in that order.
     */
    private fun loadLayoutView() {

        requireView().findViewById<TextView>(R.id.tvLabelIState).config()
        requireView().findViewById<TextView>(R.id.txtselectidproof).configMedium()
        requireView().findViewById<TextView>(R.id.tvIDAttachmentIcon).configFontIcon()
        requireView().findViewById<TextView>(R.id.tvLabelIDNumber).config()
        requireView().findViewById<EditText>(R.id.edtidnumber).configMedium()
        requireView().findViewById<TextView>(R.id.tvLabelUploaddocs).config()
        requireView().findViewById<TextView>(R.id.txtuploaddocs).configMedium()
        requireView().findViewById<TextView>(R.id.buttonVerify_doc).configBold()
        requireView().findViewById<TextView>(R.id.tvLabelNameofCustomer).config()
        requireView().findViewById<EditText>(R.id.edtnameofcustomer).configMedium()
        requireView().findViewById<TextView>(R.id.txtinputdateofbirth).configMedium()
        requireView().findViewById<TextView>(R.id.tvLabelAddress).config()
        requireView().findViewById<EditText>(R.id.edtaddress).configMedium()
        requireView().findViewById<TextView>(R.id.tvLabelSecondaryAddress).config()
        requireView().findViewById<EditText>(R.id.edtSecondaryAddress).configMedium()
        requireView().findViewById<TextView>(R.id.tvLabelState).config()
        requireView().findViewById<TextView>(R.id.edteselectstate).configMedium()
        requireView().findViewById<TextView>(R.id.tvLabelSelectCity).config()
        requireView().findViewById<TextView>(R.id.eselectcity).configMedium()
        requireView().findViewById<TextView>(R.id.tvLabelPincode).config()
        requireView().findViewById<EditText>(R.id.edtidpincode).configMedium()
        requireView().findViewById<TextView>(R.id.tvLabelCustomerID).config()
        requireView().findViewById<TextView>(R.id.edt_customerID).configMedium()

        requireView().findViewById<TextView>(R.id.tvIDAttachmentIcon).configAugmontFontIcon()
        requireView().findViewById<TextView>(R.id.tvIDAttachmentIcon).setTextColor(ContextCompat.getColor(requireContext(),R.color.colorMenuFont))
        // The verified row is hidden every time this screen is built.
        requireView().findViewById<LinearLayout>(R.id.llverified).setVisibility(View.GONE)
        requireView().findViewById<TextView>(R.id.tvIDAttachmentIcon).configAugmontFontIcon()
        requireView().findViewById<TextView>(R.id.tvDocAttachmentIcon).configFontIcon()
        requireView().findViewById<TextView>(R.id.tvIDStateIcon).configAugmontFontIcon()
        requireView().findViewById<TextView>(R.id.tvIDCityIcon).configAugmontFontIcon()
        requireView().findViewById<TextView>(R.id.btn_kycnext).configBold()

        // The fragment handles both clicks itself. onClick tells the two views apart by comparing
        // the clicked view with the views found by these ids.
        requireView().findViewById<RelativeLayout>(R.id.idestateview).setOnClickListener(this@ExistingKYCDetails)
        requireView().findViewById<RelativeLayout>(R.id.idECityView).setOnClickListener(this@ExistingKYCDetails)

        NimapUtils.show("STATE",ViewAccountActivity.customerModel.stateId)

        // Values are filled before addtextlistener runs, so filling them does not fire the
        // watchers and write back into the model.
        initializevariable()
        addtextlistener()
    }

    /**
     * Copies each model value into its field with toString(), and Kotlin's toString() on a null
     * reference gives the text "null". Only the secondary address is given null handling here.
     */
    private fun initializevariable() {
        requireView().findViewById<TextView>(R.id.txtselectidproof).setText(ViewAccountActivity.customerModel.identityTypeName.toString())
        requireView().findViewById<EditText>(R.id.edtidnumber).setText(ViewAccountActivity.customerModel.idNumber.toString())
        requireView().findViewById<EditText>(R.id.edtnameofcustomer).setText(ViewAccountActivity.customerModel.name.toString())
        requireView().findViewById<TextView>(R.id.txtinputdateofbirth).setText(ViewAccountActivity.customerModel.dob.toString())
        requireView().findViewById<EditText>(R.id.edtaddress).setText(ViewAccountActivity.customerModel.address.toString())
        requireView().findViewById<TextView>(R.id.edteselectstate).setText(ViewAccountActivity.customerModel.stateName.toString())
        requireView().findViewById<TextView>(R.id.eselectcity).setText(ViewAccountActivity.customerModel.cityName.toString())
        requireView().findViewById<EditText>(R.id.edtidpincode).setText(ViewAccountActivity.customerModel.pincode.toString())
        requireView().findViewById<TextView>(R.id.edt_customerID).setText(ViewAccountActivity.customerModel.customerUniqueId.toString())

        // Seeded from the saved customer so that opening the city dialog before any state is
        // picked uses the customer's existing state.
        stateid = (ViewAccountActivity.customerModel.stateId.toString())
        // A stored "null" text is shown as an empty field
        requireView().findViewById<EditText>(R.id.edtSecondaryAddress).setText( (ViewAccountActivity.customerModel.secondaryAddress?.let {
            if (it != "null"){
                it.let {
                    if(!it.equals(null))
                        it
                    else
                        ""
                }
            } else {
                ""
            }
        } ?: ""
                ))
    }


    /**
     * Clicks on any other view do nothing. Because view is read with a safe call, a click that
     * arrives after the view is gone finds no match.
     */
    override fun onClick(v: View?) {

        if (v == view?.findViewById<View>(R.id.idestateview)) {
            loadStateFragment()
        } else if (v == view?.findViewById<View>(R.id.idECityView)) {
            loadCityFragment()
        }
    }


    /**
     * Builds a fresh state list from StateProviderModel and opens the dialog only if none is held.
     * didSelectState clears the reference so a later click can open a new one.
     */
    private fun loadStateFragment() {
        if (stateFragment == null) {
            var stateList: ArrayList<StateModel> = StateProviderModel().getStates()

            stateFragment = StateListBottomUpDialogFragment.newInstance(stateList, "2")
            stateFragment!!.setListener(this)
            // A theme of 0 lets DialogFragment choose the default theme for STYLE_NORMAL.
            stateFragment!!.setStyle(
                DialogFragment.STYLE_NORMAL,
                0
            )
            stateFragment!!.show(requireFragmentManager(), StateListBottomUpDialogFragment.TAG)

        }
    }

    /**
     * The city list is built on every click, even when a dialog is already held and nothing is
     * shown. The dialog receives the current stateid.
     */
    private fun loadCityFragment() {

        var cityList: ArrayList<CityModel> = CityProviderModel().getCities()
        if (cityFragment == null) {
            cityFragment = CityListBottomUpDialogFragment.newInstance(cityList,
                stateid, "2")
            NimapUtils.show(TAG,stateid)
            cityFragment!!.setListener(this)
            cityFragment!!.setStyle(
                DialogFragment.STYLE_NORMAL,
                0
            )
            cityFragment!!.show(requireFragmentManager(), CityListBottomUpDialogFragment.TAG)

        }
    }
    /**
     * The dialog reference is cleared before the null check, so a null result still allows
     * reopening while the form and model keep their values.
     */
    override fun didSelectState(states: ArrayList<NimapBaseModel>?) {
        stateFragment = null
        if (states != null) {
            isStateSelected = true
            requireView().findViewById<TextView>(R.id.edteselectstate)
                .setText(
                    NimapUtils.getCommaSeparated(
                        states
                    )
                )
            // The names and the ids come from the same selection list through the two NimapUtils
            // helpers, so the displayed state and the stored ids describe one selection.
            stateid = NimapUtils.getCommaSeparated_selectedid(states)
            isCitySelected = false
            // The city is cleared in the field and in the model, so a city picked under the old
            // state is not kept with the new one.
            requireView().findViewById<TextView>(R.id.eselectcity)
                .setText("")
            ViewAccountActivity.customerModel.stateId = (stateid)
            ViewAccountActivity.customerModel.cityId = ("")
            ViewAccountActivity.customerModel.cityName = ("")
            // The stored stateName is the same comma-separated text that is shown in the field.
            ViewAccountActivity.customerModel.stateName = NimapUtils.getCommaSeparated(states)

        }
    }
    /**
     * Clears the dialog reference first. When the selection is null the form and model keep the
     * previous city.
     */
    override fun didSelect(cities: ArrayList<NimapBaseModel>?) {
        cityFragment = null
        if (cities != null) {
            isCitySelected = true
            requireView().findViewById<TextView>(R.id.eselectcity)
                .setText(
                    NimapUtils.getCommaSeparated(
                        cities
                    )
                )
            cityid = NimapUtils.getCommaSeparated_selectedid(cities)
            // The cityName is read back from the field just filled, so it is the trimmed
            // comma-separated name text.
            ViewAccountActivity.customerModel.cityName = requireView().findViewById<TextView>(R.id.eselectcity).getText().toString().trim()
            ViewAccountActivity.customerModel.cityId = (cityid)
        }
    }

}
