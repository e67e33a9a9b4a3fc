/*
 * Holds one city entry, built empty and filled by hand, read from a JSON object returned by the
 * city endpoints, or rebuilt from a Parcel. Parcel round-trips depend on the superclass writing
 * its fields first and this class appending cityCode last.
 */
package com.calrenor.muthootandroidapp.cityscreen.model

import android.os.Parcel
import android.os.Parcelable

import com.calrenor.muthootandroidapp.api.model.NimapBaseModel

import org.json.JSONException
import org.json.JSONObject

open class CityModel : NimapBaseModel {


    var cityCode: String? = null


    constructor()

    /**
     * Fields are read in this order: uniqueId, title, subtitle, isSelected (a byte, where any
     * nonzero value is true), hexColor, initialText, then cityCode. This order must match what the
     * superclass writeToParcel writes, followed by the cityCode written below.
     */
    constructor(parcel: Parcel) : this() {
        uniqueId = parcel.readInt()
        title = parcel.readString()
        subtitle = parcel.readString()
        isSelected = parcel.readByte() != 0.toByte()
        hexColor = parcel.readString()
        initialText = parcel.readString()
        cityCode = parcel.readString()
    }

    /**
     * A missing key leaves its field unset instead of failing. When both "city" and "name" are
     * present, "name" is checked last and wins, so {"city":"A","name":"B"} gives the title "B".
     */
    constructor(jsonObject: JSONObject) : this() {
        try {
            if (jsonObject.has("city")) {
                title = jsonObject.getString("city")
            }

            if (jsonObject.has("id")) {
                this.stateid = jsonObject.getString("id")
            }

            if(jsonObject.has("name")){
                title=jsonObject.getString("name")
            }

        } catch ( e: JSONException) {
            this.stateid = jsonObject.getString("id")
            title=jsonObject.getString("name")
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(cityCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CityModel> {
        override fun createFromParcel(parcel: Parcel): CityModel {
            return CityModel(parcel)
        }

        override fun newArray(size: Int): Array<CityModel?> {
            return arrayOfNulls(size)
        }
    }

}
