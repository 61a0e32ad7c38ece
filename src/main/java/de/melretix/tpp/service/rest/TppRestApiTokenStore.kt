/*
 * Process-wide mutable token read by TppApiAuthInterceptor; null means no header is sent.
 */
package de.melretix.tpp.service.rest

object TppRestApiTokenStore {
    var token: String? = null
}
