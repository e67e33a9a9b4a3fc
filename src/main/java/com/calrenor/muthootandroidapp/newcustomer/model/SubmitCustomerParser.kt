/*
 * Sends a new customer's KYC details to the customer service and turns the reply into a
 * SubmitModel for a SubmitCustomerParseListener. verifycard and verifycard2 both reformat the
 * birth date and derive the e-mail flag. Each then builds a JSON body from the KYCModel and starts
 * the request through AsyncLoaderNew and NimapBaseParser; the two differ in endpoint and in a few
 * fields. The reply arrives in didReceivedData, which stores it and either reports a null model at
 * once or runs this AsyncTask. That task's doInBackground parses the stored string and its
 * onPostExecute passes the result to the listener. An instance can execute only once, so it
 * handles a single reply.
 */
package com.calrenor.muthootandroidapp.newcustomer.model

import android.content.Context
import android.os.AsyncTask
import com.calrenor.muthootandroidapp.api.controller.Application
import com.calrenor.muthootandroidapp.api.model.AppConstant
import com.calrenor.muthootandroidapp.api.model.AsyncLoaderNew
import com.calrenor.muthootandroidapp.api.model.NimapBaseParser
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import org.json.JSONException
import org.json.JSONObject

class SubmitCustomerParser(context: Context) : AsyncTask<Void, Void, SubmitModel?>(),
    NimapBaseParser.BaseParserListener {

    var context: Context? = context
    var baseParser: NimapBaseParser? = null
    var responseString: String? = null
    var responseCode:Int = -1
    var message: String? = ""
    var dataIndex:Int = -1
    var loader: AsyncLoaderNew? = null
    /**
     * Renamed on the JVM so the generated setter does not collide with the explicit setListener
     * method.
     */
    @set:JvmName("assignListener")
    var listener: SubmitCustomerParseListener? = null

    fun setListener(listener: SubmitCustomerParseListener?) {
        this.listener = listener
    }


    /**
     * Parses a day-first date such as "25/12/1990" and throws ParseException when the text does
     * not fit that pattern.
     */
    @Throws(ParseException::class)
    fun StringToDate(dob: String?): Date? {
        val currentTime: Date? =
            SimpleDateFormat("dd/MM/yyyy")
                .parse(dob)
        return currentTime
    }

    /**
     * Posts to the unregister endpoint and adds the confidence values and ID-proof image URL,
     * sending identityTypeId as stored and no referral fields. Only JSONException is caught here,
     * so a ParseException from the birth date reaches the caller before any request is started.
     */
    @Throws(ParseException::class)
    fun verifycard2(kycModel: KYCModel) {
        loader = AsyncLoaderNew(
            AsyncLoaderNew.RequestMethod.POST_HEADER_NO_SEC,
            AsyncLoaderNew.OutputData.TEXT,
            Application.getAppContext()
        )

        val jsonObject = JSONObject()

        try {
            // The stored birth date is rewritten from day-first to month-first, so "25/12/1990"
            // becomes "12/25/1990"; kycModel must therefore hold the dd/MM/yyyy form on entry.
            var date = StringToDate(kycModel.dateofbirth)
            val format = SimpleDateFormat("MM/dd/yyyy")

            // Using format() method to represent the date in String format
            val convertdate: String = format.format(date)
            kycModel.dateofbirth=convertdate

            // OtherDetailsFragment keeps the e-mail OTP only after a verified result, so a stored
            // OTP means the e-mail was verified
            kycModel.isEmailVerified = AppConstant.ONLY_DIGIT_PATTERN
                .matcher(kycModel.emailotpno.toString()).matches()

            // Each key is added once, so accumulate acts like put here; with Android's JSONObject,
            // a null model value leaves that key out of the body entirely.
            jsonObject.accumulate("address", kycModel.addresss)
            jsonObject.accumulate("cityId", kycModel.cityid)
            jsonObject.accumulate("dob", kycModel.dateofbirth)
            jsonObject.accumulate("email", kycModel.emailid)
            jsonObject.accumulate("gender", kycModel.gender)
            // gstCheck, panNumber and secondaryAddress are fixed values, not read from the model.
            jsonObject.accumulate("gstCheck", false)
            jsonObject.accumulate("idNumber", kycModel.idnumber)
            jsonObject.accumulate("idProofConfidenceValue", kycModel.idProofConfidenceValue)
            jsonObject.accumulate("idProofImgUrl", kycModel.idProofImgUrl)
            jsonObject.accumulate("identityTypeId", kycModel.identityTypeId)
            jsonObject.accumulate("isEmailVerified", kycModel.isEmailVerified)
            jsonObject.accumulate("languageId", kycModel.languageid)
            jsonObject.accumulate("mobileNumber", kycModel.mobilenumber)
            jsonObject.accumulate("mobileOtpNo", kycModel.mobileOtpNo)
            jsonObject.accumulate("name", kycModel.customername)
            jsonObject.accumulate("nameConfidenceValue", kycModel.nameConfidenceValue)
            jsonObject.accumulate("nomineeContactNumber", kycModel.nomineeContactNumber)
            jsonObject.accumulate("nomineeName", kycModel.nomineename)
            jsonObject.accumulate("nomineeRelation", kycModel.nomineerelationship)
            // The same emailotpno that decided isEmailVerified above is also sent as otpNo.
            jsonObject.accumulate("otpNo", kycModel.emailotpno)
            jsonObject.accumulate("panNumber", "")
            jsonObject.accumulate("pincode", kycModel.pincode)
            jsonObject.accumulate("secondaryAddress", "")
            jsonObject.accumulate("stateId", kycModel.stateid)
            jsonObject.accumulate("alternateContactNumber", kycModel.alternatenumber)
            jsonObject.accumulate("userUniqueId", kycModel.userUniqueId)
            jsonObject.accumulate("companyId", kycModel.companyId)
            // isMpgEmployee is true exactly when a userUniqueId is present.
            if (kycModel.userUniqueId == null) {
                jsonObject.accumulate("isMpgEmployee", false)
            } else {
                jsonObject.accumulate("isMpgEmployee", true)
            }

        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val jsonString = jsonObject.toString()
        loader!!.requestMessage = jsonString
        loader!!.requestActionMethod = ""

        loader!!.executeRequest("https://gold-loan.example/customer-api/customer/unregister")

        // The loader holds the body and target; the base parser takes it over and reports back to
        // this object through didReceivedData.
        baseParser = NimapBaseParser(context!!)
        baseParser!!.getServerData(loader!!)
        baseParser!!.listener = this
    }

    /**
     * Posts to the customer endpoint with the same base fields, identityTypeId converted to Int,
     * and the referral fields. Every exception is caught and printed, and the request is still
     * sent with whatever keys were added before the failure. For example, an unparsable birth date
     * fails before the first accumulate, so the body sent is {}.
     */
    fun verifycard(kycModel: KYCModel) {
        loader = AsyncLoaderNew(
            AsyncLoaderNew.RequestMethod.POST_HEADER_NO_SEC,
            AsyncLoaderNew.OutputData.TEXT,
            Application.getAppContext()
        )

        val jsonObject = JSONObject()

        try {
            var date = StringToDate(kycModel.dateofbirth)
            val format = SimpleDateFormat("MM/dd/yyyy")

            // Using format() method to represent the date in String format
            val convertdate: String = format.format(date)
            kycModel.dateofbirth=convertdate

            // OtherDetailsFragment keeps the e-mail OTP only after a verified result, so a stored
            // OTP means the e-mail was verified
            kycModel.isEmailVerified = AppConstant.ONLY_DIGIT_PATTERN
                .matcher(kycModel.emailotpno.toString()).matches()

            jsonObject.accumulate("address", kycModel.addresss)
            jsonObject.accumulate("cityId", kycModel.cityid)
            jsonObject.accumulate("dob", kycModel.dateofbirth)
            jsonObject.accumulate("email", kycModel.emailid)
            jsonObject.accumulate("gender", kycModel.gender)
            jsonObject.accumulate("gstCheck", false)
            jsonObject.accumulate("idNumber", kycModel.idnumber)
            jsonObject.accumulate("identityTypeId",kycModel.identityTypeId?.toInt())
            jsonObject.accumulate("isEmailVerified", kycModel.isEmailVerified)
            jsonObject.accumulate("languageId", kycModel.languageid)
            jsonObject.accumulate("mobileNumber", kycModel.mobilenumber)
            jsonObject.accumulate("mobileOtpNo", kycModel.mobileOtpNo)
            jsonObject.accumulate("name", kycModel.customername)
            jsonObject.accumulate("nomineeContactNumber", kycModel.nomineeContactNumber)
            jsonObject.accumulate("nomineeName", kycModel.nomineename)
            jsonObject.accumulate("nomineeRelation", kycModel.nomineerelationship)
            jsonObject.accumulate("otpNo", kycModel.emailotpno)
            jsonObject.accumulate("panNumber", "")
            jsonObject.accumulate("pincode", kycModel.pincode)
            jsonObject.accumulate("secondaryAddress", "")
            jsonObject.accumulate("stateId", kycModel.stateid)
            jsonObject.accumulate("alternateContactNumber", kycModel.alternatenumber)
            jsonObject.accumulate("userUniqueId", kycModel.userUniqueId)
            jsonObject.accumulate("companyId", kycModel.companyId)
            if (kycModel.userUniqueId == null) {
                jsonObject.accumulate("isMpgEmployee", false)
            } else {
                jsonObject.accumulate("isMpgEmployee", true)
            }
            // The "No Referrals" choice is sent as an empty string; any other value is passed
            // through as it is.
            if (kycModel.referralCodeReceivedFrom == "No Referrals")
                jsonObject.accumulate("referralCodeReceivedFrom", "")
            else
                jsonObject.accumulate("referralCodeReceivedFrom", kycModel.referralCodeReceivedFrom)
            jsonObject.accumulate("customerReferralCode", kycModel.customerReferralCode)
            jsonObject.accumulate("referrerID", kycModel.referrerID)
        } catch (e: JSONException) {
            e.printStackTrace()
        }catch (e: Exception) {
            e.printStackTrace()
        }


        val jsonString = jsonObject.toString()
        loader!!.requestMessage = jsonString
        loader!!.requestActionMethod = ""

        loader!!.executeRequest("https://gold-loan.example/customer-api/customer/")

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

        NimapUtils.show(TAG, "" + responseCode)
        NimapUtils.show(TAG, "responseString $responseString")

        // All four fields are stored before execute() because doInBackground reads responseString
        // and onPostExecute reads responseCode and message.
        this.responseCode = responseCode
        this.dataIndex = dataIndex
        this.responseString = responseString
        this.message = message

        if (responseString != null) {
            execute()
        } else {
            // Without a reply body, parsing is skipped and the listener gets the code and message
            // with a null model immediately.
            if (listener != null) {
                listener!!.didReceivedSubmitCustomer(responseCode,message,null)
            }
        }
    }

    /**
     * Only reached for a non-null reply, since didReceivedData runs execute() only in that case;
     * returns null when the text is not a valid JSON object.
     */
    override fun doInBackground(vararg params: Void?): SubmitModel? {

        try {
            val mainObject = JSONObject(responseString)
            return SubmitModel(mainObject)

        } catch (e: JSONException) {
            e.printStackTrace()
            NimapUtils.show(TAG, "JSONException $e")
        }
        return null
    }

    override fun onPostExecute(result: SubmitModel?) {
        super.onPostExecute(result)

        // Runs on the main thread after parsing; message is non-null here because didReceivedData
        // stored a non-null String before starting the task.
        if (listener != null) {
            listener!!.didReceivedSubmitCustomer(responseCode,message!!,result)
        }
    }

    /**
     * Receives the base parser's code and message plus the parsed model, which is null when the
     * reply was missing or not valid JSON.
     */
    interface SubmitCustomerParseListener {
        fun didReceivedSubmitCustomer(resultCode: Int, message: String,submitModel: SubmitModel?)
    }

    companion object{
        val TAG: String = SubmitCustomerParser::class.java.name
    }
}
