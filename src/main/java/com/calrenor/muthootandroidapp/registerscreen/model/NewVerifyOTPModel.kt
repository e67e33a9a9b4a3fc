/*
 * Holds the result of an OTP verification reply and carries it between components as a Parcelable.
 * The JSON constructor requires message and reads the other keys only when they are present,
 * leaving nulls and false otherwise. writeToParcel writes three strings, four flag bytes and one
 * string, and the Parcel constructor must read them back in exactly that order.
 */
package com.calrenor.muthootandroidapp.registerscreen.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONException
import org.json.JSONObject

class NewVerifyOTPModel() :Parcelable {
  var   message:String? = null
  var   customerID:String? = null
  var   cID:String? = null
  var   emailId = false
  var   mobileNumber = false
  var   mpin = false
  var   isemailverified = false
  var   msgkey:String? = null

    constructor(parcel: Parcel) : this() {
        message = parcel.readString()
        customerID = parcel.readString()
        cID = parcel.readString()
        // Each flag travels as one byte, 1 for true and 0 for false, and any non-zero byte reads
        // back as true.
        emailId = parcel.readByte() != 0.toByte()
        mobileNumber = parcel.readByte() != 0.toByte()
        mpin = parcel.readByte() != 0.toByte()
        isemailverified = parcel.readByte() != 0.toByte()
        msgkey = parcel.readString()
    }

    @Throws(JSONException::class)
    constructor(jsonObject: JSONObject) : this() {
        // There is no has check here, so a reply without message throws JSONException to the
        // caller.
        message = jsonObject.getString("message")

        if (jsonObject.has("msgKey"))
        msgkey = jsonObject.getString("msgKey")

        if (jsonObject.has("emailId"))
            emailId = jsonObject.getBoolean("emailId")

        if (jsonObject.has("mobileNumber"))
            mobileNumber = jsonObject.getBoolean("mobileNumber")

        if (jsonObject.has("mpin"))
            mpin = jsonObject.getBoolean("mpin")

        if (jsonObject.has("custId"))
        // custId is read as an int and kept as text, so 42 becomes "42".
        customerID = jsonObject.getInt("custId").toString()

        // A non-boolean isEmailVerified is caught and leaves false. customerId is read only inside
        // this block, so without isEmailVerified cID stays null.
        if (jsonObject.has("isEmailVerified")){
            try {
                isemailverified = jsonObject.getBoolean("isEmailVerified")
            } catch (e: JSONException) {
                // keep the default when the value is not a boolean
            }

            if (jsonObject.has("customerId")){
                try {
                    cID = jsonObject.getString("customerId")
                } catch (e: JSONException) {
                }
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(message)
        parcel.writeString(customerID)
        parcel.writeString(cID)
        parcel.writeByte(if (emailId) 1 else 0)
        parcel.writeByte(if (mobileNumber) 1 else 0)
        parcel.writeByte(if (mpin) 1 else 0)
        parcel.writeByte(if (isemailverified) 1 else 0)
        parcel.writeString(msgkey)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NewVerifyOTPModel> {
        override fun createFromParcel(parcel: Parcel): NewVerifyOTPModel {
            return NewVerifyOTPModel(parcel)
        }

        override fun newArray(size: Int): Array<NewVerifyOTPModel?> {
            return arrayOfNulls(size)
        }
    }


}
