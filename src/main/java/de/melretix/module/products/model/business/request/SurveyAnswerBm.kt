/*
 * Groups answered questions under an id, version and language; questions may be null.
 */
package de.melretix.module.products.model.business.request

data class SurveyAnswerBm(
    val id: String,
    val version: String,
    val language: String,
    val questions: List<ResponseQuestionBm>?,
)
