/*
 * Converts a MiFID survey answer business model into the service request by walking its nested
 * lists from the top down. The transform method maps the quote id and the payload list. Each
 * payload's answers go through mapSurveyAnswer, each survey answer's questions go through
 * mapResponseQuestion, and each question's answers go through mapResponseAnswer. A null list stays
 * null at every level instead of becoming empty.
 */
package de.melretix.module.products.mapper.request

import de.melretix.core.utilities.Transform
import de.melretix.module.products.model.business.request.AnswerMifidSurveyRequestBm
import de.melretix.module.products.model.business.request.ResponseAnswerBm
import de.melretix.module.products.model.business.request.ResponseQuestionBm
import de.melretix.module.products.model.business.request.SurveyAnswerBm
import de.melretix.module.products.model.business.request.SurveyQuestionnaireAnswerPayloadBm
import de.melretix.module.products.model.service.request.CrmAnswerMifidSurveyRequest
import de.melretix.module.products.model.service.request.MwResponseAnswer
import de.melretix.module.products.model.service.request.MwResponseQuestion
import de.melretix.module.products.model.service.request.MwSurveyAnswer
import de.melretix.module.products.model.service.request.MwSurveyQuestionnaireAnswerPayload

class AnswerMifidSurveyRequestMapper :
    Transform<AnswerMifidSurveyRequestBm, CrmAnswerMifidSurveyRequest> {
    /**
     * Each payload carries only its answer list, and an empty input list gives an empty output
     * list.
     */
    private fun mapQuestionnairePayload(list: List<SurveyQuestionnaireAnswerPayloadBm>?) =
        list?.map { bm ->
            MwSurveyQuestionnaireAnswerPayload(
                answer = mapSurveyAnswer(bm.answer)
            )
        }

    private fun mapResponseAnswer(list: List<ResponseAnswerBm>?) =
        list?.map { bm -> MwResponseAnswer(answerId = bm.answerId, value = bm.value) }

    private fun mapResponseQuestion(list: List<ResponseQuestionBm>?) =
        list?.map { bm ->
            MwResponseQuestion(
                questionId = bm.questionId,
                answers = mapResponseAnswer(bm.answers)
            )
        }

    /**
     * Survey id, version and language pass through unchanged; only the questions need a nested
     * mapping.
     */
    private fun mapSurveyAnswer(list: List<SurveyAnswerBm>?) =
        list?.map { bm ->
            MwSurveyAnswer(
                id = bm.id,
                version = bm.version,
                language = bm.language,
                questions = mapResponseQuestion(bm.questions)
            )
        }

    override fun transform(bm: AnswerMifidSurveyRequestBm?): CrmAnswerMifidSurveyRequest {
        // Only the top-level model must be non-null, and requireNotNull throws
        // IllegalArgumentException with this message.
        requireNotNull(bm) { "AnswerMifidSurveyRequestBm cannot be null" }
        return CrmAnswerMifidSurveyRequest(
            quoteId = bm.quoteId,
            questionnaireAnswerData = mapQuestionnairePayload(bm.questionnaireAnswerData)
        )
    }

}
