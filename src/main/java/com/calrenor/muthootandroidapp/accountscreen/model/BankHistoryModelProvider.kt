/*
 * Builds a fixed list of two sample bank entries from hard-coded values, with a new list and new
 * models on each call, so callers can change them without affecting later calls.
 */
package com.calrenor.muthootandroidapp.accountscreen.model

class BankHistoryModelProvider {

    fun getbankhistoryList(): ArrayList<BankHistoryModel> {
        val modelArrayList: ArrayList<BankHistoryModel> = ArrayList<BankHistoryModel>();

        val model = BankHistoryModel()
        model.ifsccode = "ICIC83AJ932"
        model.bankname = "ICICI Bank"
        model.accholdername = "John Smith"
        model.bankbranch = "Lower Parel, Mumbai"
        model.accnumber = "83237492399923"

        modelArrayList.add(model)

        val model2 = BankHistoryModel();
        model2.ifsccode = "HSFC23AJ764"
        model2.bankname = "HDFC Bank"
        model2.accholdername = "John Smith"
        model2.bankbranch = "Dadar, Mumbai"
        // Both entries share the same account number and holder; only the code, bank and branch
        // differ.
        model2.accnumber = "83237492399923"

        modelArrayList.add(model2)

        return modelArrayList;
    }
}
