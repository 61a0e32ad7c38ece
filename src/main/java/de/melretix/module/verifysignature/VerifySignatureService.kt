/*
 * Starts a signature check by mapping the business request to its service form and wrapping the
 * callback with response and error mappers in a ResponseHandler. It passes both to NetworkHelper
 * under the customer number, so results reach the caller only through the callback.
 */
package de.melretix.module.verifysignature

import de.melretix.core.network.CBRequestMessage
import de.melretix.core.network.NetworkHelper
import de.melretix.core.network.ResponseHandler
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.network.model.ServiceErrors
import de.melretix.core.utilities.ErrorResponseMapper
import de.melretix.core.utilities.RequestCallback
import de.melretix.module.verifysignature.mapper.VerifySignatureRequestMapper
import de.melretix.module.verifysignature.mapper.VerifySignatureResponseMapper
import de.melretix.module.verifysignature.model.business.VerifySignatureRequestBm
import de.melretix.module.verifysignature.model.business.VerifySignatureResponseBm

class VerifySignatureService {
	/**
	 * This is the NetworkHelper object itself, not a new instance.
	 */
	private val networkHelper: NetworkHelper =
		NetworkHelper
	fun verifySignature(requestBm: VerifySignatureRequestBm, callback: RequestCallback<VerifySignatureResponseBm, ErrorResponseBm>) {
		try {
			val request = VerifySignatureRequestMapper().transform(requestBm)
			val handler = ResponseHandler(
				callback,
				VerifySignatureResponseMapper(),
				ErrorResponseMapper()
			)
			// The customer number goes alongside the message, not inside the mapped request.
			networkHelper.send(
				requestBm.customerNumber,
				CBRequestMessage(
					request,
					handler
				)
			)
		} catch(e : Exception){
			// Only exceptions thrown while mapping or sending inside this call end up here,
			// reported as UNHANDLED_EXCEPTION.
			callback.onError(ErrorResponseBm(ServiceErrors.UNHANDLED_EXCEPTION))
		}
	}
}
