/*
 * Holds one customer testimonial (an icon, feedback text, a rating and a rating date) on top of
 * the id, title and subtitle kept by NimapBaseModel. An instance is built empty, from a JSON
 * object, or from a Parcel through the CREATOR companion. writeToParcel lets the base class write
 * first, then appends icon, feedback, ratings and ratedOn in that order.
 */
package com.calrenor.muthootandroidapp.homescreen.model

import android.os.Parcel
import android.os.Parcelable

import com.calrenor.muthootandroidapp.api.model.NimapBaseModel

import org.json.JSONException
import org.json.JSONObject

class CustomerLoveModel() : NimapBaseModel() {
    var icon: String? = null
    var feedback: String?=null
    var ratings:Int? = 0
    var ratedOn:String?=null



    constructor(parcel: Parcel) : this() {
        icon = parcel.readString()
        feedback = parcel.readString()
        ratings = parcel.readValue(Int::class.java.classLoader) as? Int
        ratedOn = parcel.readString()
    }

    /**
     * Maps name to title and ratedBy to subtitle, and leaves icon null. A missing key or a wrong
     * type makes getInt or getString throw JSONException.
     */
    @Throws(JSONException::class)
    constructor(jsonObject: JSONObject) : this() {
        this.setUniqueId(jsonObject.getInt("id"))
        this.title = jsonObject.getString("name")
        this.subtitle = jsonObject.getString("ratedBy")
        this.feedback = jsonObject.getString("feedback")
        this.ratings = jsonObject.getInt("ratings")
        this.ratedOn = jsonObject.getString("ratedOn")
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(icon)
        parcel.writeString(feedback)
        parcel.writeValue(ratings)
        parcel.writeString(ratedOn)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CustomerLoveModel> {
        override fun createFromParcel(parcel: Parcel): CustomerLoveModel {
            return CustomerLoveModel(parcel)
        }

        override fun newArray(size: Int): Array<CustomerLoveModel?> {
            return arrayOfNulls(size)
        }
    }
}
