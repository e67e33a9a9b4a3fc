/*
 * Fetches the dashboard figures with a GET and delivers them to a listener as a
 * CoinJwelleryDashBoardModel. dashboardcoinjwellery starts the request through the base parser,
 * whose callback didReceivedData keeps the code, message and body. It then either runs this
 * AsyncTask to parse the body off the main thread, or reports a null model at once. An AsyncTask
 * executes only once, so each fetch needs a new instance.
 */
package com.calrenor.muthootandroidapp.coins_jwellery.model

import android.content.Context
import android.os.AsyncTask
import com.calrenor.muthootandroidapp.api.controller.Application
import com.calrenor.muthootandroidapp.api.model.AsyncLoaderNew
import com.calrenor.muthootandroidapp.api.model.NimapBaseParser
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.buygold.model.BuyGoldParser
import org.json.JSONException
import org.json.JSONObject

class CoinJwelleryDashBoardParser(var context: Context) : AsyncTask<Void, Void, CoinJwelleryDashBoardModel>(), NimapBaseParser.BaseParserListener
{
    var loader: AsyncLoaderNew? = null
    var responseString: String? = null
    var responseCode = -1
    var message = ""
    var dataIndex = -1

    var baseParser: NimapBaseParser? = null
    // Avoids a JVM signature clash between the generated property setter and setListener.
    @set:JvmName("assignListener")
    var listener: CoinJwelleryListener? = null

    fun setListener(listener: CoinJwelleryListener?) {
        this.listener = listener
    }


    fun dashboardcoinjwellery()
    {
        loader = AsyncLoaderNew(AsyncLoaderNew.RequestMethod.GET, AsyncLoaderNew.OutputData.TEXT, Application.appContext)
        // A GET carries no body, so the request message is left empty.
        loader!!.requestMessage = ""
        loader!!.requestActionMethod = ""
        loader!!.executeRequest("https://shop.example/customer-api/redemption")
        baseParser = NimapBaseParser(context)
        baseParser!!.getServerData(loader!!)
        baseParser!!.setListener(this)
    }

    override fun didReceivedData(
        responseString: String?,
        message: String,
        responseCode: Int,
        dataIndex: Int
    )
    {
        NimapUtils.show(BuyGoldParser.TAG, "responseString $responseString")

        this.responseCode = responseCode
        this.dataIndex = dataIndex
        this.responseString = responseString
        this.message = message

        // Only a non-null body goes through parsing. Otherwise the listener hears straight away,
        // with a null model.
        if (responseString != null)
        {
            execute()
        }
        else
        {

            if (listener != null)
                listener!!.didReceivedCoinJwellery(responseCode, message, null)
        }
    }

    override fun doInBackground(vararg params: Void?): CoinJwelleryDashBoardModel? {

        try {

            val jsonObject = JSONObject(responseString)
            // The figures sit under the reply's data key. If that key is missing or is not an
            // object, the JSONException is caught and null is returned.
            val jobject = jsonObject.getJSONObject("data")

            return CoinJwelleryDashBoardModel(jobject)


        } catch (e: JSONException) {
            e.printStackTrace()
            NimapUtils.show(BuyGoldParser.TAG, "JSONException $e")
            return null
        }
    }

    override fun onPostExecute(coinJwelleryDashBoardModel: CoinJwelleryDashBoardModel?) {
        super.onPostExecute(coinJwelleryDashBoardModel)

        // resultCode and message come from the fields set in didReceivedData, not from the parse.
        if (listener != null)
            listener!!.didReceivedCoinJwellery(responseCode, message, coinJwelleryDashBoardModel)

    }

    interface CoinJwelleryListener
    {
        fun didReceivedCoinJwellery(resultCode: Int, message:String, coinJwelleryDashBoardModel: CoinJwelleryDashBoardModel?)
    }

    companion object {
        val TAG: String = CoinJwelleryDashBoardParser::class.java.name
    }
}
