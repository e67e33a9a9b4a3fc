/*
 * Carries one priced product line as text (name, type, code, weight, size, quantity, making
 * charge, GST percent and amount, cess and total) plus a status flag, and makes it Parcelable. The
 * Parcel constructor reads fields in exactly the order writeToParcel writes them; a mismatch would
 * shift every later string into the wrong field. Amounts are preformatted strings such as
 * "Rs.486.30", so nothing here computes totals.
 */
package com.calrenor.muthootandroidapp.coins_jwellery.model

import android.os.Parcel
import android.os.Parcelable

class ProductTypeDetails() :Parcelable {

    var productName: String? = null
    /**
     * Defaults to false for new objects.
     */
    var status = false
    var productType: String? = null
    var skucode: String? = null
    var weight: String? = null
    var size: String? = null
    var qty: String? = null
    var makingchgs: String? = null
    var gstper: String? = null
    var gstamt: String? = null
    var cessamt: String? = null
    var totalamt: String? = null

    constructor(parcel: Parcel) : this() {
        productName = parcel.readString()
        // status is stored as one byte: writeToParcel writes 1 for true and 0 for false, and any
        // nonzero byte reads back as true.
        status = parcel.readByte() != 0.toByte()
        productType = parcel.readString()
        skucode = parcel.readString()
        weight = parcel.readString()
        size = parcel.readString()
        qty = parcel.readString()
        makingchgs = parcel.readString()
        gstper = parcel.readString()
        gstamt = parcel.readString()
        cessamt = parcel.readString()
        totalamt = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(productName)
        parcel.writeByte(if (status) 1 else 0)
        parcel.writeString(productType)
        parcel.writeString(skucode)
        parcel.writeString(weight)
        parcel.writeString(size)
        parcel.writeString(qty)
        parcel.writeString(makingchgs)
        parcel.writeString(gstper)
        parcel.writeString(gstamt)
        parcel.writeString(cessamt)
        parcel.writeString(totalamt)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Lets Android rebuild a ProductTypeDetails, or an empty array of them, from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<ProductTypeDetails> {
        override fun createFromParcel(parcel: Parcel): ProductTypeDetails {
            return ProductTypeDetails(parcel)
        }

        override fun newArray(size: Int): Array<ProductTypeDetails?> {
            return arrayOfNulls(size)
        }
    }


}
