/*
 * Holds the fields of a SIP server reply, filled either from a JSON object or from a Parcel, and
 * writes itself back to a Parcel so it can be passed between Android components.
 */
package com.calrenor.muthootandroidapp.sip.model

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONException
import org.json.JSONObject

class SIPParserModel() : Parcelable {
    var message: String? = ""
    var msgkey: String? = ""
    var data: String? = ""
    var type: String? = ""
    var  value1:Int? = null
    var  value2:Int? = null

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one order without the
     * other shifts every later field.
     */
    constructor(parcel: Parcel) : this() {
        message = parcel.readString()
        msgkey = parcel.readString()
        data = parcel.readString()
        type = parcel.readString()
        // readValue returns null for a value written as null, and as? Int keeps that null instead
        // of throwing.
        value1 = parcel.readValue(Int::class.java.classLoader) as? Int
        value2 = parcel.readValue(Int::class.java.classLoader) as? Int
    }
    /**
     * Keys absent from the JSON keep their defaults ("" or null). The JSON key "msgKey" fills msgkey.
     * getInt throws JSONException for a non-numeric value.
     */
    @Throws(JSONException::class)
    constructor(jsonObject: JSONObject) : this() {

        if (jsonObject.has("message")) {
            message = jsonObject.getString("message")
        }

        if (jsonObject.has("msgKey")) {
            msgkey = jsonObject.getString("msgKey")
        }

        if (jsonObject.has("data")) {
            data = jsonObject.getString("data")
        }
        if (jsonObject.has("type")) {
            type = jsonObject.getString("type")
        }

        if (jsonObject.has("value1")) {
            value1  = jsonObject.getInt("value1")
        }
        if (jsonObject.has("value2")) {
            value2 = jsonObject.getInt("value2")
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(message)
        parcel.writeString(msgkey)
        parcel.writeString(data)
        parcel.writeString(type)
        // writeValue is used for the nullable Ints because it records null, which writeInt cannot.
        parcel.writeValue(value1)
        parcel.writeValue(value2)

    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up a static field named CREATOR to rebuild instances, so the companion must
     * keep this name.
     */
    companion object CREATOR : Parcelable.Creator<SIPParserModel> {
        override fun createFromParcel(parcel: Parcel): SIPParserModel {
            return SIPParserModel(parcel)
        }

        override fun newArray(size: Int): Array<SIPParserModel?> {
            return arrayOfNulls(size)
        }
    }

}
