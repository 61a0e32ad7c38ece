/*
 * Wraps a nullable list of survey answers, each holding its answered questions.
 */
package de.melretix.module.products.model.business.request

data class SurveyQuestionnaireAnswerPayloadBm(
    val answer: List<SurveyAnswerBm>?,
)
