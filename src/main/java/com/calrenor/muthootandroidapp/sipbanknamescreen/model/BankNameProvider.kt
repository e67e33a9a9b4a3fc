/*
 * Supplies a fixed bank list without any request; each read of bankName runs getBankName, which
 * builds a new list.
 */
package com.calrenor.muthootandroidapp.sipbanknamescreen.model

class BankNameProvider {
    val bankName: ArrayList<BankNameModel>
        @JvmName("bankName") get() = getBankName()

    fun getBankName(): ArrayList<BankNameModel> {
        val array = ArrayList<BankNameModel>()
        val model = BankNameModel()
        model.title = "ABHYUDAYA CO OP BANK"
        model.subtitle = "ABHY"
        model.hexColor = "Active"
        model.initialText = "NULL"
        array.add(model)

        // The same model object is added again, so all four entries share it, and a change to one
        // shows in every entry.
        array.add(model)
        array.add(model)
        array.add(model)
        return array
    }
}
