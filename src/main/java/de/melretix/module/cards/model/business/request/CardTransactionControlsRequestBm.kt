package de.melretix.module.cards.model.business.request

import de.melretix.core.network.model.BaseRequestBm

/**
 * Card transaction controls request business model.
 */
data class CardTransactionControlsRequestBm(
    override val customerNumber: String,
    val cardId: String
) : BaseRequestBm
