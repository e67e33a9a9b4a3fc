/*
 * Room row for the Category table that is also a NimapBaseModel, so a server category can be
 * stored and listed.
 */
package com.calrenor.muthootandroidapp.roomdbscreen.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.calrenor.muthootandroidapp.api.model.NimapBaseModel

import kotlin.jvm.Throws

import org.json.JSONException
import org.json.JSONObject

@Entity(tableName = "Category")
data class RoomDBCategoryModel(
    @PrimaryKey
    @ColumnInfo(name = "id")
    var id: Int = -1,

    @ColumnInfo(name = "n")
    var name: String = "",
    var isActive: String,
    var createdDate: String,
    var updatedAt: String):NimapBaseModel() {


    /**
     * Throws if "id" or "categoryName" is missing or id is not an integer. isActive, createdDate
     * and updatedAt stay empty strings.
     */
    @Throws(JSONException::class)
    constructor(mObjects: JSONObject) : this(-1, "", "", "", "") {
        uniqueId = mObjects.getInt("id")
        this.title = mObjects.getString("categoryName")
        this.id = mObjects.getInt("id")
        this.name = mObjects.getString("categoryName")
    }
}
