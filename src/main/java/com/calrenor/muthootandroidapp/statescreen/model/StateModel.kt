/*
 * Builds a state entry from one JSON object, filling the inherited title, subtitle and language
 * flag; the no-argument constructor leaves every field for the caller to set.
 */
package com.calrenor.muthootandroidapp.statescreen.model

import com.calrenor.muthootandroidapp.api.model.NimapBaseModel
import org.json.JSONObject

public open class StateModel:NimapBaseModel {
    constructor():super()

    constructor(jsonObject: JSONObject):super(){
        // getString throws JSONException when "id" is absent, which StateParser.getState catches.
        stateid = jsonObject.getString("id")

        // When both keys exist, "name" wins; with neither, title keeps its inherited default.
        if (jsonObject.has("name")){
            title = jsonObject.getString("name")
        }else if (jsonObject.has("stateName")){
            title = jsonObject.getString("stateName")
        }

        if (jsonObject.has("code")) {
            subtitle = jsonObject.getString("code")
        }
        if (jsonObject.has("isMobLanguage")) {
            isMoblanguage = jsonObject.getBoolean("isMobLanguage")
        }
    }
}
