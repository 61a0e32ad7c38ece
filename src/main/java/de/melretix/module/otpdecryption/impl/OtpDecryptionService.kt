/*
 * Sends OTP decryption requests through NetworkHelper and reports outcomes in two ways.
 * Event-based requests keep their sender weakly in a concurrent map keyed by the request message.
 * When the network layer calls back through the CBResponseHandler methods, the sender is looked up
 * and removed, and a success or error event is sent for it. Callback-based requests instead wrap
 * the caller's callback in a ResponseHandler with response and error mappers, so they never touch
 * the map or these handler methods.
 */
package de.melretix.module.otpdecryption.impl

import com.google.common.collect.Maps
import de.melretix.core.CBLoginCredentials
import de.melretix.core.eventbus.CCEventBusWrapperImpl
import de.melretix.core.eventbus.events.CCBaseEvent
import de.melretix.core.eventbus.events.error.CCErrorEvent
import de.melretix.core.eventbus.events.error.impl.CCServiceErrorDescriptor
import de.melretix.core.eventbus.events.error.impl.CCServiceErrorEvent
import de.melretix.core.logging.CCLogger
import de.melretix.core.network.CBErrorResponse
import de.melretix.core.network.CBRequestMessage
import de.melretix.core.network.CBResponseHandler
import de.melretix.core.network.NetworkHelper
import de.melretix.core.network.ResponseHandler
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.network.model.ServiceErrors
import de.melretix.core.utilities.ErrorResponseMapper
import de.melretix.core.utilities.RequestCallback
import de.melretix.module.legitimation.service.CCSecurityService
import de.melretix.module.otpdecryption.OtpDecryptConst
import de.melretix.module.otpdecryption.mapper.OtpDecryptRequestMapper
import de.melretix.module.otpdecryption.mapper.OtpDecryptResponseMapper
import de.melretix.module.otpdecryption.model.business.MWTransAuthOtpDecryptResponseBm
import de.melretix.module.otpdecryption.model.business.TransAuthOtpDecryptRequestBm
import de.melretix.module.otpdecryption.model.event.OtpDecryptionEvent
import de.melretix.module.otpdecryption.model.request.MWTransAuthOtpDecryptRequest
import de.melretix.module.otpdecryption.model.response.MWTransAuthOtpDecryptResponse
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentMap

class OtpDecryptionService : CBResponseHandler<MWTransAuthOtpDecryptResponse> {
    private val networkHelper = NetworkHelper
    private val eventBus = CCEventBusWrapperImpl.getInstance()

    /**
     * Weak references let a sender be garbage collected while its request is outstanding; each of
     * the three result handlers removes the entry for its request.
     */
    private val delegates: ConcurrentMap<Any, WeakReference<Any>> = Maps.newConcurrentMap()

    /**
     * Returns null both when no entry exists and when the sender has already been collected; any
     * entry is removed in either case.
     */
    private fun getAndRemoveObject(key: Any): Any? {
        val delegate = delegates[key]
        delegates.remove(key)
        return delegate?.get()
    }

    private fun putDelegatesInMap(request: Any, sender: Any) {
        delegates[request] = WeakReference(sender)
    }

    override fun onError(req: CBRequestMessage) {
        val delegate = getAndRemoveObject(req)
        val errorEvent = CCServiceErrorEvent()
        errorEvent.reqObj = req.getRequestObject()
        errorEvent.requestId = req.priority
        // Unlike requestDidSucceed, this sends the error event even when the sender is null.
        errorEvent.sender = delegate
        errorEvent.send()
    }

    override fun requestDidFailWithError(
        req: CBRequestMessage,
        errorResponse: List<CBErrorResponse>
    ) {
        val delegate = getAndRemoveObject(req)
        // An empty error list sends no event, although the sender entry has already been removed
        // above.
        if (!errorResponse.isNullOrEmpty()) {
            val msg = errorResponse[0].errorDescription
            val errorEvent = CCServiceErrorEvent(
                msg,
                CCErrorEvent.LEVEL.getLevelFour(),
                CCServiceErrorDescriptor.SERVICE_WEBSERVICE.POSITIV_ERROR
            )
            errorEvent.reqObj = req.getRequestObject()
            errorEvent.requestId = req.priority
            errorEvent.targetIdentifier = delegate
            errorEvent.sender = delegate
            errorEvent.send()
        }
    }

    fun sendOtpDecryptionRequest(encryptedOtp: String?, sender: Any) {
        val otpDecryptRequest = MWTransAuthOtpDecryptRequest(encryptedOtp)
        val otpDecryptRequestMessage =
            CBRequestMessage(otpDecryptRequest, OtpDecryptConst.RequestIds.DECRYPTED_OTP, this)
        // The sender is registered before sending, so a response that arrives quickly can still
        // find it in the map.
        putDelegatesInMap(otpDecryptRequestMessage, sender)
        networkHelper.send(CBLoginCredentials.deviceId, otpDecryptRequestMessage)
    }

    fun sendOtpDecryptionRequestWithCallback(
        encryptedOtp: String?,
        callback: RequestCallback<MWTransAuthOtpDecryptResponseBm, ErrorResponseBm>?
    ) {
        try {
            val otpDecryptRequest = MWTransAuthOtpDecryptRequest(encryptedOtp)
            // The ResponseHandler routes the result to the callback, so this request is never
            // stored in the delegates map.
            val handler = ResponseHandler(callback, OtpDecryptResponseMapper(), ErrorResponseMapper())
            networkHelper.send(CBLoginCredentials.deviceId, CBRequestMessage(otpDecryptRequest, handler))
        } catch (e: Exception) {
            // Only exceptions thrown while building or sending the request are caught here; with a
            // null callback, such failures are not reported.
            callback?.onError(
                ErrorResponseBm(ServiceErrors.UNHANDLED_EXCEPTION)
            )
        }
    }

    override fun requestDidSucceed(
        req: CBRequestMessage,
        response: MWTransAuthOtpDecryptResponse?
    ) {
        val delegate: Any? = getAndRemoveObject(req)
        // Only send Event if a Delegate is set
        if (delegate != null) {
            // The event carries both the response, which may be null, and the original request
            // message.
            val event: CCBaseEvent = OtpDecryptionEvent(response, req)
            event.sender = delegate
            eventBus.postEvent(event)
        }
    }

    fun sendOtpDecryptionRequest(
        requestBm: TransAuthOtpDecryptRequestBm,
        callback: RequestCallback<MWTransAuthOtpDecryptResponseBm, ErrorResponseBm>?
    ) {
        try {
            val serviceRequest: MWTransAuthOtpDecryptRequest = OtpDecryptRequestMapper().transform(requestBm)
            val handler = ResponseHandler(callback, OtpDecryptResponseMapper(), ErrorResponseMapper())
            // Unlike the encrypted-OTP variants, this sends under the customer number from the
            // business model instead of the device ID, and passes the frontend ID as an option; a
            // failure inside the request mapper is also caught below.
            networkHelper.sendWithOptions(
                requestBm.customerNumber,
                CBRequestMessage(serviceRequest, handler),
                frontEndId = requestBm.frontendId
            )
        } catch (e: Exception) {
            // The exception is logged and then handed to the callback as the error cause.
            CCLogger.errorWithClass(CCSecurityService::class.java, "sendOtpDecryptionRequest()", "Exception catch: ", e)
            callback?.onError(
                ErrorResponseBm(ServiceErrors.UNHANDLED_EXCEPTION, errorCause = e)
            )
        }
    }
}
