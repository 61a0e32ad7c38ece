/*
 * Carries the survey questionnaire as a non-null list of SurveyQuestionnaireBm items.
 */
package de.melretix.module.products.model.business.response

data class GetMifidSurveyResponseBm(
    val surveyQuestionnaire: List<SurveyQuestionnaireBm>
)
