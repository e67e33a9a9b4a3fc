/*
 * Sends a POST that adds a product to the cart and hands the reply to a listener as an
 * AddtoCartModel. addtocart builds the JSON body and passes the loader to the base parser, which
 * calls back into didReceivedData. That callback stores the code, message and body in fields. It
 * then either runs this AsyncTask to parse the body off the main thread, or reports the result to
 * the listener at once. onPostExecute delivers the stored code and message together with the
 * parsed model. An AsyncTask can execute only once, so each instance serves a single request.
 */
package com.calrenor.muthootandroidapp.coins_jwellery.model

import android.content.Context
import android.os.AsyncTask
import com.calrenor.muthootandroidapp.api.controller.Application
import com.calrenor.muthootandroidapp.api.model.AsyncLoaderNew
import com.calrenor.muthootandroidapp.api.model.NimapBaseParser
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.buygold.model.BuyGoldParser
import com.calrenor.muthootandroidapp.signInScreen.model.SignInParser
import org.json.JSONException
import org.json.JSONObject

class AddtoCartParser(var context: Context) : AsyncTask<Void, Void, AddtoCartModel>(), NimapBaseParser.BaseParserListener
{
    var loader: AsyncLoaderNew? = null
    var responseString: String? = null
    var responseCode = -1
    var message = ""
    var dataIndex = -1

    var baseParser: NimapBaseParser? = null
    // Renames the generated property setter so that it does not clash on the JVM with the explicit
    // setListener method below.
    @set:JvmName("assignListener")
    var listener: AddtoCartListener? = null

    fun setListener(listener: AddtoCartListener?) {
        this.listener = listener
    }


    fun addtocart(productID : Int, quantity :String)
    {
        loader = AsyncLoaderNew(AsyncLoaderNew.RequestMethod.POST_HEADER, AsyncLoaderNew.OutputData.TEXT, Application.appContext)

        val jsonObject = JSONObject()

        try
        {
            // On a fresh object, accumulate acts like put. For example, productID 12 and quantity
            // "2" give {"productId":12,"quantity":"2"}.
            jsonObject.accumulate("productId", productID)
            jsonObject.accumulate("quantity", quantity)

        }
        catch (e: JSONException)
        {
            e.printStackTrace()
        }

        val jsonString = jsonObject.toString()
        NimapUtils.show(SignInParser.TAG, "jsonString $jsonString")
        loader!!.requestMessage = jsonString
        loader!!.requestActionMethod = ""
        loader!!.executeRequest("https://shop.example/customer-api/cart")
        baseParser = NimapBaseParser(context)
        baseParser!!.getServerData(loader!!)
        baseParser!!.setListener(this)
    }


    override fun doInBackground(vararg params: Void?): AddtoCartModel? {

        try
        {

            // The reply is read at its top level. A body that is not JSON, or that has no message
            // key, makes this return null, so the listener gets a null model.
            val jsonObject = JSONObject(responseString)
            return AddtoCartModel(jsonObject)

        }
        catch (e: JSONException)
        {
            e.printStackTrace()
            NimapUtils.show(BuyGoldParser.TAG, "JSONException $e")
            return null
        }



    }

    override fun didReceivedData(
        responseString: String?,
        message: String,
        responseCode: Int,
        dataIndex: Int
    )
    {
        NimapUtils.show(TAG, "responseString $responseString")

        this.responseCode = responseCode
        this.dataIndex = dataIndex
        this.responseString = responseString
        this.message = message

        // A null body skips the background step, and the listener gets the stored code and message
        // with a null model.
        if (responseString != null)
        {
            execute()
        }
        else
        {

            if (listener != null)
                listener!!.didReceivedAddtocart(responseCode, message, null)
        }
    }

    override fun onPostExecute(addtoCartModel: AddtoCartModel?)
    {
        super.onPostExecute(addtoCartModel)

        if (listener != null)
            listener!!.didReceivedAddtocart(responseCode, message, addtoCartModel)

    }

    interface AddtoCartListener
    {
        fun didReceivedAddtocart(resultCode: Int, message:String, addtoCartModel: AddtoCartModel?)
    }

    companion object {
        val TAG: String = AddtoCartParser::class.java.name
    }
}
