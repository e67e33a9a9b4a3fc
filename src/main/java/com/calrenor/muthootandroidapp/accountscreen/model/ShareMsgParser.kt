/*
 * Posts an invite request whose JSON body carries the isSms flag and turns the reply into a
 * ShareMsgModel. getsharelink builds the body, starts the POST through AsyncLoaderNew and
 * NimapBaseParser, and registers this object to receive didReceivedData. That callback stores the
 * response code, message and body. It then either runs this AsyncTask to parse off the main thread
 * or, for a null body, reports null to the listener at once. As with any AsyncTask, an instance
 * executes only once, so it serves one request.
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

@Suppress("DEPRECATION")
class ShareMsgParser(context: Context): AsyncTask<Void, Void, ShareMsgModel>(), NimapBaseParser.BaseParserListener {
     var context: Context? = context
     var loader: AsyncLoaderNew? = null
     var baseParser: NimapBaseParser? = null
     /**
      * JvmName keeps the property setter from clashing with setListener, which compiles to the
      * same JVM signature.
      */
     @set:JvmName("assignListener")
     var listener: ShareMsgParserListener? = null

     fun setListener(listener: ShareMsgParserListener?) {
         this.listener = listener
     }

     var responseString: String? = null
     var totalRecords: Int = 0

     var TAG:String? = ShareMsgParser::class.java.simpleName
     var responseCode: Int = -1
     var  message:String? = ""
     var dataIndex: Int = -1

    interface ShareMsgParserListener {
        fun didReceivedMsgParser(responseCode : Int,
                                     message: String,
                                     shareMsgModel: ShareMsgModel?)
    }

    fun getsharelink(isflag: Boolean) {
        loader = AsyncLoaderNew(AsyncLoaderNew.RequestMethod.POST_HEADER, AsyncLoaderNew.OutputData.TEXT, Application.getAppContext())
        val jsonObject = JSONObject()
        try {
            // accumulate on an empty object simply sets the key, so when isflag is true the body
            // is {"isSms":true}.
            jsonObject.accumulate("isSms", isflag)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val jsonString = jsonObject.toString()
        NimapUtils.show(TAG, "jsonString $jsonString")

        loader!!.requestMessage = jsonString
        loader!!.requestActionMethod = ""
        loader!!.executeRequest("https://store.example/customer-api/referral-credit/invite")
        baseParser = NimapBaseParser(context!!)
        baseParser!!.getServerData(loader!!)
        baseParser!!.setListener(this)
    }

    override fun doInBackground(vararg params: Void?): ShareMsgModel? {
        try {
            // The check in didReceivedData guarantees a non-null body here; a missing message key
            // or bad JSON ends in null.
            val jsObject = JSONObject(responseString!!)
            return ShareMsgModel(jsObject)
        }  catch (e: JSONException) {
            e.printStackTrace()
           NimapUtils.show(TAG, "JSONException $e")
        }
        return null
    }

    override fun didReceivedData(responseString: String?, message: String, responseCode: Int, dataIndex: Int) {
        NimapUtils.show(TAG, "responseString $responseString")
        this.responseCode = responseCode
        this.dataIndex = dataIndex
        this.responseString = responseString
        this.message = message

        if (responseString != null) {
            execute()
        } else {
            if (listener != null) {
                listener!!.didReceivedMsgParser(responseCode, message, null)
            }
        }
    }

    override fun onPostExecute(result: ShareMsgModel?) {
        super.onPostExecute(result)
        if (listener != null) {
            // message was set from a non-null parameter before execute(), so the !! has a value to
            // unwrap here.
            listener!!.didReceivedMsgParser(responseCode,message!!,result)
        }

    }


}
