/*
 * Wraps one payment-date JSON entry, reading its "value" into uniqueId and its "date" into title.
 */
package com.calrenor.muthootandroidapp.sipstartdate.model

import com.calrenor.muthootandroidapp.api.model.NimapBaseModel
import org.json.JSONObject

class PaymentDateModel() : NimapBaseModel() {

    constructor(jsonObject: JSONObject): this() {
        uniqueId = jsonObject.getInt("value")
        title = jsonObject.getString("date")
    }
}
