/*
 * Converts a service restricted-login response into its business model by copying userName,
 * crmCustomerno and authMethods unchanged. A null response is rejected with
 * IllegalArgumentException.
 */
package de.melretix.module.onlinepin.mapper

import de.melretix.core.utilities.Transform
import de.melretix.module.onlinepin.model.business.RestrictedLoginResponseBm
import de.melretix.module.onlinepin.model.service.MwRestrictedLoginResponse

class RestrictedLoginResponseMapper : Transform<MwRestrictedLoginResponse, RestrictedLoginResponseBm> {

    override fun transform(response: MwRestrictedLoginResponse?): RestrictedLoginResponseBm {
        // After this check the compiler smart-casts response to non-null for the field reads
        // below.
        if (response == null) {
            throw IllegalArgumentException("MwRestrictedLoginResponse cannot be null.")
        }
        return RestrictedLoginResponseBm(
            userName = response.userName,
            crmCustomerno = response.crmCustomerno,
            authMethods = response.authMethods
        )
    }

}
