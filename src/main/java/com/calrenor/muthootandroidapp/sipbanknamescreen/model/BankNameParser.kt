package com.calrenor.muthootandroidapp.sipbanknamescreen.model

import android.content.Context
import android.os.AsyncTask
import com.calrenor.muthootandroidapp.api.model.AsyncLoaderNew
import com.calrenor.muthootandroidapp.api.model.NimapBaseParser
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/*BankNameParser implements NimapBaseParser.BaseParserListener so that it receives
  the server response for the bank list request.*/
class BankNameParser (context: Context) : AsyncTask<Void, Void, ArrayList<BankNameModel>>(), NimapBaseParser.BaseParserListener {

    var baseParser: NimapBaseParser? = null
    @set:JvmName("assignListener")
    var listener: BankNameListener? = null

    fun setListener(listener: BankNameListener?) {
        this.listener = listener
    }

    var loader: AsyncLoaderNew? = null
    var message: String? = null
    var responseString: String? = null
    var totalRecords = 0
    val TAG = BankNameParser::class.java.name
    var searchText: String = ""
    var responseCode = -1
    var dataIndex = -1
    var context: Context? = context

    // Requests the bank list and registers this instance for the response.
    fun getBankName() {
        loader = AsyncLoaderNew(AsyncLoaderNew.RequestMethod.GET, AsyncLoaderNew.OutputData.TEXT, context)
        loader!!.requestMessage = ""
        loader!!.requestActionMethod = ""
        loader!!.executeRequest("https://service.example/customer-api/sip/bank/list")

        baseParser = NimapBaseParser(context!!)
        baseParser!!.getServerData(loader!!)
        baseParser!!.setListener(this) //this refers to the current instance of the BankNameParser class.
    }


    /**
     * Runs on a worker thread and reads the fields stored in didReceivedData. The result goes to
     * onPostExecute on the main thread.
     */
    override fun doInBackground(vararg params: Void?): ArrayList<BankNameModel>? {
        try {

            return getState(context!!)

        } catch (e: JSONException) {
            NimapUtils.show(TAG, "JSONException $e")
            return null
        }
    }

    /**
     * A missing "data" key or one malformed entry discards the whole list and returns null. An
     * empty array returns an empty list instead.
     */
    private fun getState(context: Context): ArrayList<BankNameModel>? {
        try {
            //data array inside the top-level JSON object named "data".
            val dataArray: JSONArray = JSONObject(responseString!!).getJSONArray("data")

            val bankNameList = ArrayList<BankNameModel>()

            //Process each bank JSON object
            if (dataArray.length() > 0) {
                //iterating through each JSONObject in the dataArray.
                for (jsonObject in 0 until dataArray.length()) {
                    val jsonObject_2 = dataArray.getJSONObject(jsonObject)
                    bankNameList.add(BankNameModel(jsonObject_2))
                }
            }
            // This is set only on success, so after a failure totalRecords keeps its earlier value
            // (0 on a new parser).
            totalRecords = bankNameList.size
            return bankNameList
        } catch (e: JSONException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
    //Handling Response Data: parses it in the background when present, otherwise reports straight to the listener.
    override fun didReceivedData(
        responseString: String?,
        message: String,
        responseCode: Int,
        dataIndex: Int
    ) {
        NimapUtils.show(TAG, "responseString $responseString")
        // The response fields are stored before execute() so that doInBackground and onPostExecute
        // can read them.
        this.responseCode = responseCode
        this.responseString = responseString
        this.dataIndex = dataIndex
        this.message = message
        if (responseString != null) {
            // An AsyncTask instance runs only once, so a second response on the same parser throws
            // IllegalStateException. Use one BankNameParser per request.
            execute()
        } else {
            // With no body there is nothing to parse, so the listener gets a null list and the
            // current totalRecords.
            if (listener != null) {
                listener!!.didReceivedBankName(
                    responseCode, message, dataIndex, null, totalRecords, searchText
                )
            }
        }
    }

    /**
     * message is not null here because didReceivedData stores it from a non-null parameter before
     * execute().
     */
    protected override fun onPostExecute(result: ArrayList<BankNameModel>?) {
        super.onPostExecute(result)
        if (listener != null) {
            listener!!.didReceivedBankName(
                responseCode, message!!, dataIndex, result, totalRecords, searchText
            )
        }
    }

    //Defining a Listener Interface : didReceivedBankName is called with relevant information when a response is received.
    interface BankNameListener {
        fun didReceivedBankName(
            responseCode: Int,
            message: String,
            dataIndex: Int,
            stateList: ArrayList<BankNameModel>?,
            totalRecords: Int,
            searchText: String
        )
    }
}
