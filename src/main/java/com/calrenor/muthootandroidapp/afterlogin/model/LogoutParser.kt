/*
 * Sends a logout POST and hands the parsed reply to a LogoutListener. logoutMethod starts the
 * request and registers this object with NimapBaseParser, and the raw reply comes back through
 * didReceivedData. That method either reports a missing body at once or starts the AsyncTask.
 * doInBackground then turns the stored responseString into a LogOutModel on a worker thread, and
 * onPostExecute delivers it on the main thread. The response fields are shared state: they are
 * written before execute and read by the later stages.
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

class LogoutParser(context: Context) : AsyncTask<Void, Void, LogOutModel>(),
    NimapBaseParser.BaseParserListener {
    var context: Context? = context
    var responseCode = -1
    var message: String? = ""
    var loader: AsyncLoaderNew? = null
    var baseParser: NimapBaseParser? = null
    /**
     * The setter is renamed on the JVM because the property's default setter would clash with the
     * explicit setListener below.
     */
    @set:JvmName("assignListener")
    var listener: LogoutListener? = null

    fun setListener(listener: LogoutListener?) {
        this.listener = listener
    }

    var responseString: String? = null
    var dataIndex = -1
    var totalRecords = 0
    fun logoutMethod() {
        loader = AsyncLoaderNew(
            AsyncLoaderNew.RequestMethod.POST_HEADER,
            AsyncLoaderNew.OutputData.TEXT,
            Application.appContext
        )
        loader!!.requestMessage = ""
        loader!!.requestActionMethod = ""
        loader!!.executeRequest("https://gold-customer.example/customer-api/auth/logout")
        baseParser = NimapBaseParser(context!!)
        baseParser!!.getServerData(loader!!)
        baseParser!!.setListener(this)
    }

    override fun doInBackground(vararg params: Void): LogOutModel? {
        var currentUser: LogOutModel? = null
        try {
            // responseString is set before execute is called, and only when it is non-null. Any
            // parse failure is caught here and yields a null model.
            val jsonObject = JSONObject(responseString!!)
            currentUser =  LogOutModel(jsonObject)


        } catch (jse: JSONException) {
            jse.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return currentUser
    }

    override fun didReceivedData(
        response: String?, message: String, responseCode: Int,
        dataIndex: Int
    ) {
        NimapUtils.show(TAG, "responseString $response")
        this.responseCode = responseCode
        this.dataIndex = dataIndex
        responseString = response
        this.message = message
        if (response != null) {
            // An AsyncTask instance can run execute only once, so each LogoutParser handles one
            // reply.
            execute()
        } else {
            if (listener != null) listener!!.didReceivedLogout(
                responseCode,
                message,
                message,
                null
            )
        }
    }

    override fun onPostExecute(logOutModel: LogOutModel?) {
        super.onPostExecute(logOutModel)
        if (listener != null) {
            // The same message fills both the message and updatedMess parameters.
            listener!!.didReceivedLogout(responseCode, message!!, message!!, logOutModel)
        }
    }

    companion object {
        val TAG: String = LogoutParser::class.java.name
    }

    interface LogoutListener {
        fun didReceivedLogout(
            resultCode: Int, message: String,
            updatedMess: String, logOutModel: LogOutModel?
        )
    }
}
