/*
 * Holds the fields of the send-otp reply and carries them between Android components as a
 * Parcelable. The JSON constructor fills only the keys that are present. writeToParcel and the
 * Parcel constructor must keep the same five-string order, or the fields shift on the way back.
 */
package com.calrenor.muthootandroidapp.registerscreen.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONException
import org.json.JSONObject

class MobileSignupModel() :Parcelable{
    var mobilenumber: String? = null
    var message : String? = null
    var referencecode : String? = null
    var msgkey : String? = null
    var valueint: String? = ""

    constructor(parcel: Parcel) : this() {
        mobilenumber = parcel.readString()
        message = parcel.readString()
        referencecode = parcel.readString()
        msgkey = parcel.readString()
        valueint = parcel.readString()
    }

    /**
     * mobilenumber is not read from JSON here, so it stays null unless the caller sets it.
     */
    @Throws(JSONException::class)
    constructor(jsonObject: JSONObject) : this() {
        if (jsonObject.has("message"))
            message = jsonObject.getString("message")

        if (jsonObject.has("referenceCode"))
            referencecode = jsonObject.getString("referenceCode")

        if (jsonObject.has("msgKey"))
            msgkey = jsonObject.getString("msgKey")

        // value is read as an int and stored as text, so 6 becomes "6". A non-numeric value throws
        // JSONException out of this constructor, and an absent key leaves the empty string.
        if (jsonObject.has("value"))
            valueint = jsonObject.getInt("value").toString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mobilenumber)
        parcel.writeString(message)
        parcel.writeString(referencecode)
        parcel.writeString(msgkey)
        parcel.writeString(valueint)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MobileSignupModel> {
        override fun createFromParcel(parcel: Parcel): MobileSignupModel {
            return MobileSignupModel(parcel)
        }

        override fun newArray(size: Int): Array<MobileSignupModel?> {
            return arrayOfNulls(size)
        }
    }

}
