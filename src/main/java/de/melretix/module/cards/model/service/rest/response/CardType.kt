/*
 * Lists the card kinds that BasicGirocard.cardType can hold, including UNKNOWN.
 */
package de.melretix.module.cards.model.service.rest.response

enum class CardType {
    VISA_GOLD,
    VISA_GOLD_WM,
    VISA_DEBIT,
    GIROCARD,
    GIROCARD_WM,
    UNKNOWN
}
