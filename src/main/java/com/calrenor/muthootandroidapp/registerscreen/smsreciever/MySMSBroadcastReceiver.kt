/*
 * Listens for SMS Retriever broadcasts and passes the result to one registered listener. On a
 * successful retrieval it strips a fixed sentence from the message text and delivers the first
 * remaining line as the code. On a timeout it signals that instead. A listener must be attached
 * through initOTPListener before the broadcast arrives, or a successful message is dropped.
 */
package com.calrenor.muthootandroidapp.registerscreen.smsreciever

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status

class MySMSBroadcastReceiver : BroadcastReceiver() {

    /**
     * Stays null until initOTPListener is called, and only the latest listener is kept.
     */
    private var otpReceiver: OTPReceiveListener? = null

    fun initOTPListener(receiver: OTPReceiveListener) {
        otpReceiver = receiver
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (SmsRetriever.SMS_RETRIEVED_ACTION == intent.action) {
            val extras =intent.extras
            val  status = extras!!.get(SmsRetriever.EXTRA_STATUS) as Status
            when (status.statusCode) {
                CommonStatusCodes.SUCCESS -> {
                    // Get SMS message contents
                    val  message = extras!!.get(SmsRetriever.EXTRA_SMS_MESSAGE) as String
                    // Extract one-time code from the message

                    if (otpReceiver != null) {
                        val regex = Regex("\n")
                        val msg = message.replace("<#> is your secret One time password (OTP) to login to your eSwarna Account. eSwarna","")
                        // Trailing empty lines are dropped and the first line is delivered, so
                        // "123456" followed by the fixed sentence, then "\nAB12", becomes
                        // "123456\nAB12" and "123456" is passed on.
                        var  msgLines = msg.split(regex).dropLastWhile { it.isEmpty() }.toTypedArray()
                        otpReceiver!!.onOTPReceived(msgLines[0])
                    }
                }
                // Status codes other than success and timeout are ignored.
                CommonStatusCodes.TIMEOUT -> {
                    // Waiting for SMS timed out
                    otpReceiver?.onOTPTimeOut()
                }
            }
        }
    }

    interface OTPReceiveListener {
        fun onOTPReceived(otp: String)
        fun onOTPTimeOut()
    }
}
