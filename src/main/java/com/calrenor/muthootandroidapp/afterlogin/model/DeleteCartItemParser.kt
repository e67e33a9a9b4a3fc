/*
 * Sends a DELETE_GET request to the cart endpoint and passes the "message" text from the JSON
 * reply to a DeleteCartItemPListener. DeleteCartItem starts the request and registers with
 * NimapBaseParser. didReceivedData stores the reply and either runs the AsyncTask or reports at
 * once when there is no body. Because an AsyncTask runs only once, each instance serves one call.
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

class  DeleteCartItemParser(var context: Context) : AsyncTask<Void, Void, String>(),
    NimapBaseParser.BaseParserListener {
    companion object {
        val TAG = DeleteCartItemParser::class.java.name
    }
    @set:JvmName("assignListener")
    var listener: DeleteCartItemPListener? = null

    fun setListener(listener: DeleteCartItemPListener?) {
        this.listener = listener
    }

    var baseParser: NimapBaseParser? = null
    var loader: AsyncLoaderNew? = null
    var responseString: String? = null

    var totalRecords: Int = 0
    var responseCode : Int = -1
    var message : String = ""
    var dataIndex : Int = -1

    public interface DeleteCartItemPListener{
        /**
         * updatedMess is the "message" field of the reply body. resultCode and message come from
         * the network layer.
         */
        fun didReceivedDeleteCartItemP(resultCode: Int, message: String, updatedMess: String)
    }

    fun DeleteCartItem(){
        // No request body is needed, so requestMessage is left empty.
        loader = AsyncLoaderNew(AsyncLoaderNew.RequestMethod.DELETE_GET, AsyncLoaderNew.OutputData.TEXT, Application.getAppContext())

        loader?.requestMessage = ""
        loader?.requestActionMethod = ""
        loader?.executeRequest("https://shop.example/customer-api/cart")


        baseParser = NimapBaseParser(context)
        baseParser?.getServerData(loader!!)
        baseParser?.setListener(this)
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
            if (listener != null) {
                // Without a body, the network-layer message fills both message arguments.
                listener!!.didReceivedDeleteCartItemP(responseCode, message, message)
            }
        }
    }

    /**
     * optString returns "" when "message" is absent. A body that is not valid JSON also yields "",
     * so the listener sees the same value in both cases.
     */
    override fun doInBackground(vararg params: Void): String {

        try {
            val jsonObject = JSONObject(responseString!!)
            return jsonObject.optString("message")

        } catch (e: JSONException) {
            e.printStackTrace()
            NimapUtils.show(TAG, "JSONException $e")
        }
        return ""
    }

    /**
     * Delivered on the main thread together with the code and message saved by didReceivedData.
     */
    override fun onPostExecute(result: String) {
        super.onPostExecute(result)
        if (listener != null) {
            listener!!.didReceivedDeleteCartItemP(responseCode, message, result)
        }
    }

}
