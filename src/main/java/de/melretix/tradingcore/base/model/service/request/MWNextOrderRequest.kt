/*
 * Carries the price, trailing, security and validity settings of a next order as an immutable data
 * class. Gson serializes its sixteen optional properties under the consecutive keys "1" to "16".
 */
package de.melretix.tradingcore.base.model.service.request

import com.google.gson.annotations.SerializedName
import de.melretix.module.marketdata.v2.constant.CBCurrency
import de.melretix.tradingcore.base.model.service.MWOrderModel
import de.melretix.tradingcore.base.model.service.MWOrderSupplement
import de.melretix.tradingcore.base.model.service.MWOrderType
import de.melretix.tradingcore.base.model.service.MWOrderValueType
import de.melretix.tradingcore.base.model.service.MWTrailingNotation
import java.math.BigDecimal

/**
 * Unlike the three request classes beside it, this class does not extend CBBaseRequest and
 * declares no topic or response class, so nothing here ties it to a reply type. Every property is
 * private and defaults to null, so an instance built with no arguments has all sixteen fields
 * null. validityDate is a plain String whose format is not checked here.
 */
data class MWNextOrderRequest(
        @SerializedName("1")
        private val orderModel: MWOrderModel? = null,
        @SerializedName("2")
        private val limitQuotation: BigDecimal? = null,
        @SerializedName("3")
        private val stopQuotation: BigDecimal? = null,
        @SerializedName("4")
        private val stopLimitQuotation: BigDecimal? = null,
        @SerializedName("5")
        private val trailingDistance: BigDecimal? = null,
        @SerializedName("6")
        private val trailingLimitTolerance: BigDecimal? = null,
        @SerializedName("7")
        private val trailingNotation: MWTrailingNotation? = null,
        @SerializedName("8")
        private val nextOrderType: MWOrderValueType? = null,
        @SerializedName("9")
        private val securityWkn: String? = null,
        @SerializedName("10")
        private val securityNominalAmount: BigDecimal? = null,
        @SerializedName("11")
        private val currency: CBCurrency? = null,
        @SerializedName("12")
        private val stockexchangeId: String? = null,
        @SerializedName("13")
        private val orderType: MWOrderType? = null,
        @SerializedName("14")
        private val orderSupplement: MWOrderSupplement? = null,
        @SerializedName("15")
        private val issuer: String? = null,
        @SerializedName("16")
        private val validityDate: String? = null)
