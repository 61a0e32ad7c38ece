/*
 * Serializable, mutable cost breakdown for a trade; every property is nullable and defaults to
 * null, so an instance can start empty and be filled field by field.
 */
package de.melretix.tradingcore.base.model.business.response

import de.melretix.module.marketdata.v2.constant.CBCurrency

import java.io.Serializable
import java.math.BigDecimal

/**
 * Costs come as amount, currency and percent triples, but expectedFinalAmountCurrency has no
 * amount or percent. The generated equals and hashCode read every mutable property, so changing
 * any property changes both.
 */
data class TradingFeesSummary(
    var costAmount: BigDecimal? = null,
    var costAmountCurrency: CBCurrency? = null,
    var costAmountPercent: BigDecimal? = null,
    var expectedFinalAmountCurrency: CBCurrency? = null,
    var instrumentCost: BigDecimal? = null,
    var instrumentCostCurrency: CBCurrency? = null,
    var instrumentCostPercent: BigDecimal? = null,
    var serviceCost: BigDecimal? = null,
    var serviceCostCurrency: CBCurrency? = null,
    var serviceCostPercent: BigDecimal? = null,
    var subsidyAmount: BigDecimal? = null,
    var subsidyCurrency: CBCurrency? = null,
    var subsidyPercent: BigDecimal? = null,
    var foreignCurrencyCost: BigDecimal? = null,
    var foreignCurrencyCostCurrency: CBCurrency? = null,
    var foreignCurrencyCostPercent: BigDecimal? = null,
    var performanceImpact: BigDecimal? = null,
    var performanceImpactCurrency: CBCurrency? = null,
    var performanceImpactPercent: BigDecimal? = null,
    var costId: String? = null
) : Serializable
