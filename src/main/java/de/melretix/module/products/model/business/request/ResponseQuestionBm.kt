/*
 * Pairs a question id with its answers; the answer list may be null.
 */
package de.melretix.module.products.model.business.request

data class ResponseQuestionBm(
    val questionId: String,
    val answers: List<ResponseAnswerBm>?,
)
