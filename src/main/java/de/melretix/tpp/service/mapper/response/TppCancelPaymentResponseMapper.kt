/*
 * Converts a payment-cancellation service response into its business model by copying the cancel
 * date and time, transaction id and QR code fields one to one.
 */
package de.melretix.tpp.service.mapper.response

import de.melretix.core.utilities.Transform
import de.melretix.tpp.service.model.business.response.TppCancelPaymentResponseBm
import de.melretix.tpp.service.model.service.response.TppCancelPaymentResponse

class TppCancelPaymentResponseMapper : Transform<TppCancelPaymentResponse, TppCancelPaymentResponseBm> {

  override fun transform(response: TppCancelPaymentResponse?): TppCancelPaymentResponseBm {
    // A null response throws IllegalArgumentException with this message instead of producing a
    // model.
    return requireNotNull(response) { "TppCancelPaymentResponse cannot be null" }.run {
      TppCancelPaymentResponseBm(
        cancelDate = cancelDate,
        cancelTime = cancelTime,
        txId = txId,
        qrCode = qrCode,
        qrCodePayload = qrCodePayload
      )
    }
  }
}
