/*
 * Displays the gold rate block once its view exists. The rate value is styled bold, the label gets
 * the plain config setup and the gold bar glyph uses the icon font.
 */
package com.calrenor.muthootandroidapp.homescreen.controller

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.api.view.config
import com.calrenor.muthootandroidapp.api.view.configAugmontFontIcon
import com.calrenor.muthootandroidapp.api.view.configBold

/**
 * A simple [Fragment] subclass.
 */
class GoldRateFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_gold_rate, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadLayoutViews()
    }

    /**
     * Runs from onViewCreated because the fragment's view property is set only after onCreateView
     * returns; each !! throws if its id is missing from fragment_gold_rate.
     */
    private fun loadLayoutViews() {
        val textViewGoldRate = view?.findViewById(R.id.textViewGoldRate) as TextView?
        textViewGoldRate!!.configBold()

        val textViewGoldRateLabel = view!!.findViewById(R.id.textViewGoldRateLabel) as TextView?
        textViewGoldRateLabel!!.config()

        val textViewGoldBar = view!!.findViewById(R.id.textViewGoldBar) as TextView?
        textViewGoldBar!!.configAugmontFontIcon()
    }

}
