/*
 * Holds the outcome of creating a payment: gateway identifiers, amounts, contact details,
 * timestamp, order ids and a flag for whether the gateway was used. The JSON constructor reads an
 * outer object and its nested data object, filling each absent key with an empty string or 0. The
 * Parcel constructor and writeToParcel must keep the same field order so the object survives being
 * passed between Android components.
 */
package com.calrenor.muthootandroidapp.buygold.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONArray
import org.json.JSONObject

class CreatePaymentModel() : Parcelable {
    var razorpay: String? = null
    var razorpayOrderID: String? = null
    var payableAmt: Int? = null
    var email:String? = null
    var mobilenumber:String? =null
    var payableamt:String? = null
    var datetime:String? = null
    var transactionid:String? = null
    var orderid:String? = null
    var razorpayskip:Boolean = false

    constructor(parcel: Parcel) : this() {
        razorpay = parcel.readString()
        razorpayOrderID = parcel.readString()
        payableAmt = parcel.readValue(Int::class.java.classLoader) as? Int
        email = parcel.readString()
        mobilenumber = parcel.readString()
        payableamt = parcel.readString()
        datetime = parcel.readString()
        transactionid = parcel.readString()
        orderid = parcel.readString()
        razorpayskip = parcel.readByte() != 0.toByte()
    }

    constructor(jobjData: JSONObject) : this() {

        // razorpayskip takes isRazorPayUsed when present and defaults to true otherwise.
        if(jobjData.has("isRazorPayUsed")){
            razorpayskip = jobjData.getBoolean("isRazorPayUsed")
        }else{
            razorpayskip = true
        }


        // Any exception inside this block is caught and printed, so a mistyped value stops parsing
        // midway: fields assigned earlier keep their values and later ones stay null.
        try {
            // Without a data object every field but razorpayskip stays null, including payableAmt,
            // unlike the 0 or empty string used for missing keys.
            if(jobjData.has("data")){
                val jobjPayment = jobjData.getJSONObject("data")
                if(jobjPayment.has("razorPay")){
                    razorpay = jobjPayment.getString("razorPay")
                }else{
                    razorpay = ""
                }
                if(jobjPayment.has("razorPayOrderId")){
                    razorpayOrderID = jobjPayment.getString("razorPayOrderId")
                }else{
                    razorpayOrderID = ""
                }
                if(jobjPayment.has("payableAmount")){
                    // org.json getInt truncates a fractional number, so 99.5 becomes 99.
                    payableAmt = jobjPayment.getInt("payableAmount")
                }else{
                    payableAmt = 0

                }
                if(jobjPayment.has("mobileNumber")){
                    mobilenumber = jobjPayment.getString("mobileNumber")
                }else{
                    mobilenumber = ""

                }
                if(jobjPayment.has("email")){
                    email = jobjPayment.getString("email")
                }else{
                    email = ""

                }
                if(jobjPayment.has("finalAmount")){
                    // finalAmount is kept as Double text, so 250 becomes "250.0".
                    payableamt = jobjPayment.getDouble("finalAmount").toString()
                }else{
                    payableamt = ""

                }
                if(jobjPayment.has("razorpayOrderId")){
                    // razorpayOrderId differs from razorPayOrderId above only in case, and JSON
                    // keys are case-sensitive, so the two fields can hold different values.
                    transactionid = jobjPayment.getString("razorpayOrderId")
                }else{
                    transactionid = ""
                }
                if(jobjPayment.has("createdAt")){
                    datetime = jobjPayment.getString("createdAt")
                }else{
                    datetime = ""
                }

                // orderid from id is replaced by the joined orderId list when that key is present,
                // even if the list is empty, which leaves an empty string.
                if(jobjPayment.has("id")){
                    orderid = jobjPayment.getInt("id").toString()
                }else{
                    orderid = ""
                }
                // Several order ids are joined into one comma-separated string
                if (jobjPayment.has("orderId")) {
                    val jsonArray: JSONArray =
                            jobjPayment.getJSONArray("orderId")
                    val strOrderId = StringBuilder("")
                    for (i in 0 until jsonArray.length()) {
                        // A comma follows every element but the last; for ["A12","B34"] this
                        // yields "A12,B34", and a single element is appended alone.
                        if (i != jsonArray.length() - 1 && jsonArray.length() != 1) {
                            strOrderId.append(jsonArray[i]).append(",")
                        } else {
                            strOrderId.append(jsonArray[i])
                        }
                    }
                    orderid = strOrderId.toString()
                }




            }
        }catch (e: Exception){
            e.printStackTrace()
        }

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(razorpay)
        parcel.writeString(razorpayOrderID)
        parcel.writeValue(payableAmt)
        parcel.writeString(email)
        parcel.writeString(mobilenumber)
        parcel.writeString(payableamt)
        parcel.writeString(datetime)
        parcel.writeString(transactionid)
        parcel.writeString(orderid)
        parcel.writeByte(if (razorpayskip) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CreatePaymentModel> {
        override fun createFromParcel(parcel: Parcel): CreatePaymentModel {
            return CreatePaymentModel(parcel)
        }

        override fun newArray(size: Int): Array<CreatePaymentModel?> {
            return arrayOfNulls(size)
        }
    }
}
