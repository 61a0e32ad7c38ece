/*
 * Reduces a security response to its MACD signal, mapping the service's bullish and bearish values
 * to their domain counterparts.
 */
package de.melretix.module.marketdata.v2.domain.models.mappers

import de.melretix.core.utilities.Transform
import de.melretix.module.marketdata.v2.domain.models.snapshot.MACDIndicator
import de.melretix.module.marketdata.v2.service.CustomizedSecurityResponse
import de.melretix.module.marketdata.v2.service.response.snapshot.MACDIndicatorServiceEnum

object TechnicalAnalysisResponseMapper : Transform<CustomizedSecurityResponse?, MACDIndicator> {

    /**
     * A null response, a null macd value or any other service value all fall through the else
     * branch to NONE.
     */
    override fun transform(response: CustomizedSecurityResponse?): MACDIndicator = when (response?.macd) {
        MACDIndicatorServiceEnum.BULLISH -> MACDIndicator.BULLISH
        MACDIndicatorServiceEnum.BEARISH -> MACDIndicator.BEARISH
        else -> MACDIndicator.NONE
    }
}
