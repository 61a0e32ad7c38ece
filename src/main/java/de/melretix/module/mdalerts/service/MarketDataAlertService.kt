/*
 * Declares the market data alert operations the module offers; each one reports its outcome
 * through a RequestCallback, so results arrive through onResult or onError rather than as return
 * values.
 */
package de.melretix.module.mdalerts.service

import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.utilities.RequestCallback
import de.melretix.module.mdalerts.model.business.AlertCenterRequest
import de.melretix.module.mdalerts.model.business.AlertResponse
import de.melretix.module.mdalerts.model.business.ClientAlertSummary
import de.melretix.module.mdalerts.model.business.CreateAlertRequest
import de.melretix.module.mdalerts.model.business.DeleteAlertErrorResponseBm
import de.melretix.module.mdalerts.model.business.DeleteAlertRequest
import de.melretix.module.mdalerts.model.business.EditAlertRequest
import de.melretix.module.mdalerts.model.business.SecurityAlertInfo
import de.melretix.module.mdalerts.model.business.SecurityAlertSummaryRequest

/**
 * Main Market data alerts services class.
 */
interface MarketDataAlertService {

    /**
     * Service to fetch alerts (historical and/or active) of current user.
     */
    fun fetchAlertCenterData(
        requestBm: AlertCenterRequest,
        callback: RequestCallback<List<AlertResponse>, ErrorResponseBm>
    )

    /**
     * Takes no request model; the summary is for the current client.
     */
    fun fetchClientAlertSummary(
        callback: RequestCallback<ClientAlertSummary, ErrorResponseBm>
    )

    /**
     * Looks up alert information for the single security described by the request.
     */
    fun fetchAlertSummaryForSecurity(
        requestBm: SecurityAlertSummaryRequest,
        callback: RequestCallback<SecurityAlertInfo, ErrorResponseBm>
    )

    /**
     * On success delivers the created alert as an AlertResponse.
     */
    fun createAlert(
        requestBm: CreateAlertRequest,
        callback: RequestCallback<AlertResponse, ErrorResponseBm>
    )

    /**
     * Delivers the alert as it stands after editing.
     */
    fun editAlert(
        requestBm: EditAlertRequest,
        callback: RequestCallback<AlertResponse, ErrorResponseBm>
    )

    /**
     * On success delivers the deleted alert's id as a Long; failures use
     * DeleteAlertErrorResponseBm instead of ErrorResponseBm.
     */
    fun deleteAlert(
        requestBm: DeleteAlertRequest,
        callback: RequestCallback<Long, DeleteAlertErrorResponseBm>
    )
}
