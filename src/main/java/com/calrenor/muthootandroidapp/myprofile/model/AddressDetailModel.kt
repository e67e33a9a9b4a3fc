/*
 * Plain holder for one address: its type label, text and URL.
 */
package com.calrenor.muthootandroidapp.myprofile.model

class AddressDetailModel {
    var addressType: String? = null
    var addressUrl: String? = null
    var address: String? = null
}
