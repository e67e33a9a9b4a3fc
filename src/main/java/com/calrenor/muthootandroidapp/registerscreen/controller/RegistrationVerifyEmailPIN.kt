/*
 * Shows a registration screen with two steps, verify email and set PIN, and decides from intent
 * extras which step is enabled, marked as verified or hidden. onCreate inflates the layout, and
 * loadLayoutViews then applies fonts, localized labels, the intent-driven state, click listeners
 * and the navigation bar, in that order. When the send flag is true, an optional NewVerifyOTPModel
 * extra is passed to setVerified, which styles the steps from its two booleans. Otherwise the
 * incoming email is masked and displayed, and only the set-PIN step stays visible and active.
 * Clicks on either step open the matching activity, and going back opens SignInActivity.
 */
package com.calrenor.muthootandroidapp.registerscreen.controller

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.api.controller.NavigationBarFragment
import com.calrenor.muthootandroidapp.api.model.LanguageUtils
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.api.view.config
import com.calrenor.muthootandroidapp.api.view.configBold
import com.calrenor.muthootandroidapp.api.view.configMedium
import com.calrenor.muthootandroidapp.registerscreen.model.NewVerifyOTPModel
import com.calrenor.muthootandroidapp.signInScreen.view.SignInActivity

/**
 * The activity is its own click handler and also receives the navigation bar's button and
 * image-change callbacks.
 */
class RegistrationVerifyEmailPIN : AppCompatActivity(),View.OnClickListener,NavigationBarFragment.NavigationButtonListener,NavigationBarFragment.ButtonImageChangeListener {

    private var navigationBarFragment: NavigationBarFragment? = null
    /**
     * Set only in setVerified, so it stays null when the model extra is absent or the send flag is
     * false.
     */
    private var newVerifyOTPModel: NewVerifyOTPModel? = null


    companion object {
        /**
         * Used as the log tag for every NimapUtils.show call here.
         */
        val TAG = RegistrationVerifyEmailPIN::class.java.name
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_verifynextemailid)

        loadLayoutViews()
    }

    /**
     * loadClicklistener runs after loadlocalVariables, so it reattaches the llsetpin listener even
     * where the send branch removed it. In that case the step's enabled state decides whether it
     * reacts.
     */
    private fun loadLayoutViews() {
        findViewById<TextView>(R.id.textVerifyEmailID).configBold()
        findViewById<TextView>(R.id.textViewSetpin).configBold()
        findViewById<TextView>(R.id.txtlabelverified).config()
        findViewById<TextView>(R.id.txtlabelemail).configMedium()
        initialize_lang()
        loadlocalVariables()
        loadClicklistener()
        loadNavigationBar()

    }
    private fun initialize_lang() {
        // Labels come from LanguageUtils keys rather than string resources, so missing keys are
        // handled by LanguageUtils.
        findViewById<TextView>(R.id.textVerifyEmailID).setText(LanguageUtils.getLanguageString("verifyEmailID"))
        findViewById<TextView>(R.id.textViewSetpin).setText(LanguageUtils.getLanguageString("setPIN"))

    }
    private fun loadClicklistener() {
        findViewById<TextView>(R.id.textVerifyEmailID).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llsetpin).setOnClickListener(this)
    }
    private fun loadNavigationBar() {
        // Both listeners are registered before the transaction is committed, so callbacks from the
        // fragment reach this activity. commit only schedules the add.
        navigationBarFragment = NavigationBarFragment.newInstance("","",true,true,true,true)
        navigationBarFragment!!.setButtonChangeListener(this)
        navigationBarFragment!!.setListener(this)
        supportFragmentManager.beginTransaction().add(R.id.flNavigationFragmentcontainer,navigationBarFragment!!).commit()
    }

    private fun loadlocalVariables() {
        // The extra key is itself a string resource, and the default is false, so an intent
        // without the flag takes the else branch.
        if (intent.getBooleanExtra(applicationContext.resources.getString(R.string.intent_send),false)) {
            findViewById<LinearLayout>(R.id.confimationview).visibility = View.INVISIBLE
            findViewById<LinearLayout>(R.id.llsetpin).isEnabled =false
            findViewById<LinearLayout>(R.id.llsetpin).setOnClickListener(null)
            // Without the model extra, setVerified is skipped and both steps keep the layout's
            // default look, apart from the disabled set-PIN step.
            if (intent.hasExtra(applicationContext.resources.getString(R.string.intent_modelobject))) {
                setVerified()
            }

        } else {
            findViewById<LinearLayout>(R.id.llsetpin).isEnabled =true
            findViewById<LinearLayout>(R.id.llsetpin).setOnClickListener(this)
            findViewById<LinearLayout>(R.id.llsetpin).background=ContextCompat.getDrawable(this, R.drawable.round_button_selected_bg)
            findViewById<LinearLayout>(R.id.confimationview).visibility = View.VISIBLE
            val email = intent.getStringExtra(applicationContext.resources.getString(R.string.intent_EmailOriginal))
            if (email != null) {
                // Mask the local part of the address, keeping its first and last characters
                val emailString = Regex("(?<=.).(?=[^@]*?.@)").replace(email, "x")
                findViewById<TextView>(R.id.txtlabelemail).setText(emailString)
            }
            // This hides the email step, leaving set PIN as the only actionable button in this
            // branch.
            findViewById<LinearLayout>(R.id.llemailid).visibility = View.INVISIBLE

        }

    }
    /**
     * Handles the four combinations of isemailverified and mpin. The conditions exclude one
     * another, so exactly one block runs. The !! calls assume the extra decodes to a
     * NewVerifyOTPModel.
     */
    private fun setVerified() {
        newVerifyOTPModel = intent.getParcelableExtra(applicationContext.resources.getString(R.string.intent_modelobject))
        NimapUtils.show(TAG,newVerifyOTPModel!!.isemailverified.toString())
        NimapUtils.show(TAG,newVerifyOTPModel!!.mpin.toString())
        // Email verified and no PIN yet: the email step is locked with a check icon and the label
        // "verified", and the set-PIN step becomes clickable.
        if (this.newVerifyOTPModel!!.isemailverified && !this.newVerifyOTPModel!!.mpin) {
            findViewById<LinearLayout>(R.id.llemailid).isEnabled =false
            findViewById<LinearLayout>(R.id.llemailid).background=ContextCompat.getDrawable(applicationContext, R.drawable.round_button_verifiedbg)
            val img = ContextCompat.getDrawable(applicationContext, R.drawable.ic_checkcircle_white)
            findViewById<TextView>(R.id.textVerifyEmailID).setCompoundDrawablesWithIntrinsicBounds(img, null, null, null)
            // compoundDrawablePadding is in pixels, so this gap does not scale with screen
            // density.
            findViewById<TextView>(R.id.textVerifyEmailID).compoundDrawablePadding = 10
            findViewById<TextView>(R.id.textVerifyEmailID).setText(LanguageUtils.getLanguageString("verified"))
            findViewById<LinearLayout>(R.id.llsetpin).setOnClickListener(this)
            findViewById<LinearLayout>(R.id.llsetpin).isEnabled = true
            findViewById<LinearLayout>(R.id.llsetpin).background=ContextCompat.getDrawable(applicationContext, R.drawable.round_button_selected_bg)
            findViewById<LinearLayout>(R.id.llemailid).setOnClickListener(null)

            }
        // Both done: both steps show the check icon and "verified", and no click listener remains
        // on either container.
        if (this.newVerifyOTPModel!!.isemailverified && this.newVerifyOTPModel!!.mpin) {
            findViewById<LinearLayout>(R.id.llemailid).isEnabled =false
            findViewById<LinearLayout>(R.id.llemailid).background=ContextCompat.getDrawable(applicationContext, R.drawable.round_button_verifiedbg)
            val img = ContextCompat.getDrawable(applicationContext, R.drawable.ic_checkcircle_white)
            findViewById<TextView>(R.id.textVerifyEmailID).setCompoundDrawablesWithIntrinsicBounds(img, null, null, null)
            findViewById<TextView>(R.id.textVerifyEmailID).compoundDrawablePadding = 10
            findViewById<TextView>(R.id.textVerifyEmailID).setText(LanguageUtils.getLanguageString("verified"))
            findViewById<LinearLayout>(R.id.llsetpin).setOnClickListener(null)
            findViewById<LinearLayout>(R.id.llsetpin).background=ContextCompat.getDrawable(applicationContext, R.drawable.round_button_verifiedbg)
            findViewById<TextView>(R.id.textViewSetpin).setCompoundDrawablesWithIntrinsicBounds(img, null, null, null)
            findViewById<TextView>(R.id.textViewSetpin).compoundDrawablePadding = 10
            findViewById<TextView>(R.id.textViewSetpin).setText(LanguageUtils.getLanguageString("verified"))
            findViewById<TextView>(R.id.textViewSetpin).setOnClickListener(null)
            findViewById<LinearLayout>(R.id.llemailid).setOnClickListener(null)
            }
        // Neither done: both steps are enabled and clickable with the selected background.
        if (!this.newVerifyOTPModel!!.isemailverified && !this.newVerifyOTPModel!!.mpin) {
            findViewById<LinearLayout>(R.id.llemailid).isEnabled =true
            findViewById<LinearLayout>(R.id.llemailid).background=ContextCompat.getDrawable(applicationContext, R.drawable.round_button_selected_bg)
            findViewById<LinearLayout>(R.id.llsetpin).isEnabled =true
            findViewById<LinearLayout>(R.id.llsetpin).background=ContextCompat.getDrawable(applicationContext, R.drawable.round_button_selected_bg)
            findViewById<LinearLayout>(R.id.llsetpin).setOnClickListener(this)
            findViewById<LinearLayout>(R.id.llemailid).setOnClickListener(this)
            }

        // PIN set but email not verified: the PIN step is locked as verified, and the email step
        // is reopened.
        if (!this.newVerifyOTPModel!!.isemailverified && this.newVerifyOTPModel!!.mpin) {
            findViewById<LinearLayout>(R.id.llsetpin).isEnabled =false
            findViewById<LinearLayout>(R.id.llsetpin).background=ContextCompat.getDrawable(applicationContext, R.drawable.round_button_verifiedbg)
             val img = ContextCompat.getDrawable(applicationContext, R.drawable.ic_checkcircle_white)
            findViewById<TextView>(R.id.textViewSetpin).setCompoundDrawablesWithIntrinsicBounds(img, null, null, null)
            findViewById<TextView>(R.id.textViewSetpin).compoundDrawablePadding = 10
            findViewById<TextView>(R.id.textViewSetpin).setText(LanguageUtils.getLanguageString("verified"))
            findViewById<LinearLayout>(R.id.llsetpin).setOnClickListener(null)
            findViewById<LinearLayout>(R.id.llemailid).isEnabled =true
            findViewById<LinearLayout>(R.id.llemailid).background=ContextCompat.getDrawable(applicationContext, R.drawable.round_button_selected_bg)
            findViewById<LinearLayout>(R.id.llemailid).setOnClickListener(this)
            }
    }

    override fun onClick(p0: View?) {
        // Compares the clicked view with freshly looked-up containers. A click on
        // textVerifyEmailID, which also has this listener, matches neither branch and does
        // nothing.
        if (p0 == findViewById<LinearLayout>(R.id.llemailid)) {
            val intent = Intent(this@RegistrationVerifyEmailPIN, RegistrationVerifyEmail::class.java)
            startActivity(intent)
        } else if (p0 == findViewById<LinearLayout>(R.id.llsetpin)) {
            val intent = Intent(this@RegistrationVerifyEmailPIN, RegistrarionSetPin::class.java)
            // Only logs the static customer id; nothing is put into the intent for
            // RegistrarionSetPin.
            NimapUtils.show(TAG, RegistrationActivityDemo.customeridfor)
            startActivity(intent)
        }
    }





    /**
     * Hides the logo, title, subtitle and all three right buttons, leaving only the left button,
     * whose text becomes the backward glyph string.
     */
    override fun changeMenuButtonImage() {
        val container = findViewById<FrameLayout>(R.id.navigationBar)
        val leftTextview = findViewById<TextView>(R.id.leftButton)
        leftTextview.text = applicationContext.getString(R.string.font_backward_1)
        findViewById<ImageView>(R.id.titleimageViewLogo).visibility = View.GONE
        findViewById<TextView>(R.id.titleTextView).visibility = View.GONE
        findViewById<TextView>(R.id.rightFirstButton).visibility = View.GONE
        findViewById<TextView>(R.id.subtitleTextView).visibility = View.GONE
        findViewById<TextView>(R.id.rightSecondButton).visibility = View.GONE
        findViewById<TextView>(R.id.rightThirdButton).visibility = View.GONE
    }

    override fun leftButtonPressed() {
        onBackPressed()
    }

    /**
     * The right buttons are hidden in changeMenuButtonImage, so these callbacks are left empty.
     */
    override fun rightFirstButtonPressed() {
    }

    override fun rightSecondButtonPressed() {
    }

    override fun rightThirdButtonPressed() {
    }
    /**
     * Runs the default back handling, then starts SignInActivity and finishes. The navigation
     * bar's left button routes here too, so both back paths lead to sign-in.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        startActivity(Intent(this, SignInActivity::class.java))
        finish()
    }
}
