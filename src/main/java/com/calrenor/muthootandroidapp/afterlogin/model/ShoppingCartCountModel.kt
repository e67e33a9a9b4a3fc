/*
 * Holds a message and an integer count read from a JSON reply, and passes both between components
 * as a Parcelable.
 */
package com.calrenor.muthootandroidapp.afterlogin.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONException
import org.json.JSONObject

open class ShoppingCartCountModel() :Parcelable {
    var message: String? = null
    var data: Int?=0

    constructor(parcel: Parcel) : this() {
        message = parcel.readString()
        // readValue pairs with writeValue, so a null count stays null instead of becoming 0.
        data = parcel.readValue(Int::class.java.classLoader) as? Int
    }




    @Throws(JSONException::class)
    constructor(jsonObject:JSONObject):this() {
            // getString throws JSONException when message is absent, so a reply without it cannot
            // be built into this model.
            message = jsonObject.getString("message")
        if (jsonObject.has("data"))
        {
            jsonObject.optInt("data")
            // optInt returns 0 when the value cannot be read as a number, so "abc" and 0 end up
            // the same here. A missing key leaves the default 0.
            data=jsonObject.optInt("data")
        }
        }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(message)
        parcel.writeValue(data)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ShoppingCartCountModel> {
        override fun createFromParcel(parcel: Parcel): ShoppingCartCountModel {
            return ShoppingCartCountModel(parcel)
        }

        override fun newArray(size: Int): Array<ShoppingCartCountModel?> {
            return arrayOfNulls(size)
        }
    }


}
