/*
 * Fetches the promotion list with a GET request and delivers it to a listener as PromotionModel
 * objects. getPromotionImagePath hands the loader to NimapBaseParser, with this object as its
 * listener. didReceivedData stores the response fields and starts the AsyncTask. The task's
 * background step parses the stored body, and onPostExecute reports the list with the stored code
 * and message. A null body is reported at once without parsing, and because an AsyncTask executes
 * only once, each instance serves one fetch.
 */
package com.calrenor.muthootandroidapp.afterlogin.model

import android.content.Context
import android.os.AsyncTask
import com.calrenor.muthootandroidapp.api.controller.Application
import com.calrenor.muthootandroidapp.api.model.AsyncLoaderNew
import com.calrenor.muthootandroidapp.api.model.NimapBaseParser
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import org.json.JSONException
import org.json.JSONObject

class PromotionParser(var context: Context): AsyncTask<Void, Void, ArrayList<PromotionModel>?>() ,
    NimapBaseParser.BaseParserListener {

    var loader : AsyncLoaderNew? = null
    var baseParser : NimapBaseParser? = null
    /**
     * Renames the generated setter on the JVM so it does not clash with the explicit setListener
     * of the same signature.
     */
    @set:JvmName("assignListener")
    var listener : PromotionListener? = null

    fun setListener(listener: PromotionListener?) {
        this.listener = listener
    }


    var responseString : String? = null
    /**
     * Set to the number of parsed promotions only after a successful parse; it stays 0 if parsing
     * fails.
     */
    var totalRecords =  0
    var responseCode =  -1
    var message = ""
    var dataIndex = -1

    companion object {

        val TAG = PromotionParser::class.java.name

    }

    interface PromotionListener {

        fun didReceivedPromotion(responseCode: Int, message: String, promotionlist: ArrayList<PromotionModel>?)
    }

    fun getPromotionImagePath() {

        loader = AsyncLoaderNew(AsyncLoaderNew.RequestMethod.GET, AsyncLoaderNew.OutputData.TEXT, Application.appContext)
        loader!!.requestMessage = ""
        loader!!.requestActionMethod = ""
        loader!!.executeRequest("https://goldshop.example/customer-api/promotion")

        baseParser = NimapBaseParser(context)
        baseParser!!.getServerData(loader!!)
        baseParser!!.setListener(this)
    }

    override fun doInBackground(vararg params: Void?): ArrayList<PromotionModel>? {

        try {

            return getPromotion(context)

        } catch (e: JSONException) {
            e.printStackTrace()

            NimapUtils.show(TAG, "JSONException $e")
        }

        return null
    }

    /**
     * Expects an object whose "data" key is an array of promotion objects. Three elements give
     * three models in array order and set totalRecords to 3, while an empty array gives an empty
     * list rather than null.
     */
    private fun getPromotion(context: Context): ArrayList<PromotionModel>? {

        try {

            val jsonObject = JSONObject(responseString)
            val jsonArray = jsonObject.getJSONArray("data")

            var promotionList = arrayListOf<PromotionModel>()

            for (i in 0 until jsonArray.length()) {

                val jsonObject = jsonArray.getJSONObject(i)
                promotionList.add(PromotionModel(jsonObject))
            }
            totalRecords = promotionList.size

            return promotionList

        } catch (e: JSONException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Reached only when parsing threw; any failure, even in a single element, discards the
        // partial list.
        return null
    }


    override fun didReceivedData(responseString: String?, message: String, responseCode: Int, dataIndex: Int) {
        NimapUtils.show(TAG, "responseString $responseString")

        this.responseCode = responseCode
        this.dataIndex = dataIndex
        this.responseString = responseString
        this.message = message

        if (responseString != null) {

            execute()

        } else {

            listener?.didReceivedPromotion(responseCode, message, null)
        }
    }

    override fun onPostExecute(result: ArrayList<PromotionModel>?) {
        super.onPostExecute(result)

        listener?.didReceivedPromotion(responseCode, message, result)
    }
}
