/*
 * Builds the fixed list of five service items, each pairing a two-part caption in title and
 * subtitle with an icon string. The icon text comes from the app's string resources through the
 * given Context, so that Context must be able to resolve them. Resources.getString throws
 * Resources.NotFoundException for an unknown id. Each call returns a new list and new objects.
 */
package com.calrenor.muthootandroidapp.homescreen.model

import android.content.Context

import com.calrenor.muthootandroidapp.R

import java.util.ArrayList

class ServiceProvider(val context: Context) {

    fun getServiceList() : ArrayList<ServiceModel> {
        val retVal = ArrayList<ServiceModel>()

        // feature is never set, so it stays null on all five items, and ids run 1 to 5 in list
        // order.
        val serviceItem= ServiceModel()
        serviceItem.setUniqueId(1)
        serviceItem.title = "Maximum"
        serviceItem.subtitle = "Loan Value"
        serviceItem.icon = context.resources.getString(R.string.font_six_gold_bar)

        val serviceItem1= ServiceModel()
        serviceItem1.setUniqueId(2)
        serviceItem1.title = "Quick "
        serviceItem1.subtitle = "Disbursals"
        serviceItem1.icon = context.resources.getString(R.string.font_gold_loan)

        val serviceItem2= ServiceModel()
        serviceItem2.setUniqueId(3)
        serviceItem2.title = "Low Interest "
        serviceItem2.subtitle = "Rates"
        serviceItem2.icon = context.resources.getString(R.string.font_shield_icon)

        val serviceItem3= ServiceModel()
        serviceItem3.setUniqueId(4)
        serviceItem3.title = "Great "
        serviceItem3.subtitle = "Safety"
        serviceItem3.icon = context.resources.getString(R.string.font_schemes)

        val serviceItem4= ServiceModel()
        serviceItem4.setUniqueId(5)
        serviceItem4.title = "Flexible Repayment"
        serviceItem4.subtitle = "Structure"
        serviceItem4.icon = context.resources.getString(R.string.font_gold_sack)

        retVal.add(serviceItem)
        retVal.add(serviceItem1)
        retVal.add(serviceItem2)
        retVal.add(serviceItem3)
        retVal.add(serviceItem4)
        return retVal
    }
}
