/*
 * Request body carrying card number, expiry, wallet, hardware and client app identifiers, plus the
 * nullable customer number required by BaseRequestBm.
 */
package de.melretix.module.cards.model.business.request

import de.melretix.core.network.model.BaseRequestBm

data class VtsCardPushDataRequestBm(
    override val customerNumber: String?,
    val cardNumber: String,
    val expiryMonth: String,
    val expiryYear: Int,
    val activeWalletId: String,
    val stableHardwareId: String,
    val clientAppIdentifier: String
) : BaseRequestBm
