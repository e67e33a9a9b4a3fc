/*
 * Sends a payment confirmation for a gold purchase and turns the reply into a
 * TransactionDetailModel for a listener. transactiondetails builds the JSON body and starts the
 * request through AsyncLoaderNew and NimapBaseParser. didReceivedData stores the reply in fields
 * and then runs this AsyncTask, so doInBackground parses those fields off the main thread and
 * onPostExecute reports to the listener. A null reply skips parsing and reports null at once.
 * Because an AsyncTask runs only once, each instance handles one reply.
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

class TransactionDetailsParser(
    var context: Context) : AsyncTask<Void, Void, TransactionDetailModel>(),
    NimapBaseParser.BaseParserListener {

    interface TransactionDetailListener {
        fun didReceivedTransactionDetails(
            resultCode: Int, message: String, transactionDetailModel: TransactionDetailModel?
        )

    }

    var loader: AsyncLoaderNew? = null
    var baseParser: NimapBaseParser? = null
    /**
     * Renames the generated setter so it does not clash on the JVM with the explicit setListener
     * below, which has the same signature.
     */
    @set:JvmName("assignListener")
    var listener: TransactionDetailsParser.TransactionDetailListener? = null

    fun setListener(listener: TransactionDetailsParser.TransactionDetailListener?) {
        this.listener = listener
    }

    /**
     * Copied from didReceivedData so doInBackground and onPostExecute, which take no arguments
     * here, can read the reply; -1 marks no reply yet.
     */
    var responseString: String? = null
    var responseCode: Int = -1
    var message: String = ""
    var dataIndex: Int = -1
    companion object {
        val TAG = TransactionDetailsParser::class.java.name
    }

    /**
     * The three payment values go into the body under fixed keys along with type mob, and id is
     * placed in the request path.
     */
    fun transactiondetails(id: String,paymentID:String,signature:String,orderid:String) {

        val url = "https://shop.example/customer-api/buy-gold/$id"
        loader = AsyncLoaderNew(AsyncLoaderNew.RequestMethod.POST_HEADER,
            AsyncLoaderNew.OutputData.TEXT, Application.appContext)
        val jsonobject = JSONObject()
        try {
            jsonobject.accumulate("razorpay_payment_id", paymentID)
            jsonobject.accumulate("razorpay_order_id", orderid)
            jsonobject.accumulate("razorpay_signature", signature)
            jsonobject.accumulate("type", "mob")

        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val jsonString = jsonobject.toString()

        NimapUtils.show(TAG, "jsonString $jsonString")
        loader!!.requestMessage = jsonString
        loader!!.requestActionMethod = ""
        loader!!.executeRequest(url)
        baseParser = NimapBaseParser(context)
        baseParser!!.getServerData(loader!!)
        baseParser!!.setListener(this)
    }
    override fun didReceivedData(
        responseString: String?, message: String, responseCode: Int,
        dataIndex: Int
    ) {
        NimapUtils.show(TAG, "responseString $responseString")
        this.responseCode = responseCode
        this.dataIndex = dataIndex
        this.responseString = responseString
        this.message = message

        if (responseString != null) {
            execute()
        } else {
            if (listener != null) {
                listener!!.didReceivedTransactionDetails(responseCode, message, null)
            }
        }
    }
    /**
     * A body that is not valid JSON, or that lacks a key the model requires, yields null rather
     * than throwing, so the listener still gets the stored code and message.
     */
    override fun doInBackground(vararg params: Void?): TransactionDetailModel? {

        var transactionModel: TransactionDetailModel? = null
        try {
            val jsonobject: JSONObject = JSONObject(responseString)
            transactionModel  = TransactionDetailModel(jsonobject)
        }catch (e:JSONException){
            e.printStackTrace()
            NimapUtils.show(TAG,"JSONException $e")
        }
        return transactionModel?:null
    }
    override fun onPostExecute(result: TransactionDetailModel?) {
        super.onPostExecute(result)
        if(listener != null){
            listener!!.didReceivedTransactionDetails(responseCode,message,result)
        }
    }


}
