/*
 * Builds the business response for a legitimation state inquiry from the service response. Five
 * activity flags are read through the response's accessors, and the three phone number parts are
 * copied as nullable strings. A null response fails fast with IllegalArgumentException before
 * anything is read.
 */
package de.melretix.module.legitimation.mapper.response

import de.melretix.core.utilities.Transform
import de.melretix.module.legitimation.model.business.response.LegitimationStateInfoInqResponseBm
import de.melretix.module.legitimation.model.service.response.MWLegitimationStateInformationInqResponse

class LegitimationStateInfoInqResponseMapper :
    Transform<MWLegitimationStateInformationInqResponse, LegitimationStateInfoInqResponseBm> {
    override fun transform(
        response: MWLegitimationStateInformationInqResponse?
    ): LegitimationStateInfoInqResponseBm {
        requireNotNull(response) { "MWLegitimationStateInformationInqResponse cannot be null" }
        val isSecurePlusActive: Boolean = response.isSecurePlusActive()
        val isSecureCodeActive: Boolean = response.isSecureCodeActive()
        val isSecureOTPActive: Boolean = response.isSecureOTPActive()
        val isMTanActive: Boolean = response.isMTanActive()
        val isTokenTanActive: Boolean = response.isTokenTanActive()
        // The phone number parts may be null and are passed through unchanged, with no defaults
        // substituted.
        val phoneNo: String? = response.phoneno
        val countryCodePhoneNo: String? = response.countryCodePhoneno
        val prefix: String? = response.prefix
        // Named arguments pair the mobile TAN flag with mobileTanActive and the token TAN flag
        // with tokenActive, so argument order does not matter here.
        return LegitimationStateInfoInqResponseBm(
            securePlusActive = isSecurePlusActive,
            secureOtpActive = isSecureOTPActive,
            secureCodeActive = isSecureCodeActive,
            mobileTanActive = isMTanActive,
            tokenActive = isTokenTanActive,
            phoneNoCountryCode = countryCodePhoneNo,
            phoneNoPrefix = prefix,
            phoneNo = phoneNo,
        )
    }
}
