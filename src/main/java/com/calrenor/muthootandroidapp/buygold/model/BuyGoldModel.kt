/*
 * Carries a gold buy quote: the rate, tax figures, a block id and optional discount and
 * minimum-purchase limits. It is built either from a JSON object or from a Parcel written by
 * writeToParcel. With JSON, required keys throw JSONException when missing and optional keys keep
 * their defaults. The Parcel constructor and writeToParcel must read and write the same fields in
 * the same order, so a field added to one must be added to the other at the same position.
 */
package com.calrenor.muthootandroidapp.buygold.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

class BuyGoldModel() : Parcelable {
    var buyGoldRate: Double? = null
    var purchaseTaxSGST: Double? = null
    var purchaseTaxCGST: Double? = null
    var purchasecess: Double? = null
    var purchasetax: Double? = null
    var blockid: String? = null

      var discountApplied :Boolean = false
      var goldrateafterdiscount :String? = null
      var minAmountApplicable :Double? = null
      var minGramApplicable :Double? = null

    /**
     * Reads fields in exactly the order writeToParcel writes them; readValue with a Double cast
     * keeps nulls as null instead of turning them into 0.0.
     */
    constructor(parcel: Parcel) : this() {
        buyGoldRate = parcel.readValue(Double::class.java.classLoader) as? Double
        purchaseTaxSGST = parcel.readValue(Double::class.java.classLoader) as? Double
        purchaseTaxCGST = parcel.readValue(Double::class.java.classLoader) as? Double
        purchasecess = parcel.readValue(Double::class.java.classLoader) as? Double
        purchasetax = parcel.readValue(Double::class.java.classLoader) as? Double
        blockid = parcel.readString()
        discountApplied = parcel.readByte() != 0.toByte()
        goldrateafterdiscount = parcel.readString()
        minAmountApplicable = parcel.readValue(Double::class.java.classLoader) as? Double
        minGramApplicable = parcel.readValue(Double::class.java.classLoader) as? Double
    }

    /**
     * buyGoldRate, blockId and the taxes array are required: getDouble, getString and getJSONArray
     * throw JSONException if they are absent, and BuyGoldParser turns that into a null result.
     */
    constructor(jsonObject: JSONObject) : this() {
        buyGoldRate = jsonObject.getDouble("buyGoldRate")
        blockid = jsonObject.getString("blockId")
        // Purchase tax is the sum of all state tax percentages; left unset when there are no taxes
        if (jsonObject.getJSONArray("taxes").length() != 0) {
            var tax = 0.0
            // Example: two entries with taxPercentage 1.5 each give purchasetax 3.0.
            for (i in 0 until jsonObject.getJSONArray("taxes").length()) {
                tax = tax +
                        jsonObject.getJSONArray("taxes")
                            .getJSONObject(i).getJSONObject("stateTax").getDouble("taxPercentage")
            }
            purchasetax = tax
        }


        if(jsonObject.has("discountApplied")){
            discountApplied = jsonObject.getBoolean("discountApplied")
        }
        if(jsonObject.has("goldRateAfterDiscount")){
            // Stored as text from a Double, so 5123 arrives as "5123.0".
            goldrateafterdiscount = jsonObject.getDouble("goldRateAfterDiscount").toString()
        }
        if(jsonObject.has("minAmountApplicable")){
            // optDouble yields NaN when the key exists but holds no number, so has() alone does
            // not guarantee a usable value.
            minAmountApplicable = jsonObject.optDouble("minAmountApplicable")
        }
        if(jsonObject.has("minGramApplicable")){
            minGramApplicable = jsonObject.optDouble("minGramApplicable")
        }

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(buyGoldRate)
        parcel.writeValue(purchaseTaxSGST)
        parcel.writeValue(purchaseTaxCGST)
        parcel.writeValue(purchasecess)
        parcel.writeValue(purchasetax)
        parcel.writeString(blockid)
        parcel.writeByte(if (discountApplied) 1 else 0)
        parcel.writeString(goldrateafterdiscount)
        parcel.writeValue(minAmountApplicable)
        parcel.writeValue(minGramApplicable)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BuyGoldModel> {
        override fun createFromParcel(parcel: Parcel): BuyGoldModel {
            return BuyGoldModel(parcel)
        }

        override fun newArray(size: Int): Array<BuyGoldModel?> {
            return arrayOfNulls(size)
        }
    }
}
