/*
 * Sends a mobile number to the send-otp endpoint and passes the server's reply to a listener as a
 * MobileSignupModel. signupMobile builds a one-field JSON body, starts the request through an
 * AsyncLoaderNew and hands that loader to a NimapBaseParser, which calls didReceivedData back on
 * this object. That callback saves the code, message and raw text in fields. It then either
 * reports a null model at once or starts this AsyncTask, whose doInBackground parses the saved
 * text and whose onPostExecute reports the result on the main thread. An AsyncTask can run only
 * once, so each instance serves one request.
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

class MobileSignUpModelParser (context: Context) : AsyncTask<Void, Void, MobileSignupModel>(), NimapBaseParser.BaseParserListener{

    var context: Context? = context
    var loader: AsyncLoaderNew? = null
    var baseParser: NimapBaseParser? = null
    var responseString: String? = null
    var message: String? = ""
    var responseCode = -1
    var dataIndex = -1

    /**
     * Renames the generated setter on the JVM so it does not clash with the explicit setListener
     * method below, which has the same signature.
     */
    @set:JvmName("assignListener")
    var listener: MobileSignUpModelListener? = null

    fun setListener(listener: MobileSignUpModelListener?) {
        this.listener = listener
    }

    companion object{
        const val KEY_MOBILE = "mobileNumber"
        val TAG: String = MobileSignUpModelParser::class.java.name
    }

    fun signupMobile(mobile:String){
        loader = AsyncLoaderNew(AsyncLoaderNew.RequestMethod.POST_HEADER_NO_SEC, AsyncLoaderNew.OutputData.TEXT, Application.appContext)
        val jsonRequest = JSONObject()
        try {
            // The body is a single key, for example {"mobileNumber":"12345"}; on a fresh object
            // accumulate just puts the value.
            jsonRequest.accumulate(KEY_MOBILE, mobile)
        } catch (e:JSONException){
            e.printStackTrace()
        }

        val jsonString = jsonRequest.toString()
        NimapUtils.show(SignInParser.TAG, "jsonString ${jsonString}")
        loader!!.requestMessage = jsonString
        loader!!.requestActionMethod = ""
        loader!!.executeRequest("https://backend.example/customer-api/customer-otp/send-otp")

        baseParser = NimapBaseParser(context!!)
        baseParser!!.getServerData(loader!!)
        baseParser!!.setListener(this)
    }

    override fun didReceivedData(responseString: String?, message: String, responseCode:Int, dataIndex:Int) {
        NimapUtils.show(TAG, "responseString $responseString")
        NimapUtils.show(TAG, "responseCode $responseCode")
        this.responseCode = responseCode
        this.dataIndex = dataIndex
        this.responseString = responseString
        this.message = message
        // A null reply skips parsing, and the listener gets the code and message with a null model
        // straight away.
        if(responseString != null){
            this.execute()
        }else{
            if (listener != null) listener!!.didReceivedMobileSignUp(responseCode, message, null)
        }

    }

    override fun doInBackground(vararg params: Void?): MobileSignupModel? {
        try {
            val jsonObject = JSONObject(responseString!!)
            return MobileSignupModel(jsonObject)

        }catch (e: JSONException){
            e.printStackTrace()
            NimapUtils.show(TAG, "JSONException $e")
            // Unparseable text yields null, which onPostExecute passes on as a missing model
            // beside the saved code.
            return null
        }
    }

    override fun onPostExecute(result: MobileSignupModel?) {
        super.onPostExecute(result)
        if (listener != null) listener!!.didReceivedMobileSignUp(responseCode, message!!, result)
    }

    interface MobileSignUpModelListener{
        fun didReceivedMobileSignUp(resultCode:Int, message:String, mobileSignupModel: MobileSignupModel?)
    }

}
