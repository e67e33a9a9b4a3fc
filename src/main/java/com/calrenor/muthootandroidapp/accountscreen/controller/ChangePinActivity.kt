/*
 * Runs a screen for changing the user's PIN: three masked inputs are checked as the user leaves a
 * field or presses Done, and the set button is turned on or off from the same checks. A tap on the
 * enabled button re-runs the full check and sends the current and confirmed PIN through
 * ChangePinParser, whose callback shows a message and closes the screen or signs out on 401. A
 * navigation bar fragment and its overflow popup menu lead to other screens, to a trustee
 * certificate PDF, and to a logout chain that first clears the cart and then logs out. Each
 * network parser is held in a nullable field that is non-null while its request is pending and is
 * reset in its callback.
 */
package com.calrenor.muthootandroidapp.accountscreen.controller

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.TextView

import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.accountscreen.model.ChangePinParser
import com.calrenor.muthootandroidapp.accountscreen.model.ChangePinParser.ChangePINListener
import com.calrenor.muthootandroidapp.accountscreen.model.CommonResponse
import com.calrenor.muthootandroidapp.afterlogin.controller.AfterLoginActivity
import com.calrenor.muthootandroidapp.afterlogin.controller.MyBaseActivity
import com.calrenor.muthootandroidapp.afterlogin.model.DeleteCartItemParser
import com.calrenor.muthootandroidapp.afterlogin.model.DeleteCartItemParser.DeleteCartItemPListener
import com.calrenor.muthootandroidapp.afterlogin.model.LogOutModel
import com.calrenor.muthootandroidapp.afterlogin.model.LogoutParser
import com.calrenor.muthootandroidapp.afterlogin.model.LogoutParser.LogoutListener
import com.calrenor.muthootandroidapp.afterlogin.model.TrusteeCertificateModel
import com.calrenor.muthootandroidapp.afterlogin.model.TrusteeCertificateParser
import com.calrenor.muthootandroidapp.afterlogin.model.TrusteeCertificateParser.TrusteeCertificateListner
import com.calrenor.muthootandroidapp.api.controller.NavigationBarFragment
import com.calrenor.muthootandroidapp.api.controller.NavigationBarFragment.ButtonImageChangeListener
import com.calrenor.muthootandroidapp.api.controller.NavigationBarFragment.NavigationButtonListener
import com.calrenor.muthootandroidapp.api.controller.PDFViewerFragment
import com.calrenor.muthootandroidapp.api.model.AppConstant
import com.calrenor.muthootandroidapp.api.model.LanguageUtils
import com.calrenor.muthootandroidapp.api.model.NimapUIUtlis
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.api.model.PreferenceManager
import com.calrenor.muthootandroidapp.api.view.AsteriskPasswordTransformationMethod
import com.calrenor.muthootandroidapp.api.view.configAugmontFontIcon
import com.calrenor.muthootandroidapp.api.view.configBold
import com.calrenor.muthootandroidapp.api.view.configMedium
import com.calrenor.muthootandroidapp.api.view.config
import com.calrenor.muthootandroidapp.beforelogin.controller.BeforeLoginActivity
import com.calrenor.muthootandroidapp.coins_jwellery.controller.ViewCartActivity
import com.calrenor.muthootandroidapp.copypastedisable.MyEditText
import com.calrenor.muthootandroidapp.helpsection.controller.ContactActivity
import com.calrenor.muthootandroidapp.helpsection.controller.PolicyActivity
import com.calrenor.muthootandroidapp.signInScreen.view.SignInActivity
import com.calrenor.muthootandroidapp.sip.controller.SIPActivity

/**
 * Activity that is itself the listener for its clicks, the navigation bar, the popup menu, text
 * changes and every parser callback, so all results come back into these methods on this one
 * instance.
 */
class ChangePinActivity : MyBaseActivity(),
    View.OnClickListener,NavigationButtonListener, ButtonImageChangeListener, PopupMenu.OnMenuItemClickListener, ChangePINListener, TextWatcher, TrusteeCertificateListner,LogoutListener,
    DeleteCartItemPListener {

    /**
     * Set in loadNavigationBar during onCreate; lateinit, so no use is allowed before that call.
     */
    private lateinit var navigationBarFragment:NavigationBarFragment

    /**
     * Non-null only while a change-PIN request is pending; callchangepin skips new requests until
     * didReceivedChangePIN resets it to null.
     */
    private var changePinParser:ChangePinParser?= null

    /**
     * Same pending-request guard as changePinParser, for the trustee certificate lookup started
     * from the popup menu.
     */
    private var trusteeCertificateParser:TrusteeCertificateParser?=null
    /**
     * Guard for the logout request, which runs only after a successful cart delete.
     */
    private var logoutParser: LogoutParser? = null
    /**
     * Guard for the cart delete that begins the logout chain from the log_out menu item.
     */
    private var deleteCartItemParser: DeleteCartItemParser?=null

    /**
     * Cached field texts shared by the check methods; each check reloads them from the inputs
     * before use, and callchangepin relies on Validation having just refreshed them.
     */
    private var currentpassword=""
    private var newpassword=""
    private var confirmnewpassword=""

    companion object{
        /**
         * Used as the fragment tag for the PDF dialog and as the tag passed to the progress dialog
         * helper.
         */
        private val TAG=ChangePinActivity::class.java.name
    }

    /**
     * setContentView must come first because every later step looks up views in the layout it
     * inflates.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_pin)
        // The navigation bar is added before the form views are styled, labelled and wired with
        // listeners.
        loadNavigationBar()
        loadVariable()
        initialize_lang()
        addTextChangeListener()
        loadclicklistener()
    }

    /**
     * Fills the visible labels and the four rule hints from LanguageUtils string keys, so the text
     * follows the selected language rather than layout resources.
     */
    private fun initialize_lang() {
        findViewById<TextView>(R.id.tvLabelcurrentpass).text = LanguageUtils.getLanguageString("enterCurrentPIN")
        findViewById<TextView>(R.id.tvLabelNewPassword).text = LanguageUtils.getLanguageString("enterNewPIN")
        findViewById<TextView>(R.id.tvLabelConfirmPassword).text = LanguageUtils.getLanguageString("enterConfirmPassword")
        findViewById<TextView>(R.id.txtbtnsetpin).text = LanguageUtils.getLanguageString("setPIN")
        findViewById<TextView>(R.id.textValidation1).text = LanguageUtils.getLanguageString("passwordMustContain1UpperCase").toString()
        findViewById<TextView>(R.id.textValidation2).text = LanguageUtils.getLanguageString("specialCharacter")
        findViewById<TextView>(R.id.textValidation3).text = LanguageUtils.getLanguageString("passwordShouldnotContainConecNumbers")
        findViewById<TextView>(R.id.textValidation4).text = LanguageUtils.getLanguageString("passwordLengthShouldbeFrom")
    }

    /**
     * The set button gets this as its click listener here; enablebutton and Validation later swap
     * it between this and null depending on whether all checks pass.
     */
    private fun loadclicklistener() {
        findViewById<TextView>(R.id.txtbtnsetpin).setOnClickListener(this)

        // Because && binds tighter than ||, the check fires either for a non-null Enter key event
        // or for the Done action even when event is null; returning false leaves the event
        // unconsumed so the default editor action still runs.
        findViewById<MyEditText>(R.id.editnewpassword).setOnEditorActionListener { v, actionId, event ->
            if (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE) {
                // The field check runs before enablebutton so the field's message and border are
                // updated before the button state is recalculated.
                enablebutton2()
                enablebutton()
            }
            false
        }
        findViewById<MyEditText>(R.id.editcurrentpass).setOnEditorActionListener { v, actionId, event ->
            if (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE) {
                enablebutton1()
                enablebutton()
            }
            false
        }

        findViewById<MyEditText>(R.id.editconfirmnewpassword).setOnEditorActionListener { v, actionId, event ->
            if (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE) {

                enablebutton3()
                enablebutton()
            }
            false
        }
        // On losing focus the field is checked and the button re-evaluated; on gaining focus the
        // error border returns to gold and the message is cleared so the user edits without a
        // stale error.
        findViewById<MyEditText>(R.id.editcurrentpass).onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                enablebutton1()
                enablebutton()
            }
            else if (hasFocus){
                findViewById<LinearLayout>(R.id.currentpasswordview).background= ContextCompat.getDrawable(applicationContext,
                    R.drawable.custom_border_rounded_gold
                )
                findViewById<TextView>(R.id.validationcurrentpassword).text=""

            }
        }
        // Same focus handling as the current PIN field, using the new PIN check and its own
        // message view and border.
        findViewById<MyEditText>(R.id.editnewpassword).onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                enablebutton2()
                enablebutton()
            }
            else if (hasFocus){
                findViewById<TextView>(R.id.validationpassword).text=""
                findViewById<LinearLayout>(R.id.newpasswordview).background= ContextCompat.getDrawable(applicationContext,
                    R.drawable.custom_border_rounded_gold
                )
            }
        }
        // Same focus handling for the confirm field, whose check also compares it with the new
        // PIN.
        findViewById<MyEditText>(R.id.editconfirmnewpassword).onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                enablebutton3()
                enablebutton()
            }
            else if (hasFocus){
                findViewById<TextView>(R.id.validationconfirmpassword).text=""
                findViewById<LinearLayout>(R.id.confirmpasswordview).background= ContextCompat.getDrawable(applicationContext,
                    R.drawable.custom_border_rounded_gold
                )
            }
        }
    }

    /**
     * Applies fonts through the config extension helpers and installs
     * AsteriskPasswordTransformationMethod on all three inputs; a transformation method only
     * changes how text is displayed, so text.toString() still returns the typed PIN.
     */
    private fun loadVariable() {
        findViewById<TextView>(R.id.txtbtnsetpin).configBold()
        findViewById<TextView>(R.id.tvLabelcurrentpass).configBold()
        findViewById<MyEditText>(R.id.editcurrentpass).configMedium()
        findViewById<TextView>(R.id.tvLabelNewPassword).configBold()
        findViewById<MyEditText>(R.id.editnewpassword).configMedium()
        findViewById<TextView>(R.id.tvLabelConfirmPassword).configBold()
        findViewById<MyEditText>(R.id.editconfirmnewpassword).configMedium()
        findViewById<TextView>(R.id.textValidation1).configMedium()
        findViewById<TextView>(R.id.textValidation2).configMedium()
        findViewById<TextView>(R.id.textValidation3).configMedium()
        findViewById<TextView>(R.id.textValidation4).configMedium()
        findViewById<TextView>(R.id.validationcurrentpassword).config()
        findViewById<TextView>(R.id.validationpassword).config()
        findViewById<TextView>(R.id.validationconfirmpassword).config()
        findViewById<MyEditText>(R.id.editcurrentpass).setTransformationMethod(AsteriskPasswordTransformationMethod())
        findViewById<MyEditText>(R.id.editnewpassword).setTransformationMethod(AsteriskPasswordTransformationMethod())
        findViewById<MyEditText>(R.id.editconfirmnewpassword).setTransformationMethod(AsteriskPasswordTransformationMethod())
    }


    /**
     * Shows PDFViewerFragment as a dialog with no title bar in the ImageDialog style, tagged with
     * TAG in the activity's fragment manager.
     */
    private fun loadPDFFragment(fileURL: String, fileName: String){
        val addBankDetailsFragment = PDFViewerFragment.newInstance(fileURL, fileName)
        addBankDetailsFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ImageDialog)
        addBankDetailsFragment.show(supportFragmentManager, TAG)
    }

    /**
     * Registers this as TextWatcher on the three inputs; the watcher callbacks below have empty
     * bodies, so typing alone does not run any checks.
     */
    private fun addTextChangeListener() {
        findViewById<MyEditText>(R.id.editcurrentpass).addTextChangedListener(this)
        findViewById<MyEditText>(R.id.editnewpassword).addTextChangedListener(this)
        findViewById<MyEditText>(R.id.editconfirmnewpassword).addTextChangedListener(this)
        // Clear the field when the keyboard is dismissed with back
        findViewById<MyEditText>(R.id.editcurrentpass).addListener {
            findViewById<MyEditText>(R.id.editcurrentpass).setText("")
        }
        findViewById<MyEditText>(R.id.editnewpassword).addListener {
            findViewById<MyEditText>(R.id.editnewpassword).setText("")
        }
        findViewById<MyEditText>(R.id.editconfirmnewpassword).addListener {
            findViewById<MyEditText>(R.id.editconfirmnewpassword).setText("")
        }
    }

    /**
     * Both listeners are attached before the transaction is committed so that callbacks from the
     * fragment reach this activity.
     */
    private fun loadNavigationBar() {
        navigationBarFragment = NavigationBarFragment.newInstance("","",true, true, true,true
            )
        navigationBarFragment.setButtonChangeListener(this)
        navigationBarFragment.setListener(this)
        val ft = supportFragmentManager.beginTransaction()
        ft.add(R.id.navigationBar,navigationBarFragment)
        ft.commit()
    }

    /**
     * Styles the bar by finding views inside the navigationBar container, so it needs the
     * fragment's view to be attached; it sets the title, the more and cart icons, a visible back
     * button and hides the first right button and the subtitle.
     */
    override fun changeMenuButtonImage() {
        val view = findViewById<FrameLayout>(R.id.navigationBar)
        view.findViewById<TextView>(R.id.titleTextView).text =
            LanguageUtils.getLanguageString("changePIN")
        view.findViewById<TextView>(R.id.titleTextView).setTextColor(ContextCompat.getColor(applicationContext,R.color.colorBlue))
        view.findViewById<TextView>(R.id.rightThirdButton).configAugmontFontIcon()
        view.findViewById<TextView>(R.id.rightThirdButton).setText(
            applicationContext.getResources()
                .getString(R.string.font_more)
        )
        view.findViewById<TextView>(R.id.rightThirdButton).setTextColor(ContextCompat.getColor(applicationContext,R.color.colorBlue))
        view.findViewById<TextView>(R.id.rightThirdButton).setTextColor(ContextCompat.getColor(applicationContext,R.color.colorBlue))

        view.findViewById<TextView>(R.id.rightSecondButton).configAugmontFontIcon()
        view.findViewById<TextView>(R.id.rightSecondButton).setText(
            applicationContext.getResources()
                .getString(R.string.font_carticon)
        )
        view.findViewById<TextView>(R.id.rightSecondButton).setTextColor(ContextCompat.getColor(applicationContext,R.color.colorBlue))

        view.findViewById<TextView>(R.id.leftButton).setText(applicationContext.getString(R.string.font_backward_1))
        view.findViewById<TextView>(R.id.leftButton).setTextColor(ContextCompat.getColor(applicationContext,R.color.colorBlue))
        view.findViewById<TextView>(R.id.leftButton).visibility = View.VISIBLE
        view.findViewById<TextView>(R.id.rightFirstButton).visibility = View.GONE
        view.findViewById<TextView>(R.id.subtitleTextView).visibility = View.GONE
        // Logo tap goes to AfterLoginActivity when the "login" preference is true, otherwise to
        // BeforeLoginActivity, and finishes this screen in both cases.
        view.findViewById<ImageView>(R.id.titleimageViewLogo).setOnClickListener {
            if (PreferenceManager.getBooleanForKey(applicationContext,
                    "login",false)){
                startActivity(Intent(this,AfterLoginActivity::class.java))
            }else{
                startActivity(Intent(this,BeforeLoginActivity::class.java))
            }
            finish()
        }
    }

    override fun rightFirstButtonPressed() {

    }

    /**
     * Goes through onBackPressed so the back button in the bar behaves the same as the system back
     * key.
     */
    override fun leftButtonPressed() {
        onBackPressed()
    }

    override fun rightSecondButtonPressed() {
        startActivity(Intent(this, ViewCartActivity::class.java))
    }

    /**
     * Opens the progress dialog before the request; didRecievetrusteecertificatelistener unloads
     * it and clears the parser, and while the parser is non-null a second tap does nothing.
     */
    private fun calltrusteecertificate() {
        if (trusteeCertificateParser==null) {
            NimapUIUtlis.loadNimapProgressDialog(this,"TAG")
           trusteeCertificateParser = TrusteeCertificateParser(this)
            trusteeCertificateParser!!.setListner(this)
            trusteeCertificateParser!!.gettrusteeurl()
        }
    }

    /**
     * Builds the overflow menu on each tap, themed by a ContextThemeWrapper and anchored to
     * rightThirdButton, with results going to onMenuItemClick.
     */
    override fun rightThirdButtonPressed() {
        val wrapper: Context = ContextThemeWrapper(this, R.style.BasePopupMenu)
        val pop = PopupMenu(wrapper, findViewById<TextView>(R.id.rightThirdButton))
        pop.setOnMenuItemClickListener(this)
        val inflater = pop.menuInflater
        inflater.inflate(R.menu.popup_menu, pop.menu)
        // This screen shows log_out and hides log_in, so the menu always offers the signed-in
        // choices.
        pop.getMenu().findItem(R.id.log_in).setVisible(false)
        pop.getMenu().findItem(R.id.log_out).setVisible(true)

        // Titles come from LanguageUtils; log_in is titled twice below and the later "logIn" key
        // is the one that stays, though the item is hidden.
        pop.getMenu()
            .findItem(R.id.log_in).title =
            LanguageUtils.getLanguageString("login")
        pop.getMenu()
            .findItem(R.id.terms_condition).title =
            LanguageUtils.getLanguageString("termsNConditions")
        pop.getMenu()
            .findItem(R.id.contact_us).title =
            LanguageUtils.getLanguageString("contactUs")
        pop.getMenu().findItem(R.id.id_faqs).title =
            LanguageUtils.getLanguageString("faq")

        pop.getMenu()
            .findItem(R.id.privacy_policy).title =
            LanguageUtils.getLanguageString("privacyPolicy")
        pop.getMenu().findItem(R.id.about_us).title =
            LanguageUtils.getLanguageString("aboutUsF")
        pop.getMenu()
            .findItem(R.id.certificate).title =
            LanguageUtils.getLanguageString("trusteeCertificate")
        pop.getMenu()
            .findItem(R.id.log_out).title =
            LanguageUtils.getLanguageString("logOut")
        pop.getMenu()
            .findItem(R.id.log_in).title =
            LanguageUtils.getLanguageString("logIn")

        pop.getMenu()
            .findItem(R.id.language).title =
            LanguageUtils.getLanguageString("language")
        pop.getMenu()
            .findItem(R.id.sip).title =
            LanguageUtils.getLanguageString("monthlyPlan")

        pop.getMenu()
            .findItem(R.id.sip_benefit).title =
            LanguageUtils.getLanguageString("benefits")
        pop.show()
    }

    /**
     * Compares the clicked view with the set button; Validation is repeated here because the
     * fields may have changed since the button was last enabled.
     */
    override fun onClick(v: View?) {
        when(v){

            findViewById<TextView>(R.id.txtbtnsetpin) ->{
                if (Validation())
                {
                    callchangepin()
                }
            }
        }
    }

    /**
     * Sends current and confirmed PIN; Validation has already required confirmnewpassword to equal
     * newpassword, so either would carry the same value. No progress dialog is shown for this
     * request.
     */
    private fun callchangepin() {
        if (changePinParser==null) {
            changePinParser = ChangePinParser(applicationContext)
            changePinParser!!.setListener(this)
            changePinParser!!.changepin(currentpassword, confirmnewpassword)
        }
    }

    /**
     * Refreshes the three cached texts, then runs the checks in order and stops at the first
     * failure: each input must fully match PASSWORD_PATTERN and contain no SEQUENCE_PATTERN match
     * anywhere, the new PIN must differ from the current one, and confirm must equal new. For
     * example, three inputs that pass both patterns but with new equal to current fail at the
     * fourth step, so the last step is skipped and the button gets the unselected background and a
     * null click listener.
     */
    private fun enablebutton(){
         currentpassword = findViewById<MyEditText>(R.id.editcurrentpass).text.toString()
         newpassword =  findViewById<MyEditText>(R.id.editnewpassword).text.toString()
         confirmnewpassword = findViewById<MyEditText>(R.id.editconfirmnewpassword).text.toString()

        var isActiveBtnEnabled= (AppConstant.PASSWORD_PATTERN.matcher(currentpassword)
            .matches()) && !(AppConstant.SEQUENCE_PATTERN.matcher(currentpassword)
            .find())
        if (isActiveBtnEnabled)
        {
            isActiveBtnEnabled= (AppConstant.PASSWORD_PATTERN.matcher(newpassword)
                .matches()) && !(AppConstant.SEQUENCE_PATTERN.matcher(newpassword)
                .find())
        }
        if (isActiveBtnEnabled)
        {
            isActiveBtnEnabled= (AppConstant.PASSWORD_PATTERN.matcher(confirmnewpassword)
                .matches()) && !(AppConstant.SEQUENCE_PATTERN.matcher(confirmnewpassword)
                .find())
        }
        if (isActiveBtnEnabled)
        {
            isActiveBtnEnabled= currentpassword != newpassword
        }
        if (isActiveBtnEnabled){
            isActiveBtnEnabled=newpassword == confirmnewpassword
        }

        // Enabling means both the selected background and restoring this as click listener;
        // disabling sets the listener to null so taps do nothing.
        if (isActiveBtnEnabled) {
            findViewById<TextView>(R.id.txtbtnsetpin).setBackground(
                ContextCompat.getDrawable(
                    applicationContext,
                    R.drawable.round_button_selected_bg
                )
            )
            findViewById<TextView>(R.id.txtbtnsetpin).setOnClickListener(this)
        } else {
            findViewById<TextView>(R.id.txtbtnsetpin).setBackground(
                ContextCompat.getDrawable(
                    applicationContext,
                    R.drawable.round_button_unselected_bg
                )
            )
           findViewById<TextView>(R.id.txtbtnsetpin).setOnClickListener(null)
        }
    }

    /**
     * Checks only the current PIN field and never changes the button: empty gives the
     * requiredField message, a pattern or sequence failure gives invalidPattern, and a pass
     * restores the gold border and clears the message.
     */
    private fun enablebutton1(){
        currentpassword = findViewById<MyEditText>(R.id.editcurrentpass).text.toString()

        if (currentpassword.isNotEmpty() && currentpassword != "" ) {
            if ((!AppConstant.PASSWORD_PATTERN.matcher(currentpassword).matches()) || (AppConstant.SEQUENCE_PATTERN.matcher(currentpassword).find())){
                findViewById<LinearLayout>(R.id.currentpasswordview).background= ContextCompat.getDrawable(applicationContext,
                    R.drawable.border_rounded_error
                )
                findViewById<TextView>(R.id.validationcurrentpassword).text=
                    LanguageUtils.getLanguageString("invalidPattern")
            }
            else {
                findViewById<LinearLayout>(R.id.currentpasswordview).background= ContextCompat.getDrawable(applicationContext,
                    R.drawable.custom_border_rounded_gold
                )
                findViewById<TextView>(R.id.validationcurrentpassword).text=""

            }
        }else{
            findViewById<LinearLayout>(R.id.currentpasswordview).background= ContextCompat.getDrawable(applicationContext,
                R.drawable.border_rounded_error
            )
            findViewById<TextView>(R.id.validationcurrentpassword).text=LanguageUtils.getLanguageString("requiredField")
        }
    }

    /**
     * Checks the new PIN field; the same-as-current comparison runs before the pattern check and
     * returns early, so that message wins even when the pattern would also fail.
     */
    private fun enablebutton2(){
        currentpassword = findViewById<MyEditText>(R.id.editcurrentpass).text.toString()
        newpassword =  findViewById<MyEditText>(R.id.editnewpassword).text.toString()
        confirmnewpassword = findViewById<MyEditText>(R.id.editconfirmnewpassword).text.toString()
        if (newpassword.isNotEmpty() && newpassword != "" ) {
            if (currentpassword == newpassword){
                findViewById<TextView>(R.id.validationpassword).text=
                    LanguageUtils.getLanguageString("currentPassNewPassSameErr")
                findViewById<LinearLayout>(R.id.newpasswordview). background= ContextCompat.getDrawable(applicationContext,
                    R.drawable.border_rounded_error
                )
                return
            }
            if ((AppConstant.PASSWORD_PATTERN.matcher(newpassword).matches()) && !(AppConstant.SEQUENCE_PATTERN.matcher(newpassword).find())){
                findViewById<TextView>(R.id.validationpassword).text=""
                findViewById<LinearLayout>(R.id.newpasswordview).background= ContextCompat.getDrawable(applicationContext,
                    R.drawable.custom_border_rounded_gold
                )
            }
            else {
                findViewById<TextView>(R.id.validationpassword).text=
                    LanguageUtils.getLanguageString("invalidPattern")
                findViewById<LinearLayout>(R.id.newpasswordview). background= ContextCompat.getDrawable(applicationContext,
                    R.drawable.border_rounded_error
                )
            }
        }else{
            findViewById<LinearLayout>(R.id.newpasswordview). background= ContextCompat.getDrawable(applicationContext,
                R.drawable.border_rounded_error
            )
            findViewById<TextView>(R.id.validationpassword).text=
                LanguageUtils.getLanguageString("requiredField")
        }
    }

    /**
     * Checks the confirm field; it is compared with the new PIN only after it passes the pattern
     * and sequence checks, otherwise only invalidPattern is shown.
     */
    private fun enablebutton3(){
        currentpassword = findViewById<MyEditText>(R.id.editcurrentpass).text.toString()
        newpassword =  findViewById<MyEditText>(R.id.editnewpassword).text.toString()
        confirmnewpassword = findViewById<MyEditText>(R.id.editconfirmnewpassword).text.toString()

        if (confirmnewpassword.isNotEmpty() && confirmnewpassword != "" ) {
            if ((AppConstant.PASSWORD_PATTERN.matcher(confirmnewpassword).matches()) && !(AppConstant.SEQUENCE_PATTERN.matcher(confirmnewpassword).find())){
                // A mismatch marks both the confirm and new borders red, with the message under
                // the confirm field.
                if (newpassword != confirmnewpassword) {
                    findViewById<TextView>(R.id.validationconfirmpassword).text=LanguageUtils.getLanguageString("confirmPinNotMatch")
                    findViewById<LinearLayout>(R.id.confirmpasswordview).background= ContextCompat.getDrawable(applicationContext,
                        R.drawable.border_rounded_error
                    )
                    findViewById<LinearLayout>(R.id.newpasswordview).background= ContextCompat.getDrawable(applicationContext,
                        R.drawable.border_rounded_error
                    )
                }else if ( currentpassword == newpassword) {
                    findViewById<TextView>(R.id.validationpassword)
                        .setText(LanguageUtils.getLanguageString("currentPassNewPassSameErr"))
                    findViewById<LinearLayout>(R.id.newpasswordview).background= ContextCompat.getDrawable(applicationContext,
                        R.drawable.border_rounded_error
                    )

                }
                else {
                    // Only the confirm message is cleared here; the text under validationpassword
                    // is left as enablebutton2 or the branch above set it.
                    findViewById<TextView>(R.id.validationconfirmpassword).text=""
                    findViewById<LinearLayout>(R.id.confirmpasswordview).background= ContextCompat.getDrawable(applicationContext,
                        R.drawable.custom_border_rounded_gold
                    )
                    findViewById<LinearLayout>(R.id.newpasswordview).background= ContextCompat.getDrawable(applicationContext,
                        R.drawable.custom_border_rounded_gold
                    )
                }
            }
            else {
                findViewById<TextView>(R.id.validationconfirmpassword).text=LanguageUtils.getLanguageString("invalidPattern")
                findViewById<LinearLayout>(R.id.confirmpasswordview).background= ContextCompat.getDrawable(applicationContext,
                    R.drawable.border_rounded_error
                )
            }
        }else{
            findViewById<LinearLayout>(R.id.confirmpasswordview).background= ContextCompat.getDrawable(applicationContext,
                R.drawable.border_rounded_error
            )
            findViewById<TextView>(R.id.validationconfirmpassword).text=LanguageUtils.getLanguageString("requiredField")
        }
    }

    /**
     * Runs the same ordered checks and button toggling as enablebutton and also returns the
     * outcome, which onClick uses to decide whether to send the request.
     */
    private fun Validation():Boolean{
        currentpassword = findViewById<MyEditText>(R.id.editcurrentpass).text.toString()
        newpassword =  findViewById<MyEditText>(R.id.editnewpassword).text.toString()
        confirmnewpassword = findViewById<MyEditText>(R.id.editconfirmnewpassword).text.toString()

        var isActiveBtnEnabled= (AppConstant.PASSWORD_PATTERN.matcher(currentpassword)
            .matches()) && !(AppConstant.SEQUENCE_PATTERN.matcher(currentpassword)
            .find())
        if (isActiveBtnEnabled)
        {
            isActiveBtnEnabled= (AppConstant.PASSWORD_PATTERN.matcher(newpassword)
                .matches()) && !(AppConstant.SEQUENCE_PATTERN.matcher(newpassword)
                .find())
        }
        if (isActiveBtnEnabled)
        {
            isActiveBtnEnabled= (AppConstant.PASSWORD_PATTERN.matcher(confirmnewpassword)
                .matches()) && !(AppConstant.SEQUENCE_PATTERN.matcher(confirmnewpassword)
                .find())
        }
        if (isActiveBtnEnabled){
            isActiveBtnEnabled= currentpassword!=newpassword
        }
        if (isActiveBtnEnabled){
            isActiveBtnEnabled=newpassword == confirmnewpassword
        }
        if (isActiveBtnEnabled) {
            findViewById<TextView>(R.id.txtbtnsetpin).setBackground(
                ContextCompat.getDrawable(
                    applicationContext,
                    R.drawable.round_button_selected_bg
                )
            )
            findViewById<TextView>(R.id.txtbtnsetpin).setOnClickListener(this)
        } else {
            findViewById<TextView>(R.id.txtbtnsetpin).setBackground(
                ContextCompat.getDrawable(
                    applicationContext,
                    R.drawable.round_button_unselected_bg
                )
            )
            findViewById<TextView>(R.id.txtbtnsetpin).setOnClickListener(null)
        }
        return isActiveBtnEnabled
    }
    /**
     * Returns true for each handled item and false for any other id; log_in and sip also finish
     * this screen, while the policy items open PolicyActivity with a type extra keyed by str_type.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {

            R.id.log_in -> {
                startActivity(Intent(this, SignInActivity::class.java))
                finish()
                return true
            }

            R.id.about_us -> {
                val intent = Intent(this, PolicyActivity::class.java)
                intent.putExtra(
                    applicationContext.resources.getString(R.string.str_type),
                    applicationContext.resources.getString(R.string.str_aboutus)
                )
                startActivity(intent)
                return true
            }
            R.id.contact_us ->{
                startActivity(Intent(this, ContactActivity::class.java))
                return true
            }

            R.id.id_faqs -> {
                val intent = Intent(this, PolicyActivity::class.java)
                intent.putExtra(applicationContext.resources.getString(R.string.str_type), applicationContext.resources.getString(R.string.str_key_faq))
                startActivity(intent)
                return true
            }
            R.id.privacy_policy -> {
                val intent = Intent(this, PolicyActivity::class.java)
                intent.putExtra(applicationContext.resources.getString(R.string.str_type), applicationContext.resources.getString(R.string.str_privacypolicy))
                startActivity(intent)
                return true
            }

            R.id.terms_condition -> {
                val intent = Intent(this, PolicyActivity::class.java)
                intent.putExtra(applicationContext.resources.getString(R.string.str_type),applicationContext.resources.getString(R.string.str_terms_conditions))
                startActivity(intent)
                return true
            }
            // Starts the certificate lookup; the PDF is shown later from the callback, not here.
            R.id.certificate -> {
                calltrusteecertificate()
                return true
            }
            R.id.sip -> {
                startActivity(Intent(this,
                    SIPActivity::class.java))
                finish()
                return true
            }
            R.id.sip_benefit -> {
                val intent = Intent(this, PolicyActivity::class.java)
                intent.putExtra(applicationContext.resources.getString(R.string.str_type),applicationContext.resources.getString(R.string.str_sip_benefits))
                startActivity(intent)
                return true
            }
            // Logout is two requests: deleteCartItems first, and only a 200 from it starts
            // logout().
            R.id.log_out ->{
                deleteCartItems()
                return true
            }
            else -> return false
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()

    }

    /**
     * Clears the parser first so another request can be sent. On 200 a toast appears only when
     * commonResponse is non-null, using the localized msgkey if present and the raw message
     * otherwise, and the screen then closes; 401 clears stored preferences and returns to
     * BeforeLoginActivity; other codes show a toast and keep the form open.
     */
    override fun didReceivedChangePIN(resultCode: Int, message: String, commonResponse: CommonResponse?) {
        changePinParser=null
        when (resultCode) {
            200 -> {
                if (commonResponse!=null) {
                    if (commonResponse.msgkey!=null) {
                        NimapUtils.showToast(
                            LanguageUtils.getLanguageString(commonResponse.msgkey.toString()) ,
                            applicationContext
                        )
                    }else{
                        NimapUtils.showToast(message, applicationContext)
                    }
                }
                onBackPressed()
            }

            401 -> {
                PreferenceManager.clearsharedpreference(applicationContext)
                startActivity(
                    Intent(
                        this, BeforeLoginActivity::class.java
                    )
                )
                finish()
            }
            else -> {
                if (commonResponse!=null) {
                    if (commonResponse.msgkey != null) {
                        NimapUtils.showToast(
                            LanguageUtils.getLanguageString(commonResponse.msgkey.toString()),
                            applicationContext
                        )
                    }else {
                        NimapUtils.showToast(message, applicationContext)
                    }
                }else {
                    NimapUtils.showToast(message, applicationContext)
                }
            }
        }


    }

    /**
     * Opens the progress dialog; on a 200 it is not unloaded in the callback but stays up while
     * logout() runs, and didReceivedLogout unloads it.
     */
    private fun deleteCartItems() {
        if (deleteCartItemParser == null) {
            NimapUIUtlis.loadNimapProgressDialog(this,TAG)
            deleteCartItemParser = DeleteCartItemParser(this)
            deleteCartItemParser!!.setListener(this)
            deleteCartItemParser!!.DeleteCartItem()
        }
    }

    /**
     * Resets the parser, then 200 moves on to logout, 401 clears preferences and returns to
     * BeforeLoginActivity, and any other code closes the dialog and shows the message.
     */
    override fun didReceivedDeleteCartItemP(
        responseCode: Int,
        message: String,
        updatedMessage: String
    ) {
        deleteCartItemParser = null
        when (responseCode) {
            200 -> logout()
            401 -> {
                NimapUIUtlis.unloadProgressDialog()
                PreferenceManager.clearsharedpreference(applicationContext)
                val intent = Intent(this,
                    BeforeLoginActivity::class.java)
                startActivity(intent)
                finish()
            }
            else -> {
                NimapUIUtlis.unloadProgressDialog()
                NimapUtils.showToast(message, this)
            }
        }
    }

    /**
     * Guarded by logoutParser like the other requests, so only one logout call is pending at a
     * time.
     */
    private fun logout() {
        if (logoutParser == null){
            NimapUIUtlis.loadNimapProgressDialog(this,TAG)
            logoutParser = LogoutParser(this)
            logoutParser!!.setListener(this)
            logoutParser!!.logoutMethod()
        }
    }

    /**
     * The dialog is unloaded for every code; on 200 the toast uses the localized msgkey when the
     * model and key are present and updatedMessage otherwise, then preferences are cleared and
     * SignInActivity opens.
     */
    override fun didReceivedLogout(
        responseCode: Int,
        message: String,
        updatedMessage: String,
        logOutModel: LogOutModel?
    ) {
        logoutParser = null
        NimapUIUtlis.unloadProgressDialog()
        when (responseCode){
            200 -> {
                if (logOutModel != null) {
                    if (logOutModel.msgkey != null) {
                        NimapUtils.showToast(
                            LanguageUtils.getLanguageString(logOutModel.msgkey.toString()),
                            applicationContext
                        )
                    } else {
                        NimapUtils.showToast(updatedMessage, this)
                    }
                } else {
                    NimapUtils.showToast(updatedMessage, this)
                }
                PreferenceManager.clearsharedpreference(applicationContext)
                val intent = Intent(this,
                    SignInActivity::class.java)
                startActivity(intent)
                finish()
            }
            // An unauthorized reply also clears stored preferences but goes to BeforeLoginActivity
            // instead of SignInActivity.
            401 -> {
                PreferenceManager.clearsharedpreference(applicationContext)
                val intent = Intent(this,
                    BeforeLoginActivity::class.java)
                startActivity(intent)
                finish()
            }
            else -> NimapUtils.showToast(message, this)
        }
    }

    /**
     * Unloads the progress dialog and clears the parser before looking at the code, so the menu
     * item can start a new lookup; a 200 with a null model shows nothing.
     */
    override fun didRecievetrusteecertificatelistener(
        responseCode: Int,
        message: String,
        trusteeCertificateModel: TrusteeCertificateModel?
    ) {
        NimapUIUtlis.unloadProgressDialog()
        trusteeCertificateParser = null
        if (responseCode == 200) {
            if (trusteeCertificateModel!= null) {
                // The viewer address is built by appending the model's data to a fixed base
                // string, and the dialog is opened with the name "certificate".
                loadPDFFragment("https://app.example"+trusteeCertificateModel!!.data, "certificate")
            }
        } else if (responseCode == 401) {
            // As in the other callbacks, 401 clears stored preferences and returns to
            // BeforeLoginActivity.
            PreferenceManager.clearsharedpreference(applicationContext)
            val intent = Intent(this,
                BeforeLoginActivity::class.java)
            startActivity(intent)
            finish()
        } else {
            NimapUtils.showToast(message, applicationContext)
        }
    }

    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {


    }


}
