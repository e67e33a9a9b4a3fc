/*
 * Inflates the shared home tab layout and fills its single text view with the localized buy label.
 */
package com.calrenor.muthootandroidapp.beforelogin.controller

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.api.model.LanguageUtils
import com.calrenor.muthootandroidapp.api.view.config

/**
 * The buy tab of the before-login home.
 */
class BuyFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_home_tab, container, false)
        view.findViewById<TextView>(R.id.tabTextView).apply {
            // The label is looked up by key in the language strings, not in Android resources.
            text = LanguageUtils.getLanguageString("buys")
            config()
        }
        // Inflated with attachToRoot false, so the fragment manager adds this view to the
        // container.
        return view
    }
}
