/*
 * Converts the service's ex-ante cost response into the business TradingFeesSummary, carrying each
 * cost component's amount, currency and percent across unchanged. No arithmetic or defaulting
 * happens here, so values stay exactly as the service returned them.
 */
package de.melretix.tradingcore.base.mapper

import de.melretix.core.utilities.Transform
import de.melretix.tradingcore.base.model.business.response.TradingFeesSummary
import de.melretix.tradingcore.base.model.service.response.MWExAnteCostCalculationResponse

object ExAnteCostCalculationResponseMapper : Transform<MWExAnteCostCalculationResponse, TradingFeesSummary> {

    /**
     * A null response gives a summary whose fields are all null rather than throwing, so callers
     * must treat every field as possibly absent.
     */
    override fun transform(response: MWExAnteCostCalculationResponse?): TradingFeesSummary {
        // Only the subsidy amount changes name on the way across: response.subsidy becomes
        // subsidyAmount, while its currency and percent keep matching names.
        return TradingFeesSummary(
                costAmount = response?.costAmount,
                costAmountCurrency = response?.costAmountCurrency,
                costAmountPercent = response?.costAmountPercent,
                expectedFinalAmountCurrency = response?.expectedFinalAmountCurrency,
                instrumentCost = response?.instrumentCost,
                instrumentCostCurrency = response?.instrumentCostCurrency,
                instrumentCostPercent = response?.instrumentCostPercent,
                serviceCost = response?.serviceCost,
                serviceCostCurrency = response?.serviceCostCurrency,
                serviceCostPercent = response?.serviceCostPercent,
                subsidyAmount = response?.subsidy,
                subsidyCurrency = response?.subsidyCurrency,
                subsidyPercent = response?.subsidyPercent,
                foreignCurrencyCost = response?.foreignCurrencyCost,
                foreignCurrencyCostCurrency = response?.foreignCurrencyCostCurrency,
                foreignCurrencyCostPercent = response?.foreignCurrencyCostPercent,
                performanceImpact = response?.performanceImpact,
                performanceImpactCurrency = response?.performanceImpactCurrency,
                performanceImpactPercent = response?.performanceImpactPercent,
                costId = response?.costId
        )
    }
}
