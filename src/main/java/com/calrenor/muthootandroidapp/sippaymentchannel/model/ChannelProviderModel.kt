package com.calrenor.muthootandroidapp.sippaymentchannel.model

/**
 * Fixed sample list of payment channels: title is the shown name and subtitle the value sent as
 * channel.
 */
class ChannelProviderModel {
    /**
     * The same list as getChannel(), for callers that read it as a property.
     */
    @get:JvmName("channel")
    val channel: ArrayList<PaymentChannelModel>
        get() = getChannel()

    fun getChannel(): ArrayList<PaymentChannelModel> {
        val array = ArrayList<PaymentChannelModel>()
        val netBanking = PaymentChannelModel()
        netBanking.title = "Net Banking"
        netBanking.subtitle = "NetBanking"
        array.add(netBanking)

        val debitCard = PaymentChannelModel()
        debitCard.title = "Debit Card"
        debitCard.subtitle = "DebitCard"
        array.add(debitCard)
        return array
    }
}
