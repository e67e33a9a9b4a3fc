/*
 * Builds profile data objects from fixed values set in code, with no I/O or caching. Each getter
 * creates new instances on every call, so a caller may change what it gets without affecting later
 * calls.
 */
package com.calrenor.muthootandroidapp.myprofile.model

import java.util.ArrayList

class MyProfileProvider {

    fun getPersonalDetail(): PersonalDetailModel {
        var model = PersonalDetailModel()
        model.fullName = "Sample Test User"
        model.mobileNumber = "+91 00000 00000"
        model.emailId = "user@mail.example"
        model.panCard = "ABCDE1234F"
        model.panCardImageUrl = ""
        return model
    }
    fun getBankDetails(): BankDetailModel {
        var model = BankDetailModel()
        model.bankName = "ICICI Bank"
        model.branchName = "Lower Parel"
        model.accountHolder = "Sample User"
        model.accountNumber = "000000000000"
        model.ifscCode = "ICICI0001071"
        model.upiId = "user@icici"
        return model
    }
    /**
     * Returns a new two-item list in a fixed order: index 0 is the residential or official address
     * and index 1 the permanent one. Callers that show the addresses by position depend on this
     * order.
     */
    fun getAddressDetail(): ArrayList<AddressDetailModel> {
        var array = ArrayList<AddressDetailModel>()
        var detailsModel = AddressDetailModel()
        detailsModel.address = "101, Sample Residency,1st Lane,Example Road,Andheri-West Mumbai 400 000,Maharashtra"
        detailsModel.addressType = "Residential or Official Address"
        detailsModel.addressUrl = ""

        var detailsModel1 = AddressDetailModel()
        detailsModel1.address = "202, Sample Chambers,Test Street,Main Road,Bandra-East Mumbai 400 000,Maharashtra"
        detailsModel1.addressType = "Permanent  Address"
        detailsModel1.addressUrl = ""

        array.add(detailsModel)
        array.add(detailsModel1)

        return array
    }
    /**
     * Age comes back as display text with its unit, not as a number, so it cannot be compared or
     * parsed without removing the suffix first.
     */
    fun getNomineeDetails(): NomineeDetailModel {
        var model = NomineeDetailModel()
        model.nomineeName = "Sample Nominee User"
        model.nomineeAge = "65 Years"
        model.nomineeRelation = "Mother"
        return model
    }

}
