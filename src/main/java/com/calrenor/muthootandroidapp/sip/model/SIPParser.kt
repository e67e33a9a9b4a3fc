/*
 * Sends a SIP request and turns the server's reply into a SIPParserModel for a listener. sipcard
 * posts a JSON body through AsyncLoaderNew and registers this object with a NimapBaseParser. The
 * reply arrives in didReceivedData, which stores the code, message and body in fields. A non-null
 * body starts the AsyncTask: doInBackground parses it off the main thread, and onPostExecute
 * passes the stored code and message along with the model to the listener. A null body is reported
 * straight away with a null model.
 */
package com.calrenor.muthootandroidapp.sip.model

import android.content.Context
import android.os.AsyncTask
import com.calrenor.muthootandroidapp.api.controller.Application
import com.calrenor.muthootandroidapp.api.model.AsyncLoaderNew
import com.calrenor.muthootandroidapp.api.model.NimapBaseParser
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.sellgold.model.SaleGoldParser
import org.json.JSONException
import org.json.JSONObject

class SIPParser(context: Context):AsyncTask<Void, Void, SIPParserModel>(),
    NimapBaseParser.BaseParserListener {
    var context: Context? = context
    var TAG = SIPParser::class.java.simpleName
    /**
     * Renames the generated setter on the JVM so it does not clash with the explicit
     * setListener(SIPParserListener?) below, which has the same signature.
     */
    @set:JvmName("assignListener")
    var listener: SIPParserListener? = null

    fun setListener(listener: SIPParserListener?) {
        this.listener = listener
    }

    var loader: AsyncLoaderNew? = null
    var baseParser: NimapBaseParser? = null
    var responseCode = -1
    var responseString: String? = null
    var message: String? = ""

    override fun didReceivedData(responseString: String?, message: String, responseCode: Int, dataIndex: Int) {
        NimapUtils.show(SaleGoldParser.TAG, "responseString $responseString")
        // These fields are filled before execute() because doInBackground and onPostExecute read
        // them instead of receiving them as parameters.
        this.responseCode = responseCode
        this.dataIndex = dataIndex
        this.responseString = responseString
        this.message = message
        if (responseString != null) {
            // An AsyncTask can be executed only once, so each SIPParser instance can deliver one
            // parsed reply; a second execute() throws IllegalStateException.
            execute()
        } else if (listener != null) {
            listener!!.didReceivedSIP(responseCode, message, null)
        }
    }

    var dataIndex = -1
    /**
     * Returns null when the body is not a JSON object or value1/value2 is not numeric, and the
     * listener then gets a null model with the stored code.
     */
    override fun doInBackground(vararg params: Void): SIPParserModel? {
        var isSaleGold: SIPParserModel? = null
        try {
            val object1 = JSONObject(responseString)
            isSaleGold = SIPParserModel(object1)
        } catch (e: JSONException) {
            e.printStackTrace()
            NimapUtils.show(SaleGoldParser.TAG, "JSONException $e")
        }
        return isSaleGold
    }

    fun sipcard(tenure: Int, amount: Int, bankId: Int, date: Int, channel: String, accountType: String, bankCode: String) {
        loader = AsyncLoaderNew(AsyncLoaderNew.RequestMethod.POST_HEADER, AsyncLoaderNew.OutputData.TEXT, Application.appContext)
        val jsonObject = JSONObject()
        try {
            jsonObject.accumulate("tenure", tenure)
            jsonObject.accumulate("amount", amount)
            jsonObject.accumulate("date", date)
            jsonObject.accumulate("bankId", bankId)
            jsonObject.accumulate("channel", channel)
            jsonObject.accumulate("accountType", accountType)
            jsonObject.accumulate("bankCode", bankCode)
            jsonObject.accumulate("type", "mobile")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val jsonString = jsonObject.toString()
        NimapUtils.show(TAG, "jsonString $jsonString")
        loader!!.requestMessage = jsonString
        loader!!.requestActionMethod = ""
        loader!!.executeRequest("https://sip-service.example/customer-api/sip")
        baseParser = NimapBaseParser(context!!)
        baseParser!!.getServerData(loader!!)
        baseParser!!.setListener(this)
    }

    interface SIPParserListener {
        fun didReceivedSIP(resultCode: Int, message: String, sipParserModel: SIPParserModel?)
    }
    override fun onPostExecute(result: SIPParserModel?) {
        super.onPostExecute(result)

        if (listener != null) {
            listener!!.didReceivedSIP(this.responseCode, this.message!!,result)
        }
    }

}
