/*
 * Hosts the home screen: a home fragment in the home_fragment container and a side drawer whose
 * RecyclerView lists menu items, with both reporting back to this activity as their listener.
 * onCreate builds things in a fixed order: the list's layout manager, then the fragment, then the
 * menu data, then the drawer adapter. It also locks the drawer closed against swipes, so the
 * drawer opens only through rightFirstButtonPressed. Header buttons and menu selections all go
 * through manageNavigation, which maps a numeric code to an activity to start and then closes the
 * drawer.
 */
package com.calrenor.muthootandroidapp.homescreen.controller

import android.content.Intent
import android.os.Bundle
import android.view.Gravity

import androidx.appcompat.app.AppCompatActivity
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.api.controller.NimapMenuDrawerAadapter
import com.calrenor.muthootandroidapp.api.model.NimapMenuModel
import com.calrenor.muthootandroidapp.api.model.NimapMenuProviderModel
import com.calrenor.muthootandroidapp.imagepickerscreen.controller.ImagePickerActivity
import com.calrenor.muthootandroidapp.myprofile.controller.MyProfileActivity
import com.calrenor.muthootandroidapp.zoomdemoscreen.controller.ZoomImageActivity

import java.util.ArrayList

class NewHomeActivity : AppCompatActivity(), HomeFragment.NavigationListener,
    NimapMenuDrawerAadapter.MenuSelectionListener {

    companion object {
        val TAG = NewHomeActivity::class.java.name
    }

    private var homeFragment: HomeFragment? = null

    private var menuDrawerAdapter: NimapMenuDrawerAadapter? = null
    /**
     * Filled once by loadMenu and then handed to the adapter; loadMenuDrawer force-unwraps it, so
     * loadMenu must run before it.
     */
    private var menus: ArrayList<NimapMenuModel>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_home)
        loadLocalViews()
        // disable drawer swipe gesture
        findViewById<DrawerLayout>(R.id.drawer_layout).apply {
            // LOCKED_CLOSED only stops the user from opening the drawer; openDrawer and
            // closeDrawer called from code still work.
            setDrawerLockMode(
                DrawerLayout.LOCK_MODE_LOCKED_CLOSED
            )
        }
    }

    private fun loadLocalViews() {
        loadLayoutViews()
        loadHomeFragment()
        loadNavigationDrawer()
    }

    private fun loadLayoutViews() {
        findViewById<RecyclerView>(R.id.menuRecyclerView).apply {
            // A vertical, non-reversed list, set before loadMenuDrawer attaches the adapter to the
            // same RecyclerView.
            this.layoutManager = LinearLayoutManager(this@NewHomeActivity, LinearLayoutManager.VERTICAL, false)
        }
    }

    private fun loadHomeFragment() {
        // After recreation the fragment manager restores the fragment itself, so adding a new one
        // would put a second copy in the container. The restored fragment only needs navListener
        // pointed at this new activity instance.
        val restored = supportFragmentManager.findFragmentById(R.id.home_fragment) as? HomeFragment
        if (restored != null) {
            restored.navListener = this
            this.homeFragment = restored
            return
        }
        val homeFragment = HomeFragment.newInstance(getString(R.string.home), getString(R.string.mumbai))
        this.homeFragment = homeFragment
        homeFragment.navListener = this
        supportFragmentManager.beginTransaction().apply {
            add(R.id.home_fragment, homeFragment)
            commit()
        }
    }

    private fun loadNavigationDrawer() {
        loadMenu()
        loadMenuDrawer()
    }

    private fun loadMenu() {
        if (this.menus == null) {
            val menuProvider = NimapMenuProviderModel()
            this.menus = menuProvider.getMenuItems(this)
        }
    }

    private fun loadMenuDrawer() {
        // The first call creates the adapter, attaches it and registers this activity as its
        // listener. Later calls only refresh the existing adapter against the same list.
        val adapter = this.menuDrawerAdapter
        if (adapter == null) {
            this.menuDrawerAdapter = NimapMenuDrawerAadapter(this, (this.menus)!!)
            findViewById<RecyclerView>(R.id.menuRecyclerView).adapter = this.menuDrawerAdapter
            this.menuDrawerAdapter!!.listener = this
        } else {
            adapter.notifyDataSetChanged()
        }
    }

    // Manages navigation acc. to menu selection
    private fun manageNavigation(navigationCode: Int) {
        var intent: Intent? = null
        // A code without a branch leaves intent null, so nothing starts but the drawer still
        // closes. For example, 14 opens the image picker, while 0 and 16 both open the profile
        // screen.
        when (navigationCode) {
            0 -> intent = Intent(this, MyProfileActivity::class.java)
            14 -> intent = Intent(this, ImagePickerActivity::class.java)
            15 -> intent = Intent(this, ZoomImageActivity::class.java)
            16 -> intent = Intent(this, MyProfileActivity::class.java)
        }
        intent?.let {
            startActivity(it)
        }
        // Runs after startActivity, so the drawer is already shut when the user comes back to this
        // screen.
        findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(Gravity.LEFT)
    }

    override fun leftButtonPressed() {
        manageNavigation(0)
    }

    override fun rightFirstButtonPressed() {
        // This is the only way the drawer opens, because swiping is locked in onCreate.
        findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(Gravity.LEFT)
    }

    override fun rightThirdButtonPressed() {
        manageNavigation(4)
    }

    override fun menuSelected(model: NimapMenuModel) {
        // The menu item's clickMenuType is used directly as the navigation code.
        manageNavigation(model.clickMenuType)
    }

    override fun rightSecondButtonPressed() {
    }
}
