/*
 * Holds one tracking event of an order: a status id, a status name, a time and a flag.
 * OrderIDModel fills it from JSON and carries a list of them through a Parcel.
 */
package com.calrenor.muthootandroidapp.accountscreen.model

import android.os.Parcel
import android.os.Parcelable

class OrderTrackingModel : Parcelable {
    var orderStatusID: Int? = null
    var orderStatusName: String? = null
    var createdAt: String? = null
    /**
     * Defaults to true, and the JSON parsing in OrderIDModel does not set it.
     */
    var status = true

    constructor(parcel: Parcel) : this() {
        // readValue pairs with writeValue below, so a null id survives the round trip; the order
        // of reads must match the writes.
        orderStatusID = parcel.readValue(Int::class.java.classLoader) as? Int
        orderStatusName = parcel.readString()
        createdAt = parcel.readString()
        status = parcel.readByte() != 0.toByte()
    }

    constructor()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(orderStatusID)
        parcel.writeString(orderStatusName)
        parcel.writeString(createdAt)
        parcel.writeByte(if (status) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OrderTrackingModel> {
        override fun createFromParcel(parcel: Parcel): OrderTrackingModel {
            return OrderTrackingModel(parcel)
        }

        override fun newArray(size: Int): Array<OrderTrackingModel?> {
            return arrayOfNulls(size)
        }
    }
}
