/*
 * Fetches the payment-channel list and hands it to a listener. getPaymentChannel builds a GET
 * loader and passes it to a NimapBaseParser with this object as its listener. When didReceivedData
 * arrives with a body, the response fields are stored and the AsyncTask is executed, so getState
 * parses the "data" array off the main thread. onPostExecute then reports the stored code, message
 * and index with the list to the listener. Because an AsyncTask can be executed only once, each
 * instance serves a single request, and setListener must be called before the reply arrives.
 */
package com.calrenor.muthootandroidapp.sippaymentchannel.model

import android.content.Context
import android.os.AsyncTask
import com.calrenor.muthootandroidapp.api.model.AsyncLoaderNew
import com.calrenor.muthootandroidapp.api.model.NimapBaseParser
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class PaymentChannelParser(context: Context) : AsyncTask<Void, Void, java.util.ArrayList<PaymentChannelModel>>(), NimapBaseParser.BaseParserListener {
    val TAG: String = PaymentChannelParser::class.java.name
    var context: Context? = context
    var loader: AsyncLoaderNew? = null
    var responseString: String? = null
    var baseParser: NimapBaseParser? = null
    @set:JvmName("assignListener")
    var listener: PaymentChannelListener? = null

    fun setListener(listener: PaymentChannelListener?) {
        this.listener = listener
    }

    var searchText: String = ""
    /**
     * Stays -1 until didReceivedData stores the real value.
     */
    var responseCode: Int = -1
    var dataIndex: Int = -1
    var message: String? = null
    /**
     * Set to the parsed list size; stays 0 when the body is null or parsing fails, and the
     * listener receives that value.
     */
    var totalRecords = 0

    fun getPaymentChannel() {


        loader = AsyncLoaderNew(AsyncLoaderNew.RequestMethod.GET,
                AsyncLoaderNew.OutputData.TEXT, context)
        loader!!.requestMessage = ""
        loader!!.requestActionMethod = ""

        loader!!.executeRequest("https://service.example/customer-api/sip/channel/list");

        baseParser = NimapBaseParser(context!!)
        baseParser!!.getServerData(loader!!)
        baseParser!!.setListener(this)

    }


    /**
     * Runs on a worker thread after execute(); a null result tells the listener that parsing
     * failed.
     */
    override fun doInBackground(vararg params: Void?): java.util.ArrayList<PaymentChannelModel>? {
        try {
            return getState(context!!)
        } catch (e: JSONException) {
            NimapUtils.show(TAG, "JSONException $e")
        }
        return null
    }

    /**
     * Expects an object whose "data" array holds channel objects, for example a three-element
     * array gives a list of 3 and totalRecords 3; a missing key, a bad element or a null
     * responseString makes the whole result null.
     */
    private fun getState(ctx: Context): java.util.ArrayList<PaymentChannelModel>? {
        val mainJsonObject: JSONArray
        try {
            val jsonObject = JSONObject(responseString!!)
            mainJsonObject = jsonObject.getJSONArray("data")

            val stateList = java.util.ArrayList<PaymentChannelModel>()
            for (i in 0 until mainJsonObject.length()) {
                val documentJsonObject = mainJsonObject.getJSONObject(i)
                val stateModel = PaymentChannelModel(documentJsonObject)
                stateList.add(stateModel)
            }
            totalRecords = stateList.size
            return stateList

        } catch (e: JSONException) {
            e.printStackTrace()
            return null
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * Callback from NimapBaseParser; the fields are stored before execute() so onPostExecute can
     * read them on the main thread.
     */
    override fun didReceivedData(responseString: String?, message: String, responseCode: Int, dataIndex: Int) {
        NimapUtils.show(TAG, "responseString $responseString")
        this.responseCode = responseCode
        this.responseString = responseString
        this.dataIndex = dataIndex
        this.message = message
        if (responseString != null)
            this.execute()
        else {
            // With no body there is nothing to parse, so the listener is told at once with a null
            // list.
            if (listener != null) {
                listener!!.didReceivedStartPaymentChannel(responseCode, message, dataIndex, null, totalRecords, searchText)
            }
        }

    }


    override fun onPostExecute(result: java.util.ArrayList<PaymentChannelModel>?) {
        super.onPostExecute(result)
        if (listener != null) {
            // message is always set by didReceivedData before execute(), so the non-null assertion
            // holds on this path.
            listener!!.didReceivedStartPaymentChannel(responseCode, message!!, dataIndex, result, totalRecords, searchText)
        }

    }

    interface PaymentChannelListener {
        fun didReceivedStartPaymentChannel(responseCode: Int, message: String, dataIndex: Int, stateList: java.util.ArrayList<PaymentChannelModel>?, totalRecords: Int, searchText: String)
    }
}
