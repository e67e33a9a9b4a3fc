/*
 * Holds the reply to a share or invite request, built either from the server JSON or from a
 * Parcel, and written back in the same field order so a Parcel round trip lines up.
 */
package com.calrenor.muthootandroidapp.accountscreen.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

class ShareMsgModel():Parcelable {

    var message:String? = null
    var msgkey:String? = null
    var smsTemplate:String? = null

    constructor(parcel: Parcel) : this() {
        message = parcel.readString()
        msgkey = parcel.readString()
        smsTemplate = parcel.readString()
    }

    constructor(jsonObject: JSONObject) : this() {
        // getString throws JSONException when message is missing, and the calling parser catches
        // it and reports a null model; msgKey and data are optional.
        message = jsonObject.getString("message")
        if (jsonObject.has("msgKey")) {
            msgkey = jsonObject.getString("msgKey")
        }

        if (jsonObject.has("data")) {
            val object1 = jsonObject.getJSONObject("data")

            smsTemplate = object1.getString("smsTemplate")
        }
    }

    /**
     * The write order must match the Parcel constructor's read order: message, msgkey,
     * smsTemplate.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(message)
        parcel.writeString(msgkey)
        parcel.writeString(smsTemplate)
    }

    override fun describeContents(): Int {
        return 0;
    }

    companion object CREATOR : Parcelable.Creator<ShareMsgModel> {
        override fun createFromParcel(parcel: Parcel): ShareMsgModel {
            return ShareMsgModel(parcel)
        }

        override fun newArray(size: Int): Array<ShareMsgModel?> {
            return arrayOfNulls(size)
        }
    }

}
