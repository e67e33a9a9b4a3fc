/*
 * Holds the fields of a transaction reply read from JSON and carries them between Android
 * components as a Parcelable. The JSON constructor takes the top-level message and copies each
 * known key of the nested data object. Any key that is absent keeps its default. The Parcel
 * constructor and writeToParcel move the same thirteen fields in the same order, and the CREATOR
 * companion rebuilds instances through the Parcel constructor.
 */
package com.calrenor.muthootandroidapp.afterlogin.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONException
import org.json.JSONObject

class RepeatTransactionModel() : Parcelable {
    var message: String? = ""
    var amountint: Int = 0
    /**
     * Null means the key was missing or its text was not a number. The field is nullable so that
     * the parcel round trip can carry that state.
     */
    var goldbalance: Double? = null
    var sellbalance: Double? = null
    var isPanVerified: Boolean = false
    var allPurchaseData: String? = null
    var nonInvoiceBalance: String? = null
    var gstNumber: String? = null
    var panNumber: String? = null
    var idnumber: String? = null
    var idProofImgUrl: String? = null
    var identityTypeId: Int = 0
    var allPurchaseDataFromEnrol:Int=0

    /**
     * Reads must follow writeToParcel field for field. Adding or reordering a field on one side
     * without the other shifts every later value.
     */
    constructor(parcel: Parcel) : this() {
        message = parcel.readString()
        amountint = parcel.readInt()
        // readValue pairs with writeValue, which records a type marker, so a null balance comes
        // back as null rather than 0.0.
        goldbalance = parcel.readValue(Double::class.java.classLoader) as? Double
        sellbalance = parcel.readValue(Double::class.java.classLoader) as? Double
        // The boolean travels as one byte: 1 for true, 0 for false.
        isPanVerified = parcel.readByte() != 0.toByte()
        allPurchaseData = parcel.readString()
        nonInvoiceBalance = parcel.readString()

        gstNumber = parcel.readString()
        panNumber = parcel.readString()
        idnumber = parcel.readString()
        idProofImgUrl = parcel.readString()
        identityTypeId = parcel.readInt()
        allPurchaseDataFromEnrol=parcel.readInt()
    }

    @Throws(JSONException::class)
    constructor(jsonObject: JSONObject) : this() {

        if (jsonObject.has("message")) {
            message = jsonObject.getString("message")
        }

        // Without a data object only message is filled, and every other field keeps its default of
        // 0, false or null.
        if (jsonObject.has("data")) {
            val jsonObject1 = jsonObject.getJSONObject("data")
            if (jsonObject1.has("amount")) {
                amountint = jsonObject1.getInt("amount")
            }

            if (jsonObject1.has("buyGoldBalance")) {
                // getString also accepts a JSON number and returns its text, so both 12.5 and
                // "12.5" become 12.5. Text such as "n/a" leaves the balance null instead of
                // throwing.
                val goldBalance = jsonObject1.getString("buyGoldBalance")
                goldbalance = goldBalance.toDoubleOrNull()
            }

            if (jsonObject1.has("sellGoldBalance")) {
                val sellGoldBalance = jsonObject1.getString("sellGoldBalance")
                sellbalance = sellGoldBalance.toDoubleOrNull()
            }

            if (jsonObject1.has("isPanVerified")) {
                isPanVerified = jsonObject1.getBoolean("isPanVerified")
            }

            if (jsonObject1.has("nonInvoicedBalance")) {
                nonInvoiceBalance = jsonObject1.getString("nonInvoicedBalance")
            }

            if (jsonObject1.has("gstNumber")) {
                gstNumber = jsonObject1.getString("gstNumber")
            }

            if (jsonObject1.has("panNumber")) {
                panNumber = jsonObject1.getString("panNumber")
            }
            if (jsonObject1.has("allPurchaseData")) {
                // Unlike the other text fields this goes through getDouble, so a value of 1500 is
                // stored as "1500.0". A non-numeric value throws JSONException out of the
                // constructor.
                allPurchaseData = jsonObject1.getDouble("allPurchaseData").toString()
            }
            if (jsonObject1.has("idNumber")) {
                idnumber = jsonObject1.getString("idNumber")
            }
            if (jsonObject1.has("identityTypeId")) {
                identityTypeId = jsonObject1.getInt("identityTypeId")
            }
            if (jsonObject1.has("idProofImgUrl")) {
                idProofImgUrl = jsonObject1.getString("idProofImgUrl")
            }
            if (jsonObject1.has("allPurchaseDataFromEnrol")) {
                allPurchaseDataFromEnrol = jsonObject1.getInt("allPurchaseDataFromEnrol")
            }
        }

    }

    /**
     * Writes in exactly the order the Parcel constructor reads. Balances use writeValue so that
     * null survives the trip.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(message)
        parcel.writeInt(amountint)
        parcel.writeValue(goldbalance)
        parcel.writeValue(sellbalance)
        parcel.writeByte(if (isPanVerified) 1 else 0)
        parcel.writeString(allPurchaseData)

        parcel.writeString(nonInvoiceBalance)
        parcel.writeString(gstNumber)
        parcel.writeString(panNumber)
        parcel.writeString(idnumber)

        parcel.writeString(idProofImgUrl)
        parcel.writeInt(identityTypeId)
        parcel.writeInt(allPurchaseDataFromEnrol)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RepeatTransactionModel> {
        override fun createFromParcel(parcel: Parcel): RepeatTransactionModel {
            return RepeatTransactionModel(parcel)
        }

        override fun newArray(size: Int): Array<RepeatTransactionModel?> {
            return arrayOfNulls(size)
        }
    }


}
