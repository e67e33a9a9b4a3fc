/*
 * Holds one order as text fields plus a list of tracking steps, built from an order JSON object or
 * from a Parcel. The JSON constructor copies the top-level fields and turns each orderTracking
 * entry into an OrderTrackingModel. writeToParcel and the Parcel constructor carry the same fields
 * in the same order, so the object can pass between Android components.
 */
package com.calrenor.muthootandroidapp.accountscreen.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

class OrderIDModel : Parcelable {
    var orderUniqueID: String? = null
    var quantity: String? = null
    var payableAmount: String? = null
    var createdAt: String? = null
    var isHomeDelivery: Boolean = false
    var productName: String? = null
    var imgUrl: String? = null
    var skucode: String? = null
    var weight: String? = null
    var orderstatusid: Int? = 0
    var ordertracking = arrayListOf<OrderTrackingModel>()

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or moving a field on one
     * side without the other shifts every later read.
     */
    constructor(parcel: Parcel) : this() {
        orderUniqueID = parcel.readString()
        quantity = parcel.readString()
        payableAmount = parcel.readString()
        createdAt = parcel.readString()
        isHomeDelivery = parcel.readByte() != 0.toByte()
        productName = parcel.readString()
        imgUrl = parcel.readString()
        skucode = parcel.readString()
        weight = parcel.readString()
        // The safe cast gives null when the written value was null.
        orderstatusid = parcel.readValue(Int::class.java.classLoader) as? Int
        // Appends the tracking entries to the list created by the field initializer.
        parcel.readTypedList(ordertracking, OrderTrackingModel.CREATOR)
    }

    constructor()

    constructor(jsonObject: JSONObject) : this() {
        orderUniqueID = jsonObject.getString("orderUniqueId")
        // optInt yields 0 when the key is absent or not a number, so quantity is never null here;
        // 3 becomes "3".
        quantity = jsonObject.optInt("quantity").toString()
        // getString throws if the key is missing, and it keeps any fraction, so
        // 1499.75 is stored as "1499.75".
        payableAmount = jsonObject.getString("payableAmount")
        createdAt = jsonObject.getString("createdAt")
        jsonObject.optBoolean("isHomeDelivery")
        isHomeDelivery = jsonObject.optBoolean("isHomeDelivery")
        productName = jsonObject.getString("name")
        imgUrl = jsonObject.getString("imgUrl")
        skucode = jsonObject.getString("skuCode")
        jsonObject.optDouble("weight")
        // optDouble yields NaN when weight is absent, so the stored text is then "NaN"; 5 becomes
        // "5.0".
        weight = jsonObject.optDouble("weight").toString()
        // getJSONArray throws JSONException if orderTracking is missing, which aborts the whole
        // construction.
        var mJsonArray = jsonObject.getJSONArray("orderTracking")
        var msize = mJsonArray.length()

        // A do-while body runs once before its test, so this guard keeps an empty array from
        // reading index 0.
        if (msize > 0) {
            var i = 0
            do {
                var trackingModel = OrderTrackingModel()
                trackingModel.createdAt =
                    mJsonArray.getJSONObject(i).getString("createdAt")
                trackingModel.orderStatusID =
                    mJsonArray.getJSONObject(i).getInt("orderStatusId")
                // The status name sits inside a nested orderStatus object, so an entry without
                // that object throws.
                trackingModel.orderStatusName =
                    mJsonArray.getJSONObject(i).getJSONObject("orderStatus")
                        .getString("name")
                ordertracking.add(trackingModel)
                i++

            } while (i < msize)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(orderUniqueID)
        parcel.writeString(quantity)
        parcel.writeString(payableAmount)
        parcel.writeString(createdAt)
        parcel.writeByte(if (isHomeDelivery) 1 else 0)
        parcel.writeString(productName)
        parcel.writeString(imgUrl)
        parcel.writeString(skucode)
        parcel.writeString(weight)
        parcel.writeValue(orderstatusid)
        parcel.writeTypedList(ordertracking)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OrderIDModel> {
        override fun createFromParcel(parcel: Parcel): OrderIDModel {
            return OrderIDModel(parcel)
        }

        override fun newArray(size: Int): Array<OrderIDModel?> {
            return arrayOfNulls(size)
        }
    }
}
