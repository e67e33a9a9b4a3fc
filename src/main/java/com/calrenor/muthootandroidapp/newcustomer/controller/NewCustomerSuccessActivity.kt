/*
 * Shows a success screen with a proceed button and a navigation bar that offers only back.
 * onCreate styles and fills the views, then wires the click listener and adds the bar, whose
 * callbacks come back to this activity. Proceed opens SignInActivity. Back, from the bar or the
 * system, opens AfterLoginActivity. Both paths finish this screen.
 */
package com.calrenor.muthootandroidapp.newcustomer.controller

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.afterlogin.controller.AfterLoginActivity
import com.calrenor.muthootandroidapp.api.controller.NavigationBarFragment
import com.calrenor.muthootandroidapp.api.view.config
import com.calrenor.muthootandroidapp.api.view.configBold
import com.calrenor.muthootandroidapp.signInScreen.view.SignInActivity

class NewCustomerSuccessActivity : AppCompatActivity(),View.OnClickListener,NavigationBarFragment.NavigationButtonListener,NavigationBarFragment.ButtonImageChangeListener {
    private lateinit var navigationBarFragment: NavigationBarFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragmentcustomersuccessfulaccount)
        loadLayoutViews()
    }
    private fun loadLayoutViews() {
        config(findViewById<TextView>(R.id.txtlabelverified))
        // INVISIBLE rather than GONE keeps the space of the customer ID rows in the layout. The
        // value is still filled from the intent below and is null if the extra is absent.
        findViewById<TextView>(R.id.labelcustomerID).setVisibility(View.INVISIBLE);
        findViewById<TextView>(R.id.txtlabelcustomerid).setVisibility(View.INVISIBLE);
        configBold(findViewById<TextView>(R.id.txtlabelcustomerid))
        configBold(findViewById<TextView>(R.id.textViewSetpin))
        findViewById<TextView>(R.id.txtlabelverified).text = applicationContext.resources.getString(R.string.label_pinupdatedsuccess)
        findViewById<TextView>(R.id.textViewSetpin).text = resources.getString(R.string.label_proceed)
        findViewById<TextView>(R.id.txtlabelcustomerid).text = intent.getStringExtra(applicationContext.resources.getString(R.string.intent_send))
        loadclicklistener()
        loadNavigationBar()
    }
    //setClickListener
    private fun loadclicklistener() {
        findViewById<TextView>(R.id.textViewSetpin).setOnClickListener(this)
    }

    override fun onClick(it: View?) {
        when (it) {
            // The clicked view is matched against a fresh lookup of the proceed view. View
            // equality is identity, so any other view falls through and nothing happens.
            findViewById<TextView>(R.id.textViewSetpin) -> {
                startActivity(Intent(this, SignInActivity::class.java))
                finish()
            }
        }
    }

    /**
     * The navigation bar calls this to style itself. It keeps only the back glyph and hides the
     * title text, the logo, the subtitle and the three right-hand buttons.
     */
    override fun changeMenuButtonImage() {
        val navigationBar = findViewById<FrameLayout>(R.id.navigationBar)
        val leftButton = findViewById<TextView>(R.id.leftButton)
        leftButton.text = applicationContext.resources.getString(R.string.font_backward_1)
        val titleTextView = findViewById<TextView>(R.id.titleTextView)
        titleTextView.visibility = View.GONE
        val titleimageViewLogo = findViewById<ImageView>(R.id.titleimageViewLogo)
        titleimageViewLogo.visibility = View.GONE

        val rightSecondButton = findViewById<TextView>(R.id.rightSecondButton)
        rightSecondButton.visibility = View.GONE
        val rightFirstButton = findViewById<TextView>(R.id.rightFirstButton)
        rightFirstButton.visibility = View.GONE
        val rightThirdButton = findViewById<TextView>(R.id.rightThirdButton)
        rightThirdButton.visibility = View.GONE
        val subtitleTextView = findViewById<TextView>(R.id.subtitleTextView)
        subtitleTextView.visibility = View.GONE
    }
    private fun loadNavigationBar() {
        // The newInstance arguments match those in NewCustomerActivity. This activity supplies
        // both listener callbacks before the bar is added to its container.
        navigationBarFragment = NavigationBarFragment.newInstance("", "",true, true, true,true)
        navigationBarFragment.setButtonChangeListener(this)
        navigationBarFragment.setListener(this)
        var fragmentManager = supportFragmentManager
        var fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.add(R.id.navigationBar_container_frameLayout, navigationBarFragment)
        fragmentTransaction.commit()
    }
    override fun leftButtonPressed() {
        // The bar's back button goes through onBackPressed, so both back paths end at
        // AfterLoginActivity.
        onBackPressed()

    }
    override fun rightSecondButtonPressed() {

    }
    override fun rightFirstButtonPressed() {

    }
    override fun rightThirdButtonPressed() {

    }
    override fun onBackPressed() {
        // super.onBackPressed runs first, then AfterLoginActivity is started and this activity
        // finished. Back therefore leads there rather than to the previous screen.
        super.onBackPressed()
        var intent = Intent(this, AfterLoginActivity::class.java)
        startActivity(intent)
        finish()
    }
}
