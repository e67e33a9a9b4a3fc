/*
 * Sends a voucher request for one or more orders and turns the reply into an AddVoucherModel for
 * an AddVoucherListener. addvoucher builds the JSON body, starts a POST through AsyncLoaderNew and
 * registers this object with NimapBaseParser. NimapBaseParser then calls didReceivedData with the
 * reply. didReceivedData stores the code, message and body in fields. It then either runs the
 * AsyncTask, which parses in doInBackground and reports in onPostExecute, or reports a null model
 * straight away. An AsyncTask can be executed only once, so each instance handles a single reply.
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

class AddVoucherModelParser(var context: Context) : AsyncTask<Void, Void, AddVoucherModel>(), NimapBaseParser.BaseParserListener{
    /**
     * Renames the generated setter so it does not clash on the JVM with the explicit setListener
     * below, which has the same signature.
     */
    @set:JvmName("assignListener")
    var listener: AddVoucherListener? = null

    fun setListener(listener: AddVoucherListener?) {
        this.listener = listener
    }

    var baseParser: NimapBaseParser? = null
    var loader: AsyncLoaderNew? = null
    var TAG = AddVoucherModelParser::class.java.name
    var responseString: String? = null
    var responseCode: Int = -1
    var message : String = ""
    var dataIndex : Int = -1

    /**
     * The addVoucher flag is sent as given, and orderId is sent as a JSON array so several orders
     * can go in one request.
     */
    fun addvoucher(voucherNumber: String,orderTypeID:Int,orderId: JSONArray,customerID:Int,addVoucher:Boolean){
        loader = AsyncLoaderNew(AsyncLoaderNew.RequestMethod.POST_HEADER, AsyncLoaderNew.OutputData.TEXT, Application.getAppContext())
        val jsonObject: JSONObject = JSONObject()
        try {
            // Each key is added once to a fresh object, so accumulate acts like put here.
            jsonObject.accumulate("voucherNumber",voucherNumber )
            jsonObject.accumulate("orderTypeId",orderTypeID )
            jsonObject.accumulate("orderId", orderId)
            jsonObject.accumulate("addVoucher",addVoucher )
            jsonObject.accumulate("customerId",customerID )
        } catch (e: JSONException) {

            e.printStackTrace()
        }
        var jsonString=jsonObject.toString()
        NimapUtils.show(TAG, "jsonString $jsonString")
        loader?.requestMessage = jsonString
        loader?.requestActionMethod = ""
        loader?.executeRequest("https://shop.example/customer-api/voucher/apply")


        // didReceivedData reaches this object through this NimapBaseParser, to which it registers
        // itself as listener.
        baseParser = NimapBaseParser(context)
        baseParser?.getServerData(loader!!)
        baseParser?.setListener(this@AddVoucherModelParser)

    }
    /**
     * Runs off the main thread and is started only when responseString is non-null. Malformed JSON
     * returns null, which the listener receives as a null model.
     */
    override fun doInBackground(vararg params: Void): AddVoucherModel? {

        try{
            val jsonObject = JSONObject(responseString)
            return AddVoucherModel(jsonObject)

        }catch (e:JSONException){
            e.printStackTrace()
            NimapUtils.show(TAG, "JSONException $e")
        }
        return null
    }

    /**
     * Keeps the code and message in fields so onPostExecute can pass them on with the parsed
     * result.
     */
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
                listener!!.didReceiveVoucher(responseCode, message, null)
            }
        }
    }
    public interface AddVoucherListener{
        fun didReceiveVoucher(responseCode: Int, message: String, addVoucherModel: AddVoucherModel?)
    }
    /**
     * Runs on the main thread, so the listener can update the UI directly.
     */
    override fun onPostExecute(result: AddVoucherModel?) {
        super.onPostExecute(result)
        if (listener != null) {
            listener!!.didReceiveVoucher(responseCode, message, result)
        }
    }
}
