/*
 * Sends a new user's mobile, username, company name and city to the server as a JSON POST and
 * reports the outcome through AddUserParserListener. When server login is off, addUser reports
 * code 200 with a string resource right away and makes no request. Otherwise a NimapBaseParser
 * receives the loader's result and calls back didReceivedData, which stores the response fields.
 * If a body came back, it runs this AsyncTask to check that the body parses as JSON before
 * onPostExecute reports; a null body is reported at once. As an AsyncTask, an instance can be
 * executed only once.
 */
package com.calrenor.muthootandroidapp.registrationscreen.model

import android.os.AsyncTask
import android.util.Log
import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.api.controller.Application
import com.calrenor.muthootandroidapp.api.model.AppConstant
import com.calrenor.muthootandroidapp.api.model.AsyncLoaderNew
import com.calrenor.muthootandroidapp.api.model.NimapBaseParser
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.signInScreen.model.UserModel
import org.json.JSONException
import org.json.JSONObject

class AddUserParser : AsyncTask<Void, Void, Void>(), NimapBaseParser.BaseParserListener {
    var baseParser: NimapBaseParser? = null
    var loader: AsyncLoaderNew? = null
    /**
     * Renames the property's generated setter on the JVM so it does not clash with the explicit
     * setListener method, which has the same signature.
     */
    @set:JvmName("assignListener")
    var listener: AddUserParserListener? = null

    fun setListener(listener: AddUserParserListener?) {
        this.listener = listener
    }

    /**
     * These fields hold the last reported result, and -1 marks that no server response has arrived
     * yet.
     */
    var responseCode = -1
    var message: String? = ""
    var responseString: String? = null
    var dataIndex = -1


    fun addUser(user: UserModel?) {
        if (!AppConstant.isServerLogin) {
            responseCode = 200
            message = Application.getAppContext()!!.resources.getString(R.string.yes)
            if (listener != null) {
                listener!!.didReceivedAddUser(responseCode, message!!)
            }
            return
        } else {
            loader = AsyncLoaderNew(AsyncLoaderNew.RequestMethod.POST_HEADER, AsyncLoaderNew.OutputData.TEXT, Application.getAppContext())
            var jsonObject = JSONObject()
            try {
                jsonObject.accumulate(MOBILE, user!!.mobile);
                jsonObject.accumulate(USERNAME, user.username);
                jsonObject.accumulate(COMPANY, user.companyName);
                jsonObject.accumulate(CITY, user.city);
                // The hash code field is always sent as an empty string.
                jsonObject.accumulate(HASHCODE, "");
            } catch (e: JSONException) {
                e.printStackTrace();
            }
            val jsonString = jsonObject.toString()
            NimapUtils.show(TAG, "jsonString $jsonString");
            loader?.requestMessage = jsonString;
            loader?.requestActionMethod = "";
            loader?.executeRequest("https://gold-loans.example/customer-api/user");
            baseParser = NimapBaseParser(Application.getAppContext()!!)
            // The parser gets the loader whose request was just started and takes this object as
            // its listener, so results come back through didReceivedData.
            baseParser!!.getServerData(loader!!)
            baseParser!!.setListener(this)
        }
    }

    override fun didReceivedData(responseString: String?, message: String, responseCode: Int, dataIndex: Int) {
        NimapUtils.show(TAG, "responseString $responseString");
        this.responseCode = responseCode
        this.dataIndex = dataIndex
        this.responseString = responseString
        this.message = message
        // Only a non-null body goes through the background JSON check. The reported code and
        // message are the ones stored above in either case.
        if (responseString != null) {
            execute()
        } else {
            if (listener != null) {
                listener!!.didReceivedAddUser(responseCode, message)
            }
        }
    }

    override fun doInBackground(vararg params: Void?): Void? {
        try {
            // Only checks that the response is valid JSON
            JSONObject(responseString)
            Log.e(TAG, responseString.toString())
        } catch (e: JSONException) {
            e.printStackTrace()
            NimapUtils.show("JSONException", "JSONException $e");
        }
        return null
    }

    override fun onPostExecute(result: Void?) {
        super.onPostExecute(result)
        if (listener != null) {
            listener!!.didReceivedAddUser(responseCode, message!!)
        }
    }


    interface AddUserParserListener {
        fun didReceivedAddUser(resultCode: Int, message: String)
    }

    companion object {
        val TAG: String = AddUserParser::class.java.name
        val USERNAME = "username"
        /**
         * Sent exactly as spelled, because it is the JSON key the request body uses.
         */
        val COMPANY = "comapny_name"
        val CITY = "city"
        val MOBILE = "mobile"
        val HASHCODE = "hashcode"
    }
}
