/*
 * Builds the business-layer MiFID survey model from a CRM response by flattening its risk groups
 * into one question list inside a single questionnaire. transform requires a non-null response and
 * passes it to mapMwSurveyQuestionnaire, which requires non-empty riskGroups and calls
 * mapSurveyQuestions. That method maps each question's contents, answers with their scoring data,
 * and routes through the smaller helpers. Missing header strings become empty strings, while null
 * nested lists stay null.
 */
package de.melretix.module.products.mapper.response.rest

import de.melretix.core.utilities.Transform
import de.melretix.module.products.model.business.response.GetMifidSurveyResponseBm
import de.melretix.module.products.model.business.response.SurveyAnswerBm
import de.melretix.module.products.model.business.response.SurveyContentBm
import de.melretix.module.products.model.business.response.SurveyQuestionBm
import de.melretix.module.products.model.business.response.SurveyQuestionnaireBm
import de.melretix.module.products.model.business.response.SurveyRouteBm
import de.melretix.module.products.model.business.response.SurveyScoringBm
import de.melretix.module.products.model.service.response.MwSurveyAnswer
import de.melretix.module.products.model.service.response.MwSurveyContent
import de.melretix.module.products.model.service.response.MwSurveyQuestion
import de.melretix.module.products.model.service.response.MwSurveyRoute
import de.melretix.module.products.model.service.response.MwSurveyScoring
import de.melretix.module.products.model.service.response.rest.CrmGetMifidSurveyResponse

internal class GetMifidSurveyResponseMapper :
    Transform<CrmGetMifidSurveyResponse?, GetMifidSurveyResponseBm> {

    /**
     * Always returns a list with exactly one questionnaire, which holds the questions from every
     * risk group.
     */
    private fun mapMwSurveyQuestionnaire(response: CrmGetMifidSurveyResponse): List<SurveyQuestionnaireBm> {
        // A null or empty riskGroups map throws IllegalArgumentException. A map whose groups hold
        // empty question lists still passes and gives a questionnaire with no questions.
        val rawQuestions = response.riskGroups?.takeIf { it.isNotEmpty() }?.let {
            mapSurveyQuestions(it)
        } ?: throw IllegalArgumentException(
            "GetMifidSurveyResponse.riskGroups cannot be null or empty"
        )

        // orEmpty on each header field means a null id, title or version becomes "" rather than
        // failing.
        return listOf(
            SurveyQuestionnaireBm(
                id = response.id.orEmpty(),
                description = response.description.orEmpty(),
                version = response.version.orEmpty(),
                title = response.title.orEmpty(),
                language = response.language.orEmpty(),
                questions = rawQuestions
            )
        )
    }

    /**
     * Returns null for null input and copies order and text as given, without sorting by order.
     */
    private fun mapSurveyContents(contents: List<MwSurveyContent>?): List<SurveyContentBm>? =
        contents?.map { mwContent ->
            SurveyContentBm(
                order = mwContent.order,
                text = mwContent.text
            )
        }

    /**
     * Answers keep their source order, and a null metaScoringData stays null. Each scoring entry
     * is copied with its key, value and group.
     */
    private fun mapSurveyAnswers(answers: List<MwSurveyAnswer>?): List<SurveyAnswerBm>? =
        answers?.map { mwAnswer ->
            SurveyAnswerBm(
                answerId = mwAnswer.answerId,
                answerDescription = mwAnswer.answerDescription,
                sequence = mwAnswer.sequence,
                answerLabel = mwAnswer.answerLabel,
                answerScore = mwAnswer.answerScore,
                metaScoringData = mwAnswer.metaScoringData?.map { scoring ->
                    SurveyScoringBm(
                        scoringMetaValue = scoring.scoringMetaValue,
                        scoringMetaKey = scoring.scoringMetaKey,
                        scoringMetaGrp = scoring.scoringMetaGrp
                    )
                }
            )
        }

    /**
     * Each route pairs an answerId with a targetQuestionId. A null route list stays null.
     */
    private fun mapSurveyRoutes(surveyRoutes: List<MwSurveyRoute>?): List<SurveyRouteBm>? {
        return surveyRoutes?.map { surveyRouteMw ->
            SurveyRouteBm(
                targetQuestionId = surveyRouteMw.targetQuestionId,
                answerId = surveyRouteMw.answerId
            )
        }
    }

    /**
     * Group keys are dropped. Questions are appended group by group in the map's iteration order,
     * then in list order within each group. For example, {"A": [q1, q2], "B": [q3]} iterated A
     * then B gives [q1, q2, q3].
     */
    private fun mapSurveyQuestions(surveyQuestionsGroup: Map<String, List<MwSurveyQuestion>>): List<SurveyQuestionBm> {
        val questionsResult = mutableListOf<SurveyQuestionBm>()

        for (surveyQuestionGroup in surveyQuestionsGroup) {
            val surveyQuestionsMw = surveyQuestionGroup.value
            for (surveyQuestionMw in surveyQuestionsMw) {
                questionsResult.add(
                    SurveyQuestionBm(
                        questionId = surveyQuestionMw.questionId,
                        groupId = surveyQuestionMw.groupId,
                        sequence = surveyQuestionMw.sequence,
                        question = surveyQuestionMw.question,
                        mandatory = surveyQuestionMw.mandatory,
                        type = surveyQuestionMw.type,
                        contents = mapSurveyContents(surveyQuestionMw.contents),
                        answers = mapSurveyAnswers(surveyQuestionMw.answers),
                        routes = mapSurveyRoutes(surveyQuestionMw.routes)
                    )
                )
            }
        }

        return questionsResult
    }

    /**
     * requireNotNull throws IllegalArgumentException with this message on null input. run then
     * makes the non-null response this for the questionnaire mapping.
     */
    override fun transform(response: CrmGetMifidSurveyResponse?): GetMifidSurveyResponseBm =
        requireNotNull(response) {
            "GetMifidSurveyResponse cannot be null"
        }.run {
            GetMifidSurveyResponseBm(
                surveyQuestionnaire = mapMwSurveyQuestionnaire(this)
            )
        }
}
