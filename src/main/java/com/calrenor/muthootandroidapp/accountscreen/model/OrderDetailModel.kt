/*
 * Represents one entry of the account order list, filled from a JSON object returned by the server
 * or restored from a Parcel.
 */
package com.calrenor.muthootandroidapp.accountscreen.model

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

open class OrderDetailModel() : Parcelable {
    var createdAt: String? = null
    var goldRunningBalance: String? = null
    var id: String? = null
    var invoiceNo: String? = null
    var orderTypeId: String? = null
    var orderUniqueId: String? = null
    var payableAmount: String? = null
    var weight: String? = null

    /**
     * Each getString throws JSONException when its key is absent, so one missing field fails the
     * whole object; non-string values are turned into text, so a numeric weight of 1.5 becomes
     * "1.5".
     */
    constructor(jsonObject: JSONObject) : this() {
        createdAt = jsonObject.getString("createdAt")
        id = jsonObject.getString("id")
        invoiceNo = jsonObject.getString("invoiceNo")
        orderTypeId = jsonObject.getString("orderTypeId")
        orderUniqueId = jsonObject.getString("orderUniqueId")
        payableAmount = jsonObject.getString("payableAmount")
        goldRunningBalance = jsonObject.getString("goldRunningBalance")
        weight = jsonObject.getString("weight")
    }

    /**
     * The Parcel order (createdAt, goldRunningBalance, id, and so on) differs from the JSON read
     * order and must stay identical to writeToParcel below.
     */
    constructor(parcel: Parcel) : this() {
        createdAt = parcel.readString()
        goldRunningBalance = parcel.readString()
        id = parcel.readString()
        invoiceNo = parcel.readString()
        orderTypeId = parcel.readString()
        orderUniqueId = parcel.readString()
        payableAmount = parcel.readString()
        weight = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(createdAt)
        parcel.writeString(goldRunningBalance)
        parcel.writeString(id)
        parcel.writeString(invoiceNo)
        parcel.writeString(orderTypeId)
        parcel.writeString(orderUniqueId)
        parcel.writeString(payableAmount)
        parcel.writeString(weight)
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the Parcelable mechanism can find it and rebuild instances through the
     * Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<OrderDetailModel> {
        override fun createFromParcel(parcel: Parcel): OrderDetailModel {
            return OrderDetailModel(parcel)
        }

        override fun newArray(size: Int): Array<OrderDetailModel?> {
            return arrayOfNulls(size)
        }
    }
}
