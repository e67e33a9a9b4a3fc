/*
 * Holds a purchase-gold order returned by the server and carries it between Android components as
 * a Parcelable. The JSONObject constructor reads the top-level message, msgKey and value. It then
 * fills the amount, tax, customer, payment and discount fields from the nested data object, giving
 * most absent keys 0.0, 0 or an empty string. The Parcel constructor and writeToParcel move the
 * same fields in one fixed order, and CREATOR lets the platform rebuild an instance from a Parcel.
 */
package com.calrenor.muthootandroidapp.buygold.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

class PurchaseGoldModel : Parcelable {
    var mesage: String? = null
    var msgkey: String? = null
    /**
     * Becomes 0 when data exists but has no orderId, and stays null when the response has no data
     * object.
     */
    var orderID: Int? = null
    var valueint: Int? = 0
    var amt: Double? = null
    var totalamt: Double? = null
    var email: String? = null
    var weight: String? = null
    /**
     * Starts as an empty string rather than null, so a response with no data object still leaves
     * "" here.
     */
    var customerID: String? = "" //customerId
    var razorPay: String? = null
    var razorPayOrderId: String? = null
    var discountApplied: Boolean = false // discountApplied
    var discountedAmount: Double? = null // discountedAmount
    var percentApplied: Double? = null // percentApplied
    var isPercentApplied: Boolean = false
    var marginGoldRateAfterDiscount: Double? = null
    var previousAmt : Double ? = null
    /**
     * Filled from a numeric previousWeight turned into text with Double.toString, so 2 becomes
     * "2.0"; otherwise an empty string.
     */
    var previousweight: String?
    = ""

    var roundoffAmt: Double? = null
    var payableamt: Double? = null
    /**
     * The four SGST/CGST fields are never set by the JSON constructor, only carried through the
     * Parcel, so they stay null in a model built from a response.
     */
    var taxSGST: Double? = null // taxSGST
    var taxCGST: Double? = null //taxCGST
    var amtSGST: Double? = null
    var amtCGST: Double? = null

    var gstamt: Double? = null // total tax amount
    var taxgst: Double? = null
    var customerName: String? = null
    var mobileNumber: String? = null
    var id: String? = null

    constructor()

    /*
     * JSON object code
     * */
    constructor(jsonObject: JSONObject) {
        // Each key is read only if present, so a missing key leaves the field at its initializer;
        // a present key of the wrong type still makes getString or getInt throw JSONException.
        if (jsonObject.has("message")) {
            mesage = jsonObject.getString("message")
        }
        if (jsonObject.has("msgKey")) {
            msgkey = jsonObject.getString("msgKey")
        }
        if (jsonObject.has("value")) {
            valueint = jsonObject.getInt("value")
        }

        // Without a data object only the three top-level fields are set, and every other field
        // keeps its initializer.
        if (jsonObject.has("data")) {
            val data = jsonObject.getJSONObject("data")
            weight = if (data.has("weight")) {
                data.getString("weight")
            } else {
                ""
            }
            previousweight = if (data.has("previousWeight")) {
                data.getDouble("previousWeight").toString()
            } else {
                ""
            }
            amt = if (data.has("amount")) {
                data.getDouble("amount")
            } else {
                0.0
            }

            // total tax percent is the sum of all tax entries
            if (data.getJSONArray("tax").length() != 0) {
                var sumtax = 0.0
                for (i in 0 until data.getJSONArray("tax").length()) {
                    sumtax += data.getJSONArray("tax").getJSONObject(i).getDouble("taxPercent")
                }
                // An empty tax array leaves taxgst null rather than 0.0; entries of 9.0 and 9.0
                // give 18.0.
                taxgst = sumtax
            }

            gstamt = if (data.has("taxAmount")) {
                data.getDouble("taxAmount")
            } else {
                0.0
            }
            roundoffAmt = if (data.has("roundOffAmount")) {
                data.getDouble("roundOffAmount")
            } else {
                0.0
            }
            payableamt = if (data.has("payableAmount")) {
                data.getDouble("payableAmount")
            } else {
                0.0
            }
            totalamt = if (data.has("totalAmount")) {
                data.getDouble("totalAmount")
            } else {
                0.0
            }
            customerName = if (data.has("customerName")) {
                data.getString("customerName")
            } else {
                ""
            }
            email = if (data.has("email")) {
                data.getString("email")
            } else {
                ""
            }
            razorPay = if (data.has("razorPay")) {
                data.getString("razorPay")
            } else {
                ""
            }
            razorPayOrderId = if (data.has("razorPayOrderId")) {
                data.getString("razorPayOrderId")
            } else {
                ""
            }

            mobileNumber = if (data.has("mobileNumber")) {
                data.getString("mobileNumber")
            } else {
                ""
            }
            id = if (data.has("id")) {
                // id and customerId must be integers in the JSON and are stored as their decimal
                // text, so 42 becomes "42".
                data.getInt("id").toString()
            } else {
                ""
            }
            customerID = if (data.has("customerId")) {
                data.getInt("customerId").toString()
            } else {
                ""
            }
            // discountDetail is required, because getJSONObject throws JSONException when it is
            // absent and construction stops; discountApplied keeps false when only that key is
            // missing.
            if (data.getJSONObject("discountDetail").has("discountApplied")) {
                discountApplied = data.getJSONObject("discountDetail")
                    .getBoolean("discountApplied")

            }
            discountedAmount = if (data.getJSONObject("discountDetail")
                    .has("discountedAmount")
            ) {
                // optDouble yields NaN instead of throwing when the value is present but not
                // numeric, so discountedAmount can end up NaN where the getDouble reads above
                // would fail.
                data.getJSONObject("discountDetail").optDouble("discountedAmount")

            } else {
                0.0
            }
            percentApplied = if (data.getJSONObject("discountDetail")
                    .has("percentApplied")
            ) {
                data.getJSONObject("discountDetail").optDouble("percentApplied")

            } else {
                0.0
            }
            isPercentApplied = if (data.getJSONObject("discountDetail")
                    .has("isPercentApplied")
            ) {
                data.getJSONObject("discountDetail").optBoolean("isPercentApplied")

            } else {
                false
            }
            orderID = if (data.has("orderId")) {
                data.getInt("orderId")
            } else {
                0
            }
            marginGoldRateAfterDiscount = if (data.has("marginGoldRateAfterDiscount")) {
                data.getDouble("marginGoldRateAfterDiscount")
            } else {
                0.0
            }
            previousAmt= if (data.has("previousAmount")) {
                data.getDouble("previousAmount")
            } else {
                0.0
            }
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so adding, removing or
     * reordering a field in one method but not the other misaligns every later read. readValue
     * restores the nulls that writeValue recorded.
     */
    constructor(parcel: Parcel) {
        weight = parcel.readString()
        orderID = parcel.readValue(Int::class.java.classLoader) as? Int
        amt = parcel.readValue(Double::class.java.classLoader) as? Double
        totalamt = parcel.readValue(Double::class.java.classLoader) as? Double
        roundoffAmt = parcel.readValue(Double::class.java.classLoader) as? Double
        payableamt = parcel.readValue(Double::class.java.classLoader) as? Double
        taxSGST = parcel.readValue(Double::class.java.classLoader) as? Double
        taxCGST = parcel.readValue(Double::class.java.classLoader) as? Double
        amtSGST = parcel.readValue(Double::class.java.classLoader) as? Double
        amtCGST = parcel.readValue(Double::class.java.classLoader) as? Double
        gstamt = parcel.readValue(Double::class.java.classLoader) as? Double
        taxgst = parcel.readValue(Double::class.java.classLoader) as? Double
        customerName = parcel.readString()
        email = parcel.readString()
        razorPay = parcel.readString()
        razorPayOrderId = parcel.readString()
        mobileNumber = parcel.readString()
        id = parcel.readString()
        mesage = parcel.readString()
        msgkey = parcel.readString()
        valueint = parcel.readValue(Int::class.java.classLoader) as? Int
        // Booleans travel as a single byte, and any nonzero byte reads as true.
        discountApplied = parcel.readByte() != 0.toByte()
        discountedAmount = parcel.readValue(Double::class.java.classLoader) as? Double
        percentApplied = parcel.readValue(Double::class.java.classLoader) as? Double
        customerID = parcel.readString()
        marginGoldRateAfterDiscount = parcel.readValue(Double::class.java.classLoader) as? Double
        previousAmt = parcel.readValue(Double::class.java.classLoader) as? Double
        isPercentApplied= parcel.readByte() != 0.toByte()
        previousweight = parcel.readString()

    }

    /**
     * Nullable numbers go through writeValue, which stores a type tag with each value so that null
     * survives the round trip.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(weight)
        parcel.writeValue(orderID)
        parcel.writeValue(amt)
        parcel.writeValue(totalamt)
        parcel.writeValue(roundoffAmt)
        parcel.writeValue(payableamt)
        parcel.writeValue(taxSGST)
        parcel.writeValue(taxCGST)
        parcel.writeValue(amtSGST)
        parcel.writeValue(amtCGST)
        parcel.writeValue(gstamt)
        parcel.writeValue(taxgst)
        parcel.writeString(customerName)
        parcel.writeString(email)
        parcel.writeString(razorPay)
        parcel.writeString(razorPayOrderId)
        parcel.writeString(mobileNumber)
        parcel.writeString(id)
        parcel.writeString(mesage)
        parcel.writeString(msgkey)
        parcel.writeValue(valueint)
        parcel.writeByte(if (discountApplied) 1 else 0)
        parcel.writeValue(discountedAmount)
        parcel.writeValue(percentApplied)
        parcel.writeString(customerID)
        parcel.writeValue(marginGoldRateAfterDiscount)
        parcel.writeValue(previousAmt)
        parcel.writeByte(if (isPercentApplied) 1 else 0)
        parcel.writeString(previousweight)

    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Declared as a companion object named CREATOR so that Kotlin exposes it as the static CREATOR
     * field the Parcelable machinery looks up.
     */
    companion object CREATOR :  Parcelable.Creator<PurchaseGoldModel>{
        override fun createFromParcel(parcel: Parcel): PurchaseGoldModel {
            return PurchaseGoldModel(parcel)
        }

        override fun newArray(size: Int): Array<PurchaseGoldModel?> {
            return arrayOfNulls(size)
        }
    }


}
