/*
 * Fetches the list of ID proof types with a GET request, parses it off the main thread, and
 * reports the result to an IDProofListener. getIDProofList hands the request to AsyncLoaderNew and
 * NimapBaseParser. Their callback, didReceivedData, stores the response fields and, when there is
 * a body, starts this AsyncTask. doInBackground saves the raw body in preferences under "state",
 * getState reads it back and turns its data array into models, and onPostExecute passes them, with
 * the stored code and message, to the listener on the main thread. A null body skips parsing and
 * reports a null list at once.
 */
package com.calrenor.muthootandroidapp.idproofDocumentScreen.model

import android.content.Context
import android.os.AsyncTask

import com.calrenor.muthootandroidapp.api.model.AsyncLoaderNew
import com.calrenor.muthootandroidapp.api.model.NimapBaseParser
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.api.model.PreferenceManager

import org.json.JSONException
import org.json.JSONObject

class IDProofParser(context: Context) : AsyncTask<Void?, Void?, ArrayList<IDProofModel>?>(),
    NimapBaseParser.BaseParserListener {
    var context: Context? = context
    val TAG: String = IDProofParser::class.java.name
    var loader: AsyncLoaderNew? = null
    var baseParser: NimapBaseParser? = null
    /**
     * Renamed JVM setter so the property setter does not clash with setListener below.
     */
    @set:JvmName("assignListener")
    var listener: IDProofListener? = null

    fun setListener(listener: IDProofListener?) {
        this.listener = listener
    }

    var responseString: String? = null
    var message: String? = null
    /**
     * Stays -1 until a response arrives; responseCode and dataIndex are copied from the server
     * callback so that onPostExecute can report them.
     */
    var responseCode = -1
    var dataIndex = -1
    var searchText: String = ""
    /**
     * Set to the number of parsed models in getState; stays 0 when the body is null or parsing
     * fails.
     */
    var totalRecords = 0

    /**
     * Method to call the Web Service
     */
    fun getIDProofList() {
        loader = AsyncLoaderNew(
            AsyncLoaderNew.RequestMethod.GET,
            AsyncLoaderNew.OutputData.TEXT,
            context
        )
        loader!!.requestMessage = ""
        loader!!.requestActionMethod = ""
        loader!!.executeRequest("https://api.example/customer-api/identity-type/")
        baseParser = NimapBaseParser(context!!)
        baseParser!!.getServerData(loader!!)
        baseParser!!.listener = this
    }

    /**
     * A Callback from NimapBaseParser when a response is received from the server
     * @param responseString
     * @param message
     * @param responseCode
     * @param dataIndex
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
            // execute runs doInBackground on a worker thread; calling it a second time on the same
            // instance throws IllegalStateException.
            this.execute()
        } else {
            if (listener != null) {
                listener!!.didReceivedIdentityProof(
                    responseCode, message,
                    dataIndex, null, totalRecords, searchText
                )
            }
        }
    }

    override fun doInBackground(vararg p0: Void?): ArrayList<IDProofModel>? {
        return try {
            // The body is written to preferences first and getState reads it back, so "state"
            // holds the latest non-null response.
            PreferenceManager.saveStringForKey(context, "state", responseString!!)
            getState(context!!)
        } catch (e: JSONException) {
            NimapUtils.show(TAG, "JSONException $e")
            null
        }
    }

    override fun onPostExecute(result: ArrayList<IDProofModel>?) {
        super.onPostExecute(result)
        if (listener != null) {
            listener!!.didReceivedIdentityProof(
                responseCode,
                message!!,
                dataIndex,
                result,
                totalRecords,
                searchText
            )
        }
    }

    /**
     * Reads the stored response and parses it into the list of ID proof types
     */
    private fun getState(context: Context): ArrayList<IDProofModel>? {
        // The default "na" marks a missing value and makes getState return null.
        val jsonString = PreferenceManager.getStringForKey(
            context, "state",
            "na"
        )
        NimapUtils.show(
            TAG,
            "json $jsonString"
        )
        return if (jsonString != "na") {
            try {
                val jsonObject = JSONObject(jsonString)
                // Expects an object whose "data" array holds entries with "id" and "name"; a
                // missing key or a non-object entry throws, and the result is then null, not a
                // partial list.
                val data = jsonObject.getJSONArray("data")
                val states = ArrayList<IDProofModel>()
                var model: IDProofModel
                var i = 0
                val k = data.length()
                while (i < k) {
                    // i++ reads entry i and then advances, so with 3 entries the models come from
                    // indices 0, 1 and 2.
                    model = IDProofModel(data.getJSONObject(i++))
                    states.add(model)
                }
                // This count is reported as the total, which is why the dialog treats every parsed
                // list as fully loaded.
                totalRecords = states.size
                states
            } catch (e: JSONException) {
                e.printStackTrace()
                null
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        } else null
    }

    /**
     * Interface to be implemented by the caller
     */
    interface IDProofListener {
        /**
         *
         * @param responseCode
         * @param message
         * @param dataIndex
         * @param stateList
         */
        fun didReceivedIdentityProof(
            responseCode: Int, message: String,
            dataIndex: Int, stateList: ArrayList<IDProofModel>?,
            totalRecords: Int, searchText: String
        )
    }
}
