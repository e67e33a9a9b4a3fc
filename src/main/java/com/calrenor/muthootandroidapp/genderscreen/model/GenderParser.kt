/*
 * Loads gender records, preferring a JSON copy cached in preferences under the key "state" and
 * otherwise fetching it with a GET through AsyncLoaderNew and NimapBaseParser. The server reply
 * arrives in didReceivedData, which stores the code, message and text, then runs this AsyncTask.
 * doInBackground writes the reply to the cache and parses it with the same method used for the
 * cache, and onPostExecute hands the result to the GenderListener on the main thread. Because an
 * AsyncTask can execute only once, each instance handles one server response.
 */
package com.calrenor.muthootandroidapp.genderscreen.model

import android.content.Context
import android.os.AsyncTask

import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.api.model.AsyncLoaderNew
import com.calrenor.muthootandroidapp.api.model.NimapBaseParser
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.api.model.PreferenceManager

import org.json.JSONException
import org.json.JSONObject

class GenderParser(context: Context) : AsyncTask<Void, Void, ArrayList<GenderModel>>(), NimapBaseParser.BaseParserListener {

    var context : Context? = context
    var baseParser : NimapBaseParser? = null
    val TAG = GenderParser::class.java.name

    /**
     * These fields carry request state from getGender through the network callback to
     * onPostExecute.
     */
    var searchText : String = ""
    var responseCode : Int = -1
    var dataIndex : Int = -1
    var responseString : String? = null
    var message : String? = null
    /**
     * The private getGender sets this to the parsed list size, and it stays 0 until a parse
     * succeeds.
     */
    var totalRecords : Int = 0

    var loader : AsyncLoaderNew? = null
    var listener : GenderListener? = null

    interface GenderListener {
        fun didReceivedGender(responseCode: Int, message: String, dataIndex: Int, stateList: ArrayList<GenderModel>?, totalRecords: Int, searchText: String)
    }

    fun getGender(searchText : String, from : Int, to : Int){
        // Cached data is used when present, otherwise it is fetched from the server
        val gender = this.getGender(this.context!!)
        // A cache hit answers synchronously with code 200 and the success string before getGender
        // returns, with dataIndex left at its default of -1.
        if (gender != null){
            this.responseCode = 200
            this.message = context!!.resources.getString(R.string.success)
            if (this.listener != null){
                this.listener?.didReceivedGender(this.responseCode, this.message!!, this.dataIndex, gender, this.totalRecords, searchText)
            }
        } else {
            // Kept so the asynchronous reply can echo the search text back to the listener.
            this.searchText = searchText

            val loader = AsyncLoaderNew(AsyncLoaderNew.RequestMethod.GET, AsyncLoaderNew.OutputData.TEXT, this.context)
            this.loader = loader
            loader!!.requestMessage = ""
            loader!!.requestActionMethod = ""
            loader.executeRequest("https://app.example/customer-api/state")

            val baseParser = NimapBaseParser(context!!)
            this.baseParser = baseParser
            baseParser.getServerData(loader)
            baseParser.listener = this
        }
    }

    private fun getGender(context: Context) : ArrayList<GenderModel>? {
        @Suppress("LocalVariableName") val TAG_DATA = "data"

        // "na" is the default that marks a missing cache entry, and any other value is parsed as
        // an object holding a data array.
        val stateString = PreferenceManager.getStringForKey(context, "state", "na")
        NimapUtils.show(TAG, "json $stateString")

        if (stateString != "na") {
            try {
                val rootObject = JSONObject(stateString!!)
                val categoriesArray = rootObject.getJSONArray(TAG_DATA)

                val list = ArrayList<GenderModel>()
                var i = 0
                val length = categoriesArray.length()
                // The length check keeps the do-while from reading index 0 of an empty array, so
                // an empty array yields an empty, non-null list. Example: two objects in data give
                // a list of two and totalRecords 2.
                if (length > 0){
                    do {
                        val dataObject = categoriesArray.getJSONObject(i++)
                        val dataModel = GenderModel(dataObject)
                        list.add(dataModel)
                    } while (i < length)
                }

                this.totalRecords = list.size
                return list
            } catch (e: JSONException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }

    override fun didReceivedData(responseString: String?, message: String, responseCode: Int, dataIndex: Int) {
        NimapUtils.show(TAG, "responseString $responseString")
        this.responseCode = responseCode
        this.dataIndex = dataIndex

        this.responseString = responseString
        this.message = message

        // A null reply skips the background task and reports a null list with the server's code
        // and message.
        if (responseString != null) {
            this.execute()
        } else if (this.listener != null) {
            this.listener?.didReceivedGender(responseCode, message, dataIndex, null, this.totalRecords, this.searchText)
        }
    }

    override fun doInBackground(vararg params: Void?): ArrayList<GenderModel>? {
        try {
            // Because the reply is saved before parsing, the next getGender call serves it from
            // the cache.
            PreferenceManager.saveStringForKey(this.context, "state", this.responseString!!)
            return this.getGender(this.context!!)
        } catch (e: JSONException) {
            NimapUtils.show(TAG, "JSONException $e")
        }

        return null
    }

    override fun onPostExecute(result: ArrayList<GenderModel>?) {
        super.onPostExecute(result)
        if (this.listener != null) {
            // didReceivedData sets message before calling execute, so the !! holds on this path.
            this.listener?.didReceivedGender(this.responseCode, this.message!!, this.dataIndex, result, this.totalRecords, this.searchText)
        }
    }
}
