/*
 * Holds the result of a gold purchase call. It is built either from the server's JSON reply or
 * from a Parcel, and written back to a Parcel so it can pass between Android components. The JSON
 * constructor fills msgkey and the four fields under data, while message is carried only through
 * the Parcel.
 */
package com.calrenor.muthootandroidapp.buygold.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

class TransactionDetailModel() : Parcelable {
    var msgkey: String? = null
    var transactionid: String? = null
    var payableamt: String? = null
    var orderid: String? = null
    var datetime: String? = null
    var message: String? = null
    /**
     * Each key under data is read without a has check, so a data object lacking any of the four
     * keys throws JSONException. payableAmount is read as an int and kept as text, so 1500 becomes
     * "1500".
     */
    constructor(obj: JSONObject) : this() {

        if (obj.has("msgKey")) msgkey = obj.getString("msgKey")
        if (obj.has("data")){
            payableamt = obj.getJSONObject("data").getInt("payableAmount").toString()
            transactionid = obj.getJSONObject("data").getString("razorpayOrderId")
            datetime = obj.getJSONObject("data").getString("createdAt")
            orderid = obj.getJSONObject("data").getString("id")
        }
    }
    /**
     * Reads in exactly the order writeToParcel writes; changing one order without the other shifts
     * every field.
     */
    constructor(parcel: Parcel) : this() {
        message = parcel.readString()
        payableamt = parcel.readString()
        datetime = parcel.readString()
        transactionid = parcel.readString()
        orderid = parcel.readString()
        msgkey = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(message)
        parcel.writeString(payableamt)
        parcel.writeString(datetime)
        parcel.writeString(transactionid)
        parcel.writeString(orderid)
        parcel.writeString(msgkey)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TransactionDetailModel> {
        override fun createFromParcel(parcel: Parcel): TransactionDetailModel {
            return TransactionDetailModel(parcel)
        }

        override fun newArray(size: Int): Array<TransactionDetailModel?> {
            return arrayOfNulls(size)
        }
    }


}
