package com.calrenor.muthootandroidapp.beforelogin.scrollisteners

import android.content.Context

private fun getPixelScaleFactor(context: Context): Float {
    // Android's baseline density is 160 dpi, so a 320 dpi density bucket gives a factor of 2.
    return context.resources.displayMetrics.density
}

fun Context.dpToPx(dp: Float): Float {
    return dp * getPixelScaleFactor(this)
}
