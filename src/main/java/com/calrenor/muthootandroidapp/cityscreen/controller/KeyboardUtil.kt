package com.calrenor.muthootandroidapp.cityscreen.controller

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager

/**
 * Keeps a view above the soft keyboard by padding its bottom by the height that the window's
 * visible frame loses. A global layout listener on the activity's decor view compares the screen
 * height with the bottom of the visible frame on every layout pass. The init block registers it at
 * construction, and enable and disable add or remove it again. hideKeyboard is a separate helper
 * that closes the keyboard for the focused view.
 */
class KeyboardUtil(act: Activity, private val contentView: View) {
    private val decorView: View = act.window.decorView

    // Pads the content view by the keyboard height so it stays visible
    var onGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val r = Rect()
        decorView.getWindowVisibleDisplayFrame(r)
        // For example, a 2000 px screen with a visible bottom of 1200 gives a bottom padding of
        // 800.
        val heightDiff = decorView.context.resources.displayMetrics.heightPixels - r.bottom
        if (heightDiff != 0) {
            // Padding is set only when it changes, which avoids redundant layout requests from
            // inside the layout listener; left, top and right padding are always reset to 0.
            if (contentView.paddingBottom != heightDiff)
                contentView.setPadding(0, 0, 0, heightDiff)
        } else {
            if (contentView.paddingBottom != 0)
                contentView.setPadding(0, 0, 0, 0)
        }
    }

    fun enable() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) decorView.viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayoutListener)
    }

    fun disable() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) decorView.viewTreeObserver.removeOnGlobalLayoutListener(onGlobalLayoutListener)
    }

    companion object {
        fun hideKeyboard(act: Activity?) {
            // Needs a focused view for its window token; with no activity or no focus it does
            // nothing.
            if (act != null && act.currentFocus != null) {
                val inputManager = act.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputManager.hideSoftInputFromWindow(act.currentFocus!!.windowToken, 0)
            }
        }
    }

    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) decorView.viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayoutListener)
    }
}
