/*
 * Callbacks for a request's outcome: a typed success, server-reported errors, or a failure without
 * parsed data.
 */
package de.melretix.core.network

interface CBResponseHandler<T> {

    fun requestDidSucceed(requestMessage: CBRequestMessage, response: T?)

    fun requestDidFailWithError(requestMessage: CBRequestMessage, errors: List<CBErrorResponse>)

    fun onError(requestMessage: CBRequestMessage)
}
