/*
 * Turns a loader's callbacks into one listener callback carrying the server's message.
 * getServerData registers the parser on the loader. On success the bytes are kept as text and
 * execute starts the AsyncTask: the JSON "message" is extracted on a worker thread, then
 * onPostExecute passes text, message, code and index to the listener on the main thread. On error
 * the listener gets a localized connectivity message at once.
 */
package com.calrenor.muthootandroidapp.api.model

import android.content.Context
import android.os.AsyncTask
import org.json.JSONException
import org.json.JSONObject

open class NimapBaseParser(var context: Context) : AsyncTask<Void?, Void?, String?>(),
    AsyncLoaderNew.Listener {

    var loader: AsyncLoaderNew? = null
    @set:JvmName("assignListener")
    var listener: BaseParserListener? = null

    fun setListener(listener: BaseParserListener?) {
        this.listener = listener
    }

    /**
     * responseCode and dataIndex are set in the loader callbacks and read later in onPostExecute,
     * linking the two phases.
     */
    var responseString: String? = null
    var responseCode = -1
    var dataIndex = -1


    fun getServerData(loader: AsyncLoaderNew) {
        this.loader = loader
        this.loader!!.setListener(this)
    }


    override fun didReceivedProgress(progress: Double?) {

    }

    override fun didReceivedError(status: AsyncLoaderNew.Status?, code: Int, dataIndex: Int) {

        responseCode = code
        this.dataIndex = dataIndex

        val message = LanguageUtils.getLanguageString("pleaseCheckYourInternetConnectivity")
        // responseString here is whatever an earlier success stored, or null if there was none.
        if (listener != null) {
            listener!!.didReceivedData(responseString, message, code, dataIndex)
        }
    }

    override fun didReceivedData(data: ByteArray?, code: Int, number: Int) {

        responseCode = code
        dataIndex = number

        this.responseString = String(data!!)
        execute()
    }

    /**
     * A body without a "message" key yields an empty string; text that is not a JSON object yields
     * the localized generic error message.
     */
    override fun doInBackground(vararg p0: Void?): String? {

        var message: String? = ""

        try {

            val dataJSON = JSONObject(this.responseString!!)
            message = if (dataJSON.has("message")) {
                dataJSON.getString("message")
            } else {
                ""
            }


        } catch (e: JSONException) {
            message = LanguageUtils.getLanguageString("somethingWentWrong")
        }


        return message
    }

    override fun onPostExecute(message: String?) {
        super.onPostExecute(message)


        if (listener != null) {
            listener!!.didReceivedData(responseString, message!!, responseCode, dataIndex)
        }
    }


    interface BaseParserListener {
        fun didReceivedData(
            dataResult: String?,
            message: String,
            code: Int,
            dataIndex: Int,
        )
    }
}
