/*
 * Shows a success screen using the customer-account layout: the customer id views are hidden, and
 * the localized "newPasswordUpdatedSuccess" message and "proceed" button are shown. onCreate sets
 * the layout and calls loadLayoutViews, which styles the views, applies text, wires the proceed
 * click and adds the navigation bar. Proceed, the left bar button and system back all open
 * SignInActivity, but only the back paths finish this activity.
 */
package com.calrenor.muthootandroidapp.forgotpin.controller

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.api.controller.NavigationBarFragment
import com.calrenor.muthootandroidapp.api.model.LanguageUtils
import com.calrenor.muthootandroidapp.api.view.config
import com.calrenor.muthootandroidapp.api.view.configBold
import com.calrenor.muthootandroidapp.forgotpin.model.SetForgotPINModelParser
import com.calrenor.muthootandroidapp.signInScreen.view.SignInActivity
import kotlinx.android.synthetic.main.fragmentcustomersuccessfulaccount.*

class ForgotPINUpdated : AppCompatActivity(),
                            View.OnClickListener, NavigationBarFragment.NavigationButtonListener,
                            NavigationBarFragment.ButtonImageChangeListener {

    private var setForgotPINModelParser: SetForgotPINModelParser? = null
    private lateinit var navigationBarFragment: NavigationBarFragment

    companion object{
        val TAG = ForgotPINUpdated::class.java.name
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragmentcustomersuccessfulaccount)
        loadLayoutViews()
    }

    // The text set here is set again by initialize_lang, and the localized values applied last are
    // what the user sees. INVISIBLE keeps the hidden customer id views' space, so the layout keeps
    // its shape.
    private fun loadLayoutViews() {
        config(txtlabelverified)
        labelcustomerID.visibility = View.INVISIBLE
        txtlabelcustomerid.visibility = View.INVISIBLE
        configBold(textViewSetpin)
        txtlabelverified.text = LanguageUtils.getLanguageString("newPasswordUpdatedSuccess")
        textViewSetpin.text = resources.getString(R.string.label_proceed)
        textViewSetpin.text = LanguageUtils.getLanguageString("proceed")

        initialize_lang()
        loadclicklistener()
        loadNavigationBar()
    }

    private fun initialize_lang() {
        txtlabelverified.text = LanguageUtils.getLanguageString("newPasswordUpdatedSuccess")
        textViewSetpin.text = LanguageUtils.getLanguageString("proceed")

    }

    private fun loadclicklistener() {
        textViewSetpin.setOnClickListener(this)
    }

    // Proceed starts SignInActivity without calling finish(), so this screen stays on the back
    // stack, unlike onBackPressed.
    override fun onClick(view: View?) {
        when (view) {
            textViewSetpin -> {
                val intent = Intent(this, SignInActivity::class.java)
                startActivity(intent)
            }
        }
    }

    // Same header setup as on the mobile entry screen: back glyph on the left button, and the
    // title, logo, subtitle and right buttons hidden.
    override fun changeMenuButtonImage() {
        findViewById<TextView>(R.id.leftButton).text = applicationContext.resources.getString(R.string.font_backward_1)
        findViewById<TextView>(R.id.titleTextView).visibility = View.GONE
        findViewById<ImageView>(R.id.titleimageViewLogo).visibility = View.GONE
        findViewById<TextView>(R.id.rightSecondButton).visibility = View.GONE
        findViewById<TextView>(R.id.rightFirstButton).visibility = View.GONE
        findViewById<TextView>(R.id.rightThirdButton).visibility = View.GONE
        findViewById<TextView>(R.id.subtitleTextView).visibility = View.GONE
    }

    // Both listener callbacks are attached before the fragment is committed into
    // R.id.navigationBar.
    private fun loadNavigationBar() {
        navigationBarFragment = NavigationBarFragment.newInstance(
            "",
            "",
            true,
            true,
            true,
            true
        )
        navigationBarFragment.setButtonChangeListener(this)
        navigationBarFragment.setListener(this)
        supportFragmentManager.beginTransaction()
            .add(
                R.id.navigationBar,
                navigationBarFragment
            ).commit()
    }

    override fun leftButtonPressed() {
        onBackPressed()
    }

    override fun rightFirstButtonPressed() {

    }

    override fun rightSecondButtonPressed() {
    }

    override fun rightThirdButtonPressed() {
    }

    // super.onBackPressed finishes this activity, and SignInActivity is then started explicitly.
    override fun onBackPressed() {
        super.onBackPressed()
        val intent = Intent(this, SignInActivity::class.java)
        startActivity(intent)
        finish()
    }
}
