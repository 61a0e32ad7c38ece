/*
 * Pairs an optional answer id with an optional target question id.
 */
package de.melretix.module.products.model.business.response

data class SurveyRouteBm(
    val answerId: String?,
    val targetQuestionId: String?
)
