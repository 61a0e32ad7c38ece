package de.melretix.module.cards.model.business.request

/**
 * The business model of the reason for the card order.
 *
 * @property LOST The reason is that the card is lost.
 * @property STOLEN The reason is that the card was stolen.
 * @property DAMAGED The reason is that the card is damaged.
 */
enum class OrderReplacementCardReasonBm {

    LOST,

    STOLEN,

    DAMAGED
}
