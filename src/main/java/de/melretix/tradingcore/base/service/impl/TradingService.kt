/*
 * Sends trading requests to the middleware: ex-ante cost calculation, exchange quotes, ex-ante
 * cost PDF URLs, order add init data and risk class checks. Each public method maps its input into
 * a service request, wraps it in a CBRequestMessage with a response handler, and hands it to
 * NetworkHelper.send with the device id from CBLoginCredentials. Results come back through the
 * handler callbacks, which map the server response and forward it to the caller's listener or
 * RequestCallback. Failures are split into two paths: onError carries no details and becomes a
 * system error, while requestDidFailWithError carries a list of CBErrorResponse. For quotes and
 * risk checks, buildErrorEvent turns that list into a CBTradingErrorEvent. The class keeps no
 * fields, so calls are independent and need no order.
 */
package de.melretix.tradingcore.base.service.impl

import de.melretix.core.CBLoginCredentials
import de.melretix.core.eventbus.events.error.impl.CCSystemErrorEvent
import de.melretix.core.network.CBErrorResponse
import de.melretix.core.network.CBRequestMessage
import de.melretix.core.network.CBResponseHandler
import de.melretix.core.network.NetworkHelper
import de.melretix.core.network.ResponseHandler
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.network.model.ServiceErrors
import de.melretix.core.utilities.ErrorResponseMapper
import de.melretix.core.utilities.RequestCallback
import de.melretix.tradingcore.base.CCTradingModuleConst
import de.melretix.tradingcore.base.ExchangeQuoteRetrieveListener
import de.melretix.tradingcore.base.OrderAddInitResponseListener
import de.melretix.tradingcore.base.RiskChangeRetrieveListener
import de.melretix.tradingcore.base.mapper.ExAnteCostCalculationRequestMapper
import de.melretix.tradingcore.base.mapper.ExAnteCostCalculationResponseMapper
import de.melretix.tradingcore.base.mapper.GetQuoteRequestMapper
import de.melretix.tradingcore.base.mapper.GetQuoteResponseMapper
import de.melretix.tradingcore.base.mapper.RiskClassCheckRequestMapper
import de.melretix.tradingcore.base.mapper.orderaddinit.OrderAddInitRequestMapper
import de.melretix.tradingcore.base.mapper.orderaddinit.OrderAddInitResponseMapper
import de.melretix.tradingcore.base.model.CBTradingErrorEvent
import de.melretix.tradingcore.base.model.ExAnteCostCalculationRequestBm
import de.melretix.tradingcore.base.model.business.request.GetQuoteRequestBm
import de.melretix.tradingcore.base.model.business.request.OrderAddInitRequestBm
import de.melretix.tradingcore.base.model.business.request.RiskClassCheckRequestBm
import de.melretix.tradingcore.base.model.business.response.TradingFeesSummary
import de.melretix.tradingcore.base.model.service.request.MwExAnteOrderCostPdfUrlAndTokenGenRequest
import de.melretix.tradingcore.base.model.service.request.MwExAnteOrderCostPdfUrlGenRequest
import de.melretix.tradingcore.base.model.service.response.order.MwExAnteOrderCostPdfUrlGenResponse
import de.melretix.tradingcore.base.model.service.response.order.MWGetQuoteResponse
import de.melretix.tradingcore.base.model.service.response.order.MWOrderAddInitResponse
import de.melretix.tradingcore.base.model.service.response.MWRiskClassCheckResponse

/**
 * Stateless, so one instance can serve any number of concurrent requests; every outcome is
 * delivered only through the passed callbacks.
 */
class TradingService {

    /**
     * Keeps the whole list in wsError, but only the first entry sets the code, the message and the
     * flags. With an empty list the event carries just wsError, and every other field keeps its
     * default from CBTradingErrorEvent.
     */
    private fun buildErrorEvent(errorResponseDetailsList: List<CBErrorResponse>) : CBTradingErrorEvent {
        val errorEvent = CBTradingErrorEvent()
        errorEvent.wsError = errorResponseDetailsList

        errorResponseDetailsList.firstOrNull()?.let { errorResponse ->
            val errorCode = errorResponse.errorCode
            val errorDescription = errorResponse.errorDescription

            errorEvent.errorCode = errorCode
            errorEvent.errorMessage = errorDescription

            // Branches are tried top to bottom, so a code found in fatalCodes or warningCodes
            // never reaches the info branch even if it is listed there too. A code matching no
            // branch gets only errorCode and errorMessage set.
            when {
                // The fatal and warning branch sets only shouldShowFundDisclaimer;
                // isRiskClassOverrideEnabled is left at whatever the event already holds.
                errorCode in CCTradingModuleConst.ErrorCodes.fatalCodes ||
                errorCode in CCTradingModuleConst.ErrorCodes.warningCodes ->
                    errorEvent.shouldShowFundDisclaimer = true
                errorCode in CCTradingModuleConst.ErrorCodes.infoCodes -> {
                    errorEvent.isRiskClassOverrideEnabled = true
                    errorEvent.shouldShowFundDisclaimer = false
                }
                "EF3M02".equals(errorCode, ignoreCase = true) -> {
                    errorEvent.isRiskClassOverrideEnabled = false
                    errorEvent.shouldShowFundDisclaimer = false
                }
                "EF3F43".equals(errorCode, true) -> {
                    errorEvent.isRiskClassOverrideEnabled = false
                    errorEvent.shouldShowFundDisclaimer = false
                    errorEvent.isChargedRelocation = true
                }
            }
        }

        return errorEvent
    }

     /**
      * Mapping, handler setup and send all sit inside the try, so an exception thrown before or
      * during send reaches the caller as callback.onError with UNHANDLED_EXCEPTION and the
      * exception as cause. Server results and server errors go through ResponseHandler, which
      * pairs the response mapper with ErrorResponseMapper.
      */
     fun requestExAnteCostCalculation(requestBm: ExAnteCostCalculationRequestBm?, callback: RequestCallback<TradingFeesSummary, ErrorResponseBm>) {
        try {
            // request
            val serviceRequest = ExAnteCostCalculationRequestMapper.transform(requestBm)

            // response and error mapping
            val responseHandler = ResponseHandler(callback, ExAnteCostCalculationResponseMapper, ErrorResponseMapper())

            // send
            NetworkHelper.send(CBLoginCredentials.deviceId, CBRequestMessage(serviceRequest, responseHandler))
        } catch (e: Exception) {
            callback.onError(ErrorResponseBm(errorType = ServiceErrors.UNHANDLED_EXCEPTION, errorCause = e))
        }
    }

    /**
     * Has no try block, unlike requestExAnteCostCalculation, so an exception from
     * GetQuoteRequestMapper or from send reaches the caller directly instead of any listener
     * method.
     */
    fun getQuote(
        requestBm: GetQuoteRequestBm,
        callback: ExchangeQuoteRetrieveListener
    ) {
        val getQuoteRequestMapper = GetQuoteRequestMapper

        val requestMessage = CBRequestMessage(
            getQuoteRequestMapper.transform(requestBm),
            object : CBResponseHandler<MWGetQuoteResponse> {
                override fun requestDidSucceed(req: CBRequestMessage, serverResponse: MWGetQuoteResponse?) {

                    // A new response mapper is built for each response, using the buy or sell flag
                    // captured from the original request, so the mapping follows the side of the
                    // order that was quoted.
                    val response = GetQuoteResponseMapper(requestBm.isBuyOrder).transform(serverResponse)
                    callback.onQuoteRetrieved(response)
                }

                // This path has no error details, so the listener gets a CCSystemErrorEvent built
                // with null.
                override fun onError(req: CBRequestMessage) {
                    val error = CCSystemErrorEvent(null)
                    callback.onSystemError(error)
                }

                // Server-reported errors go through buildErrorEvent, so the listener receives the
                // disclaimer and risk-override flags derived from the first error code.
                override fun requestDidFailWithError(
                    req: CBRequestMessage,
                    errorResponse: List<CBErrorResponse>
                ) {
                    // handle error
                    val error = buildErrorEvent(errorResponse)
                    callback.onTradingError(error)
                }
            })
        NetworkHelper.send(CBLoginCredentials.deviceId, requestMessage)
    }

    /**
     * The server response is passed to callback.onResult unmapped, and may be null. The request
     * must not be null: the !! below throws NullPointerException before anything is sent, and the
     * callback is not called.
     */
    fun sendExAnteOrderCostPdfRequest(request: MwExAnteOrderCostPdfUrlGenRequest?, callback: RequestCallback<MwExAnteOrderCostPdfUrlGenResponse, ErrorResponseBm>) {
        val handler: CBResponseHandler<MwExAnteOrderCostPdfUrlGenResponse> = object : CBResponseHandler<MwExAnteOrderCostPdfUrlGenResponse> {
            override fun requestDidSucceed(req: CBRequestMessage, serverResponse: MwExAnteOrderCostPdfUrlGenResponse?) {
                callback.onResult(serverResponse)
            }

            override fun onError(req: CBRequestMessage) {
                callback.onError(ErrorResponseBm())
            }

            override fun requestDidFailWithError(req: CBRequestMessage, errorResponse: List<CBErrorResponse>) {
                // Only the first error is mapped. With an empty list neither onError call runs, so
                // the callback hears nothing for this failure.
                try {
                    if (errorResponse.isNotEmpty()) {
                        callback.onError(ErrorResponseMapper().transform(errorResponse.first()))
                    }
                } catch (e: Exception) {
                    callback.onError(ErrorResponseBm())
                }
            }
        }
        NetworkHelper.send(CBLoginCredentials.deviceId, CBRequestMessage(request!!, handler))
    }

    /**
     * Works the same way as sendExAnteOrderCostPdfRequest, with the same response type and
     * handling; only the request type differs, so the two handlers must be changed together.
     */
    fun sendExAnteOrderCostPdfUrlAndTokenRequest(request: MwExAnteOrderCostPdfUrlAndTokenGenRequest?, callback: RequestCallback<MwExAnteOrderCostPdfUrlGenResponse, ErrorResponseBm>) {
        val handler: CBResponseHandler<MwExAnteOrderCostPdfUrlGenResponse> = object : CBResponseHandler<MwExAnteOrderCostPdfUrlGenResponse> {
            override fun requestDidSucceed(req: CBRequestMessage, serverResponse: MwExAnteOrderCostPdfUrlGenResponse?) {
                callback.onResult(serverResponse)
            }

            override fun onError(req: CBRequestMessage) {
                callback.onError(ErrorResponseBm())
            }

            override fun requestDidFailWithError(req: CBRequestMessage, errorResponse: List<CBErrorResponse>) {
                try {
                    if (errorResponse.isNotEmpty()) {
                        callback.onError(ErrorResponseMapper().transform(errorResponse.first()))
                    }
                } catch (e: Exception) {
                    callback.onError(ErrorResponseBm())
                }
            }
        }
        NetworkHelper.send(CBLoginCredentials.deviceId, CBRequestMessage(request!!, handler))
    }

    /**
     * The nullable requestBm goes to OrderAddInitRequestMapper as is, so its mapper decides what
     * happens on null.
     */
    fun sendOrderInitData(
        requestBm: OrderAddInitRequestBm?,
        callback: OrderAddInitResponseListener
    ){
        val  requestMsg = CBRequestMessage(
            OrderAddInitRequestMapper.transform(requestBm),
            object : CBResponseHandler<MWOrderAddInitResponse>{
                override fun requestDidSucceed(
                    req: CBRequestMessage,
                    serverResponse: MWOrderAddInitResponse?
                )  {

                    // The mapped result is forwarded to the listener; serverResponse may be null
                    // here and is passed to the mapper unchanged.
                    callback.onOrderAddInitResponse(
                        OrderAddInitResponseMapper.transform(serverResponse)
                    )
                }

                override fun requestDidFailWithError(
                    req: CBRequestMessage, errorResponse: List<CBErrorResponse>) {

                    // Unlike the quote and risk paths, this does not use buildErrorEvent: only
                    // errorMessage is set from the first error, and it is null for an empty list.
                    // No code, flags or wsError reach the listener.
                    val event = CBTradingErrorEvent()
                    event.errorMessage = errorResponse.firstOrNull()?.errorDescription
                    callback.onTradingError(event)
                }

                override fun onError(req: CBRequestMessage) {
                    val systemErrorEvent = CCSystemErrorEvent()
                    callback.onSystemError(systemErrorEvent)
                }
            }
        )

        NetworkHelper.send(CBLoginCredentials.deviceId, requestMsg)
    }

    /**
     * The outcome is reported through RiskChangeRetrieveListener: success, trading error or system
     * error.
     */
    fun sendRiskClassCheck(requestBm: RiskClassCheckRequestBm?, callback: RiskChangeRetrieveListener){
        val  requestMsg = CBRequestMessage(
            RiskClassCheckRequestMapper.transform(requestBm),
            object : CBResponseHandler<MWRiskClassCheckResponse>{

                override fun requestDidSucceed(
                    req: CBRequestMessage,
                    serverResponse: MWRiskClassCheckResponse?
                )  {
                    // The response body is ignored; success is only signalled, with no data.
                    callback.onRiskChangeRetrieved()
                }

                override fun requestDidFailWithError(
                    req: CBRequestMessage, errorResponse: List<CBErrorResponse>) {

                    // handle error
                    val event = buildErrorEvent(errorResponse)
                    callback.onTradingError(event)
                }

                override fun onError(req: CBRequestMessage) {
                    val systemErrorEvent = CCSystemErrorEvent(null)
                    callback.onSystemError(systemErrorEvent)
                }
            }
        )
        // The call returns right after sending; the result arrives later through one of the three
        // handler methods above.
        NetworkHelper.send(CBLoginCredentials.deviceId, requestMsg)
    }
}
