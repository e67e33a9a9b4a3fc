/*
 * Turns one JSON record into a list entry: its "type" string becomes title and its "value" string
 * becomes subtitle.
 */
package com.calrenor.muthootandroidapp.sipaccount.model

import com.calrenor.muthootandroidapp.api.model.NimapBaseModel

import org.json.JSONObject

class AccountModel : NimapBaseModel {
    constructor()
    constructor(jsonObject:JSONObject){
        subtitle = jsonObject.getString("value");
        title=jsonObject.getString("type");
    }
}
