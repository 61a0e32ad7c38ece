/*
 * Builds the middleware login request from the business login request. Most fields are copied as
 * they are. The application type and consent type are translated by enum constant name, with a
 * missing application type falling back to NORMAL.
 */
package de.melretix.module.tpp.mapper

import de.melretix.core.utilities.Transform
import de.melretix.module.login.model.service.request.MWLoginRequest
import de.melretix.module.onlinepin.model.business.ApplicationTypeBm
import de.melretix.module.tpp.model.business.request.TppLoginRequestBm
import de.melretix.module.tpp.model.service.TppConsentType
import de.melretix.module.tpp.model.service.request.MwTppLoginRequest

/**
 * {@link Transform}-er to transform {@link TppLoginRequestBm} to {@link MwTppLoginRequest}
 */
class TppLoginRequestMapper : Transform<TppLoginRequestBm, MwTppLoginRequest> {

    /**
     * Maps a business application type to the middleware enum by name, for example a business
     * constant named X becomes MWApplicationType.X.
     */
    private fun transformApplicationType(bm: ApplicationTypeBm?): MWLoginRequest.MWApplicationType {
        // For a null input this takes NORMAL's value() string as the name to look up. valueOf then
        // needs that string to equal a constant name.
        val mwApplication = bm?.name ?: MWLoginRequest.MWApplicationType.NORMAL.value()
        return MWLoginRequest.MWApplicationType.valueOf(mwApplication)
    }

    /**
     * A null business model is rejected by requireNotNull with an IllegalArgumentException before
     * any field is read.
     */
    override fun transform(bm: TppLoginRequestBm?): MwTppLoginRequest {
        requireNotNull(bm) { "TppLoginRequestBm can't be null" }
        return bm.run {
            // consentType is read without a null check, so the business consent type must be set,
            // and its name must match a TppConsentType constant.
            MwTppLoginRequest(
                userId = userId,
                pin = pin,
                applicationType = transformApplicationType(applicationType),
                isSavingsGoalEnabled = isSavingsGoalEnabled,
                userAgent = userAgent,
                authorizationId = authorizationId,
                consentType = TppConsentType.valueOf(consentType.name),
            )
        }
    }
}
