/*
 * Fetches delivery details from a fixed customer-api endpoint and hands a parsed
 * DeliverDetailsModel to a registered listener. deliverydetails() sends a GET through
 * AsyncLoaderNew and registers this object with NimapBaseParser, whose didReceivedData callback
 * stores the response code, message and body in fields. A non-null body starts this AsyncTask,
 * which parses it off the main thread and reports from onPostExecute using those stored fields. A
 * null body is reported at once with a null model. An AsyncTask instance can run only once, so one
 * parser serves one response.
 */
package com.calrenor.muthootandroidapp.coins_jwellery.model

import android.content.Context
import android.os.AsyncTask
import com.calrenor.muthootandroidapp.api.controller.Application
import com.calrenor.muthootandroidapp.api.model.AsyncLoaderNew
import com.calrenor.muthootandroidapp.api.model.NimapBaseParser
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.bankdetailscreen.model.AddBankDetailsParser
import org.json.JSONException
import org.json.JSONObject

class DeliveryDetailsParser(context: Context) : AsyncTask<Void, Void, DeliverDetailsModel>(), NimapBaseParser.BaseParserListener
{
    var context: Context? = context
    var loader: AsyncLoaderNew? = null
    var baseParser: NimapBaseParser? = null
    // Renames the generated property setter on the JVM so it does not clash with the explicit
    // setListener function, which has the same signature.
    @set:JvmName("assignListener")
    var listener: DeliveryDetailsListener? = null

    fun setListener(listener: DeliveryDetailsListener?) {
        this.listener = listener
    }

    var responseString: String?=null
    var responseCode: Int = -1
    var message: String?= ""

    var dataIndex: Int = -1

    companion object{
        val TAG = DeliveryDetailsParser::class.java.simpleName
    }

    public fun deliverydetails(){
        loader= AsyncLoaderNew(AsyncLoaderNew.RequestMethod.GET,AsyncLoaderNew.OutputData.TEXT,
            Application.appContext)
        loader!!.requestMessage = ""
        loader!!.requestActionMethod = ""

        var url = "https://goldshop.example/customer-api/redemption/delivery-details"
        loader!!.executeRequest(url)
        baseParser = NimapBaseParser(context!!)
        baseParser!!.getServerData(loader!!)
        baseParser!!.setListener(this@DeliveryDetailsParser)
    }

    // responseString is non-null here because didReceivedData only calls execute when it is. Any
    // JSONException, including a missing "data" object, yields null, which onPostExecute passes on
    // to the listener as a missing model.
    override fun doInBackground(vararg params: Void): DeliverDetailsModel? {
        try {
            val jsonObject = JSONObject(this.responseString!!)
            val dataAry = jsonObject.getJSONObject("data")
            return DeliverDetailsModel(dataAry)
        } catch (e: JSONException) {
            e.printStackTrace()
            NimapUtils.show(AddBankDetailsParser.TAG, "JSONException $e")
        }
        return null
    }

    override fun didReceivedData(responseString: String?, message: String, responseCode: Int, dataIndex: Int) {
        NimapUtils.show(TAG, "responseString $responseString")
        this.responseCode = responseCode
        this.dataIndex = dataIndex
        this.responseString = responseString
        this.message = message
        if(responseString != null) {
            this.execute()

        } else {
            if (listener != null)
            {
                listener!!.didReceivedDeliveryDetails(responseCode, message, null)
            }
        }
    }

    override fun onPostExecute(result: DeliverDetailsModel?) {
        super.onPostExecute(result)
        if (listener != null)
        {
            listener!!.didReceivedDeliveryDetails(responseCode, message!!, result)
        }
    }

    public interface DeliveryDetailsListener{
        fun didReceivedDeliveryDetails(resultCode: Int, message: String, deliverDetailsModel: DeliverDetailsModel?)

    }
}
