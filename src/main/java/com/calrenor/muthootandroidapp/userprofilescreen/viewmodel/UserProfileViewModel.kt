/*
 * Holds the editable profile form for data binding and submits it. Each bindable getter and setter
 * pair reads or writes one field of a private UserModel and raises the matching BR change event. A
 * click on the btnSignUp view runs validation, which on failure sets toastMessage. On success a
 * UserProfileParser sends the model and calls back didReceivedUserProfile, which either posts a
 * code to navigationCode or sets toastMessage to the returned message.
 */
package com.calrenor.muthootandroidapp.userprofilescreen.viewmodel

import android.app.Application
import android.text.TextUtils
import android.util.Patterns
import android.view.View
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import androidx.lifecycle.MutableLiveData
import com.calrenor.muthootandroidapp.BR
import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.signInScreen.model.UserModel
import com.calrenor.muthootandroidapp.signInScreen.model.UserProviderModel
import com.calrenor.muthootandroidapp.userprofilescreen.model.UserProfileParser

class UserProfileViewModel(application: Application) : BaseObservable(),UserProfileParser.UserProfileListener {

    private var mApplication : Application
    private var user : UserModel?
    private var parser : UserProfileParser? = null

    /**
     * JvmName renames the generated getter so it does not clash on the JVM with the explicit
     * getNavigationCode below, which returns the same LiveData; observers read navigation codes
     * from it.
     */
    @get:JvmName("navigationCode")
    var navigationCode : MutableLiveData<Int>? = MutableLiveData<Int>()

    fun getNavigationCode(): MutableLiveData<Int>? = navigationCode


    @Bindable
    var toastMessage = ""
        /**
         * The setter is private, so only this class sets the message; every assignment, even of
         * identical text, fires BR.toastMessage so the bound view reacts again.
         */
        private set(value) {
            field = value
            notifyPropertyChanged(BR.toastMessage)
        }

    init {
        mApplication = application
        // Starts with a fresh model that the setters fill; the getters use !! on each field, so
        // each returns a non-null value or throws.
        user = UserModel()
    }

    fun getUser(): UserModel {
        return UserProviderModel().getUser()
    }

    @Bindable
    fun getUserName(): String {
        return user?.username!!
    }

    fun setUserName(username : String) {
        user?.username = username
        notifyPropertyChanged(BR.userName)
    }

    @Bindable
    fun getMobile(): String {
        return user?.mobile!!
    }

    fun setMobile(mobile : String) {
        user?.mobile = mobile
        notifyPropertyChanged(BR.mobile)
    }

    @Bindable
    fun getUserEmail(): String {
        return user?.email!!
    }

    fun setUserEmail(email: String) {
        user?.email = email
        notifyPropertyChanged(BR.userEmail)
    }

    @Bindable
    fun getPanCard() : String {
        return user?.pancard!!
    }

    fun setPanCard(pancard : String) {
        user?.pancard = pancard
        notifyPropertyChanged(BR.panCard)
    }

    @Bindable
    fun getBranchName(): String {
        return user?.branchName!!
    }

    fun setBranchName(branchname : String) {
        user?.branchName = branchname
        notifyPropertyChanged(BR.branchName)
    }

    @Bindable
    fun getBankName() : String {
        return user?.bankName!!
    }

    fun setBankName(bankname : String) {
        user?.bankName = bankname
        notifyPropertyChanged(BR.bankName)
    }

    @Bindable
    fun getBankAc(): String {
        return user?.bankAcNumber!!
    }

    fun setBankAc(bankac : String) {
        user?.bankAcNumber = bankac
        notifyPropertyChanged(BR.bankAc)
    }

    @Bindable
    fun getIfscCode(): String {
        return user?.ifscCode!!
    }
    fun setIfscCode(ifsc : String) {
        user?.ifscCode = ifsc
        notifyPropertyChanged(BR.ifscCode)
    }

    // Validates all profile fields; on failure posts the error message of the first invalid field.
    private fun isValid(): Boolean {
        // The outer test decides pass or fail, while the chain below picks the code. For example,
        // mobile "12345" with a filled name fails the length != 10 check; the chain then skips 106
        // and 111 and lands on 112, since length 5 < 10.
        if (TextUtils.isEmpty(getMobile()) || getMobile().length != 10 || TextUtils.isEmpty(getUserName()) || TextUtils.isEmpty(getUserEmail()) || !Patterns.EMAIL_ADDRESS.matcher(getUserEmail()).matches() || TextUtils.isEmpty(getPanCard()) || TextUtils.isEmpty(getBranchName())
            || TextUtils.isEmpty(getBankName()) || TextUtils.isEmpty(getBankAc()) || TextUtils.isEmpty(getIfscCode())) {

            // The value -1 would remain only if no branch matched, but every test in the outer
            // condition has a branch here, so it is always replaced.
            var errorCode = -1
            if (TextUtils.isEmpty(getUserName())){
                errorCode = 106
            } else if (TextUtils.isEmpty(getMobile())) {
                errorCode = 111
            } else if (getMobile().length < 10) {
                errorCode = 112
            } else if (getMobile().length > 10) {
                errorCode = 113
            } else if (TextUtils.isEmpty(getUserEmail())) {
                errorCode = 101
            } else if (!Patterns.EMAIL_ADDRESS.matcher(getUserEmail()).matches()) {
                errorCode = 100
            } else if (TextUtils.isEmpty(getPanCard())) {
                errorCode = 114
            } else if (TextUtils.isEmpty(getBranchName())) {
                errorCode = 115
            } else if (TextUtils.isEmpty(getBankName())) {
                errorCode = 116
            } else if (TextUtils.isEmpty(getBankAc())) {
                errorCode = 117
            } else if (TextUtils.isEmpty(getIfscCode())) {
                errorCode = 118
            }

            // Maps the numeric code to display text, and the assignment to toastMessage notifies
            // the bound view.
            var msg = NimapUtils.getErrorMessage(errorCode)
            toastMessage = msg

            return false
        }
        return true
    }

    private fun Save() {
        if (isValid()) {
            // A parser is created only when none is pending, so repeated taps send one request.
            if (parser == null) {
                parser = UserProfileParser()
                parser!!.listener = this
                // Sends the current model. The parser stays non-null until didReceivedUserProfile
                // clears it, so later saves are ignored until that callback arrives.
                parser!!.userProfile(user!!)
            }
        }
    }

    fun viewClicked(view : View) {
        // Only the view with id btnSignUp triggers a save; any other click routed here does
        // nothing.
        if (view.id == R.id.btnSignUp) {
            Save()
        }
    }

    private fun ViewImage() {
        navigationCode!!.value = 13
    }


    override fun didReceivedUserProfile(resultcode: Int, message: String) {
        // Cleared first so that a new save is allowed whatever the outcome.
        parser = null
        // A result of 200 posts navigation code 1 to observers; any other code shows the message
        // passed back.
        if (resultcode == 200) {
            navigationCode!!.value = 1
        } else {
            toastMessage = message
        }
    }

    companion object {
        val TAG = UserProfileViewModel::class.java.name
    }
}
