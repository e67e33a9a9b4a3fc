/*
 * Checks a forgot-PIN OTP with the server and delivers the reply to a listener as a
 * VerifyForgotPINOTPModel. verifyotp sends the mobile number, reference code and OTP through an
 * AsyncLoaderNew using POST_HEADER_NO_SEC, and a NimapBaseParser calls back didReceivedData. A
 * null reply reaches the listener directly, without a model. A non-null reply starts this
 * AsyncTask: the stored string is parsed on a background thread, and onPostExecute reports the
 * stored code and message with the parsed model, or with null if parsing failed.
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

class VerifyForgotPINOTPModelParser(context: Context) : AsyncTask<Void, Void, VerifyForgotPINOTPModel>(), NimapBaseParser.BaseParserListener {

    var context: Context? = context
    var baseParser: NimapBaseParser? = null
    var loader: AsyncLoaderNew? = null
    var responseString: String? = null
    var responseCode: Int = -1
    var message: String? = ""
    var dataIndex: Int = -1
    /**
     * A JvmName is needed because the property's default setter would have the same JVM signature
     * as setListener below.
     */
    @set:JvmName("assignListener")
    var listener: VerifyForgotPINOTPModelParserListener? = null

    fun setListener(listener: VerifyForgotPINOTPModelParserListener?) {
        this.listener = listener
    }


    companion object {
        val TAG : String = VerifyForgotPINOTPModelParser::class.java.name
    }

    interface VerifyForgotPINOTPModelParserListener {
        fun didReceivedForgotPINOTPModelParserListener(resultCode: Int, message: String, verifyForgotPINOTPModel: VerifyForgotPINOTPModel?)
    }

    fun verifyotp(referencecode: String, otp: String, mobile: String) {
        val requestMethod = AsyncLoaderNew.RequestMethod.POST_HEADER_NO_SEC
        loader = AsyncLoaderNew(requestMethod, AsyncLoaderNew.OutputData.TEXT, Application.appContext)
        val jsonObject = JSONObject()
        try {
            jsonObject.accumulate("mobileNumber", mobile)
            jsonObject.accumulate("referenceCode", referencecode)
            jsonObject.accumulate("otp", otp)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val jsonString = jsonObject.toString()
        loader?.requestMessage = jsonString
        loader?.requestActionMethod = ""
        loader?.executeRequest("https://backend.example/customer-api/customer-otp/verify-otp")
        baseParser = NimapBaseParser(context!!)
        baseParser?.getServerData(loader!!)
        baseParser?.setListener(this)
    }

    /**
     * Stores the reply so the AsyncTask callbacks can read it. The null branch calls the listener
     * on whatever thread delivered the data, while the parsed path reports from onPostExecute. A
     * repeated non-null reply on one instance fails, because execute runs only once.
     */
    override fun didReceivedData(responseString: String?, message: String, responseCode: Int, dataIndex: Int) {
        NimapUtils.show(TAG, "responseString $responseString")
        this.responseCode = responseCode
        this.dataIndex = dataIndex
        this.responseString = responseString
        this.message = message
        if (responseString != null) {
            execute()
        } else {
            listener?.didReceivedForgotPINOTPModelParserListener(this.responseCode, message, null)
        }
    }

    /**
     * responseString was set non-null before execute. A malformed body or a missing message key
     * ends in the catch and yields null.
     */
    override fun doInBackground(vararg params: Void?): VerifyForgotPINOTPModel? {
        try {
            val jsonobject = JSONObject(responseString!!)
            val verifyForgotPINOTPModel = VerifyForgotPINOTPModel(jsonObject = jsonobject)
            return verifyForgotPINOTPModel
        } catch (e: JSONException) {
            e.printStackTrace()
            NimapUtils.show(TAG, "JSONException $e")
        }

        return null
    }

    override fun onPostExecute(result: VerifyForgotPINOTPModel?) {
        super.onPostExecute(result)
        // The !! holds because message was copied from a non-null parameter in didReceivedData.
        listener?.didReceivedForgotPINOTPModelParserListener(this.responseCode, message!!, result)
    }

}
