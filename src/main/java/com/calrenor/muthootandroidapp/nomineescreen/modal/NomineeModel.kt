/*
 * Nominee entry built either from JSON, taking "id" as uniqueId and "name" as title, or empty so
 * its fields can be set by hand.
 */
package com.calrenor.muthootandroidapp.nomineescreen.modal

import com.calrenor.muthootandroidapp.api.model.NimapBaseModel

import org.json.JSONObject

open class NomineeModel : NimapBaseModel {
    constructor(jsonObject: JSONObject) {
        this.uniqueId = jsonObject.getInt("id")
        this.title = jsonObject.getString("name")
    }

    constructor() {

    }
}
