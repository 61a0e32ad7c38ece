/*
 * Starts a session refresh. It builds an empty refresh request, wraps the caller's callback with a
 * reply mapper and an error mapper, and hands the message to the network helper keyed by the
 * stored device id. An exception raised while building or sending is logged and passed to the
 * callback as an error, so the caller hears about it through the callback rather than through a
 * throw. A shared instance is exposed through the companion object.
 */
package de.melretix.module.sessionrefresh

import de.melretix.core.CBLoginCredentials
import de.melretix.core.logging.CCLogger
import de.melretix.core.network.CBRequestMessage
import de.melretix.core.network.NetworkHelper
import de.melretix.core.network.ResponseHandler
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.session.service.MWSessionRefreshRequest
import de.melretix.core.session.service.MWSessionRefreshResponse
import de.melretix.core.session.service.SessionRefreshResponseBm
import de.melretix.core.session.service.SessionRefreshService
import de.melretix.core.utilities.ErrorResponseMapper
import de.melretix.core.utilities.RequestCallback

class SessionRefreshServiceImpl : SessionRefreshService {

    private val networkHelper: NetworkHelper = NetworkHelper

    override fun sessionRefresh(callback: RequestCallback<SessionRefreshResponseBm, ErrorResponseBm>)
    {
        try {
            val request: MWSessionRefreshRequest = MWSessionRefreshRequest()
            val handler =
                    ResponseHandler(
                            callback,
                            SessionRefreshResponseMapper(),
                            ErrorResponseMapper()
                    )

            val message = CBRequestMessage(request, handler)
            networkHelper?.send(CBLoginCredentials.deviceId, message)
        } catch (e: Exception) {
            CCLogger.errorWithClass(null, TAG, "Exception catch: ", e)
            // Only the cause is set here, whereas the TPP service calls also set an
            // UNHANDLED_EXCEPTION error type.
            callback.onError(
                    ErrorResponseBm(
                            errorCause = e
                    )
            )
        }
    }

    companion object {
        private val TAG = SessionRefreshServiceImpl::class.java.simpleName

        val instance: SessionRefreshService = SessionRefreshServiceImpl()
    }
}
