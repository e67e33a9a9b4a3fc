/*
 * Holds one sell-gold quote parsed from a JSON object and passes it between Android components as
 * a Parcelable. The JSON constructor reads the rate and block id, sums the tax percentages and
 * copies the optional discount and minimum fields only when their keys exist. The parcel
 * constructor and writeToParcel move every field in one fixed order, so the two must change
 * together.
 */
package com.calrenor.muthootandroidapp.sellgold.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

class SellGoldModel() : Parcelable {
    var sellGoldRate: Double? = null
    var sellTaxSGST: Double? = null
    var sellTaxCGST: Double? = null
    var selltaxcess: Double? = null
    var selltax: Double? = null
    var blockid: String? = null
    var discountApplied: Boolean = false
    var goldrateafterdiscount: String? = null

    var minAmountApplicable: Double? = null
    var minGramApplicable: Double? = null

    /**
     * The rate, blockId and taxes array are required: if a key is missing, getDouble, getString or
     * getJSONArray throws JSONException to the caller.
     */
    constructor(jsonObject: JSONObject) : this() {
        sellGoldRate = jsonObject.getDouble("saleGoldRate")
        blockid = jsonObject.getString("blockId")

        // Calculate sellTax from taxPercentage
        selltax = if (jsonObject.getJSONArray("taxes").length() != 0) {
            // Adds each entry's stateTax.taxPercentage, so entries of 1.5 and 1.5 give a selltax
            // of 3.0, and an empty array gives 0.0.
            var totalTaxPercentage = 0.0
            for (i in 0 until jsonObject.getJSONArray("taxes").length()) {
                val taxEntry = jsonObject.getJSONArray("taxes").getJSONObject(i)
                val stateTax = taxEntry.getJSONObject("stateTax")
                totalTaxPercentage += stateTax.getDouble("taxPercentage")
            }
            totalTaxPercentage
        } else {
            0.0
        }

        // Check if discountApplied field exists in the JSON response
        if (jsonObject.has("discountApplied")) {
            discountApplied = jsonObject.getBoolean("discountApplied")
        }

        // Check if goldRateAfterDiscount field exists in the JSON response
        if (jsonObject.has("goldRateAfterDiscount")) {
            // The double is stored as text, so 6000 in the JSON becomes "6000.0".
            goldrateafterdiscount = jsonObject.getDouble("goldRateAfterDiscount").toString()
        }
        if (jsonObject.has("minAmountApplicable")) {
            // When the key is present but not numeric, optDouble gives NaN instead of throwing.
            minAmountApplicable = jsonObject.optDouble("minAmountApplicable")
        }
        if (jsonObject.has("minGramApplicable")) {
            minGramApplicable = jsonObject.optDouble("minGramApplicable")
        }
    }

    /**
     * Reads in exactly the order writeToParcel writes. A null written by writeValue comes back as
     * null from readValue, so the nullable doubles stay nullable.
     */
    constructor(parcel: Parcel) : this() {
        sellGoldRate = parcel.readValue(Double::class.java.classLoader) as? Double
        sellTaxSGST = parcel.readValue(Double::class.java.classLoader) as? Double
        sellTaxCGST = parcel.readValue(Double::class.java.classLoader) as? Double
        selltaxcess = parcel.readValue(Double::class.java.classLoader) as? Double
        selltax = parcel.readValue(Double::class.java.classLoader) as? Double
        blockid = parcel.readString()
        discountApplied = parcel.readByte() != 0.toByte()
        goldrateafterdiscount = parcel.readString()

        minAmountApplicable = parcel.readValue(Double::class.java.classLoader) as? Double
        minGramApplicable = parcel.readValue(Double::class.java.classLoader) as? Double
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(sellGoldRate)
        parcel.writeValue(sellTaxSGST)
        parcel.writeValue(sellTaxCGST)
        parcel.writeValue(selltaxcess)
        parcel.writeValue(selltax)
        parcel.writeString(blockid)
        // The boolean travels as one byte, 1 or 0, and is read back as true when nonzero.
        parcel.writeByte(if (discountApplied) 1 else 0)
        parcel.writeString(goldrateafterdiscount)

        parcel.writeValue(minAmountApplicable)
        parcel.writeValue(minGramApplicable)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
     * to rebuild instances from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<SellGoldModel> {
        override fun createFromParcel(parcel: Parcel): SellGoldModel {
            return SellGoldModel(parcel)
        }

        override fun newArray(size: Int): Array<SellGoldModel?> {
            return arrayOfNulls(size)
        }
    }
}
