/*
 * Sends a purchase-gold order to the server and turns the reply into a PurchaseGoldModel, which it
 * hands to a PurchaseGoldListener. purchasegold builds the JSON body and starts the request
 * through AsyncLoaderNew and NimapBaseParser. didReceivedData stores the reply and, when it is
 * non-null, runs this AsyncTask, so parsing happens in doInBackground and the listener is called
 * from onPostExecute. An AsyncTask can execute only once, so each instance serves a single
 * purchase.
 */
package com.calrenor.muthootandroidapp.buygold.model

import android.content.Context
import android.os.AsyncTask

import com.calrenor.muthootandroidapp.api.controller.Application
import com.calrenor.muthootandroidapp.api.model.AsyncLoaderNew
import com.calrenor.muthootandroidapp.api.model.NimapBaseParser
import com.calrenor.muthootandroidapp.api.model.NimapUtils

import org.json.JSONException
import org.json.JSONObject

class PurchaseGoldParser(context: Context) : AsyncTask<Void, Void, PurchaseGoldModel>(), NimapBaseParser.BaseParserListener {

    var context: Context? = context
    var loader: AsyncLoaderNew? = null

    var responseCode = -1;
    var message: String? = ""
    var baseParser: NimapBaseParser? = null
    var responseString: String? = null
    var dataIndex = -1

    /**
     * The JvmName rename keeps the generated setter from clashing with the explicit setListener
     * method, which has the same JVM signature.
     */
    @set:JvmName("assignListener")
    var listener: PurchaseGoldListener? = null

    fun setListener(listener: PurchaseGoldListener?) {
        this.listener = listener
    }



    interface PurchaseGoldListener {
        fun didReceivedPurchaseGold(resultCode: Int, message: String, purchaseGoldModel: PurchaseGoldModel?)
    }

    /**
     * All six arguments go into the POST body under camelCase keys; accumulate on a fresh object
     * acts like put because each key appears once.
     */
    fun purchasegold(
        blockid: String,
        goldamt: Double,
        isweight: Boolean,
        orderstartat: String,
        ordertypeid: Int,
        weight: String
    ) {
        loader = AsyncLoaderNew(
            AsyncLoaderNew.RequestMethod.POST_HEADER,
            AsyncLoaderNew.OutputData.TEXT, Application.appContext
        )

        val jsonObject = JSONObject()
        try {
            jsonObject.accumulate("blockId", blockid);
            jsonObject.accumulate("goldAmount", goldamt);
            jsonObject.accumulate("isWeight", isweight);
            jsonObject.accumulate("orderStartAt", orderstartat);
            jsonObject.accumulate("orderTypeId", ordertypeid);
            jsonObject.accumulate("weight", weight);
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val jsonString = jsonObject.toString()
        NimapUtils.show(TAG, "jsonString $jsonString")

        loader!!.requestMessage = jsonString
        loader!!.requestActionMethod = ""

        val requestURL = "https://gold-api.example/customer-api/gold-trade/purchase-gold/v2"
        loader!!.executeRequest(requestURL)

        // The reply arrives later through didReceivedData, which this object receives as the
        // listener of NimapBaseParser.
        baseParser = NimapBaseParser(context!!)
        baseParser!!.getServerData(loader!!)
        baseParser!!.setListener(this)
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

        // A null response skips parsing and reports straight to the listener with a null model.
        if (responseString != null) {

            this.execute()

        } else {
            if (listener != null) {
                listener!!.didReceivedPurchaseGold(responseCode, message, null)

            }
        }
    }

    override fun doInBackground(vararg voids: Void?): PurchaseGoldModel? {

        val mJsonResponse: JSONObject
        try {
            // responseString is non-null here because execute runs only from the non-null branch.
            // Malformed JSON, or a data object missing tax or discountDetail, makes this return
            // null.
            mJsonResponse = JSONObject(responseString)

            return PurchaseGoldModel(mJsonResponse)

        } catch (e: JSONException) {
            e.printStackTrace()
            NimapUtils.show(BuyGoldParser.TAG, "JSONException $e")
        }
        return null
    }

    override fun onPostExecute(result: PurchaseGoldModel?) {
        super.onPostExecute(result)
        if (listener != null) {
            // message always comes from a non-null parameter, so the !! holds; result is null when
            // parsing failed.
            listener!!.didReceivedPurchaseGold(responseCode, message!!, result)
        }
    }

    companion object {

        val TAG: String = PurchaseGoldParser::class.java.name

    }
}
