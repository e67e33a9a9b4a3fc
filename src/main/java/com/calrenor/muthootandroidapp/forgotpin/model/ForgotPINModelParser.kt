/*
 * Sends a forgot-PIN request for a mobile number and turns the server reply into a ForgotPINModel
 * for a listener. forgotpin builds the JSON body and hands the request to AsyncLoaderNew and
 * NimapBaseParser. The reply comes back through didReceivedData, which saves the response fields
 * and then either reports a null model at once or starts this AsyncTask to parse the text off the
 * main thread. onPostExecute passes the stored code and message with the parsed model to the
 * listener, and since an AsyncTask runs only once, each instance serves a single request.
 */
package com.calrenor.muthootandroidapp.forgotpin.model

import android.content.Context
import android.os.AsyncTask

import com.calrenor.muthootandroidapp.api.controller.Application
import com.calrenor.muthootandroidapp.api.model.AsyncLoaderNew
import com.calrenor.muthootandroidapp.api.model.NimapBaseParser
import com.calrenor.muthootandroidapp.api.model.NimapUtils

import org.json.JSONException
import org.json.JSONObject

class ForgotPINModelParser (context: Context):AsyncTask<Void,Void,ForgotPINModel>(),NimapBaseParser.BaseParserListener{

    var context: Context? = context

    var loader: AsyncLoaderNew? = null
    var baseParser: NimapBaseParser? = null

    var responseString: String? = null
    var responseCode = -1
    var message: String? = ""
    var dataIndex = -1

    /**
     * Renames the generated setter so it does not clash on the JVM with the explicit setListener
     * function below, which takes the same parameter type.
     */
    @set:JvmName("assignListener")
    var listener: ForgotPinModelParserListener? = null

    fun setListener(listener: ForgotPinModelParserListener?) {
        this.listener = listener
    }


    fun forgotpin(mobile:String) {
        loader = AsyncLoaderNew(
            AsyncLoaderNew.RequestMethod.POST_HEADER_NO_SEC,
            AsyncLoaderNew.OutputData.TEXT,
            Application.appContext
        )
        val jsonObject = JSONObject()
        try {
            // On a fresh object this acts like put, so a mobile of "12345" yields the body
            // {"mobileNumber":"12345"}.
            jsonObject.accumulate("mobileNumber",mobile)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val jsonString = jsonObject.toString()
        NimapUtils.show(TAG, "jsonString $jsonString")
        //Set Input(data) to server
        loader!!.requestMessage = jsonString
        loader!!.requestActionMethod = ""
        var finalURL = "https://api.example/customer-api/customer-email/Mpin/forgot-pin"
        loader!!.executeRequest(finalURL)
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
        // A null body skips parsing and reports straight away with a null model; otherwise
        // execute() parses it in doInBackground, and a JSONException there is logged and ends as a
        // null result.
        if (responseString != null) {
            execute()
        } else {
            listener?.didReceivedForgotPIN(responseCode, message, null)
        }
    }

    override fun doInBackground(vararg params: Void?): ForgotPINModel? {
        try {
            val jsonObject = JSONObject(responseString!!)
            return ForgotPINModel(jsonObject);
        } catch (e: JSONException) {
            e.printStackTrace()
            NimapUtils.show(TAG, "JSONException $e")
        }
        return null

    }

    override fun onPostExecute(result: ForgotPINModel?) {
        super.onPostExecute(result)
        // message is non-null here because didReceivedData assigned it from a non-null parameter
        // before execute() was called.
        listener?.didReceivedForgotPIN(responseCode, message!!, result)
    }

    /**
     * Listener class for listen responses
     */
    interface ForgotPinModelParserListener {
        fun didReceivedForgotPIN(resultCode: Int, message: String, forgotPINModel: ForgotPINModel?)
    }

    companion object {
        val TAG: String = ForgotPINModelParser::class.java.getName()
    }

}
