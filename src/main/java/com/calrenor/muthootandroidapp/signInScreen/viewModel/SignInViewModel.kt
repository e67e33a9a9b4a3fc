/*
 * Backs a sign-in screen through data binding, holding the entered mobile number on a UserModel.
 * Clicks come in through viewClicked: the guest option posts navigation code 1, while the OTP
 * option validates the number and, if it passes, starts a SignInParser request with this view
 * model as the listener. The parser field also marks a request in flight: it is set when a request
 * starts and cleared in didReceivedSignIn, so further clicks start nothing while a request is
 * pending. Validation errors and server messages reach the UI through the bindable toastMessage,
 * and a 200 response with a non-empty reference code posts navigation code 10.
 */
package com.calrenor.muthootandroidapp.signInScreen.viewModel

import android.app.Application
import android.text.TextUtils
import android.view.View
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import androidx.lifecycle.MutableLiveData
import com.calrenor.muthootandroidapp.BR
import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.api.model.AppConstant
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.signInScreen.model.SignInParser
import com.calrenor.muthootandroidapp.signInScreen.model.UserModel
import java.util.regex.Matcher
import java.util.regex.Pattern

class SignInViewModel(private var mApplication: Application) : BaseObservable(), SignInParser.SignInListener {
    private var parser: SignInParser? = null

    // Indian mobile number, optionally prefixed with +91, 0 or 91
    private var mobilePattern: String = "^(\\+91[\\-\\s]?)?[0]?(91)?[789]\\d{9}$"


    @get:JvmName("referenceCode")
    var referenceCode: String = ""

    fun getReferenceCode(): String = referenceCode

    @get:JvmName("navigationCode")
    var navigationCode = MutableLiveData<Int>()

    fun getNavigationCode(): MutableLiveData<Int> = navigationCode

    @get:JvmName("user")
    var user: UserModel? = UserModel()

    fun getUser(): UserModel? = user

    @Bindable
    var toastMessage: String = ""
        /**
         * The setter is private, so only this class changes the message, and each change notifies
         * the binding so the bound view updates.
         */
        private set(value) {
            field = value
            notifyPropertyChanged(BR.toastMessage)
        }

    private var receivedDataState = MutableLiveData<Boolean>()

    init {
        receivedDataState.value = false

    }

    @Bindable
    fun getMobile(): String {
        // The !! throws if mobile is null, and the ?. call yields null when user is null, so the
        // !! throws then as well.
        return user?.mobile!!
    }

    fun setMobile(mobile: String) {
        user?.mobile = mobile
        notifyPropertyChanged(BR.mobile)
    }

    private fun isValid(): Boolean {
        val errorType: Int
        val pattern: Pattern = Pattern.compile(mobilePattern)
        val matcher: Matcher = pattern.matcher(getMobile())
        if (!TextUtils.isEmpty(getMobile()) && getMobile().length == 10
                && matcher.matches()) {
            return true
        }
        // The branches are checked in order. "12345" gives 112, and a ten-digit number starting
        // with 1 passes the length checks but fails the pattern, giving 119.
        errorType = when {
            TextUtils.isEmpty(getMobile()) -> {
                111
            }
            getMobile().length < 10 -> {
                112
            }
            getMobile().length > 10 -> {
                113
            }
            !matcher.matches() -> {
                119
            }
            else -> {
                -1
            }
        }
        toastMessage = NimapUtils.getErrorMessage(errorType)
        return false
    }

    private fun signIn() {
        if (!isValid()) {
            return
        }

        AppConstant.isServerLogin = true
        // A non-null parser means a request is still pending, so this call does nothing until
        // didReceivedSignIn clears it.
        if (parser == null) {
            parser = SignInParser(mApplication)
            parser?.setListener(this@SignInViewModel)
            parser?.singIn(user!!)
        }
    }

    override fun didReceivedSignIn(resultCode: Int, Message: String, userModel: UserModel?) {
        // Cleared on every result, success or failure, so the user can sign in again afterwards.
        parser = null

        // A 200 response with a null userModel changes nothing: no toast and no navigation.
        if (resultCode == 200) {
            if (userModel != null) {
                toastMessage = Message
                referenceCode = "${userModel.referenceCode}"

                if (referenceCode.isNotEmpty())
                    navigationCode.value = 10


            }
        } else {
            toastMessage = Message
        }

    }

    companion object {
        val TAG: String = SignInViewModel::class.java.name

    }

    /**
     * Other view ids are ignored.
     */
    fun viewClicked(view: View) {
        when (view.id) {
            R.id.tvGuestSignIn -> {
                navigationCode.value = 1
            }
            R.id.tvOtpSignIn -> {
                signIn()
            }
        }

    }


}
