/*
 * Fetches the language list with an HTTP GET and parses it off the main thread. getLanguage builds
 * an AsyncLoaderNew request, passes it to NimapBaseParser and registers this object for its
 * didReceivedData callback. That callback stores the response fields, then either runs this
 * AsyncTask to parse the JSON or reports a null list straight to the listener. The parse keeps
 * only the entries flagged isMoblanguage, and onPostExecute sends them on with the stored code and
 * message. An AsyncTask can execute only once, so each instance serves one request.
 */
package com.calrenor.muthootandroidapp.preferedlanguage.model

import android.content.Context
import android.os.AsyncTask

import com.calrenor.muthootandroidapp.api.model.AsyncLoaderNew
import com.calrenor.muthootandroidapp.api.model.NimapBaseParser
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.statescreen.model.StateModel

import org.json.JSONException
import org.json.JSONObject

class PreferedLanguageParser(context: Context) : AsyncTask<Void, Void, ArrayList<StateModel>>(),
    NimapBaseParser.BaseParserListener {


    var loader: AsyncLoaderNew? = null
    @set:JvmName("assignListener")
    var listener: StateListener? = null

    fun setListener(listener: StateListener?) {
        this.listener = listener
    }

    val TAG = PreferedLanguageParser::class.java.name

    var baseParser: NimapBaseParser? = null
    var responseString: String? = null
    var searchText = ""
    /**
     * Equals the count of kept entries after a parse, and stays 0 if the response is null or the
     * parse fails.
     */
    var totalRecords = 0
    /**
     * Stays -1 until a response arrives.
     */
    var responseCode = -1
    var dataIndex = -1
    var message: String? = null
    var context: Context? = context

    fun getLanguage() {
        loader = AsyncLoaderNew(AsyncLoaderNew.RequestMethod.GET, AsyncLoaderNew.OutputData.TEXT,context)
        loader!!.requestMessage =""
        loader!!.requestActionMethod = ""
        loader!!.executeRequest("https://gold-app.example/customer-api/language")
        baseParser = NimapBaseParser(context!!)
        baseParser!!.getServerData(loader!!)
        baseParser!!.setListener(this)
    }

    /**
     * Any exception, including malformed JSON, a missing "data" array or a null responseString,
     * ends in null. Example: a "data" array of 4 entries with 3 flagged isMoblanguage returns 3
     * models and sets totalRecords to 3.
     */
    private fun getState(context: Context): ArrayList<StateModel>? {
        try {

            val jsonObject = JSONObject(responseString!!)
            val jsonArray = jsonObject.getJSONArray("data")
            val stateModels: ArrayList<StateModel> = ArrayList()
            for (i in 0 until jsonArray.length()) {
                val jsonObset = jsonArray.getJSONObject(i)
                val stateModel = StateModel(jsonObset)
                if(stateModel.isMoblanguage){
                    stateModels.add(stateModel)
                }
            }

            // Counts only the kept entries, not every entry in "data".
            totalRecords = stateModels.size
            return stateModels
        } catch (e: JSONException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }


    override fun didReceivedData(
        responseString: String?,
        message: String,
        responseCode: Int,
        dataIndex: Int
    ) {
        NimapUtils.show(TAG, "responseString $responseString");
        this.responseCode = responseCode
        this.dataIndex = dataIndex
        this.responseString = responseString
        this.message = message


        // execute runs doInBackground on a worker thread; calling it a second time on the same
        // instance throws IllegalStateException.
        if (responseString != null) {
            this.execute()
        } else {
            // A null response skips parsing and reports a null list, with whatever totalRecords
            // already holds.
            if (listener != null) {
                listener!!.didReceivedState(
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
     * Runs on a worker thread, and its return value reaches onPostExecute on the main thread.
     */
    override fun doInBackground(vararg p0: Void?): ArrayList<StateModel>?  {
        try {
            return getState(context!!)
        } catch (e: JSONException) {
            NimapUtils.show(TAG, "JSONException $e");
        }

        return null

    }

    /**
     * message was stored in didReceivedData before execute, so the non-null assertion holds on
     * this path.
     */
    override fun onPostExecute(stateModels: ArrayList<StateModel>?) {
        super.onPostExecute(stateModels)
        if (listener != null) {
            listener!!.didReceivedState(
                responseCode,
                message!!,
                dataIndex,
                stateModels,
                totalRecords,
                searchText
            )
        }
    }

    /**
     * stateList is null when the response was missing or could not be parsed.
     */
    interface StateListener {
        fun didReceivedState(
            responseCode: Int,
            message: String,
            dataIndex: Int,
            stateList: ArrayList<StateModel>?,
            totalRecords: Int,
            searchText: String
        )
    }
}
