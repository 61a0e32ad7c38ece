package de.melretix.module.cards.model.service.response

import com.google.gson.annotations.SerializedName

import java.math.BigDecimal

/**
 * Represents the balance data of [MwCardDetails].
 */
data class MwCardDetailsBalance(
    @SerializedName("1")
    val currency: String? = null,
    @SerializedName("2")
    val availableBalance: BigDecimal? = null,
    @SerializedName("3")
    val creditLimit: BigDecimal? = null,
    @SerializedName("4")
    val creditLimitChangePending: Boolean = false,
    @SerializedName("5")
    val transactionLimit: BigDecimal? = null,
)
