/*
 * Holds one bank account record, built from a JSON element of the bank-detail list or rebuilt from
 * a Parcel, and Parcelable so it can be passed between Android components. isboolean is a plain
 * flag that the JSON path always sets to false.
 */
package com.calrenor.muthootandroidapp.bankdetailscreen.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

open class BankDetails() : Parcelable {
    var accholdername: String? = null
    var accname: String? = null
    var accnumber: String? = null
    var bankbranch: String? = null
    var bankname: String? = null
    var bankid: String? = null
    var ifsccode: String? = null
    var isVerified: Boolean = false
    var isboolean: Boolean = false
    var confirmaccnumber: String? = null

    /**
     * Fields must be read in exactly the order writeToParcel writes them. The two booleans travel
     * as bytes, and any nonzero byte means true.
     */
    constructor(parcel: Parcel) : this() {
        accholdername = parcel.readString()
        accname = parcel.readString()
        accnumber = parcel.readString()
        bankbranch = parcel.readString()
        bankname = parcel.readString()
        bankid = parcel.readString()
        ifsccode = parcel.readString()
        isVerified = parcel.readByte() != 0.toByte()
        isboolean = parcel.readByte() != 0.toByte()
        confirmaccnumber = parcel.readString()
    }

    /**
     * accname and confirmaccnumber are not in the JSON and stay null. The int id becomes a string,
     * so 17 becomes "17". Any missing key or wrong type throws JSONException to the caller.
     */
    constructor(jsonObject: JSONObject) : this() {
        accholdername = jsonObject.getString("accountHolderName")
        accnumber = jsonObject.getString("accountNumber")
        bankbranch = jsonObject.getString("bankBranch")
        bankname = jsonObject.getString("bankName")
        bankid = jsonObject.getInt("id").toString()
        ifsccode = jsonObject.getString("ifscCode")
        isVerified = jsonObject.getBoolean("isVerified")
        isboolean = false


    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(accholdername)
        parcel.writeString(accname)
        parcel.writeString(accnumber)
        parcel.writeString(bankbranch)
        parcel.writeString(bankname)
        parcel.writeString(bankid)
        parcel.writeString(ifsccode)
        parcel.writeByte(if (isVerified) 1 else 0)
        parcel.writeByte(if (isboolean) 1 else 0)
        parcel.writeString(confirmaccnumber)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BankDetails> {
        override fun createFromParcel(parcel: Parcel): BankDetails {
            return BankDetails(parcel)
        }

        override fun newArray(size: Int): Array<BankDetails?> {
            return arrayOfNulls(size)
        }
    }


}
