/*
 * Signals, as an IOException, that the wemoAuth token is not ready.
 */
package de.melretix.authentication.service.security.interceptors

import java.io.IOException

class WemoAuthTokenNotReadyException: IOException("wemoAuth token is not ready")
