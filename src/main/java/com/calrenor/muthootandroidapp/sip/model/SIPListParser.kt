/*
 * Fetches the SIP list, parses it into SIPListModel objects and reports them to a SIPListListener.
 * getSIPDetails starts a GET request and hands the loader to NimapBaseParser. Its callback,
 * didReceivedData, stores the response and, when there is a body, runs this AsyncTask so the JSON
 * is parsed in doInBackground and delivered from onPostExecute. Code, message and record count are
 * kept as fields so both the parsed and the no-body paths can report them.
 */
package com.calrenor.muthootandroidapp.sip.model

import android.content.Context
import android.os.AsyncTask

import com.calrenor.muthootandroidapp.api.controller.Application
import com.calrenor.muthootandroidapp.api.model.AsyncLoaderNew
import com.calrenor.muthootandroidapp.api.model.NimapBaseParser
import com.calrenor.muthootandroidapp.api.model.NimapUtils

import java.util.ArrayList

import org.json.JSONException
import org.json.JSONObject

class SIPListParser(context: Context) : AsyncTask<Void, Void, ArrayList<SIPListModel>>(), NimapBaseParser.BaseParserListener {

    var TAG: String? = SIPListParser::class.java.simpleName
    var context: Context? = context
    /**
     * Renames the property setter on the JVM so it does not clash with the explicit setListener
     * function, which has the same signature.
     */
    @set:JvmName("assignListener")
    var listener: SIPListListener? = null

    fun setListener(listener: SIPListListener?) {
        this.listener = listener
    }

    var loader: AsyncLoaderNew? = null
    var baseParser: NimapBaseParser? = null
    var responseString: String? = null
    var responseCode = -1
    var message: String? = ""
    var dataIndex = -1

    var totalRecords = 0



    fun getSIPDetails() {
        loader = AsyncLoaderNew(AsyncLoaderNew.RequestMethod.GET, AsyncLoaderNew.OutputData.TEXT,Application.appContext)
        loader!!.requestMessage = ""
        loader!!.requestActionMethod = ""
        loader!!.executeRequest("https://goldapp.example/customer-api/sip")

        baseParser = NimapBaseParser(context!!)
        baseParser!!.getServerData(loader!!)
        baseParser!!.setListener(this)
    }

    override fun doInBackground(vararg params: Void?): ArrayList<SIPListModel>? {
        try {
            return getSIPList(context!!)
        } catch (e: JSONException) {
            e.printStackTrace()
            NimapUtils.show(TAG, "JSONException $e")
        }
        return null
    }

    private fun getSIPList(context: Context): ArrayList<SIPListModel>? {
        var listSIP: ArrayList<SIPListModel>? = null
        try {
            val jsonObjectMain = JSONObject(responseString!!)
            val jsonArraySIPList = jsonObjectMain.getJSONArray("data")

            // Set from the array length before any element is parsed, so if an element fails the
            // listener still gets this count with a null list. A "data" array of 3 valid items
            // gives 3 and a list of 3.
            totalRecords = jsonArraySIPList.length()
            listSIP = ArrayList()

            for (i in 0 until jsonArraySIPList.length()) {
                val jsonObjectData = jsonArraySIPList.getJSONObject(i)
                val sipModel = SIPListModel(jsonObjectData)
                listSIP.add(sipModel)
            }

            // Any JSON or other exception, including a missing "data" key, falls to the catches
            // below and yields null instead of a partial list.
            return listSIP
        } catch (e: JSONException) {
            e.printStackTrace()
        } catch (ex : Exception)
        {
            ex.printStackTrace()
        }

        return null
    }

    override fun didReceivedData(responseString: String?, message: String, responseCode: Int, dataIndex: Int) {
        NimapUtils.show(TAG, "responseString $responseString")
        this.responseCode = responseCode
        this.dataIndex = dataIndex
        this.responseString = responseString
        this.message = message

        // An AsyncTask instance can run only once, so a second non-null response to this same
        // parser would throw IllegalStateException. A null body skips parsing and reports at once
        // with a null list.
        if (responseString != null) {
            execute()
        } else {

            if (listener != null)
                listener!!.didReceivedSIPListDetail(responseCode, message, totalRecords,null)
        }
    }

    override fun onPostExecute(result: ArrayList<SIPListModel>?) {
        super.onPostExecute(result)

        // Runs on the main thread after doInBackground; with no listener set, the parsed result is
        // dropped.
        if (listener != null)
            listener!!.didReceivedSIPListDetail(responseCode, message!!, totalRecords,result)
    }


    interface SIPListListener {
        fun didReceivedSIPListDetail(responseCode: Int,
                                     message: String,
                                     totalRecords: Int,
                                     listSIP: ArrayList<SIPListModel>?)
    }
}
