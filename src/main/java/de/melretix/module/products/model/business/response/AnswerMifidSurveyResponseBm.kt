/*
 * Wraps a single boolean status for a survey answer and extends CBBaseResponse.
 */
package de.melretix.module.products.model.business.response

import de.melretix.core.network.CBBaseResponse

data class AnswerMifidSurveyResponseBm(
    val status: Boolean
) : CBBaseResponse()
