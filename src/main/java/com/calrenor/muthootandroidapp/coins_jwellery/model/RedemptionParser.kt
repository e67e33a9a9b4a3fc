/*
 * Sends a redemption request as a JSON POST and turns the server's reply into a list of
 * RedemptionModel items for a listener. getRedemption builds the request body, hands it to an
 * AsyncLoaderNew and registers this object with a NimapBaseParser, whose reply arrives through
 * didReceivedData. That callback stores the status code, message and body in fields shared with
 * the background work, then runs this AsyncTask. doInBackground parses the body, and onPostExecute
 * passes the result to the listener. An AsyncTask can execute only once, so each instance serves
 * one request.
 */
package com.calrenor.muthootandroidapp.coins_jwellery.model

import android.content.Context
import android.os.AsyncTask

import com.calrenor.muthootandroidapp.api.controller.Application
import com.calrenor.muthootandroidapp.api.model.AsyncLoaderNew
import com.calrenor.muthootandroidapp.api.model.NimapBaseParser
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.buygold.model.BuyGoldParser

import java.util.ArrayList

import org.json.JSONException
import org.json.JSONObject

class RedemptionParser : AsyncTask<Void?, Void?, ArrayList<RedemptionModel?>?>, NimapBaseParser.BaseParserListener {

    companion object {
        val TAG = RedemptionParser::class.java.name
    }

    var loader: AsyncLoaderNew? = null
    var baseParser: NimapBaseParser? = null
    var responseString: String? = null
    var context: Context? = null
    /**
     * Count of items parsed from the last 200 reply; it stays 0 otherwise.
     */
    var totalRecords: Int = 0

    /**
     * These keep -1 and "" until didReceivedData supplies the real values.
     */
    var responseCode = -1
    var message = ""
    var dataIndex = -1
    /**
     * Renames the property setter on the JVM so it does not clash with setListener, which has the
     * same signature.
     */
    @set:JvmName("assignListener")
    var listener: getRedemptionParserListener? = null

    fun setListener(listener: getRedemptionParserListener?) {
        this.listener = listener
    }

    /**
     * Top-level discount flag of the reply, set while parsing a 200 response.
     */
    var discountApplied: Boolean = false

    interface getRedemptionParserListener {
        fun didReceivedRedemption(
            resultCode: Int,
            message: String,
            discountApplied: Boolean,
            redemptionModel: ArrayList<RedemptionModel?>?
        )
    }

    constructor(context: Context) {
        this.context = context
    }

    fun getRedemption(
        orderTypeId: Int,
        weight: Int,
        orderstartAt: String,
        branchid: Int?,
        isHomeDelivery: Boolean,
        isShippingBillingAddressSame: Boolean,
        address: String?,
        pincode: String?,
        stateId: String?,
        cityId: String?
    ) {

        loader = AsyncLoaderNew(
            AsyncLoaderNew.RequestMethod.POST_HEADER,
            AsyncLoaderNew.OutputData.TEXT,
            Application.appContext
        )
        val jsonObject = JSONObject()
        // On Android, accumulate with a null value leaves the key out, so a null branchid,
        // address, pincode, stateId or cityId is omitted from the body.
        try {
            jsonObject.accumulate("orderTypeId", orderTypeId)
            jsonObject.accumulate("weight", weight)
            jsonObject.accumulate("orderStartAt", orderstartAt)
            jsonObject.accumulate("branchId", branchid)
            jsonObject.accumulate("isHomeDelivery", isHomeDelivery)
            jsonObject.accumulate("isShippingBillingAddressSame", isShippingBillingAddressSame)
            jsonObject.accumulate("address", address)
            jsonObject.accumulate("pincode", pincode)
            jsonObject.accumulate("stateId", stateId)
            jsonObject.accumulate("cityId", cityId)
        } catch (e: JSONException) {
            // A failed put is only logged, and the request still goes out with whatever keys were
            // already added.
            e.printStackTrace()
        }
        val requestMessage = jsonObject.toString()
        NimapUtils.show(TAG, requestMessage)
        loader!!.requestMessage = requestMessage
        loader!!.requestActionMethod = ""
        loader!!.executeRequest("https://gold-api.example/customer-api/redemption/v2")
        // Requires the context given to the constructor; the parser receives the configured loader
        // and reports back to this object.
        baseParser = NimapBaseParser(context!!)
        baseParser!!.getServerData(loader!!)
        baseParser!!.setListener(this)
    }

    override fun doInBackground(vararg params: Void?): ArrayList<RedemptionModel?>? {
        try {
            // The body is parsed before the code is checked, so a non-JSON body with any status
            // lands in the catch and yields null.
            val jObject = JSONObject(responseString!!)
            when (responseCode) {
                // Only a 200 reply produces items, and getRedemptiondata parses responseString
                // again itself.
                200 -> return getRedemptiondata(context!!)
                400 -> {
                    // A 400 reply must carry msgKey; without it getString throws and the result is
                    // null instead of an empty list.
                    message = jObject.getString("msgKey")
                    return ArrayList()
                }
                else -> {
                    if (jObject.has("msgKey"))
                        message = jObject.getString("msgKey")
                    return ArrayList()
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            NimapUtils.show(BuyGoldParser.TAG, "JSONException $e")
        }
        // A null result means the body could not be parsed, while an empty list means a non-200
        // code or no items.
        return null
    }

    private fun getRedemptiondata(context: Context): ArrayList<RedemptionModel?>? {
        try {
            val jObject = JSONObject(responseString!!)
            val jsonArray = jObject.getJSONArray("data")
            val redemptions: ArrayList<RedemptionModel?> = ArrayList()
            if (jsonArray.length() > 0) {
                var redemptionModel: RedemptionModel?
                for (i in 0 until jsonArray.length()) {
                    val jsonObject = jsonArray.getJSONObject(i)
                    redemptionModel = RedemptionModel(jsonObject)
                    redemptions.add(redemptionModel)
                }
            }
            totalRecords = redemptions.size
            // discountApplied comes from the top level of the reply, separate from each item's own
            // discountDetail.
            discountApplied = if (jObject.has("discountApplied")) jObject.getBoolean("discountApplied") else false
            return redemptions
        } catch (e: JSONException) {
            e.printStackTrace()
        } catch (e: Exception) {
            // One bad item discards the whole list, since any exception here returns null.
            e.printStackTrace()
        }
        return null
    }

    override fun didReceivedData(
        responseString: String?,
        message: String,
        responseCode: Int,
        dataIndex: Int
    ) {
        NimapUtils.show(TAG, "responseString $responseString")
        this.responseCode = responseCode
        this.dataIndex = dataIndex
        this.responseString = responseString
        this.message = message
        this.discountApplied = discountApplied
        // A null body skips the background step and reports null items at once, with the received
        // code and message.
        if (this.responseString != null) {
            execute()
        } else {
            if (listener != null) listener!!.didReceivedRedemption(
                responseCode,
                message,
                discountApplied,
                null
            )
        }
    }

    /**
     * Runs on the main thread after doInBackground, so the listener receives the parsed list
     * there.
     */
    override fun onPostExecute(result: ArrayList<RedemptionModel?>?) {
        super.onPostExecute(result)
        if (listener != null) listener!!.didReceivedRedemption(responseCode, message, discountApplied, result)
    }
}
