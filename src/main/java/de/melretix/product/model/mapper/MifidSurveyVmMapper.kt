package de.melretix.product.model.mapper

import de.melretix.module.products.model.business.response.GetMifidSurveyResponseBm
import de.melretix.module.products.model.business.response.SurveyAnswerBm
import de.melretix.module.products.model.business.response.SurveyQuestionBm
import de.melretix.module.products.model.business.response.SurveyQuestionnaireBm
import de.melretix.product.R
import de.melretix.product.contract.TradingExperienceContract
import de.melretix.product.model.SurveyAnswerVm
import de.melretix.product.model.SurveyQuestionGroupVm
import de.melretix.product.model.SurveyQuestionVm
import de.melretix.product.model.SurveyQuestionnaireVm

/**
 * Maps [GetMifidSurveyResponseBm] to [SurveyQuestionnaireVm].
 * Groups questions by groupId, maps answers, and assigns styling/UI data based on risk level.
 */
class MifidSurveyVmMapper : TradingExperienceContract.ViewModelMapper {

    /**
     * Entry point: transforms full MiFID survey response into view model.
     *
     * @param input Survey response from backend
     * @return SurveyQuestionnaireVm with grouped and styled questions
     * @throws IllegalArgumentException if response is invalid or empty
     */
    override fun transform(input: GetMifidSurveyResponseBm?): SurveyQuestionnaireVm {
        // Null input throws IllegalArgumentException.
        requireNotNull(input) { "GetMifidSurveyResponseBm cannot be null" }

        // Only the first questionnaire is used. A null or empty list throws.
        val questionnaire =
            input.surveyQuestionnaire?.firstOrNull()
                ?: throw IllegalArgumentException("Questionnaire cannot be null")

        val questionGroups = buildQuestionGroups(questionnaire)
        // Null or empty questions give no groups, so the survey is rejected instead of showing an
        // empty screen.
        if (questionGroups.isEmpty()) throw IllegalArgumentException("Questions not available")

        return SurveyQuestionnaireVm(questionGroups)
    }

    /**
     * Builds question groups in the order in which their group IDs first appear.
     * Each group gets list of questions mapped and assigned UI metadata.
     */
    private fun buildQuestionGroups(questionnaire: SurveyQuestionnaireBm): List<SurveyQuestionGroupVm> {
        val questions = questionnaire.questions ?: return emptyList()

        return questions
            .map { it.groupId }
            .distinct()
            .mapIndexed { index, groupId ->
                val groupQuestions = getQuestionsByGroupId(questions, groupId)
                // The risk class is the 1-based order in which a groupId first appears, not a
                // value read from the groupId. For example, groups first seen as "x" then "y" get
                // classes 1 and 2. From class 6 on, the colour falls back to R.color.j and the
                // description resource is 0.
                val riskClass = index + 1
                val mappedQuestions = mapQuestions(groupQuestions, riskClass)

                SurveyQuestionGroupVm(
                    groupId = groupId,
                    riskClassColor = getColorRes(riskClass),
                    riskClass = riskClass,
                    questions = mappedQuestions
                )
            }
    }

    /**
     * Filters and sorts questions by specified groupId.
     */
    private fun getQuestionsByGroupId(
        questions: List<SurveyQuestionBm>,
        groupId: String?
    ) = questions
        .filter { it.groupId.equals(groupId, true) }
        .sortedBy { it.sequence }

    /**
     * Maps a list of question responses into view models.
     * Assigns descriptionResId for the question with sequence 1 of each group.
     */
    private fun mapQuestions(
        questions: List<SurveyQuestionBm>,
        riskClass: Int
    ): List<SurveyQuestionVm> {
        // Only questions with sequence 1 get a description array. All others, and every question
        // from class 6 upward, get 0. A null mandatory counts as not mandatory.
        return questions.map {
            SurveyQuestionVm(
                questionId = it.questionId,
                question = it.question.orEmpty(),
                mandatory = it.mandatory ?: false,
                descriptionResId = if (it.sequence == 1) getAnswerArrayRes(riskClass) else 0,
                answers = mapAnswers(it.answers)
            )
        }
    }

    /**
     * Retrieves the color resource based on risk class.
     */
    private fun getColorRes(riskClass: Int) = when (riskClass) {
        1 -> R.color.b
        2 -> R.color.c
        3 -> R.color.d
        4 -> R.color.e
        5 -> R.color.f
        else -> R.color.j
    }

    /**
     * Maps backend answers to view answers, default unselected.
     */
    private fun mapAnswers(answers: List<SurveyAnswerBm>?): List<SurveyAnswerVm> {
        // Null answers map to an empty list. Answers keep their backend sequence order and always
        // start unselected.
        return (answers ?: emptyList())
            .sortedBy { it.sequence }
            .map {
                SurveyAnswerVm(
                    answerId = it.answerId,
                    answerLabel = it.answerLabel,
                    answerScore = it.answerScore,
                    answerDescription = it.answerDescription.orEmpty(),
                    isSelected = false
                )
            }
    }

    /**
     * Retrieves the string array resource ID for the question description based on risk class.
     */
    private fun getAnswerArrayRes(riskClass: Int) = when (riskClass) {
        1 -> R.array.e
        2 -> R.array.f
        3 -> R.array.h
        4 -> R.array.g
        5 -> R.array.k
        else -> 0
    }

}
