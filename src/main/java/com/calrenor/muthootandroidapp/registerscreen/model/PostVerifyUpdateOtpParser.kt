/*
 * Sends a reference code and OTP as a JSON POST body and turns the reply into a CommonResponse for
 * a RegisterUpdateListener. mobileNumber builds the body, starts the request on an AsyncLoaderNew
 * and registers this object with a NimapBaseParser. didReceivedData then stores the code, message
 * and body. If there is a body, it runs this AsyncTask to parse it off the main thread; if not, it
 * reports a null result at once. Because an AsyncTask can be executed only once, each instance
 * serves one reply.
 */
package com.calrenor.muthootandroidapp.registerscreen.model

import android.content.Context
import android.os.AsyncTask

import com.calrenor.muthootandroidapp.accountscreen.model.CommonResponse
import com.calrenor.muthootandroidapp.api.controller.Application
import com.calrenor.muthootandroidapp.api.model.AsyncLoaderNew
import com.calrenor.muthootandroidapp.api.model.NimapBaseParser
import com.calrenor.muthootandroidapp.api.model.NimapUtils

import org.json.JSONException
import org.json.JSONObject

class PostVerifyUpdateOtpParser(context: Context) : AsyncTask<Void, Void, CommonResponse>(), NimapBaseParser.BaseParserListener{

    var context: Context? = context
     var loader: AsyncLoaderNew? = null
    var listener: RegisterUpdateListener? = null
    var baseParser: NimapBaseParser? = null
    var responseString: String? = null
    var responseCode = -1
    var mobile: String? = ""
    var message: String? = ""
    var dataIndex = -1

    companion object {
        val TAG: String = PostVerifyUpdateOtpParser::class.java.name
    }

    fun mobileNumber(referencecode: String,otp: String){

        loader = AsyncLoaderNew(
            AsyncLoaderNew.RequestMethod.POST_HEADER_NO_SEC,
            AsyncLoaderNew.OutputData.TEXT, Application.appContext
        )
        // Both keys are new and distinct, so accumulate behaves like a plain put here. A
        // JSONException is only logged, and whatever body was built is still sent.
        val jsonObject = JSONObject()
        try {
            jsonObject.accumulate("referenceCode",referencecode)
            jsonObject.accumulate("otp",otp)



        } catch (e: JSONException) {
            e.printStackTrace()
        }

        var jsonString = jsonObject.toString()
        loader!!.requestMessage = jsonString
        loader!!.requestActionMethod = ""
        loader!!.executeRequest("https://app.example/customer-api/customer-otp/verify-update-otp")
        baseParser = NimapBaseParser(context!!)
        baseParser!!.getServerData(loader!!)
        baseParser!!.setListener(this)
    }

    /**
     * Runs on a worker thread. A body that is not valid JSON yields null, so the listener still
     * gets the stored code and message, but with a null response.
     */
    override fun doInBackground(vararg p0: Void?): CommonResponse? {
        try {

            var jsonObject = JSONObject(responseString!!)
            return CommonResponse(jsonObject)
        } catch (e: JSONException) {
            e.printStackTrace()
            NimapUtils.show(TAG, "JSONException $e")
            return null
        }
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
        // A null body skips parsing and calls the listener directly. A non-null body goes through
        // doInBackground and onPostExecute, which read the fields assigned just above.
        if (responseString != null) {
            execute()
        } else {
            if (listener != null) {
                listener!!.didReceivedUpdateDetails(responseCode, message, null)
            }
        }
    }

    override fun onPostExecute(result: CommonResponse?) {
        super.onPostExecute(result)

        if (listener != null) {

            listener!!.didReceivedUpdateDetails(responseCode, message!!, result)
        }

    }


    interface RegisterUpdateListener {
        fun didReceivedUpdateDetails(resultCode: Int, message: String,kycnumber: CommonResponse?)
    }


}
