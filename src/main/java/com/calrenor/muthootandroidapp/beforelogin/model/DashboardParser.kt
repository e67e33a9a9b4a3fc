/*
 * Loads the dashboard rates from the server and delivers them as a DashboardModel to a
 * DashboardListener. dashboard() starts a GET request through NimapBaseParser. Its didReceivedData
 * callback stores the response and, when the response is non-null, runs this AsyncTask to parse
 * the data object in the background; onPostExecute then reports the result. A null response is
 * reported immediately with a null model.
 */
package com.calrenor.muthootandroidapp.beforelogin.model

import android.content.Context
import android.os.AsyncTask

import com.calrenor.muthootandroidapp.api.controller.Application
import com.calrenor.muthootandroidapp.api.model.AsyncLoaderNew
import com.calrenor.muthootandroidapp.api.model.NimapBaseParser
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.api.model.PreferenceManager

import org.json.JSONException
import org.json.JSONObject

class DashboardParser (context: Context): AsyncTask<Void,Void,DashboardModel>(),
    NimapBaseParser.BaseParserListener {


    var context: Context? = context
    var baseParser: NimapBaseParser? = null
    /**
     * Renames the generated setter so that it does not clash on the JVM with setListener below.
     */
    @set:JvmName("assignListener")
    var listener: DashboardParser.DashboardListener? = null

    fun setListener(listener: DashboardParser.DashboardListener?) {
        this.listener = listener
    }

    var responseCode = -1
    var responseString: String? = null
    var message: String? = ""
    var dataIndex = -1
    var loader: AsyncLoaderNew? = null


    fun dashboard(){
        loader = AsyncLoaderNew(AsyncLoaderNew.RequestMethod.GET, AsyncLoaderNew.OutputData.TEXT,
            Application.appContext)
        loader!!.requestMessage = ""
        loader!!.requestActionMethod = ""
        loader!!.executeRequest("https://gold-app.example/customer-api/dashboard/")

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
        // execute() is reached only when there is a response, so doInBackground can parse
        // responseString without a null check.
        if (responseString != null) {
            execute()
        } else {
            if (listener != null) {
                listener!!.didReceivedDashboard(responseCode, message, null)
            }
        }

    }

    /**
     * Expects the rates under a top-level data object. A missing key, or any JSONException from
     * DashboardModel's constructor, yields null, which onPostExecute passes on with the stored
     * code and message.
     */
    override fun doInBackground(vararg params: Void?): DashboardModel? {

        try {
            val data = JSONObject(responseString).getJSONObject("data")
            return DashboardModel(data)
        } catch (e: JSONException) {
            e.printStackTrace()
            NimapUtils.show(TAG, "JSONException $e")
        }

        return null
    }

    override fun onPostExecute(result: DashboardModel?){
        super.onPostExecute(result)
            if (listener != null) {

                listener!!.didReceivedDashboard(responseCode, message!!, result)
            }
    }


    /**
     * Rebuilds the model from a copy stored in preferences under loanDetails. The default "na"
     * marks that nothing is stored; the method returns null in that case or when parsing fails.
     */
    private fun getDashboardDetails(context: Context): DashboardModel? {


        val json = PreferenceManager.getStringForKey(context, "loanDetails", "na")
        NimapUtils.show(TAG, "json $json")
        var jsonObject: JSONObject
        if (json != "na") {

            try {
                jsonObject = JSONObject(json)

                return DashboardModel(jsonObject.getJSONObject("data"))
            } catch (e: JSONException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        return null
    }

    companion object {
        val TAG = DashboardParser::class.java.name
    }
    interface DashboardListener {
        fun didReceivedDashboard(resultCode: Int, message: String, dashboardModel:DashboardModel?)
    }
}
