package de.melretix.module.cards.model.business.request

import de.melretix.core.network.model.BaseRequestBm

/**
 * Card details request business model.
 */
data class CardDetailsRequestBm(
    override val customerNumber: String?,
    val cardNumber: String?,
    val walletId: String?
) : BaseRequestBm
