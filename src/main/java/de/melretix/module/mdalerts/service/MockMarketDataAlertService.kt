/*
 * Implements MarketDataAlertService with no network calls and keeps its configuration in a
 * companion object, so settings are held on the class rather than on an instance. The companion
 * functions and mockSettings are reachable without creating the service.
 */
package de.melretix.module.mdalerts.service

import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.utilities.RequestCallback
import de.melretix.module.mdalerts.model.MDAlertsMockSettings
import de.melretix.module.mdalerts.model.business.AlertCenterRequest
import de.melretix.module.mdalerts.model.business.AlertResponse
import de.melretix.module.mdalerts.model.business.ClientAlertSummary
import de.melretix.module.mdalerts.model.business.CreateAlertRequest
import de.melretix.module.mdalerts.model.business.DeleteAlertErrorResponseBm
import de.melretix.module.mdalerts.model.business.DeleteAlertRequest
import de.melretix.module.mdalerts.model.business.EditAlertRequest
import de.melretix.module.mdalerts.model.business.SecurityAlertInfo
import de.melretix.module.mdalerts.model.business.SecurityAlertSummaryRequest

class MockMarketDataAlertService : MarketDataAlertService {
    companion object {
        /**
         * A var in the companion object: one MDAlertsMockSettings value is shared by every
         * instance and can be replaced wholesale by assigning a new one.
         */
        var mockSettings = MDAlertsMockSettings()
        fun preFillActiveAlerts(activeAlerts: Boolean) {
        }

        fun preFillHistoricalAlertsCall(historicAlerts: Boolean) {
        }

        fun resetToDefaultSettings() {
        }
    }

    /**
     * Its signature matches the interface exactly, so this class can be supplied wherever a
     * MarketDataAlertService is expected.
     */
    override fun fetchAlertCenterData(
        requestBm: AlertCenterRequest,
        callback: RequestCallback<List<AlertResponse>, ErrorResponseBm>
    ) {

    }

    override fun fetchClientAlertSummary(
        callback: RequestCallback<ClientAlertSummary, ErrorResponseBm>
    ) {

    }

    override fun fetchAlertSummaryForSecurity(
        requestBm: SecurityAlertSummaryRequest,
        callback: RequestCallback<SecurityAlertInfo, ErrorResponseBm>
    ) {

    }

    override fun createAlert(
        requestBm: CreateAlertRequest,
        callback: RequestCallback<AlertResponse, ErrorResponseBm>
    ) {

    }

    override fun editAlert(
        requestBm: EditAlertRequest,
        callback: RequestCallback<AlertResponse, ErrorResponseBm>
    ) {

    }

    override fun deleteAlert(
        requestBm: DeleteAlertRequest,
        callback: RequestCallback<Long, DeleteAlertErrorResponseBm>
    ) {

    }
}
