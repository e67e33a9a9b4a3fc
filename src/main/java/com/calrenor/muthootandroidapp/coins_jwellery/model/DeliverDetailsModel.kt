/*
 * Holds a delivery address with a pin code and state and city ids. It is read from JSON, or passed
 * between Android components as a Parcel.
 */
package com.calrenor.muthootandroidapp.coins_jwellery.model

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class DeliverDetailsModel() : Parcelable
{
    var customeraddress: String? = null
    var pincode: String? = null
    // The ids default to 0, and they stay 0 only for an instance built with the empty constructor.
    var stateid :Int = 0
    var cityid :Int = 0


    constructor(parcel: Parcel) : this() {
        customeraddress = parcel.readString()
        pincode = parcel.readString()
        stateid = parcel.readInt()
        cityid = parcel.readInt()
    }

    constructor(jsonObject: JSONObject) : this()
    {
        customeraddress = jsonObject.getString("customerAddress")
        pincode = jsonObject.getString("pinCode")
        // getInt throws JSONException when a key is absent or its value is not numeric. A missing
        // id therefore fails the whole construction instead of leaving 0.
        stateid = jsonObject.getInt("stateId")
        cityid = jsonObject.getInt("cityId")
    }



    // Writes two strings and then two ints, which is exactly the order the Parcel constructor
    // reads them back.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(customeraddress)
        parcel.writeString(pincode)
        parcel.writeInt(stateid)
        parcel.writeInt(cityid)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DeliverDetailsModel> {
        override fun createFromParcel(parcel: Parcel): DeliverDetailsModel {
            return DeliverDetailsModel(parcel)
        }

        override fun newArray(size: Int): Array<DeliverDetailsModel?> {
            return arrayOfNulls(size)
        }
    }
}
