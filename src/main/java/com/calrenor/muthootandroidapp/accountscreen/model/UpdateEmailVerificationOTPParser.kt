package com.calrenor.muthootandroidapp.accountscreen.model

import android.content.Context
import android.os.AsyncTask

import com.calrenor.muthootandroidapp.api.controller.Application
import com.calrenor.muthootandroidapp.api.model.AsyncLoaderNew
import com.calrenor.muthootandroidapp.api.model.NimapBaseParser
import com.calrenor.muthootandroidapp.api.model.NimapUtils

import org.json.JSONException
import org.json.JSONObject

/**
 * One instance serves one request. The response is parsed by executing this task, and an AsyncTask
 * runs only once, so a second response on the same instance throws IllegalStateException.
 */
class UpdateEmailVerificationOTPParser(context: Context):
    AsyncTask<Void, Void, UpdateEmailSendOTPModel?>(), NimapBaseParser.BaseParserListener {

    var baseParser: NimapBaseParser? = null
    @set:JvmName("assignListener")
    var listener: UpdateEmailVerificationOTPParserListener? = null

    fun setListener(listener: UpdateEmailVerificationOTPParserListener?) {
        this.listener = listener
    }

    var loader: AsyncLoaderNew? = null
    var responseString: String? = null
    var responseCode = -1
    var message: String? = ""
    var dataIndex = -1
    var context: Context? = context

    companion object {
        val TAG = UpdateEmailVerificationOTPParser::class.java.name
    }

    interface UpdateEmailVerificationOTPParserListener {
        fun didReceivedUpdateEmailVerificationOTPParser(
            responseCode: Int,
            message: String,
            updateEmailSendOTPModel: UpdateEmailSendOTPModel?
        )
    }

    /**
     * The POST body is {"mobileNumber":..,"referenceCode":..,"otp":..}. The outcome arrives later
     * through didReceivedData, not as a return value.
     */
    fun verifyotp(mobileNumber:String,referenceCode:String,otp:String) {
        loader = AsyncLoaderNew(
            AsyncLoaderNew.RequestMethod.POST_HEADER,
            AsyncLoaderNew.OutputData.TEXT,
            Application.appContext
        )
        var jsonObject= JSONObject()
        try {
            // Each key is new on a fresh object, so accumulate acts like put here.
            jsonObject.accumulate("email",mobileNumber)
            jsonObject.accumulate("referenceCode",referenceCode)
            jsonObject.accumulate("otp",otp)
        }
        catch (e1: JSONException) {
            e1.printStackTrace()
        }
        val jsonString = jsonObject.toString()

        loader!!.requestMessage = jsonString
        loader!!.requestActionMethod = ""
        loader!!.executeRequest("https://backend.example/customer-api/customer-email/verify-otp")
        // This throws if context was set to null after construction.
        baseParser = NimapBaseParser(context!!)
        baseParser!!.getServerData(loader!!)
        baseParser!!.setListener(this)
    }

    override fun doInBackground(vararg params: Void): UpdateEmailSendOTPModel? {

        try {
            // A body that is not a JSON object lands in the catch, and the listener then gets a
            // null model with the server's code.
            val jsonObject = JSONObject(responseString)
            return UpdateEmailSendOTPModel(jsonObject)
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
        NimapUtils.show(TAG, responseCode.toString())
        NimapUtils.show(TAG, "responseString $responseString")
        this.responseCode = responseCode
        this.dataIndex = dataIndex
        this.responseString = responseString
        this.message = message

        // Parse a received body in the background; report a missing one right away
        if (responseString != null) {
            this.execute()
        } else {
            if (listener != null) {
                listener!!.didReceivedUpdateEmailVerificationOTPParser(responseCode, message, null)
            }
        }
    }

    /**
     * Runs on the main thread, so the listener is called there.
     */
    override fun onPostExecute(result: UpdateEmailSendOTPModel?) {
        super.onPostExecute(result)
        if (listener != null) {
            // message was set from a non-null argument before execute(), so this !! holds.
            listener!!.didReceivedUpdateEmailVerificationOTPParser(responseCode, message!!, result)
        }
    }

}
