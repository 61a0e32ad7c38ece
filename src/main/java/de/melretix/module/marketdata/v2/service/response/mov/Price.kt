/*
 * Holds one price record for a security as read from a JSON response. Gson fills each property
 * from the upper-case key named in its @SerializedName annotation, and this includes the nested
 * CROSSRATE object and the ISO_CURRENCY value. Every property is nullable, so a key missing from
 * the payload leaves null and readers must check before use.
 */
package de.melretix.module.marketdata.v2.service.response.mov

import com.google.gson.annotations.SerializedName
import de.melretix.module.marketdata.v2.constant.CBCurrency

/**
 * As a data class, two Price instances are equal only when all twenty-six properties match, and
 * copy() can replace single values. datetimePrice stays a raw string, so any date parsing is left
 * to the caller.
 */
data class Price(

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

    @SerializedName("VOLUME_ASK")
    val volumeAsk: Double?,

    @SerializedName("VOLUME_BID")
    val volumeBid: Double?,

    @SerializedName("NUMBER_PRICES")
    val numberPrices: Int?,

    @SerializedName("FIRST")
    val first: Double?,

    @SerializedName("HIGH")
    val high: Double?,

    @SerializedName("LOW")
    val low: Double?,

    @SerializedName("PREVIOUS_LAST")
    val previousLast: Double?,

    @SerializedName("PRICE_Y1_HIGH")
    val priceY1High: Double?,

    @SerializedName("PRICE_Y1_LOW")
    val priceY1Low: Double?,

    @SerializedName("ID_UNIT_PRICE")
    val idUnitPrice: String?,

    @SerializedName("DATETIME_PRICE")
    val datetimePrice: String?,

    @SerializedName("CROSSRATE")
    val crossrate: Crossrate?,

    @SerializedName("TOTAL_VOLUME")
    val totalVolume: Double?,

    @SerializedName("EXCHANTE_RATE")
    val exchangeRate: Double?
)
