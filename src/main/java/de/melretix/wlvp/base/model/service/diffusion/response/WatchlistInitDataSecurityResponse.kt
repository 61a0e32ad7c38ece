/*
 * Holds one security's entry from a watchlist initialization payload, read by Gson, which maps the
 * numeric JSON keys "1" to "43" onto named properties. Every property is nullable and defaults to
 * null, so a key missing from the payload leaves its property null rather than failing the parse.
 * Prices, rates and performance values are BigDecimal, so the decimal digits of the JSON numbers
 * are kept exactly, without binary floating-point rounding.
 */
package de.melretix.wlvp.base.model.service.diffusion.response

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseResponse
import de.melretix.module.marketdata.v2.constant.CBCurrency
import de.melretix.module.marketdata.v2.service.models.MWSecurityType
import java.math.BigDecimal

/**
 * Because every constructor parameter has a default, Kotlin also generates a no-argument
 * constructor, which Gson can call before filling fields by reflection, so the null defaults hold
 * for absent keys. A property is bound only by its numeric key, not by its name, so the keys must
 * match the sender's numbering: for example, {"10": 12.5} fills price and {"11": 12.5} fills
 * openingPrice. As a data class, equality and hashCode cover all 43 properties.
 */
data class WatchlistInitDataSecurityResponse(
    @SerializedName("1")
    val securityType: MWSecurityType? = null,
    @SerializedName("2")
    val requestId: String? = null,
    @SerializedName("3")
    val idNotation: String? = null,
    @SerializedName("4")
    val identifier: String? = null,
    @SerializedName("5")
    val identifierType: String? = null,
    @SerializedName("6")
    val isin: String? = null,
    @SerializedName("7")
    val wkn: String? = null,
    @SerializedName("8")
    val fullName: String? = null,
    @SerializedName("9")
    val shortName: String? = null,
    @SerializedName("10")
    val price: BigDecimal? = null,
    @SerializedName("11")
    val openingPrice: BigDecimal? = null,
    @SerializedName("12")
    val idUnitPrice: String? = null,
    @SerializedName("13")
    val codeExchange: String? = null,
    @SerializedName("14")
    val exchangeName: String? = null,
    @SerializedName("15")
    val performance: BigDecimal? = null,
    @SerializedName("16")
    val realtime: Boolean? = null,
    @SerializedName("17")
    val perfPercent: BigDecimal? = null,
    @SerializedName("18")
    val currency: CBCurrency? = null,
    @SerializedName("19")
    val dateTimePrice: String? = null,
    @SerializedName("20")
    val conversionRate: BigDecimal? = null,
    @SerializedName("21")
    val performancePctCy: BigDecimal? = null,
    @SerializedName("22")
    val performancePctW1: BigDecimal? = null,
    @SerializedName("23")
    val performancePctW4: BigDecimal? = null,
    @SerializedName("24")
    val performancePctW52: BigDecimal? = null,
    @SerializedName("25")
    val performancePctY3: BigDecimal? = null,
    @SerializedName("26")
    val previousLast: BigDecimal? = null,
    @SerializedName("27")
    val idSubSecurityType: Int? = null,
    @SerializedName("28")
    val marketOpen: Boolean? = null,
    @SerializedName("29")
    val idOsi: String? = null,
    @SerializedName("30")
    val interest: Int? = null,
    @SerializedName("31")
    val risk: Int? = null,
    @SerializedName("32")
    val performancePctM3: BigDecimal? = null,
    @SerializedName("33")
    val performancePctM6: BigDecimal? = null,
    @SerializedName("34")
    val performanceAbsW1: BigDecimal? = null,
    @SerializedName("35")
    val performanceAbsW4: BigDecimal? = null,
    @SerializedName("36")
    val performanceAbsW52: BigDecimal? = null,
    @SerializedName("37")
    val performanceAbsM3: BigDecimal? = null,
    @SerializedName("38")
    val performanceAbsM6: BigDecimal? = null,
    @SerializedName("39")
    val performanceAbsCy: BigDecimal? = null,
    @SerializedName("40")
    val performanceAbsY3: BigDecimal? = null,
    @SerializedName("41")
    val isSavingsplanAllowed: Boolean? = null,
    @SerializedName("42")
    val dayLow: BigDecimal? = null,
    @SerializedName("43")
    val dayHigh: BigDecimal? = null
) : CBBaseResponse()
