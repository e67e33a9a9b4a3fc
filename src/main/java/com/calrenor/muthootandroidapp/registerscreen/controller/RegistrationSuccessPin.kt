/*
 * Confirms to the user that registration succeeded and sends them on to SignInActivity. Tapping
 * Proceed, the navigation bar's left button and the system back action all start SignInActivity
 * and finish this activity, so this screen never stays on the stack. Setup runs in a fixed order:
 * fonts, then the navigation bar fragment, which calls back into changeMenuButtonImage, then the
 * Proceed click listener.
 */
package com.calrenor.muthootandroidapp.registerscreen.controller

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.api.controller.NavigationBarFragment
import com.calrenor.muthootandroidapp.api.view.config
import com.calrenor.muthootandroidapp.api.view.configBold
import com.calrenor.muthootandroidapp.signInScreen.view.SignInActivity

class RegistrationSuccessPin : AppCompatActivity() , View.OnClickListener,NavigationBarFragment.NavigationButtonListener,
    NavigationBarFragment.ButtonImageChangeListener {

    private lateinit var navigationBarFragment: NavigationBarFragment

    companion object {
        val TAG = RegistrationSuccessPin::class.java.name
    }

       override fun onCreate(savedInstanceState: Bundle?) {
              super.onCreate(savedInstanceState)
              setContentView(R.layout.activity_registration_success_pin)
              loadlocalvariable()
       }



       private fun loadlocalvariable(){
         findViewById<TextView>(R.id.txtlabelverified).config()
         findViewById<TextView>(R.id.btnProceed).configBold()
         loadNavigationBar()
         loadclicklistener()
      }
     private fun loadclicklistener(){
         findViewById<TextView>(R.id.btnProceed).setOnClickListener(this)
     }


  private fun loadNavigationBar() {
            // The fragment gets its button and navigation listeners before the commit, so its
            // callbacks reach this activity once it is attached to the navigationBar container.
            navigationBarFragment = NavigationBarFragment.newInstance("","", true,true,true,true)
            navigationBarFragment.setButtonChangeListener(this)
           navigationBarFragment.setListener(this)
            val fragmentManager = supportFragmentManager
            val transaction = fragmentManager.beginTransaction()
            transaction.add(R.id.navigationBar,navigationBarFragment)
             transaction.commit()

    }



    /**
     * Proceed opens sign-in and finishes this activity, so the user cannot come back to the
     * success screen.
     */
    override fun onClick(v: View?) {
       when(v){
             findViewById<TextView>(R.id.btnProceed)->{
                 val i = Intent(this@RegistrationSuccessPin,SignInActivity::class.java)
                  startActivity(i)
                  finish()
             }
        }
    }


      /**
       * Invoked by the navigation bar fragment. It leaves only the left button, showing the
       * backward glyph string, and hides the logo, title, subtitle and right buttons.
       */
      override fun changeMenuButtonImage() {

        findViewById<FrameLayout>(R.id.navigationBar)
        findViewById<TextView>(R.id.leftButton).setText(applicationContext.getString(R.string.font_backward_1))
        findViewById<ImageView>(R.id.titleimageViewLogo).setVisibility(View.GONE)
        findViewById<TextView>(R.id.titleTextView).setVisibility(View.GONE)
        findViewById<TextView>(R.id.rightFirstButton).setVisibility(View.GONE)
        findViewById<TextView>(R.id.subtitleTextView).setVisibility(View.GONE)
        findViewById<TextView>(R.id.rightSecondButton).setVisibility(View.GONE)
        findViewById<TextView>(R.id.rightThirdButton).setVisibility(View.GONE)
    }
    override fun leftButtonPressed() {
       onBackPressed()
    }

    /**
     * The default back handling runs first. The navigation fragment was added without a back stack
     * entry, so that handling normally finishes the activity; SignInActivity is then started, and
     * finish() makes sure this screen is closed.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        val intent = Intent(this@RegistrationSuccessPin, SignInActivity::class.java)
        startActivity(intent)
        finish()
    }

    /**
     * The right buttons are hidden in changeMenuButtonImage, so these callbacks have no action.
     */
    override fun rightFirstButtonPressed() {
    }

    override fun rightSecondButtonPressed() {
    }

    override fun rightThirdButtonPressed() {
    }


}
