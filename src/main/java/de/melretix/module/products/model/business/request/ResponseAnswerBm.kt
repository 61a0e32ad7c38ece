/*
 * Pairs an answer id with its value; both are required non-null strings.
 */
package de.melretix.module.products.model.business.request

data class ResponseAnswerBm(
    val answerId: String,
    val value: String
)
