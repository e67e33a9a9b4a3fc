/*
 * Submits an OTP with its reference code for email verification and parses the reply into a
 * VerifyOTPModel. verifyotpemail builds and posts the request, and NimapBaseParser delivers the
 * reply to didReceivedData. A non-null body is parsed in doInBackground, and onPostExecute then
 * passes the result to listner, while a null body goes straight to listner with no model. As an
 * AsyncTask, each instance can run its parse only once.
 */
package com.calrenor.muthootandroidapp.newcustomer.model

import android.content.Context
import android.os.AsyncTask

import com.calrenor.muthootandroidapp.api.controller.Application
import com.calrenor.muthootandroidapp.api.model.AsyncLoaderNew
import com.calrenor.muthootandroidapp.api.model.NimapBaseParser
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.registerscreen.model.VerifyOTPModel
import com.calrenor.muthootandroidapp.signInScreen.model.SignInParser

import org.json.JSONException
import org.json.JSONObject

class VerifyOTPEmailParser(context: Context) : AsyncTask<Void,Void,
        VerifyOTPModel>(),NimapBaseParser.BaseParserListener {

    var context: Context? = context

    var loader: AsyncLoaderNew? = null
    var baseParser: NimapBaseParser? = null

    /**
     * The generated setter is renamed so it does not clash on the JVM with the explicit setListner
     * below, which has the same signature.
     */
    @set:JvmName("assignListner")
    var listner: VerifyEmailOTPListener? = null

    fun setListner(listner: VerifyEmailOTPListener?) {
        this.listner = listner
    }


    var responseString: String? = null
    var responseCode: Int = -1
    var message: String? = ""
    var dataIndex: Int = -1

    companion object {
        val TAG: String = VerifyOTPEmailParser::class.java.name
    }

    fun verifyotpemail(otp: String, referencecode: String) {

        loader =  AsyncLoaderNew(AsyncLoaderNew.RequestMethod.POST_HEADER_NO_SEC, AsyncLoaderNew.OutputData.TEXT,
                Application.appContext)

        val jsonObject = JSONObject()
        try {
            // The body is an object with referenceCode and otp. A JSONException is only logged,
            // and the request is still sent.
            jsonObject.accumulate("referenceCode",referencecode)
            jsonObject.accumulate("otp",otp)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val jsonString = jsonObject.toString()
        // The request body carries the OTP, so only the reference code is logged
        NimapUtils.show(SignInParser.TAG, "jsonString referenceCode $referencecode")
        loader?.requestMessage = jsonString
        loader?.requestActionMethod = ""
        loader?.executeRequest("https://app.example/customer-api/customer-email/")

        baseParser = NimapBaseParser(context!!)
        baseParser?.getServerData(loader!!)
        baseParser?.setListener(this)
    }

    override fun didReceivedData(responseString: String?, message: String, responseCode: Int, dataIndex: Int) {
        NimapUtils.show(SignInParser.TAG, "responseString $responseString")
        this.responseCode = responseCode
        this.dataIndex = dataIndex
        this.responseString = responseString
        this.message = message
        if (responseString != null) {
            // execute runs doInBackground on a background thread and then onPostExecute on the
            // main thread; calling it a second time on the same instance throws.
            this.execute()
        } else {
            listner?.didReceivedVerifyEmailOTP(responseCode,message,null)
        }
    }

    /**
     * Returns null when the body is not valid JSON or when the VerifyOTPModel constructor throws
     * JSONException.
     */
    override fun doInBackground(vararg params: Void?): VerifyOTPModel? {
        return try {
            val jsonObject = JSONObject(responseString!!)
            VerifyOTPModel(jsonObject)
        } catch (e: JSONException) {
            e.printStackTrace()
            NimapUtils.show(TAG, "JSONException $e")
            null
        }
    }

    override fun onPostExecute(result: VerifyOTPModel?) {
        super.onPostExecute(result)
        // message was set from a non-null parameter in didReceivedData, so the !! holds here.
        listner?.didReceivedVerifyEmailOTP(responseCode,message!!, result)
    }

    /**
     * Called once per reply with the response code and message; verifyOTPModel is null when the
     * body was null or could not be parsed.
     */
    interface VerifyEmailOTPListener{
        fun didReceivedVerifyEmailOTP(resultCode: Int, message: String, verifyOTPModel: VerifyOTPModel?)
    }
}
