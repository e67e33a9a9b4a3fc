/*
 * Parcelable item with an id, texts, a selection flag and display hints; banner models extend it.
 * The Parcel constructor reads fields in exactly the order writeToParcel writes them. A new field
 * must sit at the same position in both, or every later field is read from the wrong bytes.
 */
package com.calrenor.muthootandroidapp.api.model

import android.os.Parcel
import android.os.Parcelable

open class NimapBaseModel : Parcelable {

    /**
     * Renaming the generated setters' JVM names keeps them from clashing with the explicit
     * setUniqueId, setStateid, setTitle and setSubtitle methods below, which have the same JVM
     * signatures.
     */
    @set:JvmName("assignUniqueId")
    var uniqueId: Int = -1
    @set:JvmName("assignStateid")
    var stateid: String? = ""
    @set:JvmName("assignTitle")
    var title: String? = ""
    @set:JvmName("assignSubtitle")
    var subtitle: String? = ""
    var isSelected: Boolean = false
    var isMoblanguage: Boolean = false
    var hexColor: String? = null
    var initialText: String? = null

    constructor() {

    }

    fun setUniqueId(id: Int) {
        uniqueId = id
    }

    fun setStateid(stateid: String?) {
        this.stateid = stateid
    }

    fun setTitle(title: String?) {
        this.title = title
    }

    fun setSubtitle(subtitle: String?) {
        this.subtitle = subtitle
    }

    constructor(parcel: Parcel) : this() {
        uniqueId = parcel.readInt()
        stateid = parcel.readString()
        title = parcel.readString()
        subtitle = parcel.readString()
        // Booleans travel as one byte each, 1 for true and 0 for false; any non-zero byte reads
        // back as true.
        isSelected = parcel.readByte() != 0.toByte()
        isMoblanguage = parcel.readByte() != 0.toByte()
        hexColor = parcel.readString()
        initialText = parcel.readString()
    }

    /**
     * Leaves out stateid, isMoblanguage, hexColor and initialText.
     */
    override fun toString(): String {
        return "NimapBaseModel(uniqueId=$uniqueId, title='$title', subtitle='$subtitle', isSelected=$isSelected)"
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(uniqueId)
        parcel.writeString(stateid)
        parcel.writeString(title)
        parcel.writeString(subtitle)
        parcel.writeByte(if (isSelected) 1 else 0)
        parcel.writeByte(if (isMoblanguage) 1 else 0)
        parcel.writeString(hexColor)
        parcel.writeString(initialText)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NimapBaseModel> {
        override fun createFromParcel(parcel: Parcel): NimapBaseModel {
            return NimapBaseModel(parcel)
        }

        override fun newArray(size: Int): Array<NimapBaseModel?> {
            return arrayOfNulls(size)
        }
    }


}
