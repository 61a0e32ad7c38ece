package de.melretix.module.mdalerts.mapper

import de.melretix.core.model.BusinessLine
import de.melretix.core.utilities.Transform
import de.melretix.module.mdalerts.model.business.DeleteAlertRequest
import de.melretix.module.mdalerts.model.service.ESBDeleteMDAlertRequest

/**
 * Transform class to map an object of the business model to the corresponding class of the
 * service layer.
 */
internal class DeleteAlertRequestMapper(
    private val businessLine: BusinessLine
): Transform<DeleteAlertRequest?, ESBDeleteMDAlertRequest> {
    /**
     * Without a request the alert id becomes 0, and the service request is still built. Nothing
     * here rejects that id.
     */
    override fun transform(request: DeleteAlertRequest?): ESBDeleteMDAlertRequest =
        ESBDeleteMDAlertRequest(
            businessLine = businessLine.value,
            alertId = request?.alertId ?: 0
        )
}
