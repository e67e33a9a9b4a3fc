/*
 * Posts a customer's bank account fields as JSON to the bank-detail endpoint and hands the parsed
 * reply to an AddBankDetailsListener. Either request method builds the body and gives an
 * AsyncLoaderNew to a NimapBaseParser, which calls back didReceivedData. That callback stores the
 * reply in fields and executes this AsyncTask: doInBackground turns the reply into an
 * AddBankDetailModel, and onPostExecute delivers it on the main thread. An AsyncTask instance can
 * be executed only once, so each instance can carry one reply through parsing.
 */
package com.calrenor.muthootandroidapp.bankdetailscreen.model

import android.content.Context
import android.os.AsyncTask

import com.calrenor.muthootandroidapp.api.controller.Application
import com.calrenor.muthootandroidapp.api.model.AsyncLoaderNew
import com.calrenor.muthootandroidapp.api.model.NimapBaseParser
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.signInScreen.model.SignInParser

import org.json.JSONException
import org.json.JSONObject

class AddBankDetailsParser(context: Context) : AsyncTask<Void, Void, AddBankDetailModel?>(),
    NimapBaseParser.BaseParserListener {
    var context: Context? = context
    var loader: AsyncLoaderNew? = null
    var baseParser: NimapBaseParser? = null
    var responseString: String? = null
    var responseCode: Int = -1
    var message: String? = ""
    var dataIndex: Int = -1
    /**
     * The JVM setter is renamed so the generated property setter does not clash with the explicit
     * setListener method, which has the same signature.
     */
    @set:JvmName("assignListener")
    var listener: AddBankDetailsListener? = null

    fun setListener(listener: AddBankDetailsListener?) {
        this.listener = listener
    }

 /**
  * Sends the full record, including customerId. A JSONException while building the body is only
  * logged, so the body may be posted with fewer keys. accumulate on a fresh object just sets each
  * key once.
  */
 fun addbankdetails(accholdername: String, accNumber: String, bankbranch: String,bankname:String,confirmbankaccno:String,customerid:Int,ifsccode:String){
        loader = AsyncLoaderNew(
            AsyncLoaderNew.RequestMethod.POST_HEADER, AsyncLoaderNew.OutputData.TEXT,
            Application.appContext
        )
        val jsonObject = JSONObject()
        try {
            jsonObject.accumulate("accountHolderName", accholdername)
            jsonObject.accumulate("accountNumber", accNumber)
            jsonObject.accumulate("bankBranch", bankbranch)
            jsonObject.accumulate("bankName", bankname)
            jsonObject.accumulate("confirmAccountNo", confirmbankaccno)
            jsonObject.accumulate("customerId", customerid)
            jsonObject.accumulate("ifscCode", ifsccode)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val jsonString = jsonObject.toString()
        NimapUtils.show(SignInParser.TAG, "jsonString $jsonString")
        loader!!.requestMessage = jsonString
        loader!!.requestActionMethod = ""
        loader!!.executeRequest("https://app.example/customer-api/bank-detail")
        baseParser = NimapBaseParser(context!!)
        baseParser!!.getServerData(loader!!)
        baseParser!!.setListener(this)

    }
    /**
     * Makes the same request as addbankdetails to the same URL, but leaves customerId out of the
     * body.
     */
    fun addBankDetailsMyAccount(accholdername: String, accNumber: String, bankbranch: String,bankname:String,confirmbankaccno:String,ifsccode:String){
        loader = AsyncLoaderNew(
            AsyncLoaderNew.RequestMethod.POST_HEADER, AsyncLoaderNew.OutputData.TEXT,
            Application.appContext
        )
        val jsonObject = JSONObject()
        try {
            jsonObject.accumulate("accountHolderName", accholdername)
            jsonObject.accumulate("accountNumber", accNumber)
            jsonObject.accumulate("bankBranch", bankbranch)
            jsonObject.accumulate("bankName", bankname)
            jsonObject.accumulate("confirmAccountNo", confirmbankaccno)
            jsonObject.accumulate("ifscCode", ifsccode)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val jsonString = jsonObject.toString()
        NimapUtils.show(SignInParser.TAG, "jsonString $jsonString")
        loader!!.requestMessage = jsonString
        loader!!.requestActionMethod = ""
        loader!!.executeRequest("https://app.example/customer-api/bank-detail")
        baseParser = NimapBaseParser(context!!)
        baseParser!!.getServerData(loader!!)
        baseParser!!.setListener(this)

    }


    /**
     * The values are copied into fields because doInBackground and onPostExecute take no arguments
     * from this callback. A null response skips parsing and reports a null model at once.
     */
    override fun didReceivedData(
        responseString: String?,
        message: String,
        responseCode: Int,
        dataIndex: Int) {
        NimapUtils.show(SignInParser.TAG, "responseString $responseString")
        this.responseCode = responseCode
        this.dataIndex = dataIndex
        this.responseString = responseString
        this.message = message
        if (responseString != null) {
            execute()
        }
        else {
            listener?.didReceivedAddBank(responseCode, message, null)
        }
    }
    companion object {

        val TAG: String = AddBankDetailsParser::class.java.simpleName
    }

    /**
     * Runs off the main thread. responseString is non-null here because execute is only called
     * when it is. Malformed JSON or a missing msgKey or message yields null.
     */
    override fun doInBackground(vararg params: Void?): AddBankDetailModel? {
        try {
            val jsonObject = JSONObject(responseString!!)
            return AddBankDetailModel(jsonObject)
        } catch (e: JSONException) {
            e.printStackTrace()
            NimapUtils.show(TAG, "JSONException $e")
        }
        return null
    }

    /**
     * message was assigned from a non-null parameter before execute, so the !! holds.
     */
    override fun onPostExecute(addBankDetailModel: AddBankDetailModel?) {
        super.onPostExecute(addBankDetailModel)
        listener?.didReceivedAddBank(responseCode, message!!, addBankDetailModel)
    }

    /**
     * A null model means either no response or a parse failure. resultCode and message are the
     * values the base parser passed in.
     */
    interface AddBankDetailsListener {
        fun didReceivedAddBank(
            resultCode: Int,
            message: String,
            addBankDetailModel: AddBankDetailModel?)
    }
}
