/*
 * Gives an implementation every network response and error response so it can track the server
 * session.
 */
package de.melretix.core.session

import de.melretix.core.network.CBBaseResponse
import de.melretix.core.network.CBErrorResponse

interface ServerSessionManager {
    fun onResponseReceived(baseResponse: CBBaseResponse?)
    fun onSessionErrorResponse(errorResponse: CBErrorResponse?)
}
