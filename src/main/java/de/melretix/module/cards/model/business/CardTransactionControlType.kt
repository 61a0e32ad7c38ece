/*
 * Lists the kinds of card use a transaction control can cover, plus UNKNOWN.
 */
package de.melretix.module.cards.model.business

enum class CardTransactionControlType {
    ATM_WITHDRAWAL,
    PHYSICAL_CARD_PAYMENTS,
    ONLINE_CARD_PAYMENTS,
    NFC_PAYMENTS,
    CROSS_BORDER_PAYMENTS,
    UNKNOWN
}
