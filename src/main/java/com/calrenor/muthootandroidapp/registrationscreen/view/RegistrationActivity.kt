/*
 * Runs a registration form that collects a name, a mobile number, a PAN Card or Form 60 choice
 * with an attached image, a state, a city and a pincode, and hands them to RegistrationViewModel.
 * Taps on form rows open bottom sheets or dialogs, and their callbacks write the choice back into
 * the views and into the flags and stateid that the register tap later reads. An attachment goes
 * through permission checks, then a camera or gallery activity, and the saved image path is shown
 * in the attachment row. On register the fields are validated and copied into the view model,
 * which answers with a navigation code or a toast message.
 */
package com.calrenor.muthootandroidapp.registrationscreen.view

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.databinding.Observable
import androidx.lifecycle.Observer

import com.calrenor.muthootandroidapp.BR
import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.api.controller.NimapBaseActivity
import com.calrenor.muthootandroidapp.api.model.AppConstant
import com.calrenor.muthootandroidapp.api.model.NimapBaseModel
import com.calrenor.muthootandroidapp.cityscreen.controller.CityListBottomUpDialogFragment
import com.calrenor.muthootandroidapp.newcustomer.controller.StringOptionBottomSheetFragment
import com.calrenor.muthootandroidapp.api.model.NimapUIUtlis
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.api.model.PermissionUtils
import com.calrenor.muthootandroidapp.api.view.configBold
import com.calrenor.muthootandroidapp.api.view.config
import com.calrenor.muthootandroidapp.api.view.configFontIcon
import com.calrenor.muthootandroidapp.homescreen.controller.NewHomeActivity
import com.calrenor.muthootandroidapp.registrationscreen.viewmodel.RegistrationViewModel
import com.calrenor.muthootandroidapp.statescreen.controller.StateListBottomUpDialogFragment

import kotlinx.android.synthetic.main.activity_registration.*

import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * Serves as the listener for every sheet and dialog it opens, so each picker reports its choice
 * back through one of the override methods below.
 */
class RegistrationActivity : NimapBaseActivity(),
        StringOptionBottomSheetFragment.OptionClickListener,
        View.OnClickListener,
        PermissionUtils.SettingListener,
        StateListBottomUpDialogFragment.StateSelectionListener,
        CityListBottomUpDialogFragment.CitySelectionListener {
    /**
     * Holds the option sheet while it is open. loadStringOptionChooserFragment shows a new sheet
     * only when this is null, and onOptionClick clears it.
     */
    private var stringOption: StringOptionBottomSheetFragment? = null
    private var viewModel: RegistrationViewModel? = null
    /**
     * Comma-separated ids of the last chosen states. They are passed to the city dialog and
     * compared against each new state pick to decide whether the city must be cleared.
     */
    private var stateid = ""
    /**
     * Records whether the last attachment request was for the camera, so a granted permission
     * reopens the same source in onRequestPermissionsResult.
     */
    private var isCamera = false
    /**
     * Both selection flags must be true before the register tap submits. Choosing a different
     * state sets isCitySelected back to false.
     */
    private var isStateSelected = false
    private var isCitySelected = false
    companion object {
        val TAG: String = RegistrationActivity::class.java.name
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_registration)
        // Builds the view model, navigation bar, fonts and click listeners in that order, so the
        // observers exist before any click can reach the view model.
        loadLocalVariables()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        NimapUtils.show(TAG, "$resultCode $requestCode")
        // Cancelled or failed results are ignored, so the attachment row keeps its earlier text.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                AppConstant.REQUEST_GALLERY -> {
                    loadGalleryResult(data)
                }
                AppConstant.REQUEST_CAMERA -> {
                    // The camera result is read from NimapUtils.cameraUri, not from the returned
                    // Intent.
                    loadCameraResult()
                }
            }
        }
    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<String>,
            grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first grant result is checked, so a request for several permissions goes ahead
        // when the first one was granted.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // For codes 200 and 180, only the camera is retried. A storage grant retries whichever
            // source isCamera records. Each retry passes through the checks in loadCamera or
            // loadGallery again.
            if (requestCode == 200 || requestCode == 180) {
                if (isCamera)
                    loadCamera()
            } else if (requestCode == PermissionUtils.REQUEST_EXTERNAL_STORAGE) {
                if (isCamera)
                    loadCamera()
                else
                    loadGallery()
            }
        }
    }

    private fun loadLocalVariables() {
        loadViewModel()
        loadLocalNavigationBar()
        loadLayoutViews()
        setOnClickListener()
    }
    /**
     * The view model sends the form and answers with a navigation code, or a message to show.
     */
    private fun loadViewModel() {
        viewModel = RegistrationViewModel(application, this)
        // Null codes are skipped, and each non-null code goes to manageNavigation.
        viewModel!!.navigationCode!!.observe(this, Observer { code -> code?.let { manageNavigation(it) } })
        viewModel!!.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                // Only a change to the toastMessage binding property shows a toast. Other property
                // ids are ignored.
                if (propertyId == BR.toastMessage) NimapUtils.showToast(viewModel!!.toastMessage, this@RegistrationActivity)
            }
        })
    }

    private fun loadLayoutViews(){
        btnRegister.configBold()
        tvLabelFullName.config()
        editFullName.configBold()
        tvLabelMobileNumber.config()
        editMobileNumber.configBold()
        tvLabelDocSelection.config()
        tvDocSelection.configBold()
        tvDocSelectionIcon.configFontIcon()
        tvLabelPanCard.config()
        editPanCard.configBold()
        tvLabelDocAttachment.config()
        tvDocAttachment.configBold()
        tvDocAttachmentIcon.configFontIcon()
        tvLabelStateSelection.config()
        tvStateSelection.configBold()
        tvStateSelectionIcon.configFontIcon()
        tvLabelCitySelection.config()
        tvCitySelection.configBold()
        tvCitySelectionIcon.configFontIcon()
        tvLabelPincode.config()
        editPincode.configBold()

    }
    private fun setOnClickListener(){
        DocSelectionRelativeLayout.setOnClickListener(this)
        docAttachmentRelativeLayout.setOnClickListener(this)
        stateSelectionRelativeLayout.setOnClickListener(this)
        citySelectionRelativeLayout.setOnClickListener(this)
        btnRegister.setOnClickListener(this)
    }
    private fun loadLocalNavigationBar(){

        // Places navigationBar into the navigationStackID container of this layout.
        supportFragmentManager
                .beginTransaction()
                .add(R.id.navigationStackID, navigationBar)
                .commit()
    }
    override fun changeMenuButtonImage() {
        super.changeMenuButtonImage()
        // Sets the registration title and hides the left, right and subtitle views, so only the
        // title shows. Each lookup uses !!, so it throws if the bar has no view yet or lacks one
        // of these ids.
        navigationBar.view?.findViewById<TextView>(R.id.titleTextView)!!.text = navigationBar.resources.getString(R.string.label_registration)
        navigationBar.view?.findViewById<TextView>(R.id.leftButton)!!.text = navigationBar.resources.getString(R.string.font_backward_1)
        navigationBar.view?.findViewById<TextView>(R.id.leftButton)!!.visibility = View.GONE
        navigationBar.view?.findViewById<TextView>(R.id.rightSecondButton)!!.visibility = View.GONE
        navigationBar.view?.findViewById<TextView>(R.id.rightFirstButton)!!.visibility = View.GONE
        navigationBar.view?.findViewById<TextView>(R.id.subtitleTextView)!!.visibility = View.GONE
        navigationBar.view?.findViewById<TextView>(R.id.rightThirdButton)!!.visibility = View.GONE
    }

    private fun loadCamera() {
        isCamera = true
        // A true result from either check leads to a permission request instead of the camera. The
        // camera intent starts only when both checks return false. The answer arrives in
        // onRequestPermissionsResult, which calls this method again.
        var mMarshMallowPermission = NimapUtils.checkCameraPermission(this)
        if (mMarshMallowPermission) {
            NimapUIUtlis.mPermissionUtils!!.requestPhoneCameraPermission(false, this, registration, this)
        } else {
            mMarshMallowPermission = NimapUtils.checkStoragePermission(this)
            if (mMarshMallowPermission) {
                NimapUIUtlis.mPermissionUtils!!.requestStoragePermission(false, this, registration, this)
            } else {
                val intent = NimapUtils.loadCamera()
                startActivityForResult(intent, AppConstant.REQUEST_CAMERA)
            }
        }

    }

    private fun loadGallery() {
        isCamera = false
        // As in loadCamera, a true check leads to a storage permission request. Only a false check
        // opens the gallery picker.
        val mMarshMallowPermission = NimapUtils.checkStoragePermission(this)
        if (mMarshMallowPermission) {
            NimapUIUtlis.mPermissionUtils!!.requestStoragePermission(false, this, registration, this)
        } else {
            val intent = NimapUtils.loadGallery()
            startActivityForResult(intent, AppConstant.REQUEST_GALLERY)
        }
    }

    private fun loadGalleryResult(data: Intent?) {
        // A missing Intent, a missing URI or a failed save all end in the same image-not-found
        // toast.
        if (data != null) {
            if (data.data != null) {
                // On success, the saved path is shown rather than the picked URI. That text is
                // later sent as form60Image.
                val path = NimapUtils.saveImageURI(data.data, this)
                if (path != null) {
                    tvDocAttachment.text = path
                } else {
                    loadErrorImage()
                }
            } else
                loadErrorImage()
        } else
            loadErrorImage()
    }

    private fun loadCameraResult() {
        val path = NimapUtils.saveImageURI(NimapUtils.cameraUri, this)
        if (path != null) {
            tvDocAttachment.text = path
        } else {
            loadErrorImage()
        }
    }

    private fun loadErrorImage() {
        NimapUtils.showToast("Image Not found", this)
    }
    private fun isValidateField(): Boolean {
            // Checks run in the order name, mobile, PAN and stop at the first failure, which shows
            // a toast and gives that row the error border. Error borders are reset only once every
            // check passes.
            if(editFullName.text.isNullOrEmpty()){
                NimapUtils.showToast("Please Enter Full Name",this)
                fullNameView.background = ContextCompat.getDrawable(this, R.drawable.border_rounded_error)
                return false
            }else if(editMobileNumber.text.isNullOrEmpty()){
                NimapUtils.showToast("Please Enter Mobile Number",this)
                MobileNumberView.background = ContextCompat.getDrawable(this, R.drawable.border_rounded_error)
                return false
            }else if(editMobileNumber.text.length>0) {
                // The pattern allows +91, 0 or 91 prefixes, but the check below also requires
                // exactly 10 characters. So 9876543210 passes, 6876543210 fails on its first
                // digit, and +919876543210 fails on length.
                val p: Pattern = Pattern.compile("^(\\+91[\\-\\s]?)?[0]?(91)?[789]\\d{9}\$")
                val m: Matcher = p.matcher(editMobileNumber.text.toString())
                if (editMobileNumber.text.length != 10 || !m.matches()) {
                    NimapUtils.showToast("Please Enter Valid Mobile Number", this)
                    MobileNumberView.background = ContextCompat.getDrawable(this, R.drawable.border_rounded_error)
                    return false
                }

            }
            // An empty or hidden PAN is not checked. A non-empty visible PAN must match the pattern.
            if(PanNoView.visibility == View.VISIBLE && editPanCard.text.length>0) {
                val m = AppConstant.PAN_CARD_PATTERN.matcher(editPanCard.text.toString())
                if (!m.matches()) {
                    NimapUtils.showToast("Please Enter Valid PAN Card Number",this)
                    PanNoView.background = ContextCompat.getDrawable(this, R.drawable.border_rounded_error)
                    return false
                }
            }
            // Reaching this point means every check passed, so all rows, including state and city,
            // get the gold border back.
            fullNameView.background = ContextCompat.getDrawable(this, R.drawable.custom_border_rounded_gold)
            MobileNumberView.background = ContextCompat.getDrawable(this, R.drawable.custom_border_rounded_gold)
            PanNoView.background = ContextCompat.getDrawable(this, R.drawable.custom_border_rounded_gold)
            stateSelectionRelativeLayout.background = ContextCompat.getDrawable(this, R.drawable.custom_border_rounded_gold)
            citySelectionRelativeLayout.background = ContextCompat.getDrawable(this, R.drawable.custom_border_rounded_gold)
            return true
    }
    private fun loadStringOptionChooserFragment(optionList: ArrayList<String>) {
        // A one-item list skips the sheet and applies that option directly.
        if (optionList.size == 1) {
            onOptionClick(optionList[0])
        } else if (stringOption == null) {
            stringOption = StringOptionBottomSheetFragment.newInstance(optionList)
            stringOption!!.setInterface(this)
            stringOption!!.show(supportFragmentManager, StringOptionBottomSheetFragment.TAG)
        }
    }

    private fun getPanAndFormSixtyOptionList(): ArrayList<String> {
        val arrayList = ArrayList<String>()
        arrayList.addAll(listOf("PAN Card","Form 60"))
        return arrayList
    }

    private fun getAttachmentOptionList(): ArrayList<String> {
        val arrayList = ArrayList<String>()
        arrayList.addAll(listOf("Camera","Gallery"))
        return arrayList
    }

    private fun manageNavigation(navigationCode: Int) {
        var intent: Intent? = null

        when (navigationCode) {
            // Code 1 opens the home screen and finishes this activity, so back does not return to
            // the form. Any other code leaves the screen as it is.
            1 -> {
                intent = Intent(this, NewHomeActivity::class.java)
            }
        }

        if (intent != null) {
            startActivity(intent)
            if (navigationCode == 1) {
                finish()
            }

        }
    }
    override fun onClick(view: View?) {

        when (view) {
            citySelectionRelativeLayout -> {
                loadCityFragment()
            }
            stateSelectionRelativeLayout -> {
                loadStateFragment()
            }
            DocSelectionRelativeLayout -> {
                loadStringOptionChooserFragment(getPanAndFormSixtyOptionList())
            }
            docAttachmentRelativeLayout -> {
                loadStringOptionChooserFragment(getAttachmentOptionList())
            }
            btnRegister -> {
                // isValidateField runs first and shows its own toast. State and city are checked
                // only after it, in that order.
                if(isValidateField() && isStateSelected && isCitySelected){
                    viewModel!!.fullName = editFullName.text.toString()
                    viewModel!!.mobile = editMobileNumber.text.toString()
                    viewModel!!.PANCardNo = editPanCard.text.toString()
                    // The attachment row's text is sent as the image, and it holds the saved path
                    // once an image has been picked.
                    viewModel!!.form60Image = tvDocAttachment.text.toString()
                    viewModel!!.state = tvStateSelection.text.toString()
                    viewModel!!.city = tvCitySelection.text.toString()
                    // The pincode is sent without any check in this class.
                    viewModel!!.pincode = editPincode.text.toString()
                    viewModel!!.viewClicked(btnRegister)
                }else{
                    // This branch also runs after a failed field check, so a state or city toast
                    // can follow the field's own toast.
                    if(!isStateSelected){
                        NimapUtils.showToast("Please Select State", this)
                        stateSelectionRelativeLayout.background = ContextCompat.getDrawable(this, R.drawable.border_rounded_error)
                    }else if(!isCitySelected){
                        NimapUtils.showToast("Please Select City", this)
                        citySelectionRelativeLayout.background = ContextCompat.getDrawable(this, R.drawable.border_rounded_error)
                    }
                }

            }

        }


    }

    override fun onOptionClick(selectedOption: String?) {
        // Cleared first so the next row tap can open a fresh sheet. A null selection then changes
        // nothing else.
        stringOption = null
        selectedOption?.let {
            when (selectedOption) {
                "Camera" -> {
                    loadCamera()
                }
                "Gallery" -> {
                    loadGallery()
                }
                "PAN Card" -> {
                    // PAN Card shows the PAN field and Form 60 hides it. isValidateField checks
                    // the PAN only while it is visible, and both choices relabel the attachment
                    // row.
                    PanNoView.visibility =View.VISIBLE
                    tvLabelDocAttachment.text =resources.getString(R.string.text_label_attach_pancard)
                    tvDocSelection.text =selectedOption
                }
                "Form 60" -> {
                    PanNoView.visibility =View.GONE
                    tvLabelDocAttachment.text =resources.getString(R.string.text_label_attach_form60)
                    tvDocSelection.text =selectedOption
                }

            }
        }
    }
    override fun openSettingActivity() {

    }
    private fun loadStateFragment() {
        // Each tap creates a new dialog, and the choice comes back through didSelectState.
        val stateFragment = StateListBottomUpDialogFragment.newInstance(null, "2")
        stateFragment.setListener(this)
        stateFragment.show(supportFragmentManager, StateListBottomUpDialogFragment.TAG)
    }
    private fun loadCityFragment() {
        // Passes stateid from the last state choice, so the city list follows the currently
        // selected states.
        val cityFragment = CityListBottomUpDialogFragment.newInstance(null, stateid, "2")
        cityFragment.setListener(this)
        cityFragment.show(supportFragmentManager, CityListBottomUpDialogFragment.TAG)
    }
    override fun didSelectState(states: ArrayList<NimapBaseModel>?) {
        if (states != null) {
            isStateSelected = true
            // Choosing a different set of states clears the city flag and label, so a city from
            // the old state cannot be submitted. Choosing the same ids keeps the city. A null list
            // changes nothing.
            val newStateId = NimapUtils.getCommaSeparated_selectedid(states)
            if (newStateId != stateid) {
                isCitySelected = false
                tvCitySelection.text = "Select city"
            }
            stateid = newStateId
            tvStateSelection.text = NimapUtils.getCommaSeparated(states)
        }
    }
    override fun didSelect(cities: ArrayList<NimapBaseModel>?) {
        // A null list keeps the previous city text and flag.
        if (cities != null) {
            isCitySelected = true
            tvCitySelection.text = NimapUtils.getCommaSeparated(cities)
        }
    }

}
