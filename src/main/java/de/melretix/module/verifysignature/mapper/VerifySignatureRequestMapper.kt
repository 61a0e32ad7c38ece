/*
 * Builds an EsbCnsVerifySignatureRequest from the business line value, app instance id,
 * fingerprint and creation date, throwing on null input.
 */
package de.melretix.module.verifysignature.mapper

import de.melretix.core.utilities.Transform
import de.melretix.module.verifysignature.model.business.VerifySignatureRequestBm
import de.melretix.module.verifysignature.model.service.EsbCnsVerifySignatureRequest

class VerifySignatureRequestMapper :
		Transform<VerifySignatureRequestBm, EsbCnsVerifySignatureRequest?> {
	/**
	 * The interface allows a null output, but this override narrows it to non-null.
	 */
	override fun transform(requestBm: VerifySignatureRequestBm?): EsbCnsVerifySignatureRequest {
		if(requestBm==null){
			throw Exception("Can not map null VerifySignatureRequestBm")
		}
		// The arguments are positional, so their order must follow the constructor's parameters.
		return EsbCnsVerifySignatureRequest(
			requestBm.businessLine.value,
			requestBm.appInstanceId,
			requestBm.fingerprint,
			requestBm.creationDate
		)
	}
}
