/*
 * Fetches the current sell-gold quote and hands it to a listener as a SellGoldModel. dashboardsell
 * sends a GET through AsyncLoaderNew and the base parser, which calls back into didReceivedData.
 * That callback stores the code, message and body, then runs this AsyncTask: the background step
 * parses the body and onPostExecute reports on the main thread. A null body skips parsing and
 * reports null at once.
 */
package com.calrenor.muthootandroidapp.sellgold.model

import android.content.Context
import android.os.AsyncTask

import com.calrenor.muthootandroidapp.api.controller.Application
import com.calrenor.muthootandroidapp.api.model.AsyncLoaderNew
import com.calrenor.muthootandroidapp.api.model.NimapBaseParser
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.buygold.model.BuyGoldParser

import org.json.JSONException
import org.json.JSONObject

class SellGoldParser(var context: Context) : AsyncTask<Void, Void, SellGoldModel>(),
    NimapBaseParser.BaseParserListener {
    companion object {
        val TAG: String = SellGoldParser::class.java.name
    }

    /**
     * Renames the property's generated setter so it does not clash on the JVM with the explicit
     * setListener function, which has the same signature.
     */
    @set:JvmName("assignListener")
    var listener: SellGoldParser.SellGoldListener? = null

    fun setListener(listener: SellGoldParser.SellGoldListener?) {
        this.listener = listener
    }

    var loader: AsyncLoaderNew? = null
    var baseParser: NimapBaseParser? = null
    var responseString: String? = null
    /**
     * Stays -1 until didReceivedData records the server's code.
     */
    var responseCode = -1
    var message = ""
    var dataIndex = -1

    fun dashboardsell() {
        loader = AsyncLoaderNew(
            AsyncLoaderNew.RequestMethod.GET,
            AsyncLoaderNew.OutputData.TEXT,
            Application.getAppContext()
        )
        loader!!.requestMessage = ""
        loader!!.requestActionMethod = ""
        loader!!.executeRequest("https://goldtrade.example/customer-api/gold-trade/sale")
        baseParser = NimapBaseParser(context)
        baseParser!!.getServerData(loader!!)
        baseParser!!.setListener(this)
    }

    interface SellGoldListener {
        fun didReceivedSellGold(resultCode: Int, message: String, sellGoldModel: SellGoldModel?)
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
        if (responseString != null) {
            // An AsyncTask runs only once, so each parser instance serves one response.
            execute()
        } else {
            if (listener != null) {
                listener!!.didReceivedSellGold(responseCode, message, null)
            }
        }
    }

    override fun onPostExecute(result: SellGoldModel?) {
        super.onPostExecute(result)
        if (listener != null) {
            listener!!.didReceivedSellGold(responseCode, message, result)
        }
    }

    override fun doInBackground(vararg params: Void?): SellGoldModel? {
        try {
            val jsonObject = JSONObject(responseString)
            // Only the "data" object is parsed. A JSONException from a missing key or a malformed
            // body is logged and becomes a null result.
            return SellGoldModel(jsonObject.getJSONObject("data"))
        } catch (e: JSONException) {
            e.printStackTrace()
            NimapUtils.show(
                BuyGoldParser.TAG,
                "JSONException $e"
            )
        }
        return null
    }
}
