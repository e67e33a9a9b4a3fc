/*
 * Collects a nominee's name, relationship and contact number for the new-customer flow, and keeps
 * them in the shared NewCustomerActivity.kycobjects. onViewCreated styles and labels the views,
 * puts back any values already stored in kycobjects, then attaches click and text listeners. Every
 * text edit and every relationship pick reruns enablebutton, which copies the screen values into
 * kycobjects and then decides whether the submit button is enabled. The relationship comes from a
 * bottom-up dialog whose callback fills the relationship view. Tapping the enabled button marks
 * nominee details as done and moves the shared view pager to page 3.
 */
package com.calrenor.muthootandroidapp.newcustomer.controller

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.api.model.AppConstant
import com.calrenor.muthootandroidapp.api.model.LanguageUtils
import com.calrenor.muthootandroidapp.api.model.NimapBaseModel
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.api.view.configMedium
import com.calrenor.muthootandroidapp.api.view.config
import com.calrenor.muthootandroidapp.api.view.configBold
import com.calrenor.muthootandroidapp.api.view.configAugmontFontIcon
import com.calrenor.muthootandroidapp.nomineescreen.controller.NomineeListBottomUpDialogFragment
import com.calrenor.muthootandroidapp.nomineescreen.modal.NomineeProviderModel

class NomineeDetailsFragment : Fragment(), View.OnClickListener, TextWatcher,
    NomineeListBottomUpDialogFragment.NomineeSelectiomListener,
    CompoundButton.OnCheckedChangeListener {

    private var nomineeFragment: NomineeListBottomUpDialogFragment? = null
    /**
     * Set to true only when a stored relationship is restored or the dialog returns a non-null
     * selection; nothing shown resets it to false, and enablebutton checks this flag rather than
     * the relationship text.
     */
    private var isNomineeSelected: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_nomineedetails, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views are filled before the text watchers are attached, so the setText calls in
        // loadviewfromobject do not fire afterTextChanged; enablebutton runs once explicitly at
        // the end of that restore instead.
        loadLayoutView()
        loadclicklistener()
        loadaddtextchangelistener()
    }

    private fun loadaddtextchangelistener() {
        // The !! calls throw if the view is gone or the id is missing; here view is non-null
        // because this runs from onViewCreated.
        view?.findViewById<EditText>(R.id.edtnomineename)!!.addTextChangedListener(this)
        view?.findViewById<EditText>(R.id.edtnomineecontactnumber)!!.addTextChangedListener(this)
    }


    private fun loadclicklistener() {
        view?.findViewById<RelativeLayout>(R.id.idRelationshipView)!!.setOnClickListener(this)
        // This attaches the submit listener after the restore's enablebutton call, which may have
        // cleared it; clicks still follow the isEnabled state that enablebutton set.
        view?.findViewById<TextView>(R.id.buttonnomineesubmit)!!.setOnClickListener(this)
        view?.findViewById<CheckBox>(R.id.checkBoxNominee)!!
            .setOnCheckedChangeListener(this)
    }

    private fun loadLayoutView() {
        view?.findViewById<TextView>(R.id.tvLabelNomineeName)!!.config()
        view?.findViewById<EditText>(R.id.edtnomineename)!!.configMedium()
        view?.findViewById<TextView>(R.id.tvLabelNomineeRelation)!!.config()
        view?.findViewById<TextView>(R.id.txtnomineerelationship)!!.configMedium()
        view?.findViewById<TextView>(R.id.tvLabelNomineeContact)!!.config()
        view?.findViewById<EditText>(R.id.edtnomineecontactnumber)!!.configMedium()
        view?.findViewById<TextView>(R.id.buttonnomineesubmit)!!.configBold()
        view?.findViewById<TextView>(R.id.tvIDRelationshipIcon)!!.configAugmontFontIcon()

        // The checkbox is looked up as a TextView, which works because CheckBox extends TextView.
        view?.findViewById<TextView>(R.id.checkBoxNominee)!!.configMedium()
        view?.findViewById<TextView>(R.id.txtcheckbox)!!.configMedium()

        init_language()
        loadviewfromobject()
    }

    private fun init_language() {
        view?.findViewById<TextView>(R.id.tvLabelNomineeName)!!
            .setText(LanguageUtils.getLanguageString("nomineeName"))
        view?.findViewById<EditText>(R.id.edtnomineename)!!
            .setHint(LanguageUtils.getLanguageString("nomineeName"))
        view?.findViewById<TextView>(R.id.tvLabelNomineeContact)!!
            .setText(LanguageUtils.getLanguageString("nomineecontactNumber"))
        view?.findViewById<EditText>(R.id.edtnomineecontactnumber)!!
            .setHint(LanguageUtils.getLanguageString("enterMobileNumber"))
        view?.findViewById<TextView>(R.id.tvLabelNomineeRelation)!!
            .setText(LanguageUtils.getLanguageString("nomineeRelationToCcustomer"))
        view?.findViewById<TextView>(R.id.txtnomineerelationship)!!
            .setHint(LanguageUtils.getLanguageString("selectRelation"))
        view?.findViewById<TextView>(R.id.buttonnomineesubmit)!!.setText(LanguageUtils.getLanguageString("next"))
    }


    private fun loadviewfromobject() {
        // Only non-blank stored values are written back, so a null or whitespace-only value leaves
        // the hint showing.
        if (NewCustomerActivity.kycobjects.nomineename != null && "" != NewCustomerActivity.kycobjects.nomineename.toString()
                .trim()
        ) {
            view?.findViewById<EditText>(R.id.edtnomineename)!!
                .setText(NewCustomerActivity.kycobjects.nomineename)
        }
        if (NewCustomerActivity.kycobjects.nomineerelationship != null && "" != NewCustomerActivity.kycobjects.nomineerelationship.toString()
                .trim()
        ) {
            view?.findViewById<TextView>(R.id.txtnomineerelationship)!!
                .setText(NewCustomerActivity.kycobjects.nomineerelationship)
            // Restoring a stored relationship also counts as a selection, so returning to this
            // page does not fail the relationship check.
            isNomineeSelected = true
        }
        if (NewCustomerActivity.kycobjects.nomineeContactNumber != null && "" != NewCustomerActivity.kycobjects.nomineeContactNumber.toString()
                .trim()
        ) {
            view?.findViewById<EditText>(R.id.edtnomineecontactnumber)!!
                .setText(NewCustomerActivity.kycobjects.nomineeContactNumber)
        }
        enablebutton()
    }

    private fun enablebutton() {
        // Every call overwrites the three kycobjects fields with the trimmed screen text, so the
        // shared object always mirrors the current inputs; a relationship view showing only its
        // hint stores an empty string.
        NewCustomerActivity.Companion.kycobjects.nomineename =
            view?.findViewById<EditText>(R.id.edtnomineename)!!.text.toString().trim()

        NewCustomerActivity.Companion.kycobjects.nomineerelationship =
            view?.findViewById<TextView>(R.id.txtnomineerelationship)!!.text.toString().trim()
        NewCustomerActivity.Companion.kycobjects.nomineeContactNumber =
            view?.findViewById<EditText>(R.id.edtnomineecontactnumber)!!.text.toString().trim()
        // res starts true and each failed check sets it false and logs a numbered code; all checks
        // run, so every failing code is logged in one pass.
        var res = true

        // validate Nominee Name
        if (!AppConstant.NAME_PATTERN.matcher(NewCustomerActivity.kycobjects.nomineename)
                .matches()
            || NewCustomerActivity.kycobjects.nomineename.equals(
                NewCustomerActivity.kycobjects.customername,
                true
            )
        ) {
            // The name fails if it does not match NAME_PATTERN or if it equals the customer name
            // ignoring case, so "ravi" is rejected when the customer is "Ravi".
            res = false
            NimapUtils.show(TAG, "1")
        }

        // check Nominee Relationship
        if (isNomineeSelected.not()) {
            res = false
            NimapUtils.show(TAG, "2")
        }

        // check Nominee Contact Number
        if (NewCustomerActivity.kycobjects.nomineeContactNumber.toString().trim().length > 0
            && AppConstant.MOBILE_PATTERN.matcher(NewCustomerActivity.kycobjects.nomineeContactNumber.toString())
                .matches().not()
        ) {
            // The contact number is optional: an empty field passes, and only a non-empty value
            // must match MOBILE_PATTERN.
            res = false
            NimapUtils.show(TAG, "3")
        }

        // check Kyc & others details are fill or not
        if (NewCustomerActivity.Companion.kycobjects.iskycverified.not() || NewCustomerActivity.Companion.kycobjects.isotherdetails.not()) {
            // KYC verification and other details, both flags in the shared object, must already be
            // set, so a valid nominee alone does not enable the button.
            res = false
            NimapUtils.show(TAG, "5")
        }

        // A pass gives the button the selected background and this fragment as click listener; a
        // failure gives the unselected background and removes the listener.
        if (res) {
            view?.findViewById<TextView>(R.id.buttonnomineesubmit)!!.isEnabled = res
            view?.findViewById<TextView>(R.id.buttonnomineesubmit)!!
                .setBackground(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.round_button_selected_bg
                    )
                )
            view?.findViewById<TextView>(R.id.buttonnomineesubmit)!!.setOnClickListener(this)
        } else {
            view?.findViewById<TextView>(R.id.buttonnomineesubmit)!!.isEnabled = res
            view?.findViewById<TextView>(R.id.buttonnomineesubmit)!!
                .setBackground(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.round_button_unselected_bg
                    )
                )
            view?.findViewById<TextView>(R.id.buttonnomineesubmit)!!.setOnClickListener(null)
        }
    }

    override fun onClick(view: View?) {
        // The clicked view is matched against views looked up again from this fragment's root.
        when (view) {
            this.view?.findViewById<RelativeLayout>(R.id.idRelationshipView) -> {
                // show Nominee bottom-up dialog
                loadNomineeFragment()

            }
            this.view?.findViewById<TextView>(R.id.buttonnomineesubmit) -> {
                // The completion flag is set before the page change; if viewpager is null, the
                // safe call skips the move.
                NewCustomerActivity.kycobjects.isnomineedetails = true
                NewCustomerActivity.viewpager?.currentItem = 3

            }
        }
    }

    private fun loadNomineeFragment() {
        // A non-null reference means a dialog is already open, so repeated taps do not stack
        // dialogs; didSelectNominee clears it.
        if (nomineeFragment == null) {
            nomineeFragment =
                NomineeListBottomUpDialogFragment.newInstance(NomineeProviderModel().getStates())
            nomineeFragment!!.listener = this
            // Style 0 is DialogFragment.STYLE_NORMAL, and theme 0 keeps the default theme.
            nomineeFragment!!.setStyle(0, 0)
            nomineeFragment!!.show(requireFragmentManager(), TAG)
        }
    }

    override fun didSelectNominee(states: ArrayList<NimapBaseModel>?) {
        // The reference is cleared first so the next tap can open a fresh dialog; a null list
        // leaves the flag, text and button state as they were.
        nomineeFragment = null
        if (states != null) {
            isNomineeSelected = true
            view?.findViewById<TextView>(R.id.txtnomineerelationship)!!
                .setText(NimapUtils.getCommaSeparated(states))
            NewCustomerActivity.kycobjects.nomineerelationship =
                view?.findViewById<TextView>(R.id.txtnomineerelationship)!!.text.toString().trim()
            enablebutton()
        }
    }


    /**
     * Left empty; validation only reacts once the edit is complete, in afterTextChanged.
     */
    override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(editable: Editable?) {
        // Validation reruns on every edit, a cleared field included.
        enablebutton()
    }

    /**
     * The checkbox's checked state plays no part in enablebutton's checks.
     */
    override fun onCheckedChanged(checkBox: CompoundButton?, booleab: Boolean) {
    }

    companion object {
        /**
         * The fully qualified class name serves as both the log tag and the dialog's fragment tag.
         */
        val TAG: String = NomineeDetailsFragment::class.java.name
    }
}
