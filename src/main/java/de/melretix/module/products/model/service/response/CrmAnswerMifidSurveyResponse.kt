/*
 * Response to answering a MiFID survey; Gson reads the status flag from JSON key "1".
 */
package de.melretix.module.products.model.service.response

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseResponse

data class CrmAnswerMifidSurveyResponse(
        @SerializedName("1") val status: Boolean
): CBBaseResponse()
