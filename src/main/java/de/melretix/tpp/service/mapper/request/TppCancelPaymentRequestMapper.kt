/*
 * Builds the service-layer cancel-payment request from its business counterpart, copying the
 * identifiers and TAN as they are and converting the operation mode and auth type into the login
 * module's types.
 */
package de.melretix.tpp.service.mapper.request

import de.melretix.core.utilities.Transform
import de.melretix.module.login.model.MWServiceOperationMode
import de.melretix.module.login.model.service.response.MWAuthType
import de.melretix.tpp.service.model.business.request.TppCancelPaymentRequestBm
import de.melretix.tpp.service.model.service.request.TppCancelPaymentRequest

internal class TppCancelPaymentRequestMapper:Transform<TppCancelPaymentRequestBm, TppCancelPaymentRequest> {
    override fun transform(item: TppCancelPaymentRequestBm?): TppCancelPaymentRequest {
        item?:throw IllegalArgumentException("TppCancelPaymentRequestBm cannot be null")
        // The auth type is converted by enum constant name, so a business constant with no
        // same-named MWAuthType constant makes valueOf throw; a null auth type stays null.
        return TppCancelPaymentRequest(
            tan = item.tan,
            serviceOpMode = MWServiceOperationMode.fromBusiness(mode = item.serviceOpMode),
            consentId = item.consentId,
            authorizationId = item.authorizationId,
            txId = item.txId,
            authType = item.authType?.let { MWAuthType.valueOf(value = it.name) }
        )
    }

}
