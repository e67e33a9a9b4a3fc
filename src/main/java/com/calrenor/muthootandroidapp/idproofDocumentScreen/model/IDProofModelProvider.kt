/*
 * Builds a fixed list of five ID proof types with ids 1 to 5 in display order. Each entry gets a
 * colour from NimapUtils.getRandomHexColor and initials taken from its title. The property has a
 * custom getter, so each read builds new model objects and calls getRandomHexColor again for every
 * entry.
 */
package com.calrenor.muthootandroidapp.idproofDocumentScreen.model

import com.calrenor.muthootandroidapp.api.controller.Application
import com.calrenor.muthootandroidapp.api.model.NimapUtils

class IDProofModelProvider {
    /**
     * Get States
     */
    val states: ArrayList<IDProofModel>
        get() {
            val stateModels: ArrayList<IDProofModel> = ArrayList()
            // The variable is pointed at a fresh model before each entry, so every list element is
            // a distinct object.
            var stateModel = IDProofModel()
            stateModel.uniqueId = 1
            stateModel.title = "Photo/Address Id"
            stateModel.hexColor = NimapUtils.getRandomHexColor(Application.appContext)
            // initialText is computed after title is set, because it is derived from the title.
            stateModel.initialText = NimapUtils.getInitials(stateModel.title)
            stateModels.add(stateModel)

            stateModel = IDProofModel()
            stateModel.uniqueId = 2
            stateModel.title = "Aadhar Card"
            stateModel.hexColor = NimapUtils.getRandomHexColor(Application.appContext)
            stateModel.initialText = NimapUtils.getInitials(stateModel.title)
            stateModels.add(stateModel)

            stateModel = IDProofModel()
            stateModel.uniqueId = 3
            stateModel.title = "Passport"
            stateModel.hexColor = NimapUtils.getRandomHexColor(Application.appContext)
            stateModel.initialText = NimapUtils.getInitials(stateModel.title)
            stateModels.add(stateModel)

            stateModel = IDProofModel()
            stateModel.uniqueId = 4
            stateModel.title = "Driving License"
            stateModel.hexColor = NimapUtils.getRandomHexColor(Application.appContext)
            stateModel.initialText = NimapUtils.getInitials(stateModel.title)
            stateModels.add(stateModel)

            stateModel = IDProofModel()
            stateModel.uniqueId = 5
            stateModel.title = "Voter Id"
            stateModel.hexColor = NimapUtils.getRandomHexColor(Application.appContext)
            stateModel.initialText = NimapUtils.getInitials(stateModel.title)
            stateModels.add(stateModel)
            return stateModels
        }
}
