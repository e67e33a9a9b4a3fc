/*
 * Fetches one page of sub-categories for a search text and delivers the parsed list to a
 * SubCategoryListener. getSubCategories starts a GET and hands the loader to NimapBaseParser. The
 * reply comes back in didReceivedData, which stores the code, message and body in fields and then
 * either reports null at once or runs this AsyncTask. doInBackground parses the stored body, and
 * onPostExecute delivers it with those fields, so each instance serves a single request.
 */
package com.calrenor.muthootandroidapp.subcategoryscreen.model

import android.content.Context
import android.os.AsyncTask
import com.calrenor.muthootandroidapp.api.model.AsyncLoaderNew
import com.calrenor.muthootandroidapp.api.model.NimapBaseParser
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import org.json.JSONException
import org.json.JSONObject
import java.net.URLEncoder

class SubCategoryParser(context: Context) : AsyncTask<Void , Void , ArrayList<SubCategoryModel>>() , NimapBaseParser.BaseParserListener {

    interface SubCategoryListener {
        fun didReceivedSubCategory(responseCode: Int, message: String, dataIndex: Int, subcategories: ArrayList<SubCategoryModel>?, totalRecords: Int, searchText: String)
    }

    var context: Context? = context
    var loader: AsyncLoaderNew? = null
    var baseParser: NimapBaseParser? = null
    /**
     * Renaming the generated setter keeps it from clashing on the JVM with the explicit
     * setListener below.
     */
    @set:JvmName("assignListener")
    var listener: SubCategoryListener? = null

    fun setListener(listener: SubCategoryListener?) {
        this.listener = listener
    }

    var searchText: String = ""
    var totalRecords: Int = 0
    var responseCode: Int = -1
    var message: String? = null
    var dataIndex: Int = -1
    var responseString: String? = null

    fun getSubCategories(searchText: String, from: Int, to: Int) {

        this.searchText = searchText

        // Only the search text is URL-encoded; from and to are appended as plain page bounds.
        var urlString = "https://api.example/customer-api/sub-category?search=" + URLEncoder.encode(searchText, "UTF-8") + "&from=" + from + "&to=" + to

        loader = AsyncLoaderNew(AsyncLoaderNew.RequestMethod.GET, AsyncLoaderNew.OutputData.TEXT, this.context)
        loader!!.requestMessage = ""
        loader!!.requestActionMethod = ""
        loader!!.executeRequest(urlString)

        this.baseParser = NimapBaseParser(this.context!!)
        this.baseParser!!.getServerData(this.loader!!)
        this.baseParser!!.setListener(this)
    }

    override fun didReceivedData(responseString: String?, message: String, responseCode: Int, dataIndex: Int) {

        NimapUtils.show("SubCategoryParser", "responseString $responseString")

        this.responseCode = responseCode
        this.dataIndex = dataIndex
        this.responseString = responseString
        this.message = message

        // A null body skips parsing and reports a null list, with totalRecords still 0 because
        // only doInBackground sets it.
        if (responseString !=  null) {
            this.execute()
        } else {
            if (this.listener != null) {
                this.listener!!.didReceivedSubCategory(responseCode, message, dataIndex, null, this.totalRecords, this.searchText)
            }
        }
    }

    override fun doInBackground(vararg p0: Void?): ArrayList<SubCategoryModel>? {
        try {

            val obj = JSONObject(this.responseString!!)

            val arr = obj.getJSONArray("data")

            // count is the server's total match count, not arr.length(), so a page of 10 items may
            // report 57.
            this.totalRecords = obj.getInt("count")

            val list = arrayListOf<SubCategoryModel>()

            var i = 0
            val len = arr.length()
            // This guard keeps index 0 from being read on an empty array, so an empty "data"
            // yields an empty list, not null.
            if (len > 0)
                do {
                    var jsonObject = arr.getJSONObject(i)
                    list.add(SubCategoryModel(jsonObject))
                    i++
                } while (i < len)

            return list

        } catch (e: JSONException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Any failure, even in one element, discards the whole page and delivers null.
        return null
    }

    override fun onPostExecute(result: ArrayList<SubCategoryModel>?) {
        super.onPostExecute(result)
        if (this.listener != null) {
            this.listener!!.didReceivedSubCategory(this.responseCode, this.message!!, this.dataIndex, result, this.totalRecords, this.searchText)
        }
    }
}
