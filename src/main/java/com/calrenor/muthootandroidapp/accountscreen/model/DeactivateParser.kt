/*
 * Requests account deactivation with a GET and passes the outcome to a DeactivateListener.
 * DeactivateMethod starts the request and hands the loader to NimapBaseParser, which calls
 * didReceivedData. A non-null body starts this AsyncTask: doInBackground extracts the "message"
 * field and onPostExecute notifies the listener. A null body notifies the listener at once. An
 * AsyncTask can be executed only once, so each instance serves a single request.
 */
package com.calrenor.muthootandroidapp.accountscreen.model

import android.content.Context
import android.os.AsyncTask
import com.calrenor.muthootandroidapp.api.controller.Application
import com.calrenor.muthootandroidapp.api.model.AsyncLoaderNew
import com.calrenor.muthootandroidapp.api.model.NimapBaseParser
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import org.json.JSONException
import org.json.JSONObject

class DeactivateParser(context: Context) : AsyncTask<Void, Void, String>(), NimapBaseParser.BaseParserListener {

    /**
     * Renames the generated setter so it does not clash on the JVM with setListener below.
     */
    @set:JvmName("assignListener")
    var listener: DeactivateListener? = null

    fun setListener(listener: DeactivateListener?) {
        this.listener = listener
    }

    var loader: AsyncLoaderNew? = null
    var baseParser: NimapBaseParser? = null
    var responseString: String? = null
    var totalRecords : Int = 0
    var context: Context? = null
    var responseCode: Int = -1
    var message: String? = ""
    var dataIndex: Int = -1

    init {
        this.context = context
    }

    fun DeactivateMethod() {
        loader = AsyncLoaderNew(
            AsyncLoaderNew.RequestMethod.GET,
            AsyncLoaderNew.OutputData.TEXT,
            Application.appContext
        )

        loader!!.requestMessage = ""
        loader!!.requestActionMethod = ""

        var url: String

        url =
            "https://api.goldapp.example/customer-api/customer/deactivate"

        loader!!.executeRequest(url)

        baseParser = NimapBaseParser(context!!)
        baseParser!!.getServerData(loader!!)
        baseParser!!.listener = this
    }

    /**
     * Reads the body stored by didReceivedData and returns its "message" field, or an empty string
     * when that field is missing or the body is not valid JSON.
     */
    override fun doInBackground(vararg p0: Void?): String {
        var message: String = ""
        try {

            val jsonObj: JSONObject = JSONObject(responseString!!)

            message = jsonObj.optString("message", "")
            return message
        } catch (je: JSONException) {
            je.printStackTrace()

            NimapUtils.show(TAG, "JSONException " + je)
        }
        return ""
    }

    /**
     * Caches status, index and message in fields so onPostExecute can pass them on after the
     * background step.
     */
    override fun didReceivedData(responseString: String?, message:String, responseCode: Int, dataIndex:Int){
        NimapUtils.show(TAG, "responseString $responseString")
        this.responseCode = responseCode
        this.dataIndex = dataIndex
        this.responseString = responseString
        this.message = message
        if (responseString != null) {
            execute()
        }else{
            if(listener!=null){
                // With no body there is nothing to parse, so the base parser's message fills both
                // text arguments.
                listener!!.didReceivedDeactivate(this.responseCode, this.message!!, message)

            }
        }
    }

    override fun onPostExecute(result: String) {
        super.onPostExecute(result)
        if(listener!=null){
            listener!!.didReceivedDeactivate(this.responseCode, this.message!!, result)
        }
    }

    interface DeactivateListener {
        fun didReceivedDeactivate(status: Int, message: String,result: String)
    }

    companion object{
        val TAG: String = DeactivateParser::class.java.name
    }
}
