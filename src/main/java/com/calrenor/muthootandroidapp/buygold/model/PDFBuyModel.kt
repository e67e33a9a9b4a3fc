/*
 * Holds one string, the raw receipt text, and makes it Parcelable so it can travel in a Bundle or
 * Intent. writeToParcel and the Parcel constructor write and read that single string in the same
 * order.
 */
package com.calrenor.muthootandroidapp.buygold.model

import android.os.Parcel
import android.os.Parcelable

class PDFBuyModel() : Parcelable{

    var content: String?=null

    constructor(parcel: Parcel) : this() {
        content = parcel.readString()
    }

    constructor(contentfile: String) : this() {
        this.content = contentfile
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(content)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PDFBuyModel> {
        override fun createFromParcel(parcel: Parcel): PDFBuyModel {
            return PDFBuyModel(parcel)
        }

        override fun newArray(size: Int): Array<PDFBuyModel?> {
            return arrayOfNulls(size)
        }
    }


}
