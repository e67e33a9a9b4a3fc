/*
 * Wraps a single message string, filled either from a JSON object or from a Parcel.
 */
package com.calrenor.muthootandroidapp.accountscreen.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

class ChangePINModel() : Parcelable {
    var message: String? = null

    constructor(jsonObject: JSONObject) : this() {
        // getString throws JSONException when the "message" key is missing, so callers of this
        // constructor must handle that case.
        message = jsonObject.getString("message")
    }

    constructor(parcel: Parcel) : this() {
        message = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(message)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ChangePINModel> {
        override fun createFromParcel(parcel: Parcel): ChangePINModel {
            return ChangePINModel(parcel)
        }

        override fun newArray(size: Int): Array<ChangePINModel?> {
            return arrayOfNulls(size)
        }
    }


}
