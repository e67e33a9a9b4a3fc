/*
 * Fetches the current gold buy rate and hands a BuyGoldModel to a BuyGoldListener. dashboardbuy
 * starts a GET through AsyncLoaderNew and registers this object with NimapBaseParser. When
 * didReceivedData fires with a non-null body, doInBackground parses it off the main thread and
 * onPostExecute reports the result; a null body is reported at once with a null model. Because an
 * AsyncTask can run only once, each instance serves a single request.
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

class BuyGoldParser(context: Context) : AsyncTask<Void, Void, BuyGoldModel?>(),
        NimapBaseParser.BaseParserListener {

    var context: Context? = context
    var loader: AsyncLoaderNew? = null
    var baseParser: NimapBaseParser? = null
    var responseString: String? = null
    var responseCode: Int = -1
    var message: String? = ""
    var dataIndex: Int = -1

    companion object {
        val TAG = BuyGoldParser::class.java.name
    }

    /**
     * Renames the generated setter so it does not clash on the JVM with the explicit setListener
     * below, which has the same signature.
     */
    @set:JvmName("assignListener")
    var listener: BuyGoldListener? = null

    fun setListener(listener: BuyGoldListener?) {
        this.listener = listener
    }


    interface BuyGoldListener {
        fun didReceivedBuyGold(
                resultCode: Int,
                message: String,
                buyGoldModel: BuyGoldModel?
        )
    }

    fun dashboardbuy() {
        this.loader = AsyncLoaderNew(
                AsyncLoaderNew.RequestMethod.GET,
                AsyncLoaderNew.OutputData.TEXT,
                Application.getAppContext()
        )
        this.loader!!.requestMessage = ""
        this.loader!!.requestActionMethod = ""
        this.loader!!.executeRequest("https://goldtrade.example/customer-api/gold-trade/buy-rate")

        this.baseParser = NimapBaseParser(this.context!!)
        this.baseParser!!.getServerData(this.loader!!)
        this.baseParser!!.setListener(this)

    }

    override fun didReceivedData(
            responseString: String?,
            message: String,
            responseCode: Int,
            dataIndex: Int
    ) {
        NimapUtils.show(TAG, "responseString " + responseString)
        this.responseCode = responseCode
        this.dataIndex = dataIndex
        this.responseString = responseString
        this.message = message


        if (responseString != null) {

            // doInBackground parses the stored responseString and onPostExecute reports the stored
            // code and message, so the fields above must be set before this call.
            this.execute()
        } else {
            if (this.listener != null) {
                this.listener!!.didReceivedBuyGold(responseCode, message, null)
            }
        }


    }

    override fun doInBackground(vararg params: Void?): BuyGoldModel? {
        try {
            val jobj = JSONObject(this.responseString)

            val jobjData = jobj.getJSONObject("data")
            return BuyGoldModel(jobjData)

        } catch (e: JSONException) {
            e.printStackTrace()
            NimapUtils.show(TAG, "JSONException " + e)
        }
        return null
    }

    override fun onPostExecute(result: BuyGoldModel?) {
        super.onPostExecute(result)
        if (this.listener != null) {
            this.listener!!.didReceivedBuyGold(this.responseCode, this.message!!, result)
        }

    }


}
