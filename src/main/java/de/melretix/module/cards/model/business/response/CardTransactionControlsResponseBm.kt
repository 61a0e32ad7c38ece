package de.melretix.module.cards.model.business.response

import java.math.BigDecimal

/**
 * Business model for the wrapper response of the credit card transaction control
 */
data class CardTransactionControlsResponseBm(
    val cardId: String,
    val cardType: String?,
    val globalControls: List<CardGlobalControlsBm>?,
    val transactionControls: List<CardTransactionControlBm>?,
    val cbMonthlyLimit: BigDecimal?,
    val cbLimitChangePendingFlag: Boolean
)
