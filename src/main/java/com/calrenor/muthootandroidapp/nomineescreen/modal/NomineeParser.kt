/*
 * Fetches the nominee relation list over HTTP and hands it to a NomineeListener.
 * getState(searchText, from, to) sets up a GET loader and a NimapBaseParser with this object as
 * its listener. didReceivedData then records the response and, when it is non-null, starts the
 * AsyncTask. Its doInBackground caches the text in preferences under "state" and parses it back,
 * and onPostExecute reports the list on the main thread. A null response is reported straight away
 * with a null list, and because an AsyncTask can be executed only once, each instance serves one
 * successful response.
 */
package com.calrenor.muthootandroidapp.nomineescreen.modal

import android.content.Context
import android.os.AsyncTask

import com.calrenor.muthootandroidapp.api.model.AsyncLoaderNew
import com.calrenor.muthootandroidapp.api.model.NimapBaseParser
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.api.model.PreferenceManager

import org.json.JSONException
import org.json.JSONObject

class NomineeParser(context: Context) :
    AsyncTask<Void, Void, ArrayList<NomineeModel>>(),
    NimapBaseParser.BaseParserListener {
    val TAG = NomineeParser::class.java.name
    var context: Context? = context

    interface NomineeListener {
        fun didReceivedNominee(
            responseCode: Int,
            message: String,
            dataIndex: Int,
            stateList: ArrayList<NomineeModel>?,
            totalRecords: Int,
            searchText: String
        )
    }

    /**
     * Renames the generated setter on the JVM so it does not clash with the explicit setListener
     * below, which has the same signature.
     */
    @set:JvmName("assignListener")
    var listener: NomineeListener? = null

    fun setListener(listener: NomineeListener?) {
        this.listener = listener
    }

    var baseParser: NimapBaseParser? = null
    var loader: AsyncLoaderNew? = null
    var searchText = ""
    /**
     * These hold the values from the last callback so onPostExecute can pass them on after the
     * background step; -1 means no response has arrived yet.
     */
    var responseCode = -1
    var dataIndex = -1
    var responseString: String? = null
    var message: String? = null
    var totalRecords: Int = 0

    fun getState(searchText: String, from: Int, to: Int) {
        this.searchText = searchText
        loader = AsyncLoaderNew(
            AsyncLoaderNew.RequestMethod.GET,
            AsyncLoaderNew.OutputData.TEXT,
            context
        )
        loader!!.requestMessage = ""
        loader!!.requestActionMethod = ""
        loader!!.executeRequest("https://api.example/customer-api/nominee-relation/")
        baseParser = NimapBaseParser(context!!)
        baseParser!!.getServerData(loader!!)
        baseParser!!.setListener(this)
    }

    /**
     * Reads the cached "state" JSON and turns each object of its "data" array into a NomineeModel,
     * setting totalRecords to the list size. It returns null if nothing was cached (the "na"
     * default) or if parsing fails. Example: a data array of three objects gives a three-item list
     * and totalRecords 3.
     */
    private fun getState(context: Context): ArrayList<NomineeModel>? {
        val json: String =
            PreferenceManager.getStringForKey(context, "state", "na")
        NimapUtils.show(TAG, "json $json")
        if (json != "na") {
            try {
                val jsonObject = JSONObject(json)
                val nomineeArray = jsonObject.getJSONArray("data")
                val list = ArrayList<NomineeModel>()
                var i = 0
                val count = nomineeArray.length()
                // The guard keeps the do-while from calling getJSONObject(0) on an empty array, so
                // an empty array yields an empty list with totalRecords 0.
                if (count > 0) {
                    do {
                        val nomineeobj = nomineeArray.getJSONObject(i)
                        list.add(NomineeModel(nomineeobj))
                        i++
                    } while (i < count)
                }
                totalRecords = list.size
                return list
            } catch (e: JSONException) {
                e.printStackTrace()
            } catch (e: Exception) {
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
        NimapUtils.show(TAG, "responseString $responseString")
        this.responseCode = responseCode
        this.dataIndex = dataIndex
        this.responseString = responseString
        this.message = message
        // Only a non-null response goes to the background parse; otherwise the listener hears at
        // once with a null list and the current totalRecords.
        if (this.responseString != null)
            execute()
        else if (listener != null)
            listener!!.didReceivedNominee(
                this.responseCode,
                message,
                this.dataIndex,
                null,
                totalRecords,
                searchText
            )
    }


    /**
     * Runs off the main thread; errors inside the parse are caught by getState and come back as
     * null.
     */
    override fun doInBackground(vararg params: Void?): ArrayList<NomineeModel>? {
        try {
            // Cache the response, then parse it back from preferences
            PreferenceManager.saveStringForKey(
                context,
                "state",
                responseString!!
            )
            return getState(context!!)
        } catch (e: JSONException) {
            NimapUtils.show(TAG, "JSONException $e")
            return null
        }
    }

    /**
     * Runs on the main thread; message is non-null here because didReceivedData set it before
     * calling execute.
     */
    override fun onPostExecute(result: ArrayList<NomineeModel>?) {
        super.onPostExecute(result)
        if (listener != null)
            listener!!.didReceivedNominee(
                responseCode,
                message!!,
                dataIndex,
                result,
                totalRecords,
                searchText
            )
    }
}
