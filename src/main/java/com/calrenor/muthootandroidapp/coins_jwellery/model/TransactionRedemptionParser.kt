/*
 * Completes a redemption order on the server after payment and passes the parsed reply to a
 * TransactionRedemptionListener. transactiondetails posts a JSON body holding the payment id,
 * order id, signature and type "redeem", with the id argument in the query string. It then hands
 * the loader to NimapBaseParser, which calls didReceivedData back. A non-null body starts this
 * AsyncTask, which parses a TransactRedemptionModel off the main thread and reports it in
 * onPostExecute; a null body is reported straight away with a null model. Each instance handles
 * one response, since an AsyncTask executes once.
 */
package com.calrenor.muthootandroidapp.coins_jwellery.model

import android.content.Context
import android.os.AsyncTask

import com.calrenor.muthootandroidapp.api.controller.Application
import com.calrenor.muthootandroidapp.api.model.AsyncLoaderNew
import com.calrenor.muthootandroidapp.api.model.NimapBaseParser
import com.calrenor.muthootandroidapp.api.model.NimapUtils

import org.json.JSONException
import org.json.JSONObject

class TransactionRedemptionParser(context: Context):  AsyncTask<Void, Void, TransactRedemptionModel>(),
    NimapBaseParser.BaseParserListener{

    var context: Context? = context
    var baseParser: NimapBaseParser? = null
    var loader: AsyncLoaderNew? = null
    var responseString: String? = null
    var responseCode = -1
    var message: String? = ""
    var dataIndex = -1
    var listener: TransactionRedemptionListener? = null

    /**
     * The id parameter goes into the orderId query parameter, while orderid goes into the body as
     * razorpay_order_id. For id "42" the request targets complete-order?orderId=42, with the
     * string appended as given.
     */
    fun transactiondetails(id: String, paymentID: String,signature: String,orderid: String){
        loader = AsyncLoaderNew(AsyncLoaderNew.RequestMethod.POST_HEADER,AsyncLoaderNew.OutputData.TEXT, Application.appContext)
        val requestBody = JSONObject()
        try {
            // On a fresh object, accumulate with distinct keys stores single values, just as put
            // would. If it throws, the exception is only printed, and any keys already added are
            // still sent.
            requestBody.accumulate(
                "razorpay_payment_id", paymentID
            )
            requestBody.accumulate(
                "razorpay_order_id", orderid
            )
            requestBody.accumulate(
                "razorpay_signature", signature
            )

            requestBody.accumulate(
                "type", "redeem"
            )
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val jsonString = requestBody.toString()
        NimapUtils.show(TAG,"jsonString "+jsonString)
        loader!!.requestMessage = jsonString
        loader!!.requestActionMethod = ""
        loader!!.executeRequest("https://shop.example/customer-api/redemption/complete-order?orderId="+id)
        baseParser = NimapBaseParser(context!!)

        baseParser!!.getServerData(loader!!)
        baseParser!!.setListener(this)
    }

    /**
     * A JSONException here is logged and becomes a null result that onPostExecute reports with the
     * stored code and message. This includes the one TransactRedemptionModel throws when "data"
     * lacks a key.
     */
    override fun doInBackground(vararg params: Void?): TransactRedemptionModel? {
        try {
            val jsonObject = JSONObject(responseString)

            return TransactRedemptionModel(jsonObject)

        } catch (e: JSONException) {
            e.printStackTrace()
            NimapUtils.show(TAG, "JSONException $e")
        }
        return null
    }

    override fun didReceivedData(
        responseString: String?,
        message: String,
        responseCode: Int,
        dataIndex: Int
    ) {
        NimapUtils.show(TAG, "responseString $responseString")
        this.responseCode = responseCode
        this.dataIndex = dataIndex
        this.responseString = responseString
        this.message = message

        // A null body skips parsing, so the listener gets a null model both here and after a
        // failed parse.
        if (responseString != null) {
            execute()
        } else {
            if (listener != null) {
                listener!!.didReceivedRedemptionDetails(responseCode, message, null)
            }
        }
    }

    override fun onPostExecute(result: TransactRedemptionModel?) {
        super.onPostExecute(result)
        if (listener != null) {
            listener!!.didReceivedRedemptionDetails(responseCode, message!!, result)
        }
    }

    interface TransactionRedemptionListener {
        fun didReceivedRedemptionDetails(
            resultCode: Int,
            message: String,
            transactaddtocart: TransactRedemptionModel?
        )
    }

    companion object {
        val TAG = TransactionRedemptionParser::class.java.name
    }
}
