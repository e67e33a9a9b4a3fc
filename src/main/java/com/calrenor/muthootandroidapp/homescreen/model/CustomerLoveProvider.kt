/*
 * Builds a fixed list of two sample testimonials in memory rather than loading them from the
 * network or storage. Each call creates new CustomerLoveModel objects, so callers can change them
 * without affecting later calls.
 */
package com.calrenor.muthootandroidapp.homescreen.model

import java.util.ArrayList

class CustomerLoveProvider {

    fun getCustomerLoveList() : ArrayList<CustomerLoveModel> {
        val retVal = ArrayList<CustomerLoveModel>()
        // ratings is never assigned here, so both items keep the default of 0.
        val customerItem= CustomerLoveModel()
        customerItem.setUniqueId(1)
        customerItem.title = "A. B. Sample"
        customerItem.subtitle = "Gold Loan"
        customerItem.feedback = "I had taken gold loan a while ago and the process in getting this loan was pretty fast."
        customerItem.ratedOn = "Apr 6, 2020"
        customerItem.icon = "https://images.example/uploads/profile-1.jpg"

        val customerItem1= CustomerLoveModel()
        customerItem1.setUniqueId(2)
        customerItem1.title = "Jane D."
        customerItem1.subtitle = "Gold Loan"
        customerItem1.feedback = "I had taken gold loan a while ago and the process in getting this loan was pretty fast. I love this app"
        customerItem1.ratedOn = "March 10, 2020"
        customerItem1.icon = "https://images.example/uploads/profile-2.png"


        // The returned list keeps the order of these add calls, id 1 then id 2.
        retVal.add(customerItem)
        retVal.add(customerItem1)
        return retVal
    }
}
