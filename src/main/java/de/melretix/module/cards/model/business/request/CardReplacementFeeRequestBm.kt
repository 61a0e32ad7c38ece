package de.melretix.module.cards.model.business.request

import de.melretix.core.network.model.BaseRequestBm

/**
 * Card replacement fee request business model.
 */
data class CardReplacementFeeRequestBm(
    override val customerNumber: String?
) : BaseRequestBm
