/*
 * Builds the service-layer SEPA transfer request from the business request, copying identifiers,
 * TAN and IBAN and converting the operation mode and auth type into the login module's types.
 */
package de.melretix.tpp.service.mapper.request

import de.melretix.core.utilities.Transform
import de.melretix.module.login.model.MWServiceOperationMode
import de.melretix.module.login.model.service.response.MWAuthType
import de.melretix.tpp.service.model.business.request.TppSepaTransferAddRequestBm
import de.melretix.tpp.service.model.service.request.TppSepaTransferAddRequest

internal class TppSepaTransferAddRequestMapper : Transform<TppSepaTransferAddRequestBm, TppSepaTransferAddRequest> {
    override fun transform(item: TppSepaTransferAddRequestBm?): TppSepaTransferAddRequest {
        item ?: throw IllegalArgumentException("TppSepaTransferAddRequestBm cannot be null")
        // authType is matched by enum constant name, so null passes through as null and an
        // unmatched name makes valueOf throw IllegalArgumentException.
        return TppSepaTransferAddRequest(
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
