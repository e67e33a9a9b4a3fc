/*
 * Promotional banner type with no fields beyond NimapBannerModel; the base class alone writes it
 * to a parcel, and CREATOR creates it through its Parcel constructor.
 */
package com.calrenor.muthootandroidapp.homescreen.model

import android.os.Parcel
import android.os.Parcelable

import com.calrenor.muthootandroidapp.api.model.NimapBannerModel

class PromotionalBannerModel : NimapBannerModel {

    constructor() {

    }

    /**
     * Reads nothing back from the parcel, so every field is whatever the empty constructor and the
     * base class set.
     */
    constructor(parcel: Parcel) : this() {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PromotionalBannerModel> {
        override fun createFromParcel(parcel: Parcel): PromotionalBannerModel {
            return PromotionalBannerModel(parcel)
        }

        override fun newArray(size: Int): Array<PromotionalBannerModel?> {
            return arrayOfNulls(size)
        }
    }
}
