package de.melretix.authentication.mapper

import de.melretix.authentication.model.business.response.AuthMethodBm
import de.melretix.core.utilities.Transform
import de.melretix.module.legitimation.model.business.response.LegitimationStateInfoInqResponseBm

class AuthorizationMethodMapper constructor(
    private val secureAuthEnabled: Boolean
) : Transform<AuthMethodBm, LegitimationStateInfoInqResponseBm> {
    @Throws(IllegalArgumentException::class)
    override fun transform(
        bm: AuthMethodBm?
    ): LegitimationStateInfoInqResponseBm {
        // Unlike WemoApiKeyResponseMapper, a missing method is an error here.
        if (bm == null) {
            throw IllegalArgumentException("AuthMethodBmResponse can't be null")
        }
        // All flags start false, so each branch only switches on what its method allows.
        var response = LegitimationStateInfoInqResponseBm(
            secureapp = false,
            secureapp_redirect = false,
            secureapp_gateway = false,
            mtanAllowed = false,
            tanGeneratorAllowed = false
        )
        // NO_AUTH_METHOD and LOCKED_AUTH_METHOD reach the empty branch and leave every flag false.
        when (bm) {
            AuthMethodBm.MTAN -> response = response.copy(mtanAllowed = true)
            AuthMethodBm.TAN_GENERATOR -> response = response.copy(tanGeneratorAllowed = true)
            AuthMethodBm.MTAN_AND_TAN_GENERATOR -> response =
                response.copy(mtanAllowed = true, tanGeneratorAllowed = true)
            // For the secure methods, secureapp is always set, plus exactly one of gateway or
            // redirect, chosen by secureAuthEnabled.
            AuthMethodBm.SECURE_PLUS, AuthMethodBm.SECURE_CODE, AuthMethodBm.SECURE_OTP -> {
                response = if (secureAuthEnabled) {
                    response.copy(secureapp = true, secureapp_gateway = true)
                } else {
                    response.copy(secureapp = true, secureapp_redirect = true)
                }
            }
            else -> { }
        }
        return response
    }
}
