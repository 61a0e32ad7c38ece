package de.melretix.module.cards.model.business.request

import de.melretix.core.network.model.BaseRequestBm

/**
 * Card list request business model.
 */
data class CardListRequestBm(
    override val customerNumber: String?,
    val walletId: String?,
    val timeOut: Int = -1
) : BaseRequestBm
