/*
 * Fetches the order-tracking response over the network, parses it on a background thread into a
 * list of orders, and hands that list to a listener on the main thread. getOrderTracking starts
 * the request through AsyncLoaderNew and NimapBaseParser. The response comes back in
 * didReceivedData, which stores it in fields and calls execute; doInBackground and onPostExecute
 * then read those fields. An AsyncTask instance runs only once, so each fetch needs a new parser,
 * and the listener should be set before the response arrives.
 */
package com.calrenor.muthootandroidapp.accountscreen.model

import android.content.Context
import android.os.AsyncTask

import com.calrenor.muthootandroidapp.api.controller.Application
import com.calrenor.muthootandroidapp.api.model.AsyncLoaderNew
import com.calrenor.muthootandroidapp.api.model.NimapBaseParser
import com.calrenor.muthootandroidapp.api.model.NimapUtils

import org.json.JSONException
import org.json.JSONObject

class OrderTrackingParser(var context: Context) : AsyncTask<Void, Void, ArrayList<OrderIDModel>>(),
    NimapBaseParser.BaseParserListener {
    var loader: AsyncLoaderNew? = null
    var baseParser: NimapBaseParser? = null
    var responseString: String? = null
    var totalRecords = 0
    var responseCode = -1
    var message = ""
    var dataIndex = -1

    /**
     * Renaming the generated setter keeps it from clashing on the JVM with the explicit
     * setListener below, which has the same signature.
     */
    @set:JvmName("assignListener")
    var listener: OrderIDTrackingModeLParserListener? = null

    fun setListener(listener: OrderIDTrackingModeLParserListener?) {
        this.listener = listener
    }


    interface OrderIDTrackingModeLParserListener {
        fun didReceivedOrderIDTrackingModel(
            responseCode: Int,
            message: String,
            totalRecords: Int,
            previousCart: ArrayList<OrderIDModel>?
        )
    }

    fun getOrderTracking() {
        loader = AsyncLoaderNew(AsyncLoaderNew.RequestMethod.GET,
            AsyncLoaderNew.OutputData.TEXT, Application.appContext)
        loader!!.requestMessage = ""
        loader!!.requestActionMethod = ""
        loader!!.executeRequest("https://goldshop.example/customer-api/order-tracking/")
        baseParser = NimapBaseParser(context)
        baseParser!!.getServerData(loader!!)
        baseParser!!.setListener(this)
    }

    override fun doInBackground(vararg voids: Void?): ArrayList<OrderIDModel>? {
        try {
            return getOrderTrackingOperation(context)
        } catch (e: JSONException) {
            e.printStackTrace()
            NimapUtils.show(TAG, "JSONException $e")
        }
        return null
    }

    /**
     * Returns null if anything fails, including a null response or a malformed order, so one bad
     * entry drops the whole list. totalRecords counts every entry in data: with five orders, two
     * of them having an empty orderTracking, it is 5 while the list holds 3.
     */
    private fun getOrderTrackingOperation(context: Context): ArrayList<OrderIDModel>? {
        try {
            val json = JSONObject(responseString!!)
            val mJsonArray = json.getJSONArray("data")
            totalRecords = json.getJSONArray("data").length()
            val msize = mJsonArray.length()
            val orderHistory = ArrayList<OrderIDModel>()
            var i = 0
            if (msize > 0) {
                do {
                    val jsonArray = mJsonArray.getJSONObject(i).getJSONArray("orderTracking")
                    // Orders without tracking steps are left out.
                    if (jsonArray.length() != 0) {
                        val jsonObject = mJsonArray.getJSONObject(i)
                        orderHistory.add(OrderIDModel(jsonObject))
                    }
                    i++

                } while (i < msize)
            }

            return orderHistory

        } catch (e: JSONException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * On a null response the listener is told at once, with a null list and whatever totalRecords
     * holds, which is 0 unless a parse has already run.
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
                listener!!.didReceivedOrderIDTrackingModel(responseCode, message, totalRecords, null)
            }
        }
    }

    /**
     * Runs on the main thread after doInBackground; a null result means parsing failed.
     */
    override fun onPostExecute(result: ArrayList<OrderIDModel>?) {
        super.onPostExecute(result)
        if (listener != null) {
            listener!!.didReceivedOrderIDTrackingModel(responseCode, message, totalRecords, result)
        }
    }

    companion object {
        val TAG = OrderTrackingParser::class.java.name
    }
}
