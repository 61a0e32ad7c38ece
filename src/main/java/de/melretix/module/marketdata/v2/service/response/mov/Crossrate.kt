package de.melretix.module.marketdata.v2.service.response.mov

import com.google.gson.annotations.SerializedName

/**
 *  Crossrate between ISO currency from and to.
 */
data class Crossrate(
    /**
     * ISO currency from
     */
    @SerializedName("ISO_CURRENCY_FROM")
    val isoCurrencyFrom: String?,
    /**
     * ISO currency to
     */
    @SerializedName("ISO_CURRENCY_TO")
    val isoCurrencyTo: String?,
    /**
     * Price of pair
     */
    @SerializedName("PRICE")
    val price: Double?,
)
