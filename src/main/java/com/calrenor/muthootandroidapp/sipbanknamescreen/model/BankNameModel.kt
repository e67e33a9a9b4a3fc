package com.calrenor.muthootandroidapp.sipbanknamescreen.model

import com.calrenor.muthootandroidapp.api.model.NimapBaseModel
import org.json.JSONObject

class BankNameModel () : NimapBaseModel() {
    /**
     * Each getString throws JSONException if its key is missing, so every bank entry needs all
     * four keys.
     */
    constructor(jsonObject: JSONObject): this() {
        // The bank fields are mapped onto the generic slots of NimapBaseModel.
        subtitle = jsonObject.getString("bankId")
        title = jsonObject.getString("bankName")
        hexColor = jsonObject.getString("debitcardFlag")
        initialText = jsonObject.getString("activeFrom")
    }
}
