/*
 * Holds the result of completing a redemption order, built either from a JSON reply or from a
 * Parcel so it can be passed between Android components. The JSON constructor reads the order
 * fields from a nested "data" object and the message key from the top level, and reads each part
 * only when it is present, so absent parts leave null fields. The Parcel constructor and
 * writeToParcel must handle the five strings in the same order.
 */
package com.calrenor.muthootandroidapp.coins_jwellery.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONException
import org.json.JSONObject

class TransactRedemptionModel() : Parcelable {
    var orderid: String? = null
    var createdat: String? = null
    var payableamt: String? = null
    var orderidpdf: String? = null
    var msgkey: String? = null
    /**
     * Reads the strings back in exactly the order writeToParcel writes them: orderid, createdat,
     * payableamt, orderidpdf, msgkey.
     */
    constructor(parcel: Parcel) : this() {
        orderid = parcel.readString()
        createdat = parcel.readString()
        payableamt = parcel.readString()
        orderidpdf = parcel.readString()
        msgkey = parcel.readString()
    }

    @Throws(JSONException::class)
    constructor(jsonObject: JSONObject) : this() {
      // When "data" is present, all four keys must exist or getString throws a JSONException to
      // the caller. orderid takes razorpayOrderId, while orderidpdf takes orderId.
      if (jsonObject.has("data")){
          orderid = jsonObject.getJSONObject("data").getString("razorpayOrderId")
          createdat = jsonObject.getJSONObject("data").getString("createdAt")
          // getString keeps any fraction, so a payable amount of 1500.75 is stored as "1500.75".
          payableamt = jsonObject.getJSONObject("data").getString("payableAmount")
          orderidpdf = jsonObject.getJSONObject("data").getString("orderId")

      }
        if (jsonObject.has("msgKey")){
            msgkey = jsonObject.getString("msgKey")
        }

    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(orderid)
        parcel.writeString(createdat)
        parcel.writeString(payableamt)
        parcel.writeString(orderidpdf)
        parcel.writeString(msgkey)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TransactRedemptionModel> {
        override fun createFromParcel(parcel: Parcel): TransactRedemptionModel {
            return TransactRedemptionModel(parcel)
        }

        override fun newArray(size: Int): Array<TransactRedemptionModel?> {
            return arrayOfNulls(size)
        }

    }

}
