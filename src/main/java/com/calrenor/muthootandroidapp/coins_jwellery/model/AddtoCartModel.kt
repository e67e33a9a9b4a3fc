/*
 * Holds the reply to an add-to-cart request. It is filled from the response JSON, or rebuilt from
 * a Parcel when passed between Android components.
 */
package com.calrenor.muthootandroidapp.coins_jwellery.model

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class AddtoCartModel() : Parcelable
{
    var message: String? = null
    var statuscode: Int? = null


    // Reads the fields in the same order that writeToParcel writes them. readValue gives back null
    // when null was written, so a missing status code survives the round trip.
    constructor(parcel: Parcel) : this() {
        message = parcel.readString()
        statuscode = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    constructor(jsonObject: JSONObject) : this()
    {
        // getString throws JSONException when message is missing, but a missing statusCode just
        // leaves that field null.
        this.message = jsonObject.getString("message")

        if(jsonObject.has("statusCode"))
        {
            statuscode = jsonObject.getInt("statusCode")
        }
    }



    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(message)
        parcel.writeValue(statuscode)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AddtoCartModel> {
        override fun createFromParcel(parcel: Parcel): AddtoCartModel {
            return AddtoCartModel(parcel)
        }

        override fun newArray(size: Int): Array<AddtoCartModel?> {
            return arrayOfNulls(size)
        }
    }

}
