/*
 * Acts as the splash screen and launch router. On create it stores the app's version name and code
 * in companion fields and sets a default language if none is saved. If the intent carries a true
 * "exit" extra, it clears user data and closes. Otherwise it waits four seconds and opens the
 * logged-in or logged-out screen based on the saved "login" flag. onDestroy cancels any pending
 * route.
 */
package com.calrenor.muthootandroidapp

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler

import androidx.appcompat.app.AppCompatActivity

import com.calrenor.muthootandroidapp.afterlogin.controller.AfterLoginActivity
import com.calrenor.muthootandroidapp.api.model.LanguageUtils
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.api.model.PreferenceManager
import com.calrenor.muthootandroidapp.beforelogin.controller.BeforeLoginActivity

class MainActivity : AppCompatActivity() {

	companion object {
		var versionName: String? = null
		/**
		 * Set in onCreate and kept as a Long so that both version code APIs fit; both fields stay
		 * null until the first onCreate runs.
		 */
		var version_code: Long? = null
		var TAG = MainActivity::class.java.simpleName
	}

	private val splashHandler = Handler()

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_splash_screen)
		versionName = applicationContext.packageManager
				.getPackageInfo(applicationContext.packageName, 0).versionName
		// longVersionCode exists only from API 28 (P). Older devices read the Int versionCode and
		// widen it to Long.
		version_code = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			applicationContext.packageManager
					.getPackageInfo(applicationContext.packageName, 0).longVersionCode
		} else {
			applicationContext.packageManager
					.getPackageInfo(applicationContext.packageName, 0).versionCode.toLong()
		}
		// Runs before routing, so a language is already set when the next screen loads.
		checklanguagepreference()
		// When "exit" is true the delayed route is never posted, so nothing is opened after
		// finish().
		if (intent.getBooleanExtra("exit", false)) {
			NimapUtils.clearDataForUnauthorizedUser(this)
			finish()
		} else {
			start()
		}
	}


	private fun checklanguagepreference() {
		val languagekey = PreferenceManager.getStringForKey(applicationContext, "currentlanguage", "na")
		// "na" is the default returned when no language is stored, so it means a first run or
		// cleared preferences.
		if (languagekey == "na") {
			LanguageUtils.setDefaultLanguage(applicationContext)
		}
	}

	fun loadLayoutViews() {
		NimapUtils.show("MainActivity", "token-->${PreferenceManager.getStringForKey(this, "userToken", "")}")
	}

	// Shows the splash screen, then routes by login state
	private fun start() {
		// splashHandler is bound to the main looper, so the route runs on the UI thread after a 4000
		// ms splash.
		splashHandler.postDelayed({
			val isLoggedIn = PreferenceManager.getBooleanForKey(this, "login", false)
			if (isLoggedIn) {
				startActivity(Intent(this, AfterLoginActivity::class.java))
			} else {
				startActivity(Intent(this, BeforeLoginActivity::class.java))
			}
			// Removes the splash from the back stack, so pressing back on the next screen does not
			// return here.
			finish()
		}, 4000)
	}

	override fun onDestroy() {
		// Passing null removes every pending callback, so a user who leaves during the four-second
		// wait does not get a screen started after this activity is destroyed.
		splashHandler.removeCallbacksAndMessages(null)
		super.onDestroy()
	}
}
