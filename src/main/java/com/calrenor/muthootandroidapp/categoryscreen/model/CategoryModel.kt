/*
 * Maps one category JSON object onto the base model: its id becomes uniqueId and its categoryName
 * becomes title.
 */
package com.calrenor.muthootandroidapp.categoryscreen.model

import com.calrenor.muthootandroidapp.api.model.NimapBaseModel

import org.json.JSONObject

class CategoryModel : NimapBaseModel {
    constructor() : super()
    constructor(jsonObject: JSONObject) : this() {
        uniqueId = jsonObject.getInt("id")
        title = jsonObject.getString("categoryName")
    }
}
