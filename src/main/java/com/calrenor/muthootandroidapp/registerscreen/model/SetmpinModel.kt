/*
 * Holds the message and optional message key from a set-MPIN reply, built from JSON or restored
 * from a Parcel.
 */
package com.calrenor.muthootandroidapp.registerscreen.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

class SetmpinModel() : Parcelable {
    var message: String? = null
    var msgkey: String? = null


    constructor(parcel: Parcel) : this() {
        message = parcel.readString()
        msgkey = parcel.readString()

    }

    constructor(jsonObject: JSONObject) : this() {
        // getString throws JSONException when message is absent, while a missing msgKey just
        // leaves msgkey null.
        message = jsonObject.getString("message")
        if (jsonObject.has("msgKey")) {
            msgkey = jsonObject.getString("msgKey")
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Fields are written in the same order the Parcel constructor reads them, so changing one
        // order means changing the other.
        parcel.writeString(message)
        parcel.writeString(msgkey)

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SetmpinModel> {
        override fun createFromParcel(parcel: Parcel): SetmpinModel {
            return SetmpinModel(parcel)
        }

        override fun newArray(size: Int): Array<SetmpinModel?> {
            return arrayOfNulls(size)
        }
    }


}
