/*
 * Builds fixed, in-memory state lists rather than fetching them. Each entry gets an id, a title, a
 * color from NimapUtils.getRandomHexColor and initials from its title, using
 * Application.appContext. getDefaultstate returns one entry, getStates returns four with ids 1 to
 * 4, and the states property calls getStates on every read, so each read builds new objects and
 * asks for colors again.
 */
package com.calrenor.muthootandroidapp.statescreen.model

import com.calrenor.muthootandroidapp.api.controller.Application
import com.calrenor.muthootandroidapp.api.model.NimapUtils

public class StateProviderModel {
    public fun getDefaultstate(): ArrayList<StateModel> {
        val models: ArrayList<StateModel> = ArrayList()

        var productModel: StateModel = StateModel()
        productModel.setUniqueId(1)
        productModel.title = "Maharashtra"
        productModel.hexColor =
            NimapUtils.getRandomHexColor(Application.appContext)
        productModel.initialText = NimapUtils.getInitials(productModel.title)
        models.add(productModel)
        return models
    }

    val states: ArrayList<StateModel>
        /**
         * The getter needs its own JVM name because getStates() already takes the default getter
         * name.
         */
        @JvmName("states") get() = getStates()

    // Dummy Data
    public fun getStates(): ArrayList<StateModel> {
        val models: ArrayList<StateModel> = ArrayList()

        var productModel: StateModel = StateModel()
        productModel.setUniqueId(1)
        productModel.title = "Maharashtra"
        productModel.hexColor =
            NimapUtils.getRandomHexColor(Application.appContext)
        productModel.initialText = NimapUtils.getInitials(productModel.title)
        models.add(productModel)

        // The variable is pointed at a fresh instance; the list keeps the earlier one unchanged.
        productModel = StateModel()
        productModel.setUniqueId(2)
        productModel.title = "MP"
        productModel.hexColor =
            NimapUtils.getRandomHexColor(Application.appContext)
        productModel.initialText = NimapUtils.getInitials(productModel.title)
        models.add(productModel)

        productModel = StateModel()
        productModel.setUniqueId(3)
        productModel.title = "Gujrat"
        productModel.hexColor =
            NimapUtils.getRandomHexColor(Application.appContext)
        productModel.initialText = NimapUtils.getInitials(productModel.title)
        models.add(productModel)

        productModel = StateModel()
        productModel.setUniqueId(4)
        productModel.title = "Delhi"
        productModel.hexColor =
            NimapUtils.getRandomHexColor(Application.appContext)
        productModel.initialText = NimapUtils.getInitials(productModel.title)
        models.add(productModel)
        return models
    }

}
