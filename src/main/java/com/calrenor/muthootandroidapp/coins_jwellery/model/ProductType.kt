/*
 * Parcelable holder for a single product-type name, written and read as one string so the Parcel
 * constructor and writeToParcel stay symmetric.
 */
package com.calrenor.muthootandroidapp.coins_jwellery.model

import android.os.Parcel
import android.os.Parcelable

open class ProductType():Parcelable {

    var productName: String? = null

    constructor(parcel: Parcel) : this() {
        productName = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(productName)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Lets Android rebuild a ProductType, or an empty array of them, from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<ProductType> {
        override fun createFromParcel(parcel: Parcel): ProductType {
            return ProductType(parcel)
        }

        override fun newArray(size: Int): Array<ProductType?> {
            return arrayOfNulls(size)
        }
    }


}
