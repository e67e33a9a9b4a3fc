/*
 * Sends a DELETE_GET request for one SIP order and reports the parsed result to a
 * CancelSIPListener. cancelsip starts the request and hands the loader to a NimapBaseParser, whose
 * didReceivedData callback stores the code, index, body and message in fields. A non-null body
 * runs this AsyncTask, which parses the JSON into a CommonResponse off the main thread, and
 * onPostExecute reports it with the stored code and message. A null body is reported at once with
 * a null response. An AsyncTask can execute only once, so each instance serves a single request.
 */
package com.calrenor.muthootandroidapp.sip.model

import android.content.Context
import android.os.AsyncTask

import com.calrenor.muthootandroidapp.accountscreen.model.CommonResponse
import com.calrenor.muthootandroidapp.api.controller.Application
import com.calrenor.muthootandroidapp.api.model.AsyncLoaderNew
import com.calrenor.muthootandroidapp.api.model.NimapBaseParser
import com.calrenor.muthootandroidapp.api.model.NimapUtils

import org.json.JSONException
import org.json.JSONObject

class CancelSIPParser(_context: Context) : AsyncTask<Void, Void, CommonResponse>(), NimapBaseParser.BaseParserListener {
    var TAG = CancelSIPParser::class.java.name

    var baseParser: NimapBaseParser? = null
    var loader: AsyncLoaderNew? = null

    /**
     * Renames the generated setter for the JVM so it does not clash with the explicit setListener
     * below.
     */
    @set:JvmName("assignListener")
    var listener: CancelSIPListener? = null

    fun setListener(listener: CancelSIPListener?) {
        this.listener = listener
    }

    var responseCode = -1
    var dataIndex = -1
    var responseString: String? = null
    var message: String? = ""
    var totalRecords: Int = 0
    var context: Context? = null


    init {
        context = _context
    }

    interface CancelSIPListener {
        fun didReceivedCancelSIP(responseCode: Int, message: String, commonResponse: CommonResponse?)
    }

    fun cancelsip(orderID : String) {
        loader = AsyncLoaderNew(AsyncLoaderNew.RequestMethod.DELETE_GET, AsyncLoaderNew.OutputData.TEXT, Application.getAppContext())
        loader!!.requestMessage = ""
        loader!!.requestActionMethod = ""
        loader!!.executeRequest("https://shop.example/customer-api/sip/" + orderID)

        baseParser = NimapBaseParser(context!!)
        baseParser!!.getServerData(loader!!)
        baseParser!!.setListener(this)
    }

    /**
     * responseString is non-null here because didReceivedData only executes the task with a body;
     * malformed JSON yields null, so the listener still gets the stored code but no response.
     */
    override fun doInBackground(vararg param: Void?): CommonResponse? {
        try {
             val jsonObject = JSONObject(responseString!!)
             return CommonResponse(jsonObject)
            } catch (e: JSONException) {
                e.printStackTrace()
                NimapUtils.show(TAG, "JSONException $e")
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

        // Calling execute a second time on this instance would throw, so a repeated callback
        // cannot be handled.
        if (responseString != null) this.execute()
        else{
            listener?.didReceivedCancelSIP(responseCode,message,null)
        }
    }

    override fun onPostExecute(result: CommonResponse?) {
        super.onPostExecute(result)
        // message is non-null at this point because didReceivedData always assigns it from a
        // non-null parameter.
        listener?.didReceivedCancelSIP(responseCode, message!!, result)
    }
}
