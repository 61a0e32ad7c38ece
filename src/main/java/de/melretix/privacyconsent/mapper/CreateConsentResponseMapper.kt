/*
 * Converts the service's create-consent response into the business model and keeps only the
 * consent id.
 */
package de.melretix.privacyconsent.mapper

import de.melretix.core.utilities.Transform
import de.melretix.privacyconsent.model.business.CreateConsentResponseBm
import de.melretix.privacyconsent.model.service.CreateDeviceConsentResponse

class CreateConsentResponseMapper : Transform<CreateDeviceConsentResponse, CreateConsentResponseBm> {
    override fun transform(response: CreateDeviceConsentResponse?): CreateConsentResponseBm {
        // A null response throws IllegalArgumentException instead of producing an empty result.
        requireNotNull(response) { "input model can't be null" }
        return CreateConsentResponseBm(
            response.consentId
        )
    }
}
