/*
 * Turns a DeviceBindingChallengeBm into an EsbGetChallengeRequest that carries only the value of
 * its business line. A null input throws instead of producing a request.
 */
package de.melretix.module.verifysignature.mapper

import de.melretix.core.utilities.Transform
import de.melretix.module.verifysignature.model.business.DeviceBindingChallengeBm
import de.melretix.module.verifysignature.model.service.EsbGetChallengeRequest

class GetChallengeRequestMapper : Transform<DeviceBindingChallengeBm, EsbGetChallengeRequest> {
	override fun transform(requestBm: DeviceBindingChallengeBm?): EsbGetChallengeRequest {
		if (requestBm == null) {
			throw Exception("Can not map null GetDeviceBindingListRequestBm")
		}
		return EsbGetChallengeRequest(requestBm.businessLine.value)
	}
}
