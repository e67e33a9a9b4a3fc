/*
 * Supplies hard-coded GenderModel lists built in memory: states holds the three genders shown by
 * the gender picker, and defaultstate holds a single entry. Each read of either property builds
 * new objects, so every access gets a fresh list with newly picked random colours and initials
 * taken from each title.
 */
package com.calrenor.muthootandroidapp.genderscreen.model

import com.calrenor.muthootandroidapp.api.controller.Application
import com.calrenor.muthootandroidapp.api.model.NimapUtils

class GenderModelProvider {

    val defaultstate : ArrayList<GenderModel>
        get() {
            val list = ArrayList<GenderModel>()

            var dataModel = GenderModel()
            dataModel.uniqueId = 1
            dataModel.title = "Maharashtra"
            dataModel.hexColor = NimapUtils.getRandomHexColor(Application.appContext)
            dataModel.initialText = NimapUtils.getInitials(dataModel.title)
            list.add(dataModel)

            return list
        }

    /**
     * Ids run from 1 to 3 in display order, and GenderListBottomUpDialogFragment copies this list
     * into its master list once.
     */
    val states: ArrayList<GenderModel>
        get() {
            val list = ArrayList<GenderModel>()

            var dataModel = GenderModel()
            dataModel.uniqueId = 1
            dataModel.title = "Male"
            dataModel.hexColor = NimapUtils.getRandomHexColor(Application.appContext)
            dataModel.initialText = NimapUtils.getInitials(dataModel.title)
            list.add(dataModel)

            dataModel = GenderModel()
            dataModel.uniqueId = 2
            dataModel.title = "Female"
            dataModel.hexColor = NimapUtils.getRandomHexColor(Application.appContext)
            dataModel.initialText = NimapUtils.getInitials(dataModel.title)
            list.add(dataModel)

            dataModel = GenderModel()
            dataModel.uniqueId = 3
            dataModel.title = "Other"
            dataModel.hexColor = NimapUtils.getRandomHexColor(Application.appContext)
            dataModel.initialText = NimapUtils.getInitials(dataModel.title)
            list.add(dataModel)

            return list
        }
}
