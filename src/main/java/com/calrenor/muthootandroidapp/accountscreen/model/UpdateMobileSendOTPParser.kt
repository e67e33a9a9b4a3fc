/*
 * Sends a mobile number to the server as a JSON POST so that an OTP is issued, and returns the
 * reply as an UpdateEmailSendOTPModel through UpdateMobileSendOTPParseListener. sendotp builds and
 * logs the body, starts the request, and lets a NimapBaseParser call back into didReceivedData.
 * That callback stores the code, message and body in fields. It then either starts the AsyncTask
 * to parse the body, or reports a missing body at once with a null model. Because the task
 * executes only once, each request needs its own instance.
 */
package com.calrenor.muthootandroidapp.accountscreen.model

import android.content.Context
import android.os.AsyncTask

import com.calrenor.muthootandroidapp.api.controller.Application
import com.calrenor.muthootandroidapp.api.model.AsyncLoaderNew
import com.calrenor.muthootandroidapp.api.model.NimapBaseParser
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.newcustomer.model.SubmitCustomerParser

import org.json.JSONException
import org.json.JSONObject

class UpdateMobileSendOTPParser(context: Context):
    AsyncTask<Void, Void, UpdateEmailSendOTPModel?>(), NimapBaseParser.BaseParserListener {

    var baseParser: NimapBaseParser? = null
    /**
     * Renamed so the generated setter does not collide with setListener, which takes the same
     * parameter type.
     */
    @set:JvmName("assignListener")
    var listener: UpdateMobileSendOTPParseListener? = null

    fun setListener(listener: UpdateMobileSendOTPParseListener?) {
        this.listener = listener
    }

    var loader: AsyncLoaderNew? = null
    var responseString: String? = null
    var responseCode = -1
    var message: String? = ""
    var dataIndex = -1
    var context: Context? = context

    companion object {
        val TAG = UpdateMobileSendOTPParser::class.java.name
    }

    interface UpdateMobileSendOTPParseListener {
        fun didReceivedUpdateMobileSendOTPParser(
            responseCode: Int,
            message: String,
            updateEmailSendOTPModel: UpdateEmailSendOTPModel?
        )
    }

    fun sendotp(mobilenumber:String) {
        loader = AsyncLoaderNew(
            AsyncLoaderNew.RequestMethod.POST_HEADER,
            AsyncLoaderNew.OutputData.TEXT,
            Application.appContext
        )
        // A fresh object with one accumulated key yields a body such as {"mobileNumber":"X"} for
        // the input "X".
        var jsonObject=JSONObject()
        try {
            jsonObject.accumulate("mobileNumber",mobilenumber)

        }
        catch (e1: JSONException) {
            e1.printStackTrace()
        }
        val jsonString = jsonObject.toString()

        // The body is logged under SubmitCustomerParser's tag, not this class's TAG.
        NimapUtils.show(SubmitCustomerParser.TAG, "jsonString $jsonString")
        loader!!.requestMessage = jsonString
        loader!!.requestActionMethod = ""
        loader!!.executeRequest("https://backend.example/customer-api/customer-otp/register")

        baseParser = NimapBaseParser(context!!)
        baseParser!!.getServerData(loader!!)
        // With this parser as the listener, the response is routed to didReceivedData.
        baseParser!!.setListener(this)
    }
    override fun doInBackground(vararg params: Void): UpdateEmailSendOTPModel? {

        try {
            // The body is non-null here, since didReceivedData starts the task only then; a
            // JSONException from parsing or from the model's constructor is logged, and null is
            // returned.
            val jsonObject = JSONObject(responseString)
            return UpdateEmailSendOTPModel(jsonObject)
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
        NimapUtils.show(TAG, responseCode.toString())
        NimapUtils.show(TAG, "responseString $responseString")
        this.responseCode = responseCode
        this.dataIndex = dataIndex
        this.responseString = responseString
        this.message = message

        // Parse a received body in the background; report a missing one right away
        if (responseString != null) {
            // Starting the same AsyncTask twice throws IllegalStateException, so a repeated
            // callback with a body would fail here.
            this.execute()
        } else {
            if (listener != null) {
                listener!!.didReceivedUpdateMobileSendOTPParser(responseCode, message, null)
            }
        }
    }
    override fun onPostExecute(result: UpdateEmailSendOTPModel?) {
        super.onPostExecute(result)
        if (listener != null) {
            // The listener receives the code and message kept from didReceivedData, with the
            // parsed model, or null if parsing failed.
            listener!!.didReceivedUpdateMobileSendOTPParser(responseCode, message!!, result)
        }
    }
}
