/*
 * Builds the service-layer SWIFT transfer request from the business request, handling fields the
 * same way as the SEPA mapper: ids, TAN and IBAN are copied, and the operation mode and auth type
 * are converted.
 */
package de.melretix.tpp.service.mapper.request

import de.melretix.core.utilities.Transform
import de.melretix.module.login.model.MWServiceOperationMode
import de.melretix.module.login.model.service.response.MWAuthType
import de.melretix.tpp.service.model.business.request.TppSwiftTransferAddRequestBm
import de.melretix.tpp.service.model.service.request.TppSwiftTransferAddRequest

class TppSwiftTransferAddRequestMapper : Transform<TppSwiftTransferAddRequestBm, TppSwiftTransferAddRequest> {
    override fun transform(item: TppSwiftTransferAddRequestBm?): TppSwiftTransferAddRequest {
        item ?: throw IllegalArgumentException("TppSwiftTransferAddRequestBm cannot be null")
        // A null authType stays null; a non-null one must share its constant name with an
        // MWAuthType constant, or valueOf throws.
        return TppSwiftTransferAddRequest(
            serviceOpMode = MWServiceOperationMode.fromBusiness(mode = item.serviceOpMode),
            tan = item.tan,
            consentId = item.consentId,
            authorizationId = item.authorizationId,
            txId = item.txId,
            authType = item.authType?.let { MWAuthType.valueOf(value = it.name) },
            iban = item.iban,
        )
    }
}
