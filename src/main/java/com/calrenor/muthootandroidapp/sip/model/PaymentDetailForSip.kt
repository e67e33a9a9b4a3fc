/*
 * Holds the fields of one SIP payment and implements Parcelable so it can travel in intents or
 * bundles. The parcel constructor reads back, in the same order, the values writeToParcel writes,
 * and the CREATOR companion builds instances from a Parcel.
 */
package com.calrenor.muthootandroidapp.sip.model

import android.os.Parcel
import android.os.Parcelable

class PaymentDetailForSip() :Parcelable{
    var paymentId: String? = null
    var amount: Double?=null
    var weight: Double?=null
    var paymentDate: String? = null
    var goldRate: String? = null

    /**
     * Reads must follow the exact order of writeToParcel; swapping amount and weight here would
     * silently exchange their values.
     */
    constructor(parcel: Parcel) : this() {
        paymentId = parcel.readString()
        // writeValue/readValue keep null distinct from 0.0, and the safe cast leaves amount null
        // when null was written.
        amount = parcel.readValue(Double::class.java.classLoader) as? Double
        weight = parcel.readValue(Double::class.java.classLoader) as? Double
        paymentDate = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(paymentId)
        parcel.writeValue(amount)
        parcel.writeValue(weight)
        parcel.writeString(paymentDate)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PaymentDetailForSip> {
        override fun createFromParcel(parcel: Parcel): PaymentDetailForSip {
            return PaymentDetailForSip(parcel)
        }

        override fun newArray(size: Int): Array<PaymentDetailForSip?> {
            return arrayOfNulls(size)
        }
    }

}
