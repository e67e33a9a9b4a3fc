/*
 * Carries the reply to an email OTP request, read from JSON or from a Parcel, and written to a
 * Parcel in the order message, msgkey, referencecode so that both directions agree.
 */
package com.calrenor.muthootandroidapp.accountscreen.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONException
import org.json.JSONObject

class UpdateEmailSendOTPModel():Parcelable {

    var message:String? = null
    var msgkey:String? = null
    var referencecode:String? = null


    constructor(parcel: Parcel) : this() {
        message = parcel.readString()
        msgkey = parcel.readString()
        referencecode = parcel.readString()
    }

    /**
     * Every key is optional and any JSONException is swallowed, so a partial reply still yields a
     * model whose unread fields stay null; for {"message":"x"} only message is set.
     */
    constructor(jsonObject: JSONObject) : this() {
        try {
            if (jsonObject.has("message")) {
                message = jsonObject.getString("message")
            }

            if (jsonObject.has("referenceCode")) {
                referencecode = jsonObject.getString("referenceCode")
            }

            if (jsonObject.has("msgKey")) {
                msgkey = jsonObject.getString("msgKey")
            }

        } catch (e: JSONException) {

        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(message)
        parcel.writeString(msgkey)
        parcel.writeString(referencecode)
    }

    override fun describeContents(): Int {
        return 0;
    }

    companion object CREATOR : Parcelable.Creator<UpdateEmailSendOTPModel> {
        override fun createFromParcel(parcel: Parcel): UpdateEmailSendOTPModel {
            return UpdateEmailSendOTPModel(parcel)
        }

        override fun newArray(size: Int): Array<UpdateEmailSendOTPModel?> {
            return arrayOfNulls(size)
        }
    }


}
