/*
 * Holds one answer option, built either empty for local lists or from a JSON object whose "id" and
 * "name" fill uniqueId and title.
 */
package com.calrenor.muthootandroidapp.answerscreen.model

import com.calrenor.muthootandroidapp.api.model.NimapBaseModel

import org.json.JSONException
import org.json.JSONObject

class AnswerModel :NimapBaseModel {
    constructor() : super()

    @Throws(JSONException::class)
    constructor(jsonObject: JSONObject) : this() {
        // getInt and getString throw JSONException when a key is missing.
        uniqueId = jsonObject.getInt("id")
        title = jsonObject.getString("name")

    }
}
