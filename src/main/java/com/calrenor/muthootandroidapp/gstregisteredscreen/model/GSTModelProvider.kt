/*
 * Builds in-memory GSTModel lists: a single-entry default list and the two-entry Yes/No list used
 * by the dialog.
 */
package com.calrenor.muthootandroidapp.gstregisteredscreen.model

import com.calrenor.muthootandroidapp.api.controller.Application
import com.calrenor.muthootandroidapp.api.model.NimapUtils

class GSTModelProvider {

    val defaultstate: ArrayList<GSTModel>
        get() {

            val states = java.util.ArrayList<GSTModel>()

            val model = GSTModel()
            model.uniqueId = 1
            model.title = "Maharashtra"
            model.hexColor = NimapUtils.getRandomHexColor(Application.getAppContext())
            model.initialText = NimapUtils.getInitials(model.title)
            states.add(model)

            return states
        }

    val states: ArrayList<GSTModel>
        get() {

            val states = java.util.ArrayList<GSTModel>()

            var model = GSTModel()
            model.uniqueId = 1
            model.title = "Yes"
            model.hexColor = NimapUtils.getRandomHexColor(Application.getAppContext())
            model.initialText = NimapUtils.getInitials(model.title)
            states.add(model)

            model = GSTModel()
            model.uniqueId = 2
            model.title = "No"
            model.hexColor = NimapUtils.getRandomHexColor(Application.getAppContext())
            model.initialText = NimapUtils.getInitials(model.title)
            states.add(model)

            return states
        }
}
