/*
 * Turns an order business model into a backend request and sends it with the device id. The
 * outcome reaches the OrderAddResponseListener by one of three paths: a mapped success response, a
 * system error without details, or a trading error event built from the backend's error list.
 * sendOrderAdd and sendAcceptQuote run the same steps with the same mappers and response type. On
 * success, either method may write session TAN state into the shared CBLoginCredentials before the
 * listener is told.
 */
package de.melretix.tradingcore.base.service.impl

import de.melretix.core.CBLoginCredentials
import de.melretix.core.eventbus.events.error.impl.CCSystemErrorEvent
import de.melretix.core.network.CBErrorResponse
import de.melretix.core.network.CBRequestMessage
import de.melretix.core.network.CBResponseHandler
import de.melretix.core.network.NetworkHelper
import de.melretix.tradingcore.base.CCTradingModuleConst
import de.melretix.tradingcore.base.OrderAddResponseListener
import de.melretix.tradingcore.base.mapper.OrderAddRequestMapper
import de.melretix.tradingcore.base.mapper.OrderAddResponseMapper
import de.melretix.tradingcore.base.model.CBServiceOperationMode
import de.melretix.tradingcore.base.model.CBTradingErrorEvent
import de.melretix.tradingcore.base.model.business.request.OrderAddRequestBm
import de.melretix.tradingcore.base.model.service.response.order.MWOrderAddResponse
import de.melretix.tradingcore.base.service.OrderAddService

/**
 * Service implementation that sends order add request
 * or accept quote request to the backend
 *
 */
class OrderAddServiceImpl : OrderAddService {

    /**
     * Refers to the NetworkHelper object itself, so every instance of this service sends through
     * the same helper.
     */
    private val networkHelper: NetworkHelper = NetworkHelper

    /**
     * Wraps the backend errors in a CBTradingErrorEvent. The full list is kept in wsError, but
     * only the first entry supplies errorCode and errorMessage, so the list must hold at least one
     * entry.
     */
    private fun buildErrorEvent(errorResponse: List<CBErrorResponse>) =
        CBTradingErrorEvent().apply {
            wsError = errorResponse

            val firstError = errorResponse[0]
            val errorCode = firstError.errorCode
            val errorMessage = firstError.errorDescription
            // set meta data for easier error handling
            this.errorCode = errorCode
            this.errorMessage = errorMessage
            // Branches are tried top to bottom and only the first match runs, so a code matching
            // none leaves the three flags as construction left them. For example, a code in
            // warningCodes sets only shouldShowFundDisclaimer, while a code in infoCodes also
            // turns on the risk class override.
            when {
                errorCode in CCTradingModuleConst.ErrorCodes.fatalCodes || errorCode in CCTradingModuleConst.ErrorCodes.warningCodes -> {
                    shouldShowFundDisclaimer = true
                }
                errorCode in CCTradingModuleConst.ErrorCodes.infoCodes -> {
                    isRiskClassOverrideEnabled = true
                    shouldShowFundDisclaimer = false
                }
                // The two literal codes below are compared ignoring case; both clear the override
                // and disclaimer flags, and the second also sets isChargedRelocation.
                errorCode.equals("EF3M02", ignoreCase = true) -> {
                    isRiskClassOverrideEnabled = false
                    shouldShowFundDisclaimer = false
                }
                errorCode.equals("EF3F43", ignoreCase = true) -> {
                    isRiskClassOverrideEnabled = false
                    shouldShowFundDisclaimer = false
                    isChargedRelocation = true
                }
            }
        }

    /**
     * The anonymous handler captures requestBm and callback, so the session TAN check reads the
     * same request that was sent.
     */
    override fun sendOrderAdd(requestBm: OrderAddRequestBm, callback: OrderAddResponseListener) {
        CBRequestMessage(
            OrderAddRequestMapper.instance.transform(requestBm),
            object : CBResponseHandler<MWOrderAddResponse> {
                override fun requestDidSucceed(
                    req: CBRequestMessage,
                    response: MWOrderAddResponse?
                ) {
                    val responseModel = OrderAddResponseMapper.instance.transform(response)
                    // Session TAN state is stored only when the backend reports it active and the
                    // request ran in EXEC mode. It is written before onOrderAddResponse, so the
                    // listener already sees the updated credentials.
                    if (responseModel.isSessionTanActive
                        && CBServiceOperationMode.EXEC == requestBm.sessionTanServiceOperationMode
                    ) {
                        CBLoginCredentials.isDemoMode = true
                        CBLoginCredentials.isSessionTanActive = true
                        CBLoginCredentials.authCode = requestBm.tan
                    }
                    callback.onOrderAddResponse(responseModel)
                }

                // No error details arrive here, so the listener gets a system error event built
                // with null rather than a trading error.
                override fun onError(req: CBRequestMessage) {
                    // System Error, dispatch event
                    val errorEvent = CCSystemErrorEvent(null)
                    callback.onSystemError(errorEvent)
                }

                override fun requestDidFailWithError(
                    req: CBRequestMessage,
                    errorResponse: List<CBErrorResponse>
                ) {
                    val errorEvent =
                        buildErrorEvent(errorResponse)

                    callback.onTradingError(errorEvent)
                }
            }
        ).run {
            // Inside run, this is the freshly built CBRequestMessage, so its handler is attached
            // before the request is sent.
            networkHelper.send(CBLoginCredentials.deviceId, this)
        }
    }

    /**
     * Repeats sendOrderAdd step for step, including the request mapper and the session TAN update,
     * so a change made to one of the two methods is not picked up by the other.
     */
    override fun sendAcceptQuote(
        orderAddRequestBm: OrderAddRequestBm,
        callback: OrderAddResponseListener
    ) {
        CBRequestMessage(
            OrderAddRequestMapper.instance.transform(orderAddRequestBm),
            object : CBResponseHandler<MWOrderAddResponse> {
                override fun requestDidSucceed(
                    req: CBRequestMessage,
                    response: MWOrderAddResponse?
                ) {
                    val responseModel = OrderAddResponseMapper.instance.transform(response)
                    if (responseModel.isSessionTanActive
                        && CBServiceOperationMode.EXEC == orderAddRequestBm.sessionTanServiceOperationMode
                    ) {
                        CBLoginCredentials.isDemoMode = true
                        CBLoginCredentials.isSessionTanActive = true
                        CBLoginCredentials.authCode = orderAddRequestBm.tan
                    }
                    callback.onOrderAddResponse(responseModel)
                }

                override fun onError(req: CBRequestMessage) {
                    // System Error, dispatch event
                    val errorEvent = CCSystemErrorEvent(null)
                    callback.onSystemError(errorEvent)
                }

                override fun requestDidFailWithError(
                    req: CBRequestMessage,
                    errorResponse: List<CBErrorResponse>
                ) {
                    val errorEvent =
                        buildErrorEvent(errorResponse)

                    callback.onTradingError(errorEvent)
                }
            }
        ).run {
            networkHelper.send(CBLoginCredentials.deviceId, this)
        }
    }
}
