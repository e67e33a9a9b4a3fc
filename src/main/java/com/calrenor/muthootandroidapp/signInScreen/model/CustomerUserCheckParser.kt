/*
 * Asks the server whether a customer id belongs to a user and reports the reply to a
 * CheckUserListener as a CommonResponse. usercheck builds the JSON body and sends it through
 * AsyncLoaderNew and the base parser, which calls didReceivedData. That callback saves the code,
 * message and body and starts this AsyncTask, which parses off the main thread and reports in
 * onPostExecute. When the body is null it reports null without parsing.
 */
package com.calrenor.muthootandroidapp.signInScreen.model

import android.content.Context
import android.os.AsyncTask

import com.calrenor.muthootandroidapp.accountscreen.model.CommonResponse
import com.calrenor.muthootandroidapp.api.controller.Application
import com.calrenor.muthootandroidapp.api.model.AsyncLoaderNew
import com.calrenor.muthootandroidapp.api.model.NimapBaseParser
import com.calrenor.muthootandroidapp.api.model.NimapUtils

import org.json.JSONException
import org.json.JSONObject

class CustomerUserCheckParser(var context: Context) : AsyncTask<Void, Void, CommonResponse?>(),
    NimapBaseParser.BaseParserListener {
    companion object {
        val TAG = CustomerUserCheckParser::class.java.name
    }

    /**
     * The setter is renamed so the property and setListener do not share one JVM signature.
     */
    @set:JvmName("assignListener")
    var listener: CheckUserListener? = null

    fun setListener(listener: CheckUserListener?) {
        this.listener = listener
    }

    var loader: AsyncLoaderNew? = null
    var baseParser: NimapBaseParser? = null
    var responseString: String? = null
    /**
     * -1 means no reply has been recorded yet.
     */
    var responseCode = -1
    var mobile = ""
    var message = ""
    var dataIndex = -1
    fun usercheck(customerId:String) {
        loader = AsyncLoaderNew(
            AsyncLoaderNew.RequestMethod.POST_HEADER_NO_SEC,
            AsyncLoaderNew.OutputData.TEXT,
            Application.getAppContext()
        )
        val jsonObject = JSONObject()
        try {
            // On a fresh object accumulate just sets the key, giving a body such as
            // {"customerId":"C123"}.
            jsonObject.accumulate("customerId", customerId)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val jsonString = jsonObject.toString()
        NimapUtils.show(TAG, "jsonString $jsonString")
        loader!!.requestMessage = jsonString
        loader!!.requestActionMethod = ""
        loader!!.executeRequest("https://goldtrade.example/customer-api/auth/check-user")
        baseParser = NimapBaseParser(context)
        baseParser!!.getServerData(loader!!)
        baseParser!!.setListener(this)
    }

    override fun doInBackground(vararg params: Void?): CommonResponse? {
        try {
            // The !! holds because execute runs only after didReceivedData has checked that the
            // body is non-null. The whole body, not a nested data object, becomes the
            // CommonResponse.
            val jsonObject = JSONObject(responseString!!)
            return CommonResponse(jsonObject)
        } catch (e: JSONException) {
            e.printStackTrace()
            NimapUtils.show(
                TAG,
                "JSONException $e"
            )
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
        if (responseString != null) {
            // Each instance can call execute only once; a second reply to the same instance would
            // make AsyncTask throw.
            execute()
        } else {
            if (listener != null) {
                listener!!.didReceivedCheckUser(responseCode, message, null)
            }
        }
    }

    override fun onPostExecute(result: CommonResponse?) {
        super.onPostExecute(result)
        if (listener != null) {
            // Runs on the main thread with the code and message saved earlier; result is null when
            // parsing failed.
            listener!!.didReceivedCheckUser(responseCode, message, result)
        }
    }

    // Callback for the check-user response
    interface CheckUserListener {
        fun didReceivedCheckUser(
            resultCode: Int,
            message: String,
            commonResponse: CommonResponse?
        )
    }
}
