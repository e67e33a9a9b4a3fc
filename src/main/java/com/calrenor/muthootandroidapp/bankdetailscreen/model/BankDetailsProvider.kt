/*
 * Builds an in-memory list of bank accounts without making any request.
 */
package com.calrenor.muthootandroidapp.bankdetailscreen.model

class BankDetailsProvider {
    /**
     * Each call returns a new list holding two separate BankDetails objects with identical field
     * values. bankid, isVerified and the other unset fields keep their defaults.
     */
    fun getBankList(): ArrayList<BankDetails> {
        val bankDetailsList = ArrayList<BankDetails>()
        val bankDetails = BankDetails()
        bankDetails.ifsccode = "ICIC83AJ932"
        bankDetails.bankname = "ICICI BANK"
        bankDetails.accholdername = "John Smith"
        bankDetails.accnumber = "8323749239923"
        bankDetails.bankbranch = "Lower Parel,Mumbai"
        bankDetails.isboolean = false
        bankDetailsList.add(bankDetails)
        val bankDetails1 = BankDetails()
        bankDetails1.ifsccode = "ICIC83AJ932"
        bankDetails1.bankname = "ICICI BANK"
        bankDetails1.accholdername = "John Smith"
        bankDetails1.accnumber = "8323749239923"
        bankDetails1.bankbranch = "Lower Parel,Mumbai"
        bankDetails1.isboolean = false
        bankDetailsList.add(bankDetails1)
        return bankDetailsList
    }
}
