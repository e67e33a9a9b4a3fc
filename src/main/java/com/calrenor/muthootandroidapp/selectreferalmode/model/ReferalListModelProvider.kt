/*
 * Builds the fixed local list of referral sources that the bottom sheet shows when no server data
 * is used.
 */
package com.calrenor.muthootandroidapp.selectreferalmode.model

import com.calrenor.muthootandroidapp.api.controller.Application
import com.calrenor.muthootandroidapp.api.model.NimapUtils

class ReferalListModelProvider {
    /**
     * Returns a new list of four entries with ids 1 to 4, in display order. Each entry gets a
     * color from getRandomHexColor and initials derived from its title, for example from "Existing
     * Customer".
     */
    fun getStates(): ArrayList<ReferalListModel> {
        var stateList: ArrayList<ReferalListModel> =ArrayList<ReferalListModel>()

        var model = ReferalListModel()
        model.uniqueId = 1
        model.title = "Existing Customer"
        model.hexColor= NimapUtils.getRandomHexColor(Application.getAppContext())
        model.initialText= NimapUtils.getInitials(model.title)
        stateList.add(model)

        model = ReferalListModel()
        model.uniqueId = 2
        model.title = "Mpg Employee"
        model.hexColor= NimapUtils.getRandomHexColor(Application.getAppContext())
        model.initialText= NimapUtils.getInitials(model.title)
        stateList.add(model)

        model = ReferalListModel()
        model.uniqueId = 3
        model.title = "Branch"
        model.hexColor= NimapUtils.getRandomHexColor(Application.getAppContext())
        model.initialText= NimapUtils.getInitials(model.title)
        stateList.add(model)

        model = ReferalListModel()
        model.uniqueId = 4
        model.title = "No Referrals"
        model.hexColor= NimapUtils.getRandomHexColor(Application.getAppContext())
        model.initialText= NimapUtils.getInitials(model.title)
        stateList.add(model)

        return stateList
    }
}
