/*
 * Loads the category list, preferring a copy cached in preferences under "category" and fetching
 * from the server only when no usable copy exists. getCategories(searchText, from, to) either
 * answers at once from the cache or starts a GET request whose reply comes back through
 * didReceivedData. That callback runs this AsyncTask: its background step stores the raw reply and
 * parses it from the cache, and onPostExecute passes the list on. Both paths report through
 * didReceivedCategory, using responseCode, message, dataIndex, totalRecords and searchText kept in
 * fields. An AsyncTask can only be executed once, so one instance handles at most one server
 * reply.
 */
package com.calrenor.muthootandroidapp.categoryscreen.model

import android.content.Context
import android.os.AsyncTask

import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.api.model.AsyncLoaderNew
import com.calrenor.muthootandroidapp.api.model.NimapBaseParser
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.api.model.PreferenceManager

import org.json.JSONException
import org.json.JSONObject
import java.net.URLEncoder

class CategoryParser(context: Context) : AsyncTask<Void, Void, ArrayList<CategoryModel>>(), NimapBaseParser.BaseParserListener {
    var context: Context? = context
    var responseString: String? = null
    var message: String? = null
    var responseCode = -1
    /**
     * Stays -1 on the cache path; only a server reply sets it.
     */
    var dataIndex = -1
    var searchText: String = ""
    var loader: AsyncLoaderNew? = null
    var baseParser: NimapBaseParser? = null
    var totalRecords = 0
    /**
     * Renames the generated setter on the JVM so it does not clash with the explicit setListener
     * below.
     */
    @set:JvmName("assignListener")
    var listener: CategoryListener? = null

    fun setListener(listener: CategoryListener?) {
        this.listener = listener
    }


    fun getCategories(searchText: String, from: Int, to: Int) {
        // Serve cached categories when available, otherwise fetch from the server
        val categories = getCategories(context!!)
        if (categories != null) {
            // A cache hit is reported as a 200 success, like a fresh server reply.
            responseCode = 200
            message = context!!.resources.getString(R.string.success)
            listener?.didReceivedCategory(responseCode, message!!, dataIndex, categories, totalRecords, searchText)
        } else {
            this.searchText = searchText
            loader = AsyncLoaderNew(AsyncLoaderNew.RequestMethod.GET, AsyncLoaderNew.OutputData.TEXT, context)
            loader!!.requestMessage = ""
            loader!!.requestActionMethod = ""
            // Only the search text is URL-encoded, so spaces and symbols survive; from and to are
            // integers and go in as they are.
            loader!!.executeRequest("https://api.shop.example/customer-api/category?search=${URLEncoder.encode(searchText, "UTF-8")}&from=$from&to=$to")
            baseParser = NimapBaseParser(context!!)
            baseParser!!.getServerData(loader!!)
            baseParser!!.setListener(this)
        }
    }

    override fun didReceivedData(responseString: String?, message: String, responseCode: Int, dataIndex: Int) {
        NimapUtils.show("CategoryParser", "responseString $responseString")
        this.responseCode = responseCode
        this.dataIndex = dataIndex
        this.responseString = responseString
        this.message = message
        // A null reply skips parsing and reports a null list; otherwise parsing moves off the main
        // thread through execute.
        if (responseString != null) {
            execute()
        } else {
            listener?.didReceivedCategory(responseCode, message, dataIndex, null, totalRecords, searchText)
        }
    }

    override fun doInBackground(vararg voids: Void): ArrayList<CategoryModel>? {
        return try {
            // Writes the raw reply to the cache first and then reads it back, so both paths share
            // one parser. A malformed reply is still stored, but getCategories returns null for
            // it, so the next call fetches again.
            PreferenceManager.saveStringForKey(context, "category", responseString!!)
            getCategories(context!!)
        } catch (e: JSONException) {
            NimapUtils.show("CategoryParser", "JSONException $e")
            null
        }
    }

    override fun onPostExecute(categories: ArrayList<CategoryModel>?) {
        super.onPostExecute(categories)
        listener?.didReceivedCategory(responseCode, message!!, dataIndex, categories, totalRecords, searchText)
    }

    /**
     * Returns null when nothing is cached ("na") or the JSON fails to parse, and an empty list
     * when "data" is empty. It also sets totalRecords as a side effect. For example,
     * {"count":5,"data":[{"id":1,"categoryName":"A"}]} gives one model and totalRecords 5.
     */
    private fun getCategories(context: Context): ArrayList<CategoryModel>? {
        val json = PreferenceManager.getStringForKey(context, "category", "na")
        NimapUtils.show("CategoryParser", "json $json")
        if (json != "na") {
            try {
                val categoryModels: ArrayList<CategoryModel> = ArrayList()
                val jsonObject = JSONObject(json)
                val jsonArray = jsonObject.getJSONArray("data")
                totalRecords = jsonObject.getInt("count")

                val size = jsonArray.length()
                if (size > 0) {
                    for (i in 0 until size) {
                        val innerObject = jsonArray.getJSONObject(i)
                        val categoryModel = CategoryModel(innerObject)
                        categoryModels.add(categoryModel)
                    }
                }
                return categoryModels
            } catch (e: JSONException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }

    interface CategoryListener {
        fun didReceivedCategory(responseCode: Int, message: String, dataIndex: Int, categories: ArrayList<CategoryModel>?, totalRecords: Int, searchText: String)
    }
}
