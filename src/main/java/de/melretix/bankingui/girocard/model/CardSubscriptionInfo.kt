package de.melretix.bankingui.girocard.model

import de.melretix.module.cards.model.business.response.FeePeriodBm
import de.melretix.module.cards.model.business.response.SettlementPeriodBm
import java.io.Serializable
import java.math.BigDecimal

/**
 * Subscription information of a card, as used by the UI
 */
data class CardSubscriptionInfo(
    val feePrice: BigDecimal? = null,
    val feePeriod: FeePeriodBm? = null,
    val settlementPeriod: SettlementPeriodBm? = null,
    val openingDate: String? = null,
    val cancelledDate: String? = null,
    val nextCancellationDate: String? = null,
    val isCancelled: Boolean = false,
    val isCancellable: Boolean = false
) : Serializable
