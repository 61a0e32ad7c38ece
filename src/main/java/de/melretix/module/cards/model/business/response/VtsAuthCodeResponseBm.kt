/*
 * Holds a card number and an auth code, both nullable strings.
 */
package de.melretix.module.cards.model.business.response

data class VtsAuthCodeResponseBm(
    val cardNumber: String?,
    val authCode: String?,
)
