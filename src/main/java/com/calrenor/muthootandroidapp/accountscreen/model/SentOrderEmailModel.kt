/*
 * Holds a server message and an optional key parsed from JSON, and carries them between Android
 * components as a Parcelable that writes and reads the two strings in the same order.
 */
package com.calrenor.muthootandroidapp.accountscreen.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONException
import org.json.JSONObject

class SentOrderEmailModel() : Parcelable {
    var message: String? = null
    var msgkey: String? = null

    constructor(parcel: Parcel) : this() {
        message = parcel.readString()
        msgkey = parcel.readString()
    }

    @Throws(JSONException::class)
    constructor(jsonObject: JSONObject):this(){
        // "message" is required, and getString throws JSONException when it is missing, so the
        // constructor fails. msgKey is optional, and msgkey stays null without it.
        message=jsonObject.getString("message")
        if (jsonObject.has("msgKey")){
            msgkey=jsonObject.getString("msgKey")
        }
    }



    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(message)
        parcel.writeString(msgkey)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SentOrderEmailModel> {
        override fun createFromParcel(parcel: Parcel): SentOrderEmailModel {
            return SentOrderEmailModel(parcel)
        }

        override fun newArray(size: Int): Array<SentOrderEmailModel?> {
            return arrayOfNulls(size)
        }
    }
}
