/*
 * Holds a customer's data, carries it between Android components as a Parcelable, and builds it
 * from a login reply in JSON. The Parcel constructor and writeToParcel handle the same sixteen
 * fields in the same order, and CREATOR lets Android rebuild instances from a Parcel. The JSON
 * constructor fills only some fields, storing server values in fields whose names differ from the
 * keys, while the rest keep their defaults.
 */
package com.calrenor.muthootandroidapp.signInScreen.model

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONException
import org.json.JSONObject

public class UserModel() :Parcelable{
    constructor(parcel: Parcel) : this() {
        // readValue pairs with writeValue, so a null id or attemptcount survives the round trip;
        // the read order must match writeToParcel exactly or every later field is shifted.
        id = parcel.readValue(Int::class.java.classLoader) as? Int
        attemptcount = parcel.readValue(Int::class.java.classLoader) as? Int
        // The boolean travels as one byte, 1 for true and 0 for false.
        isAttemted = parcel.readByte() != 0.toByte()
        email = parcel.readString()
        password = parcel.readString()
        username = parcel.readString()
        mobile = parcel.readString()
        companyName = parcel.readString()
        city = parcel.readString()
        pancard = parcel.readString()
        branchName = parcel.readString()
        bankName = parcel.readString()
        bankAcNumber = parcel.readString()
        ifscCode = parcel.readString()
        imageUrl = parcel.readString()
        referenceCode = parcel.readString()
    }

    var id: Int? = 0
    var attemptcount: Int? = 0
    var isAttemted = false
    var email: String? = ""
    var password: String? = ""
    var username: String? = ""
    var mobile: String? = ""
    var companyName: String? = ""
    var city: String? = ""
    var pancard: String? = ""
    var branchName: String? = ""
    var bankName: String? = ""
    var bankAcNumber: String? = ""
    var ifscCode: String? = ""
    var imageUrl: String? = ""
    var referenceCode: String? = ""

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeValue(attemptcount)
        parcel.writeByte(if (isAttemted) 1 else 0)
        parcel.writeString(email)
        parcel.writeString(password)
        parcel.writeString(username)
        parcel.writeString(mobile)
        parcel.writeString(companyName)
        parcel.writeString(city)
        parcel.writeString(pancard)
        parcel.writeString(branchName)
        parcel.writeString(bankName)
        parcel.writeString(bankAcNumber)
        parcel.writeString(ifscCode)
        parcel.writeString(imageUrl)
        parcel.writeString(referenceCode)
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserModel> {
        override fun createFromParcel(parcel: Parcel): UserModel {
            return UserModel(parcel)
        }

        override fun newArray(size: Int): Array<UserModel?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Each key is optional except within the token block: if token is present, customerId,
     * languageId and language must be too, or getInt or getString throws to the caller. For
     * example {"token":"t","customerId":5,"languageId":2,"language":"x"} gives city "t", id 5,
     * ifscCode "2" and bankName "x".
     */
    @Throws(JSONException::class)
    constructor(jsonObject: JSONObject) : this() {
        if (jsonObject.has("attemptCount")) {
            attemptcount = jsonObject.getInt("attemptCount")
        }
        if (jsonObject.has("isAttemptCompleted")) {
            isAttemted = jsonObject.getBoolean("isAttemptCompleted")
        }
        if (jsonObject.has("token")) {
            city = jsonObject.getString("token");
            id = jsonObject.getInt("customerId");
            ifscCode = jsonObject.getInt("languageId").toString();
            bankName = jsonObject.getString("language");
        }
        // msgKey lands in companyName and message in branchName.
        if (jsonObject.has("msgKey")) {
            companyName = jsonObject.getString("msgKey");
        }
        if (jsonObject.has("message")) {
            branchName = jsonObject.getString("message");
        }
        if (jsonObject.has("referenceCode")) {
            referenceCode = jsonObject.getString("referenceCode")
        }
    }
}
