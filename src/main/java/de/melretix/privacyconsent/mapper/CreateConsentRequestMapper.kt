/*
 * Converts a business create-consent request into the service request by copying the device token
 * and translating the consent type from the business enum to the service enum.
 */
package de.melretix.privacyconsent.mapper

import de.melretix.core.utilities.Transform
import de.melretix.privacyconsent.model.business.ConsentType
import de.melretix.privacyconsent.model.business.CreateConsentRequestBm
import de.melretix.privacyconsent.model.service.CreateDeviceConsentRequest
import de.melretix.privacyconsent.model.service.EsbCnsConsentType

class CreateConsentRequestMapper : Transform<CreateConsentRequestBm, CreateDeviceConsentRequest> {
    /**
     * The when has no else branch because it covers every ConsentType, so adding an enum value
     * without a matching branch here stops compilation.
     */
    private fun toEsbConsentType(type: ConsentType) : EsbCnsConsentType =
        when (type) {
            ConsentType.PERF -> EsbCnsConsentType.PERF
        }

    override fun transform(bm: CreateConsentRequestBm?): CreateDeviceConsentRequest {
        requireNotNull(bm) { "input model can't be null" }
        return CreateDeviceConsentRequest(
            bm.deviceToken,
            toEsbConsentType(bm.consentType)
        )
    }
}
