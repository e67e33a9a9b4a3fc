/*
 * Sends a mobile OTP verification request and passes the reply, parsed into a NewVerifyOTPModel,
 * to a VerifyOTPModelListener. verifyotp serialises the reference code, OTP and mobile number to
 * JSON, gives the JSON to an AsyncLoaderNew, and hands the loader to a NimapBaseParser with this
 * object as listener. didReceivedData records the result code, message and body. A non-null body
 * starts this AsyncTask, whose onPostExecute reports the parsed model, while a null body is
 * reported immediately with no model. An instance can run its AsyncTask only once, so each request
 * needs a new one.
 */
package com.calrenor.muthootandroidapp.registerscreen.model

import android.content.Context
import android.os.AsyncTask

import com.calrenor.muthootandroidapp.api.controller.Application
import com.calrenor.muthootandroidapp.api.model.AsyncLoaderNew
import com.calrenor.muthootandroidapp.api.model.NimapBaseParser
import com.calrenor.muthootandroidapp.api.model.NimapUtils

import org.json.JSONException
import org.json.JSONObject

class VerifyOTPParser(context: Context) : AsyncTask<Void, Void, NewVerifyOTPModel?>(),
    NimapBaseParser.BaseParserListener {

    companion object {
        val TAG: String = VerifyOTPParser::class.java.name
    }

    var context: Context? = context
    var baseParser:NimapBaseParser?=null
    /**
     * This must be set before the reply arrives, or both outcomes are dropped without notice.
     */
    var listener:VerifyOTPModelListener?=null
    var loader:AsyncLoaderNew?=null
    var responseString:String?=null
    var responseCode:Int = -1
    var message:String? = ""
    var dataIndex:Int = -1



    public fun verifyotp(referencecode:String,otp:String, mobilenumber:String){
        loader = AsyncLoaderNew(AsyncLoaderNew.RequestMethod.POST_HEADER_NO_SEC,
            AsyncLoaderNew.OutputData.TEXT,
            Application.appContext
        )

        val jsonObject = JSONObject()

        try {
            jsonObject.accumulate("referenceCode", referencecode)
            jsonObject.accumulate("otp", otp)
            jsonObject.accumulate("mobileNumber", mobilenumber)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val jsonString = jsonObject.toString()

        NimapUtils.show(TAG, "jsonString $jsonString")

        loader!!.requestMessage = jsonString
        loader!!.requestActionMethod = ""



        loader!!.executeRequest("https://api.example/customer-api/customer-otp/verify-otp")

        baseParser = NimapBaseParser(context!!)
        baseParser!!.getServerData(loader!!)
        baseParser!!.setListener(this)

    }

    /**
     * responseString is non-null here because execute is only called from didReceivedData after a
     * null check. Invalid JSON is logged and turns into a null result.
     */
    override fun doInBackground(vararg params: Void?): NewVerifyOTPModel? {
        try {
            val jsonObject = JSONObject(responseString!!)

            return NewVerifyOTPModel(jsonObject)
        } catch (e: JSONException) {
            e.printStackTrace()
            NimapUtils.show(TAG, "JSONException $e")
        }
        return null
    }

    override fun didReceivedData(
        response: String?,
        m: String,
        resultCode: Int,
        index: Int
    ) {

        NimapUtils.show(TAG, "responseString $response")
        responseCode = resultCode
        dataIndex = index
        responseString = response
        message= m

        if (response != null) {
            execute()
        } else {
            if (listener != null) {
                listener?.didReceivedVerifyOTP(resultCode, m, null)

            }

        }

    }

    override fun onPostExecute(result: NewVerifyOTPModel?) {
        super.onPostExecute(result)

        if (listener != null) {
            // By this point message holds the non-null m from didReceivedData, so the !! holds.
            listener?.didReceivedVerifyOTP(responseCode, message!!, result)
        }
    }

    interface VerifyOTPModelListener {
        fun didReceivedVerifyOTP(resultCode: Int, m: String, newVerifyOTPModel: NewVerifyOTPModel?)

    }


}
