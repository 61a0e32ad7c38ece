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
            vpId = model?.virtualPortfolioId ?: 0L,
            name = model?.virtualPortfolioName ?: "",
            availableLiquidity = model?.availableLiquidity ?: 0.0,
            absoluteDayProfit = 100000000.0,
            availableFunds = 38009.12,
            averageDayWinner = 25.12,
            averageDayLoser = 234.0,
            perfPercentDay = 23.02,
            perfPercentYear = 10.75,
            marketValueTotal = 27400.17,
            sortField = model?.sortField ?: "",
            sortAscent = model?.sortAscent ?: "",
            lastViewedDate = model?.lastViewedDate ?: "",
            lastViewedVPI = model?.lastViewId ?: 0,
            miniChartConfig = model?.minichartConfig ?: "",
            stockPriceChange = model?.stockPriceChange ?: "",
            volatility = model?.volatility ?: "",
            stockHighLow = model?.stockHighLow ?: "",
        )
}
