/*
 * Holds the data for a card tokenization request: OPC bytes, display name, last digits, card
 * number and customer address.
 */
package de.melretix.module.cards.mapper.request

import de.melretix.module.cards.model.business.response.CustomerInformationBm

data class TokenizeCardRequestBm(
    val opc: ByteArray,
    val displayName: String,
    val lastDigits: String,
    val cardNumber: String,
    val userAddress: CustomerInformationBm,
)
