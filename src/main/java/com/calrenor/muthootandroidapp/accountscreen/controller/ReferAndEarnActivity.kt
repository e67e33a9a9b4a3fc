/*
 * Shows the user's referral code, referral link and earned gold credit, and lets them copy, share
 * or text an invite. onCreate styles and localizes the views, wires click handling, then requests
 * the screen data through ReferScreenParser, whose callback fills the views. Share and invite taps
 * request a message template through ShareMsgParser, and the msg flag decides whether the reply
 * goes to a plain-text send intent or to a contact picker whose selection builds an SMS. Each
 * parser and picker field stays non-null only while its request or dialog is open, so repeated
 * taps start nothing new. A 401 from either request clears stored preferences and returns to
 * BeforeLoginActivity.
 */
package com.calrenor.muthootandroidapp.accountscreen.controller

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment

import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.accountscreen.model.ReferScreenModel
import com.calrenor.muthootandroidapp.accountscreen.model.ReferScreenParser
import com.calrenor.muthootandroidapp.accountscreen.model.ShareMsgModel
import com.calrenor.muthootandroidapp.accountscreen.model.ShareMsgParser
import com.calrenor.muthootandroidapp.afterlogin.controller.AfterLoginActivity
import com.calrenor.muthootandroidapp.afterlogin.controller.MyBaseActivity
import com.calrenor.muthootandroidapp.api.model.LanguageUtils
import com.calrenor.muthootandroidapp.api.model.NimapBaseModel
import com.calrenor.muthootandroidapp.api.model.NimapUIUtlis
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.api.model.PermissionUtils
import com.calrenor.muthootandroidapp.api.model.PreferenceManager
import com.calrenor.muthootandroidapp.api.view.config
import com.calrenor.muthootandroidapp.api.view.configBold
import com.calrenor.muthootandroidapp.api.view.configMedium
import com.calrenor.muthootandroidapp.beforelogin.controller.BeforeLoginActivity
import com.calrenor.muthootandroidapp.contactscreen.controller.ContactListBottomUpFragment
import kotlinx.android.synthetic.main.activity_refer_and_earn.*

class ReferAndEarnActivity : MyBaseActivity(), View.OnClickListener, ReferScreenParser.ReceivedReferScreenListener,
        PermissionUtils.SettingListener, ContactListBottomUpFragment.ContactSelectionListener,
        ShareMsgParser.ShareMsgParserListener {

    private var TAG = ReferAndEarnActivity::class.java.simpleName
    // Non-null only while the referral screen request is pending; loadapi skips when it is set,
    // and didReceivedReferScreen clears it.
    private var referScreenParser: ReferScreenParser? = null
    private var contactListBottomUpFragment: ContactListBottomUpFragment? = null
    private var shareMsgParser: ShareMsgParser? = null
    // Route for the next share-template reply: true sends it to the contact picker and SMS, false
    // to func_share. It is read only when the reply arrives.
    private var msg = false
    private var referalcode :String?=null
    private var referalCredit :String? = null
    private var referallink :String? = null
    // Template from the last successful share-template reply, used as the SMS body in
    // func_sharetomsg; it stays empty until such a reply arrives.
    private var msgcontent :String = ""

    // Views are styled, given text and wired before loadapi runs, so the reply finds them ready.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_refer_and_earn)
        loadlayoutViews()
        loadlanguage ()
        loadclicklistener()
        loadapi()

    }

    private fun loadlanguage() {
        txt_refertoyourfriend.text = LanguageUtils.getLanguageString("referYourFreinds")
        txt_earngoldcredit.text = LanguageUtils.getLanguageString("earnGoldCreditOnFirstCompleteTransaction")
        yourreferralcode.text = LanguageUtils.getLanguageString("yourReferralCode")
        txt_copylink.text = LanguageUtils.getLanguageString("copyLink")
        txt_share.text = LanguageUtils.getLanguageString("shareYourReferralLinks")
        txt_invitefriends.text = LanguageUtils.getLanguageString("inviteYourFreinds")
        txt_totalcreditsearned.text = LanguageUtils.getLanguageString("totalGoldCrediitEarned")
        btnreferredcreditdetails.text = LanguageUtils.getLanguageString("referredCreditDetails")
    }

    // Shows the progress dialog and starts the request only when none is pending; the callback
    // hides the dialog again.
    private fun loadapi() {
        if (referScreenParser==null) {
            NimapUIUtlis.loadNimapProgressDialog(this, TAG)
            referScreenParser = ReferScreenParser(this)
            referScreenParser!!.setListener(this)
            referScreenParser!!.referscreen()
        }
    }

    private fun loadclicklistener() {
        img_copytext.setOnClickListener(this)
        btn_backicon.setOnClickListener(this)
        btnreferredcreditdetails.setOnClickListener(this)
        img_copylink.setOnClickListener(this)
        img_share.setOnClickListener(this)
        img_invitefriends.setOnClickListener(this)
    }

    private fun loadlayoutViews() {
        configBold(txt_referaltext)
        config(txt_refertoyourfriend)
        config(txt_earngoldcredit)
        config(yourreferralcode)
        configBold(txtreferalcode)
        config(txt_share)
        config(txt_copylink)
        config(txt_invitefriends)
        configMedium(txt_gramsearned)
        configMedium(txt_totalcreditsearned)
        configBold(btnreferredcreditdetails)
    }

    // Back always opens AfterLoginActivity and finishes this screen.
    override fun onBackPressed() {
        startActivity(Intent(this, AfterLoginActivity::class.java))
        finish()
    }


    // Each branch compares the clicked view by reference against one of the views wired in
    // loadclicklistener.
    override fun onClick(v: View) {
        if (v == btnreferredcreditdetails) {
            startActivity(Intent(this, ReferralDetailsActivity::class.java))
        } else if (v == img_copylink) {
           // The toast appears before the copy, and referallink is still null until the screen
           // data has loaded.
           try {
               NimapUtils.showToast("Copied",this)
               NimapUtils.copytoClipboard(this,referallink)
           }
           catch (e:Exception){
               e.printStackTrace()
           }

        } else if (v == img_invitefriends) {
            // A true result from the check only requests the read-contacts permission. Only a
            // false result sets msg and starts the template request that leads to the contact
            // picker.
            val b = NimapUtils.checkContactPermission(applicationContext)
            if (b) {
                NimapUIUtlis.mPermissionUtils!!.requestReadContactPermission(false, this, registration, this)
            } else {
                msg = true
                load_shareapi()
            }
        } else if (v == img_share) {
            // Sets msg to false, so the template reply goes to the plain-text send intent.
            msg = false
            load_shareapi()
        } else if (v == img_copytext) {
            try {
                NimapUtils.showToast("Copied",this)
                NimapUtils.copytoClipboard(this,referalcode)
            }
            catch (e:Exception){
                e.printStackTrace()
            }

        } else if (v == btn_backicon) {
            onBackPressed()
        }
    }

    // Ignores taps while a template request is pending. The msg value set by the latest tap still
    // decides how that pending reply is handled.
    private fun load_shareapi() {
        if (shareMsgParser==null) {
            NimapUIUtlis.loadNimapProgressDialog(this, TAG)
            shareMsgParser = ShareMsgParser(this)
            shareMsgParser!!.setListener(this)
            shareMsgParser!!.getsharelink(true)
        }
    }

    // Opens the picker once. didSelectContacts clears the field, so a later invite can show a new
    // one.
    private fun contactlistfragment() {
        if (contactListBottomUpFragment==null) {
            contactListBottomUpFragment = ContactListBottomUpFragment.newInstance()
            contactListBottomUpFragment!!.setListener(this)
            contactListBottomUpFragment!!.setStyle(DialogFragment.STYLE_NORMAL, 0)
            contactListBottomUpFragment!!.show(this.supportFragmentManager, TAG)
        }
    }


    override fun openSettingActivity() {
    }

    // Hides the dialog and clears the parser before handling the code, so a later loadapi call can
    // run again.
    override fun didReceivedReferScreen(resultCode: Int, message: String, referScreenModel: ReferScreenModel?) {
        NimapUIUtlis.unloadProgressDialog()
        referScreenParser =null
        when(resultCode){
            200 ->{
                referScreenModel?.apply {
                    // Each value goes through toString, so a null value becomes the text "null" on
                    // screen.
                    referalcode = referralCode.toString()
                    referallink = referralLink.toString()
                    referalCredit  = referralCredit.toString()
                    txtreferalcode.text = referalcode
                    // For example, a credit of 1.5 is shown as "1.5", a space, and then the
                    // localized "gm" string.
                    txt_gramsearned.text = referalCredit +" "+LanguageUtils.getLanguageString("gm")
                   // When incentiveValue equals the text "null", the rate line is removed and the
                   // earn-credit caption is hidden but keeps its space.
                   if ( referScreenModel.incentiveValue!="null")
                    txt_referaltext.text = "1 "+LanguageUtils.getLanguageString("referral") + " = " + referScreenModel.incentiveValue
                    else {
                       txt_referaltext.visibility = View.GONE
                       txt_earngoldcredit.visibility = View.INVISIBLE
                   }
                }
            }

            401 -> {
                NimapUIUtlis.unloadProgressDialog()
                PreferenceManager.clearsharedpreference(applicationContext)
                startActivity(Intent(this, BeforeLoginActivity::class.java))
                finish()

            }
            else ->{
                // Any other code only shows the server message, and the views keep their layout
                // defaults.
                NimapUtils.showToast(message,applicationContext)
            }
        }
    }


    // A null selection only clears the picker field. Otherwise the numbers joined by
    // getSemicolonSeparated become the SMS recipients.
    override fun didSelectContacts(states: ArrayList<NimapBaseModel>?) {
        contactListBottomUpFragment = null
        states?.let {
            NimapUtils.show(TAG, NimapUtils.getSemicolonSeparated(it))
            var mbnos = NimapUtils.getSemicolonSeparated(it)
            func_sharetomsg(mbnos)
        }
    }

    // Clears the parser and hides the dialog first, so a later share or invite tap can send a new
    // request.
    override fun didReceivedMsgParser(responseCode: Int, message: String, shareMsgModel: ShareMsgModel?) {
      shareMsgParser = null
        NimapUIUtlis.unloadProgressDialog()
        when(responseCode){
            200-> {
              shareMsgModel?.apply {
                  // The template is stored before branching, because the SMS path reads it from
                  // msgcontent after the user picks contacts.
                  msgcontent = shareMsgModel.smsTemplate.toString()
                  if (!msg) {
                      func_share(shareMsgModel.smsTemplate.toString())
                  }
                  else
                      contactlistfragment()
              }
            }

            401 -> {
                PreferenceManager.clearsharedpreference(applicationContext)
                startActivity(Intent(this, BeforeLoginActivity::class.java))
                finish()
            }

            else ->{
            NimapUtils.showToast(message,applicationContext)
            }
        }

    }

    // Puts the recipients into an smsto: URI and passes msgcontent in the sms_body extra. If the
    // helper returns two numbers joined by a semicolon, the URI lists both.
    private fun func_sharetomsg(msgString :String){
     var smsIntent:Intent =Intent(Intent.ACTION_SENDTO,Uri.parse("smsto:"+msgString))
        smsIntent.putExtra("sms_body",msgcontent)
        startActivity(smsIntent)
    }
    // Sends the template as plain text through ACTION_SEND and leaves the choice of receiving app
    // to the system.
    private fun func_share(msgString :String) {
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        shareIntent.putExtra(Intent.EXTRA_TEXT, msgString)
        shareIntent.type = "text/plain"
        startActivity(shareIntent)
    }
}
