/*
 * Builds one tenure option from JSON: "value" becomes uniqueId and "tenureMonth" becomes title; a
 * missing key throws JSONException.
 */
package com.calrenor.muthootandroidapp.siptenureperiod.model

import com.calrenor.muthootandroidapp.api.model.NimapBaseModel

import org.json.JSONObject

class TenurePeriodModel : NimapBaseModel {
    constructor() : super()
    
    constructor(jsonObject: JSONObject) : this() {
        uniqueId = jsonObject.getInt("value")
        title = jsonObject.getString("tenureMonth")
    }
}
