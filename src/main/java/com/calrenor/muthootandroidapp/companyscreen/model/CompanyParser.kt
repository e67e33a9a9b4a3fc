/*
 * Fetches the company list over HTTP and hands the result to a CompanyListener on the main thread.
 * getCompanyList sends a GET through AsyncLoaderNew and NimapBaseParser, which calls back
 * didReceivedData. A non-null response starts this AsyncTask: doInBackground stores the raw text
 * in preferences under "state", reads it back and parses its "data" array, and onPostExecute
 * reports the list. A null response is reported at once with a null list. Because an AsyncTask
 * runs only once, each instance serves a single request.
 */
package com.calrenor.muthootandroidapp.companyscreen.model

import android.content.Context
import android.os.AsyncTask

import com.calrenor.muthootandroidapp.api.model.AsyncLoaderNew
import com.calrenor.muthootandroidapp.api.model.NimapBaseParser
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.api.model.PreferenceManager

import org.json.JSONException
import org.json.JSONObject

class CompanyParser(context: Context) : AsyncTask<Void, Void, ArrayList<CompanyModel>>(),
    NimapBaseParser.BaseParserListener {
    var context: Context? = context
    val TAG: String = CompanyParser::class.java.name
    var  responseString: String? = null
    /**
     * Stays -1 until didReceivedData copies in the response code.
     */
    var responseCode = -1
    var message: String? = null
    var dataIndex: Int = -1
    /**
     * Starts empty and is passed back unchanged with every result.
     */
    var searchText = ""
    /**
     * Set to the parsed list size, so it stays 0 when the response is null or fails to parse.
     */
    var totalRecords: Int = 0
    var listener: CompanyListener? = null
    var baseParser: NimapBaseParser? = null
    var loader: AsyncLoaderNew? = null
    interface CompanyListener {
        fun didReceivedCompany(
            responseCode: Int,
            message: String,
            dataIndex: Int,
            stateList: ArrayList<CompanyModel>?,
            totalRecords: Int,
            searchText: String
        )
    }

    fun getCompanyList() {
        loader = AsyncLoaderNew(AsyncLoaderNew.RequestMethod.GET, AsyncLoaderNew.OutputData.TEXT, context)
        loader!!.requestMessage = ""
        loader!!.requestActionMethod = ""
        loader!!.executeRequest("https://backend.example/customer-api/customer/company")
        baseParser = NimapBaseParser(context!!)
        baseParser!!.getServerData(loader!!)
        baseParser!!.setListener(this)
    }
    /**
     * Returns null when nothing is stored, because "na" is the default for a missing key, and also
     * when any entry fails to parse, so one bad entry drops the whole list.
     */
    private fun getState(context: Context): ArrayList<CompanyModel>? {
        val data = PreferenceManager.getStringForKey(context, "state", "na")
        NimapUtils.show(TAG,"json "+data)
        if (data != "na") {
            try {
                var jsonObject = JSONObject(data)
                val jsonArray  = jsonObject.getJSONArray("data" )
                var statesList = ArrayList<CompanyModel>()
                for (i in 0 until jsonArray.length()) {
                    val jsonObject1 = jsonArray.getJSONObject(i)
                    val companyModel = CompanyModel(jsonObject1)
                    statesList.add(companyModel)
                }

                totalRecords = statesList.size
                return statesList
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            catch (e:Exception){
                e.printStackTrace()
            }

        }
        return null
    }

    override fun didReceivedData(
        responseString: String?,
        message: String,
        responseCode: Int,
        dataIndex: Int
    ) {
        NimapUtils.show(TAG,"responseString "+responseString)
        this.responseCode = responseCode
        this.dataIndex = dataIndex
        this.responseString = responseString
        this.message = message
        // execute() is reached only with a non-null response, which the non-null assertion in
        // doInBackground relies on.
        if (responseString != null) {
            execute()
        } else if (listener != null) {
            listener!!.didReceivedCompany(
                responseCode,
                message,
                dataIndex,
                null,
                totalRecords,
                searchText
            )
        }
    }
    /**
     * Runs off the main thread. The response is saved first and then read back through getState,
     * so the parsed list always matches what is stored.
     */
    override fun doInBackground(vararg params: Void?): ArrayList<CompanyModel>? {
        try {
            PreferenceManager.saveStringForKey(
                context,
                "state", responseString!!
            )
            return getState(context!!)
        } catch (e: JSONException) {
            NimapUtils.show(TAG,"JSONException "+e)
        }
        return null
    }

    override fun onPostExecute(result: ArrayList<CompanyModel>?) {
        super.onPostExecute(result)
        // Runs on the main thread; message was set in didReceivedData before execute, so its
        // non-null assertion holds.
        if (listener != null) {
            listener!!.didReceivedCompany(
                responseCode,
                message!!,
                dataIndex,
                result,
                totalRecords,
                searchText
            )
        }
    }
}
