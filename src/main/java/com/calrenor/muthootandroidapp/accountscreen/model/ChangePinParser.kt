/*
 * Sends a PIN change as a PUT request and turns the reply into a CommonResponse for a
 * ChangePINListener. changepin builds the JSON body, starts the request through AsyncLoaderNew and
 * hands the loader to NimapBaseParser, which calls didReceivedData back on this object. A non-null
 * reply is parsed off the main thread by running this AsyncTask, and onPostExecute passes on the
 * stored code and message. A null reply is reported at once with no response object. An AsyncTask
 * can be executed only once, so each instance handles a single reply.
 */
package com.calrenor.muthootandroidapp.accountscreen.model

import android.content.Context
import android.os.AsyncTask

import com.calrenor.muthootandroidapp.api.controller.Application
import com.calrenor.muthootandroidapp.api.model.AsyncLoaderNew
import com.calrenor.muthootandroidapp.api.model.NimapBaseParser
import com.calrenor.muthootandroidapp.api.model.NimapUtils

import org.json.JSONException
import org.json.JSONObject

class ChangePinParser(context: Context) : AsyncTask<Void, Void, CommonResponse>(), NimapBaseParser.BaseParserListener {

    var context: Context? = context

    var baseParser: NimapBaseParser? = null

    var responseString: String? = null
    var totalRecords: Int = 0
    var responseCode: Int = -1
    var message: String? = ""
    var dataIndex: Int = -1

    /**
     * Renames the property setter on the JVM so it does not clash with the explicit setListener
     * method below.
     */
    @set:JvmName("assignListener")
    var listener: ChangePINListener? = null

    fun setListener(listener: ChangePINListener?) {
        this.listener = listener
    }


    var loader: AsyncLoaderNew? = null

    companion object {
        val TAG: String = ChangePinParser::class.java.name
    }

    interface ChangePINListener {
        fun didReceivedChangePIN(resultCode: Int, message: String, changePINModel: CommonResponse?)
    }

    fun changepin(oldpin: String, newpin: String) {

        // The request uses the application context, while NimapBaseParser below uses the context
        // given to this parser.
        loader = AsyncLoaderNew(AsyncLoaderNew.RequestMethod.PUT, AsyncLoaderNew.OutputData.TEXT, Application.appContext)
        var jsonString = ""
        val json = JSONObject()
        try {
            json.accumulate("oldMpin", oldpin)
            json.accumulate("newMpin", newpin)

        } catch (e: JSONException) {
            e.printStackTrace()
        }

        jsonString = json.toString()

        loader!!.requestMessage = jsonString
        loader!!.requestActionMethod = ""

        loader!!.executeRequest("https://backend.example/customer-api/customer-email/change-mpin")

        baseParser = NimapBaseParser(context!!)
        baseParser!!.getServerData(loader!!)
        baseParser!!.setListener(this)
    }

    override fun doInBackground(vararg params: Void?): CommonResponse? {
        var jObject: JSONObject? = null
        return try {
            // A body that is not valid JSON yields null, and onPostExecute still forwards that
            // null with the response code.
            jObject = JSONObject(responseString!!)
            CommonResponse(jObject)
        } catch (e: JSONException) {
            e.printStackTrace()
            NimapUtils.show(TAG, "JSONException $e")
            null
        }
    }

    override fun didReceivedData(responseString: String?, message: String, responseCode: Int, dataIndex: Int) {
        NimapUtils.show(TAG, "responseString $responseString")
        this.responseCode = responseCode
        this.dataIndex = dataIndex
        this.responseString = responseString
        this.message = message

        if (responseString != null) {
            // Runs doInBackground off the main thread with the responseString stored just above.
            execute()
        } else {
            if (listener != null)
                listener!!.didReceivedChangePIN(responseCode, message, null)
        }
    }

    override fun onPostExecute(result: CommonResponse?) {
        super.onPostExecute(result)
        if (listener != null)
            listener!!.didReceivedChangePIN(responseCode, message!!, result)

    }


}
