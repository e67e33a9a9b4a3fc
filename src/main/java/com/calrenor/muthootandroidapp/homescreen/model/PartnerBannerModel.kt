/*
 * Partner banner type that adds no fields over NimapBannerModel; writeToParcel only forwards to
 * the base class, and describeContents returns 0 to report no special contents.
 */
package com.calrenor.muthootandroidapp.homescreen.model

import android.os.Parcel
import android.os.Parcelable

import com.calrenor.muthootandroidapp.api.model.NimapBannerModel

class PartnerBannerModel:NimapBannerModel {

    constructor() {

    }

    /**
     * CREATOR uses this constructor; it reads nothing from the parcel and starts from the empty
     * constructor.
     */
    constructor(parcel: Parcel) : this() {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PartnerBannerModel> {
        override fun createFromParcel(parcel: Parcel): PartnerBannerModel {
            return PartnerBannerModel(parcel)
        }

        override fun newArray(size: Int): Array<PartnerBannerModel?> {
            return arrayOfNulls(size)
        }
    }

}
