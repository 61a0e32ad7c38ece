/*
 * Holds one stock exchange entry that Gson decodes from numeric JSON keys "1" to "21", including
 * its currency, order models, validity options and quoted prices. Every field is nullable, so
 * callers must handle null for any key the payload leaves out.
 */
package de.melretix.tradingcore.base.model.service.response

import com.google.gson.annotations.SerializedName
import de.melretix.module.marketdata.v2.constant.CBCurrency
import java.io.Serializable
import java.math.BigDecimal

class CBStockexchanges : Serializable {
    @SerializedName("1")
    val stockexchangeId: String? = null

    @SerializedName("2")
    val stockexchangeName: String? = null

    @SerializedName("3")
    val currency: CBCurrency? = null

    @SerializedName("4")
    val isTradingActive: Boolean? = null

    @SerializedName("5")
    val orderModel: List<CBOrderModels>? = null

    @SerializedName("6")
    val validity: List<CBValidity>? = null

    @SerializedName("7")
    private val idNotation: String? = null

    @SerializedName("8")
    val price: Number? = null

    @SerializedName("9")
    val askPrice: Number? = null

    @SerializedName("10")
    val bidPrice: Number? = null

    @SerializedName("11")
    private val dateTimePrice: String? = null

    @SerializedName("12")
    private val performancePct: Number? = null

    @SerializedName("13")
    val quoteBasedBuy: Boolean? = false

    /**
     * The initializer copies quoteBasedBuy when the object is constructed, before Gson assigns
     * parsed keys. If "14" is absent, this stays false even when "13" arrives as true.
     */
    @SerializedName("14")
    val quoteBasedSell = quoteBasedBuy

    @SerializedName("15")
    private val limitBasedBuy = quoteBasedSell

    @SerializedName("16")
    private val limitBasedSell = limitBasedBuy

    @SerializedName("17")
    val issuerLimit: String? = null

    @SerializedName("18")
    val issuerQuote: String? = null

    @SerializedName("19")
    val idmsExchangeId: String? = null //IDMS Exchange identifier

    /**
     * BigDecimal keeps the decimal digits of the JSON value exactly.
     */
    @SerializedName("20")
    val minTradAbleUnit: BigDecimal? = null

    @SerializedName("21")
    private val tradAbleIncrement: String? = null
}
