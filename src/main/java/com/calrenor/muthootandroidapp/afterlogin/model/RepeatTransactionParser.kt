/*
 * Fetches the last transaction record with a GET request and delivers it to a
 * RepeatTransactionListener as a RepeatTransactionModel. repeattransaction starts the request and
 * registers this object with a NimapBaseParser. didReceivedData stores the reply and, when a body
 * exists, runs this object as an AsyncTask. Its doInBackground parses the body off the main
 * thread, and its onPostExecute reports the result. A missing body is reported at once with a null
 * model, and because an AsyncTask instance runs only once, each instance handles one reply.
 */
package com.calrenor.muthootandroidapp.afterlogin.model

import android.content.Context
import android.os.AsyncTask

import com.calrenor.muthootandroidapp.api.controller.Application
import com.calrenor.muthootandroidapp.api.model.AsyncLoaderNew
import com.calrenor.muthootandroidapp.api.model.NimapBaseParser
import com.calrenor.muthootandroidapp.api.model.NimapUtils

import org.json.JSONException
import org.json.JSONObject

class RepeatTransactionParser(context: Context) :
    AsyncTask<Void, Void, RepeatTransactionModel?>(), NimapBaseParser.BaseParserListener {
    var context: Context? = context
    var baseParser: NimapBaseParser? = null
    var responseCode = -1
    var message: String? = ""
    var responseString: String? = null
    var dataIndex = -1
    @set:JvmName("assignListener")
    var listener: RepeatTransactionListener? = null

    fun setListener(listener: RepeatTransactionListener?) {
        this.listener = listener
    }

    var loader: AsyncLoaderNew? = null


    fun repeattransaction() {
        loader =
            AsyncLoaderNew(
                AsyncLoaderNew.RequestMethod.GET,
                AsyncLoaderNew.OutputData.TEXT,
                Application.appContext
            )
        // A GET carries no body, so the request message is left empty.
        loader!!.requestMessage =""
        loader!!.requestActionMethod = ""
        loader!!.executeRequest("https://goldapp.example/customer-api/gold-trade/last-transaction")
        baseParser = NimapBaseParser(context!!)
        baseParser!!.getServerData(loader!!)
        baseParser!!.setListener(this)
    }

    override fun didReceivedData(
        responseString: String?, message: String,
        responseCode: Int, dataIndex: Int
    ) {
        NimapUtils.show(TAG, "responseString " + responseString);
        this.responseCode = responseCode
        this.dataIndex = dataIndex
        this.responseString = responseString
        this.message = message

        // Only a non-null body reaches execute. That is what lets doInBackground pass
        // responseString to JSONObject without a null check.
        if (this.responseString != null) {
            execute()
        } else {
            if (listener != null)
                listener!!.didReceiveTransaction(responseCode,
                    message,
                    null)
        }
    }

    /**
     * A parse failure is logged and returns null. The listener still receives the stored response
     * code and message.
     */
    override fun doInBackground(vararg voids: Void): RepeatTransactionModel? {
        var repeatTransactionModel: RepeatTransactionModel? = null
        try {
            val jsonObject = JSONObject(responseString)
            repeatTransactionModel = RepeatTransactionModel(jsonObject)
        } catch (e: JSONException) {
            e.printStackTrace()
            NimapUtils.show(TAG, "JSONException $e");
        }
        return repeatTransactionModel
    }

    override fun onPostExecute(repeatTransactionModel: RepeatTransactionModel?) {
        super.onPostExecute(repeatTransactionModel)
        if (listener != null) {
            if (listener != null)
                listener!!.didReceiveTransaction(
                    responseCode,
                    message!!,
                    repeatTransactionModel
                )
        }
    }

    interface RepeatTransactionListener {
        fun didReceiveTransaction(
            responseCode: Int, message: String, repeatTransactionModel: RepeatTransactionModel?
        )
    }

    companion object {
        val TAG = RepeatTransactionParser::class.java.name
    }
}
