/*
 * Converts a business delete-consent request into the service request by copying the device token
 * and translating the consent type into its service-side value.
 */
package de.melretix.privacyconsent.mapper

import de.melretix.core.utilities.Transform
import de.melretix.privacyconsent.model.business.ConsentType
import de.melretix.privacyconsent.model.business.DeleteConsentRequestBm
import de.melretix.privacyconsent.model.service.DeleteDeviceConsentRequest
import de.melretix.privacyconsent.model.service.EsbCnsConsentType

class DeleteConsentRequestMapper : Transform<DeleteConsentRequestBm, DeleteDeviceConsentRequest> {
    private fun toEsbConsentType(type: ConsentType) : EsbCnsConsentType =
        when (type) {
            ConsentType.PERF -> EsbCnsConsentType.PERF
        }

    override fun transform(bm: DeleteConsentRequestBm?): DeleteDeviceConsentRequest {
        // A null input throws IllegalArgumentException with this message, so callers must never
        // pass null even though the signature allows it.
        requireNotNull(bm) { "input model can't be null" }
        return DeleteDeviceConsentRequest(
            bm.deviceToken,
            toEsbConsentType(bm.consentType)
        )
    }
}
