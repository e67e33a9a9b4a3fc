/*
 * Wraps one payment-channel JSON object as a base model, copying its "channel" field into title
 * and its "value" field into subtitle.
 */
package com.calrenor.muthootandroidapp.sippaymentchannel.model

import com.calrenor.muthootandroidapp.api.model.NimapBaseModel
import org.json.JSONObject

class PaymentChannelModel : NimapBaseModel {

    constructor() : super()

    constructor(jsonObject: JSONObject) : this() {
        this.subtitle = jsonObject.getString("value")
        this.title = jsonObject.getString("channel")

    }
}
