/*
 * Carries a logout reply's message and optional message key, filled from the server's JSON or from
 * a Parcel. writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.calrenor.muthootandroidapp.afterlogin.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONException
import org.json.JSONObject

open class LogOutModel : Parcelable {
    var message: String? = null
    var msgkey: String? = null

    constructor() {}

    @Throws(JSONException::class)
    constructor(jsonObject: JSONObject) {
        // getString throws JSONException if "message" is missing, so that key is required.
        // "msgKey" is optional, and when it is absent msgkey stays null.
        message = jsonObject.getString("message")
        if (jsonObject.has("msgKey")) {
            msgkey = jsonObject.getString("msgKey")
        }
    }

    constructor(parcel: Parcel) {
        message = parcel.readString()
        msgkey = parcel.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(message)
        parcel.writeString(msgkey)
    }

    companion object CREATOR : Parcelable.Creator<LogOutModel> {
        override fun createFromParcel(parcel: Parcel): LogOutModel {
            return LogOutModel(parcel)
        }

        override fun newArray(size: Int): Array<LogOutModel?> {
            return arrayOfNulls(size)
        }
    }


}
