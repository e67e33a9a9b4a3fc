/*
 * Sends an email OTP verification request and delivers the parsed reply to a
 * VerifyEmailOTPListener. verifyotpemail builds a JSON body, hands it to an AsyncLoaderNew and
 * passes that loader to a NimapBaseParser, registering this object as its listener. The reply
 * arrives in didReceivedData, which stores the result code, message and body. It then either runs
 * this AsyncTask to parse the body into a VerifyOTPModel in the background, or reports failure at
 * once with a null model. An AsyncTask can be executed only once, so each instance serves a single
 * request.
 */
package com.calrenor.muthootandroidapp.registerscreen.model

import android.content.Context
import android.os.AsyncTask

import com.calrenor.muthootandroidapp.api.controller.Application
import com.calrenor.muthootandroidapp.api.model.AsyncLoaderNew
import com.calrenor.muthootandroidapp.api.model.NimapBaseParser
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.signInScreen.model.SignInParser

import org.json.JSONException
import org.json.JSONObject

class VerifyEmailOTPParser(context: Context) :
    AsyncTask<Void, Void, VerifyOTPModel?>(), NimapBaseParser.BaseParserListener {

    companion object {
        val TAG: String = VerifyEmailOTPParser::class.java.name
    }

    var context: Context? = context
    var loader:AsyncLoaderNew?=null
    var baseParser:NimapBaseParser?=null
    /**
     * The setter is renamed on the JVM because the generated setListner would clash with the
     * explicit setListner method below, which has the same signature.
     */
    @set:JvmName("assignListner")
    var listner:VerifyEmailOTPListener?=null

    fun setListner(listner: VerifyEmailOTPListener?) {
        this.listner = listner
    }

    var responseString:String?=null
    var responseCode:Int = -1
    var message:String? = ""
    var dataIndex:Int = -1



    fun verifyotpemail(mobilenumber:String, otp:String, referencecode:String){
        loader = AsyncLoaderNew(AsyncLoaderNew.RequestMethod.POST_HEADER_NO_SEC,
            AsyncLoaderNew.OutputData.TEXT,
            Application.appContext
        )

        val jsonObject = JSONObject()

        try {
            jsonObject.accumulate("mobileNumber", mobilenumber)
            jsonObject.accumulate("referenceCode", referencecode)
            jsonObject.accumulate("otp", otp)

        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val jsonString = jsonObject.toString()

        NimapUtils.show(SignInParser.TAG, "jsonString $jsonString")

        loader!!.requestMessage = jsonString
        loader!!.requestActionMethod = ""



        loader!!.executeRequest("https://api.example/customer-api/customer-email/verify-otp")

        baseParser = NimapBaseParser(context!!)
        baseParser!!.getServerData(loader!!)
        baseParser!!.setListener(this)

    }

    /**
     * This runs only after didReceivedData has seen a non-null body, so the !! holds. A body that
     * is not JSON or lacks "message" yields null instead of throwing, and the listener still gets
     * the code and message.
     */
    override fun doInBackground(vararg params: Void?): VerifyOTPModel? {
        try {
            val jsonObject = JSONObject(responseString!!)

            return VerifyOTPModel(jsonObject)
        } catch (e: JSONException) {
            e.printStackTrace()
            NimapUtils.show(TAG, "JSONException $e")
        }
        return null
    }

    override fun onPostExecute(result: VerifyOTPModel?) {
        super.onPostExecute(result)

        if (listner != null) {
            listner?.didReceivedVerifyEmailOTP(responseCode, message!!, result)
        }
    }

    override fun didReceivedData(
        response: String?,
        m: String,
        resultCode: Int,
        index: Int
    ) {

        NimapUtils.show(SignInParser.TAG, "responseString $response")
        responseCode = resultCode
        dataIndex = index
        responseString = response
        message= m

        // A null body skips parsing, and the listener gets the result code and message with a null
        // model.
        if (response != null) {
            execute()
        } else {
            if (listner != null) {
                listner?.didReceivedVerifyEmailOTP(resultCode, m, null)

            }

        }

    }



    interface VerifyEmailOTPListener {
        fun didReceivedVerifyEmailOTP(resultCode: Int, m: String, verifyOTPModel: VerifyOTPModel?)

    }
}
