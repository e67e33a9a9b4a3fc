/*
 * Represents one language entry, built either empty or from a JSON object's integer "id" and
 * string "name".
 */
package com.calrenor.muthootandroidapp.languagescreen.model

import com.calrenor.muthootandroidapp.api.model.NimapBaseModel

import org.json.JSONObject

open class LanguageModel : NimapBaseModel {

    public constructor() : super() {

    }

    public constructor(jsonObject: JSONObject) : this() {
        setUniqueId(jsonObject.getInt("id"))
        setTitle(jsonObject.getString("name"))
    }
}
