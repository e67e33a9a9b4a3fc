/*
 * Fetches account records for a date range over GET and turns the text reply into a
 * SentOrderEmailModel. getOrderDetail starts the request through AsyncLoaderNew and
 * NimapBaseParser, which report back through didReceivedData. That callback stores the response
 * fields and, when a body exists, runs this AsyncTask, so doInBackground parses on a worker thread
 * and onPostExecute hands the model, or null, to the listener. An AsyncTask instance can execute
 * only once, so each parser serves a single request.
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

@Suppress("DEPRECATION")
class SentOrderEmailParser(context: Context):AsyncTask<Void, Void, SentOrderEmailModel?>(), NimapBaseParser.BaseParserListener {

    var context: Context? = context
    var loader: AsyncLoaderNew? = null
    var baseParser: NimapBaseParser? = null
    /**
     * Renames the generated setter on the JVM so it does not clash with the explicit setListener
     * below, which compiles to the same signature.
     */
    @set:JvmName("assignListener")
    var listener: SentOrderEmailParser.SentOrderEmailParserListener? = null

    fun setListener(listener: SentOrderEmailParser.SentOrderEmailParserListener?) {
        this.listener = listener
    }

    var responseString: String? = null
    var totalRecords: Int = 0
    var responseCode: Int = -1
    var message: String? = ""
    var dataIndex: Int = -1

    companion object {
        val TAG = SentOrderEmailParser::class.java.name
    }

    interface SentOrderEmailParserListener {
        fun didReceivedEmailParser(resultCode : Int,
                                   message: String,
                                   model: SentOrderEmailModel?)
    }

    /**
     * from and to fill the fromDate and toDate query parameters, while the paging values stay
     * fixed at 1 and 20 whatever dates are passed.
     */
    fun getOrderDetail(from: String,to: String) {
        loader = AsyncLoaderNew(AsyncLoaderNew.RequestMethod.GET, AsyncLoaderNew.OutputData.TEXT, Application.getAppContext())
        loader!!.requestMessage = ""
        loader!!.requestActionMethod = ""
        loader!!.executeRequest("https://store.example/customer-api/my-account/print/mob?from=1&to=20&search=&fromDate=$from&toDate=$to")
        baseParser = NimapBaseParser(context!!)
        baseParser!!.getServerData(loader!!)
        baseParser!!.setListener(this)
    }

    override fun doInBackground(vararg params: Void?): SentOrderEmailModel? {
        try {
            // The !! holds because didReceivedData calls execute() only after checking that
            // responseString is non-null; malformed JSON lands in the catch and yields null.
            val jsObject = JSONObject(responseString!!)
            return SentOrderEmailModel(jsObject)
        }  catch (e: JSONException) {
            e.printStackTrace()
            NimapUtils.show(TAG, "JSONException $e")
        }
        return null
    }

    override fun didReceivedData(responseString: String?, message: String, responseCode: Int, dataIndex: Int) {
        NimapUtils.show(TAG, "responseString $responseString")
        this.responseCode = responseCode
        this.dataIndex = dataIndex
        this.responseString = responseString
        this.message = message

        // A null body skips parsing, and the listener gets the response code and message with a
        // null model straight away.
        if (responseString != null) {
            execute()
        } else {
            if (listener != null) {
                listener!!.didReceivedEmailParser(responseCode, message, null)
            }
        }
    }

    override fun onPostExecute(result: SentOrderEmailModel?) {
        super.onPostExecute(result)

        if (listener != null) {
            listener!!.didReceivedEmailParser(responseCode,message!!,result)
        }
    }

}
