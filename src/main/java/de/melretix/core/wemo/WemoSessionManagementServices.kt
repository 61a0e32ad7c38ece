/*
 * Declares suspend session operations that request, verify or exchange tokens and codes, refresh,
 * and clear a session.
 */
package de.melretix.core.wemo

interface WemoSessionManagementServices {

    suspend fun requestSessionToken(username: String, pin: String? = null): String?

    suspend fun verifyToken(verificationCode: String): String?

    suspend fun exchangeAuthCode(authCode: String): String?

    suspend fun refreshSession(): Unit

    suspend fun clearSession(): Unit
}
