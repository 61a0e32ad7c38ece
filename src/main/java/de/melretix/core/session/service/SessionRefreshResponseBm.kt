/*
 * Plain success flag returned to callers of the session refresh service.
 */
package de.melretix.core.session.service

data class SessionRefreshResponseBm(val success: Boolean)
