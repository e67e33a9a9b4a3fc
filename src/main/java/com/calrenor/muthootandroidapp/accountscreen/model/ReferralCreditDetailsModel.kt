/*
 * Holds one referral-credit entry read from JSON and passes it between Android components as a
 * Parcelable. The JSON constructor puts "-" in place of most missing keys so display code gets a
 * placeholder. The Parcel constructor and writeToParcel move the four strings in one fixed order.
 */
package com.calrenor.muthootandroidapp.accountscreen.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONException
import org.json.JSONObject

class ReferralCreditDetailsModel() : Parcelable {

    var referralCredit: String? = null
    var name: String? = null
    var referedcreatedat: String? = null
    var orderDetailcreatedat: String? = null

    /**
     * Reads must follow the write order in writeToParcel exactly, or two fields would silently
     * swap values.
     */
    constructor(parcel: Parcel) : this() {
        referralCredit = parcel.readString()
        name = parcel.readString()
        referedcreatedat = parcel.readString()
        orderDetailcreatedat = parcel.readString()
    }

    @Throws(JSONException::class)
    constructor(jsonObject: JSONObject) : this() {
        referralCredit = if (jsonObject.has("referralCredit")) {
            jsonObject.getString("referralCredit")
        } else "-"

        // getJSONObject throws JSONException if "referredCustomer" is present but not an object,
        // for example a JSON null, so the whole entry fails.
        if (jsonObject.has("referredCustomer")) {
            name = if (jsonObject.getJSONObject("referredCustomer").has("name")) {
                jsonObject.getJSONObject("referredCustomer").getString("name")

            } else "-"

            referedcreatedat = if (jsonObject.getJSONObject("referredCustomer").has("createdAt")) {
                jsonObject.getJSONObject("referredCustomer").getString("createdAt")
            } else "-"
        } else {
            name = "-"
            referedcreatedat = "-"
        }

        // Unlike the other fields, orderDetailcreatedat stays null rather than "-" when
        // "orderDetail" is absent.
        if (jsonObject.has("orderDetail")) {
            orderDetailcreatedat = if (jsonObject.getJSONObject("orderDetail").has("createdAt")) {
                jsonObject.getJSONObject("orderDetail").getString("createdAt")
            } else "-"
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(referralCredit)
        parcel.writeString(name)
        parcel.writeString(referedcreatedat)
        parcel.writeString(orderDetailcreatedat)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ReferralCreditDetailsModel> {
        override fun createFromParcel(parcel: Parcel): ReferralCreditDetailsModel {
            return ReferralCreditDetailsModel(parcel)
        }

        override fun newArray(size: Int): Array<ReferralCreditDetailsModel?> {
            return arrayOfNulls(size)
        }
    }


}
