/*
 * Names the HTTP header keys for the API token, Accept, authorization and correlation ID.
 */
package de.eltatro.network.http

internal object WemoConstants {
    const val WEMO_API_KEY_HEADER_KEY = "apiToken"
    const val ACCEPT = "Accept"
    const val AUTHORIZATION = "authorization"
    const val CORRELATION_ID = "External-Correlation-ID"
}
