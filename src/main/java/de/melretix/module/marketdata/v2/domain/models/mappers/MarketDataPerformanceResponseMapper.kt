/*
 * Collects a security's performance percentages into a model, converting each one to Double and
 * using 0.0 when the response or the field is missing.
 */
package de.melretix.module.marketdata.v2.domain.models.mappers

import de.melretix.core.utilities.Transform
import de.melretix.module.marketdata.v2.domain.models.snapshot.MarketDataPerformanceBm
import de.melretix.module.marketdata.v2.service.CustomizedSecurityResponse

object MarketDataPerformanceResponseMapper :
    Transform<CustomizedSecurityResponse?, MarketDataPerformanceBm> {

    /**
     * The one-month field reads the four-week value and the one-year field reads the 52-week
     * value, while day takes the plain performancePct.
     */
    override fun transform(response: CustomizedSecurityResponse?) =
        MarketDataPerformanceBm(
            day = response?.performancePct?.toDouble() ?: 0.0,
            performancePctW1 = response?.performancePctW1?.toDouble() ?: 0.0,
            performancePctM1 = response?.performancePctW4?.toDouble() ?: 0.0,
            performancePctY1 = response?.performancePctW52?.toDouble() ?: 0.0,
            performancePctY3 = response?.performancePctY3?.toDouble() ?: 0.0
        )
}
