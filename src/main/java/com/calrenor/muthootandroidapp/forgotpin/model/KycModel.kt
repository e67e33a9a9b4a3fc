/*
 * Holds the message, data and msgKey fields of a KYC lookup response and can be passed between
 * Android components as a Parcelable. It is built either from the server JSON, where missing keys
 * leave fields null, or from a Parcel written by writeToParcel. CREATOR rebuilds instances for the
 * framework.
 */
package com.calrenor.muthootandroidapp.forgotpin.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

class KycModel() : Parcelable {

    var message: String? = null
    var data: String? = null
    var msgkey: String? = null

    constructor(parcel: Parcel) : this() {
        message = parcel.readString()
        data = parcel.readString()
        msgkey = parcel.readString()
    }

    constructor(jsonObject: JSONObject) : this() {
        // Reading each key only when has() reports it avoids the JSONException that getString
        // throws for a missing key.
        if (jsonObject.has("message")) {
            message = jsonObject.getString("message")
        }
        if (jsonObject.has("data")) {
            data = jsonObject.getString("data")
        }
        if (jsonObject.has("msgKey")) {
            msgkey = jsonObject.getString("msgKey")
        }
    }

    // Written in the same order the Parcel constructor reads them
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(message)
        parcel.writeString(data)
        parcel.writeString(msgkey)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<KycModel> {
        override fun createFromParcel(parcel: Parcel): KycModel {
            return KycModel(parcel)
        }

        override fun newArray(size: Int): Array<KycModel?> {
            return arrayOfNulls(size)
        }
    }

}
