/*
 * Implements session refresh by calling the session-time endpoint on a background dispatcher and
 * reporting the outcome through a callback. sessionRefresh returns at once. The request runs in a
 * coroutine launched on the injected application scope, so its lifetime follows that scope rather
 * than the caller. An HTTP success yields a response built with true and any other status yields
 * false. Only a thrown exception reaches onError.
 */
package de.melretix.authentication.service

import de.melretix.core.logging.CCLogger
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.session.service.SessionRefreshResponseBm
import de.melretix.core.session.service.SessionRefreshService
import de.melretix.core.utilities.RequestCallback

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class WemoSessionRefreshService(
    private val authenticationApi: AuthenticationApi,
    private val appScope: CoroutineScope,
    private val ioDispatcher: CoroutineDispatcher
) : SessionRefreshService {

    override fun sessionRefresh(
        callback: RequestCallback<SessionRefreshResponseBm, ErrorResponseBm>,
    ) {
        CCLogger.debug(logTag, "Extending WEMO session")
        // The callback is invoked from the IO dispatcher's thread, not from the caller's thread.
        appScope.launch(ioDispatcher) {
            try {
                val response = authenticationApi.extendSessionTime()
                if (response.isSuccessful) {
                    CCLogger.debug(
                        logTag,
                        "Extending WEMO session completed ${response.body()?.string() ?: ""}"
                    )
                    callback.onResult(SessionRefreshResponseBm(true))
                } else {
                    // A non-2xx status is reported as a normal result carrying false, not through
                    // onError.
                    callback.onResult(SessionRefreshResponseBm(false))
                    CCLogger.debug(
                        logTag,
                        "Extending WEMO session failed ${response.errorBody()?.string() ?: ""}"
                    )
                }
            } catch (throwable: Exception) {
                CCLogger.errorWithClass(
                    null,
                    logTag,
                    "Extending WEMO session failed ",
                    throwable
                )
                callback.onError(ErrorResponseBm(errorCause = throwable))
            }
        }
    }

    companion object {
        private const val logTag = "WemoSessionRefreshService"
    }
}
