/*
 * Carries a currency and its BigDecimal rate parsed by Gson; either may be null.
 */
package de.melretix.wlvp.base.model.service.rest.response

import com.google.gson.annotations.SerializedName

import java.math.BigDecimal

data class ExchangeRate(
    @SerializedName("currency")
    val currency: String? = null,
    @SerializedName("rate")
    val rate: BigDecimal? = null
)
