package de.melretix.module.mdalerts.mapper

import de.melretix.core.utilities.Transform
import de.melretix.module.mdalerts.model.business.ClientAlertSummary
import de.melretix.module.mdalerts.model.service.ESBGetClientMDAlertSummaryResponse

/**
 * Transform class to map an object of the service model to the corresponding class of the
 * business layer.
 */
internal object ClientSummaryResponseMapper : Transform<ESBGetClientMDAlertSummaryResponse?,
            ClientAlertSummary> {
    /**
     * A missing response or missing counts become 0, which reads as zero alerts with a maximum of
     * zero.
     */
    override fun transform(
        response: ESBGetClientMDAlertSummaryResponse?,
    ) = ClientAlertSummary(
        alertCount = response?.alertCount ?: 0,
        maxAlerts = response?.maxAlert ?: 0
    )
}
