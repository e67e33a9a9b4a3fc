/*
 * Mutable holder for a user's personal and PAN details, with each field null until set.
 */
package com.calrenor.muthootandroidapp.myprofile.model

class PersonalDetailModel {
    var fullName: String? = null
    var mobileNumber: String? = null
    var emailId: String? = null
    var panCard: String? = null
    var panCardImageUrl: String? = null
}
