package com.calrenor.muthootandroidapp.sipstartdate.model

/**
 * Fixed sample list of monthly payment days: uniqueId is the day sent as date and title its text.
 */
class DateProviderModel {
    /**
     * The same list as getDate(), for callers that read it as a property.
     */
    @get:JvmName("date")
    val date: ArrayList<PaymentDateModel>
        get() = getDate()

    fun getDate(): ArrayList<PaymentDateModel> {
        val array = ArrayList<PaymentDateModel>()
        for (day in arrayOf(5, 10, 15, 20)) {
            val model = PaymentDateModel()
            model.uniqueId = day
            model.title = day.toString()
            array.add(model)
        }
        return array
    }
}
