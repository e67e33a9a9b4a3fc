/*
 * Holds one contact as a NimapBaseModel, with setters that store null as an empty string and
 * normalise raw values. The name setter also copies the name into UserName, and the number setter
 * copies the number into MobileNo and the state id. The no-argument constructor leaves every field
 * at its default. The JSON constructor fills only the company, user, name and mobile fields. The
 * email setter derives emailPrefix, which updateErrorForEmailInvite checks together with a pattern
 * match to set isError.
 */
package com.calrenor.muthootandroidapp.contactscreen.model

import android.content.Context
import android.util.Patterns

import com.calrenor.muthootandroidapp.api.model.NimapBaseModel

import org.json.JSONException
import org.json.JSONObject

public class ContactModel() : NimapBaseModel() {
    var PhoneId = ""
    private var ContactName = ""
    var ContactNum = ""
    var EmailId = ""
    var ContactId = ""
    var initials: String? = null
    var isInvited = false
    private var ModifiedDate = ""
    var iconHexColor: String? = null
    var emailPrefix = ""
    var isError = false
    var Remark = "NA"


    var CompanyId = 0
    var UserId = 0
    var UserName: String? = null
    var MobileNo: String? = null
    var ReasonForFailue: String? = null
    var IsMobile = 0
    var actualUser = 0

    fun getModifiedDate(): String {
        return ModifiedDate
    }

    fun setModifiedDate(modifiedDate: String?) {
        ModifiedDate = modifiedDate ?: ""
    }

    fun getContactID(): String {
        return ContactId
    }

    fun setContactID(phoneID: String?) {
        // The parameter is named phoneID but the value is written to ContactId.
        ContactId = phoneID ?: ""
    }

    fun getName(): String? {
        return ContactName
    }

    fun setName(temName: String?) {
        if (temName != null) {
            // strip the private-use character U+F8FF from names
            ContactName = temName
            ContactName = ContactName.replace("\uf8ff", "")

            // UserName receives the same cleaned value, and a null name empties both fields.
            UserName = temName
            UserName = UserName?.replace("\uf8ff", "")
        } else {
            ContactName = ""
            UserName = ""
        }
    }

    fun getContactNumber(): String? {
        return ContactNum
    }

    fun setContactNumber(contactNo: String?) {
        if (contactNo != null) {
            // Dashes, plus signs, parentheses and then all whitespace are removed. For example,
            // "+1 (555) 123-4567" becomes "15551234567".
            ContactNum = contactNo.replace("-", "").replace("+", "").replace("(", "").replace(")", "")
            ContactNum = ContactNum.replace("\\s+".toRegex(), "")
            ContactNum.trim { it <= ' ' }

        } else {
            ContactNum = ""
        }

        MobileNo = ContactNum
        stateid = ContactNum
    }

    constructor(jsonObject: JSONObject, context: Context?) : this() {
       // A missing or mistyped key throws and skips the remaining reads. Fields read before it
       // keep their values, and the rest keep their defaults.
       try {
           CompanyId = jsonObject.getInt("CompanyId")
           UserId = jsonObject.getInt("UserId")
           UserName = jsonObject.getString("UserName")
           MobileNo = jsonObject.getString("MobileNo")
       }
       catch (e: JSONException){
           e.printStackTrace()
       }
    }

     init {
        // Runs after the property initializers above, so the title and state id take the default
        // values. setContactNumber updates the state id, which callers read as the number.
        setTitle(ContactName)
        setStateid(ContactNum)
     }


    fun setPhoneId1(phoneId: String?) {
        PhoneId = phoneId ?: ""
    }

    fun getEmailId1(): String? {
        return EmailId
    }

    fun setEmailId1(emailId: String?) {
        if (emailId != null) {
            EmailId = emailId
            emailPrefix = emailId.split("@".toRegex()).toTypedArray().let { if (it.size >= 1) it[0] else "" }
        } else {
            emailPrefix = ""
            EmailId = ""
        }
    }
    fun updateErrorForEmailInvite() {
        isError = !(emailPrefix.isNotEmpty() && emailPrefix.trim { it <= ' ' }.length >= 2 && Patterns.EMAIL_ADDRESS.matcher(
            EmailId.trim { it <= ' ' }
        ).matches())
    }
}
