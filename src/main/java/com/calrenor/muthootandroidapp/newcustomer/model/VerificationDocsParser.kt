/*
 * Sends a document verification request and turns the reply into a VerificationDocsModel.
 * verifycard builds a JSON body from the card details and two file ids, posts it through
 * AsyncLoaderNew, and registers this object with NimapBaseParser, which calls didReceivedData with
 * the response. A non-null body is parsed off the main thread in doInBackground, and onPostExecute
 * hands the result to listener. A null body reaches listener at once with no model. As an
 * AsyncTask the object can be executed only once, so each request needs a new instance, and
 * listener must be set before the reply arrives or the result is not delivered.
 */
package com.calrenor.muthootandroidapp.newcustomer.model

import android.content.Context
import android.os.AsyncTask

import com.calrenor.muthootandroidapp.api.controller.Application
import com.calrenor.muthootandroidapp.api.model.AsyncLoaderNew
import com.calrenor.muthootandroidapp.api.model.NimapBaseParser
import com.calrenor.muthootandroidapp.api.model.NimapUtils

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class VerificationDocsParser(context: Context) : AsyncTask<Void,Void,
        VerificationDocsModel>(),NimapBaseParser.BaseParserListener {
   var context: Context? = context
   var loader: AsyncLoaderNew? = null
   var baseParser: NimapBaseParser? = null
    var listener: VerificationDocsParserListener? = null
    var responseString: String? = null
    var responseCode: Int = -1
    var message: String? = ""
    var dataIndex: Int = -1
    companion object {
        val TAG: String = VerificationDocsParser::class.java.name
    }

    interface VerificationDocsParserListener{
        fun didReceivedVerifyDocs(resultCode: Int, message: String,
                                  verificationDocsModel: VerificationDocsModel?)
    }

    fun verifycard(
        idprooftype: String,
        customerName: String,
        idproofNumber: String,
        fileid1: Int,
        fileid2: Int,
        mobilenumber: String
    ) {

        // The body holds idProofTypeId, customerName, idProofNumber, mobileNumber and a
        // two-element fileId array; for example, fileid1 = 11 and fileid2 = 12 give
        // "fileId":[11,12].
        loader =  AsyncLoaderNew(AsyncLoaderNew.RequestMethod.POST_HEADER_NO_SEC, AsyncLoaderNew.OutputData.TEXT,
                Application.appContext)
        val jsonobject = JSONObject()
        val jsonfileid = JSONArray()
        try {
            // On a new key, accumulate acts like put. A JSONException here is only logged, and the
            // request still goes out with whatever keys were added.
            jsonobject.accumulate("idProofTypeId", idprooftype)
            jsonobject.accumulate("customerName", customerName)
            jsonobject.accumulate("idProofNumber", idproofNumber)
            jsonfileid.put(fileid1)
            jsonfileid.put(fileid2)
            jsonobject.accumulate("mobileNumber", mobilenumber)
            jsonobject.accumulate("fileId", jsonfileid)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val jsonstring = jsonobject.toString()
        NimapUtils.show(TAG, "jsonString $jsonstring")
        loader!!.requestMessage = jsonstring
        loader!!.requestActionMethod = ""
        loader!!.executeRequest("https://app.example/customer-api/customer/verify-document")

        baseParser = NimapBaseParser(context!!)
        baseParser!!.getServerData(loader!!)
        baseParser!!.setListener(this)
    }

    /**
     * Stores the reply in fields, because the AsyncTask runs with no parameters and doInBackground
     * and onPostExecute read these fields.
     */
    override fun didReceivedData(responseString: String?, message: String, responseCode: Int, dataIndex: Int) {
        NimapUtils.show(TAG, "responseString $responseString")
        this.responseCode = responseCode
        this.dataIndex = dataIndex
        this.responseString = responseString
        this.message = message
        if (responseString != null) {
            this.execute()
        } else {
            listener?.didReceivedVerifyDocs(responseCode,message,null)
        }
    }

    /**
     * Returns null when the body is not valid JSON or when a required key inside "data" is
     * missing, so the listener receives a null model along with the stored response code.
     */
    override fun doInBackground(vararg params: Void?):VerificationDocsModel? {
        return try {
            val jsonObject = JSONObject(responseString!!)
            VerificationDocsModel(jsonObject)
        } catch (e: JSONException) {
            e.printStackTrace()
            NimapUtils.show(VerifyOTPEmailParser.TAG, "JSONException $e")
            null
        }
    }

    override fun onPostExecute(result: VerificationDocsModel?) {
        super.onPostExecute(result)
        // message was assigned from a non-null parameter in didReceivedData, so the !! holds on
        // this path.
        listener?.didReceivedVerifyDocs(responseCode,message!!, result)
    }
}
