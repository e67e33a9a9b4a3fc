/*
 * Carries the display text for one step of an order tracker (image, label, description, date and
 * icon name) plus a flag, and flattens it to and from a Parcel.
 */
package com.calrenor.muthootandroidapp.accountscreen.model

import android.os.Parcel
import android.os.Parcelable

open class OrderTrackerModel() : Parcelable {
    var statusimg: String? = null
    var statuslabel: String? = null
    var statusdesc: String? = null
    var statusdate: String? = null
    var statusicon: String? = null
    /**
     * Travels through the Parcel as a single byte, 1 for true and 0 for false.
     */
    var orderStatus = false

    /**
     * The field order here must match writeToParcel, or the strings land in the wrong properties.
     */
    constructor(parcel: Parcel) : this() {
        statusimg = parcel.readString()
        statuslabel = parcel.readString()
        statusdesc = parcel.readString()
        statusdate = parcel.readString()
        statusicon = parcel.readString()
        orderStatus = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(statusimg)
        parcel.writeString(statuslabel)
        parcel.writeString(statusdesc)
        parcel.writeString(statusdate)
        parcel.writeString(statusicon)
        parcel.writeByte(if (orderStatus) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OrderTrackerModel> {
        override fun createFromParcel(parcel: Parcel): OrderTrackerModel {
            return OrderTrackerModel(parcel)
        }

        override fun newArray(size: Int): Array<OrderTrackerModel?> {
            return arrayOfNulls(size)
        }
    }
}
