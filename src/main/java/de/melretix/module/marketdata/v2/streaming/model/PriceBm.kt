package de.melretix.module.marketdata.v2.streaming.model

import de.melretix.module.marketdata.v2.constant.CBCurrency
import java.math.BigDecimal

/**
 * Business model to represent the Price as emitted by the service.
 **/
data class PriceBm(
    val exchange: String?,
    val codeExchange: String?,
    val consorsId: String?,
    val idNotation: String?,
    val isoCurrency: CBCurrency?,
    val isRealtime: Boolean?,
    val performance: BigDecimal,
    val performancePercent: BigDecimal,
    val price: BigDecimal,
    val priceInEur: BigDecimal?,
    val priceAsk: BigDecimal?,
    val priceBid: BigDecimal?,
    val volumeAsk: BigDecimal?,
    val volumeBid: BigDecimal?,
    val numberPrices: Int?,
    val first: BigDecimal?,
    val high: BigDecimal?,
    val low: BigDecimal?,
    val previousLast: BigDecimal?,
    val priceY1High: BigDecimal?,
    val priceY1Low: BigDecimal?,
    val idUnitPrice: String,
    val datetimePrice: String?,
    val crossrate: CrossrateBm,
    val totalVolume: Double?,
    val exchangeRate: BigDecimal,
)
