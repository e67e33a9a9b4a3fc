/*
 * Holds the message and optional msgKey from a forgot-PIN server reply. It is built either from
 * parsed JSON or from a Parcel, so it can be passed between Android components.
 */
package com.calrenor.muthootandroidapp.forgotpin.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONException
import org.json.JSONObject

class VerifyForgotPINOTPModel() : Parcelable {

    var message:String? = null
    var msgkey:String? = null

    /**
     * Fields are read in the order writeToParcel writes them. Changing one order without the other
     * would swap message and msgkey.
     */
    constructor(parcel: Parcel) : this() {
        message = parcel.readString()
        msgkey = parcel.readString()
    }

    /**
     * getString throws when message is absent. msgKey is read only when it is present, otherwise
     * msgkey stays null.
     */
    @Throws(JSONException::class)
    constructor(jsonObject: JSONObject) : this() {
        message = jsonObject.getString("message")
        if(jsonObject.has("msgKey")) {
            msgkey = jsonObject.getString("msgKey")
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(message)
        parcel.writeString(msgkey)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VerifyForgotPINOTPModel> {
        override fun createFromParcel(parcel: Parcel): VerifyForgotPINOTPModel {
            return VerifyForgotPINOTPModel(parcel)
        }

        override fun newArray(size: Int): Array<VerifyForgotPINOTPModel?> {
            return arrayOfNulls(size)
        }
    }

}
