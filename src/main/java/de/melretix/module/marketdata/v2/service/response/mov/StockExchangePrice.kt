/*
 * Holds one exchange's quote for a security, read from JSON by Gson. Each property is bound to an
 * upper-case JSON key through @SerializedName, so renaming a Kotlin property leaves parsing
 * intact, but editing an annotation's key does not. A key missing from the response leaves its
 * property null.
 */
package de.melretix.module.marketdata.v2.service.response.mov

import com.google.gson.annotations.SerializedName

import de.melretix.module.marketdata.v2.constant.CBCurrency

/**
 * Prices and performance are parsed to Double, and the currency goes straight into CBCurrency. The
 * price timestamp stays a raw string that callers must parse, and the cross rate is a nested
 * object.
 */
data class StockExchangePrice(
    @SerializedName("EXCHANGE")
    val exchange: String?,
    @SerializedName("CODE_EXCHANGE")
    val codeExchange: String?,
    @SerializedName("CONSORS_ID")
    val consorsId: String?,
    @SerializedName("ID_NOTATION")
    val idNotation: String?,
    @SerializedName("ISO_CURRENCY")
    val isoCurrency: CBCurrency?,
    @SerializedName("IS_REALTIME")
    val isRealtime: Boolean?,
    @SerializedName("PERFORMANCE")
    val performance: Double?,
    @SerializedName("PERFORMANCE_PCT")
    val performancePercent: Double?,
    @SerializedName("PRICE")
    val price: Double?,
    @SerializedName("PRICE_IN_EUR")
    val priceInEur: Double?,
    @SerializedName("PRICE_ASK")
    val priceAsk: Double?,
    @SerializedName("PRICE_BID")
    val priceBid: Double?,
    @SerializedName("ID_UNIT_PRICE")
    val idUnitPrice: String?,
    @SerializedName("DATETIME_PRICE")
    val datetimePrice: String?,
    @SerializedName("CROSSRATE")
    val crossrate: Crossrate?
)
