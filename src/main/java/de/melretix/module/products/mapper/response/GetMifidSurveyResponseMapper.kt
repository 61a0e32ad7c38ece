/*
 * Converts the CRM MiFID survey response into a tree of business models. Questionnaires hold
 * questions, and each question carries its content texts, its answers with optional scoring
 * metadata, and routes from an answer to a target question. The public transform validates the top
 * level and then passes the list down through one private mapper per level, each keeping list
 * order and copying values unchanged.
 */
package de.melretix.module.products.mapper.response

import de.melretix.core.utilities.Transform
import de.melretix.module.products.model.business.response.GetMifidSurveyResponseBm
import de.melretix.module.products.model.business.response.SurveyAnswerBm
import de.melretix.module.products.model.business.response.SurveyContentBm
import de.melretix.module.products.model.business.response.SurveyQuestionBm
import de.melretix.module.products.model.business.response.SurveyQuestionnaireBm
import de.melretix.module.products.model.business.response.SurveyRouteBm
import de.melretix.module.products.model.business.response.SurveyScoringBm
import de.melretix.module.products.model.service.response.CrmGetMifidSurveyResponse
import de.melretix.module.products.model.service.response.MwSurveyAnswer
import de.melretix.module.products.model.service.response.MwSurveyContent
import de.melretix.module.products.model.service.response.MwSurveyQuestion
import de.melretix.module.products.model.service.response.MwSurveyQuestionnaire
import de.melretix.module.products.model.service.response.MwSurveyRoute

/**
 * Transforms the [CrmGetMifidSurveyResponse] model coming from the backend
 * into [GetMifidSurveyResponseBm] model
 */
class GetMifidSurveyResponseMapper :
    Transform<CrmGetMifidSurveyResponse?, GetMifidSurveyResponseBm> {

    /**
     * Transforms [response] that comes from the backend into model
     * that is used in business manager
     */
    override fun transform(response: CrmGetMifidSurveyResponse?): GetMifidSurveyResponseBm {
        // A null response fails here with IllegalArgumentException before any mapping starts.
        requireNotNull(response) {
            "CrmGetMifidSurveyResponse cannot be null"
        }
        val questionnaires = response.surveyQuestionnaire
        // isNullOrEmpty rejects both null and an empty list. Its contract smart-casts
        // questionnaires to non-null afterwards, which the non-null parameter of
        // mapMwSurveyQuestionnaire relies on.
        if (questionnaires.isNullOrEmpty()) {
            throw IllegalArgumentException("Survey Questions cannot be empty")
        }
        return GetMifidSurveyResponseBm(
            surveyQuestionnaire = mapMwSurveyQuestionnaire(questionnaires)
        )
    }

    /**
     * Only this top level is guaranteed to be non-null and non-empty; each questionnaire's
     * questions may be null and are passed on as such.
     */
    private fun mapMwSurveyQuestionnaire(list: List<MwSurveyQuestionnaire>)
    : List<SurveyQuestionnaireBm> {
        return list.map { mwSurveyQuestionnaire ->
            SurveyQuestionnaireBm(
                id = mwSurveyQuestionnaire.id,
                description = mwSurveyQuestionnaire.description,
                version = mwSurveyQuestionnaire.version,
                title = mwSurveyQuestionnaire.title,
                language = mwSurveyQuestionnaire.language,
                questions = mapSurveyQuestions(mwSurveyQuestionnaire.questions)
            )
        }
    }

    /**
     * Returns null for a null list rather than an empty one, so a questionnaire without questions
     * keeps questions as null. The contents, answers and routes mappers below follow the same
     * rule.
     */
    private fun mapSurveyQuestions(list: List<MwSurveyQuestion>?): List<SurveyQuestionBm>? {
        return list?.map { mwSurveyQuestion ->
            SurveyQuestionBm(
                questionId = mwSurveyQuestion.questionId,
                groupId = mwSurveyQuestion.groupId,
                sequence = mwSurveyQuestion.sequence,
                question = mwSurveyQuestion.question,
                mandatory = mwSurveyQuestion.mandatory,
                type = mwSurveyQuestion.type,
                contents = mapSurveyContents(mwSurveyQuestion.contents),
                answers = mapSurveyAnswers(mwSurveyQuestion.answers),
                routes = mapSurveyRoutes(mwSurveyQuestion.routes)
            )
        }
    }

    /**
     * Each text is copied with its order value, and the list is not sorted by that value.
     */
    private fun mapSurveyContents(list: List<MwSurveyContent>?): List<SurveyContentBm>? {
        return list?.map { mwSurveyContent ->
            SurveyContentBm(
                text = mwSurveyContent.text,
                order = mwSurveyContent.order
            )
        }
    }

    /**
     * metaScoringData is mapped inline: a null scoring list stays null, and each scoring entry
     * keeps its value, key and group.
     */
    private fun mapSurveyAnswers(list: List<MwSurveyAnswer>?): List<SurveyAnswerBm>? {
        return list?.map { mwSurveyAnswer ->
            SurveyAnswerBm(
                sequence = mwSurveyAnswer.sequence,
                answerId = mwSurveyAnswer.answerId,
                answerLabel = mwSurveyAnswer.answerLabel,
                answerScore = mwSurveyAnswer.answerScore,
                answerDescription = mwSurveyAnswer.answerDescription,
                metaScoringData = mwSurveyAnswer.metaScoringData?.map { mwSurveyScoring ->
                    SurveyScoringBm(
                        scoringMetaValue = mwSurveyScoring.scoringMetaValue,
                        scoringMetaKey = mwSurveyScoring.scoringMetaKey,
                        scoringMetaGrp = mwSurveyScoring.scoringMetaGrp
                    )
                }
            )
        }
    }

    /**
     * Each route links an answerId to a targetQuestionId, and both ids are copied without checking
     * that the target question exists in the questionnaire.
     */
    private fun mapSurveyRoutes(list: List<MwSurveyRoute>?): List<SurveyRouteBm>? {
        return list?.map { mwSurveyRoute ->
            SurveyRouteBm(
                answerId = mwSurveyRoute.answerId,
                targetQuestionId = mwSurveyRoute.targetQuestionId
            )
        }
    }
}
