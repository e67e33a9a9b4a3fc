/*
 * Holds an account's referral details (code, credit, link and incentive value) as text, built from
 * a JSON object or a Parcel and written back to a Parcel.
 */
package com.calrenor.muthootandroidapp.accountscreen.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

class ReferScreenModel : Parcelable {

    var referralCode: String? = null
    var referralCredit: String? = null
    var referralLink: String? = null
    var incentiveValue: String? = null

    constructor(parcel: Parcel) : this() {
        referralCode = parcel.readString()
        referralCredit = parcel.readString()
        referralLink = parcel.readString()
        incentiveValue = parcel.readString()
    }

    constructor()

    /**
     * Each key is checked with has first, so a missing key leaves its field null instead of
     * throwing. getString turns a number into text, so a credit of 100 becomes "100".
     */
    constructor(jsonObject: JSONObject) : this() {
        if (jsonObject.has("referralCode")) {
            referralCode = jsonObject.getString("referralCode")
        }
        if (jsonObject.has("referralCredit")) {
            referralCredit = jsonObject.getString("referralCredit")
        }
        if (jsonObject.has("referralLink")) {
            referralLink = jsonObject.getString("referralLink")
        }
        if (jsonObject.has("incentiveValue")) {
            incentiveValue = jsonObject.getString("incentiveValue")
        }

    }

    /**
     * Writes in the same order the Parcel constructor reads, so both sides must change together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(referralCode)
        parcel.writeString(referralCredit)
        parcel.writeString(referralLink)
        parcel.writeString(incentiveValue)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ReferScreenModel> {
        override fun createFromParcel(parcel: Parcel): ReferScreenModel {
            return ReferScreenModel(parcel)
        }

        override fun newArray(size: Int): Array<ReferScreenModel?> {
            return arrayOfNulls(size)
        }
    }

}
