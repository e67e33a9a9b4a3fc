/*
 * Holds gold buy and sell rates, their discounted values and the tax percentages shown on the
 * dashboard, built from a JSON object or restored from a Parcel. The JSON constructor reads the
 * required rates, gives defaults to optional fields, takes three tax entries per side by position
 * and sums the purchase ones. writeToParcel and the Parcel constructor must keep the same field
 * order, because values are read back purely by sequence.
 */
package com.calrenor.muthootandroidapp.beforelogin.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONException
import org.json.JSONObject

class DashboardModel : Parcelable {


    /**
     * Nullable so that an instance made with the empty constructor, or restored from a Parcel that
     * carried nulls, can hold no rate.
     */
    var buyGoldRate:Double?=null
    var saleGoldRate:Double?=null

    var buyGoldRateAfterDiscount:Double?=null
    var saleGoldRateAfterDiscount:Double?=null

    var discountAppliedForBuy:Boolean=false
    var discountAppliedForSale:Boolean=false

    var purchaseTaxSGST:Double?=null
    var purchaseTaxCGST:Double?=null
    var purchasecess:Double?=null
    var saletaxSGST:Double?=null
    var saletaxCGST:Double?=null
    var saletaxcess:Double?=null

    var purchasetax:Double?=null
    var saletax:Double?=null


    constructor()

    @Throws(JSONException::class)
    constructor(jsonObject:JSONObject) : this() {

        // Both base rates are required: getDouble throws JSONException if the key is absent or not
        // numeric, and that aborts the whole construction.
        this.buyGoldRate = jsonObject.getDouble("buyGoldRate")
        this.saleGoldRate = jsonObject.getDouble("saleGoldRate")
        // Missing discount keys give 0.0 and false rather than null, so a 0.0 here can mean that
        // no discounted rate was sent.
        this.buyGoldRateAfterDiscount = when {
            jsonObject.has("buyGoldRateAfterDiscount") -> {
                jsonObject.getDouble("buyGoldRateAfterDiscount")
            }
            else -> {
                0.0
            }
        }

        this.saleGoldRateAfterDiscount = when {
            jsonObject.has("saleGoldRateAfterDiscount") -> {
                jsonObject.getDouble("saleGoldRateAfterDiscount")
            }
            else -> {
                0.0
            }
        }

        this.discountAppliedForBuy=when {
            jsonObject.has("discountAppliedForBuy") -> {
                jsonObject.getBoolean("discountAppliedForBuy")
            }
            else -> {
                false
            }
        }

        this.discountAppliedForSale=when {
            jsonObject.has("discountAppliedForSale") -> {
                jsonObject.getBoolean("discountAppliedForSale")
            }
            else -> {
                false
            }
        }

        // Taxes are taken by position: entries 0, 1 and 2 of purchaseTaxes map to SGST, CGST and
        // cess, each read from stateTax.taxPercentage; fewer than three entries throws
        // JSONException.
        this.purchaseTaxSGST=jsonObject.getJSONArray("purchaseTaxes").getJSONObject(0).getJSONObject("stateTax").getDouble("taxPercentage")
        this.purchaseTaxCGST=jsonObject.getJSONArray("purchaseTaxes").getJSONObject(1).getJSONObject("stateTax").getDouble("taxPercentage")
        this.purchasecess=jsonObject.getJSONArray("purchaseTaxes").getJSONObject(2).getJSONObject("stateTax").getDouble("taxPercentage")

        this.saletaxSGST=jsonObject.getJSONArray("saleTaxes").getJSONObject(0).getJSONObject("stateTax").getDouble("taxPercentage")
        this.saletaxCGST=jsonObject.getJSONArray("saleTaxes").getJSONObject(1).getJSONObject("stateTax").getDouble("taxPercentage")
        this.saletaxcess=jsonObject.getJSONArray("saleTaxes").getJSONObject(2).getJSONObject("stateTax").getDouble("taxPercentage")

        // Sums the three purchase percentages, so SGST 1.5, CGST 1.5 and cess 0.0 give 3.0. The !!
        // cannot fail here because all three were just assigned from getDouble.
        this.purchasetax=purchaseTaxCGST!!.plus(purchaseTaxSGST!!).let{
            purchasecess!!.plus(it)
        }

        // After JSON parsing saletax is fixed at 0.0, whatever the saleTaxes entries hold.
        this.saletax=0.0
    }

    constructor(parcel: Parcel) : this() {
        // readValue returns null for values written as null, and as? Double turns any other
        // unexpected type into null instead of throwing.
        buyGoldRate = parcel.readValue(Double::class.java.classLoader) as? Double
        saleGoldRate = parcel.readValue(Double::class.java.classLoader) as? Double
        buyGoldRateAfterDiscount = parcel.readValue(Double::class.java.classLoader) as? Double
        saleGoldRateAfterDiscount = parcel.readValue(Double::class.java.classLoader) as? Double
        // Booleans travel as one byte each, 1 for true and 0 for false, matching writeToParcel.
        discountAppliedForBuy = parcel.readByte() != 0.toByte()
        discountAppliedForSale = parcel.readByte() != 0.toByte()
        purchaseTaxSGST = parcel.readValue(Double::class.java.classLoader) as? Double
        purchaseTaxCGST = parcel.readValue(Double::class.java.classLoader) as? Double
        purchasecess = parcel.readValue(Double::class.java.classLoader) as? Double
        saletaxSGST = parcel.readValue(Double::class.java.classLoader) as? Double
        saletaxCGST = parcel.readValue(Double::class.java.classLoader) as? Double
        saletaxcess = parcel.readValue(Double::class.java.classLoader) as? Double
        purchasetax = parcel.readValue(Double::class.java.classLoader) as? Double
        saletax = parcel.readValue(Double::class.java.classLoader) as? Double
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(buyGoldRate)
        parcel.writeValue(saleGoldRate)
        parcel.writeValue(buyGoldRateAfterDiscount)
        parcel.writeValue(saleGoldRateAfterDiscount)
        parcel.writeByte(if (discountAppliedForBuy) 1 else 0)
        parcel.writeByte(if (discountAppliedForSale) 1 else 0)
        parcel.writeValue(purchaseTaxSGST)
        parcel.writeValue(purchaseTaxCGST)
        parcel.writeValue(purchasecess)
        parcel.writeValue(saletaxSGST)
        parcel.writeValue(saletaxCGST)
        parcel.writeValue(saletaxcess)
        parcel.writeValue(purchasetax)
        parcel.writeValue(saletax)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android rebuilds Parcelable objects through a static CREATOR field; naming the companion
     * CREATOR makes Kotlin emit that field.
     */
    companion object CREATOR : Parcelable.Creator<DashboardModel> {
        override fun createFromParcel(parcel: Parcel): DashboardModel {
            return DashboardModel(parcel)
        }

        override fun newArray(size: Int): Array<DashboardModel?> {
            return arrayOfNulls(size)
        }
    }
}
