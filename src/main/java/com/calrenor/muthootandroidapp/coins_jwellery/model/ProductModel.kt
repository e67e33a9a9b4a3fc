/*
 * Holds the display fields of one product as nullable strings and makes it Parcelable so it can
 * pass between Android components. writeToParcel writes the six fields in a fixed order and the
 * Parcel constructor reads them back in that same order, so adding or reordering a field must
 * change both together.
 */
package com.calrenor.muthootandroidapp.coins_jwellery.model

import android.os.Parcel
import android.os.Parcelable

open class ProductModel() :Parcelable  {


    var productName: String? = null
    var skuCode: String? = null
    var weight: String? = null
    var producttype: String? = null
    var purity: String? = null
    var size: String? = null

    constructor(parcel: Parcel) : this() {
        productName = parcel.readString()
        skuCode = parcel.readString()
        weight = parcel.readString()
        producttype = parcel.readString()
        purity = parcel.readString()
        size = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(productName)
        parcel.writeString(skuCode)
        parcel.writeString(weight)
        parcel.writeString(producttype)
        parcel.writeString(purity)
        parcel.writeString(size)
    }

    /**
     * 0 because the object holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Lets Android rebuild a ProductModel, or an empty array of them, from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<ProductModel> {
        override fun createFromParcel(parcel: Parcel): ProductModel {
            return ProductModel(parcel)
        }

        override fun newArray(size: Int): Array<ProductModel?> {
            return arrayOfNulls(size)
        }
    }



}
