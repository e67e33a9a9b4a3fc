/*
 * Fetches a state list over HTTP and turns the JSON reply into StateModel objects off the main
 * thread. getStates or getStatesDelivery builds a GET loader, hands it to NimapBaseParser and
 * registers this object as its listener. didReceivedData stores the response fields, then either
 * runs this AsyncTask or, on a null body, reports a null list straight to the StateListener.
 * doInBackground parses through getState, and onPostExecute passes the result on with the saved
 * code, message, index and record count. An AsyncTask can be executed only once, so each fetch
 * needs a new StateParser.
 */
package com.calrenor.muthootandroidapp.statescreen.model

import android.content.Context
import android.os.AsyncTask
import com.calrenor.muthootandroidapp.api.model.AsyncLoaderNew
import com.calrenor.muthootandroidapp.api.model.NimapBaseParser
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import org.json.JSONException
import org.json.JSONObject

class StateParser(context: Context): AsyncTask<Void, Void, ArrayList<StateModel>?>(),
    NimapBaseParser.BaseParserListener{
    val TAG = StateParser::class.java.name
    var context: Context? = context
    var loader: AsyncLoaderNew?=null
    var baseParser: NimapBaseParser?=null
    /**
     * Renames the generated setter so it does not clash on the JVM with the explicit setListener
     * method below.
     */
    @set:JvmName("assignListener")
    var listener: StateListener?=null

    fun setListener(listener: StateListener?) {
        this.listener = listener
    }

    var responseString: String?=null
    var message: String?=null
    /**
     * These stay -1 until didReceivedData stores the server's values.
     */
    var responseCode: Int = -1
    var dataIndex: Int = -1
    /**
     * Stays 0 unless a parse succeeds.
     */
    var totalRecords: Int = 0
    /**
     * Not changed in this class; it is passed back to the listener as it stands.
     */
    var searchText: String = ""

    interface StateListener {
        fun didReceivedState(
            responseCode: Int,
            message: String,
            dataIndex: Int,
            stateList: ArrayList<StateModel>?, totalRecords: Int, searchText: String)
    }

    fun getStates(){
        loader = AsyncLoaderNew(AsyncLoaderNew.RequestMethod.GET, AsyncLoaderNew.OutputData.TEXT, this.context)
        loader!!.requestMessage = ""
        loader!!.requestActionMethod = ""
        loader!!.executeRequest("https://app.example/customer-api/state/")
        baseParser = NimapBaseParser(this.context!!)
        baseParser!!.getServerData(loader!!)
        baseParser!!.setListener(this)
    }

    fun getStatesDelivery(){
        loader = AsyncLoaderNew(AsyncLoaderNew.RequestMethod.GET, AsyncLoaderNew.OutputData.TEXT, this.context)
        loader!!.requestMessage = ""
        loader!!.requestActionMethod = ""
        loader!!.executeRequest("https://app.example/customer-api/branch/state")
        baseParser = NimapBaseParser(this.context!!)
        baseParser!!.getServerData(loader!!)
        baseParser!!.setListener(this)
    }

    /**
     * Reads the "data" array of the stored response into models and returns null on any parse
     * failure. For example, {"data":[{"id":"1","name":"X"}]} yields one model and sets
     * totalRecords to 1, while an empty array yields an empty list and 0.
     */
    private fun getState(context: Context): ArrayList<StateModel>? {

        try {
            val jsonObjectRoot = JSONObject(this.responseString!!)
            val jsonArray = jsonObjectRoot.getJSONArray("data")
            val stateList = ArrayList<StateModel>()
            val len = jsonArray.length()
            // The guard is needed because do-while runs its body once even when len is 0, and
            // getJSONObject(0) would then throw.
            if (len > 0) {
                var i = 0
                do {
                    val jsonObject = jsonArray.getJSONObject(i)
                    stateList.add(StateModel(jsonObject))
                    i += 1
                } while (i < len)
            }
            totalRecords = stateList.size
            return stateList
        } catch (jSONException: JSONException) {
            jSONException.printStackTrace()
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
        NimapUtils.show(TAG, "responseString $responseString")
        this.responseCode = responseCode
        this.dataIndex = dataIndex
        this.responseString = responseString
        this.message = message
        // The body is parsed only when the response is non-null; otherwise the listener gets a
        // null list with whatever totalRecords already holds.
        if (responseString != null) {
            execute()
        } else {
            if (listener != null) {
                listener?.didReceivedState(responseCode,
                    message,
                    dataIndex, null,
                    totalRecords, searchText)
            }
        }
    }

    override fun doInBackground(vararg params: Void?): ArrayList<StateModel>? {
        try {
            val value = getState(this.context!!)
            return value
        } catch (jSONException: JSONException) {
            NimapUtils.show(TAG, "JSONException $jSONException")
            return null
        }
    }

    /**
     * Runs on the main thread, so the listener can update views directly.
     */
    override fun onPostExecute(result: ArrayList<StateModel>?) {
        super.onPostExecute(result)
        if (listener != null) {
            listener?.didReceivedState(
                this.responseCode,
                this.message!!,
                dataIndex, result, totalRecords, searchText)
        }
    }
}
