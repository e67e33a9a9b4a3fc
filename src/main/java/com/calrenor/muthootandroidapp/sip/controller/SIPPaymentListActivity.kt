/*
 * Shows the details of one monthly gold plan and its list of payments, and handles the navigation
 * bar and overflow menu on that screen. onCreate styles and labels the fields, attaches the
 * navigation bar fragment, then requests the plan details with the "UserId" intent extra.
 * didReceivedSIPDetails fills the value views and the RecyclerView. Each network request is held
 * in a nullable parser field that its callback clears, so a second request of the same kind is
 * ignored while one is pending. Logging out is a chain: the cart is emptied first, and only a 200
 * from that call starts the logout request.
 */
package com.calrenor.muthootandroidapp.sip.controller

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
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
import com.calrenor.muthootandroidapp.beforelogin.controller.BeforeLoginActivity
import com.calrenor.muthootandroidapp.coins_jwellery.controller.ViewCartActivity
import com.calrenor.muthootandroidapp.helpsection.controller.ContactActivity
import com.calrenor.muthootandroidapp.helpsection.controller.PolicyActivity
import com.calrenor.muthootandroidapp.signInScreen.view.SignInActivity
import com.calrenor.muthootandroidapp.sip.adapter.SIPPaymentAdapter
import com.calrenor.muthootandroidapp.sip.model.PaymentDetailForSip
import com.calrenor.muthootandroidapp.sip.model.SIPDetailParser
import com.calrenor.muthootandroidapp.sip.model.SIPDetailsModel
import kotlinx.android.synthetic.main.activity_sippayment_list.*
import java.text.SimpleDateFormat

class SIPPaymentListActivity : MyBaseActivity(),
	LogoutParser.LogoutListener,
	DeleteCartItemParser.DeleteCartItemPListener,
	TrusteeCertificateParser.TrusteeCertificateListner,
	NavigationBarFragment.NavigationButtonListener,
	NavigationBarFragment.ButtonImageChangeListener,
	SIPDetailParser.SIPDetailsListener,
	PopupMenu.OnMenuItemClickListener {
	
	/**
	 * Used as the tag for the progress dialogs and for the PDF dialog fragment shown by this
	 * activity.
	 */
	private val TAG = SIPPaymentListActivity::class.java.simpleName
	/**
	 * Non-null only while the details request is in flight; loadapi checks it and
	 * didReceivedSIPDetails clears it.
	 */
	private var sipDetailParser : SIPDetailParser? = null
	private var sipDetailsModel : SIPDetailsModel? = null
	private var sipPaymentAdapter : SIPPaymentAdapter? = null
	/**
	 * Set by logout() and cleared in didReceivedLogout, so only one logout request runs at a time.
	 */
	private var logoutParser :LogoutParser?=null
	/**
	 * Guards the cart-delete step of logout in the same way; cleared in
	 * didReceivedDeleteCartItemP.
	 */
	private var deleteCartItemParser : DeleteCartItemParser?=null
	/**
	 * Guards the trustee certificate request; cleared in didRecievetrusteecertificatelistener.
	 */
	private var trusteeCertificateParser : TrusteeCertificateParser?=null
	/**
	 * Assigned in loadNavigationBar during onCreate, so it must not be read before that call.
	 */
	private lateinit var navigationBarFragment : NavigationBarFragment
	
	/**
	 * The order matters: the content view must be set before the synthetic view references are
	 * used, and the request is made last, once every view it fills exists.
	 */
	override fun onCreate(savedInstanceState : Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_sippayment_list)
		loadView_()
		loadNavigationBar()
		loadapi()
	}
	
	/**
	 * Converts a timestamp in the form yyyy-MM-dd'T'HH:mm:ss.SSS'Z' into day, three-letter month
	 * and four-digit year. A null input, the literal text "null" or any parse failure gives "-".
	 * Because the trailing Z is a quoted literal, the time is read in the device's default time
	 * zone and formatted in that same zone. As a result, the calendar day shown matches the day in
	 * the input string.
	 */
	private fun getDate(strdate:String?):String{
		try {
			if(strdate!=null&& strdate!="null"){
				val parser = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
				val format = SimpleDateFormat("dd MMM yyyy")
				val date = parser.parse(strdate)
				return  format.format(date)
			}else
				return "-"
		}catch (e:Exception){}
		return "-"
	}
	
	
	/**
	 * Leaves the list untouched when the payment list is null or empty, so a plan with no payments
	 * shows no rows and no adapter is created.
	 */
	private fun loadrecyclerview(paymentDetailForSip : ArrayList<PaymentDetailForSip>?) {
		if (paymentDetailForSip!=null&& paymentDetailForSip.size!=0){
			val layoutManager = LinearLayoutManager(applicationContext)
			rv_sipdetaillist.setLayoutManager(layoutManager)
			sipPaymentAdapter  = SIPPaymentAdapter(applicationContext,paymentDetailForSip)
			rv_sipdetaillist.adapter = sipPaymentAdapter
		}
	}
	
	
	/**
	 * Applies the regular font to the labels and the bold font to the values and title. It then
	 * fills every label with its localized string, looked up by key through LanguageUtils.
	 */
	private fun loadView_() {
		configBold(labelsipdetails)
		config(labelSIPID)
		config(label_tenureperiod)
		config(label_MonthlyAmt)
		config(label_startingpaymentdate)
		config(label_ExpiryDate)
		config(label_endingpaymentdate)
		config(label_pendingsip)
		config(label_paidsip)
		config(label_failedsip)
		config(label_totalgrambalance)
		config(label_totalpaidamt)
		config(label_status)
		configBold(value_sipid)
		configBold(value_tenureperiod)
		configBold(value_monthlyamt)
		configBold(value_startingpaymentdate)
		configBold(value_expiryDate)
		configBold(value_endingpaymentDate)
		configBold(value_pendingsip)
		configBold(value_paidsip)
		configBold(value_failedsip)
		configBold(value_totalgoldbalance)
		configBold(value_totalpaidamt)
		configBold(value_status)
		

		labelsipdetails.text = LanguageUtils.getLanguageString("sipDetails")
		labelSIPID.text = LanguageUtils.getLanguageString("sipId")
		label_tenureperiod.text = LanguageUtils.getLanguageString("tenure")
		label_MonthlyAmt.text = LanguageUtils.getLanguageString("monthlyAmount")
		label_startingpaymentdate.text = LanguageUtils.getLanguageString("startingPaymentDate")
		label_ExpiryDate.text = LanguageUtils.getLanguageString("expiryDate")
		label_endingpaymentdate.text = LanguageUtils.getLanguageString("endingPaymentDate")
		label_pendingsip.text = LanguageUtils.getLanguageString("pendingSip")
		label_paidsip.text = LanguageUtils.getLanguageString("paidSip")
		label_failedsip.text = LanguageUtils.getLanguageString("failedSip")
		label_totalgrambalance.text = LanguageUtils.getLanguageString("totalGoldBalance")
		label_totalpaidamt.text = LanguageUtils.getLanguageString("totalPaidAmount")
		label_status.text = LanguageUtils.getLanguageString("status")
		
	}
	
	/**
	 * Sets this activity as the fragment's button and image-change listener before the add is
	 * committed, so callbacks such as changeMenuButtonImage reach it once the fragment is
	 * attached.
	 */
	private fun loadNavigationBar() {
		navigationBarFragment	=  NavigationBarFragment.newInstance("","",true,true,true,true)
		navigationBarFragment.setButtonChangeListener(this)
		navigationBarFragment.setListener(this)
		val ft = supportFragmentManager.beginTransaction()
		ft.add(R.id.navigationBar,navigationBarFragment)
		ft.commit()
	}
	
	
	
	/**
	 * This is the last step of the logout chain. The progress dialog shown since the cart delete
	 * is closed here. On 200 the server's message key is shown localized when present, with
	 * updatedMess as the fallback. Stored preferences are then cleared and the user is sent to
	 * sign-in. On 401 preferences are cleared and the user goes to the before-login screen
	 * instead. Any other code only shows the message and leaves the session intact.
	 */
	override fun didReceivedLogout(resultCode : Int, message : String, updatedMess : String,
		logOutModel : LogOutModel?) {
		logoutParser = null
		NimapUIUtlis.unloadProgressDialog()
		when (resultCode) {
			200 -> {
				if(logOutModel!=null){
					if(logOutModel.msgkey!=null)
						NimapUtils.showToast(LanguageUtils.getLanguageString(logOutModel.msgkey.toString()), applicationContext)
					else
						NimapUtils.showToast(updatedMess,this)
				}else
					NimapUtils.showToast(updatedMess,this)
				PreferenceManager.clearsharedpreference(applicationContext)
				startActivity(Intent(this@SIPPaymentListActivity, SignInActivity::class.java))
				finish()
			}
			401 -> {
				PreferenceManager.clearsharedpreference(applicationContext)
				startActivity(Intent(this@SIPPaymentListActivity, BeforeLoginActivity::class.java))
				finish()
			}
			else -> {
				NimapUtils.showToast(message,this)
			}
		}
	}
	
	
	
	/**
	 * On 200 the progress dialog is left open on purpose, because logout() opens its own dialog
	 * and didReceivedLogout closes it. Only failures close the dialog here.
	 */
	override fun didReceivedDeleteCartItemP(resultCode : Int, message : String, updatedMess : String) {
		deleteCartItemParser = null
		when (resultCode) {
			200 -> {
				logout()
			}
			401 -> {
				NimapUIUtlis.unloadProgressDialog()
				PreferenceManager.clearsharedpreference(applicationContext)
				startActivity(Intent(this@SIPPaymentListActivity, BeforeLoginActivity::class.java))
				finish()
			}
			else -> {
				NimapUIUtlis.unloadProgressDialog()
				NimapUtils.showToast(message,this)
			}
		}
	}
	
	
	/**
	 * Does nothing if a logout request is already pending.
	 */
	private fun logout() {
		if(logoutParser==null){
			NimapUIUtlis.loadNimapProgressDialog(this, TAG)
			logoutParser = LogoutParser(this)
			logoutParser?.setListener(this)
			logoutParser?.logoutMethod()
		}
	}
	
	/**
	 * On 200 the returned data is appended to a fixed base address and opened in the PDF viewer. A
	 * null model shows nothing. On 401 the session is cleared as in the other callbacks.
	 */
	override fun didRecievetrusteecertificatelistener(responseCode : Int, message : String,
		trusteeCertificateModel : TrusteeCertificateModel?) {
		NimapUIUtlis.unloadProgressDialog()
		trusteeCertificateParser = null
		when (responseCode) {
			200 -> {
				if(trusteeCertificateModel!=null)
					loadPDFFragment("https://portal.example"+trusteeCertificateModel.data,"certificate")
			}
			401 -> {
				PreferenceManager.clearsharedpreference(applicationContext)
				startActivity(Intent(this@SIPPaymentListActivity, BeforeLoginActivity::class.java))
				finish()
			}
			else -> {
				NimapUtils.showToast(message,applicationContext)
			}
		}
	}
	
	/**
	 * Shows the PDF viewer as a dialog without a title, using the activity's fragment manager.
	 */
	private fun loadPDFFragment(fileURL:String, fileName:String){
		val fragment = PDFViewerFragment.newInstance(fileURL, fileName)
		fragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ImageDialog)
		fragment.show(supportFragmentManager, TAG)
	}
	
	
	/**
	 * This is called back by the navigation bar fragment. Its views are looked up inside the
	 * container, so the fragment's layout must already be inflated. The title is set and the left,
	 * second and third buttons become back, cart and more-menu icons. The first button and the
	 * subtitle are hidden. Tapping the logo goes to the after-login or before-login home,
	 * depending on the "login" preference, and this screen is closed.
	 */
	override fun changeMenuButtonImage() {
		// Views of the navigation bar fragment, looked up inside its container
		val layout = findViewById<FrameLayout>(R.id.navigationBar)
		val titleTextView = layout.findViewById<TextView>(R.id.titleTextView)!!
		val rightThirdButton = layout.findViewById<TextView>(R.id.rightThirdButton)!!
		val rightSecondButton = layout.findViewById<TextView>(R.id.rightSecondButton)!!
		val leftButton = layout.findViewById<TextView>(R.id.leftButton)!!
		val rightFirstButton = layout.findViewById<TextView>(R.id.rightFirstButton)!!
		val subtitleTextView = layout.findViewById<TextView>(R.id.subtitleTextView)!!
		val titleimageViewLogo = layout.findViewById<ImageView>(R.id.titleimageViewLogo)
		titleTextView.text = LanguageUtils.getLanguageString("sipDetails")
		titleTextView.setTextColor(ContextCompat.getColor(applicationContext, R.color.colorBlue))
		configAugmontFontIcon(rightThirdButton)
		rightThirdButton.text = applicationContext.resources.getString(R.string.font_more)
		rightThirdButton.setTextColor(ContextCompat.getColor(applicationContext, R.color.colorBlue))
		rightThirdButton.setTextColor(ContextCompat.getColor(applicationContext, R.color.colorBlue))
		configAugmontFontIcon(rightSecondButton)
		rightSecondButton.text = applicationContext.resources.getString(R.string.font_carticon)
		rightSecondButton.setTextColor(ContextCompat.getColor(applicationContext, R.color.colorBlue))
		leftButton.text = applicationContext.getString(R.string.font_backward_1)
		leftButton.setTextColor(ContextCompat.getColor(applicationContext, R.color.colorBlue))
		leftButton.visibility = View.VISIBLE
		rightFirstButton.visibility = View.GONE
		subtitleTextView.visibility = View.GONE
		titleimageViewLogo.setOnClickListener {
			if (PreferenceManager.getBooleanForKey(applicationContext, "login", false))
				startActivity(Intent(this, AfterLoginActivity::class.java))
			else
				startActivity(Intent(this, BeforeLoginActivity::class.java))
			finish()
		}
	}
	
	/**
	 * The first right button is hidden in changeMenuButtonImage, so there is nothing to handle
	 * here.
	 */
	override fun rightFirstButtonPressed() {
	}
	
	override fun leftButtonPressed() {
		onBackPressed()
	}
	
	override fun rightSecondButtonPressed() {
		startActivity(Intent(this, ViewCartActivity::class.java))
	}
	
	/**
	 * Opens the overflow menu anchored to the third right button and routes clicks to
	 * onMenuItemClick. Log in is always hidden and log out always shown, whatever the stored login
	 * flag is.
	 */
	override fun rightThirdButtonPressed() {
		val wrapper = ContextThemeWrapper(this, R.style.BasePopupMenu)
		val popup = PopupMenu(wrapper, findViewById<TextView>(R.id.rightThirdButton))
		//------adding click listener
		popup.setOnMenuItemClickListener(this)
		//inflating menu from xml resource
		popup.inflate(R.menu.popup_menu)
		
			popup.menu.findItem(R.id.log_in).isVisible = false
			popup.menu.findItem(R.id.log_out).isVisible = true

		// The log_in title is set again below with the "logIn" key, and that later value is the
		// one shown.
		popup.menu.findItem(R.id.log_in).title = LanguageUtils.getLanguageString("login")
		popup.menu.findItem(R.id.terms_condition).title = LanguageUtils.getLanguageString("termsNConditions")
		popup.menu.findItem(R.id.contact_us).title = LanguageUtils.getLanguageString("contactUs")
		popup.menu.findItem(R.id.id_faqs).title = LanguageUtils.getLanguageString("faq")
		popup.menu.findItem(R.id.privacy_policy).title = LanguageUtils.getLanguageString("privacyPolicy")
		popup.menu.findItem(R.id.about_us).title = LanguageUtils.getLanguageString("aboutUsF")
		popup.menu.findItem(R.id.certificate).title = LanguageUtils.getLanguageString("trusteeCertificate")
		popup.menu.findItem(R.id.log_out).title = LanguageUtils.getLanguageString("logOut")
		popup.menu.findItem(R.id.log_in).title = LanguageUtils.getLanguageString("logIn")
		popup.menu.findItem(R.id.language).title = LanguageUtils.getLanguageString("language")

		// The monthly plan and benefits items are labeled here as well.
		popup.menu.findItem(R.id.sip).title = LanguageUtils.getLanguageString("monthlyPlan")
		popup.menu.findItem(R.id.sip_benefit).title = LanguageUtils.getLanguageString("benefits")
		//displaying the popup
		popup.show()
	}
	
	/**
	 * Returns true for each handled item and false otherwise. Going to the plan screen or to
	 * sign-in also closes this activity. The policy-style entries open PolicyActivity with a type
	 * extra that selects the content and leave this screen on the back stack.
	 */
	override fun onMenuItemClick(item : MenuItem?) : Boolean {
		when (item!!.itemId) {
			
			
			R.id.sip -> {
				val intent = Intent(this@SIPPaymentListActivity, SIPActivity::class.java)
				startActivity(intent)
				finish()
				return true
			}
			
			R.id.sip_benefit -> {
				val intent = Intent(this@SIPPaymentListActivity, PolicyActivity::class.java)
				intent.putExtra(
						applicationContext.resources.getString(R.string.str_type),
						applicationContext.resources.getString(R.string.str_sip_benefits)
				)
				startActivity(intent)
				return true
			}
			
			R.id.log_in-> {
				startActivity(Intent(this, SignInActivity::class.java))
				finish()
				return true
			}
			R.id.terms_condition -> {
				val intent = Intent(this@SIPPaymentListActivity, PolicyActivity::class.java)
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
				val intent = Intent(this@SIPPaymentListActivity, PolicyActivity::class.java)
				intent.putExtra(
						applicationContext.resources.getString(R.string.str_type),
						applicationContext.resources.getString(R.string.str_key_faq)
				)
				startActivity(intent)
				
				return true
			}
			R.id.privacy_policy -> {
				val intent = Intent(this@SIPPaymentListActivity, PolicyActivity::class.java)
				intent.putExtra(
						applicationContext.resources.getString(R.string.str_type),
						applicationContext.resources.getString(R.string.str_privacypolicy)
				)
				startActivity(intent)
				return true
			}
			
		
			R.id.about_us -> {
				val intent = Intent(this@SIPPaymentListActivity, PolicyActivity::class.java)
				intent.putExtra(
						applicationContext.resources.getString(R.string.str_type),
						applicationContext.resources.getString(R.string.str_aboutus)
				)
				startActivity(intent)
				return true
			}
			
			// Starts an async request; the certificate opens later in
			// didRecievetrusteecertificatelistener.
			R.id.certificate -> {
				calltrusteecertificate()
				return true
			}
			
			// Logout begins by emptying the cart; the logout call itself only follows a successful
			// delete.
			R.id.log_out -> {
				deleteCartItems()
				return true
			}
			
			else -> return false
		}
	}
	
	/**
	 * Ignored while a delete request is pending. The progress dialog opened here stays up through
	 * the logout that follows a successful delete.
	 */
	private fun deleteCartItems() {
				if(deleteCartItemParser==null){
					NimapUIUtlis.loadNimapProgressDialog(this, TAG)
					deleteCartItemParser = DeleteCartItemParser(this)
					deleteCartItemParser?.setListener(this)
					deleteCartItemParser?.DeleteCartItem()
				}
	}
	
	/**
	 * Ignored while a certificate request is pending. The dialog is closed in the certificate
	 * callback.
	 */
	private fun calltrusteecertificate() {
				if(trusteeCertificateParser==null){
		NimapUIUtlis.loadNimapProgressDialog(this, TAG)
		trusteeCertificateParser = TrusteeCertificateParser(this)
		trusteeCertificateParser?.setListner(this)
		trusteeCertificateParser?.gettrusteeurl()
				}
	}
	
	
	/**
	 * Reads the user id from the "UserId" int extra. If the extra is missing it defaults to 0, so
	 * the request is sent with "0".
	 */
	private fun loadapi() {
		if(sipDetailParser==null){
			NimapUIUtlis.loadNimapProgressDialog(this, TAG)
			sipDetailParser = SIPDetailParser(this)
			sipDetailParser?.setListener(this)
			val userID = intent.getIntExtra("UserId",0).toString()
			sipDetailParser?.sipdetails(userID)
		}
	}
	
	/**
	 * Clears the in-flight guard and the dialog before handling the result. On 200 each value view
	 * is filled from the model. The expiry date goes through toString first, so a null value
	 * becomes "null", which getDate shows as "-". A NaN total paid amount is shown as empty text.
	 * The payment list then goes to the RecyclerView. On 401 the session is cleared and the user
	 * is sent to the before-login screen. Any other code only shows a toast.
	 */
	override fun didReceivedSIPDetails(
		responseCode : Int, message : String,
		sipDetailsModel : SIPDetailsModel?,
	) {
		sipDetailParser = null
		NimapUIUtlis.unloadProgressDialog()
		when (responseCode) {
			200 -> {
				value_sipid.text = sipDetailsModel!!.sipId
				value_tenureperiod.text = sipDetailsModel.tenure.toString()
				value_monthlyamt.text = sipDetailsModel.debitAmount.toString()
				value_expiryDate.text = getDate(sipDetailsModel.expiryDate.toString())
				value_endingpaymentDate.text = getDate(sipDetailsModel.endingPaymentDate)
				value_pendingsip.text = sipDetailsModel.pendingSip.toString()
				value_paidsip.text = sipDetailsModel.paidSip.toString()
				value_failedsip.text = sipDetailsModel.failedSIP.toString()
				value_totalgoldbalance.text = sipDetailsModel.totalGoldBalance.toString()
				value_status.text = sipDetailsModel.status
				value_startingpaymentdate.text = getDate(sipDetailsModel.startingPaymentDate)
				if(!sipDetailsModel.totalPaidAmount!!.isNaN())
					value_totalpaidamt.text = sipDetailsModel.totalPaidAmount!!.toString()
				else
				value_totalpaidamt.text = ""
				loadrecyclerview(sipDetailsModel.paymentDetailForSip)
			}
			401 -> {
				PreferenceManager.clearsharedpreference(applicationContext)
				startActivity(Intent(this@SIPPaymentListActivity, BeforeLoginActivity::class.java))
				finish()
			}
			else -> {
				NimapUtils.showToast(message,applicationContext)
			}
		}
	}
}
