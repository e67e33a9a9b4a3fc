/*
 * Plain holder for a nominee's name, age text and relation.
 */
package com.calrenor.muthootandroidapp.myprofile.model

class NomineeDetailModel {
    var nomineeName: String? = null
    var nomineeAge: String? = null
    var nomineeRelation: String? = null
}
