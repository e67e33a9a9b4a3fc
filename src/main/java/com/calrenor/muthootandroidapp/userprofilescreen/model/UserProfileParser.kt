package com.calrenor.muthootandroidapp.userprofilescreen.model

import android.os.AsyncTask
import com.calrenor.muthootandroidapp.api.model.AsyncLoaderNew
import com.calrenor.muthootandroidapp.api.model.NimapBaseParser
import com.calrenor.muthootandroidapp.signInScreen.model.UserModel

/**
 * The listener receives only a result code and message once the task finishes.
 */
class UserProfileParser : AsyncTask<Void, Void, Void>(), NimapBaseParser.BaseParserListener {

    companion object {
        val TAG = UserProfileParser::class.java.name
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
    /**
     * These defaults reach the listener unchanged unless something assigns them.
     */
    var responseCode = -1
    var message: String? = ""
    var dataIndex = -1

    override fun doInBackground(vararg p0: Void?): Void? {
        TODO("not implemented")
    }

    override fun didReceivedData(responseString: String?, message: String, responseCode: Int, dataIndex: Int) {
        TODO("not implemented")
    }

    fun userProfile(user: UserModel)
    {
    }

    /**
     * This runs on the main thread, and only when a listener is set. message starts as "", not
     * null.
     */
    override fun onPostExecute(result: Void?) {
        super.onPostExecute(result)

        if (this.listener != null) {
            listener!!.didReceivedUserProfile(responseCode, message!!)
        }
    }
}
