/*
 * Pairs a panReferenceId with a list of WalletData; either may be null.
 */
package de.melretix.module.cards.model.business.response

data class CardTokenData(
    val panReferenceId: String?,
    val walletData: List<WalletData>?
)
