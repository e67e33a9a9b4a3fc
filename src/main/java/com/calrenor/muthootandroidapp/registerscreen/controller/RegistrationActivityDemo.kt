/*
 * Collects a mobile number, checks it, and sends it through MobileSignUpModelParser to begin
 * registration; on a 200 result it opens RegistrationOTP. onCreate sets up the screen: fonts
 * first, then click listeners and the navigation bar fragment, then the localized texts. The
 * navigation bar calls back into changeMenuButtonImage and leftButtonPressed. The parser field
 * also marks a request in flight: it is set when a request starts and cleared in
 * didReceivedMobileSignUp. A successful sign-up leaves the reference code and trimmed number in
 * companion fields, which outlive this activity.
 */
package com.calrenor.muthootandroidapp.registerscreen.controller

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.api.controller.NavigationBarFragment
import com.calrenor.muthootandroidapp.api.model.AppConstant
import com.calrenor.muthootandroidapp.api.model.LanguageUtils
import com.calrenor.muthootandroidapp.api.model.NimapUIUtlis
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.api.view.config
import com.calrenor.muthootandroidapp.api.view.configBold
import com.calrenor.muthootandroidapp.api.view.configMedium
import com.calrenor.muthootandroidapp.registerscreen.model.MobileSignUpModelParser
import com.calrenor.muthootandroidapp.registerscreen.model.MobileSignupModel
import com.calrenor.muthootandroidapp.signInScreen.view.SignInActivity

class RegistrationActivityDemo : AppCompatActivity() , View.OnClickListener ,
    NavigationBarFragment.ButtonImageChangeListener, MobileSignUpModelParser.MobileSignUpModelListener ,
    NavigationBarFragment.NavigationButtonListener{

    private lateinit var navigationBarFragment: NavigationBarFragment
    /**
     * Non-null while a sign-up request is pending; func_nextscreen starts nothing new until
     * didReceivedMobileSignUp sets it back to null.
     */
    private var parser : MobileSignUpModelParser? = null

    /**
     * These companion fields are shared across the whole process; this class writes only
     * mobilereferenceCode and mobileNumber, and only after a successful sign-up.
     */
    companion object {
        val TAG = RegistrationActivityDemo::class.java.name
        var customeridfor :String? = null
        var mobilereferenceCode :String? = null
        var mobileotp :String? = null
        var mobileNumber :String? = null
    }
     override fun onCreate(savedInstanceState: Bundle?) {
         super.onCreate(savedInstanceState)
         setContentView(R.layout.activity_registrationscreen)

         loadLayoutViews()
    }


      private fun loadLayoutViews(){
          findViewById<TextView>(R.id.txtlabelregister).configBold()
          findViewById<TextView>(R.id.tvLabelMobileNo).config()
          findViewById<EditText>(R.id.editMobileNumber).configBold()
          findViewById<TextView>(R.id.btnsendotp).configBold()
          findViewById<TextView>(R.id.txtAlreadyhaveanaccount).configMedium()
          findViewById<TextView>(R.id.textViewSigninBtn).configBold()
          findViewById<TextView>(R.id.textValidation).configMedium()
          loadClicklistener()
          initialize_lang()
     }

    /**
     * Each label's text comes from a LanguageUtils key; textValidation gets its text only while
     * the input is being checked or after a successful response.
     */
    private fun initialize_lang(){
       findViewById<TextView>(R.id.txtlabelregister).setText(LanguageUtils.getLanguageString("register"))
       findViewById<TextView>(R.id.tvLabelMobileNo).setText(LanguageUtils.getLanguageString("enterMobileNumber"))
       findViewById<TextView>(R.id.btnsendotp).setText(LanguageUtils.getLanguageString("sendOTP"))
       findViewById<TextView>(R.id.txtAlreadyhaveanaccount).setText(LanguageUtils.getLanguageString("alreadyHaveAnAccount"))
       findViewById<TextView>(R.id.textViewSigninBtn).setText(LanguageUtils.getLanguageString("signIn"))
     }


      private fun loadClicklistener(){
           findViewById<TextView>(R.id.btnsendotp).setOnClickListener(this)
           findViewById<TextView>(R.id.textViewSigninBtn).setOnClickListener(this)
           loadNavigationBar()
     }

  private fun loadNavigationBar() {
        // The listeners are set before the transaction is committed, so they are in place by the
        // time the fragment is attached to the navigationBar container.
        navigationBarFragment = NavigationBarFragment.newInstance("","", true,true,true,true)
        navigationBarFragment.setButtonChangeListener(this)
        navigationBarFragment.setListener(this)
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.add(R.id.navigationBar,navigationBarFragment)
         transaction.commit()

      }


     /**
      * A second tap while a request is pending does nothing, because parser is still set. The
      * progress dialog shown here is dismissed in didReceivedMobileSignUp, and the number is
      * trimmed before it is sent.
      */
     private fun func_nextscreen(){
          if (parser == null) {
               NimapUIUtlis.loadNimapProgressDialog(this,TAG)
               parser = MobileSignUpModelParser(applicationContext)
               parser?.setListener(this@RegistrationActivityDemo)
               parser?.signupMobile(findViewById<EditText>(R.id.editMobileNumber).text.trim().toString())
          }
     }

     /**
      * The clicked view is matched by identity against the views looked up by id.
      */
     override fun onClick(v: View?) {
         when(v) {

                findViewById<TextView>(R.id.btnsendotp) -> {
                    if (isValidate()) {
                        func_nextscreen()
                    }
                }

               findViewById<TextView>(R.id.textViewSigninBtn) -> {
                   // Sign-in reuses onBackPressed, which opens SignInActivity and finishes this
                   // screen.
                   onBackPressed()
               }
         }
     }


      /**
       * Returns false and shows the error border and message when the field is empty, when its raw
       * text is not exactly 10 characters long, or when it fails AppConstant.MOBILE_PATTERN. On
       * success it hides the message.
       */
      private fun isValidate(): Boolean {
          var isvalid = true
          if (findViewById<EditText>(R.id.editMobileNumber).text.length == 0) {
              findViewById<LinearLayout>(R.id.mobileView).setBackground(ContextCompat.getDrawable(this, R.drawable.border_rounded_error))
              findViewById<TextView>(R.id.textValidation).setVisibility(View.VISIBLE);
             findViewById<TextView>(R.id.textValidation).setText(getApplicationContext().getResources().getString(R.string.error_empty_mobile))
              findViewById<TextView>(R.id.textValidation).setText(LanguageUtils.getLanguageString("enterMobileNumber"))
              isvalid = false
          } else {
              if (findViewById<EditText>(R.id.editMobileNumber).text.isEmpty())
              {
                  findViewById<LinearLayout>(R.id.mobileView).setBackground(ContextCompat.getDrawable(this, R.drawable.custom_border_rounded_gold))
                  findViewById<TextView>(R.id.textValidation).setVisibility(View.INVISIBLE);
                  findViewById<TextView>(R.id.textValidation).setText("")
                  return true;
              }
              // The gold border is set first so that an earlier error clears; the failing branch
              // below puts the error border back. The length is counted on the untrimmed text, so
              // "9876543210 " (11 characters) fails even though the value sent would be trimmed.
              val matches = AppConstant.MOBILE_PATTERN.matcher(findViewById<EditText>(R.id.editMobileNumber).text.toString())
              findViewById<LinearLayout>(R.id.mobileView).setBackground(ContextCompat.getDrawable(this, R.drawable.custom_border_rounded_gold))
              if (findViewById<EditText>(R.id.editMobileNumber).text.length != 10 || !matches.matches()) {
                  findViewById<TextView>(R.id.textValidation).setVisibility(View.VISIBLE);
                  findViewById<TextView>(R.id.textValidation).setText(LanguageUtils.getLanguageString("mobileNumbershouldbein10digitsonly"))
                  findViewById<LinearLayout>(R.id.mobileView).setBackground(ContextCompat.getDrawable(this, R.drawable.border_rounded_error))
                  isvalid = false
              }
              else {
                  findViewById<TextView>(R.id.textValidation).setVisibility(View.INVISIBLE);
                  isvalid = true

              }
          }
          return isvalid
      }



    /**
     * Called by the navigation bar fragment. It puts the backward glyph string on the left button
     * and hides the logo, title, subtitle and all three right buttons.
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
     * The right buttons are hidden in changeMenuButtonImage, so these callbacks have no action.
     */
    override fun rightFirstButtonPressed() {
    }

    override fun rightSecondButtonPressed() {
    }

    override fun rightThirdButtonPressed() {
    }

      /**
       * Back does not return to the previous screen; it starts SignInActivity and finishes this
       * one.
       */
      override fun onBackPressed() {
        val intent = Intent(this, SignInActivity::class.java)
        startActivity(intent)
        finish()
     }





    /**
     * Clears parser and dismisses the dialog first, so a new request can start whatever the
     * outcome. With 200 and a model, it shows a toast with the localized msgkey or, failing that,
     * Message, resets the field styling, stores the reference code and number, and starts
     * RegistrationOTP without finishing this activity. With 200 and a null model, it does nothing
     * after dismissing the dialog. Any other result shows the model's localized message, or
     * Message when there is no model or no msgkey.
     */
    override fun didReceivedMobileSignUp(
        result: Int,
        Message: String,
        model: MobileSignupModel?
    ) {
        parser = null
        NimapUIUtlis.unloadProgressDialog()
        if(result == 200) {
            if (model != null) {
                NimapUtils.show(TAG," "+model?.referencecode)
                if (model?.msgkey != null) {
                    NimapUtils.showToast(
                        LanguageUtils.getLanguageString(
                            model?.msgkey.toString()
                        ), applicationContext
                    )
                }
                else {
                    NimapUtils.showToast(Message,applicationContext)
                }

                findViewById<LinearLayout>(R.id.mobileView).setBackground(ContextCompat.getDrawable(this, R.drawable.custom_border_rounded_gold))
                findViewById<TextView>(R.id.textValidation).setVisibility(View.INVISIBLE);
                findViewById<TextView>(R.id.textValidation).setText("")
                val intent = Intent(this, RegistrationOTP::class.java)
                // The extra carries the untrimmed field text, while the mobileNumber companion
                // field below stores the trimmed text.
                intent.putExtra(applicationContext.resources.getString(R.string.intent_Mobile),findViewById<EditText>(R.id.editMobileNumber).text.toString())
                mobilereferenceCode = model?.referencecode
                mobileNumber = findViewById<EditText>(R.id.editMobileNumber).text.trim().toString()
                startActivity(intent)
            }
        }
        else if(model!=null){
            // An empty msgkey is treated like a missing one and falls back to the server's
            // Message.
            if(model?.msgkey != null && model?.msgkey.toString().length > 0){
                // The localized message may carry a "{{0}}" placeholder for the model's integer value
                NimapUtils.showToast(LanguageUtils.getLanguageString( model?.msgkey.toString()).replace("{{0}}", model?.valueint.toString()),applicationContext)

            }
            else {
                NimapUtils.showToast(Message, this)
            }
        }
        else{
            NimapUtils.showToast(Message, this)
        }
    }
}
