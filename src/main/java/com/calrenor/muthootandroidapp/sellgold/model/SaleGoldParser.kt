/*
 * Sends a sell-gold order to the server and hands the parsed reply to a SaleGoldListener. salegold
 * builds the JSON body and starts a POST through AsyncLoaderNew, while NimapBaseParser fetches the
 * reply and calls didReceivedData on this object. A non-null reply starts this AsyncTask:
 * doInBackground builds a SaleGoldModel off the main thread, and onPostExecute passes it to the
 * listener with the stored code and message. Because an AsyncTask runs only once, each instance
 * serves one request.
 */
package com.calrenor.muthootandroidapp.sellgold.model

import android.content.Context
import android.os.AsyncTask

import com.calrenor.muthootandroidapp.api.controller.Application
import com.calrenor.muthootandroidapp.api.model.AsyncLoaderNew
import com.calrenor.muthootandroidapp.api.model.NimapBaseParser
import com.calrenor.muthootandroidapp.api.model.NimapUtils

import org.json.JSONException
import org.json.JSONObject

class SaleGoldParser(context: Context) : AsyncTask<Void, Void, SaleGoldModel?>(),
    NimapBaseParser.BaseParserListener {
    var loader: AsyncLoaderNew? = null
    /**
     * These stay -1 and empty until didReceivedData stores the server's values, which
     * onPostExecute reads later.
     */
    var responseCode = -1
    var message = ""
    var responseString: String? = null
    /**
     * Renames the generated setter on the JVM so it does not clash with the explicit setListener
     * function, which has the same signature.
     */
    @set:JvmName("assignListener")
    var listener: SaleGoldListener? = null

    fun setListener(listener: SaleGoldListener?) {
        this.listener = listener
    }

    var dataIndex = -1
    var baseParser: NimapBaseParser? = null
    var context: Context? = null

    init {
        this.context = context
    }

    fun salegold(blockid: String,
        goldamt:Double,
        isweight:Boolean,
        orderstartat:String,
        ordertypeid:Int,
        weight:String) {
        loader = AsyncLoaderNew(
            AsyncLoaderNew.RequestMethod.POST_HEADER,
            AsyncLoaderNew.OutputData.TEXT, Application.getAppContext()
        )
        val jsonObject = JSONObject()
        try {
            // On a fresh object, accumulate acts like put because each key appears once. If it
            // throws, the exception is only logged and the body is sent with the keys added so
            // far.
            jsonObject.accumulate("blockId",blockid)
            jsonObject.accumulate("goldAmount", goldamt)
            jsonObject.accumulate("isWeight", isweight)
            jsonObject.accumulate("orderStartAt", orderstartat)
            jsonObject.accumulate("orderTypeId", ordertypeid)
            jsonObject.accumulate("weight", weight)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val jsonString = jsonObject.toString()
        NimapUtils.show(TAG, "jsonString $jsonString")
        loader!!.requestMessage = jsonString
        loader!!.requestActionMethod = ""
        loader!!.executeRequest("https://goldtrade.example/customer-api/gold-trade/sale-gold")
        // context comes from the constructor argument; if it is null, the !! throws here.
        baseParser = NimapBaseParser(context!!)
        baseParser!!.getServerData(loader!!)
        baseParser!!.listener = this
    }

    override fun didReceivedData(
        response: String?, message: String,
        responseCode: Int, index: Int
    ) {
        NimapUtils.show(TAG, "responseString $response")
        this.responseCode = responseCode
        dataIndex = index
        responseString = response
        this.message = message
        // A null response skips parsing and goes straight to the listener with a null model.
        if (responseString != null) {
            // Runs doInBackground on a worker thread; calling execute a second time on the same
            // instance throws IllegalStateException.
            execute()
        } else {
            if (listener != null) listener!!.didReceivedSaleGold(responseCode, message, null)
        }
    }

    override fun doInBackground(vararg voids: Void): SaleGoldModel? {
        try {
            // A JSONException, from malformed text or a required key missing inside SaleGoldModel,
            // ends in a null model instead of a crash.
            val jsonObject = JSONObject(responseString)
            return SaleGoldModel(jsonObject)
        } catch (e: JSONException) {
            e.printStackTrace()
            NimapUtils.show(TAG, "JSONException $e")
        }
        return null
    }

    /**
     * AsyncTask calls this on the main thread, so the listener receives the model there.
     */
    override fun onPostExecute(sellGoldModel: SaleGoldModel?) {
        super.onPostExecute(sellGoldModel)
        if (listener != null) {
            listener!!.didReceivedSaleGold(responseCode, message, sellGoldModel)
        }
    }

    interface SaleGoldListener {
        fun didReceivedSaleGold(resultCode: Int, message: String, sellGoldModel: SaleGoldModel?)
    }

    companion object {
        val TAG: String = SaleGoldParser::class.java.name
    }

}
