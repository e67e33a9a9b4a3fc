/*
 * Holds the message, customer ID and message key from an OTP verification reply, built either from
 * JSON or restored from a Parcel.
 */
package com.calrenor.muthootandroidapp.registerscreen.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONException
import org.json.JSONObject

class VerifyOTPModel() : Parcelable {
    var message:String? = null
    var customerID:String? = null
    var msgkey:String? = null





    @Throws(JSONException::class)
    constructor(jsonObject: JSONObject) : this() {
        // "message" is required; if it is absent, getString throws and the parser's doInBackground
        // returns null.
        message = jsonObject.getString("message")

        if (jsonObject.has("msgKey")) {
            msgkey = jsonObject.getString("msgKey")
        }
        if (jsonObject.has("customerId")) {
            // The numeric id is kept as text, so 42 becomes "42".
            customerID = jsonObject.getInt("customerId").toString()

        }


    }

    constructor(parcel: Parcel) : this() {
        // Fields are read in the same order writeToParcel writes them, and changing one order
        // without the other swaps the values.
        message = parcel.readString()
        customerID = parcel.readString()
        msgkey = parcel.readString()

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(message)
        parcel.writeString(customerID)
        parcel.writeString(msgkey)



    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VerifyOTPModel> {
        override fun createFromParcel(parcel: Parcel): VerifyOTPModel {
            return VerifyOTPModel(parcel)
        }

        override fun newArray(size: Int): Array<VerifyOTPModel?> {
            return arrayOfNulls(size)
        }
    }

}
