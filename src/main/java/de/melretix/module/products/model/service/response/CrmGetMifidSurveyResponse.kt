/*
 * Holds the survey questionnaires read from JSON key "1"; the list is null when that key is
 * missing.
 */
package de.melretix.module.products.model.service.response

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseResponse

data class CrmGetMifidSurveyResponse(
        @SerializedName("1") val surveyQuestionnaire: List<MwSurveyQuestionnaire>?
): CBBaseResponse()
