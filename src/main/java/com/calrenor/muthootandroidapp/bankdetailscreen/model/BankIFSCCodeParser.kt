/*
 * Fetches the bank details for an IFSC code and hands them to a listener. getbankifscodedetails
 * sends a GET request through AsyncLoaderNew, passes it to NimapBaseParser and registers this
 * object for the reply. didReceivedData stores the reply and starts the AsyncTask, which parses
 * the JSON in the background. onPostExecute then reports the result to the listener. An AsyncTask
 * can be executed only once, so each instance can parse one reply.
 */
package com.calrenor.muthootandroidapp.bankdetailscreen.model

import android.content.Context
import android.os.AsyncTask
import com.calrenor.muthootandroidapp.api.controller.Application
import com.calrenor.muthootandroidapp.api.model.AsyncLoaderNew
import com.calrenor.muthootandroidapp.api.model.NimapBaseParser
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import org.json.JSONException
import org.json.JSONObject

class BankIFSCCodeParser(context: Context) : AsyncTask<Void, Void, BankIFSCCodeModel>(), NimapBaseParser.BaseParserListener {
    companion object {
        val TAG = BankIFSCCodeParser::class.java.name
    }
    interface BankIFSCCodeListener {
        fun didReceivedBankIFSCCode(resultCode: Int, message: String, bankDetails: BankIFSCCodeModel?)
    }

    var context: Context? = context
    var loader: AsyncLoaderNew? = null
    var baseParser: NimapBaseParser? = null
    var responseString: String? = null
    /**
     * Renames the generated setter on the JVM so it does not clash with the explicit setListener
     * method, which has the same signature.
     */
    @set:JvmName("assignListener")
    var listener: BankIFSCCodeListener? = null

    fun setListener(listener: BankIFSCCodeListener?) {
        this.listener = listener
    }

    var totalRecords: Int = 0
    /**
     * Stays -1 until didReceivedData supplies the server's code.
     */
    var responseCode: Int = -1
    var message: String? = ""
    var dataIndex: Int = -1


    /**
     * The code is appended unchanged to the URL path, so the caller must pass a bare IFSC string.
     */
    fun getbankifscodedetails(ifsccode: String) {
        loader = AsyncLoaderNew(AsyncLoaderNew.RequestMethod.GET, AsyncLoaderNew.OutputData.TEXT, Application.appContext)
        loader!!.requestMessage = ""
        loader!!.requestActionMethod = ""
        loader!!.executeRequest("https://app-backend.example/customer-api/ifsc-code/" + ifsccode)
        baseParser = NimapBaseParser(context!!)
        baseParser!!.getServerData(loader!!)
        baseParser!!.setListener(this)

    }

    override fun didReceivedData(responseString: String?, message: String, responseCode: Int, dataIndex: Int) {
        NimapUtils.show(TAG, "responseString $responseString")
        this.responseCode = responseCode
        this.dataIndex = dataIndex
        this.responseString = responseString
        this.message = message
        // A null reply skips parsing and reports a null model straight away, with the loader's
        // code and message.
        if (responseString != null) {
            execute()
        } else if (listener != null) {
            (listener as BankIFSCCodeListener).didReceivedBankIFSCCode(responseCode, message, null)
        }
    }

    /**
     * Returns null when the reply is not valid JSON, or when "data" lacks "branch" or "bankName".
     * The listener then gets a null model with the stored response code.
     */
    override fun doInBackground(vararg params: Void?): BankIFSCCodeModel? {
        try {
            val jsonObject = JSONObject(responseString)
            return BankIFSCCodeModel(jsonObject)
        } catch (e: JSONException) {
            e.printStackTrace()
            NimapUtils.show(TAG, "JSONException $e")
        }

        return null

    }

    override fun onPostExecute(result: BankIFSCCodeModel?) {
        super.onPostExecute(result)

        if (listener != null) {
            // message was set from a non-null String in didReceivedData, so the !! holds once a
            // reply has arrived.
            listener?.didReceivedBankIFSCCode(responseCode, message!!, result)
        }
    }
}
