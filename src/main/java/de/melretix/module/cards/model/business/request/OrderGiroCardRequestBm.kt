package de.melretix.module.cards.model.business.request

/**
 * The business model for the request to order a giro card.
 *
 * @property accountNo The account number for which the order should be placed.
 * @property tan The TAN of the request.
 */
data class OrderGiroCardRequestBm(
    val accountNo: String,
    val tan: String
)
