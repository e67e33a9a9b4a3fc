/*
 * Fetches the list of payment dates over GET and turns the JSON reply into PaymentDateModel items.
 * getPaymentDate builds an AsyncLoaderNew request and hands it to NimapBaseParser, which calls
 * back didReceivedData. That callback stores the response code, message and body in fields, then
 * runs this AsyncTask so doInBackground parses the stored body off the main thread. onPostExecute
 * reports the parsed list to the listener; didReceivedData reports directly with a null list when
 * there is no body. Because it is an AsyncTask, one instance can be executed only once, so each
 * fetch needs a new parser.
 */
package com.calrenor.muthootandroidapp.sipstartdate.model

import android.content.Context
import android.os.AsyncTask
import com.calrenor.muthootandroidapp.api.model.AsyncLoaderNew
import com.calrenor.muthootandroidapp.api.model.NimapBaseParser
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import org.json.JSONException
import org.json.JSONObject

class StartPaymentDateParser(context: Context): AsyncTask<Void, Void, ArrayList<PaymentDateModel>>(), NimapBaseParser.BaseParserListener {
    val TAG = StartPaymentDateParser::class.java.name
    var context: Context? = context
    /**
     * Renames the generated setter on the JVM so it does not clash with the explicit setListener
     * method below.
     */
    @set:JvmName("assignListener")
    var listener: StartPaymentDateListener?=null

    fun setListener(listener: StartPaymentDateListener?) {
        this.listener = listener
    }

    var baseParser: NimapBaseParser?=null
    var message: String?= null
    var loader: AsyncLoaderNew?=null
    var responseString:String?=null
    var searchText = ""
    var totalRecords:Int = 0

    var responseCode: Int = -1
    var dataIndex: Int = -1

    interface StartPaymentDateListener{
        fun didReceivedStartPaymentDate(responseCode: Int, message:String,
                         dataIndex:Int, stateList:ArrayList<PaymentDateModel>?,
                         totalRecords:Int, searchText:String
        )
    }



    fun getPaymentDate() {
        loader = AsyncLoaderNew(AsyncLoaderNew.RequestMethod.GET, AsyncLoaderNew.OutputData.TEXT, context)
        loader?.requestMessage = ""
        loader?.requestActionMethod=""
        loader?.executeRequest("https://gold-api.example/customer-api/sip/date/list")
        baseParser = NimapBaseParser(context!!)
        baseParser?.getServerData(loader!!)
        baseParser?.setListener(this)
    }



    override fun doInBackground(vararg params: Void?): ArrayList<PaymentDateModel>? {
        try {
            return getState(context!!)
        }
        catch (e: JSONException) {
            NimapUtils.show(TAG, "JSONException $e")

        }

        return null
    }

    private fun getState(c: Context): ArrayList<PaymentDateModel>? {
        try {
            // The body is set in didReceivedData before execute, and execute runs only when it is
            // non-null.
            val jsonObject = JSONObject(responseString!!)
            val jsonArray = jsonObject.getJSONArray("data")
            val list = ArrayList<PaymentDateModel>()

            for (i in 0 until jsonArray.length()) {
                /** Get Each Object from Array */
                val jSon = jsonArray.getJSONObject(i)
                val model = PaymentDateModel(jSon)
                list.add(model)
            }
            // totalRecords is the parsed count, so a receiver comparing its list size against it
            // sees the whole list as loaded.
            totalRecords = list.size
            return list
        }
        catch (e: JSONException) {
            e.printStackTrace()
        }
        catch (e: Exception) {
            e.printStackTrace()
        }
        // Any parse failure ends here, so onPostExecute reports a null list together with the
        // original response code.
        return null
    }

    override fun didReceivedData(responseString: String?,
                                 message: String,
                                 responseCode: Int,
                                 dataIndex: Int
    ) {
        NimapUtils.show(TAG, "responseString $responseString")
        this.responseCode = responseCode
        this.responseString = responseString
        this.dataIndex = dataIndex
        this.message = message

        // With no body there is nothing to parse, so the listener is told at once, and
        // totalRecords keeps its last value (0 on a fresh instance).
        if (responseString != null) {
            execute()
        }
        else {
            listener?.didReceivedStartPaymentDate(responseCode, message,
                dataIndex, null, totalRecords, searchText
            )
        }
    }

    override fun onPostExecute(result: ArrayList<PaymentDateModel>?) {
        super.onPostExecute(result)

        // message was assigned in didReceivedData before execute was called, so it is non-null on
        // this path.
        listener?.didReceivedStartPaymentDate(responseCode, message!!,
            dataIndex, result, totalRecords, searchText
        )
    }
}
