/*
 * Fetches the referral-screen data with a GET request and builds a ReferScreenModel from it on a
 * background thread. referscreen() creates an AsyncLoaderNew, hands it to a NimapBaseParser and
 * registers this object as that parser's callback. didReceivedData stores the response, then
 * either runs this AsyncTask or reports a null model to the listener right away. onPostExecute
 * passes the result, with the stored code and message, to the listener, and an AsyncTask can
 * execute only once, so each instance serves one response.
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

class ReferScreenParser(context: Context) : AsyncTask<Void, Void, ReferScreenModel>(),
    NimapBaseParser.BaseParserListener {
    var context: Context? = context
    @set:JvmName("assignListener")
    var listener: ReceivedReferScreenListener? = null

    fun setListener(listener: ReceivedReferScreenListener?) {
        this.listener = listener
    }

    var loader: AsyncLoaderNew? = null
    var baseParser: NimapBaseParser? = null
    var TAG = ReferScreenParser::class.java.simpleName

    var responseString: String? = null
    var responseCode = -1
    var message: String? = ""
    var dataIndex = -1


    /**
     * Set the listener before calling this, because both the failure path and onPostExecute skip
     * the callback when it is null.
     */
    fun referscreen() {
        loader = AsyncLoaderNew(
            AsyncLoaderNew.RequestMethod.GET,
            AsyncLoaderNew.OutputData.TEXT, Application.appContext
        )
        loader!!.requestMessage = ""
        loader!!.requestActionMethod = ""
        loader!!.executeRequest("https://shop.example/customer-api/referral-credit")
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
        // A null body skips parsing and reports a null model with the server's code and message.
        if (responseString != null) {
            execute()
        } else {
            if (listener != null) {
                listener!!.didReceivedReferScreen(responseCode, message, null)
            }
        }

    }


    override fun doInBackground(vararg params: Void?): ReferScreenModel? {
        try {
            // responseString is non-null here because execute() is only reached from the non-null
            // branch in didReceivedData.
            val response = JSONObject(responseString)
            // A missing or non-object "data" key throws JSONException, so the listener gets a null
            // model.
            val jsonObject = response.getJSONObject("data")
            return ReferScreenModel(jsonObject)
        } catch (e: JSONException) {
            e.printStackTrace()
            NimapUtils.show(TAG, "JSONException $e")
        }
        return null
    }


    override fun onPostExecute(result: ReferScreenModel?) {
        super.onPostExecute(result)
        if (listener != null) {
            // message is non-null because didReceivedData stored its non-null parameter before
            // calling execute().
            listener!!.didReceivedReferScreen(this.responseCode, this.message!!, result)
        }
    }

    interface ReceivedReferScreenListener {
        fun didReceivedReferScreen(resultCode: Int, message: String, referScreenModel: ReferScreenModel?)
    }
}
