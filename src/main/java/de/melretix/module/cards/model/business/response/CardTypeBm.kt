package de.melretix.module.cards.model.business.response

/**
 * Business model for the card type
 */
enum class CardTypeBm {
    /**
     * Constant order sets ordinal values; inserting a constant shifts the ordinals of all
     * constants after it.
     */
    VISA_GOLD,
    VISA_GOLD_WM,
    VISA_DEBIT,
    GIROCARD,
    GIROCARD_WM,
    UNKNOWN
}
