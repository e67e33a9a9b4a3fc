/*
 * Supplies a fixed, built-in list of seven nominee relations, Mother through Daughter, with
 * uniqueId 1 to 7 in that order and no network call. Each entry also gets a colour from
 * NimapUtils.getRandomHexColor using the application context, and initials computed from its
 * title.
 */
package com.calrenor.muthootandroidapp.nomineescreen.modal

import com.calrenor.muthootandroidapp.api.controller.Application
import com.calrenor.muthootandroidapp.api.model.NimapUtils

class NomineeProviderModel {
    /**
     * Builds a new list on each call. The steps repeat per entry, so adding a relation means
     * copying one block with the next uniqueId and title, and list order follows the order of the
     * add calls.
     */
    fun getStates(): ArrayList<NomineeModel> {
        val stateArrayList = ArrayList<NomineeModel>()
        val model1 = NomineeModel()
        model1.uniqueId = 1
        model1.title = "Mother"
        model1.hexColor = NimapUtils.getRandomHexColor(Application.appContext)
        model1.initialText = NimapUtils.getInitials(model1.title)
        stateArrayList.add(model1)

        val model2 = NomineeModel()
        model2.uniqueId = 2
        model2.title = "Father"
        model2.hexColor = NimapUtils.getRandomHexColor(Application.appContext)
        model2.initialText = NimapUtils.getInitials(model2.title)
        stateArrayList.add(model2)

        val model3 = NomineeModel()
        model3.uniqueId = 3
        model3.title = "Spouse"
        model3.hexColor = NimapUtils.getRandomHexColor(Application.appContext)
        model3.initialText = NimapUtils.getInitials(model3.title)
        stateArrayList.add(model3)

        val model4 = NomineeModel()
        model4.uniqueId = 4
        model4.title = "Brother"
        model4.hexColor = NimapUtils.getRandomHexColor(Application.appContext)
        model4.initialText = NimapUtils.getInitials(model4.title)
        stateArrayList.add(model4)

        val model5 = NomineeModel()
        model5.uniqueId = 5
        model5.title = "Sister"
        model5.hexColor = NimapUtils.getRandomHexColor(Application.appContext)
        model5.initialText = NimapUtils.getInitials(model5.title)
        stateArrayList.add(model5)

        val model6 = NomineeModel()
        model6.uniqueId = 6
        model6.title = "Son"
        model6.hexColor = NimapUtils.getRandomHexColor(Application.appContext)
        model6.initialText = NimapUtils.getInitials(model6.title)
        stateArrayList.add(model6)

        val model7 = NomineeModel()
        model7.uniqueId = 7
        model7.title = "Daughter"
        model7.hexColor = NimapUtils.getRandomHexColor(Application.appContext)
        model7.initialText = NimapUtils.getInitials(model7.title)
        stateArrayList.add(model7)



        // The returned list is freshly allocated, so callers can change it without affecting later
        // calls.
        return stateArrayList
    }

}
