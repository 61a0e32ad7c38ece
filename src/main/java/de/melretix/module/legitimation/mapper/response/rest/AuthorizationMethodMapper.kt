/*
 * Turns a REST authorization method response into the legitimation state business model, where the
 * single reported method decides which flags are set. Every flag starts false, and the when block
 * replaces the model with a copy that switches on the flags for that method. The constructor flag
 * isPSD2Relevant only matters for the three secure methods.
 */
package de.melretix.module.legitimation.mapper.response.rest

import de.melretix.core.utilities.Transform
import de.melretix.module.legitimation.model.business.response.LegitimationStateInfoInqResponseBm
import de.melretix.module.legitimation.model.service.response.rest.AuthorizationMethod
import de.melretix.module.legitimation.model.service.response.rest.AuthorizationMethodResponse

class AuthorizationMethodMapper(
    private val isPSD2Relevant: Boolean
) : Transform<AuthorizationMethodResponse, LegitimationStateInfoInqResponseBm> {
    override fun transform(
        response: AuthorizationMethodResponse?
    ): LegitimationStateInfoInqResponseBm {
        requireNotNull(response) { "AuthorizationMethodResponse can't be null" }

        // Phone number fields are not passed, so they keep the model's own defaults.
        var bm = LegitimationStateInfoInqResponseBm(
            securePlusActive = false,
            secureOtpActive = false,
            secureCodeActive = false,
            mobileTanActive = false,
            tokenActive = false
        )

        when (response.method) {
            AuthorizationMethod.MTAN -> bm = bm.copy(
                mobileTanActive = true
            )
            AuthorizationMethod.TAN_GENERATOR -> bm = bm.copy(
                tokenActive = true
            )
            AuthorizationMethod.MTAN_AND_TAN_GENERATOR -> bm = bm.copy(
                mobileTanActive = true,
                tokenActive = true
            )
            // All three secure methods map alike: securePlusActive is always set, plus
            // secureCodeActive when isPSD2Relevant is true, else secureOtpActive. For example,
            // SECURE_OTP with isPSD2Relevant true yields securePlusActive and secureCodeActive
            // true and secureOtpActive false.
            AuthorizationMethod.SECURE_PLUS,
            AuthorizationMethod.SECURE_CODE,
            AuthorizationMethod.SECURE_OTP -> if (isPSD2Relevant) {
                bm = bm.copy(
                    securePlusActive = true,
                    secureCodeActive = true
                )
            } else {
                bm = bm.copy(
                    securePlusActive = true,
                    secureOtpActive = true
                )
            }
            else -> Unit
        }
        // For a method matched by no branch, the returned model still has every flag false.
        return bm
    }
}
