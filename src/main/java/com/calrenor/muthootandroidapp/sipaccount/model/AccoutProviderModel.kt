package com.calrenor.muthootandroidapp.sipaccount.model

/**
 * Fixed sample list of account types: title is the shown name and subtitle the value sent as
 * accountType.
 */
class AccoutProviderModel {
    /**
     * The same list as getAccount(), for callers that read it as a property.
     */
    @get:JvmName("account")
    val account: ArrayList<AccountModel>
        get() = getAccount()

    fun getAccount(): ArrayList<AccountModel> {
        val array = ArrayList<AccountModel>()
        val savings = AccountModel()
        savings.title = "Savings"
        savings.subtitle = "SAVINGS"
        array.add(savings)

        val current = AccountModel()
        current.title = "Current"
        current.subtitle = "CURRENT"
        array.add(current)
        return array
    }
}
