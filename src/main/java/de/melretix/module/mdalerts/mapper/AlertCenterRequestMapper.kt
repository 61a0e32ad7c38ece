package de.melretix.module.mdalerts.mapper

import de.melretix.core.model.BusinessLine
import de.melretix.core.utilities.Transform
import de.melretix.module.mdalerts.model.business.AlertCenterRequest
import de.melretix.module.mdalerts.model.service.ESBGetMDAlertsRequest

/**
 * Transform class to map an object of the business model to the corresponding class of the
 * service layer.
 */
internal class AlertCenterRequestMapper(
    private val businessLine: BusinessLine
): Transform<AlertCenterRequest?, ESBGetMDAlertsRequest> {
    /**
     * A null request still produces a request. The alert status is empty, page size and number are
     * null, and the channel always comes from the business line.
     */
    override fun transform(request: AlertCenterRequest?): ESBGetMDAlertsRequest =
        ESBGetMDAlertsRequest(
            businessLine = businessLine.value,
            alertListType = request?.alertType?.name.orEmpty(),
            pageSize = request?.pageSize,
            pageNumber = request?.pageNumber
        )
}
