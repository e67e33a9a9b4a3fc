/*
 * Fetches the tenure list over HTTP and parses it into TenurePeriodModel objects on a background
 * thread. getTenurePeriod starts the request and hooks this object to NimapBaseParser. The
 * didReceivedData callback stores the reply and either runs the AsyncTask or reports a null list
 * at once. onPostExecute then hands the list to the TenurePeriodListener. An AsyncTask can execute
 * only once, so each instance serves a single request.
 */
package com.calrenor.muthootandroidapp.siptenureperiod.model

import android.content.Context
import android.os.AsyncTask

import com.calrenor.muthootandroidapp.api.model.AsyncLoaderNew
import com.calrenor.muthootandroidapp.api.model.NimapBaseParser
import com.calrenor.muthootandroidapp.api.model.NimapUtils

import org.json.JSONException
import org.json.JSONObject

class TenurePeriodParser(context: Context) : AsyncTask<Void, Void, ArrayList<TenurePeriodModel>>(), NimapBaseParser.BaseParserListener {
    val TAG: String = TenurePeriodParser::class.java.name
    var context: Context? = context
    var loader: AsyncLoaderNew? = null
    var baseParser: NimapBaseParser? = null
    var responseString: String? = null

    var totalRecords: Int = 0
    var message: String? = null
    var responseCode = -1
    var dataIndex = -1
    @set:JvmName("assignListener")
    var listener: TenurePeriodListener? = null

    fun setListener(listener: TenurePeriodListener?) {
        this.listener = listener
    }


    var searchText = ""

    /**
     * Set the TenurePeriodListener before calling this, because both the failure path and
     * onPostExecute skip notification when it is null.
     */
    fun getTenurePeriod() {
        loader = AsyncLoaderNew(AsyncLoaderNew.RequestMethod.GET, AsyncLoaderNew.OutputData.TEXT, context)
        loader!!.requestMessage = ""
        loader!!.requestActionMethod = ""
        loader!!.executeRequest("https://service.example/customer-api/sip/tenure/list")
        baseParser = NimapBaseParser(context!!)
        baseParser!!.getServerData(loader!!)
        baseParser!!.setListener(this)
    }

    override fun doInBackground(vararg voids: Void): ArrayList<TenurePeriodModel>? {
        try {
            return getState(context!!)
        } catch (e: JSONException) {
            NimapUtils.show(TAG, "JSONException $e")
        }

        return null
    }

    /**
     * Maps each element of the "data" array to a TenurePeriodModel. Any parse error is printed and
     * yields null, so the JSONException catch in doInBackground is not reached from here.
     */
    private fun getState(context: Context): ArrayList<TenurePeriodModel>? {
        try {
            val jsonObject = JSONObject(responseString!!)
            val jsonArray = jsonObject.getJSONArray("data")
            val languageModels = ArrayList<TenurePeriodModel>()
            for (i in 0 until jsonArray.length()) {
                val jsonObject1 = jsonArray.getJSONObject(i)
                val languageModel = TenurePeriodModel(jsonObject1)
                languageModels.add(languageModel)
            }
            // totalRecords equals the parsed count, e.g. a data array of 4 entries gives 4; it
            // stays 0 when parsing fails.
            totalRecords = languageModels.size
            return languageModels
        } catch (e: JSONException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * The fields are saved before execute() because doInBackground and onPostExecute read them
     * rather than taking parameters.
     */
    override fun didReceivedData(responseString: String?, message: String, responseCode: Int, dataIndex: Int) {
        NimapUtils.show(TAG, "responseString $responseString")
        this.responseCode = responseCode
        this.responseString = responseString
        this.dataIndex = dataIndex
        this.message = message

        // Parse in the background when there is a response, otherwise report the failure directly
        if (responseString != null)
            execute()
        else if (listener != null) {
            listener!!.didReceivedTenurePeriod(responseCode, message, dataIndex, null, totalRecords, searchText)
        }
    }

    /**
     * Runs on the main thread. result is null if parsing failed, while responseCode and message
     * still come from the server reply.
     */
    override fun onPostExecute(result: ArrayList<TenurePeriodModel>?) {
        super.onPostExecute(result)
        if (listener != null) {
            listener!!.didReceivedTenurePeriod(responseCode, message!!, dataIndex, result, totalRecords, searchText)
        }
    }

    interface TenurePeriodListener {
        fun didReceivedTenurePeriod(responseCode: Int, message: String, dataIndex: Int, stateList: ArrayList<TenurePeriodModel>?, totalRecords: Int, searchText: String)
    }
}
