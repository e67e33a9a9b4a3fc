/*
 * Holds one redemption line item from the server, with product, tax, totals, payment and discount
 * details, and lets it move between Android components as a Parcelable. The JSON constructor fills
 * each field from a response object and puts a default in place of any absent key. It also derives
 * the GST amount from the tax and cess totals. The Parcel constructor and writeToParcel must
 * handle the fields in exactly the same order and with matching calls, because a Parcel carries no
 * field names. CREATOR rebuilds instances through the Parcel constructor.
 */
package com.calrenor.muthootandroidapp.coins_jwellery.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONException
import org.json.JSONObject

/**
 * All fields are mutable, so an instance made with the empty constructor has null amounts and
 * false flags until something fills it.
 */
class RedemptionModel() : Parcelable {
    var productname: String? = null
    var producttype: String? = null
    var skucode: String? = null
    var weight: String? = null
    var size: String? = null
    var quantity: String? = null
    var making: Double? = null
    var gstpercent: String? = null
    var taxamt: Double? = null
    var cesspercent: String? = null
    var gstamount: Double? = null
    var cesstotal: Double? = null
    var producttotal: Double? = null
    var alltotal: Double? = null
    var finalTotal: String? = null
    var roundOff: Double? = null
    var payableamt: Double? = null
    var status: Boolean = false
    var email: String? = null
    var razorPay: String? = null
    var razorPayOrderId: String? = null
    var mobileNumber: String? = null
    var orderid: String? = null
    var transactionorderid: String? = null
    var discountApplied: Boolean = false
    var discountedAmount: Double? = null
    var percentApplied: Double? = null
    /**
     * Unlike the other strings, customerID starts as "" rather than null.
     */
    var customerID: String? = ""
    var isPercentApplied: Boolean = false

    /**
     * Throws JSONException when a present key holds a value of the wrong type, or when
     * discountDetail is absent, because that object is fetched with getJSONObject and is not
     * checked first.
     */
    @Throws(JSONException::class)
    constructor(jsonObject: JSONObject) : this() {
        this.productname = if (jsonObject.has("productName")) jsonObject.getString("productName") else ""
        this.producttype = if (jsonObject.has("productTypeName")) jsonObject.getString("productTypeName") else ""
        this.skucode = if (jsonObject.has("skuCode")) jsonObject.getString("skuCode") else ""
        this.weight = if (jsonObject.has("productWeight")) jsonObject.getString("productWeight") else ""
        this.size = if (jsonObject.has("size")) jsonObject.getString("size") else ""
        // Whole-number fields are read as ints and kept as text, so a quantity of 2 becomes "2"; a
        // missing key gives "".
        this.quantity = if (jsonObject.has("quantity")) jsonObject.getInt("quantity").toString() else ""
        this.making = if (jsonObject.has("amount")) jsonObject.getDouble("amount") else 0.00
        // Percent values are stored as the text of a double, so a gstper of 3 becomes "3.0".
        this.gstpercent = if (jsonObject.has("gstper")) jsonObject.getDouble("gstper").toString() else ""
        this.taxamt = if (jsonObject.has("taxAmount")) jsonObject.getDouble("taxAmount") else 0.00
        this.cesspercent = if (jsonObject.has("cessPer")) jsonObject.getDouble("cessPer").toString() else ""
        this.cesstotal = if (jsonObject.has("cessTotal")) jsonObject.getDouble("cessTotal") else 0.00
        // Must come after the taxamt and cesstotal lines, which already default to 0.0, so the !!
        // cannot fail here; for example, taxAmount 30.0 and cessTotal 2.0 give a gstamount of
        // 28.0.
        this.gstamount = taxamt!! - cesstotal!!
        this.producttotal = if (jsonObject.has("totalAmount")) jsonObject.getDouble("totalAmount") else 0.00
        // finalTotal keeps the raw string, while roundOff and payableamt are parsed as doubles.
        this.finalTotal = if (jsonObject.has("allTotalAmount")) jsonObject.getString("allTotalAmount") else ""
        this.roundOff = if (jsonObject.has("allRoundOffAmount")) jsonObject.getDouble("allRoundOffAmount") else 0.00
        this.payableamt = if (jsonObject.has("allPayableAmount")) jsonObject.getDouble("allPayableAmount") else 0.00
        this.email = if (jsonObject.has("email")) jsonObject.getString("email") else ""
        this.razorPay = if (jsonObject.has("razorPay")) jsonObject.getString("razorPay") else ""
        this.razorPayOrderId = if (jsonObject.has("razorPayOrderId")) jsonObject.getString("razorPayOrderId") else ""
        this.mobileNumber = if (jsonObject.has("mobileNumber")) jsonObject.getString("mobileNumber") else ""
        this.orderid = if (jsonObject.has("id")) jsonObject.getInt("id").toString() else ""
        // Every parsed item starts with status false, because the JSON does not set it.
        this.status = false
        // Discount fields come from the nested discountDetail object, which must exist even when
        // it holds none of these keys.
        this.discountApplied = if (jsonObject.getJSONObject("discountDetail").has("discountApplied")) jsonObject.getJSONObject("discountDetail").getBoolean("discountApplied") else false
        // optDouble gives NaN instead of throwing when the value is not a number.
        this.discountedAmount = if (jsonObject.getJSONObject("discountDetail").has("discountedAmount")) jsonObject.getJSONObject("discountDetail").optDouble("discountedAmount") else 0.00
        this.percentApplied = if (jsonObject.getJSONObject("discountDetail").has("percentApplied")) jsonObject.getJSONObject("discountDetail").optDouble("percentApplied") else 0.00
        this.isPercentApplied = if (jsonObject.getJSONObject("discountDetail").has("isPercentApplied")) jsonObject.getJSONObject("discountDetail").getBoolean("isPercentApplied") else false
        // A missing orderId defaults to "0", not "" as the other strings do.
        this.transactionorderid = if (jsonObject.has("orderId")) jsonObject.getString("orderId") else "0"
        this.customerID = if (jsonObject.has("customerId")) jsonObject.getInt("customerId").toString() else ""
    }


    /**
     * Reads fields in the same order writeToParcel writes them; adding, removing or reordering a
     * field in only one of the two places shifts every later value.
     */
    constructor(parcel: Parcel) : this() {
        productname = parcel.readString()
        producttype = parcel.readString()
        skucode = parcel.readString()
        weight = parcel.readString()
        size = parcel.readString()
        quantity = parcel.readString()
        // readValue with a safe cast restores a null Double written by writeValue, which a plain
        // readDouble could not do.
        making = parcel.readValue(Double::class.java.classLoader) as? Double
        gstpercent = parcel.readString()
        taxamt = parcel.readValue(Double::class.java.classLoader) as? Double
        cesspercent = parcel.readString()
        gstamount = parcel.readValue(Double::class.java.classLoader) as? Double
        cesstotal = parcel.readValue(Double::class.java.classLoader) as? Double
        producttotal = parcel.readValue(Double::class.java.classLoader) as? Double
        alltotal = parcel.readValue(Double::class.java.classLoader) as? Double
        finalTotal = parcel.readString()
        roundOff = parcel.readValue(Double::class.java.classLoader) as? Double
        payableamt = parcel.readValue(Double::class.java.classLoader) as? Double
        // Booleans travel as one byte, 1 for true and 0 for false.
        status = parcel.readByte() != 0.toByte()
        email = parcel.readString()
        razorPay = parcel.readString()
        razorPayOrderId = parcel.readString()
        mobileNumber = parcel.readString()
        orderid = parcel.readString()
        transactionorderid = parcel.readString()
        discountApplied = parcel.readByte() != 0.toByte()
        discountedAmount = parcel.readValue(Double::class.java.classLoader) as? Double
        percentApplied = parcel.readValue(Double::class.java.classLoader) as? Double
        customerID = parcel.readString()
        isPercentApplied = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(productname)
        parcel.writeString(producttype)
        parcel.writeString(skucode)
        parcel.writeString(weight)
        parcel.writeString(size)
        parcel.writeString(quantity)
        parcel.writeValue(making)
        parcel.writeString(gstpercent)
        parcel.writeValue(taxamt)
        parcel.writeString(cesspercent)
        parcel.writeValue(gstamount)
        parcel.writeValue(cesstotal)
        parcel.writeValue(producttotal)
        parcel.writeValue(alltotal)
        parcel.writeString(finalTotal)
        parcel.writeValue(roundOff)
        parcel.writeValue(payableamt)
        parcel.writeByte(if (status) 1 else 0)
        parcel.writeString(email)
        parcel.writeString(razorPay)
        parcel.writeString(razorPayOrderId)
        parcel.writeString(mobileNumber)
        parcel.writeString(orderid)
        parcel.writeString(transactionorderid)
        parcel.writeByte(if (discountApplied) 1 else 0)
        parcel.writeValue(discountedAmount)
        parcel.writeValue(percentApplied)
        parcel.writeString(customerID)
        parcel.writeByte(if (isPercentApplied) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up a static field named CREATOR to unparcel the class, and the named companion
     * object supplies it.
     */
    companion object CREATOR : Parcelable.Creator<RedemptionModel> {
        override fun createFromParcel(parcel: Parcel): RedemptionModel {
            return RedemptionModel(parcel)
        }

        override fun newArray(size: Int): Array<RedemptionModel?> {
            return arrayOfNulls(size)
        }
    }


}
