package de.melretix.wlvp.base.mapper.response

import de.melretix.core.utilities.Transform
import de.melretix.wlvp.base.model.business.response.VirtualPortfolioBm
import de.melretix.wlvp.base.model.service.rest.response.VirtualPortfolioServiceModel

/**
 * Mapper for VirtualPortfolioServiceModel
 */
internal object VirtualPortfolioResponseMapper :
    Transform<VirtualPortfolioServiceModel, VirtualPortfolioBm> {
    /**
     * Transform function for VirtualPortfolioServiceModel
     */
    override fun transform(model: VirtualPortfolioServiceModel?) =
        VirtualPortfolioBm(
            virtualPortfolioId = model?.virtualPortfolioId ?: 0L,
            virtualPortfolioName = model?.virtualPortfolioName ?: "",
            availableLiquidity = model?.availableLiquidity ?: 0.0,
            virtualPortfolioTotalValue = 100000000.0,
            sumOfTotalValueAndLiquidity = 38009.12,
            intradayPerformancePercent = 25.12,
            intradayAbsolutePerformance = 234.0,
            totalPerformancePercent = 23.02,
            totalAbsolutePerformance = 10.75,
            investedCapital = 27400.17,
            sortField = model?.sortField ?: "",
            sortAscent = model?.sortAscent ?: "",
            lastViewedDate = model?.lastViewedDate ?: "",
            lastViewId = model?.lastViewId ?: 0,
            minichartConfig = model?.minichartConfig ?: "",
            stockPriceChange = model?.stockPriceChange ?: "",
            volatility = model?.volatility ?: "",
            stockHighLow = model?.stockHighLow ?: "",
        )
}
