/*
 * Shows the full FAQ list under the same navigation bar fragment setup as FaqActivity. onCreate
 * adds the bar, then fills the recycler with FaqMainAdapter over FaqProvider().faqList. The
 * fragment calls back through the bar listener interfaces. changeMenuButtonImage sets the title,
 * leaves only the left back button visible and makes the logo open a home screen by the "login"
 * flag. This screen has no popup menu, and its click handler does nothing.
 */
package com.calrenor.muthootandroidapp.helpsection.controller

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.afterlogin.controller.AfterLoginActivity
import com.calrenor.muthootandroidapp.afterlogin.controller.MyBaseActivity
import com.calrenor.muthootandroidapp.api.controller.NavigationBarFragment
import com.calrenor.muthootandroidapp.api.model.PreferenceManager
import com.calrenor.muthootandroidapp.beforelogin.controller.BeforeLoginActivity
import com.calrenor.muthootandroidapp.helpsection.adapter.FaqMainAdapter
import com.calrenor.muthootandroidapp.helpsection.model.FaqProvider

/**
 * Although View.OnClickListener is implemented, no view here registers this activity, and onClick
 * is empty.
 */
class FaqMainActivity : MyBaseActivity(), NavigationBarFragment.NavigationButtonListener, NavigationBarFragment.ButtonImageChangeListener, View.OnClickListener {
    private lateinit var navigationBarFragment: NavigationBarFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_faq)
        loadNavigationBar()
        loadRecyclerView()
    }

    private fun loadRecyclerView() {
        // Unlike FaqActivity, this adapter receives the application context and the provider's
        // full faqList.
        val mAdapter = FaqMainAdapter(applicationContext, FaqProvider().faqList)
        val mLayoutManager = LinearLayoutManager(this)
        // The layout manager is set before the adapter so the rows are laid out as a vertical
        // list.
        findViewById<RecyclerView>(R.id.faq_recycler).layoutManager = mLayoutManager
        findViewById<RecyclerView>(R.id.faq_recycler).adapter = mAdapter
    }

    private fun loadNavigationBar() {
        navigationBarFragment = NavigationBarFragment.newInstance(
            "",
            "",
            true,
            false,
            false,
            false
        )
        // Both listeners are registered before the fragment is added, so bar taps and the restyle
        // callback reach this activity.
        navigationBarFragment.setListener(this)
        navigationBarFragment.setButtonChangeListener(this)
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        // The layout activity_faq must contain navigation_bar_frame to host the bar.
        fragmentTransaction.add(R.id.navigation_bar_frame, navigationBarFragment)
        fragmentTransaction.commit()

    }


    /**
     * The left button goes back, closing this screen and returning to whatever opened it.
     */
    override fun leftButtonPressed() {
        onBackPressed()
    }

    override fun rightFirstButtonPressed() {

    }

    override fun rightSecondButtonPressed() {

    }

    /**
     * No action is taken, and the button is hidden in changeMenuButtonImage.
     */
    override fun rightThirdButtonPressed() {

    }

    override fun changeMenuButtonImage() {
        val navigationBar = findViewById<FrameLayout>(R.id.navigationBar)
        // Each `!!` throws if the fragment's views are not attached yet. The result is a black
        // title, a visible back icon and all other bar buttons gone.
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
            // A stored true opens AfterLoginActivity; false or a missing key opens
            // BeforeLoginActivity.
            if(PreferenceManager.getBooleanForKey(
                    applicationContext,
                    "login",
                    false
                ) == true){
                startActivity(Intent(this, AfterLoginActivity::class.java))
            }else{
                startActivity(Intent(this, BeforeLoginActivity::class.java))
            }
            // This screen is closed so it does not remain below the home screen.
            finish()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    /**
     * The parameter is nullable here, unlike FaqActivity's onClick, and nothing is handled.
     */
    override fun onClick(v: View?) {

    }
}
