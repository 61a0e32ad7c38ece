/*
 * Declares suspending operations for loading user info, authenticating with a user id and PIN, and
 * getting a session token by request with a state or by auth code exchange.
 */
package de.melretix.authentication.service.token

import de.melretix.authentication.model.business.response.AuthenticationResponseBm
import de.melretix.authentication.model.business.response.UserInfoBm
import de.melretix.core.network.ResultData

interface SessionTokenServices {

    suspend fun getUserInfo(): UserInfoBm?

    suspend fun requestSessionToken(authCode: String? = null, state: String): String?

    suspend fun authenticate(
        userId: String,
        pin: String
    ): ResultData<AuthenticationResponseBm?>

    suspend fun loadSessionToken(authCode: String): String?
}
