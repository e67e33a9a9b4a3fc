/*
 * Holds the outcome of a voucher request, filled from a JSON response or from a Parcel, and
 * written back to a Parcel so it can travel between Android components. Every amount is kept as
 * the String form of a Double, so a JSON amount of 120 becomes "120.0". The Parcel constructor and
 * writeToParcel read and write the same nine fields in the same order, so adding a field means
 * changing both in step.
 */
package com.calrenor.muthootandroidapp.afterlogin.model

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class AddVoucherModel():Parcelable {

    var msgkey:String?=null
    var msg:String?=null
    var previousTotalAmount:String?=null
    var roundOffAmount:String?=null
    var totalAmount:String?=null
    var payableAmount:String?=null
    var voucherAmount:String?=null
    var voucherAmountTotal:String?=null
    /**
     * Starts as an empty string rather than null, so it stays "" when the JSON has no "value" key.
     */
    var value:String?=""

    /**
     * Must read fields in exactly the order writeToParcel writes them, or values land in the wrong
     * fields.
     */
    constructor(parcel: Parcel) : this() {
        msgkey = parcel.readString()
        msg = parcel.readString()
        previousTotalAmount = parcel.readString()
        roundOffAmount = parcel.readString()
        totalAmount = parcel.readString()
        payableAmount = parcel.readString()
        voucherAmount = parcel.readString()
        voucherAmountTotal = parcel.readString()
        value = parcel.readString()
    }

    /**
     * Every key is optional, and a missing one leaves its field at the default. A present value
     * that org.json cannot read as a number makes getDouble throw JSONException to the caller.
     */
    constructor(jsonObject: JSONObject):this()
    {
        if(jsonObject.has("message"))
        {
            msg=jsonObject.getString("message")
        }
        if(jsonObject.has("msgKey"))
        {
            msgkey=jsonObject.getString("msgKey")
        }
        if(jsonObject.has("value"))
        {
            // A numeric string such as "12.5" is coerced by getDouble, giving "12.5". A number
            // such as 50 gives "50.0".
            value=jsonObject.getDouble("value").toString()
        }
        if(jsonObject.has("data"))
        {
            // Shadows the parameter, so the lookups below read keys inside "data", not at the top
            // level. getJSONObject throws if "data" is not an object.
            var jsonObject=jsonObject.getJSONObject("data")
            if(jsonObject.has("previousTotalAmount"))
            previousTotalAmount=jsonObject.getDouble("previousTotalAmount").toString()

            if(jsonObject.has("roundOffAmount"))
            roundOffAmount=jsonObject.getDouble("roundOffAmount").toString()

            if(jsonObject.has("payableAmount"))
            payableAmount=jsonObject.getDouble("payableAmount").toString()

            if(jsonObject.has("totalAmount"))
            totalAmount=jsonObject.getDouble("totalAmount").toString()

            if(jsonObject.has("voucherAmount"))
            voucherAmount=jsonObject.getDouble("voucherAmount").toString()

            if(jsonObject.has("voucherAmountTotal"))
            voucherAmountTotal=jsonObject.getDouble("voucherAmountTotal").toString()
        }
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(msgkey)
        parcel.writeString(msg)
        parcel.writeString(previousTotalAmount)
        parcel.writeString(roundOffAmount)
        parcel.writeString(totalAmount)
        parcel.writeString(payableAmount)
        parcel.writeString(voucherAmount)
        parcel.writeString(voucherAmountTotal)
        parcel.writeString(value)
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR because Parcelable requires that static field to rebuild instances from a
     * Parcel.
     */
    companion object CREATOR : Parcelable.Creator<AddVoucherModel> {
        override fun createFromParcel(parcel: Parcel): AddVoucherModel {
            return AddVoucherModel(parcel)
        }

        override fun newArray(size: Int): Array<AddVoucherModel?> {
            return arrayOfNulls(size)
        }
    }
}
