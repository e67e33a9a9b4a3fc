/*
 * Holds the result of completing an order, built from a server JSON reply and passed between
 * Android components as a Parcelable. The JSON constructor reads the transaction fields under
 * "data" and the top-level msgKey, value and isAttemptCompleted. Any key that is absent leaves its
 * default: null strings, 0 and true. The Parcel constructor must read fields in exactly the order
 * writeToParcel writes them, or the values shift into the wrong properties.
 */
package com.calrenor.muthootandroidapp.sellgold.model

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONException
import org.json.JSONObject

class CompleteOrderModel() : Parcelable {

    var payableAmount:String?=null
    var transactionAmount:String?=null
    var transactionid:String?=null
    var balancepayable:String?=null
    var transactiondate:String?=null
    var transactiontime:String?=null
    var id:String?=null
    var msgkey:String?=null
    /**
     * This is nullable, so it is parcelled with writeValue, which keeps a null through the round
     * trip.
     */
    var valueint: Int? =0
    var isAttemptCompleted: Boolean = true
    constructor(parcel: Parcel) : this() {
        payableAmount=parcel.readString()
        transactionAmount=parcel.readString()
        transactionid=parcel.readString()
        balancepayable=parcel.readString()
        transactiondate=parcel.readString()
        transactiontime=parcel.readString()
        id=parcel.readString()
        msgkey=parcel.readString()
        // readValue pairs with writeValue's type-tagged form; the safe cast yields null if the
        // stored value is not an Int.
        valueint=parcel.readValue(Int::class.java.classLoader) as? Int
        // The boolean travels as one byte, with 1 for true and 0 for false.
        isAttemptCompleted  = parcel.readByte() != 0.toByte()
    }

    @Throws(JSONException::class)
    constructor(jsonObject: JSONObject):this(){
        // Once "data" is present, every nested key becomes mandatory: a missing one makes get*
        // throw JSONException out of this constructor. Amounts pass through getInt, e.g. 1500
        // becomes "1500" and 1500.75 becomes "1500".
        if (jsonObject.has("data")) {
            id=jsonObject.getJSONObject("data").getInt("id").toString()
            payableAmount=jsonObject.getJSONObject("data").getInt("payableAmount").toString()
            transactionid=jsonObject.getJSONObject("data").getJSONObject("transactionData").getString("transactionNo")
            transactiondate=jsonObject.getJSONObject("data").getJSONObject("transactionData").getString("transactionDate")
            transactiontime=jsonObject.getJSONObject("data").getJSONObject("transactionData").getString("transactionDate")
            transactionAmount = jsonObject.getJSONObject("data").getInt("paidAmount").toString()
            // The balance is read from the same payableAmount key as payableAmount.
            balancepayable=jsonObject.getJSONObject("data").getInt("payableAmount").toString()
        }

        if (jsonObject.has("msgKey")) {
            msgkey= jsonObject.getString("msgKey")
        }
        if (jsonObject.has("value")) {
            valueint = jsonObject.getInt("value")
        }
        if (jsonObject.has("isAttemptCompleted")) {
            isAttemptCompleted = jsonObject.getBoolean("isAttemptCompleted")
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(payableAmount)
        parcel.writeString(transactionAmount)
        parcel.writeString(transactionid)
        parcel.writeString(balancepayable)
        parcel.writeString(transactiondate)
        parcel.writeString(transactiontime)
        parcel.writeString(id)
        parcel.writeString(msgkey)
        parcel.writeValue(valueint)
        parcel.writeByte(if (isAttemptCompleted) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * A companion named CREATOR compiles to the static CREATOR field that Parcelable unmarshalling
     * looks up.
     */
    companion object CREATOR : Parcelable.Creator<CompleteOrderModel> {
        override fun createFromParcel(parcel: Parcel): CompleteOrderModel {
            return CompleteOrderModel(parcel)
        }

        override fun newArray(size: Int): Array<CompleteOrderModel?> {
            return arrayOfNulls(size)
        }
    }
}
