/*
 * Supplies a list holding one KYC record with fixed identity, address, contact and nominee values.
 */
package com.calrenor.muthootandroidapp.accountscreen.model

import com.calrenor.muthootandroidapp.newcustomer.model.KYCModel

class KycModelProvider{

    /**
     * The getter runs on every read, so each access returns a new list with a new record, and
     * edits to one returned list are not seen by the next.
     */
    val kycList:ArrayList<KYCModel>
    get(){
        var kycmodel= KYCModel()
        var kycList = ArrayList<KYCModel>()

        kycmodel.idproof="Aadhar card"
        kycmodel.idnumber="1234567890"
        kycmodel.uploaddocs="Img1234.jpg"

        kycmodel.customername="Amit Kumar"
        kycmodel.dateofbirth="25-02-2000"
        kycmodel.addresss="12/34, Sample Tower,\nSample Road, Sample Area\nSample City "
        kycmodel.state="Maharashtra"
        kycmodel.city="Mumbai"
        kycmodel.pincode="123456"
        kycmodel.gender="Male"
        kycmodel.emailid="amit.kumar@mail.example"
        kycmodel.mobilenumber="1234567890"

        kycmodel.mobilenumber="1234567890"
        kycmodel.nomineename="Priya Kumar"
        kycmodel.nomineerelationship="Sister"
        kycmodel.nomineeContactNumber="1234567890"

        kycList.add(kycmodel)
        return kycList
    }

}
