/*
 * Fetches the list of OS version entries and returns it to a VersionParserListener.
 * versionnumber() starts a GET through AsyncLoaderNew and NimapBaseParser and registers this
 * object for the reply. didReceivedData stores the status, then either runs the AsyncTask or
 * reports null at once when the body is null. In the background, getversion turns the versionInfo
 * array into VersionModel objects, and onPostExecute delivers that list, or null on a parse
 * failure, with the stored code and message.
 */
package com.calrenor.muthootandroidapp.afterlogin.model

import android.content.Context
import android.os.AsyncTask

import com.calrenor.muthootandroidapp.api.controller.Application
import com.calrenor.muthootandroidapp.api.model.AsyncLoaderNew
import com.calrenor.muthootandroidapp.api.model.NimapBaseParser
import com.calrenor.muthootandroidapp.api.model.NimapUtils

import java.util.ArrayList

import org.json.JSONException
import org.json.JSONObject

class VersionParser(context: Context) : AsyncTask<Void, Void, ArrayList<VersionModel>>(),
    NimapBaseParser.BaseParserListener {

    var context: Context? = context
    var loader: AsyncLoaderNew? = null
    var baseParser: NimapBaseParser? = null
    var responseString: String? = null
    var totalRecords = 0
    /**
     * The renamed setter avoids a JVM clash with setListener.
     */
    @set:JvmName("assignListener")
    var listener: VersionParserListener? = null

    fun setListener(listener: VersionParserListener?) {
        this.listener = listener
    }

    var responseCode = -1
    var message: String? = ""
    var dataIndex = -1

    fun versionnumber() {

        loader = AsyncLoaderNew(
            AsyncLoaderNew.RequestMethod.GET,
            AsyncLoaderNew.OutputData.TEXT,
            Application.appContext
        )
        loader!!.requestMessage = ""
        loader!!.requestActionMethod = ""
        loader!!.executeRequest("https://api.example/customer-api/auth/os")
        baseParser = NimapBaseParser(context!!)
        baseParser!!.getServerData(loader!!)
        baseParser!!.setListener(this)

    }

    override fun doInBackground(vararg params: Void?): ArrayList<VersionModel>? {
        try {
            return getversion(context!!)
        } catch (e: JSONException) {
            e.printStackTrace()
            NimapUtils.show(TAG, "JSONException $e")
        }
        return null
    }

    /**
     * Any failure, including a missing versionInfo key or one malformed element, discards the
     * whole list and returns null rather than a partial result.
     */
    private fun getversion(context: Context?): ArrayList<VersionModel>? {
        try {
            val jsonObject = JSONObject(responseString!!)
            val jsonArray = jsonObject.getJSONArray("versionInfo")

            val arrayList = ArrayList<VersionModel>()
            var i = 0
            val length: Int = jsonArray.length()

            // The length check keeps the do-while from reading index 0 of an empty array; with two
            // elements it adds indexes 0 and 1 and stops when ++i reaches 2.
            if (length > 0)
                do {
                    val currentObject = jsonArray.getJSONObject(i)

                    arrayList.add(VersionModel((currentObject)))
                } while (++i < length)

            // totalRecords is kept on the parser only; the listener receives the list itself.
            totalRecords = arrayList.size
            return arrayList


        } catch (e: JSONException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    override fun didReceivedData(
        responseString: String?,
        message: String,
        responseCode: Int,
        dataIndex: Int
    ) {
        NimapUtils.show(TAG, "responseString $responseString");
        NimapUtils.show(TAG, "Version responsecode $responseCode")
        // These are stored before execute() because onPostExecute reports these fields; an
        // AsyncTask instance can run only once.
        this.responseCode = responseCode
        this.dataIndex = dataIndex
        this.responseString = responseString
        this.message = message;
        if (responseString != null)
            execute()
        else
            listener?.didRecieveVersionListener(responseCode, message, null)

    }

    override fun onPostExecute(result: ArrayList<VersionModel>?) {
        super.onPostExecute(result)
        listener?.didRecieveVersionListener(responseCode, message!!, result);
    }

    interface VersionParserListener {
        fun didRecieveVersionListener(
            resultCode: Int,
            message: String,
            versionModel: ArrayList<VersionModel>?
        )
    }

    companion object {
        val TAG = VersionParser::class.java.name

    }
}
