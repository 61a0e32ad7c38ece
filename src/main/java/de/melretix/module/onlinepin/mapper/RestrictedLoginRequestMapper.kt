package de.melretix.module.onlinepin.mapper

import de.melretix.core.utilities.Transform
import de.melretix.module.login.model.service.request.MWLoginRequest.MWApplicationType
import de.melretix.module.onlinepin.model.business.ApplicationTypeBm
import de.melretix.module.onlinepin.model.business.RestrictedLoginRequestBm
import de.melretix.module.onlinepin.model.service.MwRestrictedLoginRequest

/**
 * Mapper class that implements [Transform] and is used to transform the [RestrictedLoginRequestBm]
 * into the [MwRestrictedLoginRequest] request.
 */
class RestrictedLoginRequestMapper : Transform<RestrictedLoginRequestBm, MwRestrictedLoginRequest> {

    /**
     * Converts by constant name, so every ApplicationTypeBm name must exist in MWApplicationType,
     * or valueOf throws IllegalArgumentException. A null bm falls back to the string from
     * NORMAL.value(), which must match a constant name too.
     */
    private fun transformApplicationType(bm: ApplicationTypeBm?): MWApplicationType {
        val restrictedLoginRequestServiceValue = bm?.name ?: MWApplicationType.NORMAL.value()
        return MWApplicationType.valueOf(restrictedLoginRequestServiceValue)
    }

    /**
     * Method that is used to transform the [RestrictedLoginRequestBm] into the [MwRestrictedLoginRequest].
     *
     * @param bm [RestrictedLoginRequestBm] to be transformed into the [MwRestrictedLoginRequest]
     *
     * @return [MwRestrictedLoginRequest] object.
     *
     * @throws IllegalArgumentException In the case of the input parameter [RestrictedLoginRequestBm] being null.
     */
    override fun transform(bm: RestrictedLoginRequestBm?): MwRestrictedLoginRequest {
        if (bm == null) {
            throw IllegalArgumentException("RestrictedLoginRequestBm can't be null")
        }
        // birthDate is sent as dateOfBirth.
        return MwRestrictedLoginRequest(
            userId = bm.userId,
            birthDate = bm.birthDate,
            applicationType = transformApplicationType(bm.applicationType)
        )
    }
}
