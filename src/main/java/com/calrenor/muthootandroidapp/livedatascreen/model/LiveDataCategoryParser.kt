/*
 * Fetches one page of categories matching a search text over an HTTP GET, parses the JSON reply on
 * a worker thread and publishes the outcome as a LiveDataModel. getCategories starts the request
 * and registers this object as the listener. didReceivedData stores the status fields, then either
 * runs the AsyncTask, whose doInBackground parses and whose onPostExecute publishes, or publishes
 * at once with no categories. Those stored fields carry the state between the callback and the
 * task. Because an AsyncTask can be executed only once, each instance can parse at most one
 * non-null response.
 */
package com.calrenor.muthootandroidapp.livedatascreen.model

import android.content.Context
import android.os.AsyncTask

import androidx.lifecycle.MutableLiveData

import com.calrenor.muthootandroidapp.api.model.AsyncLoaderNew
import com.calrenor.muthootandroidapp.api.model.NimapBaseParser
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.categoryscreen.model.CategoryModel

import java.net.URLEncoder
import java.util.ArrayList

import org.json.JSONException
import org.json.JSONObject

class LiveDataCategoryParser(context: Context):AsyncTask<Void,Void, ArrayList<CategoryModel>>(), NimapBaseParser.BaseParserListener {
    var mContext: Context
    var loader: AsyncLoaderNew? = null
    var baseParser: NimapBaseParser? = null
    var searchText: String
    var mLiveDataList = MutableLiveData<LiveDataModel>()
    var responseString: String? = null

    /**
     * Stays -1 until the first server callback sets it.
     */
    var responseCode = -1
        get() = field
        set(value) {
            field = value
        }
    var message: String? = null
    var totalRecords: Int = 0
    var dataIndex: Int = -1

    init{
        this.mContext = context
        searchText = ""
    }

    /**
     * The search text is kept so that it is echoed back in every published model. It is
     * URL-encoded as UTF-8, so "gold coin" is sent as "gold+coin". from and to are passed through
     * unchanged as the paging range.
     */
    fun getCategories(searchText: String, from: Int, to: Int) {
        this.searchText = searchText
        loader = AsyncLoaderNew(AsyncLoaderNew.RequestMethod.GET, AsyncLoaderNew.OutputData.TEXT, mContext)
        loader?.requestMessage = ""
        loader?.requestActionMethod = ""
        loader?.executeRequest("https://gold-api.example/customer-api/category?search=${URLEncoder.encode(searchText, "UTF-8")}&from=$from&to=$to")

        baseParser = NimapBaseParser(mContext)
        baseParser?.getServerData(loader!!)
        baseParser?.setListener(this)
    }

    /**
     * Returns the same MutableLiveData instance as mLiveDataList, so every observer sees every
     * result.
     */
    val categoryLiveData: MutableLiveData<LiveDataModel>
        @JvmName("categoryLiveData") get() = getCategoryLiveData()

    fun getCategoryLiveData(): MutableLiveData<LiveDataModel> {
        return mLiveDataList
    }

    /**
     * A null response skips parsing entirely. It publishes null categories with whatever
     * totalRecords currently holds, which is 0 unless an earlier parse set it.
     */
    override fun didReceivedData(responseString: String?, message: String, responseCode: Int, dataIndex: Int) {
        NimapUtils.show("CategoryParser", "responseString $responseString")
        this.responseCode = responseCode
        this.dataIndex = dataIndex
        this.responseString = responseString
        this.message = message
        if (responseString != null) {
            execute()
        } else if (mLiveDataList != null) {
            val returnValue = LiveDataModel(
                responseCode,
                message,
                dataIndex,
                null,
                totalRecords,
                searchText
            )
            mLiveDataList.value = returnValue
        }
    }

    /**
     * Expects an object holding a "data" array and an integer "count". Any JSONException, such as
     * a missing key or malformed text, is logged, and null is returned.
     */
    override fun doInBackground(vararg p0: Void?): ArrayList<CategoryModel>? {
        try {
            val jsonObject = JSONObject(responseString!!)

            val jsonArr = jsonObject.getJSONArray("data")
            totalRecords = jsonObject.getInt("count")

            val categoryList: MutableList<CategoryModel> = ArrayList()
            for (i in 0 until jsonArr.length()) {
                val categoryObj = jsonArr.getJSONObject(i)
                val categoryModel = CategoryModel(categoryObj)
                categoryList.add(categoryModel)
            }
            return categoryList as ArrayList<CategoryModel>?

        } catch (ex: JSONException) {
            NimapUtils.show("CategoryParser", "JSONException $ex")
        }
        return null
    }

    /**
     * Runs on the main thread, so the LiveData value can be assigned directly rather than posted.
     */
    override fun onPostExecute(result: ArrayList<CategoryModel>?) {
        super.onPostExecute(result)
        if (mLiveDataList != null) {
            // result is null when the response could not be parsed
            val returnValue = LiveDataModel(
                responseCode,
                message!!,
                dataIndex,
                result,
                totalRecords,
                searchText
            )
            mLiveDataList.value = returnValue
        }
    }


}
