/*
 * Holds one option with an id and a title, built either empty or from a JSON object's id and name.
 */
package com.calrenor.muthootandroidapp.gstregisteredscreen.model

import com.calrenor.muthootandroidapp.api.model.NimapBaseModel
import org.json.JSONObject

class GSTModel : NimapBaseModel {

    constructor() {}

    constructor(jsonObject: JSONObject) : this() {

        setUniqueId(jsonObject.getInt("id"))
        title = jsonObject.getString("name")
    }
}
