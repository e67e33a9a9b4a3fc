/*
 * Shows HTML passed in the "data" intent extra inside a WebView and turns every link the page
 * tries to open into a native screen instead of a page load. Links containing "/sip?" open
 * SIPCreateDialogActivity with their subcriptionId value, other "/sip" links open SIPActivity, and
 * all else opens AfterLoginActivity. A NavigationBarFragment is added with this activity as both
 * of its listeners.
 */
package com.calrenor.muthootandroidapp.sip.controller

import android.content.Intent
import android.os.Bundle
import android.util.Base64
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.afterlogin.controller.AfterLoginActivity
import com.calrenor.muthootandroidapp.afterlogin.controller.MyBaseActivity
import com.calrenor.muthootandroidapp.api.controller.NavigationBarFragment
import com.calrenor.muthootandroidapp.api.model.LanguageUtils

class SipWebViewLoadActivity : MyBaseActivity(),
    NavigationBarFragment.NavigationButtonListener,
    NavigationBarFragment.ButtonImageChangeListener 
{
    private lateinit var navigationBarFragment: NavigationBarFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_policy)
        loadNavigationBar()
        findViewById<WebView>(R.id.webView).getSettings().setJavaScriptEnabled(true)
        // If the extra is absent, Kotlin string concatenation inserts the text "null", so the page
        // shows that word rather than failing.
        val dataStr = "<html><body>" + intent.getStringExtra("data") + "</body></html>";
        var data = dataStr.toByteArray()
        // The markup is sent as base64 with the "base64" encoding argument, so characters such as
        // '#' or '%' in the HTML are not read as URL escapes by loadData.
        var base64 = Base64.encodeToString(data, Base64.NO_PADDING);
        findViewById<WebView>(R.id.webView).loadData(base64, "text/html", "base64")


        findViewById<WebView>(R.id.webView).webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
            ): Boolean {
                val url: String = request.getUrl().toString()
                // "/sip?" must be tested before "/sip", since any URL with "/sip?" also matches
                // "/sip"; e.g. ".../sip?subcriptionId=12" opens the dialog with "12", while
                // ".../sip/list" opens SIPActivity.
                if (url.contains("/sip?")) {
                    // getQueryParameter gives null when the parameter is missing, and that null is
                    // what the dialog receives.
                    val subcriptionId =  request.url.getQueryParameter("subcriptionId")
                    val intent = Intent(applicationContext, SIPCreateDialogActivity::class.java)
                    intent.putExtra("subcriptionId",subcriptionId)
                    startActivity(intent)

                } else if (url.contains("/sip")) {
                    startActivity(Intent(applicationContext, SIPActivity::class.java))
                } else {
                    startActivity(Intent(applicationContext,AfterLoginActivity::class.java))
                }
                // Returning true tells the WebView not to load the URL itself, so the page never
                // navigates away.
                return true
            }
        }


    }

    private fun loadNavigationBar() {
        navigationBarFragment = NavigationBarFragment.newInstance("", "", true, false, false, false)
        navigationBarFragment.setListener(this)
        navigationBarFragment.setButtonChangeListener(this)
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.add(R.id.navigationBar, navigationBarFragment)
        fragmentTransaction.commit()

    }

    override fun leftButtonPressed() {
        // Called on the superclass, so it goes back even if this class overrides onBackPressed.
        super.onBackPressed()
    }

    override fun rightFirstButtonPressed() {
    }

    override fun rightSecondButtonPressed() {
    }

    override fun rightThirdButtonPressed() {
    }

    // The title view is looked up inside the navigationBar container, so this only works once the
    // fragment's view has been attached there.
    override fun changeMenuButtonImage() {
        val navBar = findViewById<FrameLayout>(R.id.navigationBar)
        val titleTextView = navBar.findViewById<TextView>(R.id.titleTextView)
        titleTextView.text = LanguageUtils.getLanguageString("sipPayment")
        titleTextView.setTextColor(ContextCompat.getColor(applicationContext, R.color.colorBlue))
    }
}
