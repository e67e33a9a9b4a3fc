/*
 * Shows a short FAQ list with a link to the full list, under a shared navigation bar fragment.
 * onCreate runs three steps in order: it adds the bar fragment, fills the recycler from
 * FaqProvider().getdefaultfaqlist() through FaqAdapter, and wires the "view more" row to open
 * FaqMainActivity. The fragment calls back into this activity through its two listener interfaces.
 * changeMenuButtonImage restyles the bar's views and makes the logo open a home screen chosen by
 * the stored "login" flag. The popup menu handler opens the help screens; PolicyActivity is told
 * which text to show through an intent extra.
 */
package com.calrenor.muthootandroidapp.helpsection.controller

import android.content.Intent
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.afterlogin.controller.AfterLoginActivity
import com.calrenor.muthootandroidapp.afterlogin.controller.MyBaseActivity
import com.calrenor.muthootandroidapp.api.controller.NavigationBarFragment
import com.calrenor.muthootandroidapp.api.model.PreferenceManager
import com.calrenor.muthootandroidapp.api.view.config
import com.calrenor.muthootandroidapp.api.view.configAugmontFontIcon
import com.calrenor.muthootandroidapp.beforelogin.controller.BeforeLoginActivity
import com.calrenor.muthootandroidapp.helpsection.adapter.FaqAdapter
import com.calrenor.muthootandroidapp.helpsection.model.FaqProvider

/**
 * The activity is itself every listener it registers: the bar callbacks, the "view more" click and
 * popup item clicks. So each setListener-style call below passes `this`.
 */
class FaqActivity : MyBaseActivity(), NavigationBarFragment.NavigationButtonListener, NavigationBarFragment.ButtonImageChangeListener, View.OnClickListener,
    PopupMenu.OnMenuItemClickListener {
    /**
     * Assigned only in loadNavigationBar during onCreate; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var navigationBarFragment: NavigationBarFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_faqmain)
        // The bar is added before the list and click wiring. commit() only schedules the
        // transaction, so the fragment's views are not attached yet when onCreate returns.
        loadNavigationBar()
        loadRecyclerView()
        loadClicklistener()
    }

    private fun loadClicklistener() {
        findViewById<LinearLayout>(R.id.ll_viewmore).setOnClickListener(this)
    }

    private fun loadRecyclerView() {
        findViewById<TextView>(R.id.textViewAllfaqs).config()
        findViewById<TextView>(R.id.sign_textview).configAugmontFontIcon()
        // A fresh provider is built on each create. This screen uses the default list, while
        // FaqMainActivity shows the provider's faqList.
        val rvCheckInData = FaqProvider().getdefaultfaqlist()
        val cLAdapter = FaqAdapter(rvCheckInData)
        // A RecyclerView shows no items until it has a layout manager; this one stacks rows
        // vertically.
        findViewById<RecyclerView>(R.id.faq_recycler).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.faq_recycler).adapter = cLAdapter
    }

    private fun loadNavigationBar() {
        // The same arguments are passed in FaqMainActivity, so both FAQ screens start with the
        // same bar setup.
        navigationBarFragment = NavigationBarFragment.newInstance(
            "",
            "",
            true,
            false,
            false,
            false
        )
        // Both listeners are registered before the fragment is added, so its callbacks can reach
        // this activity.
        navigationBarFragment.setListener(this)
        navigationBarFragment.setButtonChangeListener(this)
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        // The layout activity_faqmain must contain navigation_bar_frame, or the fragment has no
        // container to attach to.
        fragmentTransaction.add(R.id.navigation_bar_frame, navigationBarFragment)
        fragmentTransaction.commit()

    }


    /**
     * The left bar button behaves like the system back key, which also closes this screen.
     */
    override fun leftButtonPressed() {
        onBackPressed()
    }

    override fun rightFirstButtonPressed() {

    }

    override fun rightSecondButtonPressed() {

    }

    /**
     * The popup is themed by wrapping this context with BasePopupMenu and anchored to the bar's
     * third right button. The click listener is set before show so item taps reach
     * onMenuItemClick.
     */
    override fun rightThirdButtonPressed() {
        val wrapper = ContextThemeWrapper(this, R.style.BasePopupMenu)
        val popup = PopupMenu(wrapper, findViewById<TextView>(R.id.rightThirdButton))
        popup.setOnMenuItemClickListener(this)
        popup.inflate(R.menu.popup_menu)
        popup.show()
    }

    /**
     * This looks up views inside the fragment's layout through the activity. Each `!!` throws
     * NullPointerException if a view is not attached yet, so it must run once the bar is in place.
     */
    override fun changeMenuButtonImage() {
        val navigationBar = findViewById<FrameLayout>(R.id.navigationBar)
        findViewById<TextView>(R.id.titleTextView)!!.text = applicationContext.resources.getString(R.string.label_faq_text)
        findViewById<TextView>(R.id.titleTextView)!!.setTextColor(ContextCompat.getColor(applicationContext, R.color.colorBlack))
        findViewById<TextView>(R.id.leftButton)!!.setTextColor(ContextCompat.getColor(applicationContext, R.color.colorBlack))
        findViewById<TextView>(R.id.leftButton)!!.text = applicationContext.getString(R.string.font_backward_1)
        findViewById<TextView>(R.id.leftButton)!!.visibility = View.VISIBLE
        findViewById<TextView>(R.id.rightFirstButton)!!.visibility = View.GONE
        findViewById<TextView>(R.id.subtitleTextView)!!.visibility = View.GONE
        findViewById<TextView>(R.id.rightSecondButton)!!.visibility = View.GONE
        findViewById<TextView>(R.id.rightThirdButton)!!.visibility = View.GONE
        // The logo leads back to the home screen matching the login state
        findViewById<ImageView>(R.id.titleimageViewLogo).setOnClickListener {
            // Only a stored true opens AfterLoginActivity. Anything else, including the default
            // false when the key is absent, opens BeforeLoginActivity.
            if(PreferenceManager.getBooleanForKey(
                    applicationContext,
                    "login",
                    false
                ) == true){
                startActivity(Intent(this, AfterLoginActivity::class.java))
            }else{
                startActivity(Intent(this, BeforeLoginActivity::class.java))
            }

            // Finishing keeps this FAQ screen from staying under the newly opened home screen.
            finish()
        }
    }

    override fun onClick(v: View) {
        // The view is matched by identity against the looked-up row; ll_viewmore is the only view
        // given this listener.
        if(v == findViewById<LinearLayout>(R.id.ll_viewmore)){
            startActivity(Intent(this,FaqMainActivity::class.java))
        }
    }

    /**
     * `item!!` throws on a null item. Returning true consumes a handled click, and unknown ids
     * return false.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        return when (item!!.itemId) {
            R.id.about_us -> {
                val i=Intent(this,PolicyActivity::class.java)
                // About us, privacy policy and terms open the same PolicyActivity. Only the value
                // stored under the str_type key differs between them.
                i.putExtra(applicationContext.resources.getString(R.string.str_type),applicationContext.resources.getString(R.string.str_aboutus))
                startActivity(i)
                true
            }
            R.id.contact_us -> {
                startActivity(Intent(this,ContactActivity::class.java))
                true
            }
            R.id.id_faqs -> {
                // Choosing FAQs here starts another FaqActivity on top of this one.
                startActivity(Intent(this,FaqActivity::class.java))
                true
            }
            R.id.privacy_policy -> {
                val i=Intent(this,PolicyActivity::class.java)
                i.putExtra(applicationContext.resources.getString(R.string.str_type),applicationContext.resources.getString(R.string.str_privacypolicy))
                startActivity(i)
                true
            }
            R.id.terms_condition -> {
                val i=Intent(this,PolicyActivity::class.java)
                i.putExtra(applicationContext.resources.getString(R.string.str_type),applicationContext.resources.getString(R.string.str_terms_conditions))
                startActivity(i)
                true
            }else->false
        }

    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }
}
