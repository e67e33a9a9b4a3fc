/*
 * Holds the outcome of a customer submission, filled either from the server's JSON reply or from a
 * Parcel so it can move between Android components.
 */
package com.calrenor.muthootandroidapp.newcustomer.model

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONException
import org.json.JSONObject

class SubmitModel() : Parcelable {
    var customerid : Int? = null
    var customeruniqueid : String? = null
    var message : String? = null
    var msgkey : String? = null
    var ismanual : Boolean = false

    /**
     * Reads in exactly the order writeToParcel writes: message, customerid, customeruniqueid,
     * msgkey, then ismanual as a byte.
     */
    constructor(parcel: Parcel) : this() {
        message = parcel.readString()
        customerid = parcel.readValue(Int::class.java.classLoader) as? Int
        customeruniqueid = parcel.readString()
        msgkey = parcel.readString()
        ismanual = parcel.readByte() != 0.toByte()
    }

    constructor(jsonObject: JSONObject): this(){
        try {
            // message is read first and is required, so a reply without it throws; the empty catch
            // swallows that and every field keeps its default. The other keys are optional, and
            // isManual defaults to false.
            message = jsonObject.getString("message")
            ismanual = if (jsonObject.has("isManual")) jsonObject.getBoolean("isManual") else false

            if (jsonObject.has("customerId"))
                customerid = jsonObject.getInt("customerId")

            if (jsonObject.has("customerUniqueId"))
                customeruniqueid = jsonObject.getString("customerUniqueId")

            if (jsonObject.has("msgKey"))
                msgkey = jsonObject.getString("msgKey")

        } catch (e: JSONException) {
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(message)
        // writeValue boxes the nullable Int, so a null customerid survives the round trip.
        parcel.writeValue(customerid)
        parcel.writeString(customeruniqueid)
        parcel.writeString(msgkey)
        parcel.writeByte(if (ismanual) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcelable needs a static CREATOR field, and naming the companion CREATOR provides it.
     */
    companion object CREATOR : Parcelable.Creator<SubmitModel> {
        override fun createFromParcel(parcel: Parcel): SubmitModel {
            return SubmitModel(parcel)
        }

        override fun newArray(size: Int): Array<SubmitModel?> {
            return arrayOfNulls(size)
        }
    }
}
