/*
 * Carries one account balance from a REST response, with the amount held as BigDecimal so decimal
 * digits stay exact.
 */
package de.melretix.wlvp.base.model.service.rest.response

import com.google.gson.annotations.SerializedName

import java.math.BigDecimal

data class WatchlistAccountBalanceResponse(
    @SerializedName("accountBalanceId")
    var accountBalanceId: Int? = null,
    @SerializedName("amount")
    var amount: BigDecimal? = null,
    @SerializedName("currency")
    var currency: String? = null
)
