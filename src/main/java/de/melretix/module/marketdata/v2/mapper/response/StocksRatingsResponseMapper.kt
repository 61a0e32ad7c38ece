/*
 * Builds a StocksRatingBm by handing the interest and risk values to the fromService methods of
 * StockInterestRating and StockRiskRating.
 */
package de.melretix.module.marketdata.v2.mapper.response

import de.melretix.core.utilities.Transform
import de.melretix.module.marketdata.v2.domain.models.snapshot.StockInterestRating
import de.melretix.module.marketdata.v2.domain.models.snapshot.StockRiskRating
import de.melretix.module.marketdata.v2.domain.models.snapshot.StocksRatingBm
import de.melretix.module.marketdata.v2.service.CustomizedSecurityResponse

internal object StocksRatingsResponseMapper :
    Transform<CustomizedSecurityResponse, StocksRatingBm> {

    /**
     * A null response is not rejected here, and null interest and risk values are passed on to
     * fromService.
     */
    override fun transform(response: CustomizedSecurityResponse?): StocksRatingBm = StocksRatingBm(
        interest = StockInterestRating.fromService(response?.interest),
        risk = StockRiskRating.fromService(response?.risk)
    )
}
