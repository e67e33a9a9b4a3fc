/*
 * Models one ID proof type; the JSON constructor reads the integer "id" and the "name" and throws
 * JSONException if either is missing.
 */
package com.calrenor.muthootandroidapp.idproofDocumentScreen.model

import com.calrenor.muthootandroidapp.api.model.NimapBaseModel

import org.json.JSONObject

class IDProofModel : NimapBaseModel {
    /**
     * No Arg Constructor
     */
    constructor()


    /**
     * Constructor
     *
     * @param jsonObject
     */
    constructor(jsonObject: JSONObject) : this() {
        uniqueId = jsonObject.getInt("id")
        title = jsonObject.getString("name")
    }
}
