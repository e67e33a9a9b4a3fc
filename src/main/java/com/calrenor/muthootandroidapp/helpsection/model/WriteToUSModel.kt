package com.calrenor.muthootandroidapp.helpsection.model

/**
 * Snapshot of the contact-us form fields, refreshed from the views before each check.
 */
class WriteToUSModel {
    var name: String? = null
    var email: String? = null
    var phone: String? = null
    var state: String? = null
    var city: String? = null
    var message: String? = null
}
