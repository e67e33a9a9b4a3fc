/*
 * Deletes one cart entry on the server and passes the parsed reply to a RemoveCartListener.
 * removecart builds a DELETE_GET loader for the cart path with the id appended, then hands it to a
 * NimapBaseParser, which calls didReceivedData back on this object. That callback stores the code,
 * message and body in fields. A non-null body starts this AsyncTask, which parses an
 * AddtoCartModel off the main thread and reports it in onPostExecute; a null body is reported at
 * once with a null model. Because an AsyncTask executes only once, each instance serves a single
 * request.
 */
package com.calrenor.muthootandroidapp.coins_jwellery.model

import android.content.Context
import android.os.AsyncTask

import com.calrenor.muthootandroidapp.api.controller.Application
import com.calrenor.muthootandroidapp.api.model.AsyncLoaderNew
import com.calrenor.muthootandroidapp.api.model.NimapBaseParser
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.buygold.model.BuyGoldParser

import org.json.JSONException
import org.json.JSONObject

class RemoveCartParser(context: Context) : AsyncTask<Void, Void, AddtoCartModel>(),
    NimapBaseParser.BaseParserListener {
    var context: Context? = context
    var baseParser: NimapBaseParser? = null
    var loader: AsyncLoaderNew? = null
    var responseString: String? = null
    var responseCode = -1
    var message: String? = ""
    var dataIndex = -1
    /**
     * Gives the generated property setter a different JVM name so it does not clash with the
     * explicit setListener below, which has the same signature.
     */
    @set:JvmName("assignListener")
    var listener: RemoveCartListener? = null

    fun setListener(listener: RemoveCartListener?) {
        this.listener = listener
    }



    fun removecart(cartid: String) {

        loader = AsyncLoaderNew(
            AsyncLoaderNew.RequestMethod.DELETE_GET,
            AsyncLoaderNew.OutputData.TEXT,
            Application.appContext
        )
        loader!!.requestMessage = ""
        loader!!.requestActionMethod = ""
        loader!!.executeRequest("https://shop.example/customer-api/cart/" + cartid)
        baseParser = NimapBaseParser(context!!)

        baseParser!!.getServerData(loader!!)
        baseParser!!.setListener(this)

    }


    /**
     * responseString is non-null here because didReceivedData calls execute only for a non-null
     * body. Malformed JSON is logged and yields null, and onPostExecute still passes that null on
     * with the stored code and message.
     */
    override fun doInBackground(vararg params: Void?): AddtoCartModel? {
        try {
            val jsonObject = JSONObject(responseString)

            return AddtoCartModel(jsonObject)

        } catch (e: JSONException) {
            e.printStackTrace()
            NimapUtils.show(BuyGoldParser.TAG, "JSONException $e")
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

        if (responseString != null) {
            // An AsyncTask may be executed only once, so a second response arriving on the same
            // instance would throw here.
            execute()
        } else {
            if (listener != null) {
                listener!!.didRecievedRemoveCartListener(responseCode, message, null)
            }
        }
    }

    override fun onPostExecute(result: AddtoCartModel?) {
        super.onPostExecute(result)
        if (listener != null) {
            listener!!.didRecievedRemoveCartListener(responseCode, message!!, result)
        }
    }

    interface RemoveCartListener {
        fun didRecievedRemoveCartListener(
            resultCode: Int,
            message: String,
            addtoCartModel: AddtoCartModel?
        )
    }

    companion object {
        val TAG = RemoveCartParser::class.java.name
    }

}
