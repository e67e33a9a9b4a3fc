/*
 * Submits a KYC number together with a mobile number for verification and reports the server's
 * reply as a CommonResponse to a KycNoListener. kycnumber posts the JSON body through
 * AsyncLoaderNew and registers this object with NimapBaseParser. didReceivedData records the code,
 * message and body, then either reports a null result at once or executes this AsyncTask.
 * doInBackground parses the body on a worker thread and onPostExecute hands the result to the
 * listener on the main thread, so one instance handles one request.
 */
package com.calrenor.muthootandroidapp.forgotpin.model

import android.content.Context
import android.os.AsyncTask

import com.calrenor.muthootandroidapp.accountscreen.model.CommonResponse
import com.calrenor.muthootandroidapp.api.controller.Application
import com.calrenor.muthootandroidapp.api.model.AsyncLoaderNew
import com.calrenor.muthootandroidapp.api.model.NimapBaseParser
import com.calrenor.muthootandroidapp.api.model.NimapUtils

import org.json.JSONException
import org.json.JSONObject

class PostKycParser (context: Context):AsyncTask<Void,Void, CommonResponse>(),NimapBaseParser.BaseParserListener{

    var context: Context? = context

    var loader: AsyncLoaderNew? = null
    var baseParser: NimapBaseParser? = null

    var responseString: String? = null
    var responseCode = -1
    var mobile: String=""
    var message: String? = ""
    var dataIndex = -1

    /**
     * Keeps the property setter's JVM name apart from the explicit setListener function, which has
     * the same signature.
     */
    @set:JvmName("assignListener")
    var listener: KycNoListener? = null

    fun setListener(listener: KycNoListener?) {
        this.listener = listener
    }


    fun kycnumber(kycnumber:String,mobile:String) {
        loader = AsyncLoaderNew(
            AsyncLoaderNew.RequestMethod.POST_HEADER_NO_SEC,
            AsyncLoaderNew.OutputData.TEXT,
            Application.appContext
        )
        val jsonObject = JSONObject()
        try {
            // For kycnumber "A1" and mobile "12345" the body holds kycNumber "A1" and mobileNumber
            // "12345"; on a fresh object accumulate behaves like put.
            jsonObject.accumulate("kycNumber",kycnumber)
            jsonObject.accumulate("mobileNumber",mobile)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val jsonString = jsonObject.toString()
        NimapUtils.show(TAG, "jsonString $jsonString")
        //Set Input(data) to server
        loader!!.requestMessage = jsonString
        loader!!.requestActionMethod = ""
        var finalURL = "https://api.example/customer-api/customer/verify-kyc"
        loader!!.executeRequest(finalURL)
        baseParser = NimapBaseParser(context!!)
        baseParser!!.getServerData(loader!!)
        baseParser!!.setListener(this)
    }

    override fun doInBackground(vararg params: Void?): CommonResponse? {
        try {
            // responseString was checked non-null before execute(), so the !! does not throw;
            // malformed JSON is caught below and yields a null result.
            val jsonObject = JSONObject(responseString!!)
            return CommonResponse(jsonObject)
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
        NimapUtils.show(TAG, "responseString $responseString")
        this.responseCode = responseCode
        this.dataIndex = dataIndex
        this.responseString = responseString
        this.message = message
        // An AsyncTask can be executed only once, so this instance cannot handle a second
        // response.
        if (responseString != null) {
            execute()
        } else {
            listener?.didReceivedKycNumber(responseCode, message, null)
        }
    }

    override fun onPostExecute(result: CommonResponse?) {
        super.onPostExecute(result)
        // message is non-null here because didReceivedData assigned it from a non-null parameter
        // before starting the task.
        listener?.didReceivedKycNumber(responseCode, message!!, result)
    }


    interface KycNoListener {
        fun didReceivedKycNumber(resultCode: Int, message: String, kycnumber: CommonResponse?)
    }

    companion object {
        val TAG: String = PostKycParser::class.java.getName()
    }

}
