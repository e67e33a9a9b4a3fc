/*
 * Fetches one page of coin and jewellery products from the shop's customer API and turns the JSON
 * reply into a list of ProductApiModel for a ProductApiModelListener. coinjwellerygetproduct
 * builds the GET request from the saved language id and the paging and filter values, hands it to
 * a NimapBaseParser and registers this object for the reply. didReceivedData stores the response
 * fields, then either reports a null list at once or starts the AsyncTask, which parses off the
 * main thread and delivers the result in onPostExecute. An AsyncTask can execute only once, so
 * each request needs a new instance.
 */
package com.calrenor.muthootandroidapp.coins_jwellery.model

import android.content.Context
import android.os.AsyncTask

import com.calrenor.muthootandroidapp.api.controller.Application
import com.calrenor.muthootandroidapp.api.model.AsyncLoaderNew
import com.calrenor.muthootandroidapp.api.model.NimapBaseParser
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.api.model.PreferenceManager

import java.util.ArrayList

import org.json.JSONException
import org.json.JSONObject

class ProductApiModelParser : AsyncTask<Void, Void, ArrayList<ProductApiModel>?>, NimapBaseParser.BaseParserListener {
    var context: Context?
    var loader: AsyncLoaderNew? = null
    var baseParser: NimapBaseParser? = null
    /**
     * Set by didReceivedData before execute(); getProduct parses only this string.
     */
    var responseString: String? = null
    /**
     * Server-side total under "count", which can exceed one page; it stays 0 until a parse
     * succeeds and is never reset afterwards.
     */
    var totalRecords = 0
    /**
     * Renames the generated Java setter so it does not clash with the explicit setListener
     * function of the same signature.
     */
    @set:JvmName("assignListener")
    var listener: ProductApiModelListener? = null

    fun setListener(listener: ProductApiModelListener?) {
        this.listener = listener
    }

    /**
     * -1 and the fields below stay at these defaults until didReceivedData stores the reply's
     * values.
     */
    var responseCode = -1
    var message: String? = ""
    var dataIndex = -1
    var languageid = "1"



    constructor(context: Context) {
        this.context = context
    }
    interface ProductApiModelListener {
        fun  didReceivedProductApiModel(resultCode: Int, message:String,totalRecords: Int,productApiModel: ArrayList<ProductApiModel>?)
    }

    /**
     * from and to are passed into the query unchanged, and the search and gram or size filters are
     * sent empty.
     */
    fun coinjwellerygetproduct(catalogID:String,productTypeID:String, weight:String,from:Int,to:Int) {
        loader = AsyncLoaderNew(AsyncLoaderNew.RequestMethod.GET, AsyncLoaderNew.OutputData.TEXT, Application.getAppContext())
        loader!!.requestMessage = ""
        loader!!.requestActionMethod = ""

        // Read on every call, so a changed language preference applies to the next request.
        languageid = PreferenceManager.getStringForKey(context, "currentlanguageid", "1")
        loader!!.executeRequest("https://shop.example/customer-api/cart/product/${languageid}?catelogId=${catalogID}&productTypeId=${productTypeID}&weight=${weight}&from=${from}&to=${to}&search=&filterByGramsFrom=&filterByGramsTo=&filterBySize=")

        // The loader is handed to the parser, then this object becomes its listener so the reply
        // arrives in didReceivedData.
        baseParser = NimapBaseParser(context!!)
        baseParser!!.getServerData(loader!!)
        baseParser!!.setListener(this)
    }

    /**
     * Runs on a worker thread and returns null when parsing fails.
     */
    override fun doInBackground(vararg params: Void?): ArrayList<ProductApiModel>? {
        var products: ArrayList<ProductApiModel>? = null
        try {
            products = getProduct(context!!)
        } catch (e: JSONException) {
            e.printStackTrace()
            NimapUtils.show(TAG, "JSONException $e")
        }
        return products
    }


    /**
     * Maps each object of "data" to a ProductApiModel and stores "count"; e.g. three objects with
     * count 40 give a 3-item list and totalRecords 40. Any exception returns null instead.
     */
    private fun getProduct(context: Context): ArrayList<ProductApiModel>? {
        try {
            val jsonObject = JSONObject(responseString!!)
            val jsonArray = jsonObject.getJSONArray("data")
            val products = ArrayList<ProductApiModel>()
            var i = 0
            val length = jsonArray.length()
            // The do-while would read index 0 even when empty, so this guard makes an empty array
            // give an empty list rather than null.
            if (length > 0) {
                do {
                    val jsonObj = jsonArray.getJSONObject(i)
                    val product = ProductApiModel(jsonObj)
                    products.add(product)
                    i++
                } while (i < length)
            }
            // Read after the items, so a missing "count" makes the whole result null and leaves
            // totalRecords unchanged.
            totalRecords = jsonObject.getInt("count")
            return products
        } catch (e: JSONException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    override fun didReceivedData(responseString: String?, message: String, responseCode: Int, dataIndex: Int) {
        NimapUtils.show(TAG, "responseString $responseString")
        this.responseCode = responseCode
        this.dataIndex = dataIndex
        this.responseString = responseString
        this.message = message
        // A null body skips parsing: the listener gets a null list with the stored code, message
        // and previous totalRecords.
        if (responseString != null) {
            execute()
        } else {
            if (listener != null) {
                listener!!.didReceivedProductApiModel(responseCode, message, totalRecords,null)
            }
        }

    }
    /**
     * Runs on the main thread; result is null when getProduct failed.
     */
    override fun onPostExecute(result: ArrayList<ProductApiModel>?) {
        super.onPostExecute(result)
        if (listener != null) {
            listener!!.didReceivedProductApiModel(responseCode, message!!, totalRecords,result)
        }
    }

    companion object {
        /**
         * Tag used by NimapUtils.show for log output.
         */
        val TAG: String = ProductApiModelParser::class.java.name
    }
}
