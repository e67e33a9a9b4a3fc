/*
 * Holds one customer's KYC form data (identity, contact, nominee, address, documents, email and
 * referral details, plus progress flags) and flattens it into an Android Parcel so it can move
 * between components. The Parcel constructor reads fields back in exactly the order writeToParcel
 * wrote them, and CREATOR calls that constructor when a Parcel is unpacked. Strings and nullable
 * Ints keep their nulls, while Booleans travel as single bytes.
 */
package com.calrenor.muthootandroidapp.newcustomer.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The empty primary constructor leaves every field at its declared default (empty string, null or
 * false), so a form can be filled in step by step; only the Parcel constructor overwrites them
 * all.
 */
class KYCModel() : Parcelable {
    var addresss: String? = ""
    var dateofbirth: String? = ""

    var gender: String? = ""

    var idnumber: String? = ""
    var idProofConfidenceValue: String? = ""
    var idProofImgUrl: String? = ""

    var identityTypeId: String? = ""

    var languageid: String? = ""
    var mobilenumber: String? = ""
    var mobileOtpNo: String? = ""
    var mobilereferencecode: String? = ""
    var customername: String? = ""
    var nameConfidenceValue: String? = ""
    var nomineeContactNumber: String? = ""
    var nomineename: String? = ""
    var nomineerelationship: String? = ""



    var panNumber: String? = ""

    var pincode: String? = ""
    var secondaryaddress: String? = ""
    var idproof: String? = ""
    var uploaddocs: String? = ""

    var state: String? = ""
    var city: String? = ""
    var pancardnumber: String? = ""
    var emailReferenceCode: String? = "" //used for storing email verification referencecode
    var emailcustomerID: String? = "" //used for storing email verification customer id
    var firstdocsimage: String? = ""
    var secondocsimage: String? = ""
    var alternatenumber: String? = ""
    var customerReferralCode: String? = ""
    var referrerID: String? = ""

    /**
     * Unlike the String fields, these nullable Ints and Strings start as null rather than empty.
     */
    var cityid: Int? = null
    var emailid: String? = null
    var gstCheck: Boolean = false
    var gstnumber: String? = null
    var isLowConfVal: Boolean = false
    var isEmailVerified: Boolean = false
    var emailotpno: String? = null
    var stateid: Int? = null
    var isdocsverified: Boolean = false
    var iskycverified: Boolean = false
    var isotherdetails: Boolean = false
    var isnomineedetails: Boolean = false
    var userUniqueId: String? = null
    var companyId: Int? = null
    var companyName: String? = null
    var isreferal: Boolean = false
    var referralCodeReceivedFrom: String? = null


    /**
     * This flag is written and read last, so a new field must sit at the same position in both the
     * constructor and writeToParcel.
     */
    var checked = false


    /**
     * Reads follow writeToParcel's order, not the order the properties are declared in; a Parcel
     * carries no field names, so one read out of place shifts every later value, for example
     * reading gender where emailid was written.
     */
    constructor(parcel: Parcel) : this() {
        // readString can return null even though these String properties default to empty, so a
        // field that was null when written comes back null.
        addresss = parcel.readString()
        // writeValue stores a type tag before the value, so a null cityid comes back as null and 5
        // comes back as 5; the as? cast yields null for anything that is not an Int.
        cityid = parcel.readValue(Int::class.java.classLoader) as? Int
        dateofbirth = parcel.readString()
        emailid = parcel.readString()
        gender = parcel.readString()
        // Booleans are stored as one byte, 1 for true and 0 for false; any nonzero byte reads back
        // as true.
        gstCheck = parcel.readByte() != 0.toByte()
        gstnumber = parcel.readString()
        idnumber = parcel.readString()
        idProofConfidenceValue = parcel.readString()
        isLowConfVal = parcel.readByte() != 0.toByte()
        idProofImgUrl = parcel.readString()
        identityTypeId = parcel.readString()
        isEmailVerified = parcel.readByte() != 0.toByte()

        languageid = parcel.readString()
        mobilenumber = parcel.readString()
        mobileOtpNo = parcel.readString()
        mobilereferencecode = parcel.readString()
        customername = parcel.readString()
        nameConfidenceValue = parcel.readString()
        nomineeContactNumber = parcel.readString()
        nomineename = parcel.readString()
        nomineerelationship = parcel.readString()
        emailotpno = parcel.readString()
        panNumber = parcel.readString()
        pincode = parcel.readString()
        secondaryaddress = parcel.readString()
        stateid = parcel.readValue(Int::class.java.classLoader) as? Int
        idproof = parcel.readString()
        uploaddocs = parcel.readString()
        state = parcel.readString()
        city = parcel.readString()
        pancardnumber = parcel.readString()
        emailReferenceCode = parcel.readString()
        emailcustomerID = parcel.readString()
        firstdocsimage = parcel.readString()
        secondocsimage = parcel.readString()
        isdocsverified = parcel.readByte() != 0.toByte()
        iskycverified = parcel.readByte() != 0.toByte()

        isotherdetails = parcel.readByte() != 0.toByte()
        isnomineedetails = parcel.readByte() != 0.toByte()
        alternatenumber = parcel.readString()
        userUniqueId = parcel.readString()

        companyId = parcel.readValue(Int::class.java.classLoader) as? Int
        companyName = parcel.readString()
        isreferal = parcel.readByte() != 0.toByte()
        referralCodeReceivedFrom = parcel.readString()
        customerReferralCode = parcel.readString()
        referrerID = parcel.readString()
        checked = parcel.readByte() != 0.toByte()
    }

    /**
     * Writes in the same fixed order the Parcel constructor reads; flags is not used.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(addresss)
        parcel.writeValue(cityid)
        parcel.writeString(dateofbirth)
        parcel.writeString(emailid)
        parcel.writeString(gender)
        parcel.writeByte(if (gstCheck) 1 else 0)
        parcel.writeString(gstnumber)
        parcel.writeString(idnumber)
        parcel.writeString(idProofConfidenceValue)
        parcel.writeByte(if (isLowConfVal) 1 else 0)
        parcel.writeString(idProofImgUrl)
        parcel.writeString(identityTypeId)
        parcel.writeByte(if (isEmailVerified) 1 else 0)
        parcel.writeString(languageid)
        parcel.writeString(mobilenumber)
        parcel.writeString(mobileOtpNo)
        parcel.writeString(mobilereferencecode)
        parcel.writeString(customername)
        parcel.writeString(nameConfidenceValue)
        parcel.writeString(nomineeContactNumber)
        parcel.writeString(nomineename)
        parcel.writeString(nomineerelationship)
        parcel.writeString(emailotpno)
        parcel.writeString(panNumber)
        parcel.writeString(pincode)
        parcel.writeString(secondaryaddress)
        parcel.writeValue(stateid)
        parcel.writeString(idproof)
        parcel.writeString(uploaddocs)
        parcel.writeString(state)
        parcel.writeString(city)
        parcel.writeString(pancardnumber)
        parcel.writeString(emailReferenceCode)
        parcel.writeString(emailcustomerID)
        parcel.writeString(firstdocsimage)
        parcel.writeString(secondocsimage)
        parcel.writeByte(if (isdocsverified) 1 else 0)
        parcel.writeByte(if (iskycverified) 1 else 0)
        parcel.writeByte(if (isotherdetails) 1 else 0)
        parcel.writeByte(if (isnomineedetails) 1 else 0)
        parcel.writeString(alternatenumber)
        parcel.writeString(userUniqueId)
        parcel.writeValue(companyId)
        parcel.writeString(companyName)
        parcel.writeByte(if (isreferal) 1 else 0)
        parcel.writeString(referralCodeReceivedFrom)
        parcel.writeString(customerReferralCode)
        parcel.writeString(referrerID)
        parcel.writeByte(if (checked) 1 else 0)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
     * when it rebuilds a Parcelable.
     */
    companion object CREATOR : Parcelable.Creator<KYCModel> {
        override fun createFromParcel(parcel: Parcel): KYCModel {
            return KYCModel(parcel)
        }

        /**
         * Returns an array of size slots, all null, for callers that unpack several models.
         */
        override fun newArray(size: Int): Array<KYCModel?> {
            return arrayOfNulls(size)
        }
    }


}
