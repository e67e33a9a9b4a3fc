/*
 * Turns one branch JSON object into a model, storing id, branchName and address as the inherited
 * uniqueId, title and subtitle.
 */
package com.calrenor.muthootandroidapp.branchscreen.model

import com.calrenor.muthootandroidapp.api.model.NimapBaseModel
import org.json.JSONObject

open class BranchModel: NimapBaseModel {


    constructor() : super()

    constructor(jsonObject: JSONObject) : this() {
        uniqueId = jsonObject.getInt("id")

        title = jsonObject.getString("branchName")
        subtitle=jsonObject.getString("address")

    }


}
