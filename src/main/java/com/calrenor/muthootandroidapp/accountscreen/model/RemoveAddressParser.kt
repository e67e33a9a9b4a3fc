/*
 * Deletes an account entry by id with a DELETE_GET request and parses the server's reply into a
 * CommonResponse on a background thread. deleteAddress() builds the loader and registers this
 * object with a NimapBaseParser. didReceivedData stores the response, then either runs the task or
 * tells the listener at once with a null result. onPostExecute passes the parsed reply, with the
 * stored code and message, to didDeleteCartDetails, and like any AsyncTask an instance executes
 * only once.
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

class RemoveAddressParser(context: Context) :
    AsyncTask<Void, Void, CommonResponse?>(),
    NimapBaseParser.BaseParserListener {
    var context: Context? = context
    @set:JvmName("assignListener")
    var listener: RemoveAddressParserListener? = null

    fun setListener(listener: RemoveAddressParserListener?) {
        this.listener = listener
    }

    var loader: AsyncLoaderNew? = null
    var baseParser: NimapBaseParser? = null


    var responseString: String? = null
    var responseCode = -1
    var message: String? = ""
    var dataIndex = -1

    /**
     * bankid is joined directly onto the path as its final segment; for example an id of 42
     * becomes the last segment of the request path.
     */
    fun deleteAddress(bankid: String) {
        loader = AsyncLoaderNew(
            AsyncLoaderNew.RequestMethod.DELETE_GET,
            AsyncLoaderNew.OutputData.TEXT, Application.appContext
        )
        loader!!.requestMessage = ""
        loader!!.requestActionMethod = ""
        loader!!.executeRequest("https://shop.example/customer-api/my-account/" + bankid)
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
        // A null body bypasses parsing and reports a null CommonResponse with the server's code
        // and message.
        if (responseString != null) {
            execute()
        } else {
            if (listener != null) {
                listener!!.didDeleteCartDetails(responseCode, message, null)
            }
        }
    }

    override fun doInBackground(vararg params: Void?): CommonResponse? {
        try {
            // The body is non-null here because execute() runs only from the non-null branch. Any
            // JSONException leaves the listener with a null result.
            return CommonResponse(JSONObject(responseString!!))
        } catch (e: JSONException) {
            e.printStackTrace()
            NimapUtils.show(TAG, "JSONException $e")
        }
        return null
    }

    override fun onPostExecute(result: CommonResponse?) {
        super.onPostExecute(result)
        if (listener != null) {
            listener!!.didDeleteCartDetails(this.responseCode, this.message!!, result)
        }
    }

    interface RemoveAddressParserListener {
        fun didDeleteCartDetails(
            resultCode: Int,
            message: String,
            commonResponse: CommonResponse?
        )
    }

    companion object {
        /**
         * This tag uses the fully qualified class name, unlike the simpleName tags of the other
         * parsers, and didReceivedData logs under it.
         */
        val TAG = RemoveAddressParser::class.java.name
    }
}
