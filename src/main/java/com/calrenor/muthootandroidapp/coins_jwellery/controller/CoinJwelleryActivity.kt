/*
 * Runs the coin and jewellery redemption screen. It shows the user's gold balance and redeemable
 * grams from a dashboard request, takes a gram amount, and passes the chosen amount and product
 * type to ProductCatalog through companion fields and a stored preference. Each network call goes
 * through a parser object held in a nullable field; the field is non-null while its request is
 * pending, so repeated calls do nothing until the matching callback clears it. Startup fires the
 * dashboard, repeat-transaction and banner requests, and the banner callback then starts the
 * promotion request so both image sets end up in one shared bannerlist. Repeat-transaction data
 * decides whether a redeem tap goes on or opens ReKYCActivity, and every callback except
 * didReceivedBanner answers HTTP 401 by clearing stored preferences and going to
 * BeforeLoginActivity.
 */
package com.calrenor.muthootandroidapp.coins_jwellery.controller

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView

import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.afterlogin.controller.AfterLoginActivity
import com.calrenor.muthootandroidapp.afterlogin.controller.MyBaseActivity
import com.calrenor.muthootandroidapp.afterlogin.model.DeleteCartItemParser
import com.calrenor.muthootandroidapp.afterlogin.model.LogOutModel
import com.calrenor.muthootandroidapp.afterlogin.model.LogoutParser
import com.calrenor.muthootandroidapp.afterlogin.model.PromotionModel
import com.calrenor.muthootandroidapp.afterlogin.model.PromotionParser
import com.calrenor.muthootandroidapp.afterlogin.model.RepeatTransactionModel
import com.calrenor.muthootandroidapp.afterlogin.model.RepeatTransactionParser
import com.calrenor.muthootandroidapp.afterlogin.model.TrusteeCertificateModel
import com.calrenor.muthootandroidapp.afterlogin.model.TrusteeCertificateParser
import com.calrenor.muthootandroidapp.api.controller.NavigationBarFragment
import com.calrenor.muthootandroidapp.api.controller.PDFViewerFragment
import com.calrenor.muthootandroidapp.api.model.LanguageUtils
import com.calrenor.muthootandroidapp.api.model.NimapUIUtlis
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.api.model.PreferenceManager
import com.calrenor.muthootandroidapp.api.view.config
import com.calrenor.muthootandroidapp.api.view.configAugmontFontIcon
import com.calrenor.muthootandroidapp.api.view.configBold
import com.calrenor.muthootandroidapp.api.view.configMedium
import com.calrenor.muthootandroidapp.api.view.MoneyValueFilter
import com.calrenor.muthootandroidapp.beforelogin.adapter.BannerAdapter
import com.calrenor.muthootandroidapp.beforelogin.controller.BeforeLoginActivity
import com.calrenor.muthootandroidapp.beforelogin.model.BannerParser
import com.calrenor.muthootandroidapp.coins_jwellery.model.CoinJwelleryDashBoardModel
import com.calrenor.muthootandroidapp.coins_jwellery.model.CoinJwelleryDashBoardParser
import com.calrenor.muthootandroidapp.helpsection.controller.ContactActivity
import com.calrenor.muthootandroidapp.helpsection.controller.PolicyActivity
import com.calrenor.muthootandroidapp.newcustomer.controller.ReKYCActivity
import com.calrenor.muthootandroidapp.signInScreen.view.SignInActivity
import com.calrenor.muthootandroidapp.sip.controller.SIPActivity

import java.net.HttpURLConnection

import kotlinx.android.synthetic.main.fragment_goldcoins_jwellery.*

class CoinJwelleryActivity : MyBaseActivity(),
    NavigationBarFragment.NavigationButtonListener,
    NavigationBarFragment.ButtonImageChangeListener,
    FragmentInsufficientGold.insufficientDialogListener,
    TrusteeCertificateParser.TrusteeCertificateListner,
    BannerParser.BannerListener,
    PromotionParser.PromotionListener,
    View.OnClickListener, CoinJwelleryDashBoardParser.CoinJwelleryListener,
    PopupMenu.OnMenuItemClickListener,
    LogoutParser.LogoutListener, RepeatTransactionParser.RepeatTransactionListener,
    DeleteCartItemParser.DeleteCartItemPListener {

    // Shared by didReceivedBanner, which replaces it, and didReceivedPromotion, which appends to
    // it; loadbanner binds whatever it holds at the moment it is called.
    private var bannerlist = ArrayList<String>()
    private lateinit var navigationBarFragment: NavigationBarFragment
    // Non-null only while the insufficient-gold dialog is open; closeDialogListener resets it so
    // callinsufficiendialog can show the dialog again.
    private var insufficientDialog: FragmentInsufficientGold? = null
    private var trusteeCertificateParser: TrusteeCertificateParser? = null
    private var bannerParser: BannerParser? = null
    private var bannerAdapter: BannerAdapter? = null
    private var promotionParser: PromotionParser? = null
    private var coinJwelleryDashBoardParser: CoinJwelleryDashBoardParser? = null
    // Last dashboard model received with HTTP 200, read by setValueDashboard and both next-screen
    // methods; it stays null until the first successful response.
    private var coinJwelleryDashBoardModel: CoinJwelleryDashBoardModel?=null
    private var repeatTransactionParser: RepeatTransactionParser? = null
    // idProofImgUrl, idnumber and identityTypeInt are filled from the repeat-transaction response;
    // onClick uses the first to choose between the product flow and ReKYCActivity and passes the
    // other two as extras.
    private var idProofImgUrl: String? = null
    private var idnumber: String? = null
    private var identityTypeInt: Int = 0
    private var allPurchaseDataFromEnrol: Double = 0.0
    private var deleteCartItemParser: DeleteCartItemParser? = null
    // loadView must run after setContentView, because every step reaches layout views through the
    // synthetic properties of fragment_goldcoins_jwellery.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_goldcoins_jwellery)
        loadView()
    }

    // loadVariable installs the input filter before loadtextchangelistener attaches the watcher,
    // and it also starts the first repeat-transaction request. callCoinJwelleryParser opens the
    // progress dialog that didReceivedCoinJwellery later dismisses.
    private fun loadView() {
        loadNavigationBar()
        loadVariable()
        initialize_lang()
        loadclicklistener()
        loadtextchangelistener()
        callCoinJwelleryParser()
        callbannerpath()
    }

    // Fills the labels from LanguageUtils by key. The purity label is built around the localized
    // word, so a lookup returning "Purity" gives "(Purity:99.9%)".
    private fun initialize_lang()
    {
        txtlabelgold.text=LanguageUtils.getLanguageString("gold")
        txtlabelpurity.text="("+LanguageUtils.getLanguageString("purity")+":99.9%)"
        txtlabelgoldavailabeldesc.text=LanguageUtils.getLanguageString("goldAvailableforRedemptiongm").toString()
        txtlabelredeemdesc.text=LanguageUtils.getLanguageString("redeemJewelleryuptogm").toString()
        txt_inputgold.hint=LanguageUtils.getLanguageString("enterGoldInFourDecimals")
        textredeemasjwellery.text=LanguageUtils.getLanguageString("redeemAsJewellery")
        textredeemascoin.text=LanguageUtils.getLanguageString("redeemAsCoin")
    }

    // Clearing the field first forces a fresh repeat-transaction request each time the screen
    // comes back to the foreground, for example after ReKYCActivity, so the identity fields read
    // by onClick are reloaded. On first start this is a second request after the one from
    // loadVariable, because didReceiveTransaction never clears the field.
    override fun onResume() {
        super.onResume()
        repeatTransactionParser = null
        callrepeattransactionparser()
    }

    // Shows the progress dialog and requests the certificate path.
    // didRecievetrusteecertificatelistener dismisses the dialog, clears the field and opens the
    // PDF, so menu taps made while a request is pending are ignored.
    private fun calltrusteecertificate() {
        if (trusteeCertificateParser == null) {
            NimapUIUtlis.loadNimapProgressDialog(this, TAG)
            trusteeCertificateParser = TrusteeCertificateParser(this)
            trusteeCertificateParser!!.setListner(this)
            trusteeCertificateParser!!.gettrusteeurl()
        }
    }

    // The argument 3 is passed to BannerParser unchanged. No progress dialog is shown, and the
    // reply in didReceivedBanner goes on to start the promotion request.
    private fun callbannerpath() {
        if (bannerParser == null) {
            bannerParser = BannerParser(this)
            bannerParser!!.setListener(this)
            bannerParser!!.getBannerImagePath(3)
        }
    }

    // Opens the PDF viewer as a title-less dialog fragment tagged with TAG.
    private fun loadPDFFragment(fileURL: String, fileName: String) {
        val loadPdfFragment = PDFViewerFragment.newInstance(fileURL, fileName)
        loadPdfFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ImageDialog)
        loadPdfFragment.show(supportFragmentManager, TAG)
    }

    // The parser field doubles as an in-flight flag. While a dashboard request is pending, further
    // calls do nothing, including the retries the next-screen methods make when redemptiongoldrate
    // is missing.
    private fun callCoinJwelleryParser() {
        if (coinJwelleryDashBoardParser == null) {
            NimapUIUtlis.loadNimapProgressDialog(this, TAG)
            coinJwelleryDashBoardParser = CoinJwelleryDashBoardParser(this)
            coinJwelleryDashBoardParser!!.setListener(this)
            coinJwelleryDashBoardParser!!.dashboardcoinjwellery()
        }
    }

    // Unlike the other requests, this one shows no progress dialog and its callback never resets
    // the field, so after the first call only onResume can trigger another request.
    private fun callrepeattransactionparser() {
        if (repeatTransactionParser == null) {
            repeatTransactionParser = RepeatTransactionParser(this)
            if (repeatTransactionParser != null) {
                repeatTransactionParser!!.setListener(this)
            }
            if (repeatTransactionParser != null) {
                repeatTransactionParser!!.repeattransaction()
            }
        }
    }

    // Applies the fonts to the labels, the input, the validation text and the icon.
    private fun loadVariable() {
        txtlabelgold.configBold()
        txtlabelpurity.configMedium()
        textlabelavailablegold.configBold()
        textlabelavailablejwellery.configBold()
        txtlabelgoldavailabeldesc.configMedium()
        txtlabelredeemdesc.configMedium()
        txt_inputgold.config()
        textredeemasjwellery.configBold()
        textredeemascoin.configBold()
        textValidation.config()
        tvIDGoldIcon.configAugmontFontIcon()
        txt_inputgold.configBold()
        // Assigning filters replaces every filter already on the field, so MoneyValueFilter is
        // left as the only input filter on txt_inputgold.
        txt_inputgold.filters = arrayOf<InputFilter>(MoneyValueFilter())
        callrepeattransactionparser()

    }

    private fun loadtextchangelistener() {
        txt_inputgold.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                // The focus check skips validation when the text changes while the field is
                // unfocused, so only the user's own edits show the range messages.
                if (txt_inputgold.hasFocus()) {
                    validation()
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
        })
    }

    // Enabled state and background drawable are switched together, so the look of both redeem
    // buttons matches whether they accept taps; disablebutton does the reverse with the unselected
    // drawable.
    private fun enablebutton() {

        textredeemasjwellery.isEnabled = true
        textredeemascoin.isEnabled = true
        textredeemascoin.background = ContextCompat.getDrawable(applicationContext, R.drawable.round_button_selected_bg)
        textredeemasjwellery.background = ContextCompat.getDrawable(applicationContext, R.drawable.round_button_selected_bg)
    }

    private fun disablebutton() {
        textredeemasjwellery.isEnabled = false
        textredeemascoin.isEnabled = false
        textredeemascoin.background = ContextCompat.getDrawable(applicationContext, R.drawable.round_button_unselected_bg)
        textredeemasjwellery.background = ContextCompat.getDrawable(applicationContext, R.drawable.round_button_unselected_bg)

    }

    private fun validation() {
        val inputgold = if (!(txt_inputgold.text.trim().toString() == "." || txt_inputgold.text.trim().toString() == "")) {
            txt_inputgold.text.toString().trim().toDouble()
        } else {
            0.0
        }
        if (inputgold < 0.5) {
            idGoldView.background = ContextCompat.getDrawable(applicationContext, R.drawable.border_rounded_error)
            textValidation.text = LanguageUtils.getLanguageString("minimumGoldGramFor")
            textValidation.visibility = View.VISIBLE
        } else if (inputgold > 999.9999) {
            idGoldView.background = ContextCompat.getDrawable(applicationContext, R.drawable.border_rounded_error)
            textValidation.text = LanguageUtils.getLanguageString("maximumGoldGramForRedemption")
            textValidation.visibility = View.VISIBLE
        } else {
            idGoldView.background = ContextCompat.getDrawable(applicationContext, R.drawable.custom_border_rounded_gold)
            textValidation.text = ""
            // INVISIBLE, unlike GONE, keeps the message's space in the layout, so the form does
            // not shift as the message appears and disappears.
            textValidation.visibility = View.INVISIBLE
        }
    }

    private fun loadclicklistener() {
        textredeemascoin.setOnClickListener(this)
        textredeemasjwellery.setOnClickListener(this)
    }

    companion object {
        /**
         * Labels the progress dialogs and the PDF dialog fragment.
         */
        private val TAG = CoinJwelleryActivity::class.java.name
        /**
         * valueredemption and productid live on the companion, so they outlive this activity and
         * any code in the process can read them. The next-screen methods set productid to "2" for
         * coins or "1" for jewellery, and set valueredemption, just before starting
         * ProductCatalog.
         */
        var valueredemption :String?= "1"
        var productid :String="1"
    }

    // The null guard keeps to one open copy of the dialog; the dialog reports back through
    // closeDialogListener.
    private fun callinsufficiendialog() {
        if (insufficientDialog == null) {
            insufficientDialog = FragmentInsufficientGold()
            insufficientDialog!!.setListener(this)
            insufficientDialog!!.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ImageDialog)
            insufficientDialog!!.show(supportFragmentManager, "tag")
        }
    }

    // The six arguments go to NavigationBarFragment.newInstance as given. commit only schedules
    // the transaction, so the bar's views are styled later in changeMenuButtonImage, which this
    // class receives through setButtonChangeListener.
    private fun loadNavigationBar() {
        navigationBarFragment =
            NavigationBarFragment.newInstance("", "", true, true, true, true)
        navigationBarFragment.setButtonChangeListener(this)
        navigationBarFragment.setListener(this)
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.add(R.id.navigationBar, navigationBarFragment)
        fragmentTransaction.commit()
    }

    // Styles the shared bar for this screen by view id: the localized title, the more icon on the
    // third right button, the cart icon on the second, and the back glyph on the left. It also
    // hides the first right button and the subtitle, and makes a logo tap open AfterLoginActivity
    // and finish this screen.
    override fun changeMenuButtonImage() {
        navigationBar.findViewById<TextView>(R.id.titleTextView).text = LanguageUtils.getLanguageString("coinJewellery")
        navigationBar.findViewById<TextView>(R.id.titleTextView).setTextColor(
            ContextCompat.getColor(
                applicationContext,
                R.color.colorBlue
            )
        )
        navigationBar.findViewById<TextView>(R.id.rightThirdButton).configAugmontFontIcon()
        navigationBar.findViewById<TextView>(R.id.rightThirdButton).text =
            applicationContext.resources.getString(R.string.font_more)
        navigationBar.findViewById<TextView>(R.id.rightThirdButton).setTextColor(
            ContextCompat.getColor(
                applicationContext, R.color.colorBlue
            )
        )

        navigationBar.findViewById<TextView>(R.id.rightThirdButton).setTextColor(
            ContextCompat.getColor(
                applicationContext,
                R.color.colorBlue
            )
        )

        navigationBar.findViewById<TextView>(R.id.rightSecondButton).configAugmontFontIcon()
        navigationBar.findViewById<TextView>(R.id.rightSecondButton).text =
            applicationContext.resources.getString(R.string.font_carticon)
        navigationBar.findViewById<TextView>(R.id.rightSecondButton).setTextColor(
            ContextCompat.getColor(
                applicationContext, R.color.colorBlue
            )
        )
        navigationBar.findViewById<TextView>(R.id.leftButton).text =
            applicationContext.getString(R.string.font_backward_1)
        navigationBar.findViewById<TextView>(R.id.leftButton).setTextColor(
            ContextCompat.getColor(
                applicationContext,
                R.color.colorBlue
            )
        )
        navigationBar.findViewById<ImageView>(R.id.titleimageViewLogo).setOnClickListener({
            startActivity(Intent(this, AfterLoginActivity::class.java))
            finish()
        })

        navigationBar.findViewById<TextView>(R.id.leftButton).visibility = View.VISIBLE
        navigationBar.findViewById<TextView>(R.id.rightFirstButton).visibility = View.GONE
        navigationBar.findViewById<TextView>(R.id.subtitleTextView).visibility = View.GONE
    }

    private fun Validation(): Boolean {
        var isvalid = true
        if (txt_inputgold.text == null || txt_inputgold.text.isEmpty()) {
            idGoldView.background = ContextCompat.getDrawable(applicationContext, R.drawable.border_rounded_error)
            textValidation.visibility = View.VISIBLE
            textValidation.text = applicationContext.resources.getString(R.string.str_pleaseentervalue)
            return false
        }

        if (txt_inputgold.text.isNotEmpty()) {
            val inputtext = txt_inputgold.text.toString()
            if (inputtext.trim().toDouble() < 0.5) {
                textValidation.text = applicationContext.resources.getString(R.string.str_validredemptionmsg)
                textValidation.visibility = View.VISIBLE
                isvalid = false
            } else {

                textValidation.text = ""
                textValidation.visibility = View.INVISIBLE
            }
        } else {
            idGoldView.background = ContextCompat.getDrawable(applicationContext, R.drawable.custom_border_roundedsilver)
            textValidation.text = ""
            textValidation.visibility = View.INVISIBLE
        }
        return isvalid
    }

    // The back arrow takes the same path as the system back button.
    override fun leftButtonPressed() {
        onBackPressed()
    }

    override fun rightFirstButtonPressed() {

    }

    // The cart icon opens ViewCartActivity and leaves this screen on the stack.
    override fun rightSecondButtonPressed() {
        startActivity(Intent(this,ViewCartActivity::class.java))
    }

    // Builds the overflow menu on each tap: the wrapper applies the BasePopupMenu theme, log_in is
    // hidden and log_out shown, and each title is replaced by its localized string. The user's
    // choice arrives in onMenuItemClick.
    override fun rightThirdButtonPressed() {

        val wrapper = ContextThemeWrapper(this, R.style.BasePopupMenu)
        val popup = PopupMenu(wrapper, findViewById<TextView>(R.id.rightThirdButton))
        popup.setOnMenuItemClickListener(this)

        popup.inflate(R.menu.popup_menu)
        popup.menu.findItem(R.id.log_in).isVisible = false
        popup.menu.findItem(R.id.log_out).isVisible = true
        popup.menu.findItem(R.id.log_in).title=LanguageUtils.getLanguageString("login")
        popup.menu.findItem(R.id.terms_condition).title=LanguageUtils.getLanguageString("termsNConditions")
        popup.menu.findItem(R.id.contact_us).title=LanguageUtils.getLanguageString("contactUs")
        popup.menu.findItem(R.id.id_faqs).title=LanguageUtils.getLanguageString("faq")
        popup.menu.findItem(R.id.privacy_policy).title=LanguageUtils.getLanguageString("privacyPolicy")
        popup.menu.findItem(R.id.about_us).title=LanguageUtils.getLanguageString("aboutUsF")
        popup.menu.findItem(R.id.certificate).title=LanguageUtils.getLanguageString("trusteeCertificate")
        popup.menu.findItem(R.id.log_out).title=LanguageUtils.getLanguageString("logOut")
        popup.menu.findItem(R.id.log_in).title=LanguageUtils.getLanguageString("logIn")
        popup.menu.findItem(R.id.language).title=LanguageUtils.getLanguageString("language")
        popup.menu.findItem(R.id.sip).title=LanguageUtils.getLanguageString("monthlyPlan")
        popup.menu.findItem(R.id.sip_benefit).title=LanguageUtils.getLanguageString("benefits")


        popup.show()
    }

    // Both redeem buttons pass the same gate. An idProofImgUrl equal to "" or to the text "null"
    // sends the user to ReKYCActivity with idnumber and identityTypeInt as extras; any other value
    // runs the matching next-screen method. All three values come from the latest
    // repeat-transaction response.
    override fun onClick(p0: View?) {
        if (p0 == textredeemasjwellery)
        {
            if ((idProofImgUrl != "") && (idProofImgUrl != "null")) {
                func_nextscreen_jwellery()
            }else
            {
                val intent = Intent(this, ReKYCActivity::class.java)
                intent.putExtra("idNumber",idnumber)
                intent.putExtra("identityTypeId",identityTypeInt)
                startActivity(intent)
            }
        }else if (p0 == textredeemascoin){
            if ((idProofImgUrl != "") && (idProofImgUrl != "null")) {
                func_nextscreen_coin()
            }else
            {
                val intent = Intent(this, ReKYCActivity::class.java)
                intent.putExtra("idNumber",idnumber)
                intent.putExtra("identityTypeId",identityTypeInt)
                startActivity(intent)
            }
        }
    }

    // Works out the coin redemption amount, with productid "2". Empty input stores goldbalance in
    // the preference but leaves valueredemption as "0.0". Input of "." or any text equal to zero,
    // such as "0.000", stores goldbalance in both places. Any other number is compared with
    // redemptiongoldrate: "5" against "3.25" opens the insufficient dialog, while "2" stores "2"
    // and moves on. Each successful path starts ProductCatalog and finishes this activity.
    private fun func_nextscreen_coin() {
        if (txt_inputgold.text.trim().isEmpty()) {
            productid ="2"
            valueredemption = coinJwelleryDashBoardModel?.goldbalance
            PreferenceManager.saveStringForKey(this,applicationContext.resources.getString(R.string.str_valuredemption), coinJwelleryDashBoardModel?.goldbalance)
            valueredemption="0.0"
            startActivity(Intent(this, ProductCatalog::class.java))
            finish()
        }else {
            if (txt_inputgold.text.trim().length>0) {
                val inputtext = txt_inputgold.text.trim().toString()
                if (inputtext == ".") {
                    productid ="2"
                    valueredemption = coinJwelleryDashBoardModel?.goldbalance
                    PreferenceManager.saveStringForKey(this,applicationContext.resources.getString(R.string.str_valuredemption), coinJwelleryDashBoardModel?.goldbalance)
                    startActivity(Intent(this, ProductCatalog::class.java))
                    finish()
                } else if (inputtext.toDouble() == 0.0) {
                    productid ="2"
                    valueredemption = coinJwelleryDashBoardModel?.goldbalance
                    PreferenceManager.saveStringForKey(this,applicationContext.resources.getString(R.string.str_valuredemption), coinJwelleryDashBoardModel?.goldbalance)
                    startActivity(Intent(this, ProductCatalog::class.java))
                    finish()
                }else{
                    // The input must parse as a Double here; the branches above already took "."
                    // and zero.
                    val goldamount = inputtext.toDouble()
                    val goldmaxAmount = coinJwelleryDashBoardModel?.redemptiongoldrate
                    // A missing redemptiongoldrate requests the dashboard again; a value that
                    // does not parse as a number throws.
                    if (goldmaxAmount == null) {
                        callCoinJwelleryParser()
                        return
                    }
                    if (goldamount > goldmaxAmount.toDouble()) {
                        callinsufficiendialog()
                    } else {
                        productid ="2"
                        valueredemption = inputtext
                        PreferenceManager.saveStringForKey(this,applicationContext.resources.getString(R.string.str_valuredemption), inputtext)
                        startActivity(Intent(this, ProductCatalog::class.java))
                        finish()
                    }
                }
            }
        }
    }

    // Makes the same decision as func_nextscreen_coin with productid "1", so changes to one method
    // need the same change in the other to keep coin and jewellery handling alike.
    private fun func_nextscreen_jwellery() {
        if (txt_inputgold.text.trim().isEmpty()) {
            productid ="1"
            valueredemption = coinJwelleryDashBoardModel?.goldbalance
            PreferenceManager.saveStringForKey(this,applicationContext.resources.getString(R.string.str_valuredemption), coinJwelleryDashBoardModel?.goldbalance)
            valueredemption="0.0"
            startActivity(Intent(this, ProductCatalog::class.java))
            finish()
        }else {
            if (txt_inputgold.text.trim().length>0) {
                val inputtext = txt_inputgold.text.trim().toString()
                if (inputtext == ".") {
                    productid ="1"
                    valueredemption = coinJwelleryDashBoardModel?.goldbalance
                    PreferenceManager.saveStringForKey(this,applicationContext.resources.getString(R.string.str_valuredemption), coinJwelleryDashBoardModel?.goldbalance)
                    startActivity(Intent(this, ProductCatalog::class.java))
                    finish()
                } else if (inputtext.toDouble() == 0.0) {
                    productid ="1"
                    valueredemption = coinJwelleryDashBoardModel?.goldbalance
                    PreferenceManager.saveStringForKey(this,applicationContext.resources.getString(R.string.str_valuredemption), coinJwelleryDashBoardModel?.goldbalance)
                    startActivity(Intent(this, ProductCatalog::class.java))
                    finish()
                }else{
                    val goldamount = inputtext.toDouble()
                    val goldmaxAmount = coinJwelleryDashBoardModel?.redemptiongoldrate
                    // When redemptiongoldrate is not yet known, a dashboard request is made and
                    // the tap has no other effect.
                    if (goldmaxAmount == null) {
                        callCoinJwelleryParser()
                        return
                    }
                    if (goldamount > goldmaxAmount.toDouble()) {
                        callinsufficiendialog()
                    } else {
                        productid ="1"
                        valueredemption = inputtext
                        PreferenceManager.saveStringForKey(this,applicationContext.resources.getString(R.string.str_valuredemption), inputtext)
                        startActivity(Intent(this, ProductCatalog::class.java))
                        finish()
                    }
                }
            }
        }
    }


    // Replaces the default back behaviour: instead of returning to whatever started this screen,
    // it starts AfterLoginActivity and finishes.
    override fun onBackPressed() {
        startActivity(Intent(this, AfterLoginActivity::class.java))
        finish()

    }

    // The PolicyActivity entries differ only in the str_type extra that selects the content shown.
    // sip and log_in finish this screen, while the others leave it on the stack. Unmatched ids
    // return false so the menu's default handling applies.
    override fun onMenuItemClick(p0: MenuItem?): Boolean {
        when (p0!!.itemId) {
            R.id.terms_condition -> {
                val intent = Intent(this, PolicyActivity::class.java)
                intent.putExtra(
                    applicationContext.resources.getString(R.string.str_type),
                    applicationContext.resources.getString(R.string.str_terms_conditions)
                )
                startActivity(intent)
                return true
            }
            R.id.contact_us -> {
                startActivity(Intent(this, ContactActivity::class.java))
                return true
            }
            R.id.id_faqs -> {
                val intent = Intent(this, PolicyActivity::class.java)
                intent.putExtra(
                    applicationContext.resources.getString(R.string.str_type),
                    applicationContext.resources.getString(R.string.str_key_faq)
                )
                startActivity(intent)
                return true
            }
            R.id.privacy_policy -> {
                val intent = Intent(this, PolicyActivity::class.java)
                intent.putExtra(
                    applicationContext.resources.getString(R.string.str_type),
                    applicationContext.resources.getString(R.string.str_privacypolicy)
                )
                startActivity(intent)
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

            R.id.sip -> {
                startActivity(Intent(this, SIPActivity::class.java))
                finish()
                return true
            }
            R.id.sip_benefit -> {
                val intent = Intent(this, PolicyActivity::class.java)
                intent.putExtra(
                    applicationContext.resources.getString(R.string.str_type),
                    applicationContext.resources.getString(R.string.str_sip_benefits)
                )
                startActivity(intent)
                return true
            }

            R.id.certificate -> {
                calltrusteecertificate()
                return true
            }
            // Logging out starts with clearing the cart; logout() runs only after the delete call
            // answers HTTP 200.
            R.id.log_out -> {
                deleteCartItems()
                return true
            }

            R.id.log_in -> {
                startActivity(Intent(this, SignInActivity::class.java))
                finish()
                return true
            }
            else ->{  return false }
        }
    }

    // The progress dialog is dismissed and the parser cleared before the result is read, so a new
    // request is possible whatever the outcome. A 200 with a null model leaves the earlier model
    // and labels unchanged.
    override fun didReceivedCoinJwellery(
        resultCode: Int,
        message: String,
        coinJwelleryDashBoardModel: CoinJwelleryDashBoardModel?
    ) {

        NimapUIUtlis.unloadProgressDialog()
        coinJwelleryDashBoardParser = null
        when (resultCode) {
            HttpURLConnection.HTTP_OK -> {
                coinJwelleryDashBoardModel?.let {
                    this.coinJwelleryDashBoardModel = it
                    setValueDashboard()
                }
            }
            HttpURLConnection.HTTP_UNAUTHORIZED -> {
                PreferenceManager.clearsharedpreference(
                    applicationContext
                )
                startActivity(
                    Intent(
                        this,
                        BeforeLoginActivity::class.java
                    )
                )
                finish()
            }
            else -> NimapUtils.showToast(message, this)

        }

    }

    // Shows each value as the text the server returned, followed by a space and the localized gms
    // string. It relies on coinJwelleryDashBoardModel having been set, which
    // didReceivedCoinJwellery does just before calling it.
    private fun setValueDashboard() {
        textlabelavailablegold.text=coinJwelleryDashBoardModel!!.goldbalance+" "+LanguageUtils.getLanguageString("gms")
        textlabelavailablejwellery.text=coinJwelleryDashBoardModel!!.redemptiongoldrate+" "+LanguageUtils.getLanguageString("gms")

    }

    // FragmentInsufficientGold calls this when it closes, which lets callinsufficiendialog open it
    // again.
    override fun closeDialogListener() {
        insufficientDialog = null
    }

    // The progress dialog opened here stays up on success, because didReceivedDeleteCartItemP
    // dismisses it only on failure and otherwise hands over to logout().
    private fun deleteCartItems() {
        if (deleteCartItemParser == null) {
            NimapUIUtlis.loadNimapProgressDialog(this, TAG)
            deleteCartItemParser = DeleteCartItemParser(this)
            deleteCartItemParser!!.setListener(this)
            deleteCartItemParser!!.DeleteCartItem()
        }
    }

    // Clears the field so another attempt is possible. On 200, logout() runs with the dialog still
    // showing; 401 ends the session locally; other codes show the message and keep the user here.
    override fun didReceivedDeleteCartItemP(resultCode: Int, message: String,updatedMess :String) {
        deleteCartItemParser =null
        when(resultCode) {
            HttpURLConnection.HTTP_OK -> {
                logout()
            }
            HttpURLConnection.HTTP_UNAUTHORIZED -> {
                NimapUIUtlis.unloadProgressDialog()
                PreferenceManager.clearsharedpreference(
                    applicationContext
                )
                startActivity(
                    Intent(
                        this,
                        BeforeLoginActivity::class.java
                    )
                )
                finish()
            }
            else -> { NimapUIUtlis.unloadProgressDialog()
                NimapUtils.showToast(message, this)

            }
        }
    }

    // Uses the same progress-dialog and null-check pattern as the other requests; the result
    // arrives in didReceivedLogout.
    private fun logout() {
        if (logoutParser == null) {
            NimapUIUtlis.loadNimapProgressDialog(this, TAG)
            logoutParser = LogoutParser(this)
            logoutParser!!.setListener(this)
            if (logoutParser != null) {
                logoutParser!!.logoutMethod()
            }
        }
    }

    // Declared beside its only users, logout and didReceivedLogout; Kotlin allows a property to be
    // declared after the methods that read it.
    private var logoutParser: LogoutParser? = null
    // On 200 the toast shows the localized string for msgkey when the model has one, and
    // updatedMess otherwise; in both cases preferences are cleared and SignInActivity replaces
    // this screen. A 401 also clears preferences but goes to BeforeLoginActivity.
    override fun didReceivedLogout(
        resultCode: Int,
        message: String,
        updatedMess: String,
        logOutModel: LogOutModel?
    ) {
        logoutParser = null
        NimapUIUtlis.unloadProgressDialog()
        when (resultCode) {
            HttpURLConnection.HTTP_OK -> {
                if (logOutModel != null) {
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
                startActivity(Intent(this, SignInActivity::class.java))
                finish()
            }
            HttpURLConnection.HTTP_UNAUTHORIZED -> {
                PreferenceManager.clearsharedpreference(applicationContext)
                startActivity(Intent(this, BeforeLoginActivity::class.java))
                finish()
            }
            else -> NimapUtils.showToast(message, this)

        }

    }

    // On 200 the returned data is appended to a fixed base address to form the PDF location, which
    // is opened under the name "certificate"; a null model shows nothing.
    override fun didRecievetrusteecertificatelistener(
        responseCode: Int,
        message: String,
        trusteeCertificateModel: TrusteeCertificateModel?
    ) {
        NimapUIUtlis.unloadProgressDialog()
        trusteeCertificateParser = null
        when (responseCode) {
            HttpURLConnection.HTTP_OK -> {
                trusteeCertificateModel?.let {
                    val trusteeURL = "https://portal.example" + it.data
                    loadPDFFragment(trusteeURL, "certificate")
                }
            }

            HttpURLConnection.HTTP_UNAUTHORIZED -> {
                PreferenceManager.clearsharedpreference(applicationContext)
                startActivity(Intent(this, BeforeLoginActivity::class.java))
                finish()
            }
            else -> NimapUtils.showToast(message, applicationContext)

        }

    }

    // Whatever the outcome, callPromotionPath runs at the end, so promotions are requested only
    // after the banner reply and their images are appended after the banners. An empty list keeps
    // the old bannerlist, and a 401 here only shows a toast.
    override fun didReceivedBanner(responseCode: Int, message: String, bannerlist : ArrayList<String>?) {
        bannerParser=null
        when (responseCode) {

            HttpURLConnection.HTTP_OK -> {

                bannerlist?.let {
                    if (it.size != 0)
                    {
                        this.bannerlist = it
                        loadbanner()
                    }

                }
            }
            HttpURLConnection.HTTP_UNAUTHORIZED -> {
                NimapUtils.showToast(message, applicationContext)
            }
            else -> NimapUtils.showToast(message, applicationContext)

        }
        callPromotionPath()
    }
    // Creates a new horizontal LinearLayoutManager and BannerAdapter on every call, so the
    // carousel always reflects the current bannerlist. Auto-scroll, looping and touch are set
    // through the recycler view's own methods with the values shown.
    private fun loadbanner() {
        val layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        rv_advertisementbanner.layoutManager = layoutManager
        bannerAdapter =
            com.calrenor.muthootandroidapp.beforelogin.adapter.BannerAdapter(
                this,
                bannerlist
            )
        rv_advertisementbanner.adapter = bannerAdapter
        rv_advertisementbanner.openAutoScroll(30, false)
        rv_advertisementbanner.setLoopEnabled(true)
        rv_advertisementbanner.setCanTouch(true)

    }
    private fun callPromotionPath() {
        if (promotionParser == null) {
            promotionParser = PromotionParser(this)
            promotionParser!!.setListener(this)
            promotionParser!!.getPromotionImagePath()
        }
    }


    // Flattens every bannerPath list of every promotion, in order, and appends the result to
    // bannerlist. For example, two promotions holding 2 and 1 paths, added after 3 banners, give 6
    // images. An empty promotion list leaves the carousel untouched.
    override fun didReceivedPromotion(
        responseCode: Int,
        message: String,
        promotionlist: ArrayList<PromotionModel>?
    ) {
        promotionParser=null
        when (responseCode) {

            HttpURLConnection.HTTP_OK -> {
                var bannerPathlist=ArrayList<String>()
                if (promotionlist!!.size>0) {
                    var j=promotionlist.size
                    if(j>0){
                        repeat(j){ i ->
                            val k=promotionlist[i].bannerPath.size
                            if(k>0){
                                repeat(k){ i2 ->
                                    bannerPathlist.add(promotionlist[i].bannerPath[i2])
                                }
                            }
                        }
                    }
                    bannerlist.addAll(bannerPathlist)
                    loadbanner()
                }
            }
            HttpURLConnection.HTTP_UNAUTHORIZED -> {
                PreferenceManager.clearsharedpreference(
                    applicationContext
                )
                startActivity(
                    Intent(
                        this,
                        BeforeLoginActivity::class.java
                    )
                )
                finish()
            }
            else -> NimapUtils.showToast(message, applicationContext)

        }
    }

    // Copies the identity fields that onClick reads. A 400 shows the localized dataNotFound toast
    // and keeps the earlier values, which also happens on any code that only shows a toast.
    override fun didReceiveTransaction(responseCode: Int, message: String, repeatTransactionModel: RepeatTransactionModel?) {
        NimapUIUtlis.unloadProgressDialog()
        when (responseCode) {
            HttpURLConnection.HTTP_OK -> {
                repeatTransactionModel?.let {

                    idnumber = it.idnumber
                    identityTypeInt = it.identityTypeId
                    idProofImgUrl = it.idProofImgUrl
                    allPurchaseDataFromEnrol = it.allPurchaseDataFromEnrol.toDouble()

                }
            }
            HttpURLConnection.HTTP_BAD_REQUEST -> {
                NimapUtils.showToast(LanguageUtils.getLanguageString("dataNotFound"), applicationContext)

            }
            HttpURLConnection.HTTP_UNAUTHORIZED -> {
                PreferenceManager.clearsharedpreference(
                    applicationContext
                )
                startActivity(
                    Intent(
                        this,
                        BeforeLoginActivity::class.java
                    )
                )
                finish()
            }
            else -> NimapUtils.showToast(message, applicationContext)

        }

    }
}
