/*
 * Loads the state list, first from a cached JSON string in preferences and otherwise from the
 * server, and reports it through GSTListener. getGST with a search text tries the cache and
 * answers at once with code 200. On a miss it starts an AsyncLoaderNew request handled by
 * NimapBaseParser, which calls didReceivedData. That method stores the response details and runs
 * the AsyncTask, whose doInBackground saves the response under the same key and reparses it, and
 * onPostExecute passes the result to the listener. The fields carry state between these steps, so
 * one instance serves one request.
 */
package com.calrenor.muthootandroidapp.gstregisteredscreen.model

import android.content.Context
import android.os.AsyncTask
import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.api.model.AsyncLoaderNew
import com.calrenor.muthootandroidapp.api.model.NimapBaseParser
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.api.model.PreferenceManager
import org.json.JSONException
import org.json.JSONObject

class GSTParser(var context: Context) : AsyncTask<Void, Void, ArrayList<GSTModel>>(), NimapBaseParser.BaseParserListener {

    val TAG = GSTParser::class.java.name

    var listener: GSTListener? = null

    var baseParser : NimapBaseParser? = null
    var responseString : String ? = null
    var message : String ? = null
    /**
     * Stays -1 until a cache hit or a server reply sets it.
     */
    var responseCode : Int = -1
    var dataIndex : Int = -1
    /**
     * Set to the parsed list size by the private getGST.
     */
    var totalRecords = 0
    var searchText = ""
    var loader : AsyncLoaderNew ? = null

    fun getGST(searchText: String, from: Int, to: Int) {

        // Cached list is used when present, otherwise it is fetched from the server
        val list = getGST(context)

        if (list != null) {

            responseCode = 200
            message = context.resources.getString(R.string.success)

            // On a cache hit dataIndex is still -1, and the listener is called before this method
            // returns.
            listener?.didReceivedGST(responseCode, message !!, dataIndex, list, totalRecords, searchText)

        } else {

            this.searchText = searchText

            loader = AsyncLoaderNew(AsyncLoaderNew.RequestMethod.GET, AsyncLoaderNew.OutputData.TEXT, context)
            loader !!.requestMessage = ""
            loader !!.requestActionMethod = ""
            loader !!.executeRequest("https://api.example/customer-api/state")
            baseParser = NimapBaseParser(context)
            baseParser !!.getServerData(loader !!)
            baseParser !!.setListener(this)
        }
    }

    private fun getGST( context: Context): ArrayList<GSTModel>? {

        // na is the default returned when nothing is stored, and it marks an empty cache.
        val json = PreferenceManager.getStringForKey(context, "state", "na")

        NimapUtils.show(TAG, "json $json")

        if (json != "na") {

            try {

                // Expects an object with a data array whose items carry id and name; an empty
                // array yields an empty list, not null.
                val jsonArray = JSONObject(json).getJSONArray("data")

                val list = java.util.ArrayList<GSTModel>()

                var n = 0
                val j = jsonArray.length()
                if (j > 0) {
                    do {
                        val jsonObject = jsonArray.getJSONObject(n)
                        val model = GSTModel(jsonObject)
                        list.add(model)
                        n++
                    } while (n < j)
                }

                totalRecords = list.size

                return list
            } catch (e: JSONException) {

                e.printStackTrace()

                // A null result makes the public getGST fall back to the server.
                return null
            } catch (e: Exception) {

                e.printStackTrace()

                return null
            }

        } else {

            return null
        }

    }

    override fun didReceivedData(responseString: String?, message: String, responseCode: Int, dataIndex: Int) {

        NimapUtils.show(TAG, "responseString $responseString")

        this.responseCode = responseCode
        this.dataIndex = dataIndex
        this.responseString = responseString
        this.message = message
        if (responseString != null) {
            // execute may be called only once per AsyncTask, so this instance handles a single
            // server reply.
            execute()
        } else {

            // Without a response body the listener gets a null list right away, along with the
            // server's code and message.
            listener?.didReceivedGST(responseCode, message, dataIndex, null, totalRecords, searchText)
        }
    }

    override fun doInBackground(vararg params: Void): ArrayList<GSTModel>? {

        try {

            // The reply is cached first, so the shared reader can parse it and later calls can
            // skip the network.
            PreferenceManager.saveStringForKey(context, "state", responseString !!)

            val list = getGST(context)

            return list

        } catch (e: JSONException) {

            NimapUtils.show(TAG, "JSONException $e")

            return null
        }

    }

    override fun onPostExecute(work: ArrayList<GSTModel>?) {
        super.onPostExecute(work)

        // Runs on the main thread; work may be null when the saved reply could not be parsed.
        listener?.didReceivedGST(responseCode, message !!, dataIndex, work, totalRecords, searchText)
    }

    interface GSTListener {

        fun didReceivedGST(responseCode: Int, message: String, dataIndex: Int, stateList: ArrayList<GSTModel>?, totalRecords: Int, searchText: String)
    }
}
