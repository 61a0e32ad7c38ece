/*
 * Enumerates card product kinds; PaymentCard defaults its type to UNKNOWN.
 */
package de.melretix.gpay.presenter.model

enum class CardTypes{
    VISA_GOLD,
    VISA_GOLD_WM,
    VISA_DEBIT,
    GIROCARD,
    GIROCARD_WM,
    GIROCARD_TEASER,
    UNKNOWN,
}
