/*
 * Builds the REST SEPA transfer request by copying the consent id, authorization id, transaction
 * id, TAN and IBAN from the business request; no enum conversion is done, and a null input throws
 * IllegalArgumentException.
 */
package de.melretix.tpp.service.mapper.request.rest

import de.melretix.core.utilities.Transform
import de.melretix.tpp.service.model.business.request.TppSepaTransferAddRequestBm
import de.melretix.tpp.service.model.service.request.rest.TppSepaTransferAddRequest

class TppSepaTransferAddRequestMapper : Transform<TppSepaTransferAddRequestBm, TppSepaTransferAddRequest> {
    override fun transform(item: TppSepaTransferAddRequestBm?): TppSepaTransferAddRequest {
        item ?: throw IllegalArgumentException("TppSepaTransferAddRequestBm cannot be null")
        return TppSepaTransferAddRequest(
            consentId = item.consentId,
            authorizationId = item.authorizationId,
            txId = item.txId,
            tan = item.tan,
            iban = item.iban,
        )
    }
}
