/*
 * Sends an edited customer profile to the server as a PUT request and hands the parsed reply to a
 * listener. updateCustomerData copies fields of a ViewAccountModel into a JSON body, starts the
 * request through an AsyncLoaderNew and registers this object with a NimapBaseParser. When that
 * parser calls didReceivedData, the reply and its status are stored in fields, then the AsyncTask
 * parses the text off the main thread and onPostExecute reports it. AsyncTask allows execute()
 * once per instance, so each parser object serves one update.
 */
package com.calrenor.muthootandroidapp.accountscreen.model

import android.content.Context
import android.os.AsyncTask

import com.calrenor.muthootandroidapp.api.controller.Application
import com.calrenor.muthootandroidapp.api.model.AsyncLoaderNew
import com.calrenor.muthootandroidapp.api.model.NimapBaseParser
import com.calrenor.muthootandroidapp.api.model.NimapUtils

import org.json.JSONException
import org.json.JSONObject

class UpdateViewAccountParser(context: Context) : AsyncTask<Void, Void, CommonResponse>(), NimapBaseParser.BaseParserListener {

    var context: Context? = context

    var baseParser: NimapBaseParser? = null

    var loader: AsyncLoaderNew? = null

    /**
     * Renames the generated setter on the JVM so it does not clash with the explicit setListener
     * below, which has the same signature.
     */
    @set:JvmName("assignListener")
    var listener: UpdateViewAccountListener? = null

    fun setListener(listener: UpdateViewAccountListener?) {
        this.listener = listener
    }


    var responseString: String? = null

    var totalRecords: Int = 0

    /**
     * Stays -1 until didReceivedData stores the server's code.
     */
    var responseCode: Int = -1

    var message: String? = ""

    var dataIndex: Int = -1

    companion object {
        val TAG: String = UpdateViewAccountParser::class.java.name
    }

    interface UpdateViewAccountListener {

        /**
         * In both call paths, message and updatedMess get the same text; commonResponse is null
         * when no reply text arrived or it failed to parse.
         */
        fun didReceivedUpdateViewAccount(resultCode: Int, message: String, updatedMess: String, commonResponse: CommonResponse?)

    }

    fun updateCustomerData(customerModel: ViewAccountModel) {

        loader = AsyncLoaderNew(AsyncLoaderNew.RequestMethod.PUT, AsyncLoaderNew.OutputData.TEXT, Application.appContext)
        // Every key is distinct, so accumulate stores each as a single value rather than building
        // an array.
        val jsonObject = JSONObject()
        try {
            jsonObject.accumulate("secondaryAddress", customerModel.secondaryAddress)
            jsonObject.accumulate("cityId", customerModel.cityId)
            jsonObject.accumulate("stateId", customerModel.stateId)
            jsonObject.accumulate("pincode", customerModel.pincode)
            jsonObject.accumulate("nomineeContactNumber", customerModel.nomineeContactNumber)
            jsonObject.accumulate("nomineeName", customerModel.nomineeName)
            jsonObject.accumulate("nomineeRelation", customerModel.nomineeRelation)
            jsonObject.accumulate("address", customerModel.address)
            jsonObject.accumulate("languageId", customerModel.languageId)
            jsonObject.accumulate("userUniqueId", customerModel.userUniqueID)
            jsonObject.accumulate("companyId", customerModel.companyID)
            jsonObject.accumulate("isMpgEmployee", customerModel.answer)

        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val jsonString = jsonObject.toString()

        NimapUtils.show(TAG, "jsonString $jsonString")

        loader!!.requestMessage = jsonString
        loader!!.requestActionMethod = ""
        loader!!.executeRequest("https://service.example/customer-api/customer")

        baseParser = NimapBaseParser(context!!)
        baseParser!!.getServerData(loader!!)
        baseParser!!.setListener(this)
    }

    /**
     * Runs on a worker thread and is reached only through didReceivedData with a non-null
     * responseString; any parse failure, such as non-JSON text, is printed and yields null.
     */
    override fun doInBackground(vararg params: Void?): CommonResponse? {
        try {
            val jsonObject = JSONObject(responseString!!)

            return CommonResponse(jsonObject)

        } catch (e: JSONException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    override fun didReceivedData(responseString: String?, message: String, responseCode: Int, dataIndex: Int) {
        NimapUtils.show(TAG, "responseString $responseString")
        this.responseCode = responseCode
        this.dataIndex = dataIndex
        this.responseString = responseString
        this.message = message
        // A null body skips parsing and notifies the listener at once without a CommonResponse.
        if (responseString != null) {
            execute()
        } else {
            listener?.didReceivedUpdateViewAccount(responseCode, message, message, null)
        }
    }

    /**
     * Runs on the main thread after doInBackground; message was set from a non-null parameter in
     * didReceivedData.
     */
    override fun onPostExecute(result: CommonResponse?) {
        super.onPostExecute(result)
        listener?.didReceivedUpdateViewAccount(responseCode, message!!, message!!, result)
    }
}
