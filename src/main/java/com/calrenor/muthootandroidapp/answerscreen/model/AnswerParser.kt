/*
 * Loads answer models and reports them through AnswerListener. getAnswer first tries JSON cached
 * in preferences under "state" and, if found, parses it and reports code 200 at once. Otherwise it
 * starts a GET through AsyncLoaderNew and NimapBaseParser, whose didReceivedData callback stores
 * the response and starts this AsyncTask. doInBackground parses off the main thread and
 * onPostExecute reports on it. Because an AsyncTask runs once, each instance can serve only one
 * network fetch.
 */
package com.calrenor.muthootandroidapp.answerscreen.model

import android.content.Context
import android.os.AsyncTask

import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.api.model.AsyncLoaderNew
import com.calrenor.muthootandroidapp.api.model.NimapBaseParser
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.api.model.PreferenceManager

import org.json.JSONException
import org.json.JSONObject

class AnswerParser(context: Context) :
    AsyncTask<Void?, Void?, ArrayList<AnswerModel>?>(), NimapBaseParser.BaseParserListener {
    val TAG = AnswerParser::class.java.name
    var context: Context? = null
    var baseParser: NimapBaseParser? = null
    var loader: AsyncLoaderNew? = null
    var listener: AnswerListener? = null
    var responseString: String? = null
    var message: String? = null
    var searchText = ""
    var totalRecords = 0
    var responseCode = -1
    var dataIndex = -1
    /**
     * On the cached path, dataIndex stays -1 and totalRecords is the parsed count.
     */
    fun getAnswer(searchText: String, from: Int, to: Int) {
        val answerModels = getAnswer(context!!)
        if (answerModels != null) {
            responseCode = 200
            message = context!!.getResources().getString(R.string.success)
            if (listener != null) {
                listener!!.didReceivedAnswer(
                    responseCode,
                    message!!,
                    dataIndex,
                    answerModels,
                    totalRecords,
                    searchText
                )
            }
        } else {
            // Kept so the network callbacks can echo the search text back to the listener.
            this.searchText = searchText
            loader = AsyncLoaderNew(
                AsyncLoaderNew.RequestMethod.GET, AsyncLoaderNew.OutputData.TEXT, context
            )
            loader!!.requestMessage = ""
            loader!!.requestActionMethod = ""
            loader!!.executeRequest(
                "https://api.goldapp.example/customer-api/state"
            )
            baseParser = NimapBaseParser(context!!)
            baseParser!!.getServerData(loader!!)
            baseParser!!.listener = this
        }
    }

    /**
     * Returns null when the key is absent (read as "na") or when parsing fails, which sends the
     * caller to the network path.
     */
    private fun getAnswer(context: Context): ArrayList<AnswerModel>? {
        val json =
            PreferenceManager.getStringForKey(context, "state", "na")
        NimapUtils.show(TAG, "json $json")
        if (json != "na") {
            try {
                return getAnswer(json)
            } catch (e: JSONException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * Parses {"data": [...]} into the list and sets totalRecords to its size. Bad JSON throws.
     */
    private fun getAnswer(json: String): ArrayList<AnswerModel> {
        val `object` = JSONObject(json)
        val dataArray = `object`.getJSONArray("data")
        val answerModels: ArrayList<AnswerModel> = ArrayList<AnswerModel>()
        for (j in 0 until dataArray.length()) {
            val dataJson = dataArray.getJSONObject(j)
            answerModels.add(AnswerModel(dataJson))
        }
        totalRecords = answerModels.size
        return answerModels
    }

    /**
     * Stores the response fields before execute(), because doInBackground and onPostExecute read
     * them. A null response reports a null list at once, with totalRecords from any earlier parse,
     * or 0.
     */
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
            // execute() may run only once per instance; a second call throws
            // IllegalStateException.
            execute()
        } else {
            if (listener != null) {
                listener!!.didReceivedAnswer(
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

    /**
     * responseString is non-null here because didReceivedData starts the task only for a non-null
     * response; a JSONException yields a null list.
     */
    override fun doInBackground(vararg params: Void?): ArrayList<AnswerModel>? {
        try {
            return getAnswer(responseString!!)
        } catch (e: JSONException) {
            NimapUtils.show(TAG, "JSONException $e")
        }
        return null
    }

    /**
     * Runs on the main thread; message was set in didReceivedData before the task started.
     */
    override fun onPostExecute(answerModels: ArrayList<AnswerModel>?) {
        super.onPostExecute(answerModels)
        if (listener != null) {
            listener!!.didReceivedAnswer(
                responseCode,
                message!!,
                dataIndex,
                answerModels,
                totalRecords,
                searchText
            )
        }
    }

    interface AnswerListener {
        fun didReceivedAnswer(
            responseCode: Int,
            message: String,
            dataIndex: Int,
            stateList: ArrayList<AnswerModel>?,
            totalRecords: Int,
            searchText: String
        )
    }

    init {
        // The constructor parameter is not a property, so it is copied into the mutable context
        // field.
        this.context = context
    }
}
