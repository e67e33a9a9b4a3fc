/*
 * Holds the six text fields of a bank entry being added, including the account number and its
 * confirmation, and makes it Parcelable so it can be passed in a Bundle or an Intent.
 */
package com.calrenor.muthootandroidapp.accountscreen.model

import android.os.Parcel
import android.os.Parcelable

open class AddBankModel() : Parcelable {
    var ifsccode: String? = null
    var bankname: String? = null
    var bankbranch: String? = null
    var accholdername: String? = null
    var accnumber: String? = null
    var confirmaccnumber: String? = null

    /**
     * Reads the fields in exactly the order writeToParcel writes them; adding or reordering a
     * field must change both, or values land in the wrong properties.
     */
    constructor(parcel: Parcel) : this() {
        ifsccode = parcel.readString()
        bankname = parcel.readString()
        bankbranch = parcel.readString()
        accholdername = parcel.readString()
        accnumber = parcel.readString()
        confirmaccnumber = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(ifsccode)
        parcel.writeString(bankname)
        parcel.writeString(bankbranch)
        parcel.writeString(accholdername)
        parcel.writeString(accnumber)
        parcel.writeString(confirmaccnumber)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android's Parcelable mechanism can find it; newArray returns an array of
     * nulls that callers fill.
     */
    companion object CREATOR : Parcelable.Creator<AddBankModel> {
        override fun createFromParcel(parcel: Parcel): AddBankModel {
            return AddBankModel(parcel)
        }

        override fun newArray(size: Int): Array<AddBankModel?> {
            return arrayOfNulls(size)
        }
    }


}
