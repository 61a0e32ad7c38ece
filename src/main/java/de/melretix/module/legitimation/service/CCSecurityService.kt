/*
 * Sends legitimation and session TAN service calls through NetworkHelper and turns their outcomes
 * into callbacks or events. The two RequestCallback methods map a business request to a middleware
 * model, send it with a ResponseHandler and report exceptions to the same callback. The
 * sender-based methods attach a CBResponseHandler that posts a CCSecurityEvent on success, or
 * raise a system error event (no connection) or a service error event built from the first error
 * entry. The session TAN handlers also write the active flag into CBLoginCredentials, and
 * activation or deactivation sets or clears the stored auth code. sendLegitimationStateV2 chains a
 * session TAN status inquiry into the legitimation state inquiry when the TAN is not active.
 */
package de.melretix.module.legitimation.service

import com.google.common.collect.Maps
import de.melretix.core.CBLoginCredentials
import de.melretix.core.eventbus.CCEventBus
import de.melretix.core.eventbus.CCEventBusWrapperImpl
import de.melretix.core.eventbus.events.error.CCErrorEvent
import de.melretix.core.eventbus.events.error.impl.CCServiceErrorDescriptor
import de.melretix.core.eventbus.events.error.impl.CCServiceErrorEvent
import de.melretix.core.eventbus.events.error.impl.CCSystemErrorDescriptor
import de.melretix.core.eventbus.events.error.impl.CCSystemErrorEvent
import de.melretix.core.logging.CCLogger
import de.melretix.core.network.CBErrorResponse
import de.melretix.core.network.CBRequestMessage
import de.melretix.core.network.CBResponseHandler
import de.melretix.core.network.NetworkHelper
import de.melretix.core.network.ResponseHandler
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.network.model.ServiceErrors
import de.melretix.core.toggles.CBFeatures
import de.melretix.core.utilities.ErrorResponseMapper
import de.melretix.core.utilities.RequestCallback
import de.melretix.module.legitimation.CBLegitmationConst
import de.melretix.module.legitimation.mapper.request.LegitimationStateInfoInqRequestMapper
import de.melretix.module.legitimation.mapper.response.LegitimationStateInfoInqResponseMapper
import de.melretix.module.legitimation.model.CBLegitimatingComponent
import de.melretix.module.legitimation.model.business.request.LegitimationStateInfoInqRequestBm
import de.melretix.module.legitimation.model.business.response.LegitimationStateInfoInqResponseBm
import de.melretix.module.legitimation.model.event.CCSecurityEvent
import de.melretix.module.legitimation.model.service.request.MWLegitimationStateInformationInqRequest
import de.melretix.module.legitimation.model.service.request.MWSessionTanActivateRequest
import de.melretix.module.legitimation.model.service.request.MWSessionTanDeactivateRequest
import de.melretix.module.legitimation.model.service.request.MWSessionTanStatusInqRequest
import de.melretix.module.legitimation.model.service.response.MWLegitimationStateInformationInqResponse
import de.melretix.module.legitimation.model.service.response.MWSessionTanActivateResponse
import de.melretix.module.legitimation.model.service.response.MWSessionTanDeactivateResponse
import de.melretix.module.legitimation.model.service.response.MWSessionTanStatusInqResponse
import de.melretix.module.nonce.mapper.NonceInquiryRequestMapper
import de.melretix.module.nonce.mapper.NonceInquiryResponseMapper
import de.melretix.module.nonce.model.business.TransAuthNonceRequestBm
import de.melretix.module.nonce.model.business.TransAuthNonceResponseBm
import de.melretix.module.nonce.model.service.MwTransAuthNonceInqRequest
import java.lang.ref.WeakReference

/**
 * Keeps no per-request state: each call builds its own mappers and handlers, and the handlers
 * capture sender, component, serviceOp and tan in closures.
 */
class CCSecurityService : CBLegitmationConst.RequestId {


    /**
     * Success events go through this shared bus, while error events are raised by calling send()
     * on the event itself.
     */
    internal val mEventBus: CCEventBus = CCEventBusWrapperImpl.getInstance()
    private val mNetworkHelper: NetworkHelper
    private val mDelegates: Map<Any, WeakReference<Any>> = Maps.newConcurrentMap()

    init {
        mNetworkHelper = NetworkHelper
    }

    /**
     * Raises an EC_100 level-four system error with the NO_CONNECTION descriptor, carrying the
     * request object that failed. A null sender means no event is raised at all, so the failure is
     * dropped.
     */
    protected fun dispatchOnError(requestObject: Any?, sender: Any?) {
        if (sender != null) {
            val error = CCSystemErrorEvent("EC_100", CCErrorEvent.LEVEL.getLevelFour(), CCSystemErrorDescriptor.SYSTEM_NETWORK.NO_CONNECTION)
            error.sender = sender
            error.reqObj = requestObject
            error.send()
        }
    }

    /**
     * Builds a service error event whose id is the description of the first error entry, while the
     * whole list travels in wsError. The list must not be empty, since errors[0] throws on an
     * empty list. The message priority is copied into requestId, and the sender is used both as
     * sender and as target.
     */
    protected fun dispatchRequestDidFailWithError(errors: List<CBErrorResponse>, requestMessage: CBRequestMessage, sender: Any?) {
        if (sender != null) {
            val evtId = errors[0].errorDescription
            val error = CCServiceErrorEvent(evtId, CCErrorEvent.LEVEL.getLevelFour(), CCServiceErrorDescriptor.SERVICE_WEBSERVICE.POSITIV_ERROR)
            error.wsError = errors
            error.reqObj = requestMessage.getRequestObject()
            error.requestId = requestMessage.priority
            error.sender = sender
            error.targetIdentifier = sender
            error.send()
        }
    }

    /**
     * Maps the nonce business request to its middleware model and sends it for the request's
     * customer number and frontend id. The ResponseHandler maps the reply or the error back into
     * the callback. Any exception thrown while mapping or sending is logged and reported as
     * UNHANDLED_EXCEPTION through callback.onError instead of being thrown to the caller.
     */
    fun getAuthenticationNonce(configRequestBm: TransAuthNonceRequestBm, callback: RequestCallback<TransAuthNonceResponseBm, ErrorResponseBm>) {
        try {
            val requestMapper = NonceInquiryRequestMapper()
            val requestMwModel = requestMapper.transform(configRequestBm)
            val responseMapper = NonceInquiryResponseMapper()
            val errorMapper = ErrorResponseMapper()
            val responseHandler = ResponseHandler(callback, responseMapper, errorMapper)
            mNetworkHelper.sendWithOptions(configRequestBm.customerNumber, CBRequestMessage(requestMwModel, responseHandler), frontEndId = configRequestBm.frontendId)
        } catch (e: Exception) {
            CCLogger.errorWithClass(CCSecurityService::class.java, "getAuthenticationNonce()", "Exception catch: ", e)
            callback.onError(ErrorResponseBm(ServiceErrors.UNHANDLED_EXCEPTION, errorCause = e))
        }

    }

    /**
     * Sends the current legitimation state inquiry service call.
     *
     * @param requestBm RequestBM
     * @param callback receives the mapped response or the error
     */
    fun getLegitimationStateInfo(requestBm: LegitimationStateInfoInqRequestBm, callback: RequestCallback<LegitimationStateInfoInqResponseBm, ErrorResponseBm>) {
        // Exceptions from mapping and from sending both end in the catch below.
        try {
            val requestMapper = LegitimationStateInfoInqRequestMapper()
            val requestMwModel = requestMapper.transform(requestBm)
            val responseMapper = LegitimationStateInfoInqResponseMapper()
            val errorMapper = ErrorResponseMapper()
            val responseHandler = ResponseHandler(callback, responseMapper, errorMapper)
            val requestMessage = CBRequestMessage(requestMwModel, responseHandler)

            mNetworkHelper.sendWithOptions(requestBm.customerNumber, requestMessage, frontEndId = requestBm.frontendId)
        } catch (e: Exception) {
            // Unlike getAuthenticationNonce, the exception is not logged here; it reaches the
            // caller only through the callback.
            callback.onError(ErrorResponseBm(ServiceErrors.UNHANDLED_EXCEPTION, errorCause = e))
        }

    }

    /**
     * Sends the session TAN status inquiry if the SESSION_TAN feature is enabled and falls back to the
     * legitimation state inquiry when the session TAN is inactive; otherwise sends the legitimation state inquiry.
     *
     * @param sender    current instance of calling class.
     * @param component component whose identifier is sent with the legitimation state inquiry
     */
    fun sendLegitimationStateV2(sender: Any, component: CBLegitimatingComponent) {
        // The toggle is read on every call, so a change takes effect with the next inquiry. With
        // the toggle on, the status inquiry is tagged LEGIT_STATE_INFO rather than
        // SESSION_TAN_STATUS, and its handler decides whether the legitimation inquiry follows.
        if (CBFeatures.getInstance().isEnabled("SESSION_TAN")) {
            val sessionTanStatusInquiryRequest = MWSessionTanStatusInqRequest()
            val requestMessage = CBRequestMessage(sessionTanStatusInquiryRequest, CBLegitmationConst.RequestId.LEGIT_STATE_INFO,
                    LegitStateResponseHandler(sender, component))
            // Each sender-based request in this class is sent for the device id stored in
            // CBLoginCredentials.
            mNetworkHelper.send(CBLoginCredentials.deviceId, requestMessage)
        } else {
            sendRequestForLegitimationState(sender, component)
        }
    }

    /**
     * Delegate which will be added for the legitStateV2 inquiry requestObject.
     */
    private inner class LegitStateResponseHandler(private val sender: Any, private val component: CBLegitimatingComponent) : CBResponseHandler<Any> {

        /**
         * As an inner class, this handler can reach the outer dispatch helpers and mEventBus while
         * keeping sender and component for the follow-up request.
         */
        override fun onError(req: CBRequestMessage) {
            dispatchOnError(req.getRequestObject(), sender)
        }

        override fun requestDidFailWithError(req: CBRequestMessage, errorResponse: List<CBErrorResponse>) {
            dispatchRequestDidFailWithError(errorResponse, req, sender)
        }

        override fun requestDidSucceed(req: CBRequestMessage, response: Any?) {
            // Responses of any other type are ignored and produce no event. When the TAN is
            // active, the status response itself is posted without a request id and the
            // legitimation inquiry is skipped. When it is inactive, a second request for the same
            // sender and component follows, and its own handler posts the event: two network
            // calls, one event. Unlike sendSessionTANInquiryRequest, this path does not update the
            // CBLoginCredentials flags.
            if (response is MWSessionTanStatusInqResponse) {
                if (response.isActive) {
                    val event = CCSecurityEvent(response)
                    event.sender = sender
                    mEventBus.postEvent(event)
                } else {
                    sendRequestForLegitimationState(sender, component)
                }
            }
        }
    }

    /**
     * Sends the legitimation state inquiry for the given component and posts the response as a security event.
     *
     * @param sender    current instance of calling class.
     * @param component component whose identifier is sent with the inquiry
     */
    fun sendRequestForLegitimationState(sender: Any, component: CBLegitimatingComponent) {
        // The component identifier is the only value put into the inquiry request.
        val sSectionType = component.identifier
        val request = MWLegitimationStateInformationInqRequest(sSectionType)
        val cbResponseHandler = object : CBResponseHandler<MWLegitimationStateInformationInqResponse> {
            override fun onError(req: CBRequestMessage) {
                dispatchOnError(req.getRequestObject(), sender)
            }

            override fun requestDidFailWithError(req: CBRequestMessage, errorResponse: List<CBErrorResponse>) {
                dispatchRequestDidFailWithError(errorResponse, req, sender)
            }

            // A null response is still posted, wrapped in the event unchanged.
            override fun requestDidSucceed(req: CBRequestMessage, mwLegitimationStateInformationInqResponse: MWLegitimationStateInformationInqResponse?) {
                val event = CCSecurityEvent(mwLegitimationStateInformationInqResponse)
                event.sender = sender
                mEventBus.postEvent(event)
            }
        }
        // No request id is given here, unlike the session TAN status and activation requests.
        val requestMessage = CBRequestMessage(request, cbResponseHandler)
        mNetworkHelper.send(CBLoginCredentials.deviceId, requestMessage)
    }

    /**
     * Send SessionTANInquiry service call which checks if the SessionTAN is active or not.
     *
     * @param sender current instance of calling class.
     */
    fun sendSessionTANInquiryRequest(sender: Any) {
        val sessionTanStatusInquiryRequest = MWSessionTanStatusInqRequest()
        // The SESSION_TAN_STATUS id is set both on the message and on the success event. This sets
        // it apart from the status event posted by sendLegitimationStateV2, which carries no id.
        val requestMessage = CBRequestMessage(sessionTanStatusInquiryRequest, CBLegitmationConst.RequestId.SESSION_TAN_STATUS, object : CBResponseHandler<MWSessionTanStatusInqResponse> {
            override fun onError(req: CBRequestMessage) {
                dispatchOnError(req.getRequestObject(), sender)
            }

            override fun requestDidFailWithError(req: CBRequestMessage, errorResponse: List<CBErrorResponse>) {
                dispatchRequestDidFailWithError(errorResponse, req, sender)
            }

            override fun requestDidSucceed(req: CBRequestMessage, mwSessionTanStatusInqResponse: MWSessionTanStatusInqResponse?) {
                val event = CCSecurityEvent(mwSessionTanStatusInqResponse, CBLegitmationConst.RequestId.SESSION_TAN_STATUS)
                // Both flags follow isActive, and a null response counts as inactive and sets both
                // to false.
                CBLoginCredentials.isDemoMode = mwSessionTanStatusInqResponse?.isActive ?: false
                CBLoginCredentials.isSessionTanActive = mwSessionTanStatusInqResponse?.isActive ?: false
                event.sender = sender
                mEventBus.postEvent(event)
            }
        })
        mNetworkHelper.send(CBLoginCredentials.deviceId, requestMessage)
    }

    /**
     * Request to activate the session TAN.
     *
     * @param sender    current instance of calling class.
     * @param serviceOp service operation mode of the activation request.
     * @param tan       the TAN; stored after success unless the mode is REQ_MTAN
     */
    fun sendSessionTanActivateRequest(sender: Any, serviceOp: String, tan: String?) {
        val request = MWSessionTanActivateRequest(serviceOp, null, null, tan)
        // The mode is read back from the built request and computed once for the handler below. If
        // that mode is exactly "REQ_MTAN", isMTAN is true; any other value, including null, gives
        // false.
        val isMTAN = "REQ_MTAN" == request.serviceOperationMode

        val cbResponseHandler = object : CBResponseHandler<MWSessionTanActivateResponse> {
            override fun onError(req: CBRequestMessage) {
                // Same shape as dispatchOnError, but it also stores serviceOp as eventIdentifier
                // and carries the locally built request rather than req's request object.
                val error = CCSystemErrorEvent("EC_100", CCErrorEvent.LEVEL.getLevelFour(), CCSystemErrorDescriptor.SYSTEM_NETWORK.NO_CONNECTION)
                error.sender = sender
                error.eventIdentifier = serviceOp
                error.reqObj = request
                error.send()
            }

            override fun requestDidFailWithError(req: CBRequestMessage, errorResponse: List<CBErrorResponse>) {
                // Mirrors dispatchRequestDidFailWithError and adds serviceOp as eventIdentifier,
                // so the event records which operation mode failed. It also reads
                // errorResponse[0], so an empty list throws here.
                val evtId = errorResponse[0].errorDescription
                val errorEvent = CCServiceErrorEvent(evtId, CCErrorEvent.LEVEL.getLevelFour(), CCServiceErrorDescriptor.SERVICE_WEBSERVICE.POSITIV_ERROR)
                errorEvent.wsError = errorResponse
                errorEvent.reqObj = req.getRequestObject()
                errorEvent.requestId = req.priority
                errorEvent.sender = sender
                errorEvent.targetIdentifier = sender
                errorEvent.eventIdentifier = serviceOp
                errorEvent.send()
            }

            override fun requestDidSucceed(req: CBRequestMessage, mwSessionTanActivateResponse: MWSessionTanActivateResponse?) {
                // isMtanResponse marks whether this success answers a REQ_MTAN step. The flags
                // follow isActive, with null treated as false.
                val event = CCSecurityEvent(mwSessionTanActivateResponse)
                event.isMtanResponse = isMTAN
                CBLoginCredentials.isDemoMode = mwSessionTanActivateResponse?.isActive ?: false
                CBLoginCredentials.isSessionTanActive = mwSessionTanActivateResponse?.isActive ?: false
                // The TAN is kept as authCode only outside REQ_MTAN mode. An mTAN request step
                // leaves any earlier auth code untouched, and a null tan in another mode clears
                // it.
                if (!isMTAN) {
                    CBLoginCredentials.authCode = tan
                }
                event.sender = sender
                mEventBus.postEvent(event)
            }
        }

        // Tagged SESSION_TAN_ACTIVATE, although the success event itself is posted without a
        // request id.
        val requestMessage = CBRequestMessage(request, CBLegitmationConst.RequestId.SESSION_TAN_ACTIVATE, cbResponseHandler)
        mNetworkHelper.send(CBLoginCredentials.deviceId, requestMessage)
    }

    /**
     * Request to deactivate the session TAN call from app.
     *
     * @param sender current instance of calling class.
     */
    fun sendSessionTanDeactivateRequest(sender: Any) {
        val request = MWSessionTanDeactivateRequest()
        val cbResponseHandler = object : CBResponseHandler<MWSessionTanDeactivateResponse> {
            override fun onError(req: CBRequestMessage) {
                dispatchOnError(req.getRequestObject(), sender)
            }

            override fun requestDidFailWithError(req: CBRequestMessage, errorResponse: List<CBErrorResponse>) {
                dispatchRequestDidFailWithError(errorResponse, req, sender)
            }

            override fun requestDidSucceed(req: CBRequestMessage, mwSessionTanDeactivateResponse: MWSessionTanDeactivateResponse?) {
                // A successful deactivation clears authCode, even when the response is null or
                // still reports isActive as true. The flags follow isActive as in the other
                // handlers.
                val event = CCSecurityEvent(mwSessionTanDeactivateResponse)
                CBLoginCredentials.isDemoMode = mwSessionTanDeactivateResponse?.isActive ?: false
                CBLoginCredentials.isSessionTanActive = mwSessionTanDeactivateResponse?.isActive ?: false
                CBLoginCredentials.authCode = null
                event.sender = sender
                mEventBus.postEvent(event)
            }
        }
        // Sent without a request id, like the legitimation state inquiry.
        val requestMessage = CBRequestMessage(request, cbResponseHandler)
        mNetworkHelper.send(CBLoginCredentials.deviceId, requestMessage)
    }
}
