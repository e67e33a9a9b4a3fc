/*
 * Holds the registration form's values and runs sign-up from it. Each bindable property reads and
 * writes a field of a single RegistrationModel. A tap routed through viewClicked reaches signUp,
 * which runs isValid and then sends mobile, name and city through an AddUserParser. The parser
 * answers in didReceivedAddUser, which either posts 1 to navigationCode or puts the server's
 * message into toastMessage. The parser field is non-null only while a request is pending, and it
 * blocks further sends until the answer arrives.
 */
package com.calrenor.muthootandroidapp.registrationscreen.viewmodel

import android.app.Application
import android.content.Context
import android.text.TextUtils
import android.view.View

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import androidx.lifecycle.MutableLiveData

import com.calrenor.muthootandroidapp.R
import com.calrenor.muthootandroidapp.api.model.AppConstant
import com.calrenor.muthootandroidapp.api.model.NimapUtils
import com.calrenor.muthootandroidapp.signInScreen.model.UserModel
import com.calrenor.muthootandroidapp.registrationscreen.model.AddUserParser
import com.calrenor.muthootandroidapp.registrationscreen.model.RegistrationModel

class RegistrationViewModel(application: Application,context: Context) : BaseObservable(), AddUserParser.AddUserParserListener {
    private var mApplication: Application = application
    /**
     * Backing store for every bindable property; the getters assert non-null, so each field read
     * must already hold a string.
     */
    private var user: RegistrationModel? =
        RegistrationModel()
    /**
     * Receives the value 1 only after the add-user call returns code 200; observers use it to move
     * on.
     */
    var navigationCode: MutableLiveData<Int?>? = MutableLiveData()
    @get:Bindable
    var fullName:String
    get() = user?.fullName!!
        set(fullName) {
            user?.fullName=fullName
        }
    @get:Bindable
    var PANCardNo:String
    get() = user?.PANCardNo!!
        set(PANCardNo) {
            user?.PANCardNo=PANCardNo
        }
    @get:Bindable
    var PANCardImage:String
    get() = user?.PANCardImage!!
        set(PANCardImage) {
            user?.PANCardImage=PANCardImage
        }
    @get:Bindable
    var form60Image:String
    get() = user?.form60Image!!
        set(form60Image) {
            user?.form60Image=form60Image
        }
    @get:Bindable
    var state:String
    get() = user?.state!!
        set(state) {
            user?.state=(state)
        }
    @get:Bindable
    var city:String
    get() = user?.city!!
        set(city) {
            user?.city=(city)
            notifyPropertyChanged(4)
        }
    @get:Bindable
    var mobile:String
    get() = user?.mobile!!
        set(mobile) {
            user?.mobile = mobile
            notifyPropertyChanged(8)
        }
    @get:Bindable
    var pincode:String
    get() = user?.pincode!!
        set(pincode) {
            user?.pincode=(pincode)
        }
    @Bindable
    var toastMessage = ""
        /**
         * The private setter lets only this class post messages, and the notify makes the bound
         * view show each new one.
         */
        private set(value) {
            field = value
            notifyPropertyChanged(14)
        }

    private var parser: AddUserParser? = null
    var mContext: Context? = context
    /**
     * Checks run in a fixed order and only the first failure is reported: with mobile "98765" (5
     * characters) the code is 112 and name, form60Image and city are not checked. A mobile number
     * passes only with exactly 10 characters.
     */
    fun isValid(): Boolean {
        var flagError = -1
        if (TextUtils.isEmpty(mobile)) {
            flagError = 111
        } else if (mobile.length < 10) {
            flagError = 112
        } else if (mobile.length > 10) {
            flagError = 113
        } else if (TextUtils.isEmpty(fullName)) {
            flagError = 106
        } else if (TextUtils.isEmpty(form60Image)) {
            flagError = 110
        } else if (TextUtils.isEmpty(city)) {
            flagError = 108

        }

        // The value -1 survives only when no branch matched, so it means every check passed.
        if(flagError==-1){
            return true;
        }else{
            // NimapUtils.getErrorMessage turns the chosen code into text, which the toastMessage
            // setter then shows.
            toastMessage = NimapUtils.getErrorMessage(flagError)
            return false;
        }
        }
    private fun signUp() {
        if (isValid()) {
            // This is set as soon as validation passes, before any request is created or answered.
            AppConstant.isServerLogin = true
            // A parser is created only when none exists, so repeated taps while one is pending
            // send nothing.
            if (parser == null) {
                parser = AddUserParser()
                parser!!.setListener(this)
                // Only mobile, full name and city go into the request; the other form fields are
                // not sent.
                parser!!.addUser(UserModel().also { it.mobile = mobile; it.username = fullName; it.city = city })
            }
        }
    }

    /**
     * Callback from AddUserParser, reached only after signUp has sent a request.
     */
    override fun didReceivedAddUser(resultCode: Int, message: String) {

        // Clearing the parser first lets the next tap send again, whether this answer succeeded or
        // failed.
        parser = null
        if (resultCode == 200) {
            navigationCode!!.value =1
        } else {
            toastMessage=message
        }
    }

    /**
     * Clicks from views with any other id do nothing.
     */
    fun viewClicked(view: View) {
               when(view.getId()){
            // The buttons and the register text start sign-up.
            R.id.btnSignUp,R.id.tvRegister,R.id.btnRegister->{
                signUp()
            }
        }
    }
    companion object {
        val TAG = RegistrationViewModel::class.java.name
    }
}
