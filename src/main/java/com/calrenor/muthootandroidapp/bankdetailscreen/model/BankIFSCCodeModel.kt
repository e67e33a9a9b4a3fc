/*
 * Holds the bank name, branch, message and message key read from an IFSC lookup response, and can
 * be passed between Android components as a Parcelable. It can be built three ways: empty with
 * blank-string defaults, from a JSON object, or from a Parcel. The Parcel path reads the fields
 * back in exactly the order writeToParcel writes them.
 */
package com.calrenor.muthootandroidapp.bankdetailscreen.model

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

/**
 * Model class to hold the Bank IFSC Code Details
 */
class BankIFSCCodeModel() : Parcelable {

    var bankname: String? = ""
    var bankbranch: String? = ""
    var message: String? = ""
    var msgkey: String? = ""

    /**
     * Reads in the same order writeToParcel writes, so reordering or adding a field in one needs
     * the same change in the other.
     */
    constructor(parcel: Parcel) : this() {
        bankname = parcel.readString()
        bankbranch = parcel.readString()
        message = parcel.readString()
        msgkey = parcel.readString()
    }

    /***
     * Parse the Bank IFSC Code details using JSONObject
     * @param jsonObject
     */
    constructor(jsonObject: JSONObject) : this() {
        // A missing key leaves its field at the empty default. If "data" is present, it must hold
        // both "branch" and "bankName", or getString throws JSONException.
        if (jsonObject.has("message")) {
            message = jsonObject.getString("message")
        }
        // The JSON key is camel-case "msgKey", though the field is all lower case.
        if (jsonObject.has("msgKey")) {
            msgkey = jsonObject.getString("msgKey")
        }
        if (jsonObject.has("data")) {
            bankbranch = jsonObject.getJSONObject("data").getString("branch")
            bankname = jsonObject.getJSONObject("data").getString("bankName")
        }

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(bankname)
        parcel.writeString(bankbranch)
        parcel.writeString(message)
        parcel.writeString(msgkey)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BankIFSCCodeModel> {
        override fun createFromParcel(parcel: Parcel): BankIFSCCodeModel {
            return BankIFSCCodeModel(parcel)
        }

        override fun newArray(size: Int): Array<BankIFSCCodeModel?> {
            return arrayOfNulls(size)
        }
    }

}
