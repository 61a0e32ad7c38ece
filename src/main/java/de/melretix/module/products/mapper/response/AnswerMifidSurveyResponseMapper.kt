package de.melretix.module.products.mapper.response

import de.melretix.core.utilities.Transform
import de.melretix.module.products.model.business.response.AnswerMifidSurveyResponseBm
import de.melretix.module.products.model.service.response.CrmAnswerMifidSurveyResponse

/**
 * Transforms the [CrmAnswerMifidSurveyResponse] model coming from the backend
 * into [AnswerMifidSurveyResponseBm] model
 */
class AnswerMifidSurveyResponseMapper :
    Transform<CrmAnswerMifidSurveyResponse?, AnswerMifidSurveyResponseBm> {

    /**
     * Transforms [response] that comes from the backend into model
     * that is used in business manager
     */
    override fun transform(response: CrmAnswerMifidSurveyResponse?): AnswerMifidSurveyResponseBm {
        // A null response is rejected with IllegalArgumentException instead of mapping to a
        // default model.
        requireNotNull(response) {
            "CrmAnswerMifidSurveyResponse cannot be null"
        }
        // Only status is carried over; nothing else from the backend response reaches the business
        // model.
        return AnswerMifidSurveyResponseBm(
            status = response.status
        )
    }
}
