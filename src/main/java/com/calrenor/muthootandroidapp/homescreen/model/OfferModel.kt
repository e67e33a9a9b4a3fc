/*
 * Gives offers a banner type of their own with no extra fields, so all state and parcel output
 * come from NimapBannerModel.
 */
package com.calrenor.muthootandroidapp.homescreen.model

import android.os.Parcel
import android.os.Parcelable

import com.calrenor.muthootandroidapp.api.model.NimapBannerModel

class OfferModel : NimapBannerModel {

    constructor() {

    }

    /**
     * Calls the empty constructor and reads nothing from the parcel, so CREATOR returns an object
     * holding only base defaults.
     */
    constructor(parcel: Parcel) : this() {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OfferModel> {
        override fun createFromParcel(parcel: Parcel): OfferModel {
            return OfferModel(parcel)
        }

        override fun newArray(size: Int): Array<OfferModel?> {
            return arrayOfNulls(size)
        }
    }
}
