/*
 * Service tile data: an icon string and a feature string added to NimapBaseModel's id, title and
 * subtitle. writeToParcel writes the base class first and then feature and icon.
 */
package com.calrenor.muthootandroidapp.homescreen.model

import android.os.Parcel
import android.os.Parcelable

import com.calrenor.muthootandroidapp.api.model.NimapBaseModel

class ServiceModel() : NimapBaseModel() {
    var icon: String? = null
    var feature:String ?=null

    /**
     * Reads feature before icon, the same order in which writeToParcel appends them.
     */
    constructor(parcel: Parcel) : this() {
        feature = parcel.readString()
        icon = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(feature)
        parcel.writeString(icon)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ServiceModel> {
        override fun createFromParcel(parcel: Parcel): ServiceModel {
            return ServiceModel(parcel)
        }

        override fun newArray(size: Int): Array<ServiceModel?> {
            return arrayOfNulls(size)
        }
    }
}
