/*
 * Banner item built from one JSON object, stored in the base model's fields: the id goes into
 * uniqueId, the image address into title and the action address into subtitle. Parcelling is left
 * to the base class.
 */
package com.calrenor.muthootandroidapp.api.model

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONException
import org.json.JSONObject

open class NimapBannerModel : NimapBaseModel {


    constructor():super() {

    }

    constructor(parcel: Parcel) : super(parcel) {

    }


    /**
     * Each getter throws JSONException when its key is absent, so one incomplete entry aborts the
     * whole object.
     */
    @Throws(JSONException::class)
    constructor(jsonObject: JSONObject) : this() {
        uniqueId = jsonObject.getInt("id")
        title = jsonObject.getString("imageUrl")
        subtitle = jsonObject.getString("actionUrl")
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NimapBannerModel> {
        override fun createFromParcel(parcel: Parcel): NimapBannerModel {
            return NimapBannerModel(parcel)
        }

        override fun newArray(size: Int): Array<NimapBannerModel?> {
            return arrayOfNulls(size)
        }
    }
}
