/*
 * Sends a promo-code request and hands the parsed reply to a RemoveVoucherListener. removeVoucher
 * posts a JSON body through AsyncLoaderNew and registers this object with a NimapBaseParser. The
 * reply arrives in didReceivedData, which stores the response fields. When the reply has a body,
 * it runs this object as an AsyncTask so doInBackground parses the body off the main thread and
 * onPostExecute reports it. A reply without a body is reported at once with a null model. An
 * AsyncTask instance can be executed only once, so each instance serves a single request.
 */
package com.calrenor.muthootandroidapp.afterlogin.model

import android.content.Context
import android.os.AsyncTask

import com.calrenor.muthootandroidapp.api.controller.Application
import com.calrenor.muthootandroidapp.api.model.AsyncLoaderNew
import com.calrenor.muthootandroidapp.api.model.NimapBaseParser
import com.calrenor.muthootandroidapp.api.model.NimapUtils

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class RemoveVoucherModelParser(context: Context) :
    AsyncTask<Void, Void, AddVoucherModel?>(), NimapBaseParser.BaseParserListener {

    var TAG: String? = RemoveVoucherModelParser::class.java.name
    var context: Context? = context
    var baseParser: NimapBaseParser? = null
    var responseCode = -1
    var message: String? = ""
    var responseString: String? = null
    var dataIndex = -1
    /**
     * Renames the JVM setter generated for this property so its signature does not clash with the
     * explicit setListener below; both assign the same field.
     */
    @set:JvmName("assignListener")
    var listener: RemoveVoucherModelParser.RemoveVoucherListener? = null

    fun setListener(listener: RemoveVoucherModelParser.RemoveVoucherListener?) {
        this.listener = listener
    }

    var loader: AsyncLoaderNew? = null

    /**
     * Builds the body from four keys (addPromoCode, orderTypeId, isTabChanged, and orderId holding
     * the whole array), posts it, then passes the loader to a new NimapBaseParser whose callback
     * is this object. The context given to the constructor must still be non-null here, or the !!
     * throws.
     */
    fun removeVoucher(addPromoCode: Boolean, orderTypeID: Int, orderID: JSONArray,istabchange:Boolean) {
        loader = AsyncLoaderNew(
            AsyncLoaderNew.RequestMethod.POST_HEADER,
            AsyncLoaderNew.OutputData.TEXT,
            Application.appContext
        )
        val jsonObject = JSONObject()
        try {
            jsonObject.accumulate("addPromoCode", addPromoCode)
            jsonObject.accumulate("orderTypeId", orderTypeID)
            jsonObject.accumulate("orderId", orderID)
            jsonObject.accumulate("isTabChanged",istabchange)

        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val reqMsg = jsonObject.toString()
        NimapUtils.show(TAG, "jsonString ${reqMsg}")
        loader!!.requestMessage = reqMsg
        loader!!.requestActionMethod = ""
        loader!!.executeRequest("https://goldapp.example/customer-api/promo-code/apply")
        baseParser = NimapBaseParser(context!!)
        baseParser!!.getServerData(loader!!)
        baseParser!!.setListener(this)
    }

    /**
     * Runs on a worker thread. responseString is non-null because execute is only reached from
     * didReceivedData when a body exists. Malformed JSON yields a null model, which onPostExecute
     * still forwards together with the stored code and message.
     */
    override fun doInBackground(vararg voids: Void): AddVoucherModel? {
        var voucherModel: AddVoucherModel? = null
        try {
            val jsonObject = JSONObject(responseString!!)
            voucherModel = AddVoucherModel(jsonObject)
        } catch (e: JSONException) {
            e.printStackTrace()
            NimapUtils.show(TAG, "JSONException $e");
        }
        return voucherModel
    }

    override fun didReceivedData(
        responseString: String?, message: String,
        responseCode: Int, dataIndex: Int
    ) {
        NimapUtils.show(TAG, "responseString " + responseString);
        this.responseCode = responseCode
        this.dataIndex = dataIndex
        this.responseString = responseString
        this.message = message

        // A body is parsed in the background. With no body, the listener is called directly on the
        // current thread with a null model, and no AsyncTask is started.
        if (this.responseString != null) {
            execute()
        } else {
            if (listener != null) {
                listener!!.didReceivedRemoveVoucher(
                    responseCode,
                    message,
                    null
                )
            }
        }
    }

    /**
     * Runs on the main thread after doInBackground. message is safe to unwrap because
     * didReceivedData always stores its non-null message parameter before execute.
     */
    override fun onPostExecute(voucherModel: AddVoucherModel?) {
        super.onPostExecute(voucherModel)
        if (listener != null) {
            if (listener != null) {
                listener!!.didReceivedRemoveVoucher(
                    responseCode,
                    message!!,
                    voucherModel
                )
            }
        }
    }

    interface RemoveVoucherListener {
        fun didReceivedRemoveVoucher(
            responseCode: Int, message: String, addVoucherModel: AddVoucherModel?
        )
    }

}
