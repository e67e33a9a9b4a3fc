/*
 * Builds a fixed list of four display entries without any network call. All four entries are the
 * same model instance, so changing one changes every entry, and uniqueId keeps its default value.
 */
package com.calrenor.muthootandroidapp.sipActiveBankAccount.Model

class ActiveBankAccountProvider {
    val activeBankName: ArrayList<ActiveBankAccountModel>
        /**
         * Each read of the property builds a new list.
         */
        @JvmName("activeBankName") get() = getActiveBankName()

    fun getActiveBankName(): ArrayList<ActiveBankAccountModel> {
        val nimapBaseModels = ArrayList<ActiveBankAccountModel>()
        val nimapBaseModel = ActiveBankAccountModel()
        nimapBaseModel.title="00012345678901"
        nimapBaseModel.subtitle="HDFC BANK LTD"
        nimapBaseModel.hexColor="john"
        nimapBaseModel.initialText="TULSIANI CHMBRS - NARIMAN PT"
        nimapBaseModels.add(nimapBaseModel)
        nimapBaseModels.add(nimapBaseModel)
        nimapBaseModels.add(nimapBaseModel)
        nimapBaseModels.add(nimapBaseModel)
        return nimapBaseModels
    }
}
