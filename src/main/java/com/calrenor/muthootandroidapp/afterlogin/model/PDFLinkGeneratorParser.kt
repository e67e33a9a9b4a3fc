/*
 * Requests receipt or invoice data for buy, sell or redeem orders and passes the parsed PDFModel
 * to a PDFLinkTokenGeneratorListner. Each generate method issues a GET on its own URL and
 * registers this object with NimapBaseParser. didReceivedData stores the reply and either reports
 * a missing body straight away or starts the AsyncTask. The task's doInBackground parses
 * responseString into a PDFModel, and its onPostExecute delivers the model on the main thread.
 * Because execute may be called only once per AsyncTask instance, one parser serves one request.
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

class PDFLinkGeneratorParser(context: Context) :
    AsyncTask<Void, Void, PDFModel>(),
    NimapBaseParser.BaseParserListener {
    var context: Context? = context
    var responseCode = -1
    var message: String? = ""
    var loader: AsyncLoaderNew? = null
    var baseParser: NimapBaseParser? = null
    /**
     * The renamed JVM setter avoids a signature clash with the explicit setListener method.
     */
    @set:JvmName("assignListener")
    var listener: PDFLinkTokenGeneratorListner? = null

    fun setListener(listener: PDFLinkTokenGeneratorListner?) {
        this.listener = listener
    }

    var responseString: String? = null
    var dataIndex = -1


    /**
     * Builds the buy-receipt URL by appending orderid as the last path segment, and a null orderid
     * is appended as the text null. The same loader, parser and listener wiring repeats in the
     * five methods below, and each call overwrites loader and baseParser.
     */
    fun generatepdfbuyreceipttoken(orderid: String?) {
        loader = AsyncLoaderNew(
            AsyncLoaderNew.RequestMethod.GET, AsyncLoaderNew.OutputData.TEXT,
            Application.appContext
        )
        loader!!.requestMessage = ""
        loader!!.requestActionMethod = ""
        loader!!.executeRequest("https://gold-customer.example/customer-api/mob_receipt/buy/" + orderid)
        baseParser = NimapBaseParser(context!!)
        baseParser!!.getServerData(loader!!)
        baseParser!!.setListener(this)
    }

    /**
     * Sell receipts use the sell path segment followed by the order id.
     */
    fun generatepdfsellreciepttoken(orderid: String?) {
        loader = AsyncLoaderNew(
            AsyncLoaderNew.RequestMethod.GET, AsyncLoaderNew.OutputData.TEXT,
            Application.appContext
        )
        loader!!.requestMessage = ""
        loader!!.requestActionMethod = ""
        loader!!.executeRequest("https://gold-customer.example/customer-api/mob_receipt/sell/" + orderid)
        baseParser = NimapBaseParser(context!!)
        baseParser!!.getServerData(loader!!)
        baseParser!!.setListener(this)
    }

    /**
     * Unlike the other methods, the redeem receipt passes the id as an orderId query parameter, so
     * order 42 gives .../mob_receipt/?orderId=42.
     */
    fun generatepdfredeemreceipttoken(orderid: String?) {
        loader = AsyncLoaderNew(
            AsyncLoaderNew.RequestMethod.GET, AsyncLoaderNew.OutputData.TEXT,
            Application.appContext
        )
        loader!!.requestMessage = ""
        loader!!.requestActionMethod = ""
        loader!!.executeRequest("https://gold-customer.example/customer-api/mob_receipt/?orderId=" + orderid)
        baseParser = NimapBaseParser(context!!)
        baseParser!!.getServerData(loader!!)
        baseParser!!.setListener(this)
    }

    /**
     * Buy invoices append the order id after mob_invoice/buy/.
     */
    fun generatepdfbuyinvoicetoken(orderid: String?) {
        loader = AsyncLoaderNew(
            AsyncLoaderNew.RequestMethod.GET, AsyncLoaderNew.OutputData.TEXT,
            Application.appContext
        )
        loader!!.requestMessage = ""
        loader!!.requestActionMethod = ""
        loader!!.executeRequest("https://gold-customer.example/customer-api/mob_invoice/buy/" + orderid)
        baseParser = NimapBaseParser(context!!)
        baseParser!!.getServerData(loader!!)
        baseParser!!.setListener(this)
    }

    /**
     * Sell invoices use the sale path segment, not sell as in the receipt URL.
     */
    fun generatepdfsellinvoicettoken(orderid: String?) {
        loader = AsyncLoaderNew(
            AsyncLoaderNew.RequestMethod.GET, AsyncLoaderNew.OutputData.TEXT,
            Application.appContext
        )
        loader!!.requestMessage = ""
        loader!!.requestActionMethod = ""
        loader!!.executeRequest("https://gold-customer.example/customer-api/mob_invoice/sale/" + orderid)
        baseParser = NimapBaseParser(context!!)
        baseParser!!.getServerData(loader!!)
        baseParser!!.setListener(this)
    }

    /**
     * Redeem invoices append the id directly after mob_invoice/ with no type segment.
     */
    fun generatepdfredeeminvoicetoken(orderid: String?) {
        loader = AsyncLoaderNew(
            AsyncLoaderNew.RequestMethod.GET, AsyncLoaderNew.OutputData.TEXT,
            Application.appContext
        )
        loader!!.requestMessage = ""
        loader!!.requestActionMethod = ""
        loader!!.executeRequest("https://gold-customer.example/customer-api/mob_invoice/" + orderid)
        baseParser = NimapBaseParser(context!!)
        baseParser!!.getServerData(loader!!)
        baseParser!!.setListener(this)
    }


    override fun didReceivedData(
        response: String?, message: String, responseCode: Int,
        dataIndex: Int
    ) {
        NimapUtils.show(TAG, "responseString $response")
        this.responseCode = responseCode
        this.dataIndex = dataIndex
        responseString = response
        this.message = message
        // A null body skips parsing and reaches the listener with a null model, so listeners must
        // handle pdfModel being null.
        if (response != null) {
            execute()
        } else {
            if (listener != null) listener!!.didReceivedPDFLinkTokenGenerator(
                responseCode,
                message,
                null
            )
        }
    }

    override fun doInBackground(vararg params: Void): PDFModel? {
        var currentUser: PDFModel? = null
        try {
            // responseString is non-null here because execute is only reached after a non-null
            // response. A JSONException, including one from a missing data key, is logged and
            // leaves the result null.
            val jsonObject = JSONObject(responseString)
            currentUser = PDFModel(jsonObject)


        } catch (jse: JSONException) {
            jse.printStackTrace()
            NimapUtils.show(TAG, "JSONException $jse")
        }
        return currentUser
    }

    override fun onPostExecute(pdfModel: PDFModel?) {
        super.onPostExecute(pdfModel)
        if (listener != null) {
            // message holds the non-null text stored in didReceivedData, so the !! is satisfied by
            // the time this runs on the main thread.
            listener!!.didReceivedPDFLinkTokenGenerator(responseCode, message!!, pdfModel)
        }
    }

    companion object {
        val TAG: String = PDFLinkGeneratorParser::class.java.name
    }

    interface PDFLinkTokenGeneratorListner {
        fun didReceivedPDFLinkTokenGenerator(
            resultCode: Int, message: String,
            pdfModel: PDFModel?
        )
    }
}
