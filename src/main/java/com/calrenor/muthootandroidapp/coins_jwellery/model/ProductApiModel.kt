/*
 * Describes a catalogue product from the product API, plus local selection state in status,
 * quantity and clicked, and makes it Parcelable for passing between screens. The JSON constructor
 * fills only some fields and leaves the rest null or false. The Parcel path carries every field,
 * so a parcelled copy keeps whatever a caller set after parsing. Parcel reads mirror writeToParcel
 * field for field.
 */
package com.calrenor.muthootandroidapp.coins_jwellery.model

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class ProductApiModel() : Parcelable {
    var id: Int? = null
    var catalogId: String? = null
    var name: String? = null
    var imgUrl: String? = null
    var skuCode: String? = null
    var productTypeId: String? = null
    var weight: String? = null
    var size: String? = null
    var purity: String? = null
    var tolerance: String? = null
    var hsnCode: String? = null
    var makingCost: String? = null
    var packingCost: String? = null
    var hallMarkingCost: String? = null
    var isActive: Boolean = false
    var createdBy: String? = null
    var modifiedBy: String? = null
    var createdAt: String? = null
    var updatedAt: String? = null
    var productTypeName: String? = null
    var status = false
    var quantity: Int = 0
    var clicked = false

    constructor(parcel: Parcel) : this() {
        id = parcel.readValue(Int::class.java.classLoader) as? Int
        catalogId = parcel.readString()
        name = parcel.readString()
        imgUrl = parcel.readString()
        skuCode = parcel.readString()
        productTypeId = parcel.readString()
        weight = parcel.readString()
        size = parcel.readString()
        purity= parcel.readString()
        tolerance = parcel.readString()
        hsnCode = parcel.readString()
        makingCost = parcel.readString()
        packingCost= parcel.readString()
        hallMarkingCost = parcel.readString()
        // Non-null Booleans are stored as one byte, 1 for true and 0 for false, and any non-zero
        // byte reads back as true. isActive, status and clicked use this, and each must stay at
        // the same position as in writeToParcel.
        isActive = parcel.readByte() != 0.toByte()
        createdBy = parcel.readString()
        modifiedBy = parcel.readString()
        createdAt = parcel.readString()
        updatedAt =parcel.readString()
        productTypeName = parcel.readString()
        status = parcel.readByte() != 0.toByte()
        quantity= parcel.readInt()
        clicked = parcel.readByte() != 0.toByte()
    }

    /**
     * Reads only name, imgUrl, skuCode, productTypeName, purity, size, weight and id. Each key
     * must be present, or org.json throws JSONException. catalogId, the cost fields, the audit
     * fields and isActive keep their defaults.
     */
    constructor(jsonObject: JSONObject) : this(){
           this.name = jsonObject.getString("name")
         this.imgUrl = jsonObject.getString("imgUrl")
          this.skuCode = jsonObject.getString("skuCode")
        this.skuCode = jsonObject.getString("skuCode")
        this.productTypeName = jsonObject.getString("productTypeName")
        this.purity = jsonObject.getString("purity")
        this.size = jsonObject.getString("size")
        this.weight = jsonObject.getString("weight")
        this.id = jsonObject.getInt("id")

        // Selection state starts cleared for a freshly parsed product, with quantity 0.
        this.status = false
        this.quantity = 0
        this.clicked = false
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeString(catalogId)
        parcel.writeString(name)
        parcel.writeString(imgUrl)
        parcel.writeString(skuCode)
        parcel.writeString(productTypeId)
        parcel.writeString(weight)
        parcel.writeString(size)
        parcel.writeString(purity)
        parcel.writeString(tolerance)
        parcel.writeString(hsnCode)
        parcel.writeString(makingCost)
        parcel.writeString(packingCost)
        parcel.writeString(hallMarkingCost)
        parcel.writeByte(if (isActive) 1 else 0)
        parcel.writeString(createdBy)
        parcel.writeString(modifiedBy)
        parcel.writeString(createdAt)
        parcel.writeString(updatedAt)
        parcel.writeString(productTypeName)
        parcel.writeByte(if (status) 1 else 0)
        // quantity is a non-null Int, so writeInt is enough here, unlike id, which needs
        // writeValue to keep null.
        parcel.writeInt(quantity)
        parcel.writeByte(if (clicked) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProductApiModel> {
        override fun createFromParcel(parcel: Parcel): ProductApiModel {
            return ProductApiModel(parcel)
        }

        override fun newArray(size: Int): Array<ProductApiModel?> {
            return arrayOfNulls(size)
        }
    }


}
