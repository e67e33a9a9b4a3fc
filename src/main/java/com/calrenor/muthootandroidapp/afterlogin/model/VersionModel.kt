/*
 * Describes the app version the server reports for an OS type, including whether an update is
 * forced, and carries it as a Parcelable.
 */
package com.calrenor.muthootandroidapp.afterlogin.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONException
import org.json.JSONObject

open class VersionModel() : Parcelable {

    var versionos : String?= null
    var currentversion : String ?= null
    var forceupdate : Boolean = false


    constructor(parcel: Parcel) : this() {
        versionos = parcel.readString()
        currentversion = parcel.readString()
        // Fields must be read in the order writeToParcel writes them; the flag travels as a byte,
        // and any non-zero byte reads as true.
        forceupdate = parcel.readByte() != 0.toByte()
    }

    @Throws(JSONException::class)
    constructor(jsonObject: JSONObject) :
            this(){
       // All three keys are required, because each get call throws JSONException when its key is
       // missing.
       versionos =  jsonObject.getString("osType")
       currentversion = jsonObject.getString("currentVersion")
       forceupdate = jsonObject.getBoolean("forceUpdate")
            }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(versionos)
        parcel.writeString(currentversion)
        parcel.writeByte(if (forceupdate) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VersionModel> {
        override fun createFromParcel(parcel: Parcel): VersionModel {
            return VersionModel(parcel)
        }

        override fun newArray(size: Int): Array<VersionModel?> {
            return arrayOfNulls(size)
        }
    }
}
