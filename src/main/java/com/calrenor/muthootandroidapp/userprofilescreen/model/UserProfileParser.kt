/*
 * Saves the user's profile by sending a PUT with a JSON body built from a UserModel, then reports
 * the server's code and message to a UserProfileListener. userProfile builds the body and starts
 * the loader through NimapBaseParser. didReceivedData stores the reply and either calls the
 * listener directly when the body is null or executes this AsyncTask. The task's empty background
 * step leads to onPostExecute, which calls the listener with the stored fields.
 */
package com.calrenor.muthootandroidapp.userprofilescreen.model

import android.os.AsyncTask
import com.calrenor.muthootandroidapp.api.controller.Application
import com.calrenor.muthootandroidapp.api.model.AsyncLoaderNew
import com.calrenor.muthootandroidapp.api.model.NimapBaseParser
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.signInScreen.model.UserModel
import org.json.JSONException
import org.json.JSONObject

class UserProfileParser : AsyncTask<Void, Void, Void>(), NimapBaseParser.BaseParserListener {

    companion object {
        val TAG = UserProfileParser::class.java.name
        /**
         * These are the keys of the request body; each value comes from the matching UserModel
         * property.
         */
        val USERNAME = "username"
        val MOBILE = "mobile"
        val EMAIL = "email_id"
        val PANCARD = "pancard"
        val BRANCHNAME = "branch_name"
        val BANKNAME = "bank_name"
        val BANKACCOUNT = "bank_ac"
        val IFSC = "ifsc_code"
        val HASHCODE = "hashcode"
    }

    interface UserProfileListener {
        fun didReceivedUserProfile(resultcode: Int, message: String)
    }

    var loader: AsyncLoaderNew? = null
    var parser: NimapBaseParser? = null
    var responseString: String? = null
    var listener: UserProfileListener? = null
    var responseCode = -1
    var message: String? = ""
    var dataIndex = -1

    /**
     * Only the code and message reach the listener, so the body is not read.
     */
    override fun doInBackground(vararg p0: Void?): Void? {
        return null
    }

    /**
     * An AsyncTask runs only once, so each save needs a new UserProfileParser.
     */
    override fun didReceivedData(responseString: String?, message: String, responseCode: Int, dataIndex: Int) {
        NimapUtils.show(TAG, "responseString $responseString")
        this.responseCode = responseCode
        this.dataIndex = dataIndex
        this.responseString = responseString
        this.message = message
        if (responseString != null) {
            execute()
        } else {
            // When no listener is set, the reply is only logged and then dropped, on this path and
            // in onPostExecute alike.
            listener?.didReceivedUserProfile(responseCode, message)
        }
    }

    /**
     * Sends the profile as PUT with the keys above; every reply code reaches the listener.
     */
    fun userProfile(user: UserModel)
    {
        // The loader takes the application context, so this parser needs no Context from its
        // caller.
        loader = AsyncLoaderNew(AsyncLoaderNew.RequestMethod.PUT, AsyncLoaderNew.OutputData.TEXT, Application.appContext)
        val jsonObject = JSONObject()
        try {
            jsonObject.accumulate(USERNAME, user.username)
            jsonObject.accumulate(MOBILE, user.mobile)
            jsonObject.accumulate(EMAIL, user.email)
            jsonObject.accumulate(PANCARD, user.pancard)
            jsonObject.accumulate(BRANCHNAME, user.branchName)
            jsonObject.accumulate(BANKNAME, user.bankName)
            jsonObject.accumulate(BANKACCOUNT, user.bankAcNumber)
            jsonObject.accumulate(IFSC, user.ifscCode)
            jsonObject.accumulate(HASHCODE, "")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        loader!!.requestMessage = jsonObject.toString()
        loader!!.requestActionMethod = ""
        loader!!.executeRequest("https://gold-loans.example/customer-api/user")
        parser = NimapBaseParser(Application.appContext)
        parser!!.getServerData(loader!!)
        parser!!.setListener(this)
    }

    override fun onPostExecute(result: Void?) {
        super.onPostExecute(result)

        if (this.listener != null) {
            // responseCode and message are the values didReceivedData stored before calling
            // execute, so message is non-null here.
            listener!!.didReceivedUserProfile(responseCode, message!!)
        }
    }
}
