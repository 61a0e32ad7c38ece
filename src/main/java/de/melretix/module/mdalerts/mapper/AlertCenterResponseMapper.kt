package de.melretix.module.mdalerts.mapper

import de.melretix.core.utilities.Transform
import de.melretix.module.mdalerts.model.business.AlertResponse
import de.melretix.module.mdalerts.model.service.ESBGetMDAlertsResponse

/**
 * Transform class to map an object of the service model to the corresponding class of the
 * business layer.
 */
internal object AlertCenterResponseMapper : Transform<ESBGetMDAlertsResponse?, List<AlertResponse>> {
    /**
     * A null response or a null alert list gives an empty list, never null, so callers can iterate
     * it directly.
     */
    override fun transform(response: ESBGetMDAlertsResponse?): List<AlertResponse> =
        response?.alertsList?.map { esbAlertResponse ->
            AlertsResponseMapper.transform(esbAlertResponse)
        } ?: emptyList()
}
