/*
 * Carries the redemption gold rate and the gold balance for the coins and jewellery dashboard. It
 * is filled from the reply's data object, or rebuilt from a Parcel.
 */
package com.calrenor.muthootandroidapp.coins_jwellery.model

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class CoinJwelleryDashBoardModel() : Parcelable
{
    var redemptiongoldrate: String? = null
    var goldbalance: String? = null


    // Reads the two strings in the same order that writeToParcel writes them. Swapping the order
    // on either side would swap the rate and the balance.
    constructor(parcel: Parcel) : this() {
        redemptiongoldrate = parcel.readString()
        goldbalance = parcel.readString()
    }

    constructor(jsonObject: JSONObject) : this()
    {
        // Both keys are required: getString throws JSONException if either one is missing, and it
        // returns a numeric value in its text form.
        this.redemptiongoldrate = jsonObject.getString("redemptionGoldRate")
        this.goldbalance = jsonObject.getString("goldBalance")

    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(redemptiongoldrate)
        parcel.writeString(goldbalance)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CoinJwelleryDashBoardModel> {
        override fun createFromParcel(parcel: Parcel): CoinJwelleryDashBoardModel {
            return CoinJwelleryDashBoardModel(parcel)
        }

        override fun newArray(size: Int): Array<CoinJwelleryDashBoardModel?> {
            return arrayOfNulls(size)
        }
    }
}
