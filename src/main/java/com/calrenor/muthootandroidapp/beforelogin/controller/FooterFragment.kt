package com.calrenor.muthootandroidapp.beforelogin.controller

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.calrenor.muthootandroidapp.R

/**
 * The footer at the bottom of the home screens, before and after sign-in.
 */
class FooterFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_footer, container, false)
    }
}
