/*
 * Sends each alert operation to the backend through NetworkHelper and turns the reply into
 * business models for the caller's callback. Most methods follow the same order: map the business
 * request to an ESB request using the configured business line, wrap the callback in a
 * ResponseHandler that pairs a response mapper with an ErrorResponseMapper, then send it under
 * configuration.appIdentifier. deleteAlert instead uses an inline handler that decides success
 * from the response's isDeleted flag. Exceptions raised while mapping or sending are caught and
 * reported through the callback as UNHANDLED_EXCEPTION, so callers receive these errors only
 * through onError.
 */
package de.melretix.module.mdalerts.service

import de.melretix.core.configuration.Configuration
import de.melretix.core.network.CBErrorResponse
import de.melretix.core.network.CBRequestMessage
import de.melretix.core.network.CBResponseHandler
import de.melretix.core.network.NetworkHelper
import de.melretix.core.network.ResponseHandler
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.network.model.ServiceErrors
import de.melretix.core.utilities.ErrorResponseMapper
import de.melretix.core.utilities.RequestCallback
import de.melretix.module.mdalerts.mapper.AlertCenterRequestMapper
import de.melretix.module.mdalerts.mapper.AlertCenterResponseMapper
import de.melretix.module.mdalerts.mapper.AlertsResponseMapper
import de.melretix.module.mdalerts.mapper.ClientSummaryResponseMapper
import de.melretix.module.mdalerts.mapper.CreateAlertRequestMapper
import de.melretix.module.mdalerts.mapper.DeleteAlertRequestMapper
import de.melretix.module.mdalerts.mapper.EditAlertRequestMapper
import de.melretix.module.mdalerts.mapper.SecuritySummaryRequestMapper
import de.melretix.module.mdalerts.mapper.SecuritySummaryResponseMapper
import de.melretix.module.mdalerts.model.business.AlertCenterRequest
import de.melretix.module.mdalerts.model.business.AlertResponse
import de.melretix.module.mdalerts.model.business.ClientAlertSummary
import de.melretix.module.mdalerts.model.business.CreateAlertRequest
import de.melretix.module.mdalerts.model.business.DeleteAlertErrorResponseBm
import de.melretix.module.mdalerts.model.business.DeleteAlertRequest
import de.melretix.module.mdalerts.model.business.EditAlertRequest
import de.melretix.module.mdalerts.model.business.SecurityAlertInfo
import de.melretix.module.mdalerts.model.business.SecurityAlertSummaryRequest
import de.melretix.module.mdalerts.model.service.ESBCreateMDAlertRequest
import de.melretix.module.mdalerts.model.service.ESBDeleteMDAlertRequest
import de.melretix.module.mdalerts.model.service.ESBDeleteMDAlertResponse
import de.melretix.module.mdalerts.model.service.ESBEditMDAlertRequest
import de.melretix.module.mdalerts.model.service.ESBGetClientMDAlertSummaryRequest
import de.melretix.module.mdalerts.model.service.ESBGetMDAlertsRequest
import de.melretix.module.mdalerts.model.service.ESBGetSecurityMDAlertSummaryRequest

/**
 * Service Class used for communication between backend diffusion and internal module
 */
class MarketDataAlertServiceDiffusionImpl(private val configuration: Configuration) :
    MarketDataAlertService {

    /**
     * Refers to the NetworkHelper object itself rather than constructing one, so every instance of
     * this service sends through the same helper.
     */
    private val networkHelper = NetworkHelper

    /**
     * Converts the request with AlertCenterRequestMapper and returns a list of AlertResponse
     * through AlertCenterResponseMapper.
     */
    override fun fetchAlertCenterData(
        requestBm: AlertCenterRequest,
        callback: RequestCallback<List<AlertResponse>, ErrorResponseBm>,
    ) {
        // The try block covers mapping, handler creation and the send call, so a failure in any of
        // them reaches the callback instead of propagating to the caller.
        try {
            val request: ESBGetMDAlertsRequest =
                AlertCenterRequestMapper(configuration.businessLine).transform(requestBm)

            // ResponseHandler connects the typed callback to a response mapper for success and an
            // ErrorResponseMapper for failures; a new ErrorResponseMapper is created per call.
            val handler =
                ResponseHandler(callback, AlertCenterResponseMapper, ErrorResponseMapper())

            // The request message carries both the ESB request and its handler, so the reply is
            // routed back to this call's callback.
            networkHelper.send(configuration.appIdentifier, CBRequestMessage(request, handler))
        } catch (e: Exception) {
            // The original exception is kept as errorCause so the caller can inspect it.
            callback.onError(
                ErrorResponseBm(
                    ServiceErrors.UNHANDLED_EXCEPTION, errorCause = e
                )
            )
        }
    }

    override fun fetchClientAlertSummary(
        callback: RequestCallback<ClientAlertSummary, ErrorResponseBm>
    ) {
        try {
            // No business request is needed here: the ESB request is built directly from the raw
            // businessLine value, whereas the mappers elsewhere receive the businessLine itself.
            val request: ESBGetClientMDAlertSummaryRequest =
                ESBGetClientMDAlertSummaryRequest(configuration.businessLine.value)

            val handler =
                ResponseHandler(callback, ClientSummaryResponseMapper, ErrorResponseMapper())

            networkHelper.send(configuration.appIdentifier, CBRequestMessage(request, handler))
        } catch (e: Exception) {
            callback.onError(
                ErrorResponseBm(
                    ServiceErrors.UNHANDLED_EXCEPTION, errorCause = e
                )
            )
        }
    }

    /**
     * Maps the request with SecuritySummaryRequestMapper and delivers SecurityAlertInfo through
     * SecuritySummaryResponseMapper.
     */
    override fun fetchAlertSummaryForSecurity(
        requestBm: SecurityAlertSummaryRequest,
        callback: RequestCallback<SecurityAlertInfo, ErrorResponseBm>
    ) {
        try {
            val request: ESBGetSecurityMDAlertSummaryRequest =
                SecuritySummaryRequestMapper(configuration.businessLine).transform(requestBm)

            val handler =
                ResponseHandler(
                    callback,
                    SecuritySummaryResponseMapper,
                    ErrorResponseMapper()
                )

            networkHelper.send(configuration.appIdentifier, CBRequestMessage(request, handler))
        } catch (e: Exception) {
            callback.onError(
                ErrorResponseBm(
                    ServiceErrors.UNHANDLED_EXCEPTION, errorCause = e
                )
            )
        }
    }

    override fun createAlert(
        requestBm: CreateAlertRequest,
        callback: RequestCallback<AlertResponse, ErrorResponseBm>
    ) {
        try {
            val request: ESBCreateMDAlertRequest =
                CreateAlertRequestMapper(configuration.businessLine).transform(requestBm)

            // createAlert and editAlert share AlertsResponseMapper, so both deliver a single
            // AlertResponse.
            val handler =
                ResponseHandler(
                    callback,
                    AlertsResponseMapper,
                    ErrorResponseMapper()
                )

            networkHelper.send(configuration.appIdentifier, CBRequestMessage(request, handler))
        } catch (e: Exception) {
            callback.onError(
                ErrorResponseBm(
                    ServiceErrors.UNHANDLED_EXCEPTION, errorCause = e
                )
            )
        }
    }

    override fun editAlert(
        requestBm: EditAlertRequest,
        callback: RequestCallback<AlertResponse, ErrorResponseBm>
    ) {
        try {
            val request: ESBEditMDAlertRequest =
                EditAlertRequestMapper(configuration.businessLine).transform(requestBm)

            val handler =
                ResponseHandler(
                    callback,
                    AlertsResponseMapper,
                    ErrorResponseMapper()
                )

            networkHelper.send(configuration.appIdentifier, CBRequestMessage(request, handler))
        } catch (e: Exception) {
            callback.onError(
                ErrorResponseBm(
                    ServiceErrors.UNHANDLED_EXCEPTION, errorCause = e
                )
            )
        }
    }

    override fun deleteAlert(
        requestBm: DeleteAlertRequest,
        callback: RequestCallback<Long, DeleteAlertErrorResponseBm>
    ) {
        try {
            val request: ESBDeleteMDAlertRequest =
                DeleteAlertRequestMapper(configuration.businessLine).transform(requestBm)

            // Uses an inline handler instead of ResponseHandler because the result is the alert id
            // taken from the request, not a mapped response.
            networkHelper.send(
                configuration.appIdentifier, CBRequestMessage(
                    request,
                    object : CBResponseHandler<ESBDeleteMDAlertResponse> {
                        // Every handler failure path reports only the requested alert id, so a
                        // caller deleting several alerts can tell which one failed.
                        override fun onError(req: CBRequestMessage) {
                            callback.onError(DeleteAlertErrorResponseBm(requestBm.alertId))
                        }

                        // The backend's error list is not forwarded; the error carries the alert
                        // id alone, as in onError.
                        override fun requestDidFailWithError(
                            req: CBRequestMessage,
                            errorResponse: List<CBErrorResponse>
                        ) {
                            callback.onError(DeleteAlertErrorResponseBm(requestBm.alertId))
                        }

                        override fun requestDidSucceed(
                            req: CBRequestMessage, response: ESBDeleteMDAlertResponse?
                        ) {
                            // Success needs a non-null response with isDeleted true: for alert id
                            // 42, isDeleted true yields onResult(42), while a null response or
                            // isDeleted false yields onError with alert id 42.
                            if (response != null && response.isDeleted) {
                                callback.onResult(requestBm.alertId)
                            } else {
                                callback.onError(DeleteAlertErrorResponseBm(requestBm.alertId))
                            }
                        }
                    })
            )
        } catch (e: Exception) {
            // Unlike the handler's failures, this path also attaches an ErrorResponseBm with
            // UNHANDLED_EXCEPTION and the caught exception.
            callback.onError(
                DeleteAlertErrorResponseBm(
                    alertId = requestBm.alertId,
                    errorResponse = ErrorResponseBm(
                        errorType = ServiceErrors.UNHANDLED_EXCEPTION,
                        errorCause = e
                    )
                )
            )
        }
    }
}
