/*
 * Fetches the customer's saved bank accounts with a GET to the bank-detail endpoint and hands them
 * to a BankDetailsModelParserListener as a list of BankDetails. getbankdetails gives an
 * AsyncLoaderNew to a NimapBaseParser, which calls back didReceivedData; that method stores the
 * reply in fields and executes this AsyncTask. doInBackground parses the data array through
 * getBankDetails, which also records the list size in totalRecords, and onPostExecute reports the
 * list on the main thread.
 */
package com.calrenor.muthootandroidapp.bankdetailscreen.model

import android.content.Context
import android.os.AsyncTask

import com.calrenor.muthootandroidapp.api.controller.Application
import com.calrenor.muthootandroidapp.api.model.AsyncLoaderNew
import com.calrenor.muthootandroidapp.api.model.NimapBaseParser
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.forgotpin.model.ForgotPINModelParser

import org.json.JSONException
import org.json.JSONObject

class BankDetailsParser(context: Context) : AsyncTask<Void, Void, ArrayList<BankDetails>?>(),
    NimapBaseParser.BaseParserListener {
    var context: Context? = context
    var loader: AsyncLoaderNew? = null
    var baseParser: NimapBaseParser? = null
    var responseString: String? = null
    var totalRecords = 0
    var responseCode: Int = -1
    var message: String? = ""
    var dataIndex: Int = -1
    /**
     * The JVM setter is renamed so it does not clash with the explicit setListener method of the
     * same signature.
     */
    @set:JvmName("assignListener")
    var listener: BankDetailsModelParserListener? = null

    fun setListener(listener: BankDetailsModelParserListener?) {
        this.listener = listener
    }

     fun getbankdetails(){
        loader = AsyncLoaderNew(  AsyncLoaderNew.RequestMethod.GET, AsyncLoaderNew.OutputData.TEXT,Application.appContext)
        loader!!.requestMessage =""
        loader!!.requestActionMethod = ""
        loader!!.executeRequest("https://app.example/customer-api/bank-detail/")
        baseParser = NimapBaseParser(context!!)
        baseParser!!.getServerData(loader!!)
        baseParser!!.setListener(this)

    }

    /**
     * The reply is kept in fields for the background parse. A null response reports a null list
     * without running the task.
     */
    override fun didReceivedData(
        responseString: String?,
        message: String,
        responseCode: Int,
        dataIndex: Int
    ) {
        NimapUtils.show(ForgotPINModelParser.TAG, "responseString $responseString")
        this.responseCode = responseCode
        this.dataIndex = dataIndex
        this.responseString = responseString
        this.message = message
        if (responseString != null) {
            execute()
        }
        else {
            listener?.didReceivedBankDetails(responseCode, message, null)
        }
    }
    companion object {

        val TAG: String = BankDetailsParser::class.java.name
    }

    override fun doInBackground(vararg params: Void?): ArrayList<BankDetails>? {
        try {
           return getBankDetails(context!!)
        } catch (e: JSONException) {
            e.printStackTrace()
            NimapUtils.show(ForgotPINModelParser.TAG, "JSONException $e")
        }
        return null
    }

    override fun onPostExecute(bankDetails: ArrayList<BankDetails>?) {
        super.onPostExecute(bankDetails)
        listener?.didReceivedBankDetails(responseCode, message!!, bankDetails)
    }

    /**
     * Reads the "data" array of the reply into BankDetails objects. The do-while is guarded by
     * size > 0, so an empty array gives an empty list rather than null; for three elements, i runs
     * 0, 1, 2 and totalRecords becomes 3. Any exception, including one from a malformed element,
     * is logged and returns null, discarding the elements already read.
     */
    private fun getBankDetails(context: Context): ArrayList<BankDetails>? {
        try {
            val jsonObject = JSONObject(responseString!!)
            val jsonbankDetails = jsonObject.getJSONArray("data")
            val bankDetailsList = ArrayList<BankDetails>()
            var i = 0
            val size = jsonbankDetails.length()
            if (size > 0) {
                var jsonBanks: JSONObject
                do {
                    jsonBanks = jsonbankDetails.getJSONObject(i++)
                    bankDetailsList.add(BankDetails(jsonBanks))
                } while (i < size)
            }
            totalRecords = bankDetailsList.size
            return bankDetailsList
        } catch (e: JSONException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
    /**
     * A null list means no response or a parse failure, while an empty list means the server
     * returned no accounts.
     */
    interface BankDetailsModelParserListener {
        fun didReceivedBankDetails(
            resultCode: Int,
            message: String,
            bankDetails: ArrayList<BankDetails>?)
    }
}
