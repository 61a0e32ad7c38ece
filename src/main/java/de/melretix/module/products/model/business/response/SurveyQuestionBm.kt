/*
 * Immutable record of one survey question with its ids, type string, and nullable contents,
 * answers and routes.
 */
package de.melretix.module.products.model.business.response

data class SurveyQuestionBm(
    val questionId: String,
    val groupId: String,
    val sequence: Int?,
    val question: String?,
    val mandatory: Boolean?,
    val type: String,
    val contents: List<SurveyContentBm>?,
    val answers: List<SurveyAnswerBm>?,
    val routes: List<SurveyRouteBm>?
)
