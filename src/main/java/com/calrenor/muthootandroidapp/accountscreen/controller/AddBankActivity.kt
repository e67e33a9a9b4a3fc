/*
 * Screen where the user enters an IFSC code, bank name, branch, account holder name and an account
 * number (twice) to save a new bank account. When a complete IFSC code is typed, the server is
 * asked for the bank name and branch, and these are filled in. Pressing the continue label
 * validates every field and rejects an account number already held in
 * MyBankDetailsActivity.bankDetailshared. It then submits through AddBankDetailsParser and, on
 * success, returns to MyBankDetailsActivity. Each network call is held in a nullable parser field
 * that is non-null only while its request is pending, and the matching did... callback resets it,
 * so repeated taps during a request are ignored. A 401 from any callback clears saved preferences
 * and sends the user to BeforeLoginActivity.
 */
package com.calrenor.muthootandroidapp.accountscreen.controller

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.accountscreen.model.AddBankModel
import com.calrenor.muthootandroidapp.afterlogin.controller.AfterLoginActivity
import com.calrenor.muthootandroidapp.afterlogin.controller.MyBaseActivity
import com.calrenor.muthootandroidapp.afterlogin.model.DeleteCartItemParser
import com.calrenor.muthootandroidapp.afterlogin.model.LogOutModel
import com.calrenor.muthootandroidapp.afterlogin.model.LogoutParser
import com.calrenor.muthootandroidapp.afterlogin.model.TrusteeCertificateModel
import com.calrenor.muthootandroidapp.afterlogin.model.TrusteeCertificateParser
import com.calrenor.muthootandroidapp.api.controller.NavigationBarFragment
import com.calrenor.muthootandroidapp.api.controller.PDFViewerFragment
import com.calrenor.muthootandroidapp.api.model.AppConstant
import com.calrenor.muthootandroidapp.api.model.LanguageUtils
import com.calrenor.muthootandroidapp.api.model.NimapUIUtlis
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.api.model.PreferenceManager
import com.calrenor.muthootandroidapp.api.view.config
import com.calrenor.muthootandroidapp.api.view.configAugmontFontIcon
import com.calrenor.muthootandroidapp.api.view.configBold
import com.calrenor.muthootandroidapp.api.view.configMedium
import com.calrenor.muthootandroidapp.bankdetailscreen.model.AddBankDetailModel
import com.calrenor.muthootandroidapp.bankdetailscreen.model.AddBankDetailsParser
import com.calrenor.muthootandroidapp.bankdetailscreen.model.BankDetails
import com.calrenor.muthootandroidapp.bankdetailscreen.model.BankIFSCCodeModel
import com.calrenor.muthootandroidapp.bankdetailscreen.model.BankIFSCCodeParser
import com.calrenor.muthootandroidapp.beforelogin.controller.BeforeLoginActivity
import com.calrenor.muthootandroidapp.coins_jwellery.controller.ViewCartActivity
import com.calrenor.muthootandroidapp.helpsection.controller.ContactActivity
import com.calrenor.muthootandroidapp.helpsection.controller.PolicyActivity
import com.calrenor.muthootandroidapp.signInScreen.view.SignInActivity
import com.calrenor.muthootandroidapp.sip.controller.SIPActivity
import kotlinx.android.synthetic.main.activity_add_bank.*

class AddBankActivity : MyBaseActivity(), NavigationBarFragment.NavigationButtonListener,
        NavigationBarFragment.ButtonImageChangeListener, View.OnClickListener, TrusteeCertificateParser.TrusteeCertificateListner,
        PopupMenu.OnMenuItemClickListener, BankIFSCCodeParser.BankIFSCCodeListener, AddBankDetailsParser.AddBankDetailsListener, LogoutParser.LogoutListener, DeleteCartItemParser.DeleteCartItemPListener {

    companion object {
        /**
         * Used as the log tag, and as the fragment manager tag when the PDF dialog and the
         * cart-deletion progress dialog are shown.
         */
        var TAG = AddBankActivity::class.java.name
    }

    // Assigned in loadNavigationBar during onCreate; as a lateinit property it throws if read
    // before then.
    private lateinit var navigationBarFragment: NavigationBarFragment

    // Non-null only while a trustee certificate request is pending;
    // didRecievetrusteecertificatelistener sets it back to null, which lets the menu item work
    // again.
    private var trusteeCertificateParser: TrusteeCertificateParser? = null

    // Non-null while an IFSC lookup is pending; another complete code typed before the reply
    // arrives is dropped, not queued.
    private var bankIFSCCodeParser: BankIFSCCodeParser? = null
    // Non-null while the add-bank request is pending, so a second tap on the continue label does
    // not submit twice.
    private var addBankDetailsParser: AddBankDetailsParser? = null

    // Created only after cart deletion succeeds, and cleared in didReceivedLogout.
    private var logoutParser: LogoutParser? = null

    // First step of logout; non-null between deleteCartItems and didReceivedDeleteCartItemP.
    private var deleteCartItemParser: DeleteCartItemParser? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_bank)

        // The fragment transaction is committed asynchronously, so the bar's own views are styled
        // in changeMenuButtonImage rather than here.
        loadNavigationBar()
        loadVariable()
        // Runs after loadVariable, so the localized texts land on views that already have their
        // fonts applied.
        initialize_lang()



    }

    // Fills field labels, the IFSC hint and the continue label from LanguageUtils keys, so the
    // screen follows the selected app language rather than string resources.
    private fun initialize_lang(){
        /*Loading Text of UI*/
        tvLabelIfscCodeText.setText(LanguageUtils.getLanguageString("ifscCode"))
        tvLabelbankname.setText(LanguageUtils.getLanguageString("bankName"))
        tvLabelbankbranch.setText(LanguageUtils.getLanguageString("bankBranch"))
        tvLabelholderName.setText(LanguageUtils.getLanguageString("accountHolderName"))
        tvLabelConfirmAcnumber.setText(LanguageUtils.getLanguageString("confirmACNumber"))
        tvLabelAcnumber.setText(LanguageUtils.getLanguageString("acNumber"))
        editIfsccode.setHint(LanguageUtils.getLanguageString("enterIFSCCode"))
        textViewcontinue.setText(LanguageUtils.getLanguageString("addBank"))

        /*Language Text of UI Ends*/
    }
    // Applies the shared text styles to labels (config), inputs (configMedium) and the continue
    // label (configBold), then wires the click and input listeners; no input handling happens
    // until this has run.
    private fun loadVariable() {
        tvLabelIfscCodeText.config()

        editIfsccode.configMedium()

        tvLabelbankname.config()

        editbankname.configMedium()

        tvLabelbankbranch.config()

        editbranchname.configMedium()


        tvLabelholderName.config()
        editacName.configMedium()


        tvLabelAcnumber.config()
        tvLabelConfirmAcnumber.config()
        editACNumber.configMedium()
        editConfimACNumber.configMedium()

        textViewcontinue.configBold()

        textViewcontinue.setOnClickListener(this)

        loadtextwatcher()
    }

    // Adds the bar fragment to the navigationBar container and registers this activity for both
    // its button presses and its image-change callback; both listeners are set before the commit.
    private fun loadNavigationBar() {
        navigationBarFragment = NavigationBarFragment.newInstance("", "", true, true, true, true)
        navigationBarFragment!!.setButtonChangeListener(this)
        navigationBarFragment.setListener(this)
        val transaction = supportFragmentManager.beginTransaction()

        transaction.add(R.id.navigationBar, navigationBarFragment)
        transaction.commit()
    }

    // Invoked through the ButtonImageChangeListener registered in loadNavigationBar; it reaches
    // into the fragment's views by id under the navigationBar container, so those ids must exist
    // in the fragment's layout.
    override fun changeMenuButtonImage() {

        val mainView = findViewById<FrameLayout>(R.id.navigationBar)

        val titleView = mainView.findViewById<TextView>(R.id.titleTextView)
        titleView.text = LanguageUtils.getLanguageString("addBank")

        titleView.setTextColor(ContextCompat.getColor(applicationContext, R.color.colorBlue))
        val menuButton = mainView.findViewById<TextView>(R.id.rightThirdButton)
        menuButton.configAugmontFontIcon()
        // The menu and cart buttons show glyphs from an icon font, so the icon typeface is applied
        // before the glyph string is set.
        menuButton.text = applicationContext.resources.getString(R.string.font_more)

        menuButton.setTextColor(ContextCompat.getColor(applicationContext, R.color.colorBlue))
        menuButton.setTextColor(ContextCompat.getColor(applicationContext, R.color.colorBlue))


        val cartItemView = mainView.findViewById<TextView>(R.id.rightSecondButton)
        cartItemView.configAugmontFontIcon()
        cartItemView.text = applicationContext.resources.getString(R.string.font_carticon)
        cartItemView.setTextColor(ContextCompat.getColor(applicationContext, R.color.colorBlue))



        val backbutton = mainView.findViewById<TextView>(R.id.leftButton)


        backbutton.text = applicationContext.getString(R.string.font_backward_1)
        backbutton.setTextColor(ContextCompat.getColor(applicationContext, R.color.colorBlue))
        backbutton.visibility = View.VISIBLE


        // Only the back, cart and overflow buttons are used on this screen; the first right button
        // and the subtitle are hidden.
        mainView.findViewById<TextView>(R.id.rightFirstButton).visibility = View.GONE
        mainView.findViewById<TextView>(R.id.subtitleTextView).visibility = View.GONE


        // Tapping the logo goes home: the stored login flag, defaulting to false, picks
        // AfterLoginActivity or BeforeLoginActivity, and this screen finishes so it is not left
        // underneath.
        mainView.findViewById<ImageView>(R.id.titleimageViewLogo)
                .setOnClickListener {
                    if (PreferenceManager.getBooleanForKey(applicationContext, "login", false)) {
                        startActivity(Intent(this, AfterLoginActivity::class.java))
                    } else {
                        startActivity(Intent(this, BeforeLoginActivity::class.java))
                    }
                    finish()
                }

    }

    override fun leftButtonPressed() {
        onBackPressed()
    }

    // No action, since changeMenuButtonImage hides this button.
    override fun rightFirstButtonPressed() {
    }

    override fun rightSecondButtonPressed() {
        startActivity(Intent(this, ViewCartActivity::class.java))
    }

    // Builds a fresh overflow menu on every press, themed by BasePopupMenu and anchored to the
    // third right button; item clicks return through onMenuItemClick.
    override fun rightThirdButtonPressed() {

        val wrapper = ContextThemeWrapper(this, R.style.BasePopupMenu)
        val popup = PopupMenu(wrapper, findViewById<TextView>(R.id.rightThirdButton))

        popup.setOnMenuItemClickListener(this)

        popup.inflate(R.menu.popup_menu)

        // Log in is hidden and log out shown regardless of state, so this screen always offers the
        // logged-in menu; every title is replaced with a localized string before show.
        popup.menu.findItem(R.id.log_in).isVisible = false

        popup.menu.findItem(R.id.log_out).isVisible = true
        popup.menu.findItem(R.id.log_in).setTitle(LanguageUtils.getLanguageString("login"))
        popup.menu.findItem(R.id.terms_condition).setTitle(LanguageUtils.getLanguageString("termsNConditions"))
        popup.menu.findItem(R.id.contact_us).setTitle(LanguageUtils.getLanguageString("contactUs"))
        popup.menu.findItem(R.id.id_faqs).setTitle(LanguageUtils.getLanguageString("faq"))
        popup.menu.findItem(R.id.privacy_policy).setTitle(LanguageUtils.getLanguageString("privacyPolicy"))
        popup.menu.findItem(R.id.about_us).setTitle(LanguageUtils.getLanguageString("aboutUsF"))
        popup.menu.findItem(R.id.certificate).setTitle(LanguageUtils.getLanguageString("trusteeCertificate"))
        popup.menu.findItem(R.id.log_out).setTitle(LanguageUtils.getLanguageString("logOut"))
        popup.menu.findItem(R.id.log_in).setTitle(LanguageUtils.getLanguageString("logIn"))
        popup.menu.findItem(R.id.language).setTitle(LanguageUtils.getLanguageString("language"))
        popup.menu.findItem(R.id.sip).setTitle(LanguageUtils.getLanguageString("monthlyPlan"))
        popup.menu.findItem(R.id.sip_benefit).setTitle(LanguageUtils.getLanguageString("benefits"))



        popup.show()
    }

    // Reads and trims all six inputs and gives each field's frame the gold border when valid or
    // the error border when not. It returns true only if every check passes. Every field is
    // checked even after one fails, so the user sees all errors at once.
    private fun Validation(): Boolean {
        val addBankModel = AddBankModel()
        addBankModel.ifsccode = editIfsccode.text.trim().toString()
        addBankModel.bankname = editbankname.text.trim().toString()
        addBankModel.bankbranch = editbranchname.text.trim().toString()
        addBankModel.accholdername = editacName.text.trim().toString()
        addBankModel.accnumber = editACNumber.text?.trim().toString()
        addBankModel.confirmaccnumber = editConfimACNumber.text?.trim().toString()


        var isValidate = true


        // IFSC must be non-empty and match AppConstant.IFSCCODE_PATTERN; an empty field and a
        // mismatch get the same error border.
        if (!addBankModel.ifsccode.isNullOrEmpty() && addBankModel.ifsccode != "") {

            if (AppConstant.IFSCCODE_PATTERN.matcher(addBankModel.ifsccode).matches()) {

                ifsc_code_view.background = ContextCompat.getDrawable(this.applicationContext, R.drawable.custom_border_rounded_gold)


            } else {
                ifsc_code_view.background = ContextCompat.getDrawable(this.applicationContext, R.drawable.border_rounded_error)
                isValidate = false

            }
        } else {
            ifsc_code_view.background = ContextCompat.getDrawable(this.applicationContext, R.drawable.border_rounded_error)
            isValidate = false

        }

        if (!addBankModel.bankname.isNullOrEmpty() && addBankModel.bankname != "") {

            banknameView.background = ContextCompat.getDrawable(this.applicationContext, R.drawable.custom_border_rounded_gold)

        } else {
            banknameView.background = ContextCompat.getDrawable(this.applicationContext, R.drawable.border_rounded_error)
            isValidate = false

        }
        if (!addBankModel.bankbranch.isNullOrEmpty() && addBankModel.bankbranch != "") {

            bankbranchView.background = ContextCompat.getDrawable(this.applicationContext, R.drawable.custom_border_rounded_gold)


        } else {
            bankbranchView.background = ContextCompat.getDrawable(this.applicationContext, R.drawable.border_rounded_error)
            isValidate = false

        }
        // Holder name must be non-empty and match AppConstant.NAME_PATTERN.
        if (!addBankModel.accholdername.isNullOrEmpty() && addBankModel.accholdername != "") {

            if (AppConstant.NAME_PATTERN.matcher(addBankModel.accholdername).matches()) {
                acholderview.background = ContextCompat.getDrawable(this.applicationContext, R.drawable.custom_border_rounded_gold)

            } else {
                acholderview.background = ContextCompat.getDrawable(this.applicationContext, R.drawable.border_rounded_error)
                isValidate = false

            }
        } else {
            acholderview.background = ContextCompat.getDrawable(this.applicationContext, R.drawable.border_rounded_error)
            isValidate = false
        }


        // Account number must be non-empty and match AppConstant.INDIANBANKACC_PATTERN.
        if (!addBankModel.accnumber.isNullOrEmpty() && addBankModel.accnumber  != "") {

            if (AppConstant.INDIANBANKACC_PATTERN.matcher(addBankModel.accnumber).matches()) {

                AcNumberview.background = ContextCompat.getDrawable(this.applicationContext, R.drawable.custom_border_rounded_gold)

            } else {
                AcNumberview.background = ContextCompat.getDrawable(this.applicationContext, R.drawable.border_rounded_error)
                isValidate = false
            }
        } else {
            AcNumberview.background = ContextCompat.getDrawable(this.applicationContext, R.drawable.border_rounded_error)
            isValidate = false
        }


        // The confirm field passes only if the first account number is valid and the two strings
        // are exactly equal. For example, with account 12345678 and confirm 12345679, the confirm
        // frame turns red even if 12345679 alone would match the pattern.
        if (!addBankModel.confirmaccnumber.isNullOrEmpty() && addBankModel.confirmaccnumber  != "") {

            if (AppConstant.INDIANBANKACC_PATTERN.matcher(addBankModel.accnumber).matches() && addBankModel.confirmaccnumber.equals(addBankModel.accnumber)) {

                confirmAcNumberview.background = ContextCompat.getDrawable(this.applicationContext, R.drawable.custom_border_rounded_gold)

            } else {
                confirmAcNumberview.background = ContextCompat.getDrawable(this.applicationContext, R.drawable.border_rounded_error)
                isValidate = false
            }
        } else {
            confirmAcNumberview.background = ContextCompat.getDrawable(this.applicationContext, R.drawable.border_rounded_error)
            isValidate = false
        }


        // Already saved accounts come from MyBankDetailsActivity's shared bankDetailshared; when
        // it is null, the duplicate check is skipped.
        val bankDetailList = MyBankDetailsActivity.bankDetailshared

        // Rejects an account number that is already saved
        if(isValidate && bankDetailList != null) {
            val duplicates = ArrayList<BankDetails>()
            for (x in bankDetailList) {
                addBankModel.ifsccode.equals(x.ifsccode,false)
                // A match is on account number only, compared case-sensitively after trimming; the
                // IFSC code does not affect the result.
                if (addBankModel.accnumber.equals(x.accnumber,false)) {
                    duplicates.add(x)
                }
            }


            // A duplicate is reported only by toast: every field keeps the gold border set above,
            // since none of them failed its own check.
            if(duplicates.size != 0){
                NimapUtils.showToast(LanguageUtils.getLanguageString("pleaseDontAddDuplicateBankDetails"), getApplicationContext())
                isValidate = false

            }
            NimapUtils.show(TAG,isValidate.toString())
        }

        if(isValidate){
            AcNumberview.background = ContextCompat.getDrawable(this.applicationContext, R.drawable.custom_border_rounded_gold)
            confirmAcNumberview.background = ContextCompat.getDrawable(this.applicationContext, R.drawable.custom_border_rounded_gold)
            ifsc_code_view.background = ContextCompat.getDrawable(this.applicationContext, R.drawable.custom_border_rounded_gold)

            banknameView.background = ContextCompat.getDrawable(this.applicationContext, R.drawable.custom_border_rounded_gold)
            acholderview.background = ContextCompat.getDrawable(this.applicationContext, R.drawable.custom_border_rounded_gold)
            bankbranchView.background = ContextCompat.getDrawable(this.applicationContext, R.drawable.custom_border_rounded_gold)

        }
        return isValidate

    }


    //--Method to load pdf----------
    private fun loadPDFFragment(fileURL: String, fileName: String) {

        // Shown as a dialog fragment without a title bar in the ImageDialog style and tagged with
        // TAG; fileURL is passed straight to PDFViewerFragment.
        val pdfFragment = PDFViewerFragment.newInstance(fileURL, fileName)
        pdfFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ImageDialog)
        pdfFragment.show(supportFragmentManager, TAG)
    }


    // Only the continue label is registered with this listener, and it submits only when
    // Validation returns true.
    override fun onClick(v: View?) {
        when (v) {

            textViewcontinue -> {
                if (Validation()) {

                    calladdbankapi()
                }

            }
        }
    }


    // Handles overflow menu picks: each handled id returns true and any other id returns false.
    // The policy-style entries open PolicyActivity with a str_type extra naming which page to
    // show.
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        when (item!!.itemId) {
            // Kept even though the menu hides this item; it opens sign-in and closes this screen.
            R.id.log_in -> {
                startActivity(Intent(this, SignInActivity::class.java))
                finish()
                return true
            }
            // Logout is a two-step chain: the cart is emptied first, and only a 200 from that
            // request triggers the actual logout call.
            R.id.log_out -> {
                deleteCartItems()

                return true
            }
            R.id.terms_condition -> {

                var i = Intent(this, PolicyActivity::class.java)
                i.putExtra(applicationContext.resources.getString(R.string.str_type), applicationContext.resources.getString(R.string.str_terms_conditions))
                startActivity(i)

                return true
            }
            R.id.privacy_policy -> {
                var i = Intent(this, PolicyActivity::class.java)
                i.putExtra(applicationContext.resources.getString(R.string.str_type), applicationContext.resources.getString(R.string.str_privacypolicy))

                startActivity(i)

                return true
            }
            R.id.id_faqs -> {
                var i = Intent(this, PolicyActivity::class.java)
                i.putExtra(applicationContext.resources.getString(R.string.str_type), applicationContext.resources.getString(R.string.str_key_faq))

                startActivity(i)
                return true
            }
            R.id.contact_us -> {

                startActivity(Intent(this, ContactActivity::class.java))

                return true
            }

            R.id.about_us -> {
                var i = Intent(this, PolicyActivity::class.java)
                i.putExtra(applicationContext.resources.getString(R.string.str_type), applicationContext.resources.getString(R.string.str_aboutus))

                startActivity(i)
                return true
            }

            R.id.certificate -> {
                calltrusteecertificate()

                return true
            }
            // Unlike the policy entries, this entry replaces the current screen by finishing after
            // SIPActivity starts.
            R.id.sip -> {

                val intent = Intent(this, SIPActivity::class.java)
                startActivity(intent)
                finish()
                return true
            }
            R.id.sip_benefit -> {


                var i = Intent(this, PolicyActivity::class.java)
                i.putExtra(applicationContext.resources.getString(R.string.str_type), applicationContext.resources.getString(R.string.str_sip_benefits))
                startActivity(i)

                return true
            }
            else -> {
                return false
            }
        }
    }


    //--To display trustee certificate in popup

    private fun calltrusteecertificate() {
        // Runs only when no certificate request is pending; the progress dialog opened here is
        // closed in didRecievetrusteecertificatelistener.
        if (trusteeCertificateParser == null) {
            NimapUIUtlis.loadNimapProgressDialog(this, "TAG")
            trusteeCertificateParser = TrusteeCertificateParser(this)
            trusteeCertificateParser!!.setListner(this)
            trusteeCertificateParser?.gettrusteeurl()
        }
    }


    //--TextWatcher for different EditTexts--
    private fun loadtextwatcher() {
        // On both account number fields, the response to whatever event addListener reports is to
        // empty that field, so the user must retype the number.
        editACNumber.addListener {


            editACNumber.setText("")
        }
        editConfimACNumber.addListener {

            editConfimACNumber.setText("")
        }



        // The lookup fires only while the field has focus and holds exactly 11 characters, so a
        // value set from code while unfocused does not trigger it. Typing the 11th character makes
        // one attempt, and func_callapi still checks the pattern before any request.
        editIfsccode.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                if(editIfsccode.hasFocus()){
                    if (editIfsccode.length() == 11) {

                        func_callapi()

                    }
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
        })

    }


    //--Call to validate ifsc code --


    private fun callbankifsccodeapi() {


        // Skipped while a lookup is pending, so only the code present at the first complete entry
        // is sent. A later edit needs a new 11-character event after the reply to be looked up.
        if (bankIFSCCodeParser == null) {
            bankIFSCCodeParser = BankIFSCCodeParser(this)
            bankIFSCCodeParser?.setListener(this)
            bankIFSCCodeParser?.getbankifscodedetails(editIfsccode.text.trim().toString())
        }

    }

    // Reads the trimmed fields again instead of reusing the model built in Validation, so it
    // relies on Validation having just run on the same values. The account number is sent in
    // accOpenedIn, with confirmAccNumber alongside it.
    private fun calladdbankapi() {


        if (addBankDetailsParser == null) {

            addBankDetailsParser = AddBankDetailsParser(this)

            addBankDetailsParser?.setListener(this)

            val accHolderName = editacName?.text?.trim().toString()

            val accOpenedIn = editACNumber?.text?.trim().toString()

            val bankBranch = editbranchname?.text?.trim().toString()

            val bankName = editbankname?.text?.trim().toString()

            val confirmAccNumber = editConfimACNumber?.text?.trim().toString()

            val ifsCode = editIfsccode?.text?.trim().toString()

            addBankDetailsParser?.addBankDetailsMyAccount(
                accHolderName,
                accOpenedIn,
                bankBranch,
                bankName,
                confirmAccNumber,
                ifsCode
            )
        }

    }


    // Second gate after the 11-character length check: the trimmed code must match
    // IFSCCODE_PATTERN; otherwise nothing is requested and the bank fields are left as they are.
    private fun func_callapi() {


        if (AppConstant.IFSCCODE_PATTERN.matcher(editIfsccode.text.trim().toString()).matches()) {
            NimapUtils.show(TAG,"Valid")
            callbankifsccodeapi()
        }


    }

    // Clears the pending marker first, so the next complete code can trigger a new lookup whatever
    // this result was. On 200, the server's name and branch overwrite the two fields; a 200
    // without data leaves them unchanged.
    override fun didReceivedBankIFSCCode(
        resultcode: Int,
        messageFromServer: String,
        bankdata: BankIFSCCodeModel?
    ) {
        bankIFSCCodeParser = null

        when (resultcode) {


            200 -> {

                if (bankdata != null) {
                    editbranchname.setText(bankdata.bankbranch)

                    editbankname.setText(bankdata.bankname)

                }


            }

            // A 400 empties the name and branch fields, so values from an earlier valid code do
            // not remain next to a rejected one.
            400 -> {


                editbranchname.text.clear()
                editbankname.text.clear()



            }

            // Expired session: saved preferences are wiped and the user is sent to
            // BeforeLoginActivity, and finish keeps this screen off the back stack.
            401 -> {

                PreferenceManager.clearsharedpreference(applicationContext)
                startActivity(Intent(this@AddBankActivity, BeforeLoginActivity::class.java))
                finish()
            }
            else -> {


                NimapUtils.showToast(messageFromServer, applicationContext)
            }
        }

    }


    // Clears the pending marker so the user can submit again after an error. Both success and
    // error toasts are looked up in LanguageUtils using the server's msgkey.
    override fun didReceivedAddBank(
        resultcode: Int,
        messageFromServer: String,
        addBankResult: AddBankDetailModel?
    ) {
        addBankDetailsParser = null

        when (resultcode) {

            200 -> {

                if (addBankResult != null) {

                    NimapUtils.showToast(
                        LanguageUtils.getLanguageString(addBankResult?.msgkey.toString()),
                        applicationContext
                    )

                }
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing MyBankDetailsActivity to the front
                // and removes activities above it, so the list screen is reused rather than
                // stacked twice.
                startActivity(Intent(this@AddBankActivity, MyBankDetailsActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                finish()

            }

            // On 400, the localized msgkey text is shown when the key is non-empty, and a model
            // with an empty key shows nothing. With no result model, the raw server message is
            // shown instead.
            400 -> {

                if (addBankResult != null) {
                    if(addBankResult.msgkey.toString().length>0) {
                        NimapUtils.showToast(
                            LanguageUtils.getLanguageString(addBankResult?.msgkey.toString()),
                            applicationContext
                        )
                    }

                }else{

                    NimapUtils.showToast(messageFromServer,this)
                }

            }

            401 -> {

                PreferenceManager.clearsharedpreference(applicationContext)
                startActivity(Intent(this@AddBankActivity, BeforeLoginActivity::class.java))
                finish()
            }
            else -> {



                // Any other code follows the same message rules as 400 and keeps the user on this
                // screen.
                if (addBankResult != null) {
                    if(addBankResult.msgkey.toString().length>0) {
                        NimapUtils.showToast(
                            LanguageUtils.getLanguageString(addBankResult?.msgkey.toString()),
                            applicationContext
                        )
                    }

                }else{

                    NimapUtils.showToast(messageFromServer,this)
                }
            }
        }


    }

    //Clears the cart before logging out
    private fun deleteCartItems() {

        // The progress dialog opened here stays up through the logout request that follows and is
        // closed in didReceivedLogout; the error branches of didReceivedDeleteCartItemP close it
        // themselves.
        if (deleteCartItemParser == null) {

            NimapUIUtlis.loadNimapProgressDialog(this, TAG)
            deleteCartItemParser = DeleteCartItemParser(this)
            deleteCartItemParser?.setListener(this)
            deleteCartItemParser?.DeleteCartItem()
        }
    }


    override fun didReceivedDeleteCartItemP(
        resultcode: Int,
        messageFromServer: String,
        updatedMess: String
    ) {
        deleteCartItemParser = null
        when (resultcode) {


            // A 200 moves on to logout() with the dialog still showing; no logout request is sent
            // when cart deletion fails.
            200 -> {

                logout()

            }

            401 -> {
                NimapUIUtlis.unloadProgressDialog()
                PreferenceManager.clearsharedpreference(applicationContext)
                startActivity(Intent(this@AddBankActivity, BeforeLoginActivity::class.java))
                finish()
            }
            else -> {
                NimapUIUtlis.unloadProgressDialog()
                NimapUtils.showToast(messageFromServer, this)
            }
        }

    }


    // Guarded like the other calls; the result arrives in didReceivedLogout, which also closes the
    // progress dialog from deleteCartItems.
    private fun logout() {
        if (logoutParser == null) {
            logoutParser = LogoutParser(this)
            logoutParser?.setListener(this)
            logoutParser?.logoutMethod()
        }

    }


    override fun didRecievetrusteecertificatelistener(
        responsecode: Int,
        messgae: String,
        trusteeCertificateModel: TrusteeCertificateModel?
    ) {
        // Closes the dialog opened in calltrusteecertificate and releases the parser, so the
        // certificate menu item works again.
        NimapUIUtlis.unloadProgressDialog()
        trusteeCertificateParser = null


        when (responsecode) {

            200 -> {


                if (trusteeCertificateModel != null) {

                    // The server returns a path in data, which is appended to a fixed host prefix
                    // to form the PDF address.
                    loadPDFFragment("https://app-server.example" + trusteeCertificateModel.data.toString(), "certificate")

                }


            }


            401 -> {
                NimapUIUtlis.unloadProgressDialog()
                PreferenceManager.clearsharedpreference(applicationContext)
                startActivity(Intent(this@AddBankActivity, BeforeLoginActivity::class.java))
                finish()
            }
            else -> {


                NimapUtils.showToast(messgae, applicationContext)
            }


        }


    }

    // On 200, the toast shows the localized msgkey when present and updatedMess otherwise; then
    // preferences are cleared and sign-in opens. A 401 also clears preferences but goes to
    // BeforeLoginActivity. Any other code only shows the server message and leaves the user here.
    override fun didReceivedLogout(
        resultcode: Int,
        messageFromServer: String,
        updatedMess: String,
        logOutModel: LogOutModel?
    ) {
        logoutParser = null
        NimapUIUtlis.unloadProgressDialog()

        when (resultcode) {


            200 -> {



                if (logOutModel != null) {

                    if (logOutModel.msgkey != null) {
                        NimapUtils.showToast(
                            LanguageUtils.getLanguageString(logOutModel.msgkey.toString()),
                            applicationContext
                        )


                    } else {
                        NimapUtils.showToast(updatedMess, this@AddBankActivity)
                    }

                } else {
                    NimapUtils.showToast(updatedMess, this@AddBankActivity)
                }


                PreferenceManager.clearsharedpreference(applicationContext)
                startActivity(Intent(this@AddBankActivity, SignInActivity::class.java))
                finish()

            }

            401 -> {

                PreferenceManager.clearsharedpreference(applicationContext)
                startActivity(Intent(this@AddBankActivity, BeforeLoginActivity::class.java))
                finish()
            }
            else -> {

                NimapUtils.showToast(messageFromServer, this@AddBankActivity)
            }
        }

    }

}
