/*
 * Holds one watchlist entry as read from JSON with Gson. Each property is bound to a numeric
 * string key "0" to "35" through @SerializedName, so the JSON uses those digit keys and not the
 * Kotlin names. Every property is nullable and defaults to null, so a key missing from the payload
 * leaves that property null. Amounts, rates and factors are BigDecimal, which keeps their decimal
 * digits exact. Price and performance values are the broader Number type.
 */
package de.melretix.wlvp.base.model.service.diffusion.response

import com.google.gson.annotations.SerializedName
import de.melretix.module.marketdata.v2.constant.CBCurrency
import de.melretix.module.marketdata.v2.service.models.MWSecurityType
import java.math.BigDecimal

/**
 * Only instrumentIdType and instrumentId are var, so those two can be reassigned after parsing
 * while the rest stay fixed. As a data class, its equality, hashCode and copy cover all 36
 * properties.
 */
data class MWWatchlistItem(
    @SerializedName("0") val watchlistItemId: Long? = null,
    @SerializedName("1") var instrumentIdType: MWWatchlistInstrumentIdType? = null,
    @SerializedName("2") var instrumentId: String? = null,
    @SerializedName("3") val stockexchangeId: String? = null,
    @SerializedName("4") val purchaseDate: String? = null,
    @SerializedName("5") val purchaseQuotation: BigDecimal? = null,
    @SerializedName("6") val securityNominalAmount: BigDecimal? = null,
    @SerializedName("7") val feeAmount: BigDecimal? = null,
    @SerializedName("8") val currency: CBCurrency? = null,
    @SerializedName("9") val exchangeRate: BigDecimal? = null,
    @SerializedName("10") val idNotation: String? = null,
    @SerializedName("11") val isin: String? = null,
    @SerializedName("12") val wkn: String? = null,
    @SerializedName("13") val idOsi: String? = null,
    @SerializedName("14") val nameSecurity: String? = null,
    @SerializedName("15") val nameSecurityShort: String? = null,
    @SerializedName("16") val price: Number? = null,
    @SerializedName("17") val idUnitPrice: String? = null,
    @SerializedName("18") val exchangeName: String? = null,
    @SerializedName("19") val performance: Number? = null,
    @SerializedName("20") val realtime: Boolean? = null,
    @SerializedName("21") val performancePct: Number? = null,
    @SerializedName("22") val isoCurrency: CBCurrency? = null,
    @SerializedName("23") val dateTimePrice: String? = null,
    @SerializedName("24") val first: Number? = null,
    @SerializedName("25") val marketOpen: Boolean? = null,
    @SerializedName("26") val currencyFactor: BigDecimal? = null,
    @SerializedName("27") val performancePctCy: Number? = null,
    @SerializedName("28") val performancePctW1: Number? = null,
    @SerializedName("29") val performancePctW4: Number? = null,
    @SerializedName("30") val performancePctW52: Number? = null,
    @SerializedName("31") val performancePctY3: Number? = null,
    @SerializedName("32") val previousLast: Number? = null,
    @SerializedName("33") val type: MWSecurityType? = null,
    @SerializedName("34") val interest: Int? = null,
    @SerializedName("35") val risk: Int? = null
)
