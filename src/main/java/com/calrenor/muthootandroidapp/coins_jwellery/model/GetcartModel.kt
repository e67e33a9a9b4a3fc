/*
 * Holds one cart entry from the cart API, combining the cart line's own id and quantity with
 * fields of its nested product, and makes it Parcelable so it can pass between Android components.
 * The JSON constructor fills every field. The Parcel constructor must read values in exactly the
 * order writeToParcel writes them.
 */
package com.calrenor.muthootandroidapp.coins_jwellery.model

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class GetcartModel() : Parcelable {
    var name: String? = null
    var imgurl: String? = null
    var skucode: String? = null
    var weight: String?= null
    var productType: String? = null
    var purity: String? = null
    var size: String? = null
    var qty: Int? =null
    var cartid: Int? =null
    var id: Int? =null
    var status: Boolean?=false

    constructor(parcel: Parcel) : this() {
        name = parcel.readString()
        imgurl = parcel.readString()
        skucode = parcel.readString()
        weight = parcel.readString()
        productType = parcel.readString()
        purity= parcel.readString()
        size = parcel.readString()
        // Nullable Int and Boolean fields go through readValue and writeValue, which also record
        // null. The sequence qty, id, cartid here must match writeToParcel, where the two ids are
        // likewise written id before cartid.
        qty = parcel.readValue(Int::class.java.classLoader) as? Int
        id = parcel.readValue(Int::class.java.classLoader) as? Int
        cartid = parcel.readValue(Int::class.java.classLoader) as? Int
        status = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
    }

    /**
     * Expects a cart item holding a "productData" object. cartid comes from the outer "id" and id
     * from the product's "id". Any missing key makes the org.json getters throw JSONException.
     * Weight is read as a number and turned into text, so 5 becomes "5.0".
     */
    constructor(jsonObject: JSONObject) : this(){
        val deliverydata=jsonObject.getJSONObject("productData")
        this.name=deliverydata.getString("name")
        skucode = deliverydata.getString("skuCode")
        imgurl = deliverydata.getString("imgUrl")
        weight = deliverydata.getDouble("weight").toString()
        productType = deliverydata.getJSONObject("productType").getString("productTypeName")
        qty = jsonObject.getInt("quantity")
        purity = deliverydata.getString("purity")
        size = deliverydata.getString("size")
        cartid = jsonObject.getInt("id")
        id = deliverydata.getInt("id")
        status = false
    }



    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(imgurl)
        parcel.writeString(skucode)
        parcel.writeString(weight)
        parcel.writeString(productType)
        parcel.writeString(purity)
        parcel.writeString(size)
        parcel.writeValue(qty)
        parcel.writeValue(id)
        parcel.writeValue(cartid)
        parcel.writeValue(status)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GetcartModel> {
        override fun createFromParcel(parcel: Parcel): GetcartModel {
            return GetcartModel(parcel)
        }

        override fun newArray(size: Int): Array<GetcartModel?> {
            return arrayOfNulls(size)
        }
    }


}
