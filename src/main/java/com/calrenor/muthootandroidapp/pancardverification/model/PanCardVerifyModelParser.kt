/*
 * Sends a PAN number for verification and passes the parsed PanCardVerifyModel to a
 * PanCardListener. pancardverify builds a one-key JSON body, posts it through an AsyncLoaderNew
 * and registers this object with a NimapBaseParser. didReceivedData records the code, index, body
 * and message, then reports null at once if there is no body or starts the AsyncTask. The
 * background step parses the body, and onPostExecute reports the result together with the stored
 * code and message. A body that fails to parse reaches the listener as a null model.
 */
package com.calrenor.muthootandroidapp.pancardverification.model

import android.content.Context
import android.os.AsyncTask

import com.calrenor.muthootandroidapp.api.controller.Application
import com.calrenor.muthootandroidapp.api.model.AsyncLoaderNew
import com.calrenor.muthootandroidapp.api.model.NimapBaseParser
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.sellgold.model.SaleGoldParser

import org.json.JSONException
import org.json.JSONObject

class PanCardVerifyModelParser(context: Context) : AsyncTask<Void, Void, PanCardVerifyModel>(),
        NimapBaseParser.BaseParserListener {
    var context: Context? = context
    var loader: AsyncLoaderNew? = null
    var baseParser: NimapBaseParser? = null
    var responseString: String? = null
    var responseCode = -1
    var message: String? = ""
    var dataIndex = -1


    interface PanCardListener {
        fun didReceivedPanCard(resultCode: Int, message: String, panCardVerifyModel: PanCardVerifyModel?)

    }

    /**
     * Renaming the generated setter avoids a JVM signature clash with the explicit setListener
     * below.
     */
    @set:JvmName("assignListener")
    var listener: PanCardListener? = null

    fun setListener(listener: PanCardListener?) {
        this.listener = listener
    }


    companion object {

        val TAG = PanCardVerifyModelParser::class.java.name

    }


    fun pancardverify(pancard: String) {
        loader = AsyncLoaderNew(AsyncLoaderNew.RequestMethod.POST_HEADER, AsyncLoaderNew.OutputData.TEXT, Application.appContext)

        val jsonObject = JSONObject()
        try {
            // The request body has the single key "panCard".
            jsonObject.accumulate("panCard", pancard)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        var jsonString = jsonObject.toString()
        NimapUtils.show(TAG, "jsonString $jsonString")
        loader!!.requestMessage = jsonString
        loader!!.requestActionMethod = ""
        loader!!.executeRequest("https://api.example/customer-api/customer/verify-pan")
        baseParser = NimapBaseParser(context!!)
        baseParser!!.getServerData(loader!!)
        baseParser!!.setListener(this)
    }

    /**
     * Any JSONException, including one from a missing "message", makes this return null.
     */
    override fun doInBackground(vararg params: Void?): PanCardVerifyModel? {
        try {

            val rootObject = JSONObject(responseString)
            return PanCardVerifyModel(rootObject)

        } catch (e: JSONException) {
            e.printStackTrace()
            NimapUtils.show(SaleGoldParser.TAG, "JSONException $e")
        }
        return null
    }

    /**
     * The fields are stored before execute so that onPostExecute can report the server's code and
     * message.
     */
    override fun didReceivedData(responseString: String?, message: String, responseCode: Int, dataIndex: Int) {
        NimapUtils.show(SaleGoldParser.TAG, "responseString $responseString")
        this.responseCode = responseCode
        this.dataIndex = dataIndex
        this.responseString = responseString
        this.message = message

        if (responseString != null) {
            // Each instance can run its AsyncTask only once, so it handles one verification.
            execute()

        } else {
            listener?.didReceivedPanCard(responseCode, message, null)

        }
    }

    override fun onPostExecute(values: PanCardVerifyModel?) {
        super.onPostExecute(values)
        // message was assigned a non-null String in didReceivedData, so this unwrap holds after a
        // received response.
        listener?.didReceivedPanCard(responseCode, message!!, values)

    }


}
