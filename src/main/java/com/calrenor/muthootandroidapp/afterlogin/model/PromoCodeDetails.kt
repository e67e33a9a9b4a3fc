/*
 * Holds a promo code and its money value as strings and carries them between Android components as
 * a Parcelable. The fields are set directly, with no JSON constructor.
 */
package com.calrenor.muthootandroidapp.afterlogin.model

import android.os.Parcel
import android.os.Parcelable

class PromoCodeDetails : Parcelable {
    var promocode: String? = null
    var money: String? = null

    constructor() {}
    constructor(parcel: Parcel) {
        // Fields are read in the order writeToParcel writes them, promocode then money, so
        // changing one side alone would swap the values.
        promocode = parcel.readString()
        money = parcel.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(promocode)
        parcel.writeString(money)
    }

    companion object CREATOR : Parcelable.Creator<PromoCodeDetails> {
        override fun createFromParcel(parcel: Parcel): PromoCodeDetails {
            return PromoCodeDetails(parcel)
        }

        override fun newArray(size: Int): Array<PromoCodeDetails?> {
            return arrayOfNulls(size)
        }
    }


}
