/*
 * A gender list entry whose JSON constructor reads an integer id and a name string into uniqueId
 * and title, throwing JSONException if either is missing.
 */
package com.calrenor.muthootandroidapp.genderscreen.model

import com.calrenor.muthootandroidapp.api.model.NimapBaseModel

import org.json.JSONObject

class GenderModel : NimapBaseModel {

    constructor() : super(){}

    constructor(jsonObject: JSONObject) : this(){
        this.uniqueId = jsonObject.getInt("id")
        this.title = jsonObject.getString("name")
    }
}
