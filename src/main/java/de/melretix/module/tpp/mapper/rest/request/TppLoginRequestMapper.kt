/*
 * Builds the REST login request from the business login request, carrying only credentials,
 * authorization id and consent type.
 */
package de.melretix.module.tpp.mapper.rest.request

import de.melretix.core.utilities.Transform
import de.melretix.module.tpp.model.business.request.TppLoginRequestBm
import de.melretix.module.tpp.model.service.TppConsentType
import de.melretix.module.tpp.model.service.request.rest.TppLoginRequest

/**
 * [Transform]er to transform [TppLoginRequestBm] to [TppLoginRequest].
 */
class TppLoginRequestMapper : Transform<TppLoginRequestBm, TppLoginRequest> {

    /**
     * userId becomes username and pin becomes password. The consent type is matched to
     * TppConsentType by constant name, so it must be non-null and have a counterpart. Any other
     * business fields are not sent.
     */
    override fun transform(bm: TppLoginRequestBm?): TppLoginRequest =
        with(requireNotNull(bm) { "TppLoginRequestBm can't be null" }) {
            TppLoginRequest(
                username = userId,
                password = pin,
                authorizationId = authorizationId,
                consentType = TppConsentType.valueOf(consentType.name)
            )
        }
}
