/*
 * Fetches one page of the account's order history for a date range and reports the parsed orders
 * and the server's total count to an OrderDetailModelModelParserListener. getOrderDetail sends a
 * GET and hands the loader to NimapBaseParser, which calls didReceivedData. A non-null body starts
 * this AsyncTask: parsing runs in doInBackground, and onPostExecute passes the stored status,
 * message and count along with the list. A null body skips parsing and reports a null list. Each
 * instance can run its AsyncTask only once.
 */
package com.calrenor.muthootandroidapp.accountscreen.model

import android.content.Context
import android.os.AsyncTask
import com.calrenor.muthootandroidapp.api.controller.Application
import com.calrenor.muthootandroidapp.api.model.AsyncLoaderNew
import com.calrenor.muthootandroidapp.api.model.NimapBaseParser
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class OrderDetailsParser(context: Context) : AsyncTask<Void, Void, ArrayList<OrderDetailModel>?>(), NimapBaseParser.BaseParserListener {

    @set:JvmName("assignListener")
    var listener: OrderDetailModelModelParserListener? = null

    fun setListener(listener: OrderDetailModelModelParserListener?) {
        this.listener = listener
    }

    var loader: AsyncLoaderNew? = null
    var baseParser: NimapBaseParser? = null
    var responseString: String? = null
    var totalRecords : Int = 0
    var context: Context? = null
    var responseCode: Int = -1
    var message: String? = ""
    var dataIndex: Int = -1

    init {
        this.context = context
    }

    /**
     * fromcursor and toCursor bound the page and from and to bound the dates, all placed into the
     * query as given; for example, cursors 0 and 10 give from=0&to=10 followed by fromDate and
     * toDate.
     */
    fun getOrderDetail(from: String, to: String, fromcursor: Int, toCursor: Int) {
        loader = AsyncLoaderNew(
            AsyncLoaderNew.RequestMethod.GET,
            AsyncLoaderNew.OutputData.TEXT,
            Application.appContext
        )

        loader!!.requestMessage = ""
        loader!!.requestActionMethod = ""

        var url: String

        url =
            "https://api.goldapp.example/customer-api/my-account?from=$fromcursor" + "&to=$toCursor" + "&fromDate=$from&toDate=$to"

        loader!!.executeRequest(url)

        baseParser = NimapBaseParser(context!!)
        baseParser!!.getServerData(loader!!)
        baseParser!!.listener = this
    }

    override fun didReceivedData(responseString: String?, message:String, responseCode: Int, dataIndex:Int){
        NimapUtils.show(TAG, "responseString $responseString")
        this.responseCode = responseCode
        this.dataIndex = dataIndex
        this.responseString = responseString
        this.message = message
        if (responseString != null) {
            execute()
        }else{
            if(listener!=null){
                // totalRecords has not been parsed on this path, so it is still 0 for a new
                // instance.
                listener!!.didReceivedOrderDetailModel(this.responseCode, this.message!!, this.totalRecords, null)

            }
        }
    }

    override fun doInBackground(vararg p0: Void?): ArrayList<OrderDetailModel>? {
        try {

            return getOrderDetailModel(context!!)
        } catch (je: JSONException) {
            je.printStackTrace()

            NimapUtils.show(TAG, "JSONException " + je)
        }
        return null
    }

    /**
     * Expects an object with a "data" array and an integer "count"; count is stored in
     * totalRecords, which onPostExecute reads later. Any parse failure, including a single bad
     * order, discards the partial list and returns null.
     */
    private fun getOrderDetailModel(context: Context): ArrayList<OrderDetailModel>? {
        try {
            var jsonObj: JSONObject = JSONObject(responseString!!)

            // Getting JSON Array node
            val logArray: JSONArray = jsonObj.getJSONArray("data")
            this.totalRecords = jsonObj.getInt("count")

            val orderDetailsList = ArrayList<OrderDetailModel>()
            var i = 0
            val count: Int = logArray.length()

            // The guard keeps the do-while from reading index 0 of an empty array, so an empty
            // "data" yields an empty list; with 3 items, i runs 0, 1, 2.
            if(count > 0){
                do {
                    val order: JSONObject = logArray.getJSONObject(i)
                    val orderDetailModel: OrderDetailModel = OrderDetailModel(order)
                   orderDetailsList.add(orderDetailModel)
                    i += 1
                } while (i < count)
            }
            return orderDetailsList

        } catch (je: JSONException) {
            je.printStackTrace()
        }catch (e: Exception){
            e.printStackTrace()
        }
        return null
    }

    /**
     * The listener tells a failure from having no orders by result: null versus an empty list.
     */
    override fun onPostExecute(result: ArrayList<OrderDetailModel>?) {
        super.onPostExecute(result)
        if(listener!=null){
            listener!!.didReceivedOrderDetailModel(this.responseCode, this.message!!, this.totalRecords, result)
        }
    }

    interface OrderDetailModelModelParserListener {
        fun didReceivedOrderDetailModel(status: Int, message: String, totalRecords: Int, result: ArrayList<OrderDetailModel>?)
    }

    companion object{
        val TAG: String = OrderDetailsParser::class.java.name
    }
}
