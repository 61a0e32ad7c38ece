/*
 * Converts a SEPA transfer add service response into its business model by copying the opponent
 * bank name, order date and time, reference number, transaction id and QR code fields unchanged.
 */
package de.melretix.tpp.service.mapper.response

import de.melretix.core.utilities.Transform
import de.melretix.tpp.service.model.business.response.TppSepaTransferAddResponseBm
import de.melretix.tpp.service.model.service.response.TppSepaTransferAddResponse

/**
 * Mapper transforms [TppSepaTransferAddResponse] to [TppSepaTransferAddResponseBm]
 */
class TppSepaTransferAddResponseMapper :
  Transform<TppSepaTransferAddResponse, TppSepaTransferAddResponseBm> {

  /**
   * Mapper implementation
   */
  override fun transform(
    response: TppSepaTransferAddResponse?
  ): TppSepaTransferAddResponseBm {
    // requireNotNull rejects a null response with this message and also smart-casts it to
    // non-null, so run can read its fields directly.
    return requireNotNull(response) { "TppSepaTransferAddResponse cannot be null" }.run {
      TppSepaTransferAddResponseBm(
        bankNameOpponent = bankNameOpponent,
        orderDate = orderDate,
        orderTime = orderTime,
        referenceNumber = referenceNumber,
        txId = txId,
        qrCode = qrCode,
        qrCodePayload = qrCodePayload
      )
    }
  }
}
