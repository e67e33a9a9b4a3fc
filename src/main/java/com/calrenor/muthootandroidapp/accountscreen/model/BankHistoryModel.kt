/*
 * Holds the five text fields of a saved bank entry and makes it Parcelable; unlike AddBankModel,
 * it has no confirmation account number.
 */
package com.calrenor.muthootandroidapp.accountscreen.model

import android.os.Parcel
import android.os.Parcelable

open class BankHistoryModel() : Parcelable {
    var ifsccode: String? = null
    var bankname: String? = null
    var bankbranch: String? = null
    var accholdername: String? = null
    var accnumber: String? = null

    /**
     * A Parcel is read by position, so this order must match writeToParcel exactly; a null field
     * is written and read back as null.
     */
    constructor(parcel: Parcel) : this() {
        ifsccode = parcel.readString()
        bankname = parcel.readString()
        bankbranch = parcel.readString()
        accholdername = parcel.readString()
        accnumber = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(ifsccode)
        parcel.writeString(bankname)
        parcel.writeString(bankbranch)
        parcel.writeString(accholdername)
        parcel.writeString(accnumber)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BankHistoryModel> {
        override fun createFromParcel(parcel: Parcel): BankHistoryModel {
            return BankHistoryModel(parcel)
        }

        override fun newArray(size: Int): Array<BankHistoryModel?> {
            return arrayOfNulls(size)
        }
    }


}
