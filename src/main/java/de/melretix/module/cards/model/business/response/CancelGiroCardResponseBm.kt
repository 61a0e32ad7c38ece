/*
 * Wraps the single boolean status returned for a girocard cancellation.
 */
package de.melretix.module.cards.model.business.response

data class CancelGiroCardResponseBm(
    val status: Boolean
)
