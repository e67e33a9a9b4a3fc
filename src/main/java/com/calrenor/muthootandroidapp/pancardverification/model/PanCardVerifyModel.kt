/*
 * Holds the result of a PAN-card check: a message, a message key, an integer value and an
 * attempts-complete flag. It can be built from the server's JSON or restored from a Parcel. When
 * parcelling, fields are written and read in the same order, so both methods must change together.
 */
package com.calrenor.muthootandroidapp.pancardverification.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONException
import org.json.JSONObject

class PanCardVerifyModel() : Parcelable {
    //{"value":0,"message":"your pancard no is dscdsdsfdsffds","msgKey":"PanCardNumberPattern"}
    var mesage : String? =null
    var msgkey : String? =null
    var valueint : Int?=0

    constructor(parcel: Parcel) : this() {
        mesage = parcel.readString()
        msgkey = parcel.readString()
        // The safe cast gives null, not a crash, when the stored value is null or not an Int.
        valueint = parcel.readValue(Int::class.java.classLoader) as? Int
        isAttemptedComplete = parcel.readByte() != 0.toByte()
    }

    @Throws(JSONException::class)
    constructor(rootObject: JSONObject) : this() {
        // Only "message" is required; a missing key throws, and the JSON constructor fails as a
        // whole.
        mesage = rootObject.getString("message")
        if (rootObject.has("msgKey"))
        msgkey = rootObject.getString("msgKey")
        if (rootObject.has("value"))
        valueint = rootObject.getInt("value")
        if (rootObject.has("isAttemptCompleted"))
        isAttemptedComplete = rootObject.getBoolean("isAttemptCompleted")

    }
    /**
     * Its initializer runs inside the primary constructor, which both secondary constructors call
     * first, so their assignments are not overwritten.
     */
    var isAttemptedComplete : Boolean =false

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mesage)
        parcel.writeString(msgkey)
        parcel.writeValue(valueint)
        // The flag is written as one byte, 1 or 0, which the Parcel constructor turns back with a
        // nonzero test.
        parcel.writeByte(if (isAttemptedComplete) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PanCardVerifyModel> {
        override fun createFromParcel(parcel: Parcel): PanCardVerifyModel {
            return PanCardVerifyModel(parcel)
        }

        override fun newArray(size: Int): Array<PanCardVerifyModel?> {
            return arrayOfNulls(size)
        }
    }
}
