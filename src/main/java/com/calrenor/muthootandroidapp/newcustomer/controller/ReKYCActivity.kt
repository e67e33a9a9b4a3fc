/*
 * Runs a re-KYC screen where the user enters an ID number and attaches front and back document
 * images. The back image is skipped when identityTypeStr equals the str_three value. Each image is
 * uploaded through ImageLoaderParser, and the returned names are then sent for verification
 * through ReKYCVerificationDocsParser. A successful verification reveals the address section,
 * prefills it, and resolves the state and city names to IDs through StateParser and then
 * CityParser. The working data lives in the companion's kycobjects plus activity fields, and
 * enableButton recomputes whether Next may be tapped after every change. Next submits through
 * ReKYCParser, and most network calls are guarded by a nullable parser field that stays set while
 * a request is pending.
 */
package com.calrenor.muthootandroidapp.newcustomer.controller

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.DatePicker
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.afterlogin.model.DeleteCartItemParser
import com.calrenor.muthootandroidapp.afterlogin.model.LogOutModel
import com.calrenor.muthootandroidapp.afterlogin.model.LogoutParser
import com.calrenor.muthootandroidapp.afterlogin.model.TrusteeCertificateModel
import com.calrenor.muthootandroidapp.afterlogin.model.TrusteeCertificateParser
import com.calrenor.muthootandroidapp.api.controller.ImageLoaderParser
import com.calrenor.muthootandroidapp.api.controller.ImageZoomDialogFragment
import com.calrenor.muthootandroidapp.api.controller.NavigationBarFragment
import com.calrenor.muthootandroidapp.api.controller.PDFViewerFragment
import com.calrenor.muthootandroidapp.api.model.AppConstant
import com.calrenor.muthootandroidapp.api.model.LanguageUtils
import com.calrenor.muthootandroidapp.api.model.NimapBaseModel
import com.calrenor.muthootandroidapp.api.model.NimapUIUtlis
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.api.model.PermissionUtils
import com.calrenor.muthootandroidapp.api.model.PreferenceManager
import com.calrenor.muthootandroidapp.api.view.config
import com.calrenor.muthootandroidapp.api.view.configAugmontFontIcon
import com.calrenor.muthootandroidapp.api.view.configBold
import com.calrenor.muthootandroidapp.api.view.configFontIcon
import com.calrenor.muthootandroidapp.api.view.configHeavy
import com.calrenor.muthootandroidapp.api.view.configMedium
import com.calrenor.muthootandroidapp.beforelogin.controller.BeforeLoginActivity
import com.calrenor.muthootandroidapp.cityscreen.controller.CityListBottomUpDialogFragment
import com.calrenor.muthootandroidapp.cityscreen.model.CityModel
import com.calrenor.muthootandroidapp.cityscreen.model.CityParser
import com.calrenor.muthootandroidapp.cityscreen.model.CityProviderModel
import com.calrenor.muthootandroidapp.helpsection.controller.ContactActivity
import com.calrenor.muthootandroidapp.helpsection.controller.PolicyActivity
import com.calrenor.muthootandroidapp.idproofDocumentScreen.contoller.IDProofListBottomUpDialogFragment
import com.calrenor.muthootandroidapp.idproofDocumentScreen.model.IDProofModel
import com.calrenor.muthootandroidapp.idproofDocumentScreen.model.IDProofModelProvider
import com.calrenor.muthootandroidapp.idproofDocumentScreen.model.IDProofParser
import com.calrenor.muthootandroidapp.newcustomer.model.KYCModel
import com.calrenor.muthootandroidapp.newcustomer.model.ReKYCParser
import com.calrenor.muthootandroidapp.newcustomer.model.ReKYCVerificationDocsParser
import com.calrenor.muthootandroidapp.newcustomer.model.VerificationDocsModel
import com.calrenor.muthootandroidapp.newcustomer.model.VerificationDocsParser
import com.calrenor.muthootandroidapp.registrationscreen.view.RegistrationActivity
import com.calrenor.muthootandroidapp.newcustomer.controller.StringOptionBottomSheetFragment
import com.calrenor.muthootandroidapp.sellgold.controller.BankErrorDialog
import com.calrenor.muthootandroidapp.signInScreen.view.SignInActivity
import com.calrenor.muthootandroidapp.sip.controller.SIPActivity
import com.calrenor.muthootandroidapp.statescreen.controller.StateListBottomUpDialogFragment
import com.calrenor.muthootandroidapp.statescreen.model.StateModel
import com.calrenor.muthootandroidapp.statescreen.model.StateParser
import com.calrenor.muthootandroidapp.statescreen.model.StateProviderModel
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.activity_re_kycactivity.*

import java.util.ArrayList

/**
 * Implements every dialog, parser and view listener it uses, so each sheet, dialog and network
 * callback reports straight back into this activity.
 */
class ReKYCActivity : AppCompatActivity(),
    NavigationBarFragment.NavigationButtonListener,
    NavigationBarFragment.ButtonImageChangeListener,
    View.OnClickListener,
    PermissionUtils.SettingListener,
    VerifiedKYCDialog.Verifieddialoglistener,
    StateListBottomUpDialogFragment.StateSelectionListener,
    CityListBottomUpDialogFragment.CitySelectionListener,
    StringOptionBottomSheetFragment.OptionClickListener,
    DatePickerDialog.OnDateSetListener,
    VerificationDocsParser.VerificationDocsParserListener,
    StateParser.StateListener,
    CityParser.CityListener,
    TextWatcher,
    BankErrorDialog.RemoveDialogListener,
    IDProofListBottomUpDialogFragment.IDProofSelectionListener,
    ImageLoaderParser.ImageLoaderListener, ReKYCVerificationDocsParser.VerificationDocsParserListener,
    IDProofParser.IDProofListener,
    ReKYCParser.ReKYCVerificationDocsParserListener, PopupMenu.OnMenuItemClickListener,
    TrusteeCertificateParser.TrusteeCertificateListner,
    DeleteCartItemParser.DeleteCartItemPListener, LogoutParser.LogoutListener {


    /**
     * Non-null only while a verification request is pending. It is set in callverifydocsdetails
     * and cleared in didReceivedVerifyDocs, so a tap on Verify during that time shows the error
     * toast instead of sending again.
     */
    private var verificationDocsParser: ReKYCVerificationDocsParser? = null
    /**
     * Becomes true only through validate_doc(true) and returns to false when a new ID proof is
     * chosen. enableButton keeps Next off while it is false.
     */
    private var isVerified: Boolean = false
    /**
     * Holds either the str_frontimage or the str_backimage resource text. Camera results, gallery
     * results and the upload callback compare against it to decide which side of the document an
     * image belongs to.
     */
    var imagetype: String? = null
    private var age: String? = null
    /**
     * Image name returned by a successful upload for the front side. It is later passed through
     * toInt, so it must hold a plain integer.
     */
    private var idfrontimage: String? = null
    /**
     * Same as idfrontimage but for the back side. It is never read when the ID type is the
     * str_three value.
     */
    private var idbackimage: String? = null
    /**
     * Seeded from the "idNumber" intent extra and written into the ID number field by
     * initlanguage.
     */
    private var idnumber: String? = null
    private var idtype: String? = null
    /**
     * The two isCamera flags record whether the last capture for each side came from the camera.
     * onRequestPermissionsResult reads them to decide whether to resume the camera or the gallery
     * after a grant.
     */
    private var isCamerafront: Boolean = false
    private var isCameraback: Boolean = false
    private var isGalleryfront: Boolean = false
    private var isGalleryback: Boolean = false
    /**
     * Assigned in loadNavigationBar during onCreate. Nothing may touch it before that point.
     */
    private lateinit var navigationBarFragment: NavigationBarFragment
    /**
     * Last successful state list from StateParser, searched by name in didReceivedState.
     */
    private var stateList: java.util.ArrayList<StateModel>? = null
    /**
     * Last successful city list from CityParser, searched by name in didReceivedCity.
     */
    private var cityList: java.util.ArrayList<CityModel>? = null
    private var stateParser: StateParser? = null
    private var cityParser: CityParser? = null
    /**
     * Each sheet reference stays non-null while its sheet is open. The matching selection callback
     * resets it to null, and the load methods refuse to open a second sheet while it is set.
     */
    private var stateFragment: StateListBottomUpDialogFragment? = null
    private var cityFragment: CityListBottomUpDialogFragment? = null
    /**
     * Set by a state pick or a state name match. onClick and loadCityFragment refuse to open the
     * city sheet until it is true.
     */
    private var isStateSelected = false
    private var isCitySelected = false
    private var reKYCParser: ReKYCParser? = null
    private var imageLoaderParser: ImageLoaderParser? = null

    /**
     * State and city names taken from the verification result. The state and city callbacks use
     * them to find the matching entries in the fetched lists.
     */
    private var state: String? = null
    private var city: String? = null
    private var IDProofFragment: IDProofListBottomUpDialogFragment? = null
    private var isIDProofSelected = false
    /**
     * Non-null while the verification error dialog is shown. It is cleared in
     * didRemoveBankListener.
     */
    private var dialog: BankErrorDialog? = null
    /**
     * Non-null while the low-confidence dialog is shown. It is cleared in closedialog.
     */
    private var verifieddialog: VerifiedKYCDialog? = null

    /**
     * Integer ID type from the "identityTypeId" intent extra, which defaults to 0 when absent. It
     * is compared with parsed str_three resource values and sent with both verification and
     * submit.
     */
    private var identityTypeStr: Int = 0
    private var identityType: String? = null
    /**
     * Taken from a 400 verification response. When it is true, closing the error dialog finishes
     * this activity.
     */
    private var isAttempted = false

    private var identityProofParser: IDProofParser? = null

    /**
     * Stored as strings and empty until a pick or a name match fills them. enableButton requires
     * both to be non-empty, and callReKYCSubmit converts them with toInt.
     */
    var stateid: String = ""
    var cityid: String = ""
    private var logoutParser: LogoutParser? = null
    private var deleteCartItemParser: DeleteCartItemParser? = null
    private var trusteeCertificateParser: TrusteeCertificateParser? = null

    private var stringOption: StringOptionBottomSheetFragment? = null
    /**
     * Document path from the last successful verification with every "\/" turned into "/". For
     * example, "docs\/a.jpg" becomes "docs/a.jpg". This value, not kycobjects.idProofImgUrl, is
     * the one submitted.
     */
    private var idProofImgUrl: String? = null

    /**
     * These are static, so they are shared by every instance of the screen and can be read from
     * outside it. kycobjects is replaced in loadLayoutView, so each opening starts from a fresh
     * model. isverifiedkyc mirrors the last result of enableButton. callverifydocsdetails only
     * sends a request while counter is below 2.
     */
    companion object {

        var counter = 0
        var tabLayout: TabLayout? = null
        var viewpager: ViewPager? = null
        var isverifiedkyc = false
        var isverifiedotherdetails = false
        var kycobjects: KYCModel = KYCModel()

        private val TAG = ReKYCActivity::class.java.name
    }

    private var identityProofArray: java.util.ArrayList<NimapBaseModel> = java.util.ArrayList();

    /**
     * The intent extras are read first because loadLayoutView copies identityTypeStr into the
     * model and picks the back-view visibility, and initlanguage writes idnumber into its field.
     * Text watchers are attached only after that, and the ID proof list fetch starts last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_re_kycactivity)

        idnumber = intent.getStringExtra("idNumber")
        identityTypeStr = intent.getIntExtra("identityTypeId", 0)
        loadLayoutView()
        initlanguage()
        loadNavigationBar()
        loadtextlistener()
        getIdentityProofList()
    }

    /**
     * All three fields share this activity as their watcher, so an edit to any of them re-runs
     * enableButton.
     */
    private fun loadtextlistener() {
        edtidnumber.addTextChangedListener(this)
        edtaddress.addTextChangedListener(this)
        edtidpincode.addTextChangedListener(this)

    }

    /**
     * Fills labels and hints from LanguageUtils by key, and also writes the intent's ID number
     * into its field. This write happens before the watcher is attached, so it does not trigger
     * enableButton.
     */
    private fun initlanguage() {
        tvLabelIState.text = LanguageUtils.getLanguageString("identityProof")
        txtselectidproof.hint = LanguageUtils.getLanguageString("selectIDProof")
        tvLabelIDNumber.text = LanguageUtils.getLanguageString("idNumber")
        edtidnumber.hint = LanguageUtils.getLanguageString("enterIDNumber")
        edtidnumber.setText(idnumber)
        tvLabelUploaddocs.text = LanguageUtils.getLanguageString("uploadFrontDocument")
        tvLabelUploadbackdocs.text = LanguageUtils.getLanguageString("uploadBackDocument")
        buttonVerify_doc.text = LanguageUtils.getLanguageString("verify")
        tvLabelAddress.text = LanguageUtils.getLanguageString("address")
        tvLabelState.text = LanguageUtils.getLanguageString("state")
        edtselectstate.hint = LanguageUtils.getLanguageString("selectState")
        selectcity.hint = LanguageUtils.getLanguageString("selectCity")
        tvLabelPincode.text = LanguageUtils.getLanguageString("pincode")
        txtselectidproof.hint = LanguageUtils.getLanguageString("selectIDProof")
        edtaddress.hint = LanguageUtils.getLanguageString("enterAddress")
        edtidpincode.hint = LanguageUtils.getLanguageString("enterPincode")
        btn_kycnext.text = LanguageUtils.getLanguageString("next")
        tvLabelSelectCity.text = LanguageUtils.getLanguageString("city")
    }


    /**
     * Starts from a new KYCModel that carries only the ID type, styles the views, and hides the
     * back upload row for the str_three type. It keeps the address section hidden until
     * verification succeeds. Click listeners are wired before loadviewfromobject restores whatever
     * the fresh model holds.
     */
    private fun loadLayoutView() {
        kycobjects = KYCModel()
        kycobjects.identityTypeId = identityTypeStr.toString()
        titleKYC.configHeavy()
        titleKYC.text = (LanguageUtils.getLanguageString("kycDocumentUpload"))

        tvLabelIState.config()
        txtselectidproof.configMedium()
        tvIDAttachmentIcon.configAugmontFontIcon()
        tvLabelIDNumber.config()
        edtidnumber.configMedium()
        tvLabelUploaddocs.config()
        txtuploaddocs.configMedium()
        // ID type three has a front side only
        if (this.identityTypeStr == Integer.parseInt(getString(R.string.str_three))) {
            uploadbackview.visibility = View.GONE
        } else {
            uploadbackview.visibility = View.VISIBLE
            tvLabelUploadbackdocs.config()
            txtuploadbackdocs.configMedium()

        }
        buttonVerify_doc.configBold()
        tvLabelAddress.config()
        edtaddress.configMedium()
        tvLabelState.config()
        edtselectstate.configMedium()
        tvLabelSelectCity.config()
        selectcity.configMedium()
        tvLabelPincode.config()
        edtidpincode.configMedium()
        tvIDAttachmentIcon.configAugmontFontIcon()
        tvIDAttachmentIcon.setTextColor(ContextCompat.getColor(applicationContext,R.color.colorMenuFont))
        tvIDAttachmentIcon.configAugmontFontIcon()
        tvDocAttachmentIcon.configFontIcon()
        tvDocBackAttachmentIcon.configFontIcon()
        tvIDStateIcon.configAugmontFontIcon()
        tvIDCityIcon.configAugmontFontIcon()
        btn_kycnext.configBold()
        // The address, state, city and pincode section appears only after a 200 verification
        // result in didReceivedVerifyDocs.
        addressLayout.visibility = View.GONE
        loadclicklistener()
        loadviewfromobject()

    }

    /**
     * Copies each non-blank field of kycobjects back into its view and sets the matching selection
     * flags, so enableButton sees them as chosen. A model already marked as verified gets the
     * locked, verified look again through validate_doc. The final enableButton call makes Next
     * match the restored data.
     */
    private fun loadviewfromobject() {
        if (null != kycobjects.idproof) {
            if ("" != kycobjects.idproof.toString().trim()) {
                txtselectidproof.text = kycobjects.idproof
                isIDProofSelected = true
            }
        }
        if (null != kycobjects.idnumber) {
            if ("" != kycobjects.idnumber.toString().trim()) {
                edtidnumber.setText(kycobjects.idnumber)
            }
        }
        if (null != kycobjects.firstdocsimage) {
            if ("" != kycobjects.firstdocsimage.toString().trim()) {
                txtuploaddocs.text = kycobjects.firstdocsimage
                isCamerafront = true
            }
        }
        if (null != kycobjects.secondocsimage) {
            if ("" != kycobjects.secondocsimage.toString().trim()) {
                txtuploadbackdocs.text = kycobjects.secondocsimage
                isCameraback = true
            }
        }
        if (kycobjects.isdocsverified) {
            validate_doc(true)
        }

        if (null != kycobjects.addresss && "" != kycobjects.addresss)
            edtaddress.setText(kycobjects.addresss)

        if (null != kycobjects.state && "" != kycobjects.state) {
            edtselectstate.text = kycobjects.state
            isStateSelected = true
        }
        if (null != kycobjects.city && "" != kycobjects.city) {
            selectcity.text = kycobjects.city
            isCitySelected = true
        }
        if (null != kycobjects.pincode && "" != kycobjects.pincode)
            edtidpincode.setText(kycobjects.pincode)

        enableButton()
    }


    /**
     * Passing true locks the ID number, removes the upload listeners, marks the model as verified,
     * and restyles the Verify button with a check icon and the "verified" label. Passing false
     * only paints the upload borders as errors, and it leaves the back border alone for the
     * str_three type, which has no back row.
     */
    private fun validate_doc(isVerifiedfromapi: Boolean) {
        if (isVerifiedfromapi) {
            llverified.isEnabled = false
            edtidnumber.isEnabled = false
            edtidnumber.setTextColor(ContextCompat.getColor(this, R.color.colordarkgrey))
            kycobjects.isdocsverified = true
            llverified.background =
                ContextCompat.getDrawable(this, R.drawable.round_button_verifiedbg)
            val drawable: Drawable? =
                ContextCompat.getDrawable(this, R.drawable.ic_checkcircle_white)
            // Clearing the listener here repeats what loadclicklistener already did for this view.
            idProofView.setOnClickListener(null)
            buttonVerify_doc.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
            buttonVerify_doc.compoundDrawablePadding = 10
            buttonVerify_doc.text = LanguageUtils.getLanguageString("verified")
            uploadfrontView.background =
                ContextCompat.getDrawable(this, R.drawable.custom_border_rounded_gold)
            uploadbackview.background =
                ContextCompat.getDrawable(this, R.drawable.custom_border_rounded_gold)
            // With both upload listeners removed, no new image can be attached until
            // didSelectIDProof reattaches them.
            uploadfrontView.setOnClickListener(null)
            uploadbackview.setOnClickListener(null)

            isVerified = true
        } else {
            uploadfrontView.background =
                ContextCompat.getDrawable(this, R.drawable.border_rounded_error)
            if (this.identityTypeStr != Integer.parseInt(getString(R.string.str_three))) {
                uploadbackview.background =
                    ContextCompat.getDrawable(this, R.drawable.border_rounded_error)
            }

        }
    }

    /**
     * The ID proof view gets no listener, so the ID type passed in the intent stays fixed on this
     * screen. The other controls all route to onClick.
     */
    private fun loadclicklistener() {
        buttonVerify_doc.setOnClickListener(this)
        btn_kycnext.setOnClickListener(this)
        idstateview.setOnClickListener(this)
        idCityView.setOnClickListener(this)
        idProofView.setOnClickListener(null)
        uploadfrontView.setOnClickListener(this)
        uploadbackview.setOnClickListener(this)
        txtuploaddocs.setOnClickListener(this)
        txtuploadbackdocs.setOnClickListener(this)
        llverified.setOnClickListener(this)
    }

    /**
     * Builds the bar with this screen's localized title and all side buttons present. Both
     * listeners are registered before the fragment is added, so its button callbacks and restyle
     * callback reach this activity.
     */
    private fun loadNavigationBar() {
        navigationBarFragment = NavigationBarFragment.newInstance(
            LanguageUtils.getLanguageString("kycDocumentUpload"),
            "",
            isLeft = true, isRightFirst = true,
            isRightSecond = true, isRightThird = true
        )
        navigationBarFragment.setButtonChangeListener(this)
        navigationBarFragment.setListener(this)

        supportFragmentManager
            .beginTransaction().add(R.id.navigationBar, navigationBarFragment as Fragment).commit()
    }

    override fun leftButtonPressed() {
        onBackPressed()
    }

    override fun rightFirstButtonPressed() {
    }

    override fun rightSecondButtonPressed() {
    }

    /**
     * Builds the overflow menu anchored to the bar's third right button, with localized titles.
     * Log in is hidden and log out is shown. Choices arrive in onMenuItemClick.
     */
    override fun rightThirdButtonPressed() {
        val wrapper = ContextThemeWrapper(this, R.style.BasePopupMenu)
        val menu = PopupMenu(wrapper, findViewById<TextView>(R.id.rightThirdButton))
        menu.setOnMenuItemClickListener(this)
        menu.inflate(R.menu.popup_menu)
        menu.menu.findItem(R.id.log_in).isVisible = false
        menu.menu.findItem(R.id.log_out).isVisible = true
        menu.menu.findItem(R.id.log_in).title = LanguageUtils.getLanguageString("login")
        menu.menu.findItem(R.id.terms_condition).title =
            LanguageUtils.getLanguageString("termsNConditions")
        menu.menu.findItem(R.id.contact_us).title =
            LanguageUtils.getLanguageString("contactUs")
        menu.menu.findItem(R.id.id_faqs).title =
            LanguageUtils.getLanguageString("faq")
        menu.menu.findItem(R.id.privacy_policy).title =
            LanguageUtils.getLanguageString("privacyPolicy")
        menu.menu.findItem(R.id.about_us).title =
            LanguageUtils.getLanguageString("aboutUsF")
        menu.menu.findItem(R.id.certificate).title =
            LanguageUtils.getLanguageString("trusteeCertificate")
        menu.menu.findItem(R.id.log_out).title =
            LanguageUtils.getLanguageString("logOut")
        menu.menu.findItem(R.id.log_in).title = LanguageUtils.getLanguageString("logIn")
        menu.menu.findItem(R.id.language).title =
            LanguageUtils.getLanguageString("language")
        menu.menu.findItem(R.id.sip).title =
            LanguageUtils.getLanguageString("monthlyPlan")
        menu.menu.findItem(R.id.sip_benefit).title =
            LanguageUtils.getLanguageString("benefits")
        menu.show()
    }

    /**
     * Restyles the bar's own views by ID: fixed "KYC" title, blue back and more icons, and the
     * first two right buttons and the subtitle hidden. The non-null assertions throw if the bar's
     * layout lacks any of these IDs.
     */
    override fun changeMenuButtonImage() {
        findViewById<TextView>(R.id.titleTextView)!!.text = "KYC"
        findViewById<TextView>(R.id.titleTextView)!!.configHeavy()
        findViewById<TextView>(R.id.titleTextView)!!.setTextColor(ContextCompat.getColor(applicationContext, R.color.colorBlue))
        findViewById<TextView>(R.id.leftButton)!!.text = applicationContext.resources.getString(R.string.font_backward_1)
        findViewById<TextView>(R.id.leftButton)!!.setTextColor(ContextCompat.getColor(applicationContext, R.color.colorBlue))
        findViewById<TextView>(R.id.rightThirdButton).text = applicationContext.resources.getString(R.string.font_more)
        findViewById<TextView>(R.id.rightThirdButton)!!.setTextColor(ContextCompat.getColor(applicationContext, R.color.colorBlue))
        findViewById<TextView>(R.id.rightSecondButton)!!.visibility = View.GONE
        findViewById<TextView>(R.id.rightFirstButton)!!.visibility = View.GONE
        findViewById<TextView>(R.id.subtitleTextView)!!.visibility = View.GONE
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    /**
     * Dispatches on which view was tapped. The image text views open a zoom of the stored local
     * path, or show imageNotFound when the path is blank. The upload views first require a valid
     * ID proof and ID number.
     */
    override fun onClick(v: View?) {
        if (v == btn_kycnext) {
            callReKYCSubmit()
        } else if (v == idstateview) {
            loadStateFragment()
        } else if (v == idCityView) {
            if (isStateSelected)
                loadCityFragment()
            else
                NimapUtils.showToast(
                    LanguageUtils.getLanguageString("selectState"),
                    this
                )
        } else if (v == idProofView) {
            loadIDProofFragment()
        } else if (v == txtuploaddocs) {
            if ("" != txtuploaddocs.text.toString().trim())
                loadZoomImageFragment("", txtuploaddocs.text.toString())
            else
                loadErrorImage()
        } else if (v == txtuploadbackdocs) {
            if ("" != txtuploadbackdocs.text.toString().trim())
                loadZoomImageFragment("", txtuploadbackdocs.text.toString())
            else
                loadErrorImage()
        } else if (v == uploadfrontView) {
            if (isValidateImage()) {
                loadStringOptionChooserFragment(getAttachmentOptionList())
                // getAttachmentOptionList always returns two items, so the sheet path runs and
                // imagetype is set before the user can pick Camera or Gallery.
                imagetype = resources.getString(R.string.str_frontimage)
            }
        } else if (v == uploadbackview) {
            if (isValidateImage()) {
                // The back side can be attached only after the front path text is non-blank.
                if ("" != txtuploaddocs.text.trim()) {
                    loadStringOptionChooserFragment(getAttachmentOptionList())
                    imagetype = resources.getString(R.string.str_backimage)
                } }
        }  else if (v == llverified) {
            // Verification starts only when the required image paths are present in kycobjects.
            if (isVerifiedImage()) {
                callverifydocsdetails()
            }
        }
    }

    /**
     * Paints each upload border gold or as an error and returns whether the required paths exist.
     * The result comes from the front check, and the back check can only lower it, and only for
     * types other than str_three. Only an empty string counts as missing. For example, a front
     * "a.jpg" with a back "" returns false.
     */
    private fun isVerifiedImage(): Boolean {
        var isDocsverified = false
        if ("".trim() == kycobjects.firstdocsimage) {
            uploadfrontView.background =
                ContextCompat.getDrawable(this, R.drawable.border_rounded_error)
            isDocsverified = false
        } else {
            uploadfrontView.background =
                ContextCompat.getDrawable(this, R.drawable.custom_border_rounded_gold)
            isDocsverified = true
        }
        // ID type three has no back side to check
        if (this.identityTypeStr != Integer.parseInt(getString(R.string.str_three))) {
            if ("".trim() == kycobjects.secondocsimage) {
                uploadbackview.background =
                    ContextCompat.getDrawable(this, R.drawable.border_rounded_error)
                isDocsverified = false
            } else {
                uploadbackview.background =
                    ContextCompat.getDrawable(this, R.drawable.custom_border_rounded_gold)
            }
        }
        return isDocsverified
    }


    /**
     * Sends the uploaded image names for verification with the progress dialog shown. Three
     * conditions must all hold: no request is pending, counter is below 2, and the needed upload
     * names are non-null. If any fails, the user gets the ocrSomethingWentWrong toast. The
     * str_three type sends 0 as its back image.
     */
    private fun callverifydocsdetails() {

        if (this.identityTypeStr != Integer.parseInt(getString(R.string.str_three))) {
            if ((null == verificationDocsParser) && (counter < 2) && null != idfrontimage && null != idbackimage) {
                NimapUIUtlis.loadNimapChildProgressDialog(
                    supportFragmentManager,
                    KYCDetailsFragment.TAG
                )
                verificationDocsParser = ReKYCVerificationDocsParser(this)
                verificationDocsParser?.setListener(this)
                verificationDocsParser?.verifycard(
                    idfrontimage!!.toInt(),
                    idbackimage!!.toInt(),
                    identityTypeStr
                )
            } else {
                NimapUtils.showToast(
                    LanguageUtils.getLanguageString("ocrSomethingWentWrong"),
                    this
                )
            }
        } else {
            if ((null == verificationDocsParser) && (counter < 2) && null != idfrontimage) {
                NimapUIUtlis.loadNimapChildProgressDialog(
                    supportFragmentManager,
                    KYCDetailsFragment.TAG
                )
                verificationDocsParser = ReKYCVerificationDocsParser(this)
                verificationDocsParser?.setListener(this)
                verificationDocsParser?.verifycard(idfrontimage!!.toInt(), 0, identityTypeStr)
            } else {
                NimapUtils.showToast(
                    LanguageUtils.getLanguageString("ocrSomethingWentWrong"),
                    this
                )
            }
        }

    }

    /**
     * The literal strings "Camera" and "Gallery" are matched exactly in onOptionClick, so any
     * change to them must be made in both places.
     */
    private fun getAttachmentOptionList(): ArrayList<String> {
        val list =
            ArrayList<String>()
        list.addAll(listOf("Camera", "Gallery"))
        return list
    }

    /**
     * A one-item list bypasses the sheet and acts on that item at once. Otherwise the stringOption
     * reference blocks a second sheet until onOptionClick clears it.
     */
    private fun loadStringOptionChooserFragment(stringList: ArrayList<String>) {
        if (stringList.size == 1) {
            onOptionClick(stringList[0])
        } else {
            if (stringOption == null) {
                stringOption = StringOptionBottomSheetFragment.newInstance(stringList)
                stringOption?.setInterface(this)
                stringOption?.show(
                    supportFragmentManager,
                    StringOptionBottomSheetFragment.TAG
                )
            }
        }
    }

    /**
     * First saves the trimmed ID number into kycobjects. It then checks that an ID proof is
     * selected and the number is non-empty. Finally it matches the number against a type pattern:
     * ADHARCARD_PATTERN for str_one, PASSPORT_PATTERN for str_two and VOTERID_PATTERN for
     * str_four. Other types only need a non-empty number. A later check can repaint the border set
     * by an earlier one, so a non-empty number that fails its pattern ends with the error border.
     */
    private fun isValidateImage(): Boolean {
        var isDataValid = true
        kycobjects?.apply {
            idnumber = edtidnumber.text.toString().trim()
        }
        if (!isIDProofSelected) {
            idProofView.background =
                ContextCompat.getDrawable(this, R.drawable.border_rounded_error)
            isDataValid = false
        } else {
            idProofView.background =
                ContextCompat.getDrawable(this, R.drawable.custom_border_rounded_gold)
        }

        if (!kycobjects.idnumber.isNullOrEmpty() && kycobjects.idnumber != "") {
            idNumberView.background =
                ContextCompat.getDrawable(this, R.drawable.custom_border_rounded_gold)
        } else {
            idNumberView.background =
                ContextCompat.getDrawable(this, R.drawable.border_rounded_error)
            isDataValid = false
        }

        when {
            applicationContext.resources.getString(R.string.str_one) == kycobjects.identityTypeId -> {
                if (!AppConstant.ADHARCARD_PATTERN.matcher(kycobjects.idnumber ?: "").matches()) {
                    idNumberView.background =
                        ContextCompat.getDrawable(this, R.drawable.border_rounded_error)
                    isDataValid = false
                } else {
                    idNumberView.background =
                        ContextCompat.getDrawable(this, R.drawable.custom_border_rounded_gold)
                }
            }
            applicationContext.resources.getString(R.string.str_two) == kycobjects.identityTypeId -> {
                if (!AppConstant.PASSPORT_PATTERN.matcher(kycobjects.idnumber ?: "").matches()) {
                    idNumberView.background =
                        ContextCompat.getDrawable(this, R.drawable.border_rounded_error)
                    isDataValid = false
                } else {
                    idNumberView.background =
                        ContextCompat.getDrawable(this, R.drawable.custom_border_rounded_gold)
                }
            }
            applicationContext.resources.getString(R.string.str_four) == kycobjects.identityTypeId -> {
                if (!AppConstant.VOTERID_PATTERN.matcher(kycobjects.idnumber ?: "").matches()) {
                    idNumberView.background =
                        ContextCompat.getDrawable(this, R.drawable.border_rounded_error)
                    isDataValid = false
                } else {
                    idNumberView.background =
                        ContextCompat.getDrawable(this, R.drawable.custom_border_rounded_gold)
                }
            }
        }

        return isDataValid
    }

    /**
     * Shown whenever NimapUtils.saveImageURI returns null for a camera or gallery image.
     */
    private fun loadErrorImage_() {
        NimapUtils.showToast("File Size should be less than 1 MB", this)
    }

    private fun loadErrorImage() {
        NimapUtils.showToast(
            LanguageUtils.getLanguageString("imageNotFound"),
            this
        )
    }

    /**
     * imageData is force-unwrapped, so callers must pass a non-null string or rely on the ""
     * default.
     */
    private fun loadZoomImageFragment(imageURL: String?, imageData: String? = "") {
        val zoomImage = ImageZoomDialogFragment.newInstance(imageURL, imageData!!)
        zoomImage.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ImageDialog)
        zoomImage.show(supportFragmentManager, ImageZoomDialogFragment.TAG)
    }

    /**
     * Opens the ID proof sheet with the locally provided list. didSelectIDProof receives the pick
     * and clears the guard.
     */
    private fun loadIDProofFragment() {
        if (IDProofFragment == null) {
            val states =
                IDProofModelProvider().states
            IDProofFragment = IDProofListBottomUpDialogFragment.newInstance(states)
            IDProofFragment?.setListener(this)
            IDProofFragment?.setStyle(DialogFragment.STYLE_NORMAL, 0)
            IDProofFragment?.show(
                supportFragmentManager,
                IDProofListBottomUpDialogFragment.TAG
            )
        }
    }

    /**
     * Opens the state sheet from StateProviderModel's local list, and didSelectState clears the
     * guard.
     */
    private fun loadStateFragment() {
        if (stateFragment == null) {
            val states =
                StateProviderModel().states
            stateFragment = StateListBottomUpDialogFragment.newInstance(states, "2")
            stateFragment?.setListener(this)
            stateFragment?.setStyle(DialogFragment.STYLE_NORMAL, 0)
            stateFragment?.show(
                supportFragmentManager,
                TAG
            )
        }
    }

    /**
     * Passes stateid so the sheet can work with the chosen state. The isStateSelected check
     * repeats the one in onClick so this method is also guarded when called directly.
     */
    private fun loadCityFragment() {
        val cities =
            CityProviderModel().cities
        if (isStateSelected) {
            if (cityFragment == null) {
                cityFragment = CityListBottomUpDialogFragment.newInstance(cities, stateid, "2")
                cityFragment?.setListener(this)
                cityFragment?.setStyle(DialogFragment.STYLE_NORMAL, 0)
                cityFragment?.show(
                    supportFragmentManager,
                    CityListBottomUpDialogFragment.TAG
                )
            }
        } else {
            NimapUtils.showToast(
                LanguageUtils.getLanguageString("selectStateFirst"),
                this
            )
        }
    }

    /**
     * Clears the upload guard and the progress dialog. On 200 it stores the returned name as the
     * front or back ID according to imagetype and rechecks Next. On any other code it blanks the
     * stored paths and shows the message. For types other than str_three both sides are blanked
     * even if only one was being uploaded, so both must be attached again.
     */
    override fun didReceivedImage(
        responseCode: Int,
        message: String,
        dataIndex: Int,
        imagePath: String?,
        totalRecords: Int,
        searchText: String,
        basepath: String,
        imageURL: String?
    ) {
        imageLoaderParser = null
        NimapUIUtlis.unloadProgressDialog()
        when (responseCode) {
            200 -> {
                if (resources.getString(R.string.str_frontimage) == imagetype) {
                    idfrontimage = imageURL
                } else if (resources.getString(R.string.str_backimage) == imagetype) {
                    idbackimage = imageURL
                }
                enableButton()
            }
            else -> {
                if (this.identityTypeStr == Integer.parseInt(getString(R.string.str_three))) {
                    txtuploaddocs.text = ""
                    kycobjects.firstdocsimage = ""
                    NimapUtils.showToast(message, this)
                } else {
                    txtuploaddocs.text = ""
                    kycobjects.firstdocsimage = ""
                    txtuploadbackdocs.text = ""
                    kycobjects.secondocsimage = ""
                    NimapUtils.showToast(message, this)
                }
            }
        }
    }

    /**
     * Copies the captured image at NimapUtils.cameraUri to a local path, shows that path on the
     * side named by imagetype, stores it in kycobjects, and uploads it. A null path shows the size
     * toast, and nothing is stored.
     */
    private fun loadCameraResult() {
        val imagePath = NimapUtils.saveImageURI(NimapUtils.cameraUri, this)
        if (imagePath != null) {
            if (resources.getString(R.string.str_frontimage) == imagetype) {
                txtuploaddocs.text = imagePath
                kycobjects.firstdocsimage = imagePath
            } else if (resources.getString(R.string.str_backimage) == imagetype) {
                txtuploadbackdocs.text = imagePath
                kycobjects.secondocsimage = imagePath
            }
            callImageLoaderParser(imagePath)
        } else
            loadErrorImage_()
    }

    /**
     * Shows the progress dialog and starts one upload. While an upload is pending the call does
     * nothing, even though the caller has already stored the new path.
     */
    private fun callImageLoaderParser(imageData: String) {
        if (imageLoaderParser == null) {
            NimapUIUtlis.loadNimapChildProgressDialog(
                supportFragmentManager,
                KYCDetailsFragment.TAG
            )
            imageLoaderParser = ImageLoaderParser(this)
            imageLoaderParser?.setListener(this)
            imageLoaderParser?.getImageFileName(imageData)
        }
    }

    /**
     * A city pick sets the display text and name from the selection and the ID from
     * getCommaSeparated_selectedid. Because of toInt, that ID must be a single integer.
     */
    override fun didSelect(cities: java.util.ArrayList<NimapBaseModel>?) {

        cityFragment = null
        if (null != cities) {
            isCitySelected = true
            selectcity.text = NimapUtils.getCommaSeparated(cities)
            cityid = NimapUtils.getCommaSeparated_selectedid(cities)
            kycobjects.city = NimapUtils.getCommaSeparated(cities)
            kycobjects.cityid = cityid.toInt()
            enableButton()
        }

    }

    /**
     * Clears the guard and, on 200, searches the fetched cities for one whose title equals the
     * verified city name, ignoring case. For example, "abc" matches "ABC". On a match, the first
     * hit supplies the text, the name, and cityid taken from that entry's stateid field. With no
     * match, cityid keeps its earlier value. A non-200 code blanks the city text.
     */
    override fun didReceivedCity(
        responseCode: Int,
        message: String,
        dataIndex: Int,
        subcategories: java.util.ArrayList<CityModel>?,
        totalRecords: Int,
        searchText: String
    ) {
        cityParser = null
        when (responseCode) {
            200 -> {

                if (null != subcategories) {
                    cityList = subcategories

                    var newlist = cityList?.filter {
                        city.equals(it.title, ignoreCase = true)
                    }
                    NimapUtils.show(KYCDetailsFragment.TAG, newlist?.size.toString())
                    // The condition is true when newlist is null or non-empty. Here subcategories
                    // is non-null, so newlist is never null, and the branch runs only on a match.
                    if (!(newlist != null && newlist.isEmpty())) {
                        kycobjects.cityid = if(newlist!=null && newlist?.get(0) != null && newlist?.get(0)?.stateid != null) newlist?.get(0)?.stateid?.toInt() else null
                        cityid = newlist?.get(0)?.stateid!!
                        selectcity.text = newlist?.get(0)?.title
                        kycobjects.city = selectcity.text.toString().trim()
                        isCitySelected = true
                        enableButton()
                    }
                    enableButton()
                }
            }
            else -> {
                selectcity.text = ""
                NimapUtils.showToast(message, this)
            }
        }
    }

    /**
     * Choosing a new ID type discards both image paths, resets the verified state and look, and
     * unlocks the ID number and upload views, so the new document must be attached and verified
     * again. The type ID comes from the first selected entry's uniqueId.
     */
    override fun didSelectIDProof(idproof: java.util.ArrayList<NimapBaseModel>?) {
        IDProofFragment = null
        if (null != idproof) {
            isIDProofSelected = true
            txtselectidproof.text = NimapUtils.getCommaSeparated(idproof)
            kycobjects.idproof = NimapUtils.getCommaSeparated(idproof)
            idtype = String.format("%s", idproof[0].uniqueId)
            kycobjects.identityTypeId = idtype!!
            kycobjects.secondocsimage = ""
            kycobjects.firstdocsimage = ""
            txtuploaddocs.text = ""
            txtuploadbackdocs.text = ""
            isVerified = false
            llverified.isEnabled = true
            edtidnumber.isEnabled = true
            changebackgroundverify()
            uploadfrontView.setOnClickListener(this)
            uploadbackview.setOnClickListener(this)
            enableButton()
        }
    }


    /**
     * Marks the current side as a camera capture. When checkCameraPermission returns true the
     * camera permission is requested. Otherwise, when checkStoragePermission returns true the
     * storage permission is requested. Only when both return false does the camera intent start. A
     * granted request comes back through onRequestPermissionsResult, which calls this method
     * again.
     */
    private fun loadCamera() {
        if (resources.getString(R.string.str_frontimage) == imagetype) {
            isCamerafront = true
        } else if (resources.getString(R.string.str_backimage) == imagetype) {
            isCameraback = true
        }

        if (NimapUtils.checkCameraPermission(this)) {
            NimapUIUtlis.mPermissionUtils!!.requestPhoneCameraPermission(
                false, this,
                findViewById<LinearLayout>(R.id.registration) as View, this
            )
        } else {
            if (NimapUtils.checkStoragePermission(this)) {
                NimapUIUtlis.mPermissionUtils!!.requestStoragePermission(
                    false, this,
                    findViewById<LinearLayout>(R.id.registration) as View, this
                )

            } else {
                startActivityForResult(NimapUtils.loadCamera(), AppConstant.REQUEST_CAMERA)
            }
        }
    }


    /**
     * Marks the current side as not a camera capture. The gallery picker opens only when
     * checkStoragePermission returns false. Otherwise storage permission is requested, and a grant
     * resumes through onRequestPermissionsResult.
     */
    private fun loadGallery() {

        if (resources.getString(R.string.str_frontimage) == imagetype) {
            isCamerafront = false
        } else if (resources.getString(R.string.str_backimage) == imagetype) {
            isCameraback = false
        }

        if (NimapUtils.checkStoragePermission(this)) {
            NimapUIUtlis.mPermissionUtils!!.requestStoragePermission(
                false, this,
                findViewById<LinearLayout>(R.id.registration) as View, this
            )
        } else {
            startActivityForResult(NimapUtils.loadGallery(), AppConstant.REQUEST_GALLERY)
        }
    }

    /**
     * Acts only when the first permission in the result is granted. A storage grant resumes the
     * camera if either side's camera flag is set, and the gallery otherwise. Request code 200
     * resumes the camera only when a camera flag is set. Denials and other codes do nothing
     * further.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (grantResults.isNotEmpty()) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                when (requestCode) {
                    PermissionUtils.REQUEST_EXTERNAL_STORAGE -> {
                        if (isCameraback || isCamerafront)
                            loadCamera()
                        else
                            loadGallery()

                    }
                    200 ->
                        if (isCamerafront || isCameraback)
                            loadCamera()
                }
            }
        }
    }

    /**
     * Clears the sheet guard first so a later tap can open a new sheet. Camera and Gallery start
     * capture for the side in imagetype. The Form 60 and PAN Card branches look up views by ID,
     * and on this screen getAttachmentOptionList offers only Camera and Gallery.
     */
    override fun onOptionClick(selectedOption: String?) {
        stringOption = null
        selectedOption?.let {
            when (it) {
                "Form 60" -> {
                    findViewById<LinearLayout>(R.id.PanNoView).visibility = View.GONE
                    findViewById<TextView>(R.id.tvLabelDocAttachment).text =
                        resources.getString(R.string.text_label_attach_form60)
                    findViewById<TextView>(R.id.tvDocSelection).text = it
                }
                "Gallery" -> {
                    loadGallery()
                }
                "PAN Card" -> {
                    findViewById<LinearLayout>(R.id.PanNoView).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvLabelDocAttachment).text =
                        resources.getString(R.string.text_label_attach_pancard)
                    findViewById<TextView>(R.id.tvDocSelection).text = it
                }
                "Camera" -> {
                    loadCamera()
                }

            }
        }

    }

    /**
     * Results that are not RESULT_OK are ignored, so a cancelled capture leaves the stored paths
     * unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        NimapUtils.show(RegistrationActivity.TAG, "$resultCode $requestCode")
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                AppConstant.REQUEST_GALLERY -> loadGalleryResult(data)
                AppConstant.REQUEST_CAMERA -> loadCameraResult()
            }
        }
    }

    /**
     * Copies the picked image to a local path and then follows the same steps as the camera
     * result. A result with no data URI shows imageNotFound, and a null saved path shows the size
     * toast.
     */
    private fun loadGalleryResult(data: Intent?) {
        if (null != data && null != data.data) {
            val uri: Uri? = data.data
            val imagePath = NimapUtils.saveImageURI(uri, this)
            if (imagePath != null) {
                if (resources.getString(R.string.str_frontimage) == imagetype) {
                    txtuploaddocs.text = imagePath
                    kycobjects.firstdocsimage = imagePath
                    isGalleryfront = true

                } else if (resources.getString(R.string.str_backimage) == imagetype) {
                    txtuploadbackdocs.text = imagePath
                    kycobjects.secondocsimage = imagePath
                    isGalleryback = true
                }
                callImageLoaderParser(imagePath)
            } else
                loadErrorImage_()
        } else {
            loadErrorImage()
        }
    }


    /**
     * Returns the Verify control and the upload borders to their unverified look and clears
     * isdocsverified. It is called whenever a new ID type invalidates an earlier verification.
     */
    private fun changebackgroundverify() {
        kycobjects.isdocsverified = false
        llverified.background =
            ContextCompat.getDrawable(this, R.drawable.round_button_selected_bg)
        buttonVerify_doc.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        buttonVerify_doc.compoundDrawablePadding = 10
        buttonVerify_doc.text = LanguageUtils.getLanguageString("verify")
        uploadfrontView.background =
            ContextCompat.getDrawable(this, R.drawable.custom_border_rounded_gold)
        uploadbackview.background =
            ContextCompat.getDrawable(this, R.drawable.custom_border_rounded_gold)

    }


    override fun closedialog() {
        verifieddialog = null
    }

    /**
     * Clears the guard and spinner. On 200 it reveals the address section and copies each returned
     * field unless it equals the text "null". It stores the confidence values and then locks the
     * document as verified. For types other than str_four it starts the state lookup. A
     * low-confidence result also opens VerifiedKYCDialog. A 400 response shows the localized
     * message and marks the uploads as errors. Any other code only shows a toast.
     */
    override fun didReceivedVerifyDocs(
        resultCode: Int,
        s: String,
        verificationDocsModel: VerificationDocsModel?
    ) {
        verificationDocsParser = null
        NimapUIUtlis.unloadProgressDialog()
        when (resultCode) {
            200 -> {
                addressLayout.visibility = View.VISIBLE
                if (null != verificationDocsModel) {
                    if (!verificationDocsModel.address.equals("null")) {
                        edtaddress.setText(verificationDocsModel.address)
                    }
                    if (!verificationDocsModel.pincode.equals("null")) {
                        edtidpincode.setText(verificationDocsModel.pincode)
                    }
                    if (!verificationDocsModel.state.equals("null")) {
                        edtselectstate.text = verificationDocsModel.state
                    }
                    if (!verificationDocsModel.city.equals("null")) {
                        selectcity.text = verificationDocsModel.city
                    }
                    if (!verificationDocsModel.path.equals("null")) {
                        // The unescaped copy is the one submitted by callReKYCSubmit, while
                        // kycobjects keeps the raw path.
                        idProofImgUrl = verificationDocsModel.path?.replace("\\/","/");
                    }


                    kycobjects.idProofImgUrl =
                        verificationDocsModel.path
                    kycobjects.idProofConfidenceValue = verificationDocsModel.idProofConfidenceValue
                    kycobjects.isLowConfVal = verificationDocsModel.isLowConfVal
                    kycobjects.nameConfidenceValue = verificationDocsModel.nameconfidenceValue
                    if(applicationContext.resources.getString(R.string.str_four)!=kycobjects.identityTypeId){
                        state = verificationDocsModel.state
                        city = verificationDocsModel.city
                        callStateParser()
                    }

                    validate_doc(true)
                    if (verificationDocsModel.isLowConfVal) {
                        callverifydialog()
                    }
                }
            }
            400 -> {
                if (null != verificationDocsModel) {
                    isAttempted = verificationDocsModel.isAttemptedComplete
                    if (verificationDocsModel.msgkey != null) {
                        // The placeholder "{{0}}" in the localized template is replaced by
                        // valueint. For example, with valueint 2 the text "left {{0}}" becomes
                        // "left 2".
                        callverificationerror(
                            LanguageUtils.getLanguageString(verificationDocsModel.msgkey.toString())
                                .replace(
                                    "{{0}}", verificationDocsModel.valueint.toString()
                                )
                        )
                    } else {
                        NimapUtils.showToast(verificationDocsModel!!.message, this)
                    }
                } else {
                    NimapUtils.showToast(s, this)
                }
                validate_doc(false)

            }
            else -> {
                NimapUtils.showToast(s, this)
            }
        }
    }


    /**
     * Shows at most one low-confidence dialog, and closedialog clears the guard when it closes.
     */
    private fun callverifydialog() {
        if (verifieddialog == null) {
            verifieddialog = VerifiedKYCDialog()
            verifieddialog?.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ImageDialog)
            verifieddialog?.setListener(this)
            verifieddialog?.show(supportFragmentManager, KYCDetailsFragment.TAG)
        }
    }

    /**
     * Passes isAttempted into the dialog and shows at most one. When it closes,
     * didRemoveBankListener resets the guard and may finish the screen.
     */
    private fun callverificationerror(message: String?) {
        if (dialog == null) {
            dialog = BankErrorDialog.getInstance(message,isAttempted)
            dialog?.setListener(this)
            dialog?.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ImageDialog)
            dialog?.show(supportFragmentManager, "tag")
        }
    }

    /**
     * Shows the given file in a PDF viewer dialog under this screen's TAG.
     */
    private fun loadPDFFragment(fileURL: String?, fileName: String?) {
        val pdfFragment = PDFViewerFragment.newInstance(fileURL, fileName)
        pdfFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ImageDialog)
        pdfFragment.show(supportFragmentManager, TAG)
    }


    /**
     * Picking a state clears the city text, name, cityid in the model, and isCitySelected, so a
     * city must be picked again for the new state. The chosen ID is parsed with toInt, so it must
     * be a single integer.
     */
    override fun didSelectState(states: java.util.ArrayList<NimapBaseModel>?) {

        stateFragment = null
        if (null != states) {
            isStateSelected = true
            edtselectstate.text = NimapUtils.getCommaSeparated(states)
            stateid = NimapUtils.getCommaSeparated_selectedid(states)
            kycobjects.stateid = stateid.toInt()
            isCitySelected = false
            kycobjects.cityid = null
            kycobjects.state = NimapUtils.getCommaSeparated(states)
            kycobjects.city = null
            selectcity.text = ""
            enableButton()
        }

    }

    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
    }

    /**
     * Clears the guard and, on 200, finds the state whose title equals the verified state name,
     * ignoring case. On a match it first starts the city lookup with that state's ID, then fills
     * the state text, ID and name. With no match, stateid keeps its earlier value. A non-200 code
     * blanks both the state and city text.
     */
    override fun didReceivedState(
        responseCode: Int,
        message: String,
        dataIndex: Int,
        stateList: java.util.ArrayList<StateModel>?,
        totalRecords: Int,
        searchText: String
    ) {
        stateParser = null
        when (responseCode) {
            200 -> {

                if (null != stateList) {
                    this.stateList = stateList
                    var newlist = this.stateList?.filter {
                        state.equals(it.title, ignoreCase = true)
                    }
                    NimapUtils.show(KYCDetailsFragment.TAG, newlist?.size.toString())
                    if (!(newlist != null && newlist.isEmpty())) {
                        callCityParser(newlist?.get(0)?.stateid.toString())
                        edtselectstate.text = newlist?.get(0)?.title.toString()
                        stateid = newlist?.get(0)?.stateid!!.toString()
                        kycobjects.stateid = stateid.toInt()
                        kycobjects.state = edtselectstate.text.toString().trim()
                        isStateSelected = true
                    }
                    enableButton()
                }
            }
            else -> {
                edtselectstate.text = ""
                selectcity.text = ""
                NimapUtils.showToast(message, this)
            }
        }
    }


    /**
     * Starts at most one city fetch at a time. didReceivedCity clears the guard.
     */
    private fun callCityParser(stateid: String) {
        if (cityParser == null) {
            cityParser = CityParser(this)
            cityParser?.setListener(this)
            cityParser?.getCities(stateid)
        }
    }

    /**
     * Starts at most one state fetch at a time. didReceivedState clears the guard.
     */
    private fun callStateParser() {
        if (stateParser == null) {
            stateParser = StateParser(this)
            stateParser?.setListener(this)
            stateParser?.getStates()
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    /**
     * enableButton re-runs from this watcher on every edit of the ID number, address or pincode.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        enableButton()
    }

    override fun afterTextChanged(s: Editable?) {
    }

    /**
     * Recomputes whether Next is usable and copies the current field values into kycobjects on
     * every call. Next stays off unless all of these hold: an ID proof is selected, the ID number
     * is non-empty, the documents are verified, the trimmed address is at least 10 characters,
     * state and city are filled with their IDs set, and the pincode matches INDIANPINCODE. Each failing check logs
     * under its own numbered tag, which shows which rule blocked the button.
     */
    private fun enableButton() {
        // The copy runs before any check, so kycobjects always holds the latest field text even
        // when Next stays off.
        kycobjects.idnumber = edtidnumber.text.toString().trim()
        kycobjects.addresss = edtaddress.text.toString().trim()
        kycobjects.pincode = edtidpincode.text.toString().trim()
        kycobjects.state = edtselectstate.text.toString().trim()
        kycobjects.city = selectcity.text.toString().trim()
        var flag = true
        when {
            !isIDProofSelected -> {
                NimapUtils.show(KYCDetailsFragment.TAG + "2", false.toString())
                flag = false
            }
        }

        if ("" == kycobjects.idnumber) {
            NimapUtils.show(KYCDetailsFragment.TAG + "3", false.toString())
            flag = false
        }

        if (!isVerified) {
            NimapUtils.show(ReKYCActivity.TAG + "4", false.toString())
            flag = false
        }


        // Addresses shorter than 10 characters after trimming fail. For example, "12 Main Rd" has
        // exactly 10 characters and passes, while "MG Road" has 7 and fails.
        if (kycobjects.addresss?.isEmpty() == true || kycobjects.addresss.toString()
                .trim().length < 10
        ) {
            NimapUtils.show(ReKYCActivity.TAG + "7", false.toString())
            flag = false
        }

        if (kycobjects.state.isNullOrEmpty() || stateid.isEmpty()) {
            NimapUtils.show(KYCDetailsFragment.TAG + "8", false.toString())
            flag = false
        }

        if (kycobjects.city.isNullOrEmpty() || cityid.isEmpty()) {
            NimapUtils.show(KYCDetailsFragment.TAG + "9", false.toString())
            flag = false
        }

        if (!AppConstant.INDIANPINCODE.matcher(kycobjects.pincode ?: "").matches()) {
            NimapUtils.show(KYCDetailsFragment.TAG + "10", false.toString())
            flag = false
        }

        NimapUtils.show(KYCDetailsFragment.TAG + "final", flag.toString())
        // When disabling, the code swaps the background and removes the click listener without
        // changing isEnabled, so taps on Next do nothing until the checks pass again.
        if (flag) {
            isverifiedkyc = flag
            btn_kycnext.background =
                ContextCompat.getDrawable(this, R.drawable.round_button_selected_bg)
            btn_kycnext.isEnabled = flag
            btn_kycnext.setOnClickListener(this)
        } else {
            btn_kycnext.background =
                ContextCompat.getDrawable(this, R.drawable.round_button_unselected_bg)
            isverifiedkyc = flag
            btn_kycnext.setOnClickListener(null)
        }
    }


    /**
     * Clears the dialog guard. After a response that marked the attempts as used up, closing the
     * dialog also closes this screen.
     */
    override fun didRemoveBankListener(condition: Int) {
        dialog = null
        if (isAttempted) {
            finish()
        }
    }

    /**
     * Runs once from onCreate and has no pending-request guard. The result arrives in
     * didReceivedIdentityProof.
     */
    private fun getIdentityProofList() {
        identityProofParser = IDProofParser(this)
        identityProofParser?.setListener(this)
        identityProofParser?.getIDProofList()
    }


    /**
     * On a non-empty 200 list, scans every entry for one whose uniqueId equals identityTypeStr and
     * shows its title as the selected proof, with the last match winning. The earlier size check
     * keeps the do-while loop from reading index 0 of an empty list. Any other response leaves the
     * selection unchanged.
     */
    override fun didReceivedIdentityProof(
        responseCode: Int,
        message: String,
        dataIndex: Int,
        stateList: java.util.ArrayList<IDProofModel>?,
        totalRecords: Int,
        searchText: String
    ) {
        Log.v("IdentityProofList", stateList.toString())
        if (responseCode == 200 && stateList != null && stateList.size > 0) {

            var i = 0;
            do {
                if (Integer.valueOf(identityTypeStr) == stateList.get(i).uniqueId) {
                    identityType = stateList.get(i).title
                    txtselectidproof.text = stateList.get(i).title
                    isIDProofSelected = true
                }
                i++
            } while (i < stateList.size);
        }
    }

    /**
     * Submits the ID number in the field, along with the unescaped proof path from verification.
     * stateid and cityid are parsed with toInt, so each must hold a single numeric ID at this point.
     * The parser guard is never cleared because the callback finishes the screen.
     */
    private fun callReKYCSubmit() {
        if (null == reKYCParser) {
            reKYCParser = ReKYCParser(this)
            reKYCParser?.setListener(this)
            reKYCParser?.verityData(
                edtidnumber.text.toString().trim(),
                identityTypeStr,
                idProofImgUrl,
                edtaddress.text.toString().trim(),
                stateid.toInt(),
                cityid.toInt(),
                edtidpincode.text.toString().trim()

            )
        }
    }


    /**
     * Shows the returned message and closes the screen whatever resultCode is.
     */
    override fun didReKYCVerified(resultCode: Int, s: String) {
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show()
        finish()
    }

    /**
     * Starts a logout unless one is already pending. It is reached only after the cart deletion
     * succeeds.
     */
    private fun logout() {
        if (null == logoutParser) {
            logoutParser = LogoutParser(this)
            logoutParser?.setListener(this)
            logoutParser?.logoutMethod()
        }
    }


    /**
     * Clears the guard and spinner. On 200 it shows the localized or fallback message, wipes
     * stored preferences and opens SignInActivity. On 401 it wipes preferences and opens
     * BeforeLoginActivity. Both paths finish this screen, and other codes only show a toast.
     */
    override fun didReceivedLogout(
        resultCode: Int,
        s: String,
        updatedMess: String,
        logOutModel: LogOutModel?
    ) {
        logoutParser = null
        NimapUIUtlis.unloadProgressDialog()
        when (resultCode) {
            200 -> {
                if (null != logOutModel) {
                    if (logOutModel.msgkey != null) {
                        NimapUtils.showToast(
                            LanguageUtils.getLanguageString(logOutModel.msgkey.toString()),
                            applicationContext
                        )
                    } else {
                        NimapUtils.showToast(updatedMess, this)
                    }
                } else {
                    NimapUtils.showToast(updatedMess, this)
                }

                PreferenceManager.clearsharedpreference(applicationContext)
                val intent = Intent(this, SignInActivity::class.java).apply {
                }
                startActivity(intent)
                finish()

            }
            401 -> {
                PreferenceManager.clearsharedpreference(applicationContext)
                val intent = Intent(this, BeforeLoginActivity::class.java).apply {
                }
                startActivity(intent)
                finish()
            }
            else -> {
                NimapUtils.showToast(s, this)
            }
        }
    }


    /**
     * Shows a progress dialog and requests the trustee certificate location unless a request is
     * pending.
     */
    private fun calltrusteecertificate() {
        if (null == trusteeCertificateParser) {
            NimapUIUtlis.loadNimapProgressDialog(this, "TAG")
            trusteeCertificateParser = TrusteeCertificateParser(this)
            trusteeCertificateParser?.setListner(this)
            trusteeCertificateParser?.gettrusteeurl()
        }
    }

    /**
     * Clears the spinner and guard. On 200 with a model, it opens the returned file in the PDF
     * viewer by joining the fixed base with the model's data. On 401 it wipes preferences and
     * returns to BeforeLoginActivity.
     */
    override fun didRecievetrusteecertificatelistener(
        responseCode: Int,
        s: String,
        trusteeCertificateModel: TrusteeCertificateModel?
    ) {
        NimapUIUtlis.unloadProgressDialog()
        trusteeCertificateParser = null
        when (responseCode) {
            200 -> {

                if (null != trusteeCertificateModel) {
                    loadPDFFragment(
                        "https://files.example" + trusteeCertificateModel.data,
                        "certificate"
                    )
                }
            }
            401 -> {
                PreferenceManager.clearsharedpreference(applicationContext)
                val intent = Intent(this, BeforeLoginActivity::class.java).apply {
                }
                startActivity(intent)
                finish()
            }
            else -> {
                NimapUtils.showToast(s, applicationContext)
            }
        }
    }


    /**
     * Log out is a two-step sequence, and this is the first step. On 200 the progress dialog from
     * deleteCartItems stays up and is unloaded later by didReceivedLogout. On 401 and other codes
     * the dialog is unloaded here.
     */
    override fun didReceivedDeleteCartItemP(resultCode: Int, s: String, updatedMess: String) {
        deleteCartItemParser = null
        when (resultCode) {
            200 -> {
                logout()
            }
            401 -> {
                NimapUIUtlis.unloadProgressDialog()
                PreferenceManager.clearsharedpreference(applicationContext)
                val intent = Intent(this, BeforeLoginActivity::class.java).apply {
                }
                startActivity(intent)
                finish()
            }
            else -> {
                NimapUIUtlis.unloadProgressDialog()
                NimapUtils.showToast(s, this)
            }
        }
    }

    /**
     * Shows a progress dialog and deletes the cart unless a deletion is pending. It is the first
     * step of log out.
     */
    private fun deleteCartItems() {
        if (null == deleteCartItemParser) {
            NimapUIUtlis.loadNimapProgressDialog(this, TAG)
            deleteCartItemParser = DeleteCartItemParser(this)
            deleteCartItemParser?.setListener(this)
            deleteCartItemParser?.DeleteCartItem()
        }
    }

    /**
     * Returns true for every menu ID it handles and false otherwise. The log in and monthly plan
     * entries also finish this screen, and log out starts the cart deletion that leads to logout.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {

        return when (item.itemId) {
            R.id.terms_condition -> {
                val intent = Intent(this, PolicyActivity::class.java)
                intent.putExtra(
                    applicationContext.resources.getString(R.string.str_type),
                    applicationContext.resources.getString(R.string.str_terms_conditions)
                )
                startActivity(
                    intent
                )
                true
            }
            R.id.contact_us -> {
                val intent = Intent(this, ContactActivity::class.java)

                startActivity(
                    intent
                )
                true
            }
            R.id.privacy_policy -> {
                val intent = Intent(this, PolicyActivity::class.java)
                intent.putExtra(
                    applicationContext.resources.getString(R.string.str_type),
                    applicationContext.resources.getString(R.string.str_privacypolicy)
                )
                startActivity(
                    intent
                )
                true
            }
            R.id.certificate -> {
                calltrusteecertificate()
                true
            }
            R.id.about_us -> {
                val intent = Intent(this, PolicyActivity::class.java)
                intent.putExtra(
                    applicationContext.resources.getString(R.string.str_type),
                    applicationContext.resources.getString(R.string.str_aboutus)
                )
                startActivity(
                    intent
                )
                true
            }
            R.id.id_faqs -> {
                val intent = Intent(this, PolicyActivity::class.java)
                intent.putExtra(
                    applicationContext.resources.getString(R.string.str_type),
                    applicationContext.resources.getString(R.string.str_key_faq)
                )
                startActivity(
                    intent
                )
                true
            }
            R.id.log_in -> {
                val intent = Intent(this, SignInActivity::class.java)
                startActivity(intent)
                finish()
                true
            }
            R.id.sip -> {
                val intent = Intent(this, SIPActivity::class.java)
                startActivity(intent)
                finish()
                true
            }
            R.id.sip_benefit -> {
                val intent = Intent(this, PolicyActivity::class.java)
                intent.putExtra(
                    applicationContext.resources.getString(R.string.str_type),
                    applicationContext.resources.getString(R.string.str_sip_benefits)
                )
                startActivity(intent)
                true
            }
            R.id.log_out -> {
                deleteCartItems()
                true
            }
            else -> {false}
        }
    }

    override fun openSettingActivity() {
    }


}
