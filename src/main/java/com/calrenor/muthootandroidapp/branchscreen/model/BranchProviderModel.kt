/*
 * Builds a fixed in-memory list of four entries, ids 1 to 4, each with a color from
 * NimapUtils.getRandomHexColor and initials derived from its title.
 */
package com.calrenor.muthootandroidapp.branchscreen.model

import com.calrenor.muthootandroidapp.api.controller.Application
import com.calrenor.muthootandroidapp.api.model.NimapUtils

class BranchProviderModel {
    val branches: ArrayList<BranchModel>
        /**
         * The getter calls getBranches on every access, so each read builds a new list and new
         * model objects; the JvmName avoids a clash with getBranches on the JVM.
         */
        @JvmName("branches") get() = getBranches()

    public fun getBranches() : ArrayList<BranchModel> {
        var countries: ArrayList<BranchModel> = ArrayList<BranchModel>()

        val bModel1 = BranchModel()
        bModel1.uniqueId = 1
        bModel1.title = "Maharashtra"
        // A color is requested from the application context each time an entry is built.
        bModel1.hexColor = NimapUtils.getRandomHexColor(Application.appContext)
        bModel1.initialText = NimapUtils.getInitials(bModel1.title)
        countries.add(bModel1)

        val bModel2 = BranchModel()
        bModel2.uniqueId = 2
        bModel2.title = "MP"
        bModel2.hexColor = NimapUtils.getRandomHexColor(Application.appContext)
        bModel2.initialText = NimapUtils.getInitials(bModel2.title)

        countries.add(bModel2)

        val bModel3 = BranchModel()
        bModel3.uniqueId = 3
        bModel3.title = "Gujrat"
        bModel3.hexColor = NimapUtils.getRandomHexColor(Application.appContext)
        bModel3.initialText = NimapUtils.getInitials(bModel3.title)
        countries.add(bModel3)

        val bModel4 = BranchModel()
        bModel4.uniqueId = 4
        bModel4.title = "Delhi"
        bModel4.hexColor = NimapUtils.getRandomHexColor(Application.appContext)
        bModel4.initialText = NimapUtils.getInitials(bModel4.title)
        countries.add(bModel4)


        return countries

    }
}
