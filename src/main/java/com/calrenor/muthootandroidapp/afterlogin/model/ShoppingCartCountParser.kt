/*
 * Fetches the cart count from the server and hands it to a CartCountListener. getCartCount()
 * builds a GET loader, passes it to NimapBaseParser and registers this object as its listener, so
 * the reply arrives in didReceivedData. A non-null body is parsed on the AsyncTask's background
 * thread, and a null body is reported at once with a null model. onPostExecute forwards the parsed
 * ShoppingCartCountModel, or null when parsing failed, with the stored status fields.
 */
package com.calrenor.muthootandroidapp.afterlogin.model

import android.content.Context
import android.os.AsyncTask

import com.calrenor.muthootandroidapp.api.model.AsyncLoaderNew
import com.calrenor.muthootandroidapp.api.model.NimapBaseParser
import com.calrenor.muthootandroidapp.api.model.NimapUtils

import org.json.JSONException
import org.json.JSONObject

class ShoppingCartCountParser(context: Context) :
    AsyncTask<Void, Void, ShoppingCartCountModel>(), NimapBaseParser.BaseParserListener {

    val TAG = ShoppingCartCountParser::class.java.name
    var context: Context? = context
    var loader: AsyncLoaderNew? = null
    var baseParser: NimapBaseParser? = null
    var responseString: String? = null
    /**
     * Renames the generated setter on the JVM so it does not clash with the explicit setListener
     * function, which has the same signature.
     */
    @set:JvmName("assignListener")
    var listener: CartCountListener? = null

    fun setListener(listener: CartCountListener?) {
        this.listener = listener
    }

    /**
     * searchText and totalRecords are passed unchanged to the listener with each result.
     */
    var searchText = ""
    var totalRecords: Int = 0
    var message: String? = null
    var responseCode = -1
    var dataIndex = -1
    fun getCartCount() {

        loader = AsyncLoaderNew(
            AsyncLoaderNew.RequestMethod.GET,
            AsyncLoaderNew.OutputData.TEXT,
            context
        )
        loader!!.requestMessage = ""
        loader!!.requestActionMethod = ""
        loader!!.executeRequest("https://api.example/customer-api/cart/cart-weight")
        baseParser = NimapBaseParser(context!!)
        // fetching server data using asyncloader
        baseParser!!.getServerData(loader!!)
        // setting base parser listener
        baseParser!!.setListener(this)
    }


    interface CartCountListener {
        fun didReceivedCartCount(
            responseCode: Int,
            message: String,
            dataIndex: Int,
            shoppingCartCountModel: ShoppingCartCountModel?,
            totalRecords: Int,
            searchText: String
        )
    }



    /**
     * Parses the stored response as a JSON object. A JSONException, or the NullPointerException
     * thrown when responseString is null, is caught here and gives null instead of failing the
     * task.
     */
    private fun getCartCount(context: Context?): ShoppingCartCountModel? {
        try {
            val jsnResponse = JSONObject(responseString!!)
            return ShoppingCartCountModel(jsnResponse)
        } catch (e: JSONException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    override fun didReceivedData(responseString: String?, message: String, responseCode: Int, dataIndex: Int) {
        NimapUtils.show(TAG, "responseString $responseString")
        // These values are saved before execute() because onPostExecute reads them from the
        // instance, not from its result; an AsyncTask can run only once, so each parser instance
        // serves one response.
        this.responseCode = responseCode
        this.dataIndex = dataIndex
        this.responseString = responseString
        this.message = message
        // Checking response string not null
        if (responseString != null) {
            execute()
        } else
            listener?.didReceivedCartCount(
                responseCode,
                message,
                dataIndex,
                null,
                totalRecords,searchText
            )
    }

    override fun doInBackground(vararg p0: Void): ShoppingCartCountModel? {
        try {
            return getCartCount(context!!)
        } catch (e: JSONException) {
            NimapUtils.show(TAG, "JSONException $e")
        }
        return null
    }

    override fun onPostExecute(result: ShoppingCartCountModel?) {
        super.onPostExecute(result)
        listener?.didReceivedCartCount(responseCode, message!!, dataIndex, result, totalRecords, searchText)
    }

}
