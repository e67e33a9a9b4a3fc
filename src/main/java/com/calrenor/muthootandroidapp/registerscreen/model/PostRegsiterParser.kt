/*
 * Posts a mobile number to the register endpoint and passes the parsed reply, a CommonResponse, to
 * a RegisterListener. mobileNumber builds the JSON body, starts the request through an
 * AsyncLoaderNew and passes the loader to a NimapBaseParser, which calls didReceivedData on this
 * object. That callback saves the code, message and raw text. It then either reports a null result
 * at once or executes this AsyncTask, which parses off the main thread and reports in
 * onPostExecute. An AsyncTask can run only once, so one instance handles one request.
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

class PostRegsiterParser (context: Context) : AsyncTask<Void, Void, CommonResponse>(), NimapBaseParser.BaseParserListener{


    var context: Context? = context
    var loader: AsyncLoaderNew? = null
    var baseParser: NimapBaseParser? = null
    var responseString: String? = null
    var message: String? = ""
    var mobile: String? = ""
    var responseCode = -1
    var dataIndex = -1

     var listener: RegisterListener? = null

    companion object{
        val TAG: String = PostRegsiterParser::class.java.name
    }

    interface RegisterListener{
        fun didReceivedMobileNumber(resultCode:Int, message:String, kycnumber: CommonResponse?)
    }

    fun mobileNumber(mobile : String){
        loader = AsyncLoaderNew(AsyncLoaderNew.RequestMethod.POST_HEADER_NO_SEC, AsyncLoaderNew.OutputData.TEXT, Application.appContext)
        val jsonRequest = JSONObject()
        try {
            jsonRequest.accumulate("mobileNumber", mobile)
        } catch (e: JSONException){
            e.printStackTrace()
        }

        val jsonString = jsonRequest.toString()
        NimapUtils.show(TAG, "jsonString ${jsonString}")
        loader!!.requestMessage = jsonString
        loader!!.requestActionMethod = ""
        loader!!.executeRequest("https://backend.example/customer-api/customer-otp/register")

        baseParser = NimapBaseParser(context!!)
        baseParser!!.getServerData(loader!!)
        baseParser!!.setListener(this)
    }

    /**
     * Reads the responseString that didReceivedData saved before calling execute; a JSONException
     * gives null instead of a crash.
     */
    override fun doInBackground(vararg params: Void?): CommonResponse? {
        try {
            val jsonObject = JSONObject(responseString!!)
            return CommonResponse(jsonObject)

        }catch (e: JSONException){
        e.printStackTrace()
        NimapUtils.show(TAG, "JSONException $e")
        return null
    }
    }

    override fun didReceivedData(responseString: String?, message: String, responseCode:Int, dataIndex:Int) {
        NimapUtils.show(TAG, "responseString $responseString")
        this.responseCode = responseCode
        this.dataIndex = dataIndex
        this.responseString = responseString
        this.message = message
        // Null text means there is no body to parse, so the listener is told at once with a null
        // response.
        if(responseString != null){
            this.execute()
        }else{
            if (listener != null) listener!!.didReceivedMobileNumber(responseCode, message, null)
        }
    }

    override fun onPostExecute(result: CommonResponse?) {
        super.onPostExecute(result)
        // message was set from a non-null parameter in didReceivedData, so the !! holds on this
        // path.
        if (listener != null) listener!!.didReceivedMobileNumber(responseCode, message!!, result)

    }
}
