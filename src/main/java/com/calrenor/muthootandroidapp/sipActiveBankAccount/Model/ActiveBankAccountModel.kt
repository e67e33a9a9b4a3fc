/*
 * Maps one bank-account JSON object onto the generic base model's display fields: account number,
 * bank name, holder name and branch go into title, subtitle, hexColor and initialText, and id goes
 * into uniqueId.
 */
package com.calrenor.muthootandroidapp.sipActiveBankAccount.Model

import com.calrenor.muthootandroidapp.api.model.NimapBaseModel
import org.json.JSONObject

class ActiveBankAccountModel: NimapBaseModel {
    constructor():super()

    constructor(jsonObject: JSONObject) {
        title=jsonObject.getString("accountNumber")
        subtitle=jsonObject.getString("bankName")
        hexColor=jsonObject.getString("accountHolderName")
        initialText=jsonObject.getString("bankBranch")
        uniqueId=jsonObject.getInt("id")
    }
}
