/*
 * Builds one sub-category from a server JSON object using the throwing getters, so a missing or
 * mistyped key raises JSONException and no partial model is returned. The nested category object
 * becomes a CategoryModel, and its title is used as the subtitle.
 */
package com.calrenor.muthootandroidapp.subcategoryscreen.model

import com.calrenor.muthootandroidapp.api.model.NimapBaseModel
import com.calrenor.muthootandroidapp.categoryscreen.model.CategoryModel
import org.json.JSONObject

class SubCategoryModel : NimapBaseModel {
    var subCategoryCode: String? = null
    var minWeight: Float? = null
    var maxWeight: Float? = null
    var minProducts: Int? = null
    var thumbnailImage: String? = null
    var isActive: Boolean? = null
    var category: CategoryModel? = null

    constructor(jsonObject: JSONObject) {
        this.setUniqueId(jsonObject.getInt("id"))
        this.setTitle(jsonObject.getString("subCategoryName"))
        this.subCategoryCode = jsonObject.getString("subCategoryCode")
        // getDouble is narrowed to Float, so weights keep only about seven significant digits.
        this.minWeight = jsonObject.getDouble("minWeight").toFloat()
        this.maxWeight = jsonObject.getDouble("maxWeight").toFloat()
        this.minProducts = jsonObject.getInt("minProducts")
        this.thumbnailImage = jsonObject.getString("thumbnailImage")
        this.isActive = jsonObject.getBoolean("isActive")

        // getJSONObject throws rather than returning null when the key is absent, so the !! below
        // never fails on a missing category.
        val categoryJsonObject: JSONObject? = jsonObject.getJSONObject("category")

        this.category = CategoryModel(categoryJsonObject!!)

        this.setSubtitle(this.category!!.title)
    }
}
