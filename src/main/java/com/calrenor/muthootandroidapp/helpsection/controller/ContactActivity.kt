/*
 * Shows a contact-details screen whose labels and values are all looked up by key from
 * LanguageUtils and styled with the shared font helpers. onCreate sets the layout first, then adds
 * the navigation bar fragment, applies fonts and fills in the texts, which in turn registers the
 * forward-icon click listener. The activity listens to the fragment for button presses and for the
 * callback that styles the bar. That callback gives the bar a title, a black back button and a
 * logo that jumps to the home screen chosen by the login preference. Tapping the forward icon
 * opens WriteToUsActivity.
 */
package com.calrenor.muthootandroidapp.helpsection.controller

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.afterlogin.controller.AfterLoginActivity
import com.calrenor.muthootandroidapp.afterlogin.controller.MyBaseActivity
import com.calrenor.muthootandroidapp.api.controller.NavigationBarFragment
import com.calrenor.muthootandroidapp.api.model.LanguageUtils
import com.calrenor.muthootandroidapp.api.model.PreferenceManager
import com.calrenor.muthootandroidapp.api.view.config
import com.calrenor.muthootandroidapp.api.view.configAugmontFontIcon
import com.calrenor.muthootandroidapp.api.view.configMedium
import com.calrenor.muthootandroidapp.beforelogin.controller.BeforeLoginActivity

/**
 * Implements both navigation bar listener interfaces so the fragment can report button taps and
 * ask for its buttons to be configured.
 */
class ContactActivity : MyBaseActivity(), NavigationBarFragment.NavigationButtonListener,
    View.OnClickListener, NavigationBarFragment.ButtonImageChangeListener {

    ////////////////////////////////////   initialization  //////////////////////////////////////////////////

    private lateinit var navigationBarFragment: NavigationBarFragment
    //////////////////////////////////////// onCreate //////////////////////////////////////////////////
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the findViewById calls in the following helpers, which
        // would otherwise get no views.
        setContentView(R.layout.activity_contact)
        loadNavigationBar()
        loadVaraibles()
        initialize_lang()


    }


    /**
     * Fills every label and value with the text for its key, so the wording comes from
     * LanguageUtils rather than from the layout.
     */
    private fun initialize_lang() {
        findViewById<TextView>(R.id.label_register_office_text).text =
            LanguageUtils.getLanguageString("registeredOffice")
        findViewById<TextView>(R.id.label_register_office_text_value).text =
            LanguageUtils.getLanguageString("muthootEximPrivateLtdErnakulum")
        findViewById<TextView>(R.id.label_corporate_office_text).text =
            LanguageUtils.getLanguageString("corporateOffice")
        findViewById<TextView>(R.id.label_corporate_office_text_value).text =
            LanguageUtils.getLanguageString("muthootEximPvtLtdMumbai")
        findViewById<TextView>(R.id.label_contact_email_text).text =
            LanguageUtils.getLanguageString("eMailcolon")
        findViewById<TextView>(R.id.label_contact_email_text_value).text =
            LanguageUtils.getLanguageString("eSwanaMailId")
        findViewById<TextView>(R.id.label_contact_call_text).text =
            LanguageUtils.getLanguageString("call")
        findViewById<TextView>(R.id.label_contact_call_value).text =
            LanguageUtils.getLanguageString("tollfreeNo")
        findViewById<TextView>(R.id.label_contact_fax_text).text =
            LanguageUtils.getLanguageString("fax")
        findViewById<TextView>(R.id.label_contact_fax_value).text =
            LanguageUtils.getLanguageString("eSwarnaNumber")
        findViewById<TextView>(R.id.label_write_to_us_text).text =
            LanguageUtils.getLanguageString("youCanWriteToUsAt")



        // The forward-icon listener is registered only here, so dropping this call or
        // initialize_lang would leave the icon inert.
        loadclicklistener()
    }
///////////////////////////////////////////load Variables and font style ///////////////////////////////////
    private fun loadVaraibles() {
        // Headings get the medium font and their values the regular one, pairing each label with
        // its value.
        configMedium(findViewById(R.id.label_register_office_text))
        config(findViewById(R.id.label_register_office_text_value))
        configMedium(findViewById(R.id.label_corporate_office_text))
        config(findViewById(R.id.label_corporate_office_text_value))
        configMedium(findViewById(R.id.label_contact_email_text))
        config(findViewById(R.id.label_contact_email_text_value))
        configMedium(findViewById(R.id.label_contact_call_text))
        config(findViewById(R.id.label_contact_call_value))
        configMedium(findViewById(R.id.label_contact_fax_text))
        config(findViewById(R.id.label_contact_fax_value))
        configMedium(findViewById(R.id.label_write_to_us_text))
        configAugmontFontIcon(findViewById(R.id.tvlabelforwardIcon))
    }

    //////////////navigation bar load///////////////////////////////////////////////////////////////////

    private fun loadNavigationBar() {

        // The fragment is added into navigationBarFrameLayout, and both listeners are attached
        // before the transaction commits so its callbacks reach this activity.
        navigationBarFragment = NavigationBarFragment.newInstance("", "",true,false,false,false)
        navigationBarFragment.setListener(this)
        navigationBarFragment.buttonChangeListener = this
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.navigationBarFrameLayout, navigationBarFragment)
        transaction.commit()
    }


    ///////////////////////////////////// load click listener //////////////////////////////////////////

    private fun loadclicklistener() {

        findViewById<TextView>(R.id.tvlabelforwardIcon).setOnClickListener(this)

    }


    /////////////////////navigationBar/////////////////////////////////////////////////////////////////////
    override fun leftButtonPressed() {
        // The bar's left button acts as the system back action.
        onBackPressed()
    }

    ///////////////////////////////////////// on click listener////////////////////////////////////////////
    override fun onClick(v: View?) {
        // Compares the clicked view by identity with the forward icon, the only view this listener
        // is set on.
        if (v == findViewById<TextView>(R.id.tvlabelforwardIcon)) {
            val intent = Intent(this, WriteToUsActivity::class.java)
            startActivity(intent)
        }
    }

    ////////////////////////////////// navigation bar button change impl ///////////////////////////
    override fun changeMenuButtonImage() {
        // Looks up the bar's own views under navigationBar, sets the title from the contactUs key
        // and colours the title and back button black.
        val navigationLayout = findViewById<FrameLayout>(R.id.navigationBar)
        navigationLayout.findViewById<TextView>(R.id.titleTextView).text =
            LanguageUtils.getLanguageString("contactUs")
        navigationLayout.findViewById<TextView>(R.id.titleTextView)
            .setTextColor(ContextCompat.getColor(applicationContext, R.color.colorBlack))
        navigationLayout.findViewById<TextView>(R.id.leftButton)
            .setTextColor(ContextCompat.getColor(applicationContext, R.color.colorBlack))
        navigationLayout.findViewById<ImageView>(R.id.titleimageViewLogo).setOnClickListener {
            // A missing login flag counts as false and sends the user to BeforeLoginActivity;
            // either way finish() drops this screen so back does not return to it.
            if(PreferenceManager.getBooleanForKey(applicationContext,"login",false)){
                val intent = Intent(this, AfterLoginActivity::class.java)
                startActivity(intent)
            }
            else{
                val intent = Intent(this, BeforeLoginActivity::class.java)
                startActivity(intent)
            }
            finish()
        }
        // Only the back button stays visible, showing the backward icon font string; the subtitle
        // and all three right buttons are hidden.
        navigationLayout.findViewById<TextView>(R.id.leftButton)
            .setText(applicationContext.getString(R.string.font_backward_1))
        navigationLayout.findViewById<TextView>(R.id.leftButton).visibility=View.VISIBLE
        navigationLayout.findViewById<TextView>(R.id.rightFirstButton).visibility=View.GONE
        navigationLayout.findViewById<TextView>(R.id.subtitleTextView).visibility=View.GONE
        navigationLayout.findViewById<TextView>(R.id.rightSecondButton).visibility=View.GONE
        navigationLayout.findViewById<TextView>(R.id.rightThirdButton).visibility=View.GONE
    }

    /**
     * The right buttons are hidden in changeMenuButtonImage, so these required callbacks do
     * nothing.
     */
    override fun rightFirstButtonPressed() {
    }

    override fun rightSecondButtonPressed() {

    }

    override fun rightThirdButtonPressed() {

    }






}
