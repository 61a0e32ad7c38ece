/*
 * Sends a request and reports its outcome through Callback, which receives the original request
 * with either a response or a service error.
 */
package de.eltatro.network.base

import de.eltatro.network.diffusion.model.request.CBRequest
import de.eltatro.network.diffusion.model.response.CBResponse
import de.eltatro.network.diffusion.model.response.CBServiceError

interface CBMessagingController {

        fun request(request: CBRequest, callback: Callback)


        interface Callback {
                fun onSuccess(request: CBRequest, response: CBResponse)
                fun onServiceError(request: CBRequest, error: CBServiceError)
        }
}
