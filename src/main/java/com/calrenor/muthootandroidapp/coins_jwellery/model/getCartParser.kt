/*
 * Fetches the current cart and passes its items, as a list of GetcartModel, to a
 * getCartParserListener. getCart() sends a GET to the cart endpoint and hands the loader to
 * NimapBaseParser, which calls didReceivedData back on this object. That callback stores the code,
 * message and body. A non-null body starts this AsyncTask, which parses the "data" array off the
 * main thread and reports the list in onPostExecute; a null body is reported at once with a null
 * list. Since an AsyncTask runs once, each instance handles a single response.
 */
package com.calrenor.muthootandroidapp.coins_jwellery.model

import android.content.Context
import android.os.AsyncTask

import com.calrenor.muthootandroidapp.api.controller.Application
import com.calrenor.muthootandroidapp.api.model.AsyncLoaderNew
import com.calrenor.muthootandroidapp.api.model.NimapBaseParser
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.buygold.model.BuyGoldParser

import java.util.ArrayList

import org.json.JSONException
import org.json.JSONObject

class getCartParser(context: Context) : AsyncTask<Void, Void, ArrayList<GetcartModel>>(),
    NimapBaseParser.BaseParserListener {

    var context: Context? = context
    var baseParser: NimapBaseParser? = null
    var loader: AsyncLoaderNew? = null
    var responseString: String? = null
    /**
     * Updated only after a successful parse. It stays 0 when parsing fails and is also 0 for an
     * empty "data" array.
     */
    var totalRecords = 0
    var responseCode = -1
    var message: String? = ""
    var dataIndex = -1
    /**
     * Renames the property setter on the JVM so it does not clash with
     * setListener(getCartParserListener?) declared below.
     */
    @set:JvmName("assignListener")
    var listener: getCartParserListener? = null

    fun setListener(listener: getCartParserListener?) {
        this.listener = listener
    }


    fun getCart() {
        loader = AsyncLoaderNew(
            AsyncLoaderNew.RequestMethod.GET,
            AsyncLoaderNew.OutputData.TEXT,
            Application.appContext
        )
        loader!!.requestMessage = ""
        loader!!.requestActionMethod = ""
        loader!!.executeRequest("https://shop.example/customer-api/cart")
        baseParser = NimapBaseParser(context!!)

        baseParser!!.getServerData(loader!!)
        baseParser!!.setListener(this)
    }


    /**
     * Delegates to the private getCart overload, which catches its own exceptions and returns
     * null. A failed parse therefore reaches onPostExecute as a null list.
     */
    override fun doInBackground(vararg params: Void?): ArrayList<GetcartModel>? {
        try {

            return getCart(context!!)

        } catch (e: JSONException) {
            e.printStackTrace()
            NimapUtils.show(TAG, "JSONException $e")
        }
        return null
    }

    // Parses the "data" array of the response into cart items; null on any failure
    private fun getCart(context: Context): ArrayList<GetcartModel>? {
        try {
            // A missing "data" key, or a value that is not an array, makes getJSONArray throw. The
            // throw is caught below and gives null.
            val jsonObject = JSONObject(responseString!!)
            val jsonObjects = jsonObject.getJSONArray("data")
            val cartItems = ArrayList<GetcartModel>()
            run {
                var i = 0
                val len = jsonObjects.length()
                // The guard is needed because a do-while always runs its body once. For an empty
                // array, getJSONObject(0) would throw, and the method would return null instead of
                // an empty list. For len 3 the body runs with i at 0, 1 and 2.
                if (len > 0) {

                    do {
                        val carModel = jsonObjects.getJSONObject(i)
                        val model = GetcartModel(carModel)
                        cartItems.add(model!!)
                    } while (++i < len)
                }
            }
            totalRecords = cartItems.size
            return cartItems
        } catch (e: JSONException) {
            e.printStackTrace()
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
        NimapUtils.show(BuyGoldParser.TAG, "responseString $responseString")
        this.responseCode = responseCode
        this.dataIndex = dataIndex
        this.responseString = responseString
        this.message = message

        // A null body is reported at once with a null list, so listeners must handle null both
        // here and after a failed parse.
        if (responseString != null) {
            execute()
        } else {
            if (listener != null) {
                listener!!.didReceivedGetCart(responseCode, message, null)
            }
        }
    }

    override fun onPostExecute(result: ArrayList<GetcartModel>?) {
        super.onPostExecute(result)
        if (listener != null) {
            listener!!.didReceivedGetCart(responseCode, message!!, result)
        }
    }

    interface getCartParserListener {
        fun didReceivedGetCart(
            resultCode: Int,
            message: String,
            getcartModel: java.util.ArrayList<GetcartModel>?
        )
    }

    companion object {
        val TAG = getCartParser::class.java.name
    }
}
