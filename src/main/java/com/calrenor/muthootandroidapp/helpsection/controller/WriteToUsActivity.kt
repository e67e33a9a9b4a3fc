/*
 * Runs a contact form that collects a name, email, phone, a state and a city chosen from
 * bottom-sheet pickers, a message and a consent checkbox, then sends them through WriteToUsParser.
 * onCreate adds the navigation bar, styles and labels the views, and attaches listeners. Every
 * text edit and checkbox toggle re-runs enableButton, which lets the submit row respond to taps
 * only while the form passes its checks. The picker callbacks set isStateSelected, isCitySelected,
 * stateid and cityid, which enableButton, Validate and the submit call all read. A submit tap runs
 * Validate and creates one parser per request; the parser callback clears it and, on code 200,
 * restarts the home screen in a fresh task.
 */
package com.calrenor.muthootandroidapp.helpsection.controller

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Patterns
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.accountscreen.model.CommonResponse
import com.calrenor.muthootandroidapp.afterlogin.controller.AfterLoginActivity
import com.calrenor.muthootandroidapp.afterlogin.controller.MyBaseActivity
import com.calrenor.muthootandroidapp.api.controller.NavigationBarFragment
import com.calrenor.muthootandroidapp.api.model.AppConstant
import com.calrenor.muthootandroidapp.api.model.LanguageUtils
import com.calrenor.muthootandroidapp.api.model.NimapBaseModel
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.api.model.PreferenceManager
import com.calrenor.muthootandroidapp.api.view.config
import com.calrenor.muthootandroidapp.api.view.configAugmontFontIcon
import com.calrenor.muthootandroidapp.api.view.configBold
import com.calrenor.muthootandroidapp.api.view.configMedium
import com.calrenor.muthootandroidapp.beforelogin.controller.BeforeLoginActivity
import com.calrenor.muthootandroidapp.cityscreen.controller.CityListBottomUpDialogFragment
import com.calrenor.muthootandroidapp.cityscreen.model.CityProviderModel
import com.calrenor.muthootandroidapp.helpsection.model.WriteToUSModel
import com.calrenor.muthootandroidapp.helpsection.model.WriteToUsParser
import com.calrenor.muthootandroidapp.statescreen.controller.StateListBottomUpDialogFragment
import com.calrenor.muthootandroidapp.statescreen.model.StateProviderModel
import com.google.android.material.checkbox.MaterialCheckBox
import kotlinx.android.synthetic.main.activity_write_to_us.*

import java.util.ArrayList

/**
 * The activity registers itself as the listener for clicks, navigation bar buttons, both pickers,
 * all four text fields and the parser callback. So every path through the form comes back into
 * these overrides, which re-read the views and do not trust earlier results.
 */
class WriteToUsActivity : MyBaseActivity(), View.OnClickListener,
        NavigationBarFragment.NavigationButtonListener,
        NavigationBarFragment.ButtonImageChangeListener,
        StateListBottomUpDialogFragment.StateSelectionListener,
        CityListBottomUpDialogFragment.CitySelectionListener, TextWatcher,
        WriteToUsParser.WriteToUsListener {

    private var TAG = WriteToUsActivity::class.java.name
    private lateinit var navigationBarFragment: NavigationBarFragment
    /**
     * Only didSelectState sets this, and nothing here sets it back to false. Once any state is
     * picked, it stays true for the life of the screen.
     */
    private var isStateSelected: Boolean = false
    /**
     * Only didSelect sets this, and didSelectState sets it back to false so that a city from an
     * earlier state is not kept.
     */
    private var isCitySelected: Boolean = false
    /**
     * Each check refreshes this from the views before testing it, so it holds the latest trimmed
     * snapshot of the form. The submit call still reads the fields directly rather than this
     * model.
     */
    private var writeToUsModel = WriteToUSModel()
    /**
     * Non-null from the moment a picker is shown until its selection callback fires.
     * loadStateFragment and loadCityFragment test it so that a second tap does not stack a second
     * sheet.
     */
    private var stateFragment: StateListBottomUpDialogFragment? = null
    private var cityFragment: CityListBottomUpDialogFragment? = null
    /**
     * Holds the comma-separated ids of the chosen states. It is passed to the city picker and sent
     * with the request.
     */
    var stateid: String = ""
    /**
     * Holds the comma-separated ids of the chosen cities. didSelectState clears it to an empty
     * string whenever the state changes.
     */
    var cityid: String = ""
    var statename: String? = null
    var cityname: String? = null
    /**
     * Non-null while a request is in flight. onClick only builds and submits when this is null, so
     * repeated taps send one request until didReceivedWriteToUs clears it.
     */
    private var parser: WriteToUsParser? = null
    /**
     * setContentView must run before loadLayoutView, because the synthetic view properties and
     * findViewById both resolve against the inflated layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_write_to_us)
        loadNavigationBar()
        loadLayoutView()
    }

    private fun loadNavigationBar() {
        navigationBarFragment = NavigationBarFragment.newInstance("", "", true, false, false, false)
        // These two registrations route the bar's back button to leftButtonPressed and its title
        // setup to changeMenuButtonImage.
        navigationBarFragment.setListener(this)
        navigationBarFragment.setButtonChangeListener(this)
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.add(R.id.navigationBar, navigationBarFragment)
        // commit is asynchronous, so the fragment's views, including titleTextView, exist only
        // after this method returns.
        fragmentTransaction.commit()
    }

    /**
     * Applies fonts through the config extension functions, sets the localized texts, and attaches
     * listeners last, once every view is configured.
     */
    private fun loadLayoutView() {
        tvLabelName.config()
        editname.configMedium()
        tvLabelEmail.config()
        editemail.configMedium()
        tvLabelPhone.config()
        editphonenumber.configMedium()
        tvLabelIState.config()
        txtselectstate.configMedium()
        tvStateAttachmentIcon.configAugmontFontIcon()
        tvLabelICity.config()
        txtselectcity.configMedium()
        tvCityAttachmentIcon.configAugmontFontIcon()
        tvLabelMessage.config()
        edtmessage.configMedium()
        tvLabelICity.config()
        txtselectcity.configMedium()
        labelAuthorizeText.configBold()
        buttonSubmit.configBold()
        initialize_lang()
        loadclicklistener()
        loadtextchangelistener()
    }

    /**
     * Each label and hint comes from LanguageUtils by key. The name field only gets its label text
     * here and no hint.
     */
    private fun initialize_lang() {
        tvLabelName.text = LanguageUtils.getLanguageString("name")
        tvLabelEmail.text = LanguageUtils.getLanguageString("email")
        editemail.hint = LanguageUtils.getLanguageString("enterEmailID")
        tvLabelPhone.text = LanguageUtils.getLanguageString("phone")
        editphonenumber.hint = LanguageUtils.getLanguageString("mobileNumber")
        tvLabelIState.text = LanguageUtils.getLanguageString("state")
        txtselectstate.hint = LanguageUtils.getLanguageString("selectState")
        tvLabelICity.text = LanguageUtils.getLanguageString("city")
        txtselectcity.hint = LanguageUtils.getLanguageString("selectCity")
        tvLabelMessage.text = LanguageUtils.getLanguageString("message")
        labelAuthorizeText.text = LanguageUtils.getLanguageString("iAuthorizeMuthootEximPvtLtd")
        buttonSubmit.text = LanguageUtils.getLanguageString("submit")
        edtmessage.hint = LanguageUtils.getLanguageString("enterYourMessage")
    }

    /**
     * All four fields share this activity as one TextWatcher, so afterTextChanged cannot tell
     * which field changed and re-checks the whole form.
     */
    private fun loadtextchangelistener() {
        editname.addTextChangedListener(this)
        findViewById<EditText>(R.id.editemail).addTextChangedListener(this)
        findViewById<EditText>(R.id.editphonenumber).addTextChangedListener(this)
        findViewById<EditText>(R.id.edtmessage).addTextChangedListener(this)
    }

    /**
     * The state and city rows open pickers, and the checkbox re-runs enableButton on every toggle.
     * The submit row, llsubmit, gets no listener here; enableButton attaches it only once the form
     * passes.
     */
    private fun loadclicklistener() {
        findViewById<RelativeLayout>(R.id.stateView).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.cityView).setOnClickListener(this)
        findViewById<MaterialCheckBox>(R.id.checkbox_accept).setOnCheckedChangeListener { _, _ -> enableButton() }
    }

    /**
     * Matches the tapped view by comparing it against each looked-up view in turn, so a view not
     * listed here falls through and does nothing.
     */
    override fun onClick(v: View?) {
        when (v) {
            findViewById<RelativeLayout>(R.id.stateView) -> {
                loadStateFragment()
            }
            findViewById<RelativeLayout>(R.id.cityView) -> {
                // The city picker is built from stateid, so it only opens after a state has been
                // chosen. Otherwise a localized toast is shown.
                if (isStateSelected) {
                    loadCityFragment()
                } else {
                    NimapUtils.showToast(LanguageUtils.getLanguageString("selectStateFirst"),applicationContext)
                }
            }
            // A tap reaches this branch only while enableButton has set this activity as the click
            // listener of llsubmit.
            findViewById<LinearLayout>(R.id.llsubmit) -> {
                // Validate checks every field again, also the message, which enableButton never
                // checks, and marks each failing field with the error border.
                if (Validate()) {
                    // When Validate returns true, it has already set every border to gold, so this
                    // call leaves the borders the same.
                    backgroundResource()
                    if (parser == null) {
                        parser = WriteToUsParser(applicationContext)
                        parser?.setListener(this)
                        // The arguments go in the order name, cityid, stateid, phone, email,
                        // message. The first three text values are trimmed, but the message is
                        // sent untrimmed, even though Validate measured its trimmed length.
                        parser?.submitContactUs(editname.text.trim().toString(), cityid, stateid,
                                editphonenumber.text.trim().toString(), findViewById<EditText>(R.id.editemail).text.trim().toString(),
                                findViewById<EditText>(R.id.edtmessage).text.toString())
                    }
                }
            }
        }
    }

    fun isEmail(text: String): Boolean =
            !TextUtils.isEmpty(text) && Patterns.EMAIL_ADDRESS.matcher(text).matches()

    private fun enableButton1() {
        writeToUsModel.name = editname.text.trim().toString()
        if (writeToUsModel.name.isNullOrEmpty() || !AppConstant.NAME_PATTERN.matcher(writeToUsModel.name!!).matches()) {
            findViewById<LinearLayout>(R.id.idNameView).background = ContextCompat.getDrawable(applicationContext, R.drawable.border_rounded_error)
        } else {
            findViewById<LinearLayout>(R.id.idNameView).background = ContextCompat.getDrawable(applicationContext, R.drawable.custom_border_rounded_gold)
        }
    }

    private fun enablebutton2() {
        writeToUsModel.name = editname.text.trim().toString()
        writeToUsModel.email = findViewById<EditText>(R.id.editemail).text.trim().toString()
        if (writeToUsModel.name.isNullOrEmpty() || !AppConstant.NAME_PATTERN.matcher(writeToUsModel.name!!).matches()) {
            findViewById<LinearLayout>(R.id.idNameView).background = ContextCompat.getDrawable(applicationContext, R.drawable.border_rounded_error)
        } else {
            findViewById<LinearLayout>(R.id.idNameView).background = ContextCompat.getDrawable(applicationContext, R.drawable.custom_border_rounded_gold)
        }
        if (writeToUsModel.email.isNullOrEmpty() || !isEmail(writeToUsModel.email!!)) {
            findViewById<LinearLayout>(R.id.emailView).background = ContextCompat.getDrawable(applicationContext, R.drawable.border_rounded_error)
        } else {
            findViewById<LinearLayout>(R.id.emailView).background = ContextCompat.getDrawable(applicationContext, R.drawable.custom_border_rounded_gold)
        }
    }

    private fun enablebutton3() {
        writeToUsModel.name = editname.text.trim().toString()
        writeToUsModel.email = findViewById<EditText>(R.id.editemail).text.trim().toString()
        writeToUsModel.phone = findViewById<EditText>(R.id.editphonenumber).text.trim().toString()
        if (writeToUsModel.name.isNullOrEmpty() || !AppConstant.NAME_PATTERN.matcher(writeToUsModel.name!!).matches()) {
            findViewById<LinearLayout>(R.id.idNameView).background = ContextCompat.getDrawable(applicationContext, R.drawable.border_rounded_error)
        } else {
            findViewById<LinearLayout>(R.id.idNameView).background = ContextCompat.getDrawable(applicationContext, R.drawable.custom_border_rounded_gold)
        }
        if (writeToUsModel.email.isNullOrEmpty() || !isEmail(writeToUsModel.email!!)) {
            findViewById<LinearLayout>(R.id.emailView).background = ContextCompat.getDrawable(applicationContext, R.drawable.border_rounded_error)
        } else {
            findViewById<LinearLayout>(R.id.emailView).background = ContextCompat.getDrawable(applicationContext, R.drawable.custom_border_rounded_gold)
        }
        if (!AppConstant.PHONE_PATTERN.matcher(writeToUsModel.phone.toString().trim()).matches()) {
            findViewById<LinearLayout>(R.id.phoneView).background = ContextCompat.getDrawable(applicationContext, R.drawable.border_rounded_error)
        } else {
            findViewById<LinearLayout>(R.id.phoneView).background = ContextCompat.getDrawable(applicationContext, R.drawable.custom_border_rounded_gold)
        }
    }

    private fun enablebutton4() {
        writeToUsModel.name = editname.text.trim().toString()
        writeToUsModel.email = findViewById<EditText>(R.id.editemail).text.trim().toString()
        writeToUsModel.phone = findViewById<EditText>(R.id.editphonenumber).text.trim().toString()
        writeToUsModel.state = txtselectstate.text.trim().toString()
        if (writeToUsModel.name.isNullOrEmpty() || !AppConstant.NAME_PATTERN.matcher(writeToUsModel.name!!).matches()) {
            findViewById<LinearLayout>(R.id.idNameView).background = ContextCompat.getDrawable(applicationContext, R.drawable.border_rounded_error)
        } else {
            findViewById<LinearLayout>(R.id.idNameView).background = ContextCompat.getDrawable(applicationContext, R.drawable.custom_border_rounded_gold)
        }
        if (writeToUsModel.email.isNullOrEmpty() || !isEmail(writeToUsModel.email!!)) {
            findViewById<LinearLayout>(R.id.emailView).background = ContextCompat.getDrawable(applicationContext, R.drawable.border_rounded_error)
        } else {
            findViewById<LinearLayout>(R.id.emailView).background = ContextCompat.getDrawable(applicationContext, R.drawable.custom_border_rounded_gold)
        }
        if (!AppConstant.PHONE_PATTERN.matcher(writeToUsModel.phone.toString().trim()).matches()) {
            findViewById<LinearLayout>(R.id.phoneView).background = ContextCompat.getDrawable(applicationContext, R.drawable.border_rounded_error)
        } else {
            findViewById<LinearLayout>(R.id.phoneView).background = ContextCompat.getDrawable(applicationContext, R.drawable.custom_border_rounded_gold)
        }
        if (!isStateSelected) {
            findViewById<RelativeLayout>(R.id.stateView).background = ContextCompat.getDrawable(applicationContext, R.drawable.border_rounded_error)
        } else {
            findViewById<RelativeLayout>(R.id.stateView).background = ContextCompat.getDrawable(applicationContext, R.drawable.custom_border_rounded_gold)
        }
    }

    private fun enablebutton5() {
        writeToUsModel.name = editname.text.trim().toString()
        writeToUsModel.email = findViewById<EditText>(R.id.editemail).text.trim().toString()
        writeToUsModel.phone = findViewById<EditText>(R.id.editphonenumber).text.trim().toString()
        writeToUsModel.state = txtselectstate.text.trim().toString()
        writeToUsModel.city = txtselectcity.text.trim().toString()
        if (writeToUsModel.name.isNullOrEmpty() || !AppConstant.NAME_PATTERN.matcher(writeToUsModel.name!!).matches()) {
            findViewById<LinearLayout>(R.id.idNameView).background = ContextCompat.getDrawable(applicationContext, R.drawable.border_rounded_error)
        } else {
            findViewById<LinearLayout>(R.id.idNameView).background = ContextCompat.getDrawable(applicationContext, R.drawable.custom_border_rounded_gold)
        }
        if (writeToUsModel.email.isNullOrEmpty() || !isEmail(writeToUsModel.email!!)) {
            findViewById<LinearLayout>(R.id.emailView).background = ContextCompat.getDrawable(applicationContext, R.drawable.border_rounded_error)
        } else {
            findViewById<LinearLayout>(R.id.emailView).background = ContextCompat.getDrawable(applicationContext, R.drawable.custom_border_rounded_gold)
        }
        if (!AppConstant.PHONE_PATTERN.matcher(writeToUsModel.phone.toString().trim()).matches()) {
            findViewById<LinearLayout>(R.id.phoneView).background = ContextCompat.getDrawable(applicationContext, R.drawable.border_rounded_error)
        } else {
            findViewById<LinearLayout>(R.id.phoneView).background = ContextCompat.getDrawable(applicationContext, R.drawable.custom_border_rounded_gold)
        }
        if (!isStateSelected) {
            findViewById<RelativeLayout>(R.id.stateView).background = ContextCompat.getDrawable(applicationContext, R.drawable.border_rounded_error)
        } else {
            findViewById<RelativeLayout>(R.id.stateView).background = ContextCompat.getDrawable(applicationContext, R.drawable.custom_border_rounded_gold)
        }
        if (!isCitySelected) {
            findViewById<RelativeLayout>(R.id.cityView).background = ContextCompat.getDrawable(applicationContext, R.drawable.border_rounded_error)
        } else {
            findViewById<RelativeLayout>(R.id.cityView).background = ContextCompat.getDrawable(applicationContext, R.drawable.custom_border_rounded_gold)
        }

    }

    private fun enablebutton6() {
        writeToUsModel.name = editname.text.trim().toString()
        writeToUsModel.email = findViewById<EditText>(R.id.editemail).text.trim().toString()
        writeToUsModel.phone = findViewById<EditText>(R.id.editphonenumber).text.trim().toString()
        writeToUsModel.state = txtselectstate.text.trim().toString()
        writeToUsModel.city = txtselectcity.text.trim().toString()
        writeToUsModel.message = findViewById<EditText>(R.id.edtmessage).text.trim().toString()
        if (writeToUsModel.name.isNullOrEmpty() || !AppConstant.NAME_PATTERN.matcher(writeToUsModel.name!!).matches()) {
            findViewById<LinearLayout>(R.id.idNameView).background = ContextCompat.getDrawable(applicationContext, R.drawable.border_rounded_error)
        } else {
            findViewById<LinearLayout>(R.id.idNameView).background = ContextCompat.getDrawable(applicationContext, R.drawable.custom_border_rounded_gold)
        }
        if (writeToUsModel.email.isNullOrEmpty() || !isEmail(writeToUsModel.email!!)) {
            findViewById<LinearLayout>(R.id.emailView).background = ContextCompat.getDrawable(applicationContext, R.drawable.border_rounded_error)
        } else {
            findViewById<LinearLayout>(R.id.emailView).background = ContextCompat.getDrawable(applicationContext, R.drawable.custom_border_rounded_gold)
        }
        if (!AppConstant.PHONE_PATTERN.matcher(writeToUsModel.phone.toString().trim()).matches()) {
            findViewById<LinearLayout>(R.id.phoneView).background = ContextCompat.getDrawable(applicationContext, R.drawable.border_rounded_error)
        } else {
            findViewById<LinearLayout>(R.id.phoneView).background = ContextCompat.getDrawable(applicationContext, R.drawable.custom_border_rounded_gold)
        }
        if (!isStateSelected) {
            findViewById<RelativeLayout>(R.id.stateView).background = ContextCompat.getDrawable(applicationContext, R.drawable.border_rounded_error)
        } else {
            findViewById<RelativeLayout>(R.id.stateView).background = ContextCompat.getDrawable(applicationContext, R.drawable.custom_border_rounded_gold)
        }
        if (!isCitySelected) {
            findViewById<RelativeLayout>(R.id.cityView).background = ContextCompat.getDrawable(applicationContext, R.drawable.border_rounded_error)
        } else {
            findViewById<RelativeLayout>(R.id.cityView).background = ContextCompat.getDrawable(applicationContext, R.drawable.custom_border_rounded_gold)
        }
        if (writeToUsModel.message.isNullOrEmpty()) {
            findViewById<LinearLayout>(R.id.idMessageView).background = ContextCompat.getDrawable(applicationContext, R.drawable.border_rounded_error)
        } else {
            findViewById<LinearLayout>(R.id.idMessageView).background = ContextCompat.getDrawable(applicationContext, R.drawable.custom_border_rounded_gold)
        }
    }

    /**
     * Copies the trimmed fields into writeToUsModel, then tests them in a fixed order: name
     * against NAME_PATTERN, email, phone against PHONE_PATTERN, the state flag, the city flag, and
     * the checkbox. The first failure shows the unselected background and removes the click
     * listener. Only when all six pass is the listener attached. For example, if the name is valid
     * and the email is "user@", the second branch fires and the button stays disabled however the
     * rest are filled.
     */
    private fun enableButton() {
        writeToUsModel.name = editname.text.trim().toString()
        writeToUsModel.email = findViewById<EditText>(R.id.editemail).text.trim().toString()
        writeToUsModel.phone = findViewById<EditText>(R.id.editphonenumber).text.trim().toString()
        writeToUsModel.state = txtselectstate.text.trim().toString()
        writeToUsModel.city = txtselectcity.text.trim().toString()
        writeToUsModel.message = findViewById<EditText>(R.id.edtmessage).text.trim().toString()

        // The !! is reached only after isNullOrEmpty has returned false, because the || stops at
        // the first true test.
        if (writeToUsModel.name.isNullOrEmpty() || !AppConstant.NAME_PATTERN.matcher(writeToUsModel.name!!).matches()) {
            findViewById<LinearLayout>(R.id.llsubmit).background = ContextCompat.getDrawable(applicationContext, R.drawable.round_button_unselected_bg)
            findViewById<LinearLayout>(R.id.llsubmit).setOnClickListener(null)
        } else if (writeToUsModel.email.isNullOrEmpty() || !isEmail(writeToUsModel.email!!)) {
            findViewById<LinearLayout>(R.id.llsubmit).background = ContextCompat.getDrawable(applicationContext, R.drawable.round_button_unselected_bg)
            findViewById<LinearLayout>(R.id.llsubmit).setOnClickListener(null)
        } else if (writeToUsModel.phone.isNullOrEmpty() || !AppConstant.PHONE_PATTERN.matcher(writeToUsModel.phone.toString().trim()).matches()) {
            findViewById<LinearLayout>(R.id.llsubmit).background = ContextCompat.getDrawable(applicationContext, R.drawable.round_button_unselected_bg)
            findViewById<LinearLayout>(R.id.llsubmit).setOnClickListener(null)
        } else if (!isStateSelected) {
            findViewById<LinearLayout>(R.id.llsubmit).background = ContextCompat.getDrawable(applicationContext, R.drawable.round_button_unselected_bg)
            findViewById<LinearLayout>(R.id.llsubmit).setOnClickListener(null)
        } else if (!isCitySelected) {
            findViewById<LinearLayout>(R.id.llsubmit).background = ContextCompat.getDrawable(applicationContext, R.drawable.round_button_unselected_bg)
            findViewById<LinearLayout>(R.id.llsubmit).setOnClickListener(null)
        } else if (!findViewById<MaterialCheckBox>(R.id.checkbox_accept).isChecked) {
            findViewById<LinearLayout>(R.id.llsubmit).background = ContextCompat.getDrawable(applicationContext, R.drawable.round_button_unselected_bg)
            findViewById<LinearLayout>(R.id.llsubmit).setOnClickListener(null)
        } else {
            findViewById<LinearLayout>(R.id.llsubmit).background = ContextCompat.getDrawable(applicationContext, R.drawable.round_button_selected_bg)
            findViewById<LinearLayout>(R.id.llsubmit).setOnClickListener(this)
        }
    }

    /**
     * Unlike enableButton, this runs every check without stopping at the first failure, so all bad
     * fields get the error border at once. Here the name only has to be non-empty, the phone is
     * matched against MOBILE_PATTERN rather than PHONE_PATTERN, and the message must be non-empty.
     */
    private fun Validate(): Boolean {
        writeToUsModel.name = editname.text.trim().toString()
        writeToUsModel.email = findViewById<EditText>(R.id.editemail).text.trim().toString()
        writeToUsModel.phone = findViewById<EditText>(R.id.editphonenumber).text.trim().toString()
        writeToUsModel.state = txtselectstate.text.trim().toString()
        writeToUsModel.city = txtselectcity.text.trim().toString()
        writeToUsModel.message = findViewById<EditText>(R.id.edtmessage).text.trim().toString()
        var isvalid = true
        if (writeToUsModel.name.isNullOrEmpty()) {
            findViewById<LinearLayout>(R.id.idNameView).background = ContextCompat.getDrawable(applicationContext, R.drawable.border_rounded_error)
            isvalid = false
        } else {
            findViewById<LinearLayout>(R.id.idNameView).background = ContextCompat.getDrawable(applicationContext, R.drawable.custom_border_rounded_gold)
        }
        if (writeToUsModel.email.isNullOrEmpty() || !isEmail(writeToUsModel.email.toString())) {
            findViewById<LinearLayout>(R.id.emailView).background = ContextCompat.getDrawable(applicationContext, R.drawable.border_rounded_error)
            isvalid = false
        } else {
            findViewById<LinearLayout>(R.id.emailView).background = ContextCompat.getDrawable(applicationContext, R.drawable.custom_border_rounded_gold)
        }
        if (writeToUsModel.phone.isNullOrEmpty() || !AppConstant.MOBILE_PATTERN.matcher(writeToUsModel.phone.toString()).matches()) {
            findViewById<LinearLayout>(R.id.phoneView).background = ContextCompat.getDrawable(applicationContext, R.drawable.border_rounded_error)
            isvalid = false
        } else {
            findViewById<LinearLayout>(R.id.phoneView).background = ContextCompat.getDrawable(applicationContext, R.drawable.custom_border_rounded_gold)
        }
        if (!isStateSelected) {
            findViewById<RelativeLayout>(R.id.stateView).background = ContextCompat.getDrawable(applicationContext, R.drawable.border_rounded_error)
            isvalid = false
        } else {
            findViewById<RelativeLayout>(R.id.stateView).background = ContextCompat.getDrawable(applicationContext, R.drawable.custom_border_rounded_gold)
        }
        if (!isCitySelected) {
            findViewById<RelativeLayout>(R.id.cityView).background = ContextCompat.getDrawable(applicationContext, R.drawable.border_rounded_error)
            isvalid = false
        } else {
            findViewById<RelativeLayout>(R.id.cityView).background = ContextCompat.getDrawable(applicationContext, R.drawable.custom_border_rounded_gold)
        }
        if (writeToUsModel.message.isNullOrEmpty()) {
            findViewById<LinearLayout>(R.id.idMessageView).background = ContextCompat.getDrawable(applicationContext, R.drawable.border_rounded_error)
            isvalid = false
        } else {
            findViewById<LinearLayout>(R.id.idMessageView).background = ContextCompat.getDrawable(applicationContext, R.drawable.custom_border_rounded_gold)
        }
        // The length rule applies only after every other check has passed. A trimmed message
        // shorter than 9 characters fails with a toast: "Hi there" has 8 characters and is
        // rejected, while "Hi there!" has 9 and passes.
        if (isvalid) {
            if (findViewById<EditText>(R.id.edtmessage).text.toString().trim().length < 9) {
                isvalid = false
                NimapUtils.showToast(LanguageUtils.getLanguageString("pleaseEnterMoreThan"), applicationContext)
                return isvalid
            }
        }
        return isvalid
    }

    /**
     * A null list leaves the previous state, ids and flags untouched. A non-null list replaces
     * them and resets the city, because cities depend on the chosen state.
     */
    override fun didSelectState(states: ArrayList<NimapBaseModel>?) {
        stateFragment = null
        if (states != null) {
            isStateSelected = true
            // The label shows the comma-joined names, and stateid gets the matching comma-joined
            // ids from the same list.
            txtselectstate.text = NimapUtils.getCommaSeparated(states!!)
            stateid = NimapUtils.getCommaSeparated_selectedid(states)
            statename = NimapUtils.getCommaSeparated(states)
            // The city label, cityid and isCitySelected are cleared when the state changes.
            txtselectcity.text = ""
            cityid = ""
            isCitySelected = false
            // Because the city was just cleared, this call always leaves submit disabled until a
            // new city is picked.
            enableButton()
        }

    }

    /**
     * Like didSelectState, this ignores a null list. A non-null list marks the city as selected
     * and re-runs enableButton, which may now enable submit.
     */
    override fun didSelect(cities: ArrayList<NimapBaseModel>?) {
        cityFragment = null
        if (cities != null) {
            isCitySelected = true
            txtselectcity.text = NimapUtils.getCommaSeparated(cities!!)
            cityid = NimapUtils.getCommaSeparated_selectedid(cities)
            cityname = NimapUtils.getCommaSeparated(cities)
            enableButton()
        }

    }

    /**
     * Builds the city list and passes stateid so the picker works from the chosen state. The null
     * check on cityFragment stops a second sheet from opening while one is still showing.
     */
    private fun loadCityFragment() {
        var cityProvider = CityProviderModel()
        var cities = cityProvider.getCities()
        if (cityFragment == null) {
            cityFragment = CityListBottomUpDialogFragment.newInstance(cities, stateid, "2")
            cityFragment!!.apply {
                setListener(this@WriteToUsActivity)
                // With DialogFragment.setStyle, 0 for the style is STYLE_NORMAL and 0 for the
                // theme means the default theme.
                setStyle(0, 0)
            }
            cityFragment?.show(supportFragmentManager, CityListBottomUpDialogFragment.TAG)
        }

    }

    /**
     * Works like loadCityFragment, but the state list is built only when no picker is already
     * showing.
     */
    private fun loadStateFragment() {
        if (stateFragment == null) {
            var stateProvider = StateProviderModel()
            var states = stateProvider.getStates()
            stateFragment = StateListBottomUpDialogFragment.newInstance(states, "2")
            stateFragment!!.apply {
                setListener(this@WriteToUsActivity)
                setStyle(0, 0)
            }
            stateFragment?.show(supportFragmentManager, StateListBottomUpDialogFragment.TAG)
        }
    }

    /**
     * The navigation bar's left button acts as the system back action.
     */
    override fun leftButtonPressed() {
        onBackPressed()
    }

    override fun rightFirstButtonPressed() {

    }

    override fun rightSecondButtonPressed() {

    }

    override fun rightThirdButtonPressed() {

    }

    /**
     * The navigation bar calls this to set its title to the localized text, color it black, and
     * make the logo a shortcut home.
     */
    override fun changeMenuButtonImage() {
        val view = findViewById<FrameLayout>(R.id.navigationBar)
        val textView = view.findViewById(R.id.titleTextView) as TextView?
        if (textView != null) {
            textView.text = LanguageUtils.getLanguageString("writeToUs")
        }
        (view.findViewById(R.id.titleTextView) as TextView).setTextColor(
                ContextCompat.getColor(applicationContext, R.color.colorBlack))
        findViewById<ImageView>(R.id.titleimageViewLogo).setOnClickListener {
            // The "login" preference defaults to false, so the logo opens BeforeLoginActivity when
            // the key is absent. finish then removes this form from the back stack.
            if (PreferenceManager.getBooleanForKey(applicationContext, "login", false)) {
                startActivity(Intent(this, AfterLoginActivity::class.java))
            }else{
                startActivity(Intent(this, BeforeLoginActivity::class.java))
            }
            finish()
        }

    }

    /**
     * Calls enableButton when any text field is empty, a state or city is picked, or the checkbox
     * is checked. Several tests can be true at once, so it may run several times for one edit;
     * each run rebuilds its result from the views, so the outcome is the same. Since
     * isStateSelected never goes back to false, every edit after a state is picked re-runs
     * enableButton.
     */
    override fun afterTextChanged(p0: Editable?) {
        if (editname.text.trim().length == 0) {
            enableButton()
        }
        if (findViewById<EditText>(R.id.editemail).text.trim().length == 0) {
            enableButton()
        }
        if (findViewById<EditText>(R.id.editphonenumber).text.trim().length == 0) {
            enableButton()
        }
        if (isCitySelected) {
            enableButton()
        }
        if (isStateSelected) {
            enableButton()
        }
        if (findViewById<EditText>(R.id.edtmessage).text.trim().toString().length == 0) {
            enableButton()
        }
        if (findViewById<MaterialCheckBox>(R.id.checkbox_accept).isChecked) {
            enableButton()
        }

    }

    /**
     * Only afterTextChanged does work; this and onTextChanged are required by TextWatcher.
     */
    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }

    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }

    /**
     * Sets all six field borders back to the normal gold border.
     */
    private fun backgroundResource() {
        findViewById<LinearLayout>(R.id.idNameView).background = ContextCompat.getDrawable(applicationContext, R.drawable.custom_border_rounded_gold)
        findViewById<LinearLayout>(R.id.emailView).background = ContextCompat.getDrawable(applicationContext, R.drawable.custom_border_rounded_gold)
        findViewById<LinearLayout>(R.id.phoneView).background = ContextCompat.getDrawable(applicationContext, R.drawable.custom_border_rounded_gold)
        findViewById<RelativeLayout>(R.id.stateView).background = ContextCompat.getDrawable(applicationContext, R.drawable.custom_border_rounded_gold)
        findViewById<RelativeLayout>(R.id.cityView).background = ContextCompat.getDrawable(applicationContext, R.drawable.custom_border_rounded_gold)
        findViewById<LinearLayout>(R.id.idMessageView).background = ContextCompat.getDrawable(applicationContext, R.drawable.custom_border_rounded_gold)
    }

    /**
     * Clears parser first so that a later submit can build a new one. On code 200, a non-null
     * response's msgkey is shown as localized text before the app opens the home screen. On any
     * other code, the response's msgkey is shown if present; otherwise the raw Message is shown,
     * and the form stays open for another try.
     */
    override fun didReceivedWriteToUs(resultCode: Int, Message: String, commonResponse: CommonResponse?) {
        parser = null
        if (resultCode == 200) {
            if (commonResponse != null) {
                NimapUtils.showToast(LanguageUtils.getLanguageString(commonResponse!!.msgkey.toString()), applicationContext)
            }
            // Chooses the logged-in or logged-out home screen from the "login" preference, which
            // defaults to false.
            var intent = if (PreferenceManager.getBooleanForKey(applicationContext, "login", false)) Intent(applicationContext, AfterLoginActivity::class.java) else Intent(applicationContext, BeforeLoginActivity::class.java)
            // NEW_TASK together with CLEAR_TASK empties the existing task before
            // the home screen starts, so this form and everything below it are gone and back
            // cannot return to them.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
        } else {
            if (commonResponse != null) {
                NimapUtils.showToast(LanguageUtils.getLanguageString(commonResponse!!.msgkey.toString()), applicationContext)
            } else {
                NimapUtils.showToast(Message, this)
            }

        }
    }



}
