/*
 * Screen shown after a SIP is created. It styles and localizes its labels, displays the
 * subscription id passed in the launching intent, and opens SIPDetailsActivity when tv_proceed is
 * tapped.
 */
package com.calrenor.muthootandroidapp.sip.controller

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.afterlogin.controller.MyBaseActivity
import com.calrenor.muthootandroidapp.api.model.LanguageUtils
import com.calrenor.muthootandroidapp.api.view.configBold
import com.calrenor.muthootandroidapp.api.view.configMedium

import kotlinx.android.synthetic.main.activity_sipcreate_dialog.*

class SIPCreateDialogActivity : MyBaseActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sipcreate_dialog)
        tv_subscriptionId.configMedium()
        tv_sipcreated.configMedium()
        tv_sipId.configBold()
        tv_sipId.setText(LanguageUtils.getLanguageString("sipId"))
        tv_sipcreated.setText(LanguageUtils.getLanguageString("sipCreateSuccess"))
        // The extra key is spelled "subcriptionId", and the launcher must use the same spelling. A
        // missing extra gives null, which leaves the text empty.
        val subcriptionId = intent.getStringExtra("subcriptionId")
        tv_subscriptionId.text = subcriptionId

        tv_proceed.setOnClickListener(this)
    }

    // Only tv_proceed has this listener, so v is not checked. This code does not finish the
    // activity after starting SIPDetailsActivity.
    override fun onClick(v: View?) {
        startActivity(Intent(this, SIPDetailsActivity::class.java))

    }
}
