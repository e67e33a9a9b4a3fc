/*
 * Holds the certificate file address returned by the server and carries it between Android
 * components as a Parcelable.
 */
package com.calrenor.muthootandroidapp.afterlogin.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONException
import org.json.JSONObject

class TrusteeCertificateModel() : Parcelable {


    var  data :String ?= null

    constructor(parcel: Parcel) : this() {
        data = parcel.readString()
    }

    @Throws(JSONException::class)
    constructor(jsonObject: JSONObject) :
            this() {
        // getString throws JSONException when the URL key is missing, and the caller must handle
        // it.
        data = jsonObject.getString("URL")
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes the single field; the Parcel constructor reads it back in the same order.
        parcel.writeString(data)
    }

    override fun describeContents(): Int {
        return 0
    }




    companion object CREATOR : Parcelable.Creator<TrusteeCertificateModel> {
        override fun createFromParcel(parcel: Parcel): TrusteeCertificateModel {
            return TrusteeCertificateModel(parcel)
        }

        override fun newArray(size: Int): Array<TrusteeCertificateModel?> {
            return arrayOfNulls(size)
        }
    }

}
