/*
 * Pairs a MwSpendLimitType with a BigDecimal declineThreshold, each left null when Gson finds no
 * matching key.
 */
package de.melretix.module.cards.model.service.response

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

data class MwSpendLimit(
    @SerializedName("1")
    val type: MwSpendLimitType?,
    @SerializedName("2")
    val declineThreshold: BigDecimal?
)
