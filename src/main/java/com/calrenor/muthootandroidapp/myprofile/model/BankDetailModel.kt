/*
 * Mutable holder for a user's bank account details, with every field null until assigned.
 */
package com.calrenor.muthootandroidapp.myprofile.model

class BankDetailModel {
    var bankName: String? = null
    var branchName: String? = null
    var accountHolder: String? = null
    var accountNumber: String? = null
    var ifscCode: String? = null
    var upiId: String? = null
}
