/*
 * Represents one order-history row with every field kept as a nullable string, and makes it
 * Parcelable so rows can be passed between Android components.
 */
package com.calrenor.muthootandroidapp.accountscreen.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Open so other classes may extend it; the Parcel constructor and writeToParcel still cover only
 * these seven fields.
 */
open class MyOrderModel() : Parcelable {
    var srno: String? = null
    var orderDate: String? = null
    var orderNumber: String? = null
    var purchaseAmt: String? = null
    var purchaseGms: String? = null
    var balancedGms: String? = null
    var invoiceNumber: String? = null


    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side alone
     * would shift values into the wrong fields.
     */
    constructor(parcel: Parcel) : this() {
        srno = parcel.readString()
        orderDate = parcel.readString()
        orderNumber = parcel.readString()
        purchaseAmt = parcel.readString()
        purchaseGms = parcel.readString()
        balancedGms = parcel.readString()
        invoiceNumber = parcel.readString()

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(srno)
        parcel.writeString(orderDate)
        parcel.writeString(orderNumber)
        parcel.writeString(purchaseAmt)
        parcel.writeString(purchaseGms)
        parcel.writeString(balancedGms)
        parcel.writeString(invoiceNumber)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MyOrderModel> {
        override fun createFromParcel(parcel: Parcel): MyOrderModel {
            return MyOrderModel(parcel)
        }

        override fun newArray(size: Int): Array<MyOrderModel?> {
            return arrayOfNulls(size)
        }
    }
}
