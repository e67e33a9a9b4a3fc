package com.calrenor.muthootandroidapp.siptenureperiod.model

/**
 * Fixed sample list of tenures: uniqueId is the number of months sent as tenure and title its
 * text.
 */
class TenureProviderModel {
    /**
     * The same list as getTenure(), for callers that read it as a property.
     */
    @get:JvmName("tenure")
    val tenure: ArrayList<TenurePeriodModel>
        get() = getTenure()

    fun getTenure(): ArrayList<TenurePeriodModel> {
        val array = ArrayList<TenurePeriodModel>()
        for (months in arrayOf(12, 24, 36)) {
            val model = TenurePeriodModel()
            model.uniqueId = months
            model.title = "$months Months"
            array.add(model)
        }
        return array
    }
}
