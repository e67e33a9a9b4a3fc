/*
 * Posts a complete-order request and turns the reply into a CompleteOrderModel delivered to a
 * listener. completeorder builds a JSON body from three ids, configures and executes the loader,
 * then hands it to the base parser, which calls back into didReceivedData. The reply and its
 * status are kept in fields. With a body, the AsyncTask parses it in doInBackground and
 * onPostExecute forwards the result; with a null body, the listener gets a null model straight
 * away. An AsyncTask can be executed only once, so each instance serves a single reply.
 */
package com.calrenor.muthootandroidapp.sellgold.model

import android.content.Context
import android.os.AsyncTask
import com.calrenor.muthootandroidapp.api.controller.Application
import com.calrenor.muthootandroidapp.api.model.AsyncLoaderNew
import com.calrenor.muthootandroidapp.api.model.NimapBaseParser
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import org.json.JSONException
import org.json.JSONObject

class CompleteOrderModelParser(context: Context)
    : AsyncTask<Void?, Void?, CompleteOrderModel?>(), NimapBaseParser.BaseParserListener {


    companion object {
        val TAG = CompleteOrderModelParser::class.java.simpleName
    }

    var context: Context? = context
    var loader: AsyncLoaderNew? = null
    var baseParser: NimapBaseParser? = null
    @set:JvmName("assignListener")
    var listener: CompleteOrderListener? = null

    fun setListener(listener: CompleteOrderListener?) {
        this.listener = listener
    }

    var responseString: String? = null
    var responseCode: Int = -1
    var message: String = ""
    var dataIndex: Int = -1

    fun completeorder(ordertypeid:Int,orderid:Int,bankdetailid:Int) {
        loader = AsyncLoaderNew(
            AsyncLoaderNew.RequestMethod.POST_HEADER,
            AsyncLoaderNew.OutputData.TEXT,
            Application.appContext
        )
        val jsonObj = JSONObject()
        try {
            // On a fresh object, accumulate acts like put for these distinct keys; a JSONException
            // is only logged, and whatever was built is still sent.
            jsonObj.accumulate("orderTypeId", ordertypeid)
            jsonObj.accumulate("orderId", orderid)
            jsonObj.accumulate("bankDetailId", bankdetailid)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val jsonString = jsonObj.toString()
        NimapUtils.show(TAG, "jsonString $jsonString")
        // The body must be assigned before executeRequest so that it goes out with the POST.
        loader!!.requestMessage = jsonString
        loader!!.requestActionMethod = ""
        loader!!.executeRequest("https://gold-api.example/customer-api/gold-trade/complete-order")
        baseParser = NimapBaseParser(context!!)
        baseParser!!.getServerData(loader!!)
        baseParser!!.setListener(this)
    }

    interface CompleteOrderListener {
        fun didReceivedcompleteorder(resultCode: Int, message: String, completeOrderModel: CompleteOrderModel?)
    }

    /**
     * The values are copied into fields because doInBackground takes no parameters and reads them
     * from here.
     */
    override fun didReceivedData(responseString: String?,
                                 message: String, responseCode: Int, dataIndex: Int) {
        NimapUtils.show(TAG, "responseString $responseString")
        this.responseCode = responseCode
        this.dataIndex = dataIndex
        this.responseString = responseString
        this.message = message
        if (responseString != null)
            // A second execute on the same instance throws IllegalStateException, so a repeated
            // reply cannot reuse this parser.
            execute()
        else
            listener?.didReceivedcompleteorder(
                responseCode,
                message,
                null
            )
    }

    override fun doInBackground(vararg params: Void?): CompleteOrderModel? {
        try {
            // Malformed text, or a missing required key inside "data", throws JSONException here;
            // that is caught and yields a null model with the original responseCode and message.
            var jsonRootObject = JSONObject(responseString)
            return CompleteOrderModel(jsonRootObject)
        } catch (e: JSONException) {
            e.printStackTrace()
            NimapUtils.show(TAG, "JSONException $e")
        }
        return null
    }

    /**
     * This runs on the main thread, so the listener may touch UI directly.
     */
    override fun onPostExecute(result: CompleteOrderModel?) {
        super.onPostExecute(result)
        listener?.didReceivedcompleteorder(responseCode, message, result)
    }
}
