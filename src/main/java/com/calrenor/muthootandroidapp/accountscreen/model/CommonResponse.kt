/*
 * Holds the message text and message key of a server reply, filled from a JSON object or from a
 * Parcel, and written back to a Parcel in the same field order.
 */
package com.calrenor.muthootandroidapp.accountscreen.model

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class CommonResponse() : Parcelable {
    var msg: String? = null
    /**
     * Renames the generated getter so it does not clash on the JVM with the explicit getMsgkey
     * below.
     */
    @get:JvmName("msgkey")
    var msgkey: String? = null

    fun getMsgkey(): String? = msgkey


    constructor(parcel: Parcel) : this() {
        msg = parcel.readString()
        msgkey = parcel.readString()
    }

    constructor(jsonObject: JSONObject):this(){
        // getString throws JSONException if either key is absent, so a reply without both fails
        // here.
        msg = jsonObject.getString("message")
        msgkey = jsonObject.getString("msgKey")
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(msg)
        parcel.writeString(msgkey)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CommonResponse> {
        override fun createFromParcel(parcel: Parcel): CommonResponse {
            return CommonResponse(parcel)
        }

        override fun newArray(size: Int): Array<CommonResponse?> {
            return arrayOfNulls(size)
        }
    }
}
