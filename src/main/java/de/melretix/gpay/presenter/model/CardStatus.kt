package de.melretix.gpay.presenter.model

/**
 * Enumeration representing the status of the card.
 */
enum class CardStatus {
    NEW,
    ACTIVE,
    SPECIAL_INSTRUCTION,
    DECLINE,
    PICK_UP,
    REFERRAL,
    LOST,
    STOLEN,
    FRAUD,
    CLOSED,
    TO_BE_PURGED,
    /**
     * PaymentCard uses this as the default `cardStatus`.
     */
    UNKNOWN,
}
