/*
 * Holds a user's registration details and moves them between Android components as a Parcelable,
 * writing and reading every field in one fixed order.
 */
package com.calrenor.muthootandroidapp.registrationscreen.model

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class RegistrationModel  : Parcelable {
    var id: Int? = 0
    var fullName: String? = ""
    var mobile: String? = ""
    var docId: String? = ""
    var PANCardNo: String? = ""
    var PANCardImage: String? = ""
    var form60Image: String? = ""
    var state: String? = ""
    var city: String? = ""
    var pincode: String? = ""

    constructor()

    constructor(parcel: Parcel) : this() {
        // The id goes through writeValue/readValue so that a null id survives the round trip. The
        // read order here must match writeToParcel field for field.
        id = parcel.readValue(Int::class.java.classLoader) as? Int
        fullName = parcel.readString()
        mobile = parcel.readString()
        docId = parcel.readString()
        PANCardNo = parcel.readString()
        PANCardImage = parcel.readString()
        form60Image = parcel.readString()
        state = parcel.readString()
        city = parcel.readString()
        pincode = parcel.readString()
    }

    /**
     * Builds a model with default values only, and nothing is read from the JSON object.
     */
    constructor(jsonObject: JSONObject) : this() {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeString(fullName)
        parcel.writeString(mobile)
        parcel.writeString(docId)
        parcel.writeString(PANCardNo)
        parcel.writeString(PANCardImage)
        parcel.writeString(form60Image)
        parcel.writeString(state)
        parcel.writeString(city)
        parcel.writeString(pincode)
    }

    /**
     * Returns zero because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }
    /**
     * Named CREATOR so the Parcelable machinery finds it as the class's static CREATOR field.
     */
    companion object CREATOR : Parcelable.Creator<RegistrationModel> {
        override fun createFromParcel(parcel: Parcel): RegistrationModel {
            return RegistrationModel(parcel)
        }

        /**
         * Returns an array of nulls for the caller to fill.
         */
        override fun newArray(size: Int): Array<RegistrationModel?> {
            return arrayOfNulls(size)
        }
    }
}
