/*
 * Extracts the cost breakdown of a middleware order-add response into a TradingFeesSummary. The
 * breakdown holds total cost, instrument cost, service cost, foreign-currency cost, subsidy and
 * performance impact, each as amount, currency and percent. It also copies the expected final
 * amount currency and the cost id.
 */
package de.melretix.tradingcore.base.mapper

import de.melretix.core.utilities.Transform
import de.melretix.tradingcore.base.model.business.response.TradingFeesSummary
import de.melretix.tradingcore.base.model.service.response.order.MWOrderAddResponse

/**
 * The target type is nullable in the Transform signature because a null response maps to null
 * rather than to an empty summary.
 */
internal object TradingFeesSummaryMapper : Transform<MWOrderAddResponse, TradingFeesSummary?> {
    override fun transform(response: MWOrderAddResponse?): TradingFeesSummary? =
        response?.run {
            // The summary is made with a no-argument constructor and filled through property
            // setters, unlike the constructor-argument style of the other mappers. Any property
            // not assigned below keeps whatever default TradingFeesSummary gives it.
            TradingFeesSummary().apply {
                // These lines read through the response parameter rather than the run receiver.
                // Inside run, both refer to the same non-null object.
                costAmount = response.costAmount
                costAmountCurrency = response.costAmountCurrency
                costAmountPercent = response.costAmountPercent
                expectedFinalAmountCurrency = response.expectedFinalAmountCurrency
                instrumentCost = response.instrumentCost
                instrumentCostCurrency = response.instrumentCostCurrency
                instrumentCostPercent = response.instrumentCostPercent
                serviceCost = response.serviceCost
                serviceCostCurrency = response.serviceCostCurrency
                serviceCostPercent = response.serviceCostPercent
                subsidyAmount = response.subsidyAmount
                subsidyCurrency = response.subsidyCurrency
                subsidyPercent = response.subsidyPercent
                foreignCurrencyCost = response.foreignCurrencyCost
                foreignCurrencyCostCurrency = response.foreignCurrencyCostCurrency
                foreignCurrencyCostPercent = response.foreignCurrencyCostPercent
                performanceImpact = response.performanceImpact
                performanceImpactCurrency = response.performanceImpactCurrency
                performanceImpactPercent = response.performanceImpactPercent
                costId = response.costId
            }
        }
}
