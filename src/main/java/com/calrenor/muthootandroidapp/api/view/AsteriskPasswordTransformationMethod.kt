package com.calrenor.muthootandroidapp.api.view

import android.text.method.PasswordTransformationMethod
import android.view.View

/**
 * Masks each typed character of a PIN with an asterisk instead of the platform's dot.
 */
class AsteriskPasswordTransformationMethod : PasswordTransformationMethod() {

    override fun getTransformation(source: CharSequence, view: View): CharSequence {
        return object : CharSequence {
            override val length: Int get() = source.length
            override fun get(index: Int): Char = '*'
            override fun subSequence(startIndex: Int, endIndex: Int): CharSequence =
                "*".repeat(endIndex - startIndex)
            override fun toString(): String = "*".repeat(length)
        }
    }
}
