/*
 * Requests an OTP for an email address by POSTing it as JSON, then parses the reply into a
 * MobileSignupModel and hands it to a SendEmailOTPModelListener. sendotpemail builds and logs the
 * body, starts the AsyncLoaderNew request and attaches this object to a NimapBaseParser.
 * didReceivedData keeps the response code, message and body in fields. It then either executes
 * this one-shot AsyncTask or reports a null model right away. onPostExecute delivers the parsed
 * model, or null when parsing failed, together with the stored code and message.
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

class SendEmailOTPParser(context: Context) : AsyncTask<Void, Void, MobileSignupModel>(), NimapBaseParser.BaseParserListener{


    var context: Context? = context
     var loader: AsyncLoaderNew? = null
    /**
     * The setter is renamed on the JVM because the generated setListener would otherwise clash
     * with the explicit setListener function below, which has the same signature.
     */
    @set:JvmName("assignListener")
    var listener: SendEmailOTPModelListener? = null

    fun setListener(listener: SendEmailOTPModelListener?) {
        this.listener = listener
    }

    var baseParser: NimapBaseParser? = null
    var responseString: String? = null
    var responseCode = -1

    var message: String? = ""
    var dataIndex = -1

    companion object {
        val TAG: String = SendEmailOTPParser::class.java.name
    }

    fun sendotpemail(email: String){

        loader = AsyncLoaderNew(
            AsyncLoaderNew.RequestMethod.POST_HEADER_NO_SEC,
            AsyncLoaderNew.OutputData.TEXT, Application.appContext
        )
        val jsonObject = JSONObject()
        try {
            jsonObject.accumulate("email",email)


        } catch (e: JSONException) {
            e.printStackTrace()
        }

        var jsonString = jsonObject.toString()
        NimapUtils.show(TAG, "jsonString $jsonString")
        loader!!.requestMessage = jsonString
        loader!!.requestActionMethod = ""
        loader!!.executeRequest("https://app.example/customer-api/customer-email/send-otp")
        baseParser = NimapBaseParser( context!!)
        baseParser!!.getServerData(loader!!)
        baseParser!!.setListener(this)
    }

    /**
     * Parsing runs off the main thread. A JSONException is logged and turned into a null model.
     */
    override fun doInBackground(vararg p0: Void?): MobileSignupModel? {
        try {

            var jsonObject = JSONObject(responseString!!)
            return MobileSignupModel(jsonObject)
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
        NimapUtils.show(SignInParser.TAG, "responseString $responseString")
        this.responseCode = responseCode
        this.dataIndex = dataIndex
        this.responseString = responseString
        this.message = message
        if (responseString != null) {
            // execute may be called only once per AsyncTask instance, so a second data callback on
            // the same object would throw IllegalStateException.
            execute()
        } else {
            if (listener != null) {
                listener!!.didReceivedEmailOTP(responseCode, message, null)
            }
        }
    }

    override fun onPostExecute(result: MobileSignupModel?) {
        super.onPostExecute(result)

        if (listener != null) {

            listener!!.didReceivedEmailOTP(responseCode, message!!, result)
        }

    }


    interface SendEmailOTPModelListener {
        fun didReceivedEmailOTP(resultCode: Int, message: String,mobileSignupModel: MobileSignupModel?)
    }

}
