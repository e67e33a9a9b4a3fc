/*
 * Plain mutable holder for one help entry (question, answer text and a status flag) that Android
 * components can pass to each other through a Parcel.
 */
package com.calrenor.muthootandroidapp.helpsection.model

import android.os.Parcel
import android.os.Parcelable

open class Faq() : Parcelable {


    var question: String? = null
    var answer: String? = null
    var status: Boolean = false

    /**
     * Reads the fields in the same order that writeToParcel writes them. status comes back true
     * for any nonzero byte, and null strings survive the round trip as null.
     */
    constructor(parcel: Parcel) : this() {
        question = parcel.readString()
        answer = parcel.readString()
        status = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(question)
        parcel.writeString(answer)
        parcel.writeByte(if (status) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Faq> {
        override fun createFromParcel(parcel: Parcel): Faq {
            return Faq(parcel)
        }

        override fun newArray(size: Int): Array<Faq?> {
            return arrayOfNulls(size)
        }
    }


}
