/*
 * Sends a contact message to the server as a JSON POST and hands the parsed reply to a
 * WriteToUsListener. submitContactUs builds the body and passes the configured AsyncLoaderNew to a
 * NimapBaseParser, with this object as its listener. The reply comes back through didReceivedData,
 * which stores it in the response fields. A non-null reply is then parsed into CommonResponse on
 * the AsyncTask background thread and delivered from onPostExecute; a null reply is reported at
 * once with a null result.
 */
package com.calrenor.muthootandroidapp.helpsection.model

import android.content.Context
import android.os.AsyncTask
import com.calrenor.muthootandroidapp.accountscreen.model.CommonResponse
import com.calrenor.muthootandroidapp.api.controller.Application
import com.calrenor.muthootandroidapp.api.model.AsyncLoaderNew
import com.calrenor.muthootandroidapp.api.model.NimapBaseParser
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import org.json.JSONException
import org.json.JSONObject

class WriteToUsParser(context: Context):AsyncTask<Void, Void, CommonResponse>(), NimapBaseParser.BaseParserListener
{
    var loader: AsyncLoaderNew? = null
    var baseParser: NimapBaseParser? = null
    // The setter is renamed on the JVM because the property's generated setListener would clash
    // with the explicit setListener function below.
    @set:JvmName("assignListener")
    var listener: WriteToUsListener? = null

    fun setListener(listener: WriteToUsListener?) {
        this.listener = listener
    }

    // didReceivedData writes these fields before execute is called, and doInBackground and
    // onPostExecute read them; responseCode and dataIndex stay -1 until a reply arrives.
    var responseString: String? = null
    var responseCode = -1
    var message: String? = ""
    var totalRecords :Int = 0
    var dataIndex = -1
    var context: Context? = null

    companion object {
        val TAG = WriteToUsParser::class.java.name
    }

    init {
        this.context = context
    }

    interface WriteToUsListener {
        fun didReceivedWriteToUs(resultCode: Int, message: String, responseString: CommonResponse?)
    }

    fun submitContactUs(  customerName:String,
                          cityid:String,stateid:String,mobileNumber:String,
                          email:String,message:String)
    {
        val loader = AsyncLoaderNew(
            AsyncLoaderNew.RequestMethod.POST_HEADER,
            AsyncLoaderNew.OutputData.TEXT,
            Application.getAppContext()
        )
        this.loader = loader
        val    mJsonObject = JSONObject()
        try {
        // accumulate acts like put here because each key is added once; a repeated key would turn
        // its value into a JSON array.
        mJsonObject.accumulate("customerName",customerName)
        mJsonObject.accumulate("city",cityid)
        mJsonObject.accumulate("state",stateid)
        mJsonObject.accumulate("mobileNumber",mobileNumber)
        mJsonObject.accumulate("email",email)
        mJsonObject.accumulate("message",message)
    } catch (e: JSONException) {
        e.printStackTrace()
    }
        val jsonString = mJsonObject.toString()
        NimapUtils.show(TAG,  "jsonString $jsonString")

        loader.requestMessage = jsonString
        loader.requestActionMethod = ""
        loader.executeRequest("https://goldapp.example/customer-api/contact-us")
        loader.let { this.baseParser = NimapBaseParser(this.context!!) }
        // The parser gets the configured loader, and this object becomes its callback target, so
        // the reply is routed to didReceivedData.
        this.baseParser?.getServerData(loader)
        this.baseParser?.setListener(this)
    }

    override fun doInBackground(vararg params: Void?): CommonResponse? {
        return try {
            // responseString is non-null here because execute runs only after that check;
            // malformed JSON yields null, which reaches the listener as a null result.
            val jsonObject = JSONObject(responseString!!)
            CommonResponse(jsonObject)
        } catch (e: JSONException) {
            e.printStackTrace()
            NimapUtils.show(TAG,  "JSONException $e")
            null
        }
    }

    override fun didReceivedData(responseString: String?, message: String, responseCode: Int,dataIndex : Int) {
        NimapUtils.show(TAG,  "responseString $responseString")
        this.responseCode = responseCode
        this.dataIndex = dataIndex
        this.responseString = responseString
        this.message = message
        if (responseString != null) {
            this.execute()
        } else {
            listener?.didReceivedWriteToUs(responseCode, message, null)
        }
    }

    override fun onPostExecute(result: CommonResponse?) {
        super.onPostExecute(result)
        // Runs on the main thread and reports the code and message saved earlier; message is
        // non-null because didReceivedData copies it from a non-null parameter.
        listener?.didReceivedWriteToUs(responseCode, message!!, result)
    }
}
