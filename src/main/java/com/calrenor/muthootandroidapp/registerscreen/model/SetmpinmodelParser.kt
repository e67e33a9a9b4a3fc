/*
 * Sets a new MPIN by sending the customer id, MPIN, mobile OTP, reference code and mobile number
 * as a JSON PUT body, then parses the reply into a SetmpinModel for a SetmpinmodelListener.
 * customerid prepares and starts the AsyncLoaderNew request and registers this object with a
 * NimapBaseParser. When didReceivedData arrives, the code, message and body are stored. Then
 * either this AsyncTask runs to parse the body on a worker thread, or the listener gets a null
 * model immediately. Being an AsyncTask, an instance can carry only one response through execute.
 */
package com.calrenor.muthootandroidapp.registerscreen.model

import android.content.Context
import android.os.AsyncTask

import com.calrenor.muthootandroidapp.api.controller.Application
import com.calrenor.muthootandroidapp.api.model.AsyncLoaderNew
import com.calrenor.muthootandroidapp.api.model.NimapBaseParser
import com.calrenor.muthootandroidapp.api.model.NimapUtils

import org.json.JSONException
import org.json.JSONObject

class SetmpinmodelParser(context: Context) : AsyncTask<Void, Void, SetmpinModel>(),
    NimapBaseParser.BaseParserListener {


    var context: Context? = context
    var loader: AsyncLoaderNew? = null
    /**
     * Renamed on the JVM so the generated property setter does not clash with the explicit
     * setListener below.
     */
    @set:JvmName("assignListener")
    var listener: SetmpinmodelListener? = null

    fun setListener(listener: SetmpinmodelListener?) {
        this.listener = listener
    }

    var baseParser: NimapBaseParser? = null
    var responseString: String? = null
    var responseCode = -1

    var message: String? = ""
    var dataIndex = -1

    companion object {
        val TAG: String = SetmpinmodelParser::class.java.name
    }

    fun customerid(
        customerid: Int,
        newMpin: String,
        mobileOtp: String,
        mobilereferencecode: String,
        mobileNum: String
    ) {

        loader = AsyncLoaderNew(
            AsyncLoaderNew.RequestMethod.PUT,
            AsyncLoaderNew.OutputData.TEXT, Application.appContext
        )
        val jsonObject = JSONObject()
        try {
            // customerId goes in as a JSON number, the other values as strings.
            jsonObject.accumulate(
                "customerId", customerid
            )
            jsonObject.accumulate(
                "newMpin", newMpin
            )
            jsonObject.accumulate(
                "mobileOtp", mobileOtp
            )
            jsonObject.accumulate(
                "mobileReferenceCode", mobilereferencecode
            )
            jsonObject.accumulate(
                "mobileNumber", mobileNum
            )

            // The confirmation field repeats newMpin, so the body always carries matching new and
            // confirmed values.
            jsonObject.accumulate("confirmNewMpin",newMpin)


        } catch (e: JSONException) {
            e.printStackTrace()
        }

        var jsonString = jsonObject.toString()
        loader!!.requestMessage = jsonString
        loader!!.requestActionMethod = ""
        loader!!.executeRequest("https://app.example/customer-api/customer-email/set-mpin")
        baseParser = NimapBaseParser(context!!)
        baseParser!!.getServerData(loader!!)
        baseParser!!.setListener(this)
    }

    override fun doInBackground(vararg p0: Void?): SetmpinModel? {
        try {

            var jsonObject = JSONObject(responseString!!)
            // A reply without message makes the SetmpinModel constructor throw JSONException,
            // which is caught here and yields a null model.
            return SetmpinModel(jsonObject)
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
        NimapUtils.show(TAG, "responseString $responseString")
        this.responseCode = responseCode
        this.dataIndex = dataIndex
        this.responseString = responseString
        this.message = message
        if (responseString != null) {
            execute()
        } else {
            if (listener != null) {
                listener!!.didReceivedSetMPIN(responseCode, message, null)
            }
        }
    }

    override fun onPostExecute(result: SetmpinModel?) {
        super.onPostExecute(result)

        // message is non-null here because didReceivedData set it from a non-null parameter before
        // calling execute.
        if (listener != null) {

            listener!!.didReceivedSetMPIN(responseCode, message!!, result)
        }

    }


    interface SetmpinmodelListener {
        fun didReceivedSetMPIN(resultCode: Int, message: String, setmpinModel: SetmpinModel?)
    }

}
