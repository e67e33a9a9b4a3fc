/*
 * Holds the result of a document verification request and carries it between Android components as
 * a Parcelable. The JSON constructor fills the fields from a server reply. The Parcel constructor
 * rebuilds them, and writeToParcel writes them in exactly the order that constructor reads them,
 * so a new field must go at the same position in both. CREATOR is what Android calls to rebuild
 * instances from a Parcel.
 */
package com.calrenor.muthootandroidapp.newcustomer.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

class VerificationDocsModel() : Parcelable {
    var idProofConfidenceValue: String? = ""
    var nameconfidenceValue: String? = ""
    /**
     * Nullable so it can round-trip through writeValue and readValue; the JSON constructor leaves
     * it at 0 when the reply has no "value" key.
     */
    var valueint: Int? = 0
    var address: String? = null
    var pincode: String? = null
    var state: String? = null
    var city: String? = null
    var dob: String? = null
    var id: String? = null
    var path: String? = null
    /**
     * Stays false unless the reply contains a "data" object.
     */
    var isLowConfVal: Boolean = false
    var failtype: String? = null
    var message: String? = null
    var msgkey: String? = null
    var isAttemptedComplete: Boolean = false


    constructor(parcel: Parcel) : this() {
        address = parcel.readString()
        pincode = parcel.readString()
        state = parcel.readString()
        city = parcel.readString()
        dob = parcel.readString()
        id = parcel.readString()
        path = parcel.readString()
        // Booleans travel as one byte, 1 for true and 0 for false, and any nonzero byte reads back
        // as true.
        isLowConfVal = parcel.readByte() != 0.toByte()
        idProofConfidenceValue = parcel.readString()
        nameconfidenceValue = parcel.readString()
        failtype = parcel.readString()
        message = parcel.readString()
        msgkey = parcel.readString()
        // readValue gives null back for a null written by writeValue, and the safe cast yields
        // null rather than throwing if the stored value is not an Int.
        valueint = parcel.readValue(Int::class.java.classLoader) as? Int
        isAttemptedComplete = parcel.readByte() != 0.toByte()
    }

    /**
     * Each top-level key is checked with has() first, and a field whose key is missing keeps its
     * default. Inside "data" every key is read with a get call, so a missing address, pincode,
     * state, city, dob, isLowConfVal or confidence value throws JSONException to the caller.
     */
    constructor(jsonObject: JSONObject) : this() {
        if (jsonObject.has("msgKey")) {
            msgkey = jsonObject.getString("msgKey")
        }
        if (jsonObject.has("value")) {
            valueint = jsonObject.getInt("value")
        }
        if (jsonObject.has("data")) {
            val datajson = jsonObject.getJSONObject("data")
            address = datajson.getString("address")
            pincode = datajson.getString("pincode")
            state = datajson.getString("state")
            city = datajson.getString("city")
            dob = datajson.getString("dob")
            // Prefer the uploaded file's path, otherwise use the masked Aadhaar image
            path = if (jsonObject.optJSONObject("fileData") != null) {
                // optJSONObject returns null when fileData is absent or is not an object, so this
                // branch runs only when it is present.
                jsonObject.getJSONObject("fileData").getString("path")
            } else {
                datajson.getJSONObject("maskedAadhaarImage").getString("path")
            }
            isLowConfVal = datajson.getBoolean("isLowConfVal")
            // Both confidence values are kept as strings. A double 87.5 becomes "87.5", while the
            // name value goes through getInt, so 92.7 is truncated and stored as "92".
            idProofConfidenceValue = datajson.getDouble("idProofConfidenceValue").toString()
            nameconfidenceValue = datajson.getInt("nameConfidenceValue").toString()
        }
        if (jsonObject.has("failType")) {
            failtype = jsonObject.getString("failType")
        }
        if (jsonObject.has("isAttemptCompleted")) {
            isAttemptedComplete = jsonObject.getBoolean("isAttemptCompleted")
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(address)
        parcel.writeString(pincode)
        parcel.writeString(state)
        parcel.writeString(city)
        parcel.writeString(dob)
        parcel.writeString(id)
        parcel.writeString(path)
        parcel.writeByte(if (isLowConfVal) 1 else 0)
        parcel.writeString(idProofConfidenceValue)
        parcel.writeString(nameconfidenceValue)
        parcel.writeString(failtype)
        parcel.writeString(message)
        parcel.writeString(msgkey)
        // writeValue tags the value with its type, so readValue can restore it, null included.
        parcel.writeValue(valueint)
        parcel.writeByte(if (isAttemptedComplete) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VerificationDocsModel> {
        override fun createFromParcel(parcel: Parcel): VerificationDocsModel {
            return VerificationDocsModel(parcel)
        }

        override fun newArray(size: Int): Array<VerificationDocsModel?> {
            return arrayOfNulls(size)
        }
    }

}
