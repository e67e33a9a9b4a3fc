/*
 * Links each screen that extends this activity to the app-wide session handling in Application.
 * Each screen registers as the session listener on creation and reports creation and every later
 * user interaction. When Application calls onSessionLogout, a logged-in user's preferences are
 * cleared, the timer is cancelled and the app moves to BeforeLoginActivity.
 */
package com.calrenor.muthootandroidapp.afterlogin.controller

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.calrenor.muthootandroidapp.afterlogin.model.LogOutListener
import com.calrenor.muthootandroidapp.api.controller.Application
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.api.model.PreferenceManager
import com.calrenor.muthootandroidapp.beforelogin.controller.BeforeLoginActivity

open class MyBaseActivity : AppCompatActivity(), LogOutListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Application.registerSessionListener(this)
        // onUserInteraction fires only on later touches or keys, so opening the screen is reported
        // here.
        Application.onUserInteracted()
    }

    override fun onUserInteraction() {
        super.onUserInteraction()
        Application.onUserInteracted()
    }

    override fun onSessionLogout() {
        // If the login flag is false or missing nothing happens, so calls after the preferences
        // are cleared have no effect.
        if (PreferenceManager.getBooleanForKey(applicationContext, "login", false)) {
            NimapUtils.show(TAG, "SessionLogoutatApp")
            PreferenceManager.clearsharedpreference(applicationContext)
            Application.canceltimer()
            startActivity(Intent(this, BeforeLoginActivity::class.java))
            // finish closes only this activity.
            finish()
        }
    }

    companion object {
        private val TAG = MyBaseActivity::class.java.name
    }
}
