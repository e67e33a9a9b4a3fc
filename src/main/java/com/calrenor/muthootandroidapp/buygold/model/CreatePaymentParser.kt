/*
 * Sends a temporary order id to the create-payment endpoint and gives the parsed reply to a
 * listener. createpaymentorder builds a JSON body and hands the request to NimapBaseParser, which
 * calls back didReceivedData. That callback stores the code, message and raw text, then either
 * tells the listener at once with a null model or starts this AsyncTask. doInBackground builds a
 * CreatePaymentModel, and onPostExecute passes it on with the stored code and message. An
 * AsyncTask can run only once, so each instance serves a single request.
 */
package com.calrenor.muthootandroidapp.buygold.model

import android.content.Context
import android.os.AsyncTask

import com.calrenor.muthootandroidapp.api.controller.Application
import com.calrenor.muthootandroidapp.api.model.AsyncLoaderNew
import com.calrenor.muthootandroidapp.api.model.NimapBaseParser
import com.calrenor.muthootandroidapp.api.model.NimapUtils

import org.json.JSONException
import org.json.JSONObject

class CreatePaymentParser(context: Context) : AsyncTask<Void, Void, CreatePaymentModel>(), NimapBaseParser.BaseParserListener{

    companion object {
        val TAG = CreatePaymentParser::class.java.name
    }

    var context: Context? = context
    var baseParser: NimapBaseParser? = null
    var loader: AsyncLoaderNew? = null
    var responseString: String? = null

    /**
     * Renames the generated setter on the JVM so it does not clash with the explicit setListener
     * below, which has the same signature.
     */
    @set:JvmName("assignListener")
    var listener: CreatePaymentListener? = null

    fun setListener(listener: CreatePaymentListener?) {
        this.listener = listener
    }

    /**
     * Copied in didReceivedData so that onPostExecute, which receives only the model, can still
     * report them.
     */
    var responseCode = -1
    var message: String? = ""
    var dataIndex = -1

    interface CreatePaymentListener{
        fun didCreatePaymentDetails(responseCode: Int, message: String, createPaymentModel: CreatePaymentModel?)
    }


    /**
     * Posts the temporary order id to create a payment order.
     * @param orderid Sent as "tempOrderId" in the Json body
     */
    fun createpaymentorder(orderid: Int){
        loader = AsyncLoaderNew(AsyncLoaderNew.RequestMethod.POST_HEADER, AsyncLoaderNew.OutputData.TEXT, Application.appContext)

        val jsonObject = JSONObject()
        try {
            // With an id of 42 the body becomes {"tempOrderId":42}.
            jsonObject.accumulate("tempOrderId", orderid)

        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val jsonString = jsonObject.toString()
        NimapUtils.show(TransactionDetailsParser.TAG, "jsonString $jsonString")
        loader!!.requestMessage = jsonString
        loader!!.requestActionMethod = ""
        loader!!.executeRequest("https://goldapp.example/customer-api/gold-trade/create-payment")

        baseParser = NimapBaseParser(context!!)
        baseParser!!.getServerData(loader!!)
        baseParser!!.setListener(this)
    }


    /**
     * Parses the response into a CreatePaymentModel in the background
     */
    override fun doInBackground(vararg params: Void?): CreatePaymentModel? {
        return try {
            // Malformed or non-object text throws here, so the listener gets a null model with the
            // stored code and message.
            val jsonObject = JSONObject(responseString)
            CreatePaymentModel(jsonObject)
        } catch (e: JSONException) {
            e.printStackTrace()
            NimapUtils.show(TransactionDetailsParser.TAG, "JSONException $e")
            null
        }
    }


    /**
     * Stores the response and parses it in the background; without a response the listener is told directly.
     */
    override fun didReceivedData(
        responseString: String?,
        message: String,
        responseCode: Int,
        dataIndex: Int
    ) {
        NimapUtils.show(TransactionDetailsParser.TAG, "responseString $responseString")
        this.responseCode = responseCode
        this.dataIndex = dataIndex
        this.responseString = responseString
        this.message = message
        // A null body skips parsing and is reported at once with a null model; a non-null body
        // starts the task, which ends in onPostExecute.
        if (responseString != null) {
            execute()
        } else {
            listener?.didCreatePaymentDetails(responseCode, message, null)
        }
    }


    /**
     * Passes the parsed result to the listener
     * @param result
     */
    override fun onPostExecute(result: CreatePaymentModel?) {
        super.onPostExecute(result)
        // Runs on the main thread; message holds the non-null value stored in didReceivedData.
        listener?.didCreatePaymentDetails(responseCode, message!!, result)
    }


}
