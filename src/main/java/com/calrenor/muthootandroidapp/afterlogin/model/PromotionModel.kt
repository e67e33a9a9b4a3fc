/*
 * Represents one promotion banner record with ids, a name, dates and a list of banner image paths.
 * The JSON constructor fills it from one element of a server array. The Parcel pair carries it
 * between components, with bannerPath written last and read last.
 */
package com.calrenor.muthootandroidapp.afterlogin.model

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class PromotionModel () : Parcelable {

      var id :Int? = 0
      var modifiedBy :Int? = 0
      var createdBy :Int? = 0
      var bannerPath = ArrayList<String>()
      var bannerName :String? = null
      var startDate :String? = null
      var endDate :String? = null
      var createdAt :String? = null
      var updatedAt :String? = null

    constructor(parcel: Parcel) : this() {
        // Ids go through writeValue and readValue rather than writeInt so that a null id survives
        // the round trip.
        id = parcel.readValue(Int::class.java.classLoader) as? Int
        modifiedBy = parcel.readValue(Int::class.java.classLoader) as? Int
        createdBy = parcel.readValue(Int::class.java.classLoader) as? Int
        bannerName = parcel.readString()
        startDate = parcel.readString()
        endDate = parcel.readString()
        createdAt = parcel.readString()
        updatedAt = parcel.readString()
        // readStringList fills the existing list, which is still empty at this point, so the
        // restored list matches the written one.
        parcel.readStringList(bannerPath)
    }

    constructor(jsondata: JSONObject) : this() {

        // getInt and getString throw JSONException when a key is missing, so these six fields are
        // required, and one bad record makes PromotionParser return null for the whole list.
        this.id = jsondata.getInt("id")
        this.modifiedBy = jsondata.getInt("modifiedBy")
        this.createdBy = jsondata.getInt("createdBy")
        this.bannerName = jsondata.getString("bannerName")
        this.startDate = jsondata.getString("startDate")
        this.endDate = jsondata.getString("endDate")

        // bannerPath is optional: a missing key or a non-array value leaves the list empty, while
        // ["a.png","b.png"] adds its two entries in order.
        if (jsondata.optJSONArray("bannerPath") != null) {
            val imgjsonArray   = jsondata.optJSONArray("bannerPath")
            for (j in 0 until imgjsonArray.length()) {
                var imgpathname = imgjsonArray.getString(j)
                bannerPath.add(imgpathname)
            }
        }
    }

    // Written in the same order the Parcel constructor reads the fields back
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeValue(modifiedBy)
        parcel.writeValue(createdBy)
        parcel.writeString(bannerName)
        parcel.writeString(startDate)
        parcel.writeString(endDate)
        parcel.writeString(createdAt)
        parcel.writeString(updatedAt)
        parcel.writeStringList(bannerPath)

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PromotionModel> {
        override fun createFromParcel(parcel: Parcel): PromotionModel {
            return PromotionModel(parcel)
        }

        override fun newArray(size: Int): Array<PromotionModel?> {

            return arrayOfNulls(size)
        }
    }
}
