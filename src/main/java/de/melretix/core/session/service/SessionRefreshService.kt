/*
 * Asynchronous session refresh that reports a success model or an error model through a callback.
 */
package de.melretix.core.session.service

import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.utilities.RequestCallback

interface SessionRefreshService {
    fun sessionRefresh(callback: RequestCallback<SessionRefreshResponseBm, ErrorResponseBm>)
}
