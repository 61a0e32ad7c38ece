/*
 * Holds one security entry with its ISIN, names, intraday performance, price and time, filled by
 * Gson from the upper-case JSON keys named in @SerializedName.
 */
package de.melretix.module.marketdata.v2.service.response.mov

import com.google.gson.annotations.SerializedName

import de.melretix.module.marketdata.v2.constant.CBCurrency

/**
 * Unlike StockExchangePrice, the price, intraday performance, time, interest and risk arrive as
 * String. Callers must parse them before any arithmetic or ordering.
 */
data class TopFlop(
    @SerializedName("CONSORS_ID")
    val consorsId: String?,
    @SerializedName("ID_NOTATION")
    val idNotation: String?,
    @SerializedName("ISIN")
    val isin: String?,
    @SerializedName("ISO_CURRENCY")
    val isoCurrency: CBCurrency?,
    @SerializedName("IS_REALTIME")
    val isRealtime: Boolean?,
    @SerializedName("NAME_SECURITY")
    val nameSecurity: String?,
    @SerializedName("NAME_SECURITY_SHORT")
    val nameSecurityShort: String?,
    @SerializedName("PERFORMANCE_PCT_INTRADAY")
    val intradayPerformance: String?,
    @SerializedName("PRICE")
    val price: String?,
    @SerializedName("TIME")
    val time: String?,
    @SerializedName("INTEREST")
    val interest: String?,
    @SerializedName("RISK")
    val risk: String?
)
