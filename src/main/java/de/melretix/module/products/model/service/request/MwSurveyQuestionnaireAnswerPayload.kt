/*
 * Wraps a nullable list of survey answers under the numeric JSON key "1".
 */
package de.melretix.module.products.model.service.request

import com.google.gson.annotations.SerializedName

data class MwSurveyQuestionnaireAnswerPayload(
    @SerializedName("1")
    val answer: List<MwSurveyAnswer>?
)
