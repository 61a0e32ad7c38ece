/*
 * Records whether a card was ordered, with an optional order date as text.
 */
package de.melretix.module.cards.model.business.response

data class CardOrderSummaryBm(
    val ordered: Boolean,
    val orderDate: String?
)
