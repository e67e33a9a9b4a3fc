package com.calrenor.muthootandroidapp.api.view

import android.text.InputFilter
import android.text.Spanned

/**
 * Lets an amount field take digits and one decimal point with at most four decimals, the
 * precision gold weights are typed in; any edit that would break that is refused.
 */
class MoneyValueFilter : InputFilter {

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val result = dest.substring(0, dstart) + source.subSequence(start, end) + dest.substring(dend)
        return if (result.matches(Regex("\\d*(\\.\\d{0,$DECIMALS})?"))) null else ""
    }

    companion object {
        private const val DECIMALS = 4
    }
}
