/*
 * Immutable record of a questionnaire's metadata and its nullable list of questions.
 */
package de.melretix.module.products.model.business.response

data class SurveyQuestionnaireBm(
    val id: String,
    val description: String,
    val version: String,
    val title: String,
    val language: String,
    val questions: List<SurveyQuestionBm>?
)
