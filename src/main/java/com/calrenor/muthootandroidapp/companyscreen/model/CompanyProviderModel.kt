/*
 * Builds a fixed, local list of four CompanyModel entries with ids 1 to 4, each title paired with
 * its initials and a random colour from NimapUtils. The company property calls getCompany on every
 * access, so each read returns a new list, and the colours may differ from one read to the next.
 */
package com.calrenor.muthootandroidapp.companyscreen.model

import com.calrenor.muthootandroidapp.api.controller.Application
import com.calrenor.muthootandroidapp.api.model.NimapUtils

class CompanyProviderModel
{

val company: ArrayList<CompanyModel>
    // The getter is renamed on the JVM because the generated name getCompany would clash with the
    // function below.
    @JvmName("company") get() = getCompany()

fun getCompany():ArrayList<CompanyModel>{

        var companyModels:ArrayList<CompanyModel> = ArrayList()

        var companyModel:CompanyModel = CompanyModel()
        companyModel.uniqueId=1
        companyModel.title="Maharashtra"
        // Uses the application context held by Application, so that context must be set before
        // this runs.
        companyModel.hexColor= NimapUtils.getRandomHexColor(Application.appContext)
        companyModel.initialText=NimapUtils.getInitials(companyModel.title)
        companyModels.add(companyModel)

        var companyModel1:CompanyModel = CompanyModel()
        companyModel1.uniqueId=2
        companyModel1.title="MP"
        companyModel1.hexColor= NimapUtils.getRandomHexColor(Application.appContext)
        companyModel1.initialText=NimapUtils.getInitials(companyModel1.title)
        companyModels.add(companyModel1)

        var companyModel2:CompanyModel = CompanyModel()
        companyModel2.uniqueId=3
        companyModel2.title="Gujrat"
        companyModel2.hexColor= NimapUtils.getRandomHexColor(Application.appContext)
        companyModel2.initialText=NimapUtils.getInitials(companyModel2.title)
        companyModels.add(companyModel2)

        var companyModel3:CompanyModel = CompanyModel()
        companyModel3.uniqueId=4
        companyModel3.title="Delhi"
        companyModel3.hexColor= NimapUtils.getRandomHexColor(Application.appContext)
        companyModel3.initialText=NimapUtils.getInitials(companyModel3.title)
        companyModels.add(companyModel3)

     return companyModels

}
}
