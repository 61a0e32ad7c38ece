/*
 * Sends create and delete consent requests to the server and reports the outcome through a
 * RequestCallback. Both methods take the same path. A mapper turns the business request into a
 * service request, and a ResponseHandler pairs the caller's callback with a response mapper and an
 * ErrorResponseMapper. NetworkHelper.send then dispatches the request together with that handler.
 * Any exception raised while mapping, building the handler or sending is logged and passed to
 * callback.onError instead of being thrown.
 */
package de.melretix.privacyconsent.service

import de.melretix.core.logging.CCLogger
import de.melretix.core.network.CBRequestMessage
import de.melretix.core.network.NetworkHelper
import de.melretix.core.network.ResponseHandler
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.utilities.ErrorResponseMapper
import de.melretix.core.utilities.RequestCallback
import de.melretix.privacyconsent.mapper.CreateConsentRequestMapper
import de.melretix.privacyconsent.mapper.CreateConsentResponseMapper
import de.melretix.privacyconsent.mapper.DeleteConsentRequestMapper
import de.melretix.privacyconsent.mapper.DeleteConsentResponseMapper
import de.melretix.privacyconsent.model.business.CreateConsentRequestBm
import de.melretix.privacyconsent.model.business.CreateConsentResponseBm
import de.melretix.privacyconsent.model.business.DeleteConsentRequestBm
import de.melretix.privacyconsent.model.service.CreateDeviceConsentRequest
import de.melretix.privacyconsent.model.service.DeleteDeviceConsentRequest

/**
 * Defines all available service functions for consent
 */
internal class ConsentNetworkServices {

    /**
     * Sends a create consent request to the server and forwards the server response to the given
     * request callback.
     * @see [RequestCallback]
     */
    fun createConsent(
        requestBm: CreateConsentRequestBm,
        callback: RequestCallback<CreateConsentResponseBm, ErrorResponseBm>
    ) {
        try {
            // A new mapper is created for each call, so no state is kept between requests.
            val request: CreateDeviceConsentRequest = CreateConsentRequestMapper().transform(requestBm)
            val handler = ResponseHandler(
                callback = callback,
                responseMapper = CreateConsentResponseMapper(),
                errorMapper = ErrorResponseMapper()
            )
            // The result reaches the caller only through the handler passed here; this method
            // itself returns nothing.
            NetworkHelper.send(
                null,
                CBRequestMessage(request, handler)
            )
        } catch (e: Exception) {
            // The caller still gets an error callback, with the exception wrapped as errorCause,
            // so a thrown exception does not leave it without a callback.
            CCLogger.error(this, "An exception occurred during create consent", e)
            @Suppress("Deprecation")
            callback.onError(ErrorResponseBm(errorCause = e))
        }
    }

    /**
     * Sends a delete consent request to the server and forwards the server response to the given
     * request callback.
     * @see [RequestCallback]
     */
    fun deleteConsent(
        requestBm: DeleteConsentRequestBm,
        callback: RequestCallback<Boolean, ErrorResponseBm>
    ) {
        try {
            val request: DeleteDeviceConsentRequest =
                DeleteConsentRequestMapper().transform(requestBm)

            // For delete, the response mapper yields a Boolean, which matches the success type of
            // the callback.
            val handler = ResponseHandler(
                callback = callback,
                responseMapper = DeleteConsentResponseMapper(),
                errorMapper = ErrorResponseMapper()
            )
            NetworkHelper.send(
                null,
                CBRequestMessage(request, handler)
            )
        } catch (e: Exception) {
            CCLogger.error(this, "An exception occurred during delete consent", e)
            @Suppress("Deprecation")
            callback.onError(ErrorResponseBm(errorCause = e))
        }
    }
}
