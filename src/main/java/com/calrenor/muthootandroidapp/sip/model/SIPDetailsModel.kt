/*
 * Holds one SIP's full detail record, filled from a server response whose fields sit under a
 * "data" object or rebuilt from a Parcel when passed between Android components. The JSON
 * constructor reads counts, amounts, dates and the nested payment list. writeToParcel and the
 * Parcel constructor carry the same fields, plus each payment's amount, date, id and weight, in
 * one fixed order that both must share. CREATOR is how Android rebuilds instances and arrays from
 * a Parcel.
 */
package com.calrenor.muthootandroidapp.sip.model

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

import org.json.JSONObject

class SIPDetailsModel : Parcelable {

     /**
      * Number fields are nullable so the Parcel path can restore a null written by writeValue. The
      * JSON path fills the Int fields with getInt, which throws JSONException on a missing key.
      */
     var id : Int? = 0
      var sipId : String? = null
     var tenure : Int? = 0
      var debitAmount : Int? = 0
     var expiryDate : String? = null
      var status : String? = null
      var pendingSip : Int? = 0
     var paidSip : Int? = 0
     var failedSIP : Int? = 0
     /**
      * Set through optDouble in the JSON constructor, so a missing key yields NaN rather than
      * null.
      */
     var totalGoldBalance: Double? = null
     var totalPaidAmount: Double? = null
     var startingPaymentDate: String? = null
     var endingPaymentDate: String? = null
     /**
      * This list is written after the other fields, as a count and then each entry's fields, and
      * read back in the same order.
      */
     var paymentDetailForSip: ArrayList<PaymentDetailForSip> = ArrayList<PaymentDetailForSip>()


    constructor()

    /**
     * Reads in the same sequence writeToParcel writes, which is not the declaration order: six
     * Ints, three strings, two doubles and two date strings, then the payment count and entries.
     * Moving one read shifts every later value into the wrong field.
     */
    constructor(parcel: Parcel) {
        id = parcel.readValue(Int::class.java.classLoader) as? Int
        tenure = parcel.readValue(Int::class.java.classLoader) as? Int
        debitAmount = parcel.readValue(Int::class.java.classLoader) as? Int
        pendingSip = parcel.readValue(Int::class.java.classLoader) as? Int
        paidSip = parcel.readValue(Int::class.java.classLoader) as? Int
        failedSIP = parcel.readValue(Int::class.java.classLoader) as? Int
        expiryDate = parcel.readString()
        status = parcel.readString()
        sipId = parcel.readString()
        totalGoldBalance = parcel.readValue(Double::class.java.classLoader) as? Double
        totalPaidAmount = parcel.readValue(Double::class.java.classLoader) as? Double
        startingPaymentDate = parcel.readString()
        endingPaymentDate = parcel.readString()
        // The count says how many four-value entries follow; a count of 2 reads eight values,
        // namely amount, date, id and weight for each entry.
        val paymentCount = parcel.readInt()
        for (i in 0 until paymentCount) {
            val detail = PaymentDetailForSip()
            (parcel.readValue(Double::class.java.classLoader) as? Double)?.let { detail.amount = it }
            parcel.readString()?.let { detail.paymentDate = it }
            parcel.readString()?.let { detail.paymentId = it }
            (parcel.readValue(Double::class.java.classLoader) as? Double)?.let { detail.weight = it }
            paymentDetailForSip.add(detail)
        }
    }


    /**
     * Expects the whole response object. Without a "data" key nothing is read and every field
     * keeps its default, while a missing required key inside it makes the get calls throw
     * JSONException to the caller.
     */
    constructor(jsonObject: JSONObject) {
        if (jsonObject.has("data")) {
            val jsonMainData = jsonObject.getJSONObject("data")
            id = jsonMainData.getInt("id")
            sipId = jsonMainData.getString("sipId")
            tenure = jsonMainData.getInt("tenure")
            debitAmount = jsonMainData.getInt("debitAmount")
            pendingSip = jsonMainData.getInt("pendingSip")
            paidSip = jsonMainData.getInt("paidSip")
            failedSIP = jsonMainData.getInt("failedSIP")
            expiryDate = jsonMainData.getString("expiryDate")
            status = jsonMainData.getString("status")
            totalGoldBalance = jsonMainData.optDouble("totalGoldBalance")
            totalPaidAmount = jsonMainData.optDouble("totalPaidAmount")

            // getJSONArray throws when "paymentDetail" is absent, so the key is required; each
            // element becomes one PaymentDetailForSip appended in array order.
            if (jsonMainData.getJSONArray("paymentDetail") != null) {
                var jsonSipPaymentDetails = jsonMainData.optJSONArray("paymentDetail")
                for (i in 0 until jsonSipPaymentDetails.length()) {
                    val paymentDetailForSip = PaymentDetailForSip()
                    paymentDetailForSip.amount = jsonSipPaymentDetails.getJSONObject(i).optDouble("amount")
                    paymentDetailForSip.paymentDate = jsonSipPaymentDetails.getJSONObject(i).getString("paymentDate")
                    paymentDetailForSip.paymentId = jsonSipPaymentDetails.getJSONObject(i).getString("paymentId")
                    paymentDetailForSip.weight = jsonSipPaymentDetails.getJSONObject(i).optDouble("weight")
                    this.paymentDetailForSip.add(paymentDetailForSip)

                }
            }
            // These dates are read after the payment list, so a failure inside the list stops the
            // constructor before they are set.
            startingPaymentDate = jsonMainData.getString("startingPaymentDate")
            endingPaymentDate = jsonMainData.getString("endingPaymentDate")
        }

    }


    // Order must match the Parcel constructor
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeValue(tenure)
        parcel.writeValue(debitAmount)
        parcel.writeValue(pendingSip)
        parcel.writeValue(paidSip)
        parcel.writeValue(failedSIP)
        parcel.writeString(expiryDate)
        parcel.writeString(status)
        parcel.writeString(sipId)
        parcel.writeValue(totalGoldBalance)
        parcel.writeValue(totalPaidAmount)
        parcel.writeString(startingPaymentDate)
        parcel.writeString(endingPaymentDate)
        parcel.writeInt(paymentDetailForSip.size)
        for (detail in paymentDetailForSip) {
            parcel.writeValue(detail.amount)
            parcel.writeString(detail.paymentDate)
            parcel.writeString(detail.paymentId)
            parcel.writeValue(detail.weight)
        }
     }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SIPDetailsModel> {
        override fun createFromParcel(parcel: Parcel): SIPDetailsModel {
            return SIPDetailsModel(parcel)
        }

        override fun newArray(size: Int): Array<SIPDetailsModel?> {
            return arrayOfNulls(size)
        }
    }
}
