/*
 * Converts a SWIFT transfer add service response into its business model. Transfer fields such as
 * the execution date and SMS flag are copied directly, while the authorization type and
 * transaction status are translated into onlinepin enums by constant name.
 */
package de.melretix.tpp.service.mapper.response

import de.melretix.core.utilities.Transform
import de.melretix.module.onlinepin.model.business.GlobalAuthorizationType
import de.melretix.module.onlinepin.model.business.TxStatus
import de.melretix.tpp.service.model.business.response.TppSwiftTransferAddResponseBm
import de.melretix.tpp.service.model.service.response.TppSwiftTransferAddResponse

class TppSwiftTransferAddResponseMapper :
  Transform<TppSwiftTransferAddResponse, TppSwiftTransferAddResponseBm> {

  override fun transform(response: TppSwiftTransferAddResponse?): TppSwiftTransferAddResponseBm {
    return requireNotNull(response) { "TppSwiftTransferAddResponse cannot be null" }.run {
      TppSwiftTransferAddResponseBm(
        requiredAuthorizationType = this.requiredAuthorizationType?.let {
          // valueOf throws IllegalArgumentException when GlobalAuthorizationType has no constant
          // with the same name; a null authorization type stays null.
          GlobalAuthorizationType.valueOf(it.name)
        },
        requiredLegitimationLevel = requiredLegitimationLevel,
        txId = txId,
        qrCode = qrCode,
        qrCodePayload = qrCodePayload,
        txStatus = this.txStatus?.let {
          // The transaction status follows the same rule against TxStatus.
          TxStatus.valueOf(it.name)
        },
        orderDate = orderDate,
        orderTime = orderTime,
        executionDate = executionDate,
        smsSent = smsSent
      )
    }
  }
}
