/*
 * Maps one JSON entry to a company, with "id" as uniqueId and "name" as title; the empty
 * constructor builds one by hand.
 */
package com.calrenor.muthootandroidapp.companyscreen.model

import com.calrenor.muthootandroidapp.api.model.NimapBaseModel

import org.json.JSONException
import org.json.JSONObject

open class CompanyModel: NimapBaseModel {

    constructor()
    @Throws(JSONException::class)
    constructor(jsonObject: JSONObject) : this() {
        // getInt and getString throw JSONException if the key is missing or cannot be converted.
        uniqueId = jsonObject.getInt("id")
        title = jsonObject.getString("name")
    }
}
