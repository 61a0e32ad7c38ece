package de.melretix.module.cards.model.business.request

import de.melretix.core.network.model.BaseRequestBm

/**
 * Card holder address request business model.
 */
data class CardHolderAddressRequestBm(
    override val customerNumber: String?,
    val cardId: String
) : BaseRequestBm
