/*
 * Shows one help text (terms and conditions, privacy policy, about us, FAQ or SIP benefits),
 * chosen by a string extra in the launching intent, as HTML in a scrolling TextView and as a web
 * page in a WebView. onCreate runs three steps in order: it adds the navigation bar fragment,
 * fills the TextView and titleText from the extra, then builds the page URL from the same extra
 * plus the saved language code and loads it. loadView and loadWebView each compare the extra
 * against the same resource strings, so a new type has to be added to both chains.
 * changeMenuButtonImage styles the fragment's bar with titleText and sends a logo tap to a home
 * screen picked by the login flag.
 */
package com.calrenor.muthootandroidapp.helpsection.controller

import android.content.Intent
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.afterlogin.controller.AfterLoginActivity
import com.calrenor.muthootandroidapp.afterlogin.controller.MyBaseActivity
import com.calrenor.muthootandroidapp.api.controller.NavigationBarFragment
import com.calrenor.muthootandroidapp.api.model.LanguageUtils
import com.calrenor.muthootandroidapp.api.model.NimapUIUtlis
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.api.model.PreferenceManager
import com.calrenor.muthootandroidapp.api.view.config
import com.calrenor.muthootandroidapp.beforelogin.controller.BeforeLoginActivity
import com.calrenor.muthootandroidapp.coins_jwellery.controller.ProductCatalog

class PolicyActivity : MyBaseActivity(), NavigationBarFragment.NavigationButtonListener,
    View.OnClickListener, NavigationBarFragment.ButtonImageChangeListener {

    private lateinit var navigationBarFragment: NavigationBarFragment
    /**
     * Assigned only when the type extra matches one of the five keys in loadView, and read by
     * changeMenuButtonImage; reading a lateinit property before it is assigned throws, so the
     * extra must carry one of those keys.
     */
    private lateinit var titleText: String
    /**
     * Path segment of the page URL, set by loadWebView from the same type extra; it stays null
     * when no key matches.
     */
    var urlKeyword: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_policy)

        // The fragment transaction is only committed here, and commit runs asynchronously, so the
        // fragment is attached after onCreate has finished, and by then loadView has set
        // titleText.
        loadNavigationBar()
        loadView()
        loadWebView()

    }

    private fun loadView() {

        // The intent extra is read under a key taken from a string resource; a missing extra gives
        // null, which matches no branch, so the text, title and keyword are all left unset.
        val type = intent.getStringExtra(applicationContext.resources.getString(R.string.str_type))
        if (type == applicationContext.resources.getString(R.string.str_terms_conditions)) {
            // On API 24 and above, the flag form is used; OR-ing these separator flags puts a
            // single line break rather than a blank line between paragraphs, lists, list items,
            // headings, divs and blockquotes. Older versions fall back to the one-argument form
            // with its default spacing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                findViewById<TextView>(R.id.policy_textView).text =
                    Html.fromHtml(
                        applicationContext.resources.getString(R.string.terms_conditions_text),
                        Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH
                                or Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST
                                or Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM
                                or Html.FROM_HTML_SEPARATOR_LINE_BREAK_HEADING
                                or Html.FROM_HTML_SEPARATOR_LINE_BREAK_DIV
                                or Html.FROM_HTML_SEPARATOR_LINE_BREAK_BLOCKQUOTE
                    )
            } else {
                findViewById<TextView>(R.id.policy_textView).text =
                    Html.fromHtml(getString(R.string.terms_conditions_text))
            }
            titleText = LanguageUtils.getLanguageString("termsNConditions")
        } else if (type == applicationContext.resources.getString(R.string.str_privacypolicy)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                findViewById<TextView>(R.id.policy_textView).text =
                    Html.fromHtml(
                        applicationContext.resources.getString(R.string.privacy_policy_text),
                        Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH
                                or Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST
                                or Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM
                                or Html.FROM_HTML_SEPARATOR_LINE_BREAK_HEADING
                                or Html.FROM_HTML_SEPARATOR_LINE_BREAK_DIV
                                or Html.FROM_HTML_SEPARATOR_LINE_BREAK_BLOCKQUOTE
                    )
            } else {
                findViewById<TextView>(R.id.policy_textView).text =
                    Html.fromHtml(getString(R.string.privacy_policy_text))
            }
            titleText = LanguageUtils.getLanguageString("privacyPolicy")
        }
        else if (type == applicationContext.resources.getString(R.string.str_aboutus)) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                findViewById<TextView>(R.id.policy_textView).text =
                    Html.fromHtml(
                        applicationContext.resources.getString(R.string.about_us),
                        Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH
                                or Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST
                                or Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM
                                or Html.FROM_HTML_SEPARATOR_LINE_BREAK_HEADING
                                or Html.FROM_HTML_SEPARATOR_LINE_BREAK_DIV
                                or Html.FROM_HTML_SEPARATOR_LINE_BREAK_BLOCKQUOTE
                    )
            } else {
                findViewById<TextView>(R.id.policy_textView).text =
                    Html.fromHtml(getString(R.string.about_us))
            }

            titleText = LanguageUtils.getLanguageString("aboutUs")
        }
        else if (type == applicationContext.resources.getString(R.string.str_key_faq)) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                findViewById<TextView>(R.id.policy_textView).text =
                    Html.fromHtml(
                        applicationContext.resources.getString(R.string.str_key_faq),
                        Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH
                                or Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST
                                or Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM
                                or Html.FROM_HTML_SEPARATOR_LINE_BREAK_HEADING
                                or Html.FROM_HTML_SEPARATOR_LINE_BREAK_DIV
                                or Html.FROM_HTML_SEPARATOR_LINE_BREAK_BLOCKQUOTE
                    )
            } else {
                findViewById<TextView>(R.id.policy_textView).text =
                    Html.fromHtml(getString(R.string.str_key_faq))
            }

            titleText = LanguageUtils.getLanguageString("faq")
        }
        else if (type == applicationContext.resources.getString(R.string.str_sip_benefits)) {
            titleText=LanguageUtils.getLanguageString("benefits")

        }


// code for scrolling
        findViewById<TextView>(R.id.policy_textView).movementMethod = ScrollingMovementMethod()

        // code for configure
        findViewById<TextView>(R.id.policy_textView).config()
    }

    private fun loadNavigationBar() {
        navigationBarFragment =
            NavigationBarFragment.newInstance("", "", true, false, false, false)
        // Both listeners are registered before the transaction, so the fragment's button callbacks
        // and its image-change callback reach this activity.
        navigationBarFragment.setListener(this)
        navigationBarFragment.setButtonChangeListener(this)
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.add(R.id.navigationBar, navigationBarFragment)
        fragmentTransaction.commit()
    }

    /**
     * The back button on the bar behaves like the system back action.
     */
    override fun leftButtonPressed() {
        onBackPressed()
    }


    /**
     * The right-hand buttons and onClick do nothing, since changeMenuButtonImage hides all three
     * right buttons.
     */
    override fun rightFirstButtonPressed() {
    }

    override fun rightSecondButtonPressed() {
    }

    override fun rightThirdButtonPressed() {
    }

    override fun onClick(v: View?) {

    }

    /**
     * Views are looked up inside the R.id.navigationBar container rather than through the
     * fragment, so the fragment's layout must use these ids. The method sets the title, colours
     * the title and back button black, gives the back button a glyph from a font string, and hides
     * the subtitle and every right button.
     */
    override fun changeMenuButtonImage() {
        val navigationBar = findViewById<FrameLayout>(R.id.navigationBar)
        navigationBar.findViewById<TextView>(R.id.titleTextView).setText(titleText)
        navigationBar.findViewById<TextView>(R.id.titleTextView)
            .setTextColor(ContextCompat.getColor(applicationContext, R.color.colorBlack))
        navigationBar.findViewById<TextView>(R.id.leftButton)
            .setTextColor(ContextCompat.getColor(applicationContext, R.color.colorBlack))


        navigationBar.findViewById<TextView>(R.id.leftButton).setText(
            applicationContext.getString(
                R.string.font_backward_1
            )
        )
        navigationBar.findViewById<TextView>(R.id.leftButton).visibility = View.VISIBLE
        navigationBar.findViewById<TextView>(R.id.rightFirstButton).visibility = View.GONE
        navigationBar.findViewById<TextView>(R.id.subtitleTextView).visibility = View.GONE
        navigationBar.findViewById<TextView>(R.id.rightSecondButton).visibility = View.GONE
        navigationBar.findViewById<TextView>(R.id.rightThirdButton).visibility = View.GONE
        // The login flag defaults to false when it was never saved, so an unset flag leads to
        // BeforeLoginActivity. finish() removes this screen, so pressing back on the home screen
        // does not return here.
        navigationBar.findViewById<ImageView>(R.id.titleimageViewLogo).setOnClickListener {
            // navigate user to corresponding home page depending on the login state
            if (PreferenceManager.getBooleanForKey(
                    applicationContext, "login",
                    false
                )
            ) {
                this.startActivity(Intent(this, AfterLoginActivity::class.java))
            } else {
                this.startActivity(Intent(this, BeforeLoginActivity::class.java))
            }
            this.finish()
        }
    }

    private fun loadWebView() {

        val type = intent.getStringExtra(applicationContext.resources.getString(R.string.str_type))
        // Maps the same type extra to a URL keyword, for example the terms type to
        // str_key_terms_conditions. The FAQ string is used both as the type and as the keyword.
        if (type == applicationContext.resources.getString(R.string.str_terms_conditions)) {
            urlKeyword =
                applicationContext.resources.getString(R.string.str_key_terms_conditions)
        } else if (type == applicationContext.resources.getString(R.string.str_privacypolicy)) {
            urlKeyword =
                applicationContext.resources.getString(R.string.str_key_privacypolicy)
        } else if (type == applicationContext.resources.getString(R.string.str_aboutus)) {
            urlKeyword =
                applicationContext.resources.getString(R.string.str_key_about_us)
        }
        else if (type == applicationContext.resources.getString(R.string.str_key_faq)) {
            urlKeyword =
                applicationContext.resources.getString(R.string.str_key_faq)
        }
        else if (type == applicationContext.resources.getString(R.string.str_sip_benefits)) {
            urlKeyword =
                applicationContext.resources.getString(R.string.str_key_sipBenifit)
        }
        // JavaScript and DOM storage are enabled, and the cache mode is the default, with the app
        // cache stored under this app's cacheDir.
        val webSettings: WebSettings = findViewById<WebView>(com.calrenor.muthootandroidapp.R.id.webView).settings
        webSettings.javaScriptEnabled = true
        webSettings.setAppCacheEnabled(true)
        webSettings.cacheMode = WebSettings.LOAD_DEFAULT
        webSettings.setAppCachePath(this.cacheDir.path)
        // Replaces the WebView's default user agent with a fixed string, so the server sees the
        // same identifier on every device.
        webSettings.userAgentString =
            "Mozilla/5.0 (X11; U; Linux i686; en-US; rv:1.9.0.4) Gecko/20100101 Firefox/4.0"
        webSettings.setDomStorageEnabled(true)
        // The language code falls back to "en" when none was saved. With keyword k and code en,
        // the URL becomes the base address followed by "k?from=mobile&lang=en".
        val lang_code =PreferenceManager.getStringForKey(
            applicationContext,
            "currentlanguagecode",
            "en"

        )

        NimapUtils.show("TAG","https://app.example/"+urlKeyword+"?from=mobile"+"&lang="+lang_code)
        // The client is set before loadUrl so that the first page's start and finish callbacks
        // reach it.
        findViewById<WebView>(R.id.webView).webViewClient = object : WebViewClient() {


            override fun onPageStarted(
                view: WebView,
                url: String,
                favicon: Bitmap?
            ) {
                super.onPageStarted(view, url, favicon)
                // The WebView stays invisible and a progress dialog shows while a page loads.
                // onPageStarted runs again for each navigation or redirect, calling the loader
                // each time, and onPageFinished makes the view visible and unloads the dialog.
                view.visibility = View.INVISIBLE
                NimapUIUtlis.loadNimapProgressDialog(
                    this@PolicyActivity,
                    ProductCatalog.TAG
                )
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                view.visibility = View.VISIBLE
                NimapUIUtlis.unloadProgressDialog()
            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                // A null error gives a null primaryError, and codes outside these four match no
                // branch, so nothing is reported for them.
                when (error?.primaryError) {
                    SslError.SSL_UNTRUSTED -> {
                        NimapUtils.show("TAG", "SslError : The certificate authority is not trusted.")
                    }
                    SslError.SSL_EXPIRED -> {
                        NimapUtils.show("TAG", "SslError : The certificate has expired.")
                    }
                    SslError.SSL_IDMISMATCH -> {
                        NimapUtils.show("TAG", "The certificate Hostname mismatch.")
                    }
                    SslError.SSL_NOTYETVALID -> {
                        NimapUtils.show("TAG", "The certificate is not yet valid.")
                    }
                }
                // After the message is passed on, handling goes to the default WebViewClient
                // behaviour, which cancels the load.
                super.onReceivedSslError(view, handler, error)
            }
        }
        // Loads the same URL that was assembled and shown above.
        findViewById<WebView>(com.calrenor.muthootandroidapp.R.id.webView).loadUrl("https://app.example/"+urlKeyword+"?from=mobile"+"&lang="+lang_code)

    }
}
