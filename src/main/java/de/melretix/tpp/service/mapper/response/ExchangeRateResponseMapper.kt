/*
 * Converts a service-layer exchange rate response into its business model, copying currency, rate,
 * margin and parity unchanged and mapping a null dateTime to an empty string rather than passing
 * null on.
 */
package de.melretix.tpp.service.mapper.response

import de.melretix.core.utilities.Transform
import de.melretix.tpp.service.model.business.response.ExchangeRateResponseBm
import de.melretix.tpp.service.model.service.response.ExchangeRateResponse

class ExchangeRateResponseMapper : Transform<ExchangeRateResponse, ExchangeRateResponseBm> {

  override fun transform(response: ExchangeRateResponse?): ExchangeRateResponseBm {
    return requireNotNull(response) { "ExchangeRateResponse cannot be null" }.run {
      ExchangeRateResponseBm(
        currency = currency,
        dateTime = dateTime ?: "",
        rate = rate,
        margin = margin,
        parity = parity
      )
    }
  }
}
