package de.melretix.authentication.mapper

import de.melretix.authentication.model.service.response.MWCreateSessionTokenResponse
import de.melretix.core.utilities.Transform

/**
 * Transformer capable in returning a [String] response
 * model for a [MWCreateSessionTokenResponse] stream of information
 */
internal class CreateSessionTokenResponseMapper :
    Transform<MWCreateSessionTokenResponse, String> {
    @Throws(IllegalArgumentException::class)
    override fun transform(response: MWCreateSessionTokenResponse?): String {
        // A null response and a null token both collapse to an empty string, so one check rejects
        // null and empty alike.
        val sessionToken = response?.sessionToken ?: ""
        if (sessionToken.isNullOrEmpty()) {
            throw IllegalArgumentException("Token recieved from server is not valid")
        }
        return sessionToken
    }
}
