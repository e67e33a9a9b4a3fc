/*
 * Loads the language list, first from a JSON body cached in preferences under "state", and
 * otherwise from a server GET. On a cache hit, getLanguage(searchText, from, to) reports the list
 * to the listener at once with code 200. On a miss it starts an AsyncLoaderNew request and hands
 * it to NimapBaseParser, which replies through didReceivedData. That callback stores the status,
 * index and body, then either runs this AsyncTask, which caches and parses the body off the main
 * thread and reports in onPostExecute, or reports a null list. totalRecords is set by each
 * successful parse and sent with every report.
 */
package com.calrenor.muthootandroidapp.languagescreen.model

import android.content.Context
import android.os.AsyncTask

import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.api.model.AsyncLoaderNew
import com.calrenor.muthootandroidapp.api.model.NimapBaseParser
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.api.model.PreferenceManager

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class LanguageParser(context: Context) :
    AsyncTask<Void?, Void?, ArrayList<LanguageModel>?>(),
    NimapBaseParser.BaseParserListener {

    val TAG: String = LanguageParser::class.java.name

    /**
     * On the network path this value is echoed back as filerValue; the cache path passes its
     * argument directly.
     */
    var searchText = ""
    interface LanguageListener {
        fun didReceivedLanguage(
            responseCode: Int,
            message: String,
            dataItem: Int,
            languageList: ArrayList<LanguageModel>?,
            totalRecords: Int,
            filerValue: String
        )
    }
    var listener: LanguageListener? = null
    var message: String? = null
    var baseParser: NimapBaseParser? = null
    var loader: AsyncLoaderNew? = null
    var responseString: String? = null
    /**
     * Stays -1 until a status arrives, except that a cache hit sets it to 200.
     */
    var responseCode = -1
    var dataIndex = -1
    var context: Context? = context

    /**
     * Holds the size of the last parsed list, and 0 before any parse.
     */
    var totalRecords = 0

    fun getLanguage(searchText: String, from: Int, to: Int) {
        // A successful cache read is reported synchronously, inside this call.
        val temp: ArrayList<LanguageModel>? = getLanguage(context!!)
        if (temp != null) {
            responseCode = 200
            message = context!!.resources.getString(R.string.success)
            if (listener != null) {
                listener!!.didReceivedLanguage(
                    responseCode,
                    message!!,
                    dataIndex,
                    temp,
                    totalRecords,
                    searchText
                )
            }
        } else {
            this.searchText = searchText
            loader =
                AsyncLoaderNew(AsyncLoaderNew.RequestMethod.GET, AsyncLoaderNew.OutputData.TEXT, context)
            loader!!.requestMessage = ""
            loader!!.requestActionMethod = ""
            loader!!.executeRequest("https://app-backend.example/customer-api/language")
            baseParser = NimapBaseParser(context!!)
            baseParser!!.getServerData(loader!!)
            // This listener registration routes the server reply to didReceivedData.
            baseParser!!.setListener(this)
        }
    }

    /**
     * A missing key returns the default "na", which means nothing is cached and gives null. For
     * example, {"data":[{"id":1,"name":"Hindi"}]} yields one model and sets totalRecords to 1.
     */
    private fun getLanguage(context: Context?): ArrayList<LanguageModel>? {
        val json: String = PreferenceManager.getStringForKey(
            context,
            "state",
            "na"
        )
        NimapUtils.show(TAG, "json $json")
        return if (json != "na") {
            try {
                val jsonObject = JSONObject(json)
                val jsonArray: JSONArray = jsonObject.getJSONArray("data")
                val languageModels = java.util.ArrayList<LanguageModel>()
                var i = 0
                val ln = jsonArray.length()
                while (i < ln) {
                    val obj: JSONObject = jsonArray.getJSONObject(i)
                    languageModels.add(LanguageModel(obj))
                    i++
                }
                totalRecords = languageModels.size
                languageModels
            } catch (e: JSONException) {
                e.printStackTrace()
                null
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        } else null
    }

    override fun didReceivedData(
        result: String?,
        message: String,
        status: Int,
        dataItem: Int
    ) {
        NimapUtils.show(TAG, "responseString $result")
        // The reply is kept in fields because doInBackground and onPostExecute run later and read
        // it from there.
        responseCode = status
        this.dataIndex = dataItem
        responseString = result
        this.message = message
        if (responseString != null) {
            // An AsyncTask may be executed only once, so each network load needs its own parser
            // instance.
            execute()
        } else {
            if (listener != null) {
                listener!!.didReceivedLanguage(
                    responseCode,
                    message,
                    dataIndex,
                    null,
                    totalRecords,
                    searchText
                )
            }
        }
    }

    override fun doInBackground(vararg p0: Void?): ArrayList<LanguageModel>? {
        try {
            // The body is saved before parsing, so later cache reads see it.
            PreferenceManager.saveStringForKey(
                context,
                "state",
                responseString!!
            )
            return getLanguage(context!!)
        } catch (e: JSONException) {
            NimapUtils.show(TAG, "JSONException $e")
        }
        return null
    }

    /**
     * This runs on the main thread and forwards the parsed list, or null, together with the status
     * and message stored by didReceivedData.
     */
    override fun onPostExecute(languageList: ArrayList<LanguageModel>?) {
        super.onPostExecute(languageList)
        if (listener != null) {
            listener!!.didReceivedLanguage(
                responseCode,
                message!!,
                dataIndex,
                languageList,
                totalRecords,
                searchText
            )
        }
    }
}
