/*
 * Bundles a card number, opc bytes, network, provider and wallet ids, and CustomerInformationBm;
 * all non-null.
 */
package de.melretix.module.cards.model.business.response

data class VtsCardPushDataResponseBm(
    val cardNumber: String,
    val opc: ByteArray,
    val cardNetwork: String,
    val tokenServiceProvider: String,
    val walletProviderId: String,
    val customerInformation: CustomerInformationBm,
)
