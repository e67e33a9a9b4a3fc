/*
 * Fetches customer account data with a GET request and parses the JSON reply into a
 * ViewAccountModel off the main thread. getCustomerData() builds an AsyncLoaderNew request, hands
 * it to a NimapBaseParser and registers this object as its listener. didReceivedData then stores
 * the response code, index, message and body in fields, and either starts the AsyncTask or reports
 * a null model at once. doInBackground parses the stored body, and onPostExecute passes the result
 * and the stored fields to the ViewAccountListener, so the fields carry state from the network
 * callback to the background task.
 */
package com.calrenor.muthootandroidapp.accountscreen.model

import android.content.Context
import android.os.AsyncTask

import com.calrenor.muthootandroidapp.api.model.AsyncLoaderNew
import com.calrenor.muthootandroidapp.api.model.NimapBaseParser
import com.calrenor.muthootandroidapp.api.model.NimapUtils

import org.json.JSONException
import org.json.JSONObject

class ViewAccountParser(context: Context) : AsyncTask<Void?, Void?, ViewAccountModel?>(),
    NimapBaseParser.BaseParserListener {

    var context: Context? = context
    val TAG: String = ViewAccountParser::class.java.getName()
    var loader: AsyncLoaderNew? = null
    /**
     * The property setter is renamed on the JVM so that it does not clash with the explicit
     * setListener method below, which has the same signature.
     */
    @set:JvmName("assignListener")
    var listener: ViewAccountListener? = null

    fun setListener(listener: ViewAccountListener?) {
        this.listener = listener
    }

    /**
     * Not used in the request. It is passed back to the listener unchanged, so callers can tell
     * which search a result belongs to.
     */
    var searchText: String = ""

    var baseParser: NimapBaseParser? = null
    var responseString: String? = null

    var message: String? = null
    var totalRecords: Int = 0
    /**
     * These keep -1 until didReceivedData runs and are echoed to the listener in both the success
     * and failure paths.
     */
    var responseCode: Int = -1
    var dataIndex: Int = -1



    interface ViewAccountListener {
        fun didReceivedViewAccount(
            responseCode: Int,
            message: String,
            dataIndex: Int,
            viewAccountModel: ViewAccountModel?,
            totalRecords: Int,
            searchText: String
        )
    }

    fun getCustomerData() {
        var URL_AUTHORIZATION =
            "https://app-backend.example/customer-api/customer"

        loader = AsyncLoaderNew(AsyncLoaderNew.RequestMethod.GET, AsyncLoaderNew.OutputData.TEXT, context)
            loader!!.requestMessage = ""
            loader!!.requestActionMethod = ""
        loader!!.executeRequest(URL_AUTHORIZATION)

        baseParser = NimapBaseParser(context!!)
        baseParser!!.getServerData(loader!!)
        // This object must be registered as the listener for didReceivedData to be called here.
        baseParser!!.setListener(this)
    }


    /**
     * Parses the stored responseString rather than the context argument. Any exception, including
     * a malformed body, is printed and turns into a null model.
     */
    private fun getCustomerData(context: Context): ViewAccountModel? {
        try {
            val data = JSONObject(responseString!!)
            return ViewAccountModel(data)
        } catch (je: JSONException) {
            je.printStackTrace()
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

        // Parse on a background thread when there is a response, otherwise report the failure directly
        if (responseString != null) {
            // An AsyncTask instance can be executed only once, so each ViewAccountParser handles
            // one response.
            this.execute()
        } else {
            if (listener != null) {
                listener!!.didReceivedViewAccount(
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


    override fun doInBackground(vararg params: Void?): ViewAccountModel? {
        try {
            return getCustomerData(context!!)
        } catch (je: JSONException) {
            NimapUtils.show(TAG, "JSONException $je")
        }
        return null
    }

    /**
     * Runs on the main thread after doInBackground. message is non-null here because
     * didReceivedData set it before execute().
     */
    override fun onPostExecute(result: ViewAccountModel?) {
        super.onPostExecute(result)
        if (listener != null) {
            listener!!.didReceivedViewAccount(
                responseCode,
                message!!,
                dataIndex,
                result,
                totalRecords,
                searchText
            )
        }
    }
}
