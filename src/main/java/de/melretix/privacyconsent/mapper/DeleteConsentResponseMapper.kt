/*
 * Reduces a delete-consent response to a Boolean that is true only when success is true; a null
 * response gives false.
 */
package de.melretix.privacyconsent.mapper

import de.melretix.core.utilities.Transform
import de.melretix.privacyconsent.model.service.DeleteDeviceConsentResponse

class DeleteConsentResponseMapper : Transform<DeleteDeviceConsentResponse, Boolean> {
    override fun transform(response: DeleteDeviceConsentResponse?) : Boolean =
        response?.success == true
}
