/*
 * Builds the REST cancel-payment request by copying only the consent id, authorization id,
 * transaction id and TAN; the business request's operation mode and auth type are not carried
 * over.
 */
package de.melretix.tpp.service.mapper.request.rest

import de.melretix.core.utilities.Transform
import de.melretix.tpp.service.model.business.request.TppCancelPaymentRequestBm
import de.melretix.tpp.service.model.service.request.rest.TppCancelPaymentRequest

class TppCancelPaymentRequestMapper : Transform<TppCancelPaymentRequestBm, TppCancelPaymentRequest> {
    override fun transform(item: TppCancelPaymentRequestBm?): TppCancelPaymentRequest {
        item ?: throw IllegalArgumentException("TppCancelPaymentRequestBm cannot be null")
        return TppCancelPaymentRequest(
            consentId = item.consentId,
            authorizationId = item.authorizationId,
            txId = item.txId,
            tan = item.tan,
        )
    }
}
