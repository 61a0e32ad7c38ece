package de.melretix.module.cards.model.business.request

/**
 * Cancel giro card request business model.
 */
data class CancelGiroCardRequestBm(
    val accountNo: String,
    val tan: String,
    val cardNumber: String
)
