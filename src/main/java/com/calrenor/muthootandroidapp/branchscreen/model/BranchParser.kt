/*
 * Fetches the branches for a state and city and hands them to a BranchListener. getBranch starts a
 * GET request through AsyncLoaderNew and NimapBaseParser, which calls back didReceivedData. A
 * non-null body is stored, and execute() parses it off the main thread before onPostExecute passes
 * the list on. A null body skips parsing and reports a null list at once. Because an AsyncTask
 * runs only once, each instance can parse one response.
 */
package com.calrenor.muthootandroidapp.branchscreen.model

import android.content.Context
import android.os.AsyncTask
import com.calrenor.muthootandroidapp.api.model.AsyncLoaderNew
import com.calrenor.muthootandroidapp.api.model.NimapBaseParser
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.net.URLEncoder

class BranchParser(context: Context) : AsyncTask<Void, Void, ArrayList<BranchModel>?>(),
    NimapBaseParser.BaseParserListener {

    val TAG = BranchParser::class.java.name
    var loader: AsyncLoaderNew? = null
    private var baseParser: NimapBaseParser? = null
    var searchText = ""

    var totalRecords = 0
    var responseCode = -1
    var dataIndex = -1
    var responseString: String? = null
    var message: String? = null
    /**
     * Renames the property setter on the JVM so it does not clash with the explicit setListener
     * method below.
     */
    @set:JvmName("assignListener")
    var listener: BranchParser.BranchListener? = null

    fun setListener(listener: BranchParser.BranchListener?) {
        this.listener = listener
    }

    var context: Context ?= null

    init {
        this.context = context
    }

    fun getBaseParser(): NimapBaseParser? {
        return baseParser
    }

    fun setBaseParser(baseParser: NimapBaseParser?) {
        this.baseParser = baseParser
    }


    fun getBranch(states: String,city: String) {
        loader = AsyncLoaderNew(AsyncLoaderNew.RequestMethod.GET, AsyncLoaderNew.OutputData.TEXT,context)
        loader!!.requestMessage = ""
        loader!!.requestActionMethod = ""
        // Both values are form-encoded, so a city such as "Navi Mumbai" is sent as Navi+Mumbai.
        loader!!.executeRequest("https://api.example/customer-api/branch?state=${URLEncoder.encode(states, "UTF-8")}&city=${URLEncoder.encode(city, "UTF-8")}")
        baseParser = NimapBaseParser(context!!)
        baseParser!!.getServerData(loader!!)
        baseParser!!.setListener(this)
    }

    private fun getState(context: Context): ArrayList<BranchModel>? {
        try {
           // Expects a top-level object holding a data array; any parse error is caught below and
           // the method returns null, leaving totalRecords unchanged.
           var jObjData = JSONObject(responseString!!)

            val data: JSONArray = jObjData.getJSONArray("data")
            val branchlist = ArrayList<BranchModel>()

            for (index in 0 until data.length()) {
                val jASONObject: JSONObject = data.getJSONObject(index)
                branchlist.add(BranchModel(jASONObject))
            }

            // totalRecords is the count of parsed entries, for example 3 for a three-element data
            // array.
            totalRecords = branchlist.size
            return branchlist
        } catch (je: JSONException) {
            je.printStackTrace()
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
        return null
    }

    override fun doInBackground(vararg params: Void?): ArrayList<BranchModel>? {
        return try {
            getState(context!!)

        } catch (je: JSONException) {
            NimapUtils.show(TAG, "JSONException $je")
            null
        }

    }

    /**
     * Stores the response fields first, since doInBackground and onPostExecute read them from the
     * instance rather than from parameters.
     */
    override fun didReceivedData(responseString: String?, message: String, responseCode: Int, dataIndex: Int) {
        NimapUtils.show(TAG, "responseString $responseString")
        this.responseCode = responseCode
        this.dataIndex = dataIndex
        this.responseString = responseString
        this.message = message
        if (responseString != null) {
            execute()
        } else {
            listener?.didReceivedBranch(responseCode, message, dataIndex, null, totalRecords,searchText)
        }
    }

    override fun onPostExecute(result: ArrayList<BranchModel>?) {
        super.onPostExecute(result)
        if (listener != null) {
            // message is non-null here because didReceivedData assigned it from a non-null
            // parameter before calling execute.
            listener!!.didReceivedBranch(responseCode, message!!, dataIndex, result, totalRecords,searchText)
        }
    }

    interface BranchListener {
        fun didReceivedBranch(responseCode: Int, message: String, dataIndex: Int, stateList: ArrayList<BranchModel>?, totalRecords: Int, searchText: String)
    }
}
