/*
 * Sends ID proof and address details to the server as a JSON POST and reports the outcome to a
 * ReKYCVerificationDocsParserListener. verityData builds the request, runs it through
 * AsyncLoaderNew and passes the loader to NimapBaseParser, registering this object as its
 * listener. didReceivedData stores the reply. It calls the listener at once when there is no body;
 * otherwise it runs this AsyncTask, and onPostExecute calls the listener afterwards.
 */
package com.calrenor.muthootandroidapp.newcustomer.model

import android.content.Context
import android.os.AsyncTask

import com.calrenor.muthootandroidapp.api.controller.Application
import com.calrenor.muthootandroidapp.api.model.AsyncLoaderNew
import com.calrenor.muthootandroidapp.api.model.NimapBaseParser
import com.calrenor.muthootandroidapp.api.model.NimapUtils

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class ReKYCParser(context: Context) : AsyncTask<Void, Void, String>(),
    NimapBaseParser.BaseParserListener {
    var context: Context? = context
    var loader: AsyncLoaderNew? = null
    var baseParser: NimapBaseParser? = null
    var responseString: String? = null
    var responseCode = -1
    var message: String? = ""
    var dataIndex = -1
    /**
     * The JvmName gives the property setter a different JVM name, so it does not clash with the
     * explicit setListener method of the same signature.
     */
    @set:JvmName("assignListener")
    var listener: ReKYCVerificationDocsParserListener? = null

    fun setListener(listener: ReKYCVerificationDocsParserListener?) {
        this.listener = listener
    }


    companion object {
        val TAG = ReKYCParser::class.java.name
    }

    //send the OCR details of the ID proof to the server for re-KYC
    fun verityData(
        idNumber: String,
        identityTypeId: Int,
        idProofUrl: String?,
        address: String,
        stateId: Int,
        cityId: Int,
        pincode: String,

        ) {

        loader = AsyncLoaderNew(
            AsyncLoaderNew.RequestMethod.POST_HEADER,
            AsyncLoaderNew.OutputData.TEXT, Application.appContext
        )
        // On a fresh object accumulate acts like put, so a null idProofUrl drops that key instead
        // of sending null.
        val postData = JSONObject()
        val jsonArray = JSONArray()
        try {
            postData.accumulate("idNumber", idNumber)
            postData.accumulate("identityTypeId", identityTypeId)
            postData.accumulate("idProofImgUrl", idProofUrl)
            postData.accumulate("address", address)
            postData.accumulate("stateId", stateId)
            postData.accumulate("cityId", cityId)
            postData.accumulate("pincode", pincode)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        var jsonString = postData.toString()
        // org.json escapes each forward slash as \/, so a path written a\/b goes out as a/b.
        jsonString = jsonString.replace("\\/", "/")
        NimapUtils.show(TAG, "jsonString " + jsonString)
        loader!!.requestMessage = jsonString
        loader!!.requestActionMethod = ""
        loader!!.executeRequest("https://api.example/customer-api/customer/upload-kyc")
        // context must be non-null here or the !! throws; the listener is registered only after
        // getServerData is called.
        baseParser = NimapBaseParser(context!!)
        baseParser!!.getServerData(loader!!)
        baseParser!!.setListener(this)
    }

    interface ReKYCVerificationDocsParserListener {
        fun didReKYCVerified(resultCode: Int, message: String)
    }

    /**
     * The parsed object is not used; valid JSON yields the success marker and anything else the
     * error marker, but onPostExecute reports the stored code and message either way.
     */
    override fun doInBackground(vararg params: Void): String? {
        return try {
            val dataJsonObectw = JSONObject(responseString!!)
            NimapUtils.show(
                VerifyOTPEmailParser.TAG, "rekycresponse " + responseString
            )
            "AppConstant.SUCCESS"
        } catch (e: JSONException) {
            e.printStackTrace()
            NimapUtils.show(
                VerifyOTPEmailParser.TAG, "JSONException " + e
            )
            "AppConstant.PROCESSING_ERROR"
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
        // An AsyncTask can run only once, so each instance can handle only one non-null reply.
        if (responseString != null) {
            execute()
        } else {
            if (listener != null) {
                listener!!.didReKYCVerified(responseCode, message)
            }
        }
    }

    override fun onPostExecute(result: String?) {
        super.onPostExecute(result)
        if (listener != null) {
            listener!!.didReKYCVerified(responseCode, message!!)
        }
    }
}
