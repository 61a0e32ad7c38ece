/*
 * Converts an AIS consent confirmation service response into its business model. Most fields are
 * copied as they are, and the two enum fields are translated into the onlinepin module's
 * GlobalAuthorizationType and TxStatus.
 */
package de.melretix.tpp.service.mapper.response

import de.melretix.core.utilities.Transform
import de.melretix.module.onlinepin.model.business.GlobalAuthorizationType
import de.melretix.module.onlinepin.model.business.TxStatus
import de.melretix.tpp.service.model.business.response.TppConfirmAisConsentResponseBm
import de.melretix.tpp.service.model.service.response.TppConfirmAisConsentResponse

class TppConfirmAisConsentResponseMapper :
  Transform<TppConfirmAisConsentResponse, TppConfirmAisConsentResponseBm> {

  override fun transform(response: TppConfirmAisConsentResponse?): TppConfirmAisConsentResponseBm {
    return requireNotNull(response) { "TppConfirmAisConsentResponse cannot be null" }.run {
      TppConfirmAisConsentResponseBm(
        requiredAuthorizationType = requiredAuthorizationType?.let {
          // The lookup is by constant name, so valueOf throws IllegalArgumentException when
          // GlobalAuthorizationType has no constant with that name; a null value stays null.
          GlobalAuthorizationType.valueOf(it.name)
        },
        requiredLegitimationLevel = requiredLegitimationLevel,
        txId = txId,
        qrCode = qrCode,
        qrCodePayload = qrCodePayload,
        qrCodeCreatedAt = qrCodeCreatedAt,
        qrCodeValidTo = qrCodeValidTo,
        txStatus = txStatus?.let {
          // The transaction status uses the same name-based lookup against TxStatus, with the same
          // exception on an unmatched name and null kept as null.
          TxStatus.valueOf(it.name)
        },
        orderDate = orderDate,
        orderTime = orderTime
      )
    }
  }
}
