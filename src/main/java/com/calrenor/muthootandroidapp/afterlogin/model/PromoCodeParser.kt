/*
 * Sends a promo-code apply or remove request and delivers the parsed result to a listener.
 * promocodeApplied builds the JSON body and hands a POST loader to NimapBaseParser, with this
 * object as its listener. didReceivedData stores the code, message and body in fields, then either
 * reports null at once or starts the AsyncTask. The task's background step turns the stored body
 * into a PromoCodeModel, and onPostExecute passes that model on with the stored code and message.
 * An AsyncTask executes only once per instance, so each parser serves one request.
 */
package com.calrenor.muthootandroidapp.afterlogin.model

import android.content.Context
import android.os.AsyncTask
import com.calrenor.muthootandroidapp.api.controller.Application
import com.calrenor.muthootandroidapp.api.model.AsyncLoaderNew
import com.calrenor.muthootandroidapp.api.model.NimapBaseParser
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.buygold.model.PurchaseGoldParser
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class PromoCodeParser(var context: Context): AsyncTask<Void, Void, PromoCodeModel?>() ,
    NimapBaseParser.BaseParserListener {

    var loader : AsyncLoaderNew? = null
    var baseParser : NimapBaseParser? = null
    /**
     * Renames the generated setter on the JVM, because it would otherwise have the same signature
     * as the explicit setListener below.
     */
    @set:JvmName("assignListener")
    var listener : PromoCodeListener? = null

    fun setListener(listener: PromoCodeListener?) {
        this.listener = listener
    }


    var responseString : String? = null
    var responseCode =  -1
    var message = ""
    var dataIndex = -1

    companion object {

        var TAG = PromoCodeParser::class.java.name

    }

    interface PromoCodeListener {

        fun didReceivePromoCode(responseCode: Int, message: String, promocode : PromoCodeModel?)
    }

    /**
     * The body carries the four arguments under fixed keys, for example
     * {"promoCode":"SAVE","orderTypeId":2,"orderId":[15],"addPromoCode":true}, with the order ids
     * kept as a nested JSON array.
     */
    fun promocodeApplied( promocode: String,ordertypeID:Int ,  orderID : JSONArray, addpromocode: Boolean) {
        loader = AsyncLoaderNew(AsyncLoaderNew.RequestMethod.POST_HEADER, AsyncLoaderNew.OutputData.TEXT, Application.appContext)

        val jsonObject = JSONObject()

        try {
            jsonObject.accumulate("promoCode",promocode)
            jsonObject.accumulate("orderTypeId",ordertypeID)
            jsonObject.accumulate("orderId",orderID)
            jsonObject.accumulate("addPromoCode",addpromocode)

        }catch (e: JSONException) {

            e.printStackTrace()
        }

        val jsonString = jsonObject.toString()
        NimapUtils.show(TAG, "jsonString $jsonString")

        loader!!.requestMessage = jsonString
        loader!!.requestActionMethod = ""

        loader!!.executeRequest("https://goldshop.example/customer-api/promo-code/apply")

        baseParser = NimapBaseParser(context)
        baseParser!!.getServerData(loader!!)
        baseParser!!.setListener(this)
    }
    override fun didReceivedData(responseString:String? , message:String, responseCode:Int , dataIndex:Int)
    {
        NimapUtils.show(PurchaseGoldParser.TAG, "responseString $responseString")

        this.responseCode=responseCode
        this.dataIndex=dataIndex
        this.responseString=responseString
        this.message = message

        // A null body skips the background parse and reports the failure with the code and message
        // that were received.
        if (responseString!=null)
        {
            execute()
        }
        else{
            listener?.didReceivePromoCode(responseCode,message,null)
        }
    }
    override fun doInBackground(vararg params: Void?): PromoCodeModel? {

        try {

            // A malformed body, or a bad value inside it, raises JSONException here or in the
            // model constructor; it is logged and becomes a null result.
            val jsonObject = JSONObject(responseString)

            return PromoCodeModel(jsonObject)

        } catch (e: JSONException) {
            e.printStackTrace()

            NimapUtils.show(TAG, "JSONException $e")
        }


        return null
    }

    override fun onPostExecute(result: PromoCodeModel?) {
        super.onPostExecute(result)

        listener?.didReceivePromoCode(responseCode,message,result)

    }
}
