/*
 * Sends a one-time-password request for a new email address and parses the reply into an
 * UpdateEmailSendOTPModel. sendotp posts a JSON body holding the email through AsyncLoaderNew and
 * hands the loader to NimapBaseParser, which reports back through didReceivedData. That callback
 * keeps the response code, message and body in fields that doInBackground and onPostExecute read
 * later. A non-null body starts this AsyncTask, while a null one goes to the listener with a null
 * model at once. Each instance can run its AsyncTask only once.
 */
package com.calrenor.muthootandroidapp.accountscreen.model

import android.content.Context
import android.os.AsyncTask

import com.calrenor.muthootandroidapp.api.controller.Application
import com.calrenor.muthootandroidapp.api.model.AsyncLoaderNew
import com.calrenor.muthootandroidapp.api.model.NimapBaseParser
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.newcustomer.model.SubmitCustomerParser

import org.json.JSONException
import org.json.JSONObject

@Suppress("DEPRECATION")
class UpdateEmailSendOTPParser (context: Context):AsyncTask<Void, Void, UpdateEmailSendOTPModel>(), NimapBaseParser.BaseParserListener {

    var context: Context? = context
    var loader: AsyncLoaderNew? = null
    var baseParser: NimapBaseParser? = null
    /**
     * The renamed JVM setter avoids a clash with the explicit setListener, which has an identical
     * signature.
     */
    @set:JvmName("assignListener")
    var listener: UpdateEmailSendOTParseListener? = null

    fun setListener(listener: UpdateEmailSendOTParseListener?) {
        this.listener = listener
    }

    var responseString: String? = null
    var responseCode: Int = -1
    var message: String? = ""
    var dataIndex: Int = -1

    companion object {
        val TAG = UpdateEmailSendOTPParser::class.java.name
    }

    interface UpdateEmailSendOTParseListener {
        fun didReceivedUpdateEmailSendOTPParser(responseCode: Int, message: String, updateEmailSendOTPModel: UpdateEmailSendOTPModel?)
    }

    public fun sendotp(email: String) {
        loader = AsyncLoaderNew(AsyncLoaderNew.RequestMethod.POST_HEADER, AsyncLoaderNew.OutputData.TEXT, Application.getAppContext())
        val jsonObject = JSONObject()
        try {
            jsonObject.accumulate("email", email)
        } catch (e: JSONException) {
            e.printStackTrace()

        }
        val jsonString = jsonObject.toString()
        NimapUtils.show(SubmitCustomerParser.TAG, "jsonString $jsonString")


        loader!!.requestMessage = jsonString
        loader!!.requestActionMethod = ""
        loader!!.executeRequest("https://store.example/customer-api/customer-email/send-otp")
        baseParser = NimapBaseParser(context!!)
        baseParser!!.getServerData(loader!!)
        baseParser!!.setListener(this)
    }

    /**
     * The model constructor catches its own JSONException, so only a body that does not parse as a
     * JSON object reaches this catch and returns null.
     */
    override fun doInBackground(vararg params: Void?): UpdateEmailSendOTPModel? {
        try {
            val jsonObject = JSONObject(responseString)
            return UpdateEmailSendOTPModel(jsonObject)

        } catch (e: JSONException) {
            e.printStackTrace()
            NimapUtils.show(TAG, "JSONException $e")
        }

        return null
    }

    override fun didReceivedData(responseString: String?, message: String, responseCode: Int, dataIndex: Int) {
        NimapUtils.show(TAG, responseCode.toString())
        NimapUtils.show(TAG, "responseString $responseString")
        // The fields are stored before execute() so that the worker and onPostExecute see this
        // response's code and message.
        this.responseCode = responseCode
        this.dataIndex = dataIndex
        this.responseString = responseString
        this.message = message

        if (responseString != null) {
            execute()
        } else {
            if (listener != null) {
                listener!!.didReceivedUpdateEmailSendOTPParser(responseCode, message, null)
            }
        }
    }

    override fun onPostExecute(result: UpdateEmailSendOTPModel?) {
        super.onPostExecute(result)
        if (listener != null) {
            // The listener receives the server code and message together with the parsed model, or
            // null.
            listener!!.didReceivedUpdateEmailSendOTPParser(responseCode, message!!, result)
        }
    }



}
