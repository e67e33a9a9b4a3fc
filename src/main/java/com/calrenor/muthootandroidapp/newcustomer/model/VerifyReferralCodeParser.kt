/*
 * Sends a referral-code check to the server and hands the parsed reply to a registered listener.
 * verifyrefercode posts a two-field JSON body through AsyncLoaderNew and passes the loader to
 * NimapBaseParser, which reports back through didReceivedData. That callback stores the response
 * fields and, when a body is present, runs this object as an AsyncTask. doInBackground then builds
 * a VerifyReferalModel off the main thread, and onPostExecute delivers it with the stored code and
 * message.
 */
package com.calrenor.muthootandroidapp.newcustomer.model

import android.content.Context
import android.os.AsyncTask
import com.calrenor.muthootandroidapp.api.controller.Application
import com.calrenor.muthootandroidapp.api.model.AsyncLoaderNew
import com.calrenor.muthootandroidapp.api.model.NimapBaseParser
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import org.json.JSONException
import org.json.JSONObject

/**
 * An AsyncTask may be executed only once, so each instance can turn only one response into a
 * model.
 */
class VerifyReferralCodeParser(context: Context) : AsyncTask<Void, Void, VerifyReferalModel>(), NimapBaseParser.BaseParserListener {
    var TAG: String? = VerifyReferralCodeParser::class.java.simpleName
    var context: Context? = context

    var baseParser: NimapBaseParser? = null
    var loader: AsyncLoaderNew? = null
    var responseString: String? = null
    /**
     * responseCode and dataIndex stay -1 until didReceivedData copies the server's values in.
     */
    var responseCode = -1
    var message: String? = ""
    var dataIndex = -1

    fun verifyrefercode(customerReferralCode: String, referralCodeReceivedFrom: String) {
        loader = AsyncLoaderNew(
                AsyncLoaderNew.RequestMethod.POST_HEADER_NO_SEC,
                AsyncLoaderNew.OutputData.TEXT,
                Application.appContext
        )

        val jasonObj = JSONObject()
        try {
            // The body holds exactly two keys; accumulate on a fresh object simply puts each
            // value.
            jasonObj.accumulate("customerReferralCode", customerReferralCode)
            jasonObj.accumulate("referralCodeReceivedFrom", referralCodeReceivedFrom)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val jsonString = jasonObj.toString()
        NimapUtils.show(TAG, "jsonString $jsonString")

        loader!!.requestMessage = jsonString
        loader!!.requestActionMethod = ""

        loader!!.executeRequest("https://goldloan.example/customer-api/customer/verify-referral-code")
        baseParser = NimapBaseParser(context!!)
        baseParser!!.getServerData(loader!!)
        baseParser!!.setListener(this)
    }

    /**
     * Runs on a worker thread. If the stored body is not valid JSON, the exception is logged and
     * null is returned, so the listener gets a null model with the stored responseCode.
     */
    override fun doInBackground(vararg params: Void?): VerifyReferalModel? {
        var verifyReferalModel: VerifyReferalModel? = null
        try {
            val jsonObject = JSONObject(responseString)
            verifyReferalModel = VerifyReferalModel(jsonObject)
        } catch (e: JSONException) {
            e.printStackTrace()
            NimapUtils.show(TAG, "JSONException $e")
        }

        return verifyReferalModel

    }

    override fun didReceivedData(responseString: String?, message: String, responseCode: Int, dataIndex: Int) {
        NimapUtils.show(SubmitCustomerParser.TAG, responseCode.toString())
        NimapUtils.show(SubmitCustomerParser.TAG, "responseString $responseString")

        this.responseCode = responseCode
        this.dataIndex = dataIndex
        this.responseString = responseString
        this.message = message

        // With no body there is nothing to parse, so the listener is told directly with a null
        // model and the task is never started.
        if (responseString != null) {
            this.execute()
        } else {
            if (listener != null) {
                listener!!.didReceivedReferralCode(responseCode, message, null)
            }
        }
    }

    override fun onPostExecute(verifyReferalModel: VerifyReferalModel?) {
        super.onPostExecute(verifyReferalModel)
        if (listener != null) {
            listener!!.didReceivedReferralCode(responseCode, message!!, verifyReferalModel)
        }
    }

    /**
     * Renames the generated setter so it does not clash on the JVM with the explicit setListener
     * function below.
     */
    @set:JvmName("assignListener")
    var listener: VerifyReferralCodeParseListener? = null

    fun setListener(listener: VerifyReferralCodeParseListener?) {
        this.listener = listener
    }


    interface VerifyReferralCodeParseListener {
        abstract fun didReceivedReferralCode(responseCode: Int, message: String, verifyReferralCodeModal: VerifyReferalModel?)
    }

}
