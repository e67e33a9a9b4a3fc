/*
 * Verifies a one-time password against the server and reports the result to an
 * OTPVerificationListener. When AppConstant.isServerLogin is false, no request is made and the
 * listener gets code 200 with the success string and no user. Otherwise validateOTP posts the
 * reference code and OTP through an AsyncLoaderNew and registers itself with a NimapBaseParser.
 * The parser calls didReceivedData, which stores the response and then either reports a missing
 * body at once or runs this AsyncTask. The task parses the body and saves the token off the main
 * thread, then hands the UserModel to the listener on the main thread.
 */
package com.calrenor.muthootandroidapp.otpscreen.model

import android.content.Context
import android.os.AsyncTask

import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.api.controller.Application
import com.calrenor.muthootandroidapp.api.model.AppConstant
import com.calrenor.muthootandroidapp.api.model.AsyncLoaderNew
import com.calrenor.muthootandroidapp.api.model.NimapBaseParser
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.api.model.PreferenceManager
import com.calrenor.muthootandroidapp.signInScreen.model.UserModel

import org.json.JSONException
import org.json.JSONObject

class OTPVerificationParser(context: Context) : AsyncTask<Void, Void, UserModel>(),
        NimapBaseParser.BaseParserListener {
    /**
     * Nullable, but validateOTP force-unwraps it in both branches, so it must stay set until the
     * request is sent.
     */
    var context: Context? = context
    var loader: AsyncLoaderNew? = null
    var baseParser: NimapBaseParser? = null
    var responseString: String? = null
    /**
     * These three hold -1 and an empty message until didReceivedData overwrites them with the
     * server's values.
     */
    var responseCode = -1
    var message: String? = ""
    var dataIndex = -1

    /**
     * Renaming the generated setter avoids a JVM signature clash with the explicit setListener
     * method below.
     */
    @set:JvmName("assignListener")
    var listener: OTPVerificationListener? = null

    fun setListener(listener: OTPVerificationListener?) {
        this.listener = listener
    }



    interface OTPVerificationListener {
        fun didOTPVerified(resultCode: Int, message: String, userModel: UserModel?)
    }

    companion object {

        val TAG = OTPVerificationParser::class.java.name

        const val KEY_REFERENCE_CODE = "referenceCode"
        const val KEY_OTP = "otp"
    }


    /**
     * Method to verify otp.
     * @param referenceCode is String key,
     * @param otp is String key.
     * */
    fun validateOTP(referenceCode: String, otp: String) {
        // In this mode no request is sent and the listener always gets code 200 with a null
        // UserModel.
        if (!AppConstant.isServerLogin) {
            responseCode = 200
            message = context!!.resources.getString(R.string.success)
            listener?.didOTPVerified(responseCode, message!!, null)

        } else {

            loader = AsyncLoaderNew(AsyncLoaderNew.RequestMethod.POST_HEADER_NO_SEC, AsyncLoaderNew.OutputData.TEXT, Application.appContext)

            val jsonObject = JSONObject()
            try {


                // On a new object, accumulate stores one plain value per key, giving a body with
                // "referenceCode" and "otp".
                jsonObject.accumulate(KEY_REFERENCE_CODE, referenceCode)
                jsonObject.accumulate(KEY_OTP, otp)


            } catch (e: JSONException) {
                e.printStackTrace()
            }
            // If accumulate threw, the request is still sent with whichever keys were added.
            var jsonString = jsonObject.toString()
            loader!!.requestMessage = jsonString
            loader!!.requestActionMethod = ""
            loader!!.executeRequest("https://api.example/customer-api/auth/verify-customer-login")
            baseParser = NimapBaseParser(context!!)
            baseParser!!.getServerData(loader!!)
            baseParser!!.setListener(this)
        }

    }

    /**
     * The fields are stored before execute because doInBackground and onPostExecute read them
     * instead of taking parameters.
     */
    override fun didReceivedData(responseString: String?, message: String, responseCode: Int, dataIndex: Int) {
        this.responseCode = responseCode
        this.dataIndex = dataIndex
        this.responseString = responseString
        this.message = message

        if (responseString != null) {
            // An AsyncTask instance runs only once, so each parser instance can handle a single
            // verification.
            execute()
        } else {
            listener?.didOTPVerified(responseCode, message, null)
        }

    }


    override fun doInBackground(vararg params: Void?): UserModel? {
        try {


            // Non-null here because execute is only reached when didReceivedData gets a body.
            val rootObject = JSONObject(responseString!!)
            val token= rootObject.optString("token")
            // A body without a non-empty "token" gives a null UserModel, but the listener still
            // receives the server's code and message.
            if (token.isEmpty()) return null
            // The token is saved before UserModel is built, so it stays stored even if that
            // constructor throws JSONException.
            PreferenceManager.saveStringForKey(context, "userToken", token)
            return UserModel(rootObject)

        } catch (e: JSONException) {
            e.printStackTrace()
            NimapUtils.show(TAG, "JSONException $e")

        }
        return null
    }

    override fun onPostExecute(values: UserModel?) {
        super.onPostExecute(values)
        listener?.didOTPVerified(responseCode, message!!, values)
    }
}
