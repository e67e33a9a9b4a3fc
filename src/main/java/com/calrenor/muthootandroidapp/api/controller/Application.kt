package com.calrenor.muthootandroidapp.api.controller

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface

import androidx.multidex.MultiDexApplication

import com.calrenor.muthootandroidapp.afterlogin.model.LogOutListener
import com.calrenor.muthootandroidapp.api.model.AppConstant
import com.calrenor.muthootandroidapp.api.model.NimapUtils

import java.util.Timer
import java.util.TimerTask

class Application : MultiDexApplication() {

    override fun onCreate() {
        super.onCreate()
        initFonts()
        // Reading appContext before this line throws UninitializedPropertyAccessException, because
        // it is lateinit.
        appContext = applicationContext
    }

    //  This method is used to initialize all the fonts to be used in the application
    private fun initFonts() {
        initAppTextualFonts()
    }

    //  All the textual fonts from assets saved in their object to be used later in other activities
    private fun initAppTextualFonts() {
        app_Light_Font = Typeface.createFromAsset(assets, "Gilroy-Light.ttf")
        app_Thin_Font = Typeface.createFromAsset(assets, "roboto_thin.ttf")
        app_Icon_Font = Typeface.createFromAsset(assets, "nimapfonts.ttf")
        app_Regular_Font = Typeface.createFromAsset(assets, "Poppins-Regular.ttf")
        app_Bold_Font = Typeface.createFromAsset(assets, "Poppins-SemiBold.ttf")
        app_Medium_Font = Typeface.createFromAsset(assets, "Poppins-Medium.ttf")
        app_ExtraBold_Font = Typeface.createFromAsset(assets, "icomoon_login.ttf")
        app_Heavy_Font = Typeface.createFromAsset(assets, "Gilroy-Heavy.ttf")
        app_Augmont_Font = Typeface.createFromAsset(assets, "icomoon.ttf")

        app_SipReferral_Font = Typeface.createFromAsset(assets, "fontforsipreferal.ttf")
    }

    companion object {
        var app_Medium_Font: Typeface? = null

        //    These textual objects will be called in any activity in further process
        var app_Regular_Font: Typeface? = null
        var app_Bold_Font: Typeface? = null
        var app_Icon_Font: Typeface? = null
        var app_Thin_Font: Typeface? = null
        var app_Light_Font: Typeface? = null
        var app_ExtraBold_Font: Typeface? = null
        var app_Heavy_Font: Typeface? = null
        var app_Augmont_Font: Typeface? = null
        var app_SipReferral_Font: Typeface? = null

        //    This object marks the application context available in every class
        @SuppressLint("StaticFieldLeak")
        @get:JvmName("appContext")
        lateinit var appContext: Context

        fun getAppContext(): Context = appContext

        var timer: Timer? = null
        /**
         * Only one listener is kept, and registering again replaces the previous one.
         */
        var logOutListener: LogOutListener? = null
        //Setting Up the listener to communicate with Session)
        fun registerSessionListener(listener: LogOutListener) {
            logOutListener = listener
        }


        // Start the User Session, for Log out functionality we used  Timer class...
        // Here we set the time (10 minutes)
        fun startUserSession() {
            // Cancelling first leaves at most one pending logout task, since a replaced Timer
            // would otherwise still run its own countdown.
            canceltimer()
            timer = Timer()
            // The task runs on the Timer's own background thread, so onSessionLogout is called off
            // the main thread. The delay is AppConstant.SESSION_TIME, 600000 ms.
            timer!!.schedule(object : TimerTask() {
                override fun run() {
                    if (logOutListener != null) {
                        logOutListener?.onSessionLogout()
                    }
                }
            }, AppConstant.SESSION_TIME.toLong())
        }

        //Reset the timer on User interaction
        fun onUserInteracted() {
            // Each interaction restarts the full 10 minute countdown from zero.
            startUserSession()
        }

        fun canceltimer() {
            // The reference is not cleared after cancel, so this branch runs on every call after
            // the first start.
            if (timer != null) {//If a session timer is already running
                NimapUtils.show("Application","Cancel timing")
                timer?.cancel()
            }
        }
    }
}
