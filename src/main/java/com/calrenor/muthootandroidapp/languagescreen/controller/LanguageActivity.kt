/*
 * Lets the user pick the app's display language and offers an overflow menu of help pages and a
 * trustee certificate. On creation the labels get their fonts, a NavigationBarFragment is
 * attached, the language icon gets its click listener, and the texts are filled from LanguageUtils
 * and the stored language name. Picking a language in the bottom sheet starts a LanguageParser
 * request only when the chosen code differs from the saved one. A 200 reply stores the language
 * data, code and name in PreferenceManager and relabels the screen. The nullable parser and sheet
 * fields block duplicate requests until their callbacks clear them.
 */
package com.calrenor.muthootandroidapp.languagescreen.controller

import android.content.Intent
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.PopupMenu
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.afterlogin.model.LanguageParser
import com.calrenor.muthootandroidapp.afterlogin.model.TrusteeCertificateModel
import com.calrenor.muthootandroidapp.afterlogin.model.TrusteeCertificateParser
import com.calrenor.muthootandroidapp.api.controller.NavigationBarFragment
import com.calrenor.muthootandroidapp.api.controller.PDFViewerFragment
import com.calrenor.muthootandroidapp.api.model.LanguageUtils
import com.calrenor.muthootandroidapp.api.model.NimapBaseModel
import com.calrenor.muthootandroidapp.api.model.NimapUIUtlis
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.api.model.PreferenceManager
import com.calrenor.muthootandroidapp.api.view.config
import com.calrenor.muthootandroidapp.api.view.configAugmontFontIcon
import com.calrenor.muthootandroidapp.api.view.configBold
import com.calrenor.muthootandroidapp.api.view.configMedium
import com.calrenor.muthootandroidapp.beforelogin.controller.BeforeLoginActivity
import com.calrenor.muthootandroidapp.beforelogin.controller.BeforeLoginSIPActivity
import com.calrenor.muthootandroidapp.genderscreen.model.GenderModelProvider
import com.calrenor.muthootandroidapp.helpsection.controller.ContactActivity
import com.calrenor.muthootandroidapp.helpsection.controller.PolicyActivity
import com.calrenor.muthootandroidapp.preferedlanguage.controller.PreferedLanguageListBottomUpDialogFragment
import com.calrenor.muthootandroidapp.signInScreen.view.SignInActivity

import java.util.ArrayList

/**
 * Registers as the listener for the navigation bar, popup menu, language sheet and both parsers,
 * so every callback lands on this instance and shares its fields.
 */
class LanguageActivity: AppCompatActivity(), NavigationBarFragment.NavigationButtonListener,
    NavigationBarFragment.ButtonImageChangeListener, View.OnClickListener,
    LanguageParser.LanguageParserListener, PopupMenu.OnMenuItemClickListener,
    PreferedLanguageListBottomUpDialogFragment.LanguageSelectionListener,
    TrusteeCertificateParser.TrusteeCertificateListner
{
    // Assigned in loadNavigationBar during onCreate; reading it earlier throws
    // UninitializedPropertyAccessException.
    private lateinit var  navigationBarFragment:NavigationBarFragment
    companion object {
        private val TAG: String = LanguageActivity::class.java.getName()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_language)
        loadVariable()
    }

    // Fonts are applied to the labels before any text is set. The navigation bar, click listener
    // and localized texts follow.
    private fun loadVariable()
    {
        findViewById<TextView>(R.id.txtlabelheader).configBold()
        findViewById<TextView>(R.id.tvLabelLangauge).configMedium()
        findViewById<TextView>(R.id.edtselectLangauge).config()
        findViewById<TextView>(R.id.tvIDStateIcon).configAugmontFontIcon()

        loadNavigationBar()
        loadclicklistener()
        initialize_lang()
    }

    // Header and label text are fetched from LanguageUtils on every call, so they follow a
    // language switch. It is called from onCreate, onResume and after a successful download, which
    // means it runs twice on a fresh launch. The field shows "na" when no language name has been
    // saved.
    private fun initialize_lang()     {
        findViewById<TextView>(R.id.txtlabelheader).text= LanguageUtils.getLanguageString("language").toString()
        findViewById<TextView>(R.id.tvLabelLangauge).text=LanguageUtils.getLanguageString("selectLanguage").toString()
        findViewById<TextView>(R.id.edtselectLangauge).text=PreferenceManager.getStringForKey(applicationContext,"currentlanguagename","na")
    }

    private fun loadclicklistener()
    {
        findViewById<TextView>(R.id.tvIDStateIcon).setOnClickListener(this)
    }

    private fun loadNavigationBar()
    {
       // Both listeners are set before the transaction is committed. commit() only schedules the
       // transaction, so the bar's views do not exist yet when this method returns.
       navigationBarFragment = NavigationBarFragment.newInstance("","", true, true, true, true)
       navigationBarFragment.setButtonChangeListener(this)
       navigationBarFragment.setListener(this)
       val fragmentManager: FragmentManager = supportFragmentManager
       val fragmentTransaction: FragmentTransaction = fragmentManager.beginTransaction()
       fragmentTransaction.add(R.id.container_navigation_bar,navigationBarFragment)
       fragmentTransaction.commit()
    }

    // Each button is found by id on every call, and the !! throws if the bar layout lacks it. The
    // third right button gets a "more" icon and the left button a back arrow. The second right
    // button is styled but then hidden, as are the first right button and the subtitle.
    override fun changeMenuButtonImage() {
        val navigationBar = findViewById<FrameLayout>(R.id.navigationBar)
        navigationBar.findViewById<TextView>(R.id.rightThirdButton)!!.configAugmontFontIcon()
        navigationBar.findViewById<TextView>(R.id.rightThirdButton)!!.text = applicationContext.resources.getString(R.string.font_more)
        navigationBar.findViewById<TextView>(R.id.rightThirdButton)!!.setTextColor(ContextCompat.getColor(applicationContext,R.color.colorBlue))
        navigationBar.findViewById<TextView>(R.id.rightThirdButton)!!.setTextColor(ContextCompat.getColor(applicationContext,R.color.colorBlue))
        navigationBar.findViewById<TextView>(R.id.rightSecondButton)!!.configAugmontFontIcon()
        navigationBar.findViewById<TextView>(R.id.rightSecondButton)!!.text = applicationContext.resources.getString(R.string.font_carticon)
        navigationBar.findViewById<TextView>(R.id.rightSecondButton)!!.setTextColor(ContextCompat.getColor(applicationContext,R.color.colorBlue))

        navigationBar.findViewById<TextView>(R.id.leftButton)!!.text = applicationContext.getString(R.string.font_backward_1)
        navigationBar.findViewById<TextView>(R.id.leftButton)!!.setTextColor(ContextCompat.getColor(applicationContext,R.color.colorBlack))
        navigationBar.findViewById<TextView>(R.id.leftButton)!!.visibility = View.VISIBLE
        navigationBar.findViewById<TextView>(R.id.rightSecondButton).visibility = View.GONE
        navigationBar.findViewById<TextView>(R.id.rightFirstButton)!!.visibility = View.GONE
        navigationBar.findViewById<TextView>(R.id.subtitleTextView)!!.visibility = View.GONE

    }

    // Routes to the overridden onBackPressed, so the back arrow also leads to BeforeLoginActivity
    // instead of just closing this screen.
    override fun leftButtonPressed() {
        onBackPressed()
    }

    // The popup is themed through ContextThemeWrapper and anchored to the third right button.
    // Every title is replaced with a LanguageUtils string before show(), so the menu matches the
    // current language.
    override fun rightThirdButtonPressed() {
        val wrapper: ContextThemeWrapper = ContextThemeWrapper(this, R.style.BasePopupMenu)
        val menu = PopupMenu(wrapper, findViewById<TextView>(R.id.rightThirdButton))
        menu.setOnMenuItemClickListener(this@LanguageActivity)
        menu.inflate(R.menu.popup_menu)
        menu.menu.findItem(R.id.language).isVisible = true
        menu.menu.findItem(R.id.log_in).title = LanguageUtils.getLanguageString("login")
        menu.menu.findItem(R.id.terms_condition).title = LanguageUtils.getLanguageString("termsNConditions")
        menu.menu.findItem(R.id.contact_us).title = LanguageUtils.getLanguageString("contactUs")
        menu.menu.findItem(R.id.id_faqs).title = LanguageUtils.getLanguageString("faq")
        menu.menu.findItem(R.id.privacy_policy).title = LanguageUtils.getLanguageString("privacyPolicy")
        menu.menu.findItem(R.id.about_us).title = LanguageUtils.getLanguageString("aboutUsF")
        menu.menu.findItem(R.id.certificate).title = LanguageUtils.getLanguageString("trusteeCertificate")
        menu.menu.findItem(R.id.log_out).title = LanguageUtils.getLanguageString("logOut")
        menu.menu.findItem(R.id.log_in).title = LanguageUtils.getLanguageString("logIn")
        menu.menu.findItem(R.id.language).title = LanguageUtils.getLanguageString("language")
        menu.menu.findItem(R.id.sip).title = LanguageUtils.getLanguageString("monthlyPlan")
        menu.menu.findItem(R.id.sip_benefit).title = LanguageUtils.getLanguageString("benefits")

        menu.show()
    }

    // This button is hidden in changeMenuButtonImage, so nothing is handled here.
    override fun rightFirstButtonPressed() {

    }

    override fun rightSecondButtonPressed() {

    }

    // Matches the clicked view by identity against a fresh lookup. Only the language icon is
    // handled; any other view is ignored.
    override fun onClick(view: View?) {
        when(view)
        {
            findViewById<TextView>(R.id.tvIDStateIcon) ->{
                loadLanguageFragment()
            }
        }
    }
    // Returns true for each matched id and false otherwise. item!! throws on a null item. The
    // log_in and sip entries finish this activity after starting the next one; the other entries
    // start their screen on top of it.
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        val id: Int = item!!.itemId
        when (id) {
            R.id.contact_us -> {
                (startActivity(Intent(this@LanguageActivity, ContactActivity::class.java)))
                return true
            }
            R.id.log_in -> {
                (startActivity(Intent(this@LanguageActivity, SignInActivity::class.java)))
                finish()
                return true
            }
            R.id.privacy_policy -> {
                val intent = Intent(this,PolicyActivity ::class.java)
                intent.putExtra(applicationContext.resources.getString(R.string.str_type),applicationContext.resources.getString(R.string.str_privacypolicy))
                (startActivity(intent))
                return true
            }
            R.id.about_us -> {
                val intent = Intent(this,PolicyActivity ::class.java)
                intent.putExtra(applicationContext.resources.getString(R.string.str_type),applicationContext.resources.getString(R.string.str_aboutus))
                (startActivity(intent))
                return true
            }
            // No navigation happens here. The certificate URL is fetched asynchronously and shown
            // later in didRecievetrusteecertificatelistener.
            R.id.certificate -> {
                calltrusteecertificate()
                return true
            }
            R.id.terms_condition -> {
                val intent = Intent(this,PolicyActivity ::class.java)
                intent.putExtra(applicationContext.resources.getString(R.string.str_type),applicationContext.resources.getString(R.string.str_terms_conditions))
                (startActivity(intent))
                return true
            }
            R.id.sip -> {
                (startActivity(Intent(this@LanguageActivity, BeforeLoginSIPActivity::class.java)))
                finish()
                return true
            }

            R.id.sip_benefit -> {
                val intent = Intent(this,PolicyActivity ::class.java)
                intent.putExtra(applicationContext.resources.getString(R.string.str_type),applicationContext.resources.getString(R.string.str_sip_benefits))
                (startActivity(intent))
                return true
            }
            R.id.id_faqs -> {
                val intent = Intent(this,PolicyActivity ::class.java)
                intent.putExtra(applicationContext.resources.getString(R.string.str_type),applicationContext.resources.getString(R.string.str_key_faq))
                (startActivity(intent))
                return true
            }
        }
        // Ids without a branch, such as language and log_out, reach this return.
        return false
    }



    // The null check allows only one language request at a time. The code and name are kept in
    // fields because the callback receives only the downloaded data. The progress dialog shown
    // here is dismissed in didReceiveLanguageP.
    private fun calllanguageparser(languagecode:String,languagename:String)
    {
        if (languageParser ==null) {

            NimapUIUtlis.loadNimapProgressDialog(this, TAG)
            languageParser = LanguageParser(this)
            languageParser!!.setListener(this)
            currentlanguage=languagecode
            currentlanguagename=languagename
            languageParser!!.language(languagecode)
        }
    }


    // These fields are non-null only while a request is pending. currentlanguage and
    // currentlanguagename hold the pending choice until a 200 reply saves it.
    private var languageParser: LanguageParser? = null
    private var currentlanguage: String? = null
    private var currentlanguagename: String? = null

    // Always opens BeforeLoginActivity and finishes this one, rather than returning to the
    // previous screen.
    override fun onBackPressed() {
       startActivity(Intent(this,BeforeLoginActivity::class.java))
        finish()
    }

    // Non-null while the sheet is in use. It is reset in didSelectLanguage, which lets the icon
    // open the sheet again.
    private var languageFragment: PreferedLanguageListBottomUpDialogFragment? = null

    private fun loadLanguageFragment()

    {
        if (languageFragment == null) {

            // The choices come from GenderModelProvider's states list.
            val list = GenderModelProvider().states
            languageFragment = PreferedLanguageListBottomUpDialogFragment.newInstance(list)
            languageFragment!!.setListener(this)
            languageFragment!!.setStyle(DialogFragment.STYLE_NORMAL, 0)

         languageFragment!!.show(supportFragmentManager, PreferedLanguageListBottomUpDialogFragment.TAG)
        }

    }

    // Non-null while a certificate request is in flight, which blocks repeated taps from starting
    // another.
    private var trusteeCertificateParser: TrusteeCertificateParser? = null


    private fun calltrusteecertificate()
    {

        if (trusteeCertificateParser == null) {

            //call to trustee certificate Url
            NimapUIUtlis.loadNimapProgressDialog(this, "TAG")
            trusteeCertificateParser = TrusteeCertificateParser(this)
            trusteeCertificateParser!!.setListner(this)

            //making network call to server
            trusteeCertificateParser!!.gettrusteeurl()
        }
    }

    // The dialog has no title, uses the ImageDialog theme, and is added under this class's TAG.
    private  fun loadPDFFragment(fileURL:String,fileName:String) {
        val fragment = PDFViewerFragment.newInstance(fileURL,fileName)
        fragment.setStyle(DialogFragment.STYLE_NO_TITLE,R.style.ImageDialog)
        fragment.show(supportFragmentManager, TAG)
    }

    override fun didRecievetrusteecertificatelistener(resultCode: Int, message: String, certificateModel: TrusteeCertificateModel?) {
        NimapUIUtlis.unloadProgressDialog()
        trusteeCertificateParser = null

        when (resultCode) {
            200 -> {
                if (certificateModel !=null)
                {
                    loadPDFFragment("https://certificates.example"+certificateModel.data,"certificate")
                }

            }
            401 -> {
                PreferenceManager.clearsharedpreference(applicationContext)
                (startActivity(Intent(this@LanguageActivity, BeforeLoginActivity::class.java)))
                finish()
            }
            else -> NimapUtils.showToast(message, applicationContext)
        }
    }

    // A null list changes nothing. The field shows the comma-joined names of every item, but only
    // the first item's subtitle is compared as the code, so the list must be non-empty and that
    // subtitle non-null. For example, stored "en" against a chosen "hi" starts a request, while a
    // match with the stored code does not. The comparison uses "na" when nothing is stored.
    override fun didSelectLanguage(mList: ArrayList<NimapBaseModel>?) {
        languageFragment = null

        if(mList !=null) {
            findViewById<TextView>(R.id.edtselectLangauge).text=NimapUtils.getCommaSeparated(mList)
        if(PreferenceManager.getStringForKey(applicationContext,"currentlanguagecode","na")!=mList.get(0).subtitle)
        {
            calllanguageparser(mList.get(0).subtitle!!,NimapUtils.getCommaSeparated(mList))

        }}
    }

    // On 200 the data, code and name are saved, then the texts are refreshed. On any other code
    // nothing is saved, and the field keeps showing the chosen names until initialize_lang runs
    // again.
    override fun didReceiveLanguageP(resultCode: Int, message: String, languagedata: String) {
        NimapUIUtlis.unloadProgressDialog()
        languageParser = null
        when (resultCode) {
            200 -> {
                PreferenceManager.saveStringForKey(applicationContext,"currentlanguage",languagedata)
                PreferenceManager.saveStringForKey(applicationContext,"currentlanguagecode",currentlanguage)
                PreferenceManager.saveStringForKey(applicationContext,"currentlanguagename",currentlanguagename)
                initialize_lang()
            }
            else -> NimapUtils.showToast(message, applicationContext)
        }
    }

    // Reloads the texts on every return to this screen, so it picks up a language stored while
    // another screen was in front.
    override fun onResume() {
        super.onResume()
        initialize_lang()

    }


}
