/*
 * Builds a fixed list of four languages with ids 1 to 4. Each entry gets a color from
 * NimapUtils.getRandomHexColor and initials taken from its title. The language property calls
 * getLanguage on every read, so each read builds new model objects. Its getter is named "language"
 * on the JVM because the default name would clash with the explicit getLanguage().
 */
package com.calrenor.muthootandroidapp.languagescreen.model

import com.calrenor.muthootandroidapp.api.controller.Application
import com.calrenor.muthootandroidapp.api.model.NimapUtils

open class LanguageProviderModel {
    val language: ArrayList<LanguageModel>
        @JvmName("language") get() = getLanguage()

    fun getLanguage(): ArrayList<LanguageModel> {
        val list = ArrayList<LanguageModel>()
        var model = LanguageModel()
        model.setUniqueId(1)
        model.title = ("Hindi")
        model.hexColor = (NimapUtils.getRandomHexColor(Application.Companion.appContext))
        model.initialText = (NimapUtils.getInitials(model.title))
        list.add(model)

        model = LanguageModel()
        model.setUniqueId(2)
        model.title = ("English")
        model.hexColor = (NimapUtils.getRandomHexColor(Application.Companion.appContext))
        model.initialText = (NimapUtils.getInitials(model.title))
        list.add(model)

        model = LanguageModel()
        model.setUniqueId(3)
        model.title = ("Marathi")
        model.hexColor = (NimapUtils.getRandomHexColor(Application.Companion.appContext))
        model.initialText = (NimapUtils.getInitials(model.title))
        list.add(model)

        model = LanguageModel()
        model.setUniqueId(4)
        model.title = ("Gujarati")
        model.hexColor = (NimapUtils.getRandomHexColor(Application.Companion.appContext))
        model.initialText = (NimapUtils.getInitials(model.title))
        list.add(model)


        return list
    }
}
