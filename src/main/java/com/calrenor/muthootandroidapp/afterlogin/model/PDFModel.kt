/*
 * Wraps the single data string from a server JSON reply and carries it between Android components
 * as a Parcelable.
 */
package com.calrenor.muthootandroidapp.afterlogin.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONException
import org.json.JSONObject

open class PDFModel : Parcelable {
    var data: String? = null

    constructor() {}

    @Throws(JSONException::class)
    constructor(jsonObject: JSONObject) {
        // getString throws JSONException if "data" is absent, and PDFLinkGeneratorParser catches
        // that and turns it into a null model.
        data = jsonObject.getString("data")
    }

    constructor(parcel: Parcel) {
        data = parcel.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(data)
    }

    companion object CREATOR : Parcelable.Creator<PDFModel> {
        override fun createFromParcel(parcel: Parcel): PDFModel {
            return PDFModel(parcel)
        }

        override fun newArray(size: Int): Array<PDFModel?> {
            return arrayOfNulls(size)
        }
    }
}
