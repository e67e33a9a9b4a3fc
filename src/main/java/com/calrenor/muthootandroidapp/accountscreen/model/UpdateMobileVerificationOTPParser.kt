/*
 * Sends a reference code and OTP to the server as a JSON POST to verify a changed mobile number,
 * and returns the reply as an UpdateEmailSendOTPModel through
 * UpdateMobileVerificationOTPParserListener. verifyotp creates the loader, sets the body and
 * starts the request, then wires a NimapBaseParser whose callback is didReceivedData. That
 * callback keeps the code, message and body in fields, which doInBackground and onPostExecute read
 * later. A null body skips parsing and reaches the listener directly with no model. A body runs
 * the task once, so the object is not reusable across requests.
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

class UpdateMobileVerificationOTPParser(context: Context):
    AsyncTask<Void, Void, UpdateEmailSendOTPModel?>(), NimapBaseParser.BaseParserListener {

    var baseParser: NimapBaseParser? = null
    /**
     * Without the JvmName, the property setter and setListener would have the same JVM signature
     * and fail to compile.
     */
    @set:JvmName("assignListener")
    var listener: UpdateMobileVerificationOTPParserListener? = null

    fun setListener(listener: UpdateMobileVerificationOTPParserListener?) {
        this.listener = listener
    }

    var loader: AsyncLoaderNew? = null
    var responseString: String? = null
    var responseCode = -1
    var message: String? = ""
    var dataIndex = -1
    var context: Context? = context

    companion object {
        val TAG = UpdateMobileVerificationOTPParser::class.java.name
    }

    interface UpdateMobileVerificationOTPParserListener {
        fun didReceivedUpdateMobileVerificationOTPParser(
            responseCode: Int,
            message: String,
            updateEmailSendOTPModel: UpdateEmailSendOTPModel?
        )
    }

    fun verifyotp(referenceCode:String,otp:String) {
        loader = AsyncLoaderNew(
            AsyncLoaderNew.RequestMethod.POST_HEADER,
            AsyncLoaderNew.OutputData.TEXT,
            Application.appContext
        )
        // Unlike the email verification request, the body holds no mobile number: for
        // referenceCode "R1" and otp "1234" it carries just those two string fields.
        var jsonObject= JSONObject()
        try {
            jsonObject.accumulate("referenceCode",referenceCode)
            jsonObject.accumulate("otp",otp)
        }
        catch (e1: JSONException) {
            e1.printStackTrace()
        }
        val jsonString = jsonObject.toString()

        loader!!.requestMessage = jsonString
        loader!!.requestActionMethod = ""
        loader!!.executeRequest("https://backend.example/customer-api/customer-otp/verify-update-otp")
        baseParser = NimapBaseParser(context!!)
        baseParser!!.getServerData(loader!!)
        // This object becomes the parser's listener, so the result is delivered to
        // didReceivedData.
        baseParser!!.setListener(this)
    }

    override fun doInBackground(vararg params: Void): UpdateEmailSendOTPModel? {

        try {
            // Reached only when a body was received; an invalid body, or a model that throws
            // JSONException while reading it, ends in a null return.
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
            // execute moves parsing to a background thread, and a second call on this instance
            // would throw IllegalStateException.
            this.execute()
        } else {
            if (listener != null) {
                listener!!.didReceivedUpdateMobileVerificationOTPParser(responseCode, message, null)
            }
        }
    }

    override fun onPostExecute(result: UpdateEmailSendOTPModel?) {
        super.onPostExecute(result)
        if (listener != null) {
            // Called on the main thread; message was set from a non-null parameter, so the !! does
            // not throw here.
            listener!!.didReceivedUpdateMobileVerificationOTPParser(responseCode, message!!, result)
        }
    }
}
