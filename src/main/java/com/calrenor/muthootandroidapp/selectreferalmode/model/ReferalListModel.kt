/*
 * Holds one referral source row, with the id and name taken from JSON.
 */
package com.calrenor.muthootandroidapp.selectreferalmode.model

import com.calrenor.muthootandroidapp.api.model.NimapBaseModel

import org.json.JSONException
import org.json.JSONObject

class ReferalListModel : NimapBaseModel {

    constructor() :super(){}

    /**
     * Reads "id" as an int and "name" as a string, and throws JSONException if either key is
     * missing.
     */
    @Throws(JSONException::class)
    constructor(jsonObject: JSONObject) :this(){
        uniqueId = jsonObject.getInt("id")
        title = jsonObject.getString("name")
    }
}
