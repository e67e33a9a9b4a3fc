/*
 * Holds one summary row of the SIP list, built from a single element of the list response's "data"
 * array or rebuilt from a Parcel. The Parcel constructor and writeToParcel share one fixed field
 * order, and CREATOR lets Android recreate instances and arrays.
 */
package com.calrenor.muthootandroidapp.sip.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

class SIPListModel : Parcelable {

    var id : Int? = 0
    var debitAmount : Int? = 0
    var expiryDate : String? = null
    var tenure : Int? = 0
    var sipId : String? = null
    var status : String? = null
    var startingPaymentDate: String? = null

    constructor()

    /**
     * The read order is debitAmount, expiryDate, id, sipId, startingPaymentDate, tenure, status.
     * This matches writeToParcel rather than the property list, and nullable Ints round-trip as
     * null through readValue.
     */
    constructor(parcel: Parcel) {
        debitAmount = parcel.readValue(Int::class.java.classLoader) as? Int
        expiryDate = parcel.readString()
        id = parcel.readValue(Int::class.java.classLoader) as? Int
        sipId = parcel.readString()
        startingPaymentDate = parcel.readString()
        tenure = parcel.readValue(Int::class.java.classLoader) as? Int
        status = parcel.readString()
    }

    /**
     * Takes one array element directly, with no "data" wrapper. Every key is read with a get call,
     * so any missing key throws JSONException and the object is not built.
     */
    constructor(jsonObject: JSONObject) {
        id = jsonObject.getInt("id")
        debitAmount = jsonObject.getInt("debitAmount")
        expiryDate = jsonObject.getString("expiryDate")
        sipId = jsonObject.getString("sipId")
        tenure = jsonObject.getInt("tenure")
        startingPaymentDate = jsonObject.getString("startingPaymentDate")
        status = jsonObject.getString("status")
    }

    // Order must match the Parcel constructor
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(debitAmount)
        parcel.writeString(expiryDate)
        parcel.writeValue(id)
        parcel.writeString(sipId)
        parcel.writeString(startingPaymentDate)
        parcel.writeValue(tenure)
        parcel.writeString(status)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SIPListModel> {
        override fun createFromParcel(parcel: Parcel): SIPListModel {
            return SIPListModel(parcel)
        }

        override fun newArray(size: Int): Array<SIPListModel?> {
            return arrayOfNulls(size)
        }
    }
}
