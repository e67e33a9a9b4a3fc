/*
 * Fetches the SIP bank-account list and turns it into models in two stages. getBankName starts a
 * GET request and hands the loader to NimapBaseParser, which calls back didReceivedData. If that
 * call has a response body, the AsyncTask parses it off the main thread and onPostExecute reports
 * the result. If the body is null, the listener is told at once with a null list. The request
 * results are kept in fields so that the background and post-execute steps can read them.
 */
package com.calrenor.muthootandroidapp.sipActiveBankAccount.Model

import android.content.Context
import android.os.AsyncTask
import com.calrenor.muthootandroidapp.api.model.AsyncLoaderNew
import com.calrenor.muthootandroidapp.api.model.NimapBaseParser
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import org.json.JSONException
import org.json.JSONObject

class ActiveBankAccountParser(context: Context): AsyncTask<Void, Void, ArrayList<ActiveBankAccountModel>>(), NimapBaseParser.BaseParserListener {

    val TAG = ActiveBankAccountParser::class.java.name
    var context: Context? = context
    var loader: AsyncLoaderNew? = null
    var baseParser: NimapBaseParser? = null
    var listener: ActiveBankNameListener? = null
    var responseString: String? = null
    var message: String? = null

    var searchText = ""
    var totalRecords: Int = 0


    var responseCode = -1
    var dataIndex = -1



    /**
     * stateList is null when no response arrived or parsing failed; totalRecords is the size of
     * the last successfully parsed list.
     */
    interface ActiveBankNameListener {
        fun didReceivedActiveBankName(responseCode: Int, message: String, dataIndex: Int, stateList: ArrayList<ActiveBankAccountModel>?, totalRecords: Int, searchText: String)
    }

    /**
     * context must be non-null here. The parser listener is registered after getServerData, so the
     * callback relies on arriving after this method returns.
     */
    fun getBankName(){
        val loader = AsyncLoaderNew(AsyncLoaderNew.RequestMethod.GET, AsyncLoaderNew.OutputData.TEXT, context)
        this.loader = loader
        loader.requestMessage = ""
        loader.requestActionMethod = ""
        loader.executeRequest("https://gold-app.example/customer-api/bank-detail/?type=sip")



        baseParser = NimapBaseParser(context!!)
        baseParser!!.getServerData(loader)
        baseParser!!.setListener(this)

    }

    /**
     * Parse errors are logged and yield null, which onPostExecute passes on unchanged.
     */
    override fun doInBackground(vararg args: Void): ArrayList<ActiveBankAccountModel>? {
        var series: ArrayList<ActiveBankAccountModel>? = null
        try {
            series = getState(context!!)
        } catch (e: JSONException) {
            NimapUtils.show(TAG, "JSONException " + e)
        }

        return series
    }



    @Throws(JSONException::class)
    private fun getState(context: Context): ArrayList<ActiveBankAccountModel>? {
        try {
            val responseJSONObject = JSONObject(responseString!!)
            val jsonArray = responseJSONObject.getJSONArray("data")



            val masterModelArrayList = ArrayList<ActiveBankAccountModel>()
            var i = 0
            val j = jsonArray.length()
            // The guard keeps an empty array from reaching getJSONObject(0), so it yields an empty
            // list.
            if (j > 0) {
                do {
                    val responseJSONObject2 = jsonArray.getJSONObject(i)
                    masterModelArrayList.add(ActiveBankAccountModel(responseJSONObject2))
                    i++
                } while (i < j)
            }

            totalRecords = masterModelArrayList.size

            return masterModelArrayList
        } catch (e: JSONException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }



    /**
     * The values are stored before execute() because the background and post-execute steps read
     * them from these fields. An AsyncTask instance can be executed only once.
     */
    override fun didReceivedData(responseString: String?, message: String, responseCode: Int, dataIndex: Int) {
        NimapUtils.show(TAG, "responseString "+responseString)
        this.responseCode=responseCode
        this.responseString = responseString
        this.dataIndex = dataIndex
        this.message = message
        if (responseString != null) {
            execute()
        } else {
            if (listener != null) {
                listener!!.didReceivedActiveBankName(responseCode, message, dataIndex, null, totalRecords, searchText)
            }
        }
    }


    override fun onPostExecute(result: ArrayList<ActiveBankAccountModel>?) {
        super.onPostExecute(result)

        if (listener != null) {
            // message is non-null here because didReceivedData assigns it before calling
            // execute().
            listener!!.didReceivedActiveBankName(responseCode, message!!, dataIndex, result, totalRecords, searchText)
        }
    }


}
