/*
 * Holds one wallet entry; every field is nullable, and isDefault starts as false but can be
 * reassigned after construction.
 */
package de.melretix.module.cards.model.business.response

import de.melretix.module.cards.model.business.TokenStatus

data class WalletData(
    val walletId: String?,
    val tokenReferenceId: String?,
    val tokenStatus: TokenStatus?,
    var isDefault: Boolean? = false
)
