/*
 * Fetches the user's referral-credit entries with a GET request and turns the "data" array into a
 * list of ReferralCreditDetailsModel on a background thread. getReferralCredits() builds the
 * loader and hands it to a NimapBaseParser, with this object as its callback. didReceivedData
 * stores the code, message and body, then runs the task or reports a null list at once.
 * onPostExecute gives the listener the list and the record count, and because an AsyncTask
 * executes only once, each request needs a new instance.
 */
package com.calrenor.muthootandroidapp.accountscreen.model

import android.content.Context
import android.os.AsyncTask

import com.calrenor.muthootandroidapp.api.controller.Application
import com.calrenor.muthootandroidapp.api.model.AsyncLoaderNew
import com.calrenor.muthootandroidapp.api.model.NimapBaseParser
import com.calrenor.muthootandroidapp.api.model.NimapUtils

import org.json.JSONException
import org.json.JSONObject

class ReferralCreditDetails_Parser(context: Context) :
        AsyncTask<Void, Void, ArrayList<ReferralCreditDetailsModel>?>(),
        NimapBaseParser.BaseParserListener {
    var context: Context? = context
    @set:JvmName("assignListener")
    var listener: ReferralCreditDetailListener? = null

    fun setListener(listener: ReferralCreditDetailListener?) {
        this.listener = listener
    }

    var loader: AsyncLoaderNew? = null
    var baseParser: NimapBaseParser? = null
    var TAG = ReferralCreditDetails_Parser::class.java.simpleName

    /**
     * Set from the array length in doInBackground, so it stays 0 when the body is null and the
     * failure callback reports 0.
     */
    var totalRecords = 0
    var responseString:String? = null
    var responseCode = -1
    var message: String? = ""
    var dataIndex = -1

    fun getReferralCredits(){
        loader = AsyncLoaderNew(
                AsyncLoaderNew.RequestMethod.GET,
                AsyncLoaderNew.OutputData.TEXT, Application.appContext
        )
        loader!!.requestMessage = ""
        loader!!.requestActionMethod = ""
        loader!!.executeRequest("https://shop.example/customer-api/referral-credit/order/")
        baseParser = NimapBaseParser(context!!)
        baseParser!!.getServerData(loader!!)
        baseParser!!.setListener(this)
    }

    override fun doInBackground(vararg params: Void?): ArrayList<ReferralCreditDetailsModel>? {
        try {
            val response = JSONObject(responseString!!)

            val jsonArray = response.getJSONArray("data")
            // The count is taken before any element is parsed, so if an element fails the listener
            // still gets this count, but with a null list.
            totalRecords = jsonArray.length()
            val referralCredits = ArrayList<ReferralCreditDetailsModel>()
            var i = 0
            val count = jsonArray.length()
            // This guard is needed because do-while runs its body once before testing. With 3
            // elements, i takes 0, 1 and 2 and stops at 3, while an empty array gives an empty
            // list, not null.
            if (count > 0) {
                do {
                    val jsonObject = jsonArray.getJSONObject(i)
                    val creditModel = ReferralCreditDetailsModel(jsonObject)
                    referralCredits.add(creditModel)
                    i++
                } while (i < count)
            }
            return referralCredits;
        } catch (e: JSONException) {
            e.printStackTrace()
            NimapUtils.show(TAG, "JSONException $e")
        }
        return null
    }

    override fun onPostExecute(result: ArrayList<ReferralCreditDetailsModel>?) {
        super.onPostExecute(result)
        if (listener != null) {
            if (listener != null) {
                // message is non-null here since didReceivedData stored its non-null parameter
                // before execute().
                listener!!.didReceivedReferralCreditDetail(responseCode, message!!, totalRecords, result)
            }
        }
    }

    override fun didReceivedData(
            responseString: String?,
            message: String,
            responseCode: Int,
            dataIndex: Int
    ){
        NimapUtils.show(TAG, "responseString $responseString")
        this.responseCode = responseCode
        this.dataIndex = dataIndex
        this.responseString = responseString
        this.message = message
        if (responseString != null) {
            execute()
        } else {
            if (listener != null) {
                if (listener != null) {
                    listener!!.didReceivedReferralCreditDetail(responseCode, message, totalRecords, null)
                }
            }
        }
    }

    interface ReferralCreditDetailListener {
        fun didReceivedReferralCreditDetail(
                responseCode: Int,
                message: String,
                totalRecords: Int,
                referralCreditDetailsModel: ArrayList<ReferralCreditDetailsModel>?
        )
    }
}
