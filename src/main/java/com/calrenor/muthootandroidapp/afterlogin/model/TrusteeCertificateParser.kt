/*
 * Requests the trustee certificate file path and hands the result to a TrusteeCertificateListner.
 * gettrusteeurl() starts a GET through AsyncLoaderNew and NimapBaseParser and registers this
 * object to receive the reply in didReceivedData. A non-null body is parsed into a
 * TrusteeCertificateModel on the AsyncTask's background thread and delivered from onPostExecute. A
 * null body is reported straight away with a null model.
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

class TrusteeCertificateParser(context: Context) : AsyncTask<Void, Void, TrusteeCertificateModel>(),
    NimapBaseParser.BaseParserListener {

    var context: Context? = context
    var loader: AsyncLoaderNew? = null
    var baseParser: NimapBaseParser? = null
    var responseString: String? = null
    /**
     * Renames the setter on the JVM so it does not clash with setListner below.
     */
    @set:JvmName("assignListner")
    var listner: TrusteeCertificateListner? = null

    fun setListner(listner: TrusteeCertificateListner?) {
        this.listner = listner
    }

    var responseCode = -1
    var message: String? = ""
    var dataIndex = -1

    fun gettrusteeurl() {

        // The loader is built with the application context, while the base parser below uses the
        // context passed to the constructor.
        loader = AsyncLoaderNew(
            AsyncLoaderNew.RequestMethod.GET,
            AsyncLoaderNew.OutputData.TEXT,
            Application.appContext
        )
        loader!!.requestMessage = ""
        loader!!.requestActionMethod = ""
        loader!!.executeRequest("https://api.example/customer-api/certificate/file-path")
        baseParser = NimapBaseParser(context!!)
        baseParser!!.getServerData(loader!!)
        baseParser!!.setListener(this)
    }

    interface TrusteeCertificateListner {
        fun didRecievetrusteecertificatelistener(
            responseCode: Int,
            message: String,
            trusteeCertificateModel: TrusteeCertificateModel?
        )
    }

    companion object {
        val TAG = TrusteeCertificateParser::class.java.name

    }

    override fun didReceivedData(
        responseString: String?,
        message: String,
        responseCode: Int,
        dataIndex: Int
    ) {
        NimapUtils.show(TAG, "responseString $responseString")
        // These are kept on the instance because onPostExecute reports the stored values rather
        // than its arguments.
        this.responseCode = responseCode
        this.dataIndex = dataIndex;
        this.responseString = responseString;
        this.message = message;
        if (responseString != null)
            execute();
        else
            listner?.didRecievetrusteecertificatelistener(
                responseCode,
                message,
                null
            )

    }

    override fun doInBackground(vararg params: Void?): TrusteeCertificateModel? {

        try {
            // responseString is non-null here, since execute() is reached only after the null
            // check in didReceivedData. A body that is not a JSON object, or that lacks URL, ends
            // as a null result.
            val jsonObject = JSONObject(responseString)

            return TrusteeCertificateModel(jsonObject)


        } catch (e: JSONException) {
            e.printStackTrace()
            NimapUtils.show(TAG, "JSONException $e")
        }
        return null
    }

    override fun onPostExecute(result: TrusteeCertificateModel?) {
        super.onPostExecute(result)
        listner?.didRecievetrusteecertificatelistener(responseCode, message!!, result);

    }
}
