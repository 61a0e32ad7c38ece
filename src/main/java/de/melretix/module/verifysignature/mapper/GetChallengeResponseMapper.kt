/*
 * Copies the challenge id and challenge text from an EsbGetChallengeResponse into a
 * DeviceBindingChallengeResponseBm. A null response throws.
 */
package de.melretix.module.verifysignature.mapper

import de.melretix.core.utilities.Transform
import de.melretix.module.verifysignature.model.business.DeviceBindingChallengeResponseBm
import de.melretix.module.verifysignature.model.service.EsbGetChallengeResponse

class GetChallengeResponseMapper : Transform<EsbGetChallengeResponse, DeviceBindingChallengeResponseBm> {
	/**
	 * The declared result is nullable, but this body either returns an object or throws.
	 */
	override fun transform(response: EsbGetChallengeResponse?): DeviceBindingChallengeResponseBm? {
		if(response == null) throw Exception("Can not map null to DeviceBindingChallengeResponseBm")
		return DeviceBindingChallengeResponseBm(
			challengeId = response.challengeId,
			challenge = response.challenge
		)
	}
}
