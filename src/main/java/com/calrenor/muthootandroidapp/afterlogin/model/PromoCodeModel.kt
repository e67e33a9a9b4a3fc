/*
 * Holds the outcome of a promo-code request: the server message and key, the applied flag and five
 * optional amounts. The JSON constructor fills it from a response object. The Parcel constructor
 * and writeToParcel carry the same values between Android components, so both must handle the
 * fields in one matching order.
 */
package com.calrenor.muthootandroidapp.afterlogin.model

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class PromoCodeModel() : Parcelable {

    var msgkey: String? = null
    var msg: String? = null
    var promocodeapplied: Boolean = false
    /**
     * Amounts are nullable so that a key absent from the response stays distinct from zero; a zero
     * sent by the server is stored as 0.0.
     */
    var previousTotalAmt: Double? = null
    var roundoffAmt: Double? = null
    var payableAmt: Double? = null
    var promocodeAmt: Double? = null
    var totoalAmt: Double? = null


    constructor(parcel: Parcel) : this() {
        msgkey = parcel.readString()
        msg = parcel.readString()
        // The flag travels as one byte, 1 for true and 0 for false, to match writeToParcel; any
        // other non-zero byte also reads as true.
        promocodeapplied = parcel.readByte() != 0.toByte()
        // readValue returns null where writeValue was given null, so missing amounts survive the
        // round trip, and the as? cast yields null instead of throwing on a value of another type.
        previousTotalAmt = parcel.readValue(Double::class.java.classLoader) as? Double
        roundoffAmt = parcel.readValue(Double::class.java.classLoader) as? Double
        payableAmt = parcel.readValue(Double::class.java.classLoader) as? Double
        promocodeAmt = parcel.readValue(Double::class.java.classLoader) as? Double
        totoalAmt = parcel.readValue(Double::class.java.classLoader) as? Double
    }

    constructor(jsonObject: JSONObject) : this(){

        if (jsonObject.has("message")) {

            msg = jsonObject.getString("message")
        }
        if (jsonObject.has("msgKey")) {
            msgkey = jsonObject.getString("msgKey")

        }
        // Each key is read only if present, so data
        // {"promoCodeApplied":true,"payableAmount":950.0} sets those two fields and leaves the
        // other four amounts null. getDouble also accepts a numeric string such as "950" but
        // throws JSONException on text it cannot parse.
        if (jsonObject.has("data")) {
            val jsonObjectPromocode = jsonObject.getJSONObject("data")

            if (jsonObjectPromocode.has("promoCodeApplied")) {
                promocodeapplied = jsonObjectPromocode.getBoolean("promoCodeApplied")

            }
            if (jsonObjectPromocode.has("previousTotalAmount")) {
                previousTotalAmt = jsonObjectPromocode.getDouble("previousTotalAmount")

            }
            if (jsonObjectPromocode.has("roundOffAmount")) {
                roundoffAmt = jsonObjectPromocode.getDouble("roundOffAmount")
            }
            if (jsonObjectPromocode.has("payableAmount")) {
                payableAmt = jsonObjectPromocode.getDouble("payableAmount")
            }
            if (jsonObjectPromocode.has("promoCodeAmount")) {
                promocodeAmt = jsonObjectPromocode.getDouble("promoCodeAmount")
            }
            if (jsonObjectPromocode.has("totalAmount")) {
                totoalAmt = jsonObjectPromocode.getDouble("totalAmount")
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(msgkey)
        parcel.writeString(msg)
        parcel.writeByte(if (promocodeapplied) 1 else 0)
        parcel.writeValue(previousTotalAmt)
        parcel.writeValue(roundoffAmt)
        parcel.writeValue(payableAmt)
        parcel.writeValue(promocodeAmt)
        parcel.writeValue(totoalAmt)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PromoCodeModel> {
        override fun createFromParcel(parcel: Parcel): PromoCodeModel {
            return PromoCodeModel(parcel)
        }

        override fun newArray(size: Int): Array<PromoCodeModel?> {
            return arrayOfNulls(size)
        }
    }
}
