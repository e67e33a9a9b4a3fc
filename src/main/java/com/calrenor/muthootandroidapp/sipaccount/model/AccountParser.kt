/*
 * Fetches the account list and hands the parsed entries to an AccountListener. getAccount starts a
 * GET request through AsyncLoaderNew and registers this object with a NimapBaseParser.
 * didReceivedData stores the reply's code, message, index and body in fields, then either runs
 * this AsyncTask or reports failure at once. doInBackground parses the stored body off the main
 * thread, and onPostExecute delivers the list together with the stored fields.
 */
package com.calrenor.muthootandroidapp.sipaccount.model

import android.content.Context
import android.os.AsyncTask

import com.calrenor.muthootandroidapp.api.model.AsyncLoaderNew
import com.calrenor.muthootandroidapp.api.model.NimapBaseParser
import com.calrenor.muthootandroidapp.api.model.NimapUtils

import org.json.JSONException
import org.json.JSONObject

class AccountParser(context: Context) : AsyncTask<Void?, Void?, ArrayList<AccountModel?>?>(),
    NimapBaseParser.BaseParserListener {
    val TAG:String =
        AccountParser::class.java.getName()
    var context: Context? = context
    @set:JvmName("assignListener")
    var listener: AccountListener? = null

    fun setListener(listener: AccountListener?) {
        this.listener = listener
    }

    var loader: AsyncLoaderNew? = null
    var baseParser: NimapBaseParser? = null
    var searchText = ""
    var totalRecords = 0
    var message: String? = null
    var responseCode = -1
    var dataIndex = -1
    var responseString: String? = null

    fun getAccount() {
        loader = AsyncLoaderNew(AsyncLoaderNew.RequestMethod.GET, AsyncLoaderNew.OutputData.TEXT, context);
        loader!!.requestMessage = "";
        loader!!.requestActionMethod = "";
        loader!!.executeRequest("https://gold-app.example/customer-api/sip/account/list");
        baseParser = NimapBaseParser(context!!);
        baseParser!!.getServerData(loader!!)
        baseParser!!.setListener(this);

    }

    /**
     * A failed parse reaches onPostExecute as a null list, because getState catches its own
     * exceptions and returns null.
     */
    override fun doInBackground(vararg p0: Void?): ArrayList<AccountModel?>? {
        return try {
            getState(context!!)
        } catch (e: JSONException) {
            NimapUtils.show(TAG, "JSONException " + e)
            null
        }
    }

    private fun getState(context: Context): ArrayList<AccountModel?>? {
        try {
            val recordArray = JSONObject(responseString!!)
                .getJSONArray("data")
            val models = ArrayList<AccountModel?>()
            var i = 0
            val length = recordArray.length()
            // The guard stops the do-while from reading index 0 of an empty array; with length 3
            // it reads indexes 0, 1 and 2.
            if (length > 0) {
                do {
                    val recordObject = recordArray.getJSONObject(i)
                    models.add(AccountModel(recordObject))
                } while (++i < length)

            }
            // totalRecords is the count actually parsed, so 3 records give 3.
            totalRecords = models.size
            return models
        }catch (e: JSONException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
    /**
     * Every reply field is stored before branching, because onPostExecute reads these fields later
     * rather than receiving them as arguments.
     */
    override fun didReceivedData(
        responseString: String?,
        message: String,
        responseCode: Int,
        dataIndex: Int
    ) {
        NimapUtils.show(TAG, "responseString " + responseString);
        this.responseCode = responseCode
        this.responseString = responseString
        this.dataIndex = dataIndex
        this.message = message
        if (responseString != null) {
            // AsyncTask allows execute only once per instance, so a second non-null reply to this
            // same object would throw IllegalStateException.
            execute()
        } else {
            // A null body skips parsing and reports a null list straight away, on the thread that
            // delivered the reply.
            listener?.didReceivedAccount(responseCode,message,dataIndex,null,totalRecords,searchText)
        }
    }

    override fun onPostExecute(result: ArrayList<AccountModel?>?) {
        super.onPostExecute(result)
        listener?.didReceivedAccount(responseCode,message!!,dataIndex,result,totalRecords,searchText)
    }


    interface AccountListener {
        fun didReceivedAccount(
            responseCode: Int,
            message: String,
            dataIndex: Int,
            stateList: ArrayList<AccountModel?>?,
            totalRecords: Int,
            searchText: String
        )
    }

}
