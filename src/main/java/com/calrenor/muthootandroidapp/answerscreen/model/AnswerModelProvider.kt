/*
 * Builds a new two-item list on every read of answers: id 1 with the localized "yes" and id 2 with
 * "no", each with a colour and initials derived from its title.
 */
package com.calrenor.muthootandroidapp.answerscreen.model

import com.calrenor.muthootandroidapp.api.controller.Application
import com.calrenor.muthootandroidapp.api.model.LanguageUtils
import com.calrenor.muthootandroidapp.api.model.NimapUtils

class AnswerModelProvider {
    val answers: ArrayList<AnswerModel>
        get() {
            val answers = ArrayList<AnswerModel>()
            var answer = AnswerModel()
            answer.uniqueId = 1
            answer.title = LanguageUtils.getLanguageString("yes")

            // The colour is random, so each read of answers gives different colours.
            answer.hexColor =
                NimapUtils.getRandomHexColor(Application.appContext)
            answer.initialText =
                NimapUtils.getInitials(answer.title)
            answers.add(answer)
            // A new instance keeps the first answer already in the list from being overwritten.
            answer = AnswerModel()
            answer.uniqueId = 2
            answer.title = LanguageUtils.getLanguageString("no")
            answer.hexColor =
                NimapUtils.getRandomHexColor(Application.appContext)
            answer.initialText =
                NimapUtils.getInitials(answer.title)
            answers.add(answer)
            return answers
        }


}
