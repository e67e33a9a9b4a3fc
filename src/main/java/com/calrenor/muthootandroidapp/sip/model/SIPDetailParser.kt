/*
 * Fetches one SIP's details with a GET request by id and delivers a SIPDetailsModel to a
 * SIPDetailsListener. sipdetails starts the request through AsyncLoaderNew and passes the loader
 * to a NimapBaseParser, which calls didReceivedData with the raw body. That callback stores the
 * response fields, then either runs this AsyncTask to parse the JSON in the background or, when
 * the body is null, reports failure immediately. onPostExecute then reports on the main thread,
 * and because an AsyncTask cannot be re-executed, each instance handles one fetch.
 */
package com.calrenor.muthootandroidapp.sip.model

import android.content.Context
import android.os.AsyncTask

import com.calrenor.muthootandroidapp.api.controller.Application
import com.calrenor.muthootandroidapp.api.model.AsyncLoaderNew
import com.calrenor.muthootandroidapp.api.model.NimapBaseParser
import com.calrenor.muthootandroidapp.api.model.NimapUtils

import org.json.JSONException
import org.json.JSONObject

class SIPDetailParser(_context: Context) : AsyncTask<Void, Void, SIPDetailsModel>(), NimapBaseParser.BaseParserListener {

    var TAG = SIPDetailParser::class.java.simpleName

    var baseParser: NimapBaseParser? = null
    var loader: AsyncLoaderNew? = null

    @set:JvmName("assignListener")
    var listener: SIPDetailsListener? = null

    fun setListener(listener: SIPDetailsListener?) {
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

    interface SIPDetailsListener {
        fun didReceivedSIPDetails(responseCode: Int, message: String, sipDetailsModel: SIPDetailsModel?)
    }

    /**
     * Runs only after a non-null body was stored, so the !! cannot fail; a JSONException is logged
     * and turns into a null model.
     */
    override fun doInBackground(vararg param: Void?): SIPDetailsModel? {
        try {
             val jsonObject = JSONObject(responseString!!)
             return SIPDetailsModel(jsonObject)
        } catch (e: JSONException) {
                e.printStackTrace()
                NimapUtils.show(TAG, "JSONException $e")
        }
        return null
    }

    /**
     * The id is appended directly to the path, e.g. id "42" requests ".../customer-api/sip/42".
     */
    fun sipdetails(id : String) {
        loader = AsyncLoaderNew(AsyncLoaderNew.RequestMethod.GET, AsyncLoaderNew.OutputData.TEXT, Application.getAppContext())
        loader!!.requestMessage = ""
        loader!!.requestActionMethod = ""
        loader!!.executeRequest("https://shop.example/customer-api/sip/" + id)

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
        NimapUtils.show(TAG, "responseString $responseString");
        this.responseCode = responseCode
        this.dataIndex = dataIndex
        this.responseString = responseString
        this.message = message
        // A null body skips parsing and reports a null model with the code and message as
        // received.
        if (responseString != null) this.execute()
        else{
            listener?.didReceivedSIPDetails(responseCode,message,null)
        }
    }

    /**
     * Runs on the main thread, so the listener can update views directly; message is always set by
     * then.
     */
    override fun onPostExecute(result: SIPDetailsModel?) {
        super.onPostExecute(result)
        listener?.didReceivedSIPDetails(responseCode, message!!, result)
    }
}
