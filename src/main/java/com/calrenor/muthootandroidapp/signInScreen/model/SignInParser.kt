/*
 * Sends a customer login request and turns the reply into a UserModel for a SignInListener. signIn
 * or singIn builds a JSON body, hands it to an AsyncLoaderNew and registers this object as the
 * NimapBaseParser listener. didReceivedData then stores the code, message and body in fields,
 * execute() parses the body off the main thread in doInBackground, and onPostExecute reports to
 * the listener. Those fields are the only link between the callback and the background step, so
 * they must be set before execute(). AsyncTask lets each instance run only once, so one object
 * serves one login reply.
 */
package com.calrenor.muthootandroidapp.signInScreen.model

import android.content.Context
import android.os.AsyncTask
import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.api.controller.Application
import com.calrenor.muthootandroidapp.api.model.AppConstant
import com.calrenor.muthootandroidapp.api.model.AsyncLoaderNew
import com.calrenor.muthootandroidapp.api.model.NimapBaseParser
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import org.json.JSONException
import org.json.JSONObject

public class SignInParser : AsyncTask<Void, Void, UserModel>, NimapBaseParser.BaseParserListener {

    companion object {
        val TAG = SignInParser::class.java.name
        const val KEY_MOBILE = "mobileNumber"
    }

    var context: Context?
    var responseString: String? = null
    var responseCode = -1
    var message: String? = ""
    var baseParser: NimapBaseParser? = null
    var loader: AsyncLoaderNew? = null
    var dataIndex = -1
    /**
     * The setter gets its own JVM name so it does not clash with the explicit setListener below,
     * which has the same signature.
     */
    @set:JvmName("assignListener")
    var listener: SignInListener? = null

    fun setListener(listener: SignInListener?) {
        this.listener = listener
    }


    interface SignInListener {
        public fun didReceivedSignIn(resultCode: Int, message: String, userModel: UserModel?)
    }

    public constructor(ctx: Context) {
        context = ctx;

    }

    /**
     * Sends customerId, mpin and osType as a POST; the result arrives later through
     * didReceivedData, not as a return value.
     */
    public fun signIn(email: String, pin: String) {
        loader = AsyncLoaderNew(AsyncLoaderNew.RequestMethod.POST_HEADER_NO_SEC, AsyncLoaderNew.OutputData.TEXT, Application.getAppContext())

        val jsonObject = JSONObject()
        try {
            // accumulate on a fresh object simply sets each key; a JSONException is only printed,
            // and the body is sent with whatever keys were added.
            jsonObject.accumulate("customerId", email)
            jsonObject.accumulate("mpin", pin)
            jsonObject.accumulate("osType",  "android")
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val jsonString = jsonObject.toString()
        // The request body carries the mpin, so it is not written to the log
        NimapUtils.show(TAG, "jsonString prepared")

        loader!!.requestMessage = jsonString
        loader!!.requestActionMethod = ""
        loader!!.executeRequest("https://goldloan.example/customer-api/auth/customer-login")

        baseParser = NimapBaseParser(context!!)
        baseParser!!.getServerData(loader!!)
        baseParser!!.setListener(this)
    }

    public fun singIn(user: UserModel) {
        // With server login off, no request is made: the listener gets code 200, the success text
        // followed by the mobile number, and a null UserModel.
        if (!AppConstant.isServerLogin) {
            responseCode = 200;
            message = context!!.resources.getString(R.string.success) + " " + user.mobile
            listener?.didReceivedSignIn(responseCode, message!!, null)
            return
        }

        loader = AsyncLoaderNew(AsyncLoaderNew.RequestMethod.POST_HEADER_NO_SEC, AsyncLoaderNew.OutputData.TEXT, Application.getAppContext())

        val jsonObject = JSONObject()
        try {
            // Unlike signIn, this body has no osType key; the mobile number is sent as customerId
            // and the password as mpin.
            jsonObject.accumulate("customerId", user.mobile)
            jsonObject.accumulate("mpin", user.password)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val jsonString = jsonObject.toString()
        // The request body carries the mpin, so it is not written to the log
        NimapUtils.show(TAG, "jsonString prepared")


        loader!!.requestMessage = jsonString
        loader!!.requestActionMethod = ""
        loader!!.executeRequest("https://goldloan.example/customer-api/auth/customer-login")

        baseParser = NimapBaseParser(context!!)
        baseParser!!.getServerData(loader!!)
        baseParser!!.setListener(this)
    }

    override fun didReceivedData(responseString: String?, message: String, responseCode: Int, dataIndex: Int) {
        NimapUtils.show(TAG, "responseString received")

        this.responseCode = responseCode
        this.dataIndex = dataIndex
        this.responseString = responseString
        this.message = message
        // A null body skips parsing and reports the code and message at once with no model.
        if (responseString != null) {
            execute()
        } else listener?.didReceivedSignIn(responseCode, message, null)
    }

    /**
     * Runs on a background thread; a body that is not valid JSON, or that lacks a field UserModel
     * requires, yields null instead of an exception.
     */
    override fun doInBackground(vararg params: Void?): UserModel? {
        try {
            val jsonObject = JSONObject(responseString!!)
            return UserModel(jsonObject)
        } catch (e: JSONException) {
            e.printStackTrace()
            NimapUtils.show(TAG, "JSONException $e")
        }

        return null
    }

    override fun onPostExecute(result: UserModel?) {
        super.onPostExecute(result)

        // Runs on the main thread with the code and message saved in didReceivedData, whose
        // message parameter is a non-null String.
        listener?.didReceivedSignIn(responseCode, message!!, result)
    }
}
