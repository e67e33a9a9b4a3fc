/*
 * Fetches one page of categories from the server, parses it off the main thread and saves each
 * category to the Room database. getCategories sends a GET request through AsyncLoaderNew and
 * NimapBaseParser, which later calls didReceivedData. That callback stores the response and starts
 * this AsyncTask. doInBackground turns the "data" array into models, and onPostExecute starts one
 * INSERT task per model, each reporting back to didReceivedOperationStatus. Because an AsyncTask
 * instance can be executed only once, each parser instance can process only one response.
 */
package com.calrenor.muthootandroidapp.roomdbscreen.model

import android.content.Context
import android.net.Uri
import android.os.AsyncTask
import android.util.Log

import com.calrenor.muthootandroidapp.api.model.AsyncLoaderNew
import com.calrenor.muthootandroidapp.api.model.NimapBaseParser
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.livedatascreen.repositories.RoomDBRepository
import com.calrenor.muthootandroidapp.roomdbscreen.model.crudasync.RoomDBOperationAsync
import com.calrenor.muthootandroidapp.roomdbscreen.model.interfaces.DBOperationCallback

import java.util.ArrayList

import org.json.JSONException
import org.json.JSONObject

class RoomDBCategoryParser(context: Context) : AsyncTask<Void, Void, ArrayList<RoomDBCategoryModel>?>(),
    NimapBaseParser.BaseParserListener, DBOperationCallback {
    var mContext: Context = context
    var loader: AsyncLoaderNew? = null
    var baseParser: NimapBaseParser? = null
    var searchText = ""
    var responseString: String? = null
    var message: String? = null
    var responseCode = -1
    var dataIndex = -1
    var totalRecords = 0
    var roomDBRepository: RoomDBRepository? = null
    /**
     * from and to are passed to the server as given, selecting the range of records to return.
     */
    fun getCategories(searchText: String, from: Int, to: Int,roomDBRepository: RoomDBRepository) {
        this.searchText = searchText
        loader = AsyncLoaderNew(AsyncLoaderNew.RequestMethod.GET, AsyncLoaderNew.OutputData.TEXT, mContext)
        loader!!.requestMessage = ""
        loader!!.requestActionMethod = ""

        // Uri.encode keeps spaces and '&' in the search text from breaking the query; "gold ring"
        // is sent as "gold%20ring".
        loader!!.executeRequest("https://shop.example/customer-api/category" +
            "?search=" + Uri.encode(searchText)+
                "&from=" + from+
                "&to=" + to )
        baseParser = NimapBaseParser(mContext)
        baseParser!!.getServerData(loader!!)
        baseParser!!.setListener(this)
        this.roomDBRepository =roomDBRepository
    }

    override fun didReceivedData(responseString: String?, message: String, responseCode: Int, dataIndex: Int) {
        NimapUtils.show(TAG, "responseString $responseString")
        this.responseCode = responseCode
        this.dataIndex = dataIndex
        this.responseString = responseString
        this.message = message
        // A null body leaves nothing to parse, so the task is not started and nothing is stored.
        if (responseString != null) {
            execute()
        }
    }

    /**
     * Runs on a worker thread. Malformed JSON or a missing "data" or "count" key is logged and
     * gives null, so onPostExecute stores nothing.
     */
    override fun doInBackground(vararg params: Void?): ArrayList<RoomDBCategoryModel>? {
        try {
            val jsonObject = JSONObject(responseString!!)
            val jsonArray = jsonObject.getJSONArray("data")
            // This is the server's reported total, kept apart from the number of items in this
            // page.
            totalRecords = jsonObject.getInt("count")
            val list = ArrayList<RoomDBCategoryModel>()
            var count = 0
            val jArrayCount = jsonArray.length()
            // The size guard stops the do-while from reading index 0 of an empty array. With 3
            // items, count goes 1, 2, 3 and reads indices 0, 1, 2.
            if (jArrayCount > 0) do {
                count++
                val category = RoomDBCategoryModel(jsonArray.getJSONObject(count - 1))
                list.add(category)

            } while (count < jArrayCount)
            return list
        } catch (e: JSONException) {
            NimapUtils.show(TAG, "JSONException $e")
        }
        return null
    }

    /**
     * Runs on the main thread with the list from doInBackground.
     */
    override fun onPostExecute(result: ArrayList<RoomDBCategoryModel>?) {
        super.onPostExecute(result)

        // store every parsed category in the local database
        result?.let {
            val jArrayCount = it.size
            var count = 0
            if (jArrayCount > 0) do {
                count++
                val data = result.get(count - 1)
                // Each category gets its own insert task with this parser as callback, so one
                // status report comes back per row.
                RoomDBOperationAsync(
                    ApplicationDatabase.getInstance(mContext).getCategoryDao(), "INSERT",
                    this).execute(data)

            } while (count < jArrayCount)
        }

    }
    /**
     * Only logs the result; a failed insert is not retried or reported further.
     */
    override fun didReceivedOperationStatus(status: Boolean, operation: String) {
        Log.e("ROOM DB INSERT","SUCCESS"+operation+"::"+status)
    }
    companion object {
        val TAG = RoomDBCategoryParser::class.java.name
    }
}
