/*
 * Fetches data for one language with a GET request and hands the JSON reply, as a string, to a
 * LanguageParserListener. language starts the request and registers with NimapBaseParser.
 * didReceivedData saves the reply and either runs the AsyncTask or reports at once when there is
 * no body. As with any AsyncTask, an instance can execute only once, so each call needs a new
 * parser.
 */
package com.calrenor.muthootandroidapp.afterlogin.model

import android.content.Context
import android.os.AsyncTask
import com.calrenor.muthootandroidapp.api.controller.Application
import com.calrenor.muthootandroidapp.api.model.AsyncLoaderNew
import com.calrenor.muthootandroidapp.api.model.NimapBaseParser
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import org.json.JSONException
import org.json.JSONObject

class LanguageParser(var context: Context) : AsyncTask<Void, Void, String>(),
    NimapBaseParser.BaseParserListener {
    companion object {
        val TAG = LanguageParser::class.java.name
    }

    @set:JvmName("assignListener")
    var listener: LanguageParserListener? = null

    fun setListener(listener: LanguageParserListener?) {
        this.listener = listener
    }

    var baseParser: NimapBaseParser? = null
    var loader: AsyncLoaderNew? = null
    var responseString: String? = null

    var totalRecords: Int = 0
    var responseCode: Int = -1
    var message: String = ""
    var dataIndex: Int = -1


    public interface LanguageParserListener {
        fun didReceiveLanguageP(resultCode: Int, message: String, language: String)
    }

    /**
     * The argument is appended to the URL as given, without encoding. A null argument becomes the
     * text "null" through string concatenation.
     */
    fun language(language: String?) {
        loader = AsyncLoaderNew(
            AsyncLoaderNew.RequestMethod.GET,
            AsyncLoaderNew.OutputData.TEXT,
            Application.getAppContext()
        )

        loader?.requestMessage = ""
        loader?.requestActionMethod = ""
        loader?.executeRequest("https://shop.example/customer-api/language/" + language)


        baseParser = NimapBaseParser(context)
        baseParser?.getServerData(loader!!)
        baseParser?.setListener(this)
    }

    override fun didReceivedData(
        responseString: String?,
        message: String,
        responseCode: Int,
        dataIndex: Int
    ) {
        NimapUtils.show(TAG, "responseString $responseString")
        this.responseCode = responseCode
        this.dataIndex = dataIndex
        this.responseString = responseString
        this.message = message
        if (responseString != null) {
            execute()
        } else {
            if (listener != null) {
                // With no body, the listener gets the network-layer message in place of the
                // language data.
                listener!!.didReceiveLanguageP(responseCode, message, message)
            }
        }
    }

    /**
     * Parsing and re-serialising checks that the body is valid JSON. The returned text may differ
     * from the raw body in spacing and escaping. Invalid JSON yields "".
     */
    override fun doInBackground(vararg params: Void): String {

        try {
            val jsonObject = JSONObject(responseString!!)
            return jsonObject.toString()

        } catch (e: JSONException) {
            e.printStackTrace()
            NimapUtils.show(TAG, "JSONException $e")
        }
        return ""
    }

    /**
     * Runs on the main thread with the code and message stored by didReceivedData.
     */
    override fun onPostExecute(result: String) {
        super.onPostExecute(result)
        if (listener != null) {
            listener!!.didReceiveLanguageP(responseCode, message, result)
        }
    }

}
