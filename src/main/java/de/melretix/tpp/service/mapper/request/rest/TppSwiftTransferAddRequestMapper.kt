/*
 * Builds the REST SWIFT transfer request by copying the consent id, authorization id, transaction
 * id, TAN and IBAN one-to-one; a null business request is rejected with IllegalArgumentException
 * rather than mapped.
 */
package de.melretix.tpp.service.mapper.request.rest

import de.melretix.core.utilities.Transform
import de.melretix.tpp.service.model.business.request.TppSwiftTransferAddRequestBm
import de.melretix.tpp.service.model.service.request.rest.TppSwiftTransferAddRequest

class TppSwiftTransferAddRequestMapper : Transform<TppSwiftTransferAddRequestBm, TppSwiftTransferAddRequest> {
    override fun transform(item: TppSwiftTransferAddRequestBm?): TppSwiftTransferAddRequest {
        item ?: throw IllegalArgumentException("TppSwiftTransferAddRequestBm cannot be null")
        return TppSwiftTransferAddRequest(
            consentId = item.consentId,
            authorizationId = item.authorizationId,
            txId = item.txId,
            tan = item.tan,
            iban = item.iban,
        )
    }
}
