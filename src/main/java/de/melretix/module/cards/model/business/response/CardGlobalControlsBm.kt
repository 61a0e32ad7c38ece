/*
 * Immutable snapshot of a card's global control settings; every field except spendLimitType may be
 * null.
 */
package de.melretix.module.cards.model.business.response

import de.melretix.module.cards.model.business.CardLimitType
import java.math.BigDecimal

data class CardGlobalControlsBm(
    val isControlEnabled: Boolean?,
    val shouldDeclineAll: Boolean?,
    val spendLimitType: CardLimitType,
    val declineThreshold: BigDecimal?,
    val isGooglePayEnabled: Boolean?
)
