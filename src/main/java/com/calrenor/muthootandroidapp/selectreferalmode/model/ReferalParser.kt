/*
 * Loads the referral list and reports it to a ReferalListener, using either a JSON response cached
 * in preferences or a network GET. getReferal(searchText, from, to) first tries the cache, and on
 * a hit it reports synchronously with code 200. Otherwise it starts a request through
 * AsyncLoaderNew and NimapBaseParser. didReceivedData stores the response fields and runs this
 * AsyncTask, doInBackground caches and parses the raw text, and onPostExecute delivers the result
 * on the main thread. The listener must be set before loading, and because an AsyncTask runs only
 * once, each network load needs a fresh instance.
 */
package com.calrenor.muthootandroidapp.selectreferalmode.model

import android.content.Context
import android.os.AsyncTask

import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.api.model.AsyncLoaderNew
import com.calrenor.muthootandroidapp.api.model.NimapBaseParser
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.api.model.PreferenceManager

import org.json.JSONException
import org.json.JSONObject

class ReferalParser(context: Context) :
    AsyncTask<Void, Void, ArrayList<ReferalListModel?>?>(),
    NimapBaseParser.BaseParserListener {
    var context: Context? = context
    var loader: AsyncLoaderNew? = null
    var baseParser: NimapBaseParser? = null
    var listener: ReferalListener? = null
    /**
     * -1 marks that no response has arrived yet.
     */
    var responseCode = -1
    var dataIndex = -1
    val TAG = javaClass.name
    var responseString: String? = null
    var message: String? = null
    var searchText = ""
    /**
     * Set to the number of parsed rows, so it always equals the size of the last list parsed.
     */
    var totalRecords: Int = 0

    interface ReferalListener {
        fun didReceivedReferral(
            responseCode: Int,
            message: String,
            dataIndex: Int,
            stateList: ArrayList<ReferalListModel?>?,
            totalRecords: Int,
            searchText: String
        )
    }

    /**
     * A cache hit takes the first branch and never touches the network, so the from and to values
     * play no part in it. On a miss, the search text is stored so the asynchronous reply can echo
     * it back.
     */
    fun getReferal(searchText: String, from: Int, to: Int) {
        val states = getReferal(context!!)
        if (states != null) {
            responseCode = 200
            message = context!!.resources.getString(R.string.success)
            if (listener != null) {
                listener!!.didReceivedReferral(
                    responseCode,
                    message!!,
                    dataIndex,
                    states,
                    totalRecords,
                    searchText
                )
            }
        } else {
            this.searchText = searchText
            loader = AsyncLoaderNew(AsyncLoaderNew.RequestMethod.GET, AsyncLoaderNew.OutputData.TEXT, context)
            loader!!.requestMessage = ""
            loader!!.requestActionMethod = ""
            loader!!.executeRequest("https://api.example/customer-api/state")
            baseParser = NimapBaseParser(context!!)
            baseParser!!.getServerData(loader!!)
            baseParser!!.setListener(this)
        }
    }

    /**
     * Stores the reply so the background and post-execute steps can read it. A non-null body
     * starts background parsing, and a null body is reported at once with a null list.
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
            execute()
        } else {
            if (listener != null) {
                listener!!.didReceivedReferral(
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
     * Saves the raw reply under "state" before parsing, so later loads hit the cache. The result
     * is null when parsing fails.
     */
    override fun doInBackground(vararg voids: Void?): ArrayList<ReferalListModel?>? {
        try {
            PreferenceManager.saveStringForKey(context, "state", responseString!!)
            return getReferal(context!!)
        } catch (e: JSONException) {
            NimapUtils.show(TAG, "JSONException $e")
        }
        return null
    }

    /**
     * "na" is the default that marks an empty cache. The expected shape is an object whose "data"
     * array holds id and name objects; for example, two such objects give a list of 2 and
     * totalRecords 2. Any exception returns null.
     */
    private fun getReferal(context: Context): ArrayList<ReferalListModel?>? {
        val json = PreferenceManager.getStringForKey(context, "state", "na")
        NimapUtils.show(TAG, "json $json")
        if (json != "na") {
            try {
                val jsonObject = JSONObject(json)
                val jsonStates = jsonObject.getJSONArray("data")
                val states =
                    ArrayList<ReferalListModel?>()
                for (index in 0 until jsonStates.length()) {
                    val state = jsonStates.getJSONObject(index)
                    val masterModel =
                        ReferalListModel(state)
                    states.add(masterModel)
                }
                totalRecords = states.size
                return states
            } catch (e: JSONException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * Runs on the main thread. message must already have been set by didReceivedData, because the
     * non-null assertion fails otherwise.
     */
    override fun onPostExecute(states: ArrayList<ReferalListModel?>?) {
        super.onPostExecute(states)
        if (listener != null) {
            listener!!.didReceivedReferral(
                responseCode, message!!, dataIndex,
                states, totalRecords, searchText
            )
        }
    }

}
