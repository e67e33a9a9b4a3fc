/*
 * Looks up KYC information for a mobile number with a GET request and delivers it as a KycModel to
 * an AddKycListener. getDetails starts the request. didReceivedData stores the reply and then
 * either calls the listener with null or executes this AsyncTask. doInBackground parses the JSON,
 * and onPostExecute forwards the result with the stored code and message; a parse failure is
 * logged and reported as a null model.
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

class GetKycVerifyParser (context: Context):AsyncTask<Void, Void, KycModel>(),NimapBaseParser.BaseParserListener {

    var loader: AsyncLoaderNew? = null
    var baseParser: NimapBaseParser? = null

    var responseString: String? = null
    var responseCode = -1
    var message: String? = ""
    var dataIndex = -1
    var context: Context?
    @set:JvmName("assignListener")
    var listener: AddKycListener? = null

    fun setListener(listener: AddKycListener?) {
        this.listener = listener
    }

    var mobile: String=""
    var TAG: String = GetKycVerifyParser::class.java.name

    init {
        this.context = context;
    }


    fun getDetails(mobile:String) {
        loader = AsyncLoaderNew(AsyncLoaderNew.RequestMethod.GET, AsyncLoaderNew.OutputData.TEXT, Application.appContext)
        loader!!.requestMessage = ""
        loader!!.requestActionMethod = ""
        // The mobile number is appended unencoded as the last path segment, so "12345" gives a
        // path ending in kyc-type/12345.
        var finalURL = "https://api.example/customer-api/customer/kyc-type/" + mobile
        loader!!.executeRequest(finalURL)
        baseParser = NimapBaseParser(context!!)
        baseParser!!.getServerData(loader!!)
        baseParser!!.setListener(this)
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
        // execute() may be called only once per AsyncTask, so a second response delivered to this
        // instance would throw IllegalStateException.
        if (responseString != null) {
            execute()
        } else {
            listener?.didReceivedGetDetails(responseCode, message, null)
        }

    }

    override fun doInBackground(vararg params: Void?): KycModel? {
        try {
            // responseString is non-null here because execute() runs only from the non-null branch
            // of didReceivedData.
            val jsonObject = JSONObject(responseString)
            return KycModel(jsonObject);
        } catch (e: JSONException) {
            e.printStackTrace()
            NimapUtils.show(TAG,"JSONException $e")
        }
        return null
    }

    override fun onPostExecute(result: KycModel?) {
        super.onPostExecute(result)
        listener?.didReceivedGetDetails(responseCode, message!!, result)
    }

    interface AddKycListener {
        fun didReceivedGetDetails(resultCode: Int, message: String, kycModel: KycModel?)
    }

}
