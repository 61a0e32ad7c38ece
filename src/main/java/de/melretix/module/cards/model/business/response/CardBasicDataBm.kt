package de.melretix.module.cards.model.business.response

/**
 * Business model representing the basic data of a card.
 */
data class CardBasicDataBm(
    val cardId: String,
    val cardNumber: String? = null,
    val cardNumberDisplay: String? = null,
    val displayName: String? = null,
    val cardType: String? = null,
    val tokenData: CardTokenData? = null,
    val cardArt: String? = null,
    val cardStatus: String? = null,
    val cardOrderSummary: CardOrderSummaryBm? = null
)
