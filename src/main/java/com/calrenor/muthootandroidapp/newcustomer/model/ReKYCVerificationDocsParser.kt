/*
 * Sends the IDs of uploaded identity documents to the verify-document endpoint and turns the reply
 * into a VerificationDocsModel for a VerificationDocsParserListener. verifycard builds the JSON
 * body, starts the request through AsyncLoaderNew, and hands it to NimapBaseParser with this
 * object registered to hear back. didReceivedData stores the reply in the fields. It then either
 * reports a null model at once or runs this AsyncTask, whose doInBackground parses the stored
 * string and whose onPostExecute passes the model to the listener. An AsyncTask can execute only
 * once, so each instance handles a single reply.
 */
package com.calrenor.muthootandroidapp.newcustomer.model

import android.content.Context
import android.os.AsyncTask
import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.api.controller.Application
import com.calrenor.muthootandroidapp.api.model.AsyncLoaderNew
import com.calrenor.muthootandroidapp.api.model.NimapBaseParser
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class ReKYCVerificationDocsParser(context: Context) : AsyncTask<Void, Void, VerificationDocsModel?>(),
    NimapBaseParser.BaseParserListener {
    var context: Context? = context
    var baseParser: NimapBaseParser? = null
    var responseString: String? = null
    var responseCode:Int = -1
    var message: String? = ""
    var dataIndex:Int = -1
    var loader: AsyncLoaderNew? = null
    /**
     * The JVM setter is renamed so it does not clash with the explicit setListener method, which
     * would otherwise have the same JVM signature.
     */
    @set:JvmName("assignListener")
    var listener: VerificationDocsParserListener? = null

    fun setListener(listener: VerificationDocsParserListener?) {
        this.listener = listener
    }


    companion object {
        val TAG: String = ReKYCVerificationDocsParser::class.java.name
    }

    fun verifycard(fileid1: Int, fileid2: Int, identityIdNo: Int) {

        loader = AsyncLoaderNew(AsyncLoaderNew.RequestMethod.POST_HEADER,
            AsyncLoaderNew.OutputData.TEXT,
            Application.getAppContext())

        val jsonObject = JSONObject()
        var array: JSONArray = JSONArray()

        try {

            // identity type "three" carries a single document, the others two
            if (identityIdNo==context!!.getString(R.string.str_three)!!.toInt()) {
                // When identityIdNo equals the integer held in that string resource, the body is,
                // for example, {"fileId":[7]}; otherwise both IDs are sent, as in
                // {"fileId":[7,9]}.
                array.put(fileid1)
            } else {
                array.put(fileid1)
                array.put(fileid2)
            }

            jsonObject.accumulate("fileId", array)

        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val jsonString = jsonObject.toString()
        NimapUtils.show(TAG, "jsonString $jsonString")
        loader!!.requestMessage = jsonString
        loader!!.requestActionMethod = ""

        loader!!.executeRequest("https://gold-loan.example/customer-api/customer/verify-document")

        // The loader already carries the body and target; the base parser takes it over and
        // reports back to this object through didReceivedData.
        baseParser = NimapBaseParser(context!!)
        baseParser!!.getServerData(loader!!)
        baseParser!!.listener = this
    }

    override fun didReceivedData(
        responseString: String?,
        message: String,
        responseCode: Int,
        dataIndex: Int
    ) {

        NimapUtils.show(TAG, "responseString $responseString")

        // All four fields are set before execute() because doInBackground reads responseString and
        // onPostExecute reads responseCode and message.
        this.responseCode = responseCode
        this.dataIndex = dataIndex
        this.responseString = responseString
        this.message = message

        if (responseString != null) {
            execute()
        } else {
            // With no reply body there is nothing to parse, so the listener gets the code and
            // message with a null model straight away.
            if (listener != null) {
                listener!!.didReceivedVerifyDocs(responseCode, message, null)
            }
        }
    }

    /**
     * Runs off the main thread and returns null when the reply is not a valid JSON object.
     */
    override fun doInBackground(vararg params: Void?): VerificationDocsModel? {

        try {
            val mainObject = JSONObject(responseString!!)
            return VerificationDocsModel(mainObject)

        } catch (e: JSONException) {
            e.printStackTrace()
            NimapUtils.show(VerifyOTPEmailParser.TAG, "JSONException $e")
        }
        return null
    }


    override fun onPostExecute(result: VerificationDocsModel?) {
        super.onPostExecute(result)

        if (listener != null) {
            listener!!.didReceivedVerifyDocs(responseCode, message!!, result)
        }
    }

    interface VerificationDocsParserListener {
        fun didReceivedVerifyDocs(resultCode: Int, message: String, verificationDocsModel: VerificationDocsModel?)
    }
}
