package de.melretix.module.cards.model.business.request

import de.melretix.core.network.model.BaseRequestBm

/**
 * The business model for the request to order a replacement for a card.
 *
 * @property customerNumber The customer number.
 * @property cardId The ID of the card for which the replacement should be ordered.
 * @property reason The reason for the card replacement.
 * @property tan The TAN for the request.
 */
data class OrderReplacementCardRequestBm(
    override val customerNumber: String?,
    val cardId: String,
    val reason: OrderReplacementCardReasonBm,
    val tan: String
) : BaseRequestBm
