/*
 * Parcelable side-menu entry holding a name, subtitle, font text, icon color and two integer
 * codes. The Parcel constructor must read the six fields in the order writeToParcel writes them,
 * strings and ints interleaved, or later fields come from the wrong bytes.
 */
package com.calrenor.muthootandroidapp.api.model

import android.os.Parcel
import android.os.Parcelable

class NimapMenuModel : Parcelable {

    constructor() {

    }


    var name: String? = null
    var subTitle: String? = ""
    var fontValue: String? = ""
    /**
     * The provider sets 0 only for the first, header entry and 1 for every other entry.
     */
    var menutype : Int = 0
    var clickMenuType : Int = 0
    var iconHexColor : String? = ""


    constructor(parcel: Parcel) : this() {
        name = parcel.readString()
        subTitle = parcel.readString()
        fontValue = parcel.readString()
        menutype = parcel.readInt()
        clickMenuType = parcel.readInt()
        iconHexColor = parcel.readString()


    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(subTitle)
        parcel.writeString(fontValue)
        parcel.writeInt(menutype)
        parcel.writeInt(clickMenuType)
        parcel.writeString(iconHexColor)

    }


    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NimapMenuModel> {
        override fun createFromParcel(parcel: Parcel): NimapMenuModel {
            return NimapMenuModel(parcel)
        }

        override fun newArray(size: Int): Array<NimapMenuModel?> {
            return arrayOfNulls(size)
        }
    }


}
