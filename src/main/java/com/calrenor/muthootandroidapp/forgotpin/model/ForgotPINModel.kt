/*
 * Holds the result of a forgot-PIN request and passes it between Android components as a
 * Parcelable. The JSON constructor fills it from a server response. The Parcel constructor and
 * writeToParcel mirror each other field by field, and CREATOR is what Android calls to rebuild an
 * instance.
 */
package com.calrenor.muthootandroidapp.forgotpin.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

class ForgotPINModel() : Parcelable {

    var mobilenumber: String? = null
    var message: String? = null
    var referencecode: String? = null
    var customerID: String? = null
    var msgkey: String? = null


    /**
     * Reads the five strings in exactly the order writeToParcel writes them; changing one side
     * without the other shifts every later field.
     */
    constructor(parcel: Parcel) : this() {
        mobilenumber = parcel.readString()
        message = parcel.readString()
        referencecode = parcel.readString()
        customerID = parcel.readString()
        msgkey = parcel. readString()

    }

    /**
     * Each key is read only when has() reports it, which avoids the JSONException that getString
     * throws for a missing key, so absent keys leave the field null; mobilenumber has no JSON key
     * here and stays null unless set afterwards.
     */
    constructor(jsonObject: JSONObject) : this() {
        if (jsonObject.has("message")) {
            message = jsonObject.getString("message");
        }
        if (jsonObject.has("referenceCode")) {
            referencecode = jsonObject.getString("referenceCode")
        }
        if (jsonObject.has("customerId")) {
            customerID = jsonObject.getString("customerId")
        }
        if (jsonObject.has("msgKey")) {
            msgkey = jsonObject.getString("msgKey")
        }

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mobilenumber)
        parcel.writeString(message)
        parcel.writeString(referencecode)
        parcel.writeString(customerID)
        parcel.writeString(msgkey)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ForgotPINModel> {
        override fun createFromParcel(parcel: Parcel): ForgotPINModel {
            return ForgotPINModel(parcel)
        }

        override fun newArray(size: Int): Array<ForgotPINModel?> {
            return arrayOfNulls(size)
        }
    }

}
