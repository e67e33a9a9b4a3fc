/*
 * Fetches a list of banner image paths for one of three order types and hands it to a
 * BannerListener. getBannerImagePath builds a GET request and passes it to NimapBaseParser, which
 * calls back didReceivedData. A non-null response then runs this AsyncTask: doInBackground parses
 * the bannerPath array off the main thread, and onPostExecute delivers the result. A null response
 * skips the task and reports a null list straight away. An AsyncTask instance can run only once,
 * so each instance serves a single response.
 */
package com.calrenor.muthootandroidapp.beforelogin.model

import android.content.Context
import android.os.AsyncTask

import com.calrenor.muthootandroidapp.api.controller.Application
import com.calrenor.muthootandroidapp.api.model.AsyncLoaderNew
import com.calrenor.muthootandroidapp.api.model.NimapBaseParser
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.coins_jwellery.model.ProductApiModelParser

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class BannerParser (context: Context): AsyncTask<Void,Void,ArrayList<String>>(),
    NimapBaseParser.BaseParserListener {


    var context: Context? = context
    var baseParser: NimapBaseParser? = null
    /**
     * The JvmName keeps the generated setter from clashing on the JVM with the explicit
     * setListener method below, which has the same signature.
     */
    @set:JvmName("assignListener")
    var listener: BannerParser.BannerListener? = null

    fun setListener(listener: BannerParser.BannerListener?) {
        this.listener = listener
    }

    /**
     * These fields hold the last callback's values so onPostExecute can report them together with
     * the parsed list.
     */
    var responseCode = -1
    var responseString: String? = null
    var totalRecords: Int = 0
    var message: String? = ""
    var dataIndex = -1
    var loader: AsyncLoaderNew? = null


    fun getBannerImagePath(id:Int){
        loader = AsyncLoaderNew(AsyncLoaderNew.RequestMethod.GET, AsyncLoaderNew.OutputData.TEXT,
            Application.appContext)
        loader!!.requestMessage = ""
        loader!!.requestActionMethod = ""

        // Only ids 1, 2 and 3 send a request; any other id matches no branch, so nothing is
        // executed on the loader.
        when(id){
            1 -> loader!!.executeRequest("https://gold-app.example/customer-api/banner?orderTypeId=" + 1)
            2 -> loader!!.executeRequest("https://gold-app.example/customer-api/banner?orderTypeId=" + 2)
            3 -> loader!!.executeRequest("https://gold-app.example/customer-api/banner?orderTypeId=" + 3)
        }

        baseParser = NimapBaseParser(context!!)
        baseParser!!.getServerData(loader!!)
        baseParser!!.setListener(this)
    }

    override fun didReceivedData(responseString: String?, message: String, responseCode: Int, dataIndex: Int) {
        NimapUtils.show(ProductApiModelParser.TAG, "responseString $responseString")
        this.responseCode = responseCode
        this.dataIndex = dataIndex
        this.responseString = responseString
        this.message = message
        // Parsing reads responseString from the field set just above, so it must be stored before
        // execute() starts the background work.
        if (responseString != null) {
            execute()
        } else {
            if (listener != null) {
                listener!!.didReceivedBanner(responseCode, message, null)
            }
        }

    }

    override fun doInBackground(vararg params: Void): ArrayList<String>? {
        try {
            return  getBanner(context!!)
        } catch (e: JSONException) {
            e.printStackTrace()
            NimapUtils.show(TAG, "JSONException $e")
        }

        return null
    }

    override fun onPostExecute(s: ArrayList<String>?) {
        super.onPostExecute(s)
        if (listener != null) {
            listener!!.didReceivedBanner(responseCode, message!!, s)
        }
    }

    /**
     * Returns null when bannerPath is missing, empty or malformed; for
     * {"bannerPath":["a.jpg","b.jpg"]} it returns both strings and sets totalRecords to 2.
     */
    private fun getBanner(context: Context): ArrayList<String>? {
        try {

            val jsonObject = JSONObject(this.responseString!!)
            var jsonArray: JSONArray = JSONArray()

            val bannerPath: ArrayList<String> = ArrayList()

            if (jsonObject.has("bannerPath")) {
                jsonArray = jsonObject.getJSONArray("bannerPath")
            }

            if (jsonArray.length()!=0) {
                for (i in 0 until jsonArray.length()) {
                    bannerPath.add(jsonArray.getString(i))
                }
                totalRecords=bannerPath.size
                return bannerPath
            }
            return null
        } catch (e: JSONException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    companion object {
        val TAG = BannerParser::class.java.name
    }
    interface BannerListener {
        fun didReceivedBanner(responseCode: Int, message: String, bannerlist: ArrayList<String>?)
    }
}
