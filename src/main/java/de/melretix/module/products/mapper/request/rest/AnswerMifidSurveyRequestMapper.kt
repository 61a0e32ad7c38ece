/*
 * Turns a MiFID survey business request into the REST request, sending only one survey answer.
 * transform selects that answer and passes it to mapSurveyAnswer. That helper calls
 * mapResponseQuestion, which calls mapResponseAnswer for each question's answers. quoteId is
 * copied, and customerNumber is sent as contactId.
 */
package de.melretix.module.products.mapper.request.rest

import de.melretix.core.utilities.Transform
import de.melretix.module.products.model.business.request.AnswerMifidSurveyRequestBm
import de.melretix.module.products.model.business.request.ResponseAnswerBm
import de.melretix.module.products.model.business.request.ResponseQuestionBm
import de.melretix.module.products.model.business.request.SurveyAnswerBm
import de.melretix.module.products.model.service.request.rest.AnswerMifidSurveyRequest
import de.melretix.module.products.model.service.request.rest.MwResponseAnswer
import de.melretix.module.products.model.service.request.rest.MwResponseQuestion
import de.melretix.module.products.model.service.request.rest.MwSurveyAnswer

class AnswerMifidSurveyRequestMapper :
    Transform<AnswerMifidSurveyRequestBm, AnswerMifidSurveyRequest> {

    /**
     * A null list stays null rather than becoming empty, so absent answers remain absent in the
     * service model. Order is kept.
     */
    private fun mapResponseAnswer(list: List<ResponseAnswerBm>?): List<MwResponseAnswer>? {
        return list?.map { bm ->
            MwResponseAnswer(
                answerId = bm.answerId,
                value = bm.value
            )
        }
    }

    /**
     * Uses the same null-preserving rule as mapResponseAnswer, and each question's nested answers
     * are converted through that method.
     */
    private fun mapResponseQuestion(list: List<ResponseQuestionBm>?): List<MwResponseQuestion>? {
        return list?.map { bm ->
            MwResponseQuestion(
                questionId = bm.questionId,
                answers = mapResponseAnswer(bm.answers)
            )
        }
    }

    private fun mapSurveyAnswer(bm: SurveyAnswerBm): MwSurveyAnswer {
        return MwSurveyAnswer(
            id = bm.id,
            version = bm.version,
            language = bm.language,
            questions = mapResponseQuestion(bm.questions)
        )
    }

    override fun transform(model: AnswerMifidSurveyRequestBm?): AnswerMifidSurveyRequest {
        requireNotNull(model) { "AnswerMifidSurveyRequestBm cannot be null" }

        // The safe-call chain yields null when questionnaireAnswerData is null or empty, or when
        // its first entry's answer list is null or empty. Any later entries or answers are
        // ignored. For example, with two questionnaire entries of one answer each, only the first
        // entry's answer is sent.
        val surveyAnswer = model.questionnaireAnswerData?.firstOrNull()?.answer?.firstOrNull()

        return if (surveyAnswer != null) {
            AnswerMifidSurveyRequest(
                quoteId = model.quoteId,
                contactId = model.customerNumber,
                answer = mapSurveyAnswer(surveyAnswer)
            )
        } else {
            // Reached when the chain above found no answer. It uses the same exception type that
            // requireNotNull throws for a null model.
            throw IllegalArgumentException("SurveyAnswerBm cannot be null")
        }
    }
}
