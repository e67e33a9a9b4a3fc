/*
 * Fetches a buy receipt for an order id and gives the raw reply to a listener, wrapped in a
 * PDFBuyModel. pdfbuy issues a GET through AsyncLoaderNew and registers this object with
 * NimapBaseParser, whose didReceivedData callback stores the code, message and text. A null text
 * is reported at once. Otherwise this AsyncTask runs and doInBackground wraps the text without
 * parsing it. onPostExecute then passes the model on with the stored code and message.
 */
package com.calrenor.muthootandroidapp.buygold.model

import android.content.Context
import android.os.AsyncTask

import com.calrenor.muthootandroidapp.api.controller.Application
import com.calrenor.muthootandroidapp.api.model.AsyncLoaderNew
import com.calrenor.muthootandroidapp.api.model.NimapBaseParser
import com.calrenor.muthootandroidapp.api.model.NimapUtils

import org.json.JSONException

class PDFModelBuyParser(context: Context) : AsyncTask<Void, Void, PDFBuyModel>(), NimapBaseParser.BaseParserListener {

    companion object {
        val TAG = PDFModelBuyParser::class.java.name
    }

    var context: Context? = context
    var baseParser: NimapBaseParser? = null
    var loader: AsyncLoaderNew? = null
    var responseString: String? = null

    var listener: PDFBuyListener? = null
    var responseCode = -1
    var message: String? = ""
    var dataIndex = -1


    interface PDFBuyListener {
        fun didReceivedPDFBuy(resultCode: Int, message: String, pdfBuyModel: PDFBuyModel?)
    }


    fun pdfbuy(orderid: String
    ) {

        val loader = AsyncLoaderNew(
            AsyncLoaderNew.RequestMethod.GET,
            AsyncLoaderNew.OutputData.TEXT,
            Application.appContext
        )
        this.loader = loader
        loader.requestMessage = ""
        loader.requestActionMethod = ""
        // The id goes into the path as is, so an id of 123 requests .../receipt/buy/123.
        loader.executeRequest("https://goldapp.example/customer-api/receipt/buy/$orderid")
        baseParser = NimapBaseParser(context!!)
        baseParser!!.getServerData(loader)
        baseParser!!.setListener(this)
    }


    override fun doInBackground(vararg params: Void?): PDFBuyModel? {
        return try {
            // responseString is non-null here because didReceivedData starts the task only after
            // checking it; the text is kept whole rather than parsed.
            PDFBuyModel(responseString!!)
        } catch (e: JSONException) {
            e.printStackTrace()
            NimapUtils.show(TAG, "JSONException $e")
            null
        }
    }


    /**
     * Stores the response and wraps it in the background; without a response the listener is told directly.
     */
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
        if (responseString != null) {
            execute()
        } else {
            listener?.didReceivedPDFBuy(responseCode, message, null)
        }
    }


    override fun onPostExecute(result: PDFBuyModel?) {
        super.onPostExecute(result)
        listener?.didReceivedPDFBuy(responseCode, message!!, result)
    }


}
