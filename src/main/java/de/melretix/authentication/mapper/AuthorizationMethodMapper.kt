/*
 * Turns an AuthMethodBm into a LegitimationStateInfoInqResponseBm of five activation flags. Every
 * flag starts false, and the flags for the given method are switched on through copy. The
 * constructor's secureAuthEnabled decides which secure flag goes with secure plus.
 */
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
        if (bm == null) {
            throw IllegalArgumentException("AuthMethodBmResponse can't be null")
        }
        var response = LegitimationStateInfoInqResponseBm(
            securePlusActive = false,
            secureOtpActive = false,
            secureCodeActive = false,
            mobileTanActive = false,
            tokenActive = false
        )
        when (bm) {
            AuthMethodBm.MTAN -> response = response.copy(mobileTanActive = true)
            AuthMethodBm.TAN_GENERATOR -> response = response.copy(tokenActive = true)
            // The combined method is the only case that sets two non-secure flags, so
            // mobileTanActive and tokenActive are true and the other three stay false.
            AuthMethodBm.MTAN_AND_TAN_GENERATOR -> response =
                response.copy(mobileTanActive = true, tokenActive = true)
            // For the secure methods, secure plus is always set, plus exactly one of secure code or
            // secure OTP, chosen by secureAuthEnabled.
            AuthMethodBm.SECURE_PLUS, AuthMethodBm.SECURE_CODE, AuthMethodBm.SECURE_OTP -> {
                // All three secure constants are handled alike. With secureAuthEnabled true, even
                // SECURE_OTP gives secureCodeActive true and secureOtpActive false.
                response = if (secureAuthEnabled) {
                    response.copy(securePlusActive = true, secureCodeActive = true)
                } else {
                    response.copy(securePlusActive = true, secureOtpActive = true)
                }
            }
            else -> { }
        }
        return response
    }
}
