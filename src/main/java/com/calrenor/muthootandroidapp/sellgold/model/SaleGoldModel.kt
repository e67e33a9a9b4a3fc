/*
 * Holds the result of a sell-gold request: the JSON constructor pulls amounts, weight, ids, summed
 * taxes, discount details and previous values out of a server reply, and the Parcelable members
 * carry the same fields between Android components. Both secondary constructors start from the
 * empty primary constructor, so any field they skip keeps its declared default. writeToParcel and
 * the Parcel constructor must list fields in the same order, because Parcel reads are positional.
 */
package com.calrenor.muthootandroidapp.sellgold.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

class SaleGoldModel() : Parcelable {
    var availableqty: String? = null
    var weight: String? = null
    var amount: Double? = null
    var taxgst: Double? = null
    var taxCGST: Double? = null
    var taxSGST: Double? = null
    var totalAmt: Double? = null
    var roundoffAmt: Double? = null
    var payableAmt: Double? = null
    var customerid: String? = null
    var id: String? = null
    var gst: String? = null
    var gstper: String? = null
    var msgkey: String? = null
    /**
     * Starts at 0 rather than null, so it reads 0 when the reply has no "value" key.
     */
    var valueint: Int? = 0
    var previousAmt: Double? = null
    var previousweight: String? = null
    var marginGoldRateAfterDiscount: Double? = null

    /**
     * These defaults hold only when "data" is absent; with "data" present the JSON constructor
     * sets each discount field, using false or 0.0 for a missing key.
     */
    var discountApplied: Boolean = false
    var isPercentApplied: Boolean = false
    var percentApplied: Double? = null
    var discountedAmount: Double? = null

    /**
     * Fields under "data" are read only when "data" exists, and the reads from
     * marginGoldRateAfterDiscount onward fall back to their defaults without it. A missing required
     * key throws JSONException.
     */
    constructor(jsonObject: JSONObject) : this() {
        if (jsonObject.has("data")) {
            availableqty=jsonObject.getJSONObject("data").getString("goldRunningBalance");
            weight =jsonObject.getJSONObject("data").getString("weight");
            amount=jsonObject.getJSONObject("data").getDouble("amount");
            totalAmt=jsonObject.getJSONObject("data").getDouble("totalAmount");
            roundoffAmt=jsonObject.getJSONObject("data").getDouble("roundOffAmount");
            // payableAmount is read with getInt, so any fraction is dropped before widening:
            // 1500.75 in the reply becomes 1500.0.
            payableAmt=jsonObject.getJSONObject("data").getInt("payableAmount").toDouble();
            // customerId and id are read as integers and kept as text, so 42 in the reply is
            // stored as "42".
            customerid=jsonObject.getJSONObject("data").getInt("customerId").toString();
            id=jsonObject.getJSONObject("data").getInt("id").toString();
            // An empty tax array leaves gst and gstper null; otherwise each holds a sum across all
            // entries.
            if (jsonObject.getJSONObject("data").getJSONArray("tax").length()!=0){
                var totaltax=0.0;
                var cgst=0.0;
                if(jsonObject.getJSONObject("data").getJSONArray("tax").length()>0){
                    // Percents add into totaltax and amounts into cgst: entries with percent 1.5
                    // and amount 30.0, twice, give gstper "3.0" and gst "60.0".
                    for (i in 0..jsonObject.getJSONObject("data").getJSONArray("tax").length()-1){
                        totaltax=totaltax+jsonObject.getJSONObject("data").getJSONArray("tax").getJSONObject(i).getDouble("taxPercent");
                        cgst=cgst+jsonObject.getJSONObject("data").getJSONArray("tax").getJSONObject(i).getDouble("taxAmount");
                    }
                }
                gstper=totaltax.toString();
                gst=cgst.toString();
            }

            // Extract discount details
            if (jsonObject.getJSONObject("data").getJSONObject("discountDetail").has("discountApplied")) {
                discountApplied = jsonObject.getJSONObject("data").getJSONObject("discountDetail").getBoolean("discountApplied")
            } else {
                discountApplied = false
            }

            if (jsonObject.getJSONObject("data").getJSONObject("discountDetail").has("discountedAmount")) {
                // optDouble gives NaN when the key is present but not numeric, so discountedAmount
                // can be NaN rather than 0.0.
                discountedAmount = jsonObject.getJSONObject("data").getJSONObject("discountDetail").optDouble("discountedAmount")
            } else {
                discountedAmount = 0.0
            }

            if (jsonObject.getJSONObject("data").getJSONObject("discountDetail").has("isPercentApplied")) {
                isPercentApplied = jsonObject.getJSONObject("data").getJSONObject("discountDetail").optBoolean("isPercentApplied")
            } else {
                isPercentApplied = false
            }

            if (jsonObject.getJSONObject("data").getJSONObject("discountDetail").has("percentApplied")) {
                // As with discountedAmount, a non-numeric value here gives NaN.
                percentApplied = jsonObject.getJSONObject("data").getJSONObject("discountDetail").optDouble("percentApplied")
            } else {
                percentApplied = 0.0
            }

        }

        // optJSONObject returns null when "data" is absent, so the ?. call yields null and the
        // comparison fails. The field then falls back to 0.0 instead of throwing.
        if (jsonObject.optJSONObject("data")?.has("marginGoldRateAfterDiscount") == true){
            marginGoldRateAfterDiscount=jsonObject.getJSONObject("data").getDouble("marginGoldRateAfterDiscount");
        }else{
            marginGoldRateAfterDiscount=0.0;
        }

        // Extract previous amount
        if (jsonObject.optJSONObject("data")?.has("previousAmount") == true) {
            previousAmt = jsonObject.getJSONObject("data").getDouble("previousAmount")
        } else {
            previousAmt = 0.0
        }

        // msgKey and value are top-level keys, read whether or not "data" exists; when absent,
        // msgkey stays null and valueint stays 0.
        if (jsonObject.has("msgKey")) {
            msgkey = jsonObject.getString("msgKey")
        }
        if (jsonObject.has("value")) {
            valueint = jsonObject.getInt("value")
        }
        if (jsonObject.optJSONObject("data")?.has("previousWeight") == true){
            // The weight is read as a double and turned into text, so 2 in the reply is stored as
            // "2.0".
            previousweight=jsonObject.getJSONObject("data").getDouble("previousWeight").toString()
        }else{
            previousweight=""
        }
    }

    /**
     * Reads in exactly the order writeToParcel writes, including taxSGST before taxCGST and
     * taxgst; swapping any two reads would put values into the wrong fields.
     */
    constructor(parcel: Parcel) : this() {
        availableqty = parcel.readString()
        weight = parcel.readString()
        amount = parcel.readValue(Double::class.java.classLoader) as? Double
        taxSGST = parcel.readValue(Double::class.java.classLoader) as? Double
        taxCGST = parcel.readValue(Double::class.java.classLoader) as? Double
        taxgst = parcel.readValue(Double::class.java.classLoader) as? Double
        totalAmt = parcel.readValue(Double::class.java.classLoader) as? Double
        roundoffAmt = parcel.readValue(Double::class.java.classLoader) as? Double
        payableAmt = parcel.readValue(Double::class.java.classLoader) as? Double
        customerid = parcel.readString()
        id = parcel.readString()
        gst = parcel.readString()
        gstper = parcel.readString()
        msgkey = parcel.readString()
        valueint = parcel.readValue(Int::class.java.classLoader) as? Int
        // Booleans travel as a single byte, with any nonzero byte meaning true.
        discountApplied = parcel.readByte() != 0.toByte()
        discountedAmount = parcel.readValue(Double::class.java.classLoader) as? Double
        percentApplied = parcel.readValue(Double::class.java.classLoader) as? Double
        marginGoldRateAfterDiscount = parcel.readValue(Double::class.java.classLoader) as? Double
        previousAmt = parcel.readValue(Double::class.java.classLoader) as? Double
        isPercentApplied = parcel.readByte() != 0.toByte()
        previousweight = parcel.readString()
    }

    /**
     * writeValue is used for the nullable numbers so that null survives the round trip, which
     * writeDouble or writeInt could not carry.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(availableqty)
        parcel.writeString(weight)
        parcel.writeValue(amount)
        parcel.writeValue(taxSGST)
        parcel.writeValue(taxCGST)
        parcel.writeValue(taxgst)
        parcel.writeValue(totalAmt)
        parcel.writeValue(roundoffAmt)
        parcel.writeValue(payableAmt)
        parcel.writeString(customerid)
        parcel.writeString(id)
        parcel.writeString(gst)
        parcel.writeString(gstper)
        parcel.writeString(msgkey)
        parcel.writeValue(valueint)
        parcel.writeByte(if (discountApplied) 1 else 0)
        parcel.writeValue(discountedAmount)
        parcel.writeValue(percentApplied)
        parcel.writeValue(marginGoldRateAfterDiscount)
        parcel.writeValue(previousAmt)
        parcel.writeByte(if (isPercentApplied) 1 else 0)
        parcel.writeString(previousweight)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the Android framework finds it when rebuilding the object from a Parcel;
     * newArray returns a null-filled array for the framework to fill.
     */
    companion object CREATOR : Parcelable.Creator<SaleGoldModel> {
        override fun createFromParcel(parcel: Parcel): SaleGoldModel {
            return SaleGoldModel(parcel)
        }

        override fun newArray(size: Int): Array<SaleGoldModel?> {
            return arrayOfNulls(size)
        }
    }


}
