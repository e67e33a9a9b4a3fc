/*
 * Sends a PIN reset request and passes the server's reply to a listener as a
 * VerifyForgotPINOTPModel. setpin builds a JSON body, gives it to an AsyncLoaderNew using PUT, and
 * hands that loader to a NimapBaseParser, which calls back didReceivedData. A null reply is
 * reported at once with no model. Otherwise the AsyncTask parses the stored string in
 * doInBackground, and onPostExecute reports it along with the stored code and message. An
 * AsyncTask can be executed only once, so each instance serves one reply.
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

class SetForgotPINModelParser(context: Context) : AsyncTask<Void, Void, VerifyForgotPINOTPModel>(), NimapBaseParser.BaseParserListener {

    var context: Context? = context
    var baseParser: NimapBaseParser? = null
    var loader: AsyncLoaderNew? = null
    var responseString: String? = null
    var responseCode: Int = -1
    var message: String? = ""
    var dataIndex: Int = -1
    /**
     * The setter gets another JVM name so the generated property setter does not clash with the
     * explicit setListener method of the same signature.
     */
    @set:JvmName("assignListener")
    var listener: SetForgotPINModelParserListener? = null

    fun setListener(listener: SetForgotPINModelParserListener?) {
        this.listener = listener
    }


    companion object {
        val TAG : String = SetForgotPINModelParser::class.java.name
    }

    interface SetForgotPINModelParserListener {
        fun didReceivedSetPinListener(resultCode: Int, message: String, verifyForgotPINOTPModel: VerifyForgotPINOTPModel?)
    }

    fun setpin(customerid: Int, oldpin: String, otp: String, referenceCode: String, mobile: String) {
        val requestMethod = AsyncLoaderNew.RequestMethod.PUT
        loader = AsyncLoaderNew(requestMethod, AsyncLoaderNew.OutputData.TEXT, Application.appContext)
        val jsonObject = JSONObject()
        try {
            // oldpin carries the chosen PIN; it is sent as both the new and the confirmed value
            jsonObject.accumulate("confirmNewMpin", oldpin)
            jsonObject.accumulate("customerId", customerid)
            jsonObject.accumulate("emailId", "")
            jsonObject.accumulate("mobileNumber", mobile)
            jsonObject.accumulate("mobileOtp", otp)
            jsonObject.accumulate("newMpin", oldpin)
            jsonObject.accumulate("oldMpin", "")
            jsonObject.accumulate("otp", "")
            jsonObject.accumulate("mobileReferenceCode", referenceCode)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val jsonString = jsonObject.toString()
        loader?.requestMessage = jsonString
        loader?.requestActionMethod = ""
        loader?.executeRequest("https://backend.example/customer-api/customer-email/reset-mpin")
        // context must be non-null by this point, or the !! throws before the loader is handed to
        // the parser.
        baseParser = NimapBaseParser(context!!)
        baseParser?.getServerData(loader!!)
        baseParser?.setListener(this)
    }

    /**
     * The fields are saved before execute because doInBackground and onPostExecute read them
     * instead of taking parameters. A second call with a non-null reply on the same instance would
     * make execute throw IllegalStateException.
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
            listener?.didReceivedSetPinListener(this.responseCode, message, null)
        }
    }

    /**
     * Returns null if the reply is not a JSON object or has no message key, because the model's
     * JSON constructor throws JSONException in both cases. The listener then gets a null model.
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
        // message cannot be null here because didReceivedData assigns it from a non-null parameter
        // before calling execute.
        listener?.didReceivedSetPinListener(this.responseCode, message!!, result)
    }

}
