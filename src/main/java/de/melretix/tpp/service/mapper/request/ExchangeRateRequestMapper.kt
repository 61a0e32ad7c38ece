/*
 * Converts an exchange-rate business request into the service request by copying its currency; a
 * null input is rejected with IllegalArgumentException instead of producing a request.
 */
package de.melretix.tpp.service.mapper.request

import de.melretix.core.utilities.Transform
import de.melretix.tpp.service.model.business.request.ExchangeRateRequestBm
import de.melretix.tpp.service.model.service.request.ExchangeRateRequest

internal class ExchangeRateRequestMapper:Transform<ExchangeRateRequestBm, ExchangeRateRequest> {
    override fun transform(item: ExchangeRateRequestBm?): ExchangeRateRequest {
        item?:throw IllegalArgumentException("ExchangeRateRequestBm cannot be null")
        return ExchangeRateRequest(item.currency)
    }

}
