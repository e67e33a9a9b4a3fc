/*
 * Carries the server's reply to an add-bank-detail request (data, message and message key) and is
 * Parcelable so it can be passed between Android components. It is built from the response JSON by
 * AddBankDetailsParser or rebuilt from a Parcel, and the Parcel constructor must read fields in
 * the same order writeToParcel writes them.
 */
package com.calrenor.muthootandroidapp.bankdetailscreen.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

class AddBankDetailModel() : Parcelable {
    var data: String? = null
    var message: String? = null
    var msgkey: String? = null


    constructor(parcel: Parcel) : this() {
        data = parcel.readString()
        message = parcel.readString()
        msgkey = parcel.readString()
    }


    constructor(jsonObject: JSONObject) : this() {
        msgkey = jsonObject.getString("msgKey");
        message = jsonObject.getString("message");
        if (jsonObject.has("data")) {
            // data is read as a JSON int and kept as its decimal string, so 42 becomes "42";
            // msgKey and message are required and throw JSONException when absent.
            data = jsonObject.getInt("data").toString()
        }

    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(data)
        parcel.writeString(message)
        parcel.writeString(msgkey)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AddBankDetailModel> {
        override fun createFromParcel(parcel: Parcel): AddBankDetailModel {
            return AddBankDetailModel(parcel)
        }

        override fun newArray(size: Int): Array<AddBankDetailModel?> {
            return arrayOfNulls(size)
        }
    }
}
