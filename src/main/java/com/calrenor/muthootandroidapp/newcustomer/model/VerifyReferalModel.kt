/*
 * Carries the referrer id from a referral verification reply and passes it between Android
 * components as a Parcelable. The JSON constructor reads data.referrerUniqueId only when both keys
 * exist and otherwise leaves it null. The Parcel constructor and writeToParcel move that single
 * string.
 */
package com.calrenor.muthootandroidapp.newcustomer.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

class VerifyReferalModel() : Parcelable {

    var referrerUniqueId: String? = null

    constructor(parcel: Parcel) : this() {
        referrerUniqueId = parcel.readString()
    }

    constructor(jsonobject : JSONObject) : this(){
        // getJSONObject throws JSONException if "data" is present but is not an object.
        if (jsonobject.has("data")) {
            val datajson = jsonobject.getJSONObject("data")
            if (datajson.has("referrerUniqueId")) {
                referrerUniqueId = datajson.getString("referrerUniqueId")
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(referrerUniqueId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VerifyReferalModel> {
        override fun createFromParcel(parcel: Parcel): VerifyReferalModel {
            return VerifyReferalModel(parcel)
        }

        override fun newArray(size: Int): Array<VerifyReferalModel?> {
            return arrayOfNulls(size)
        }
    }
}
