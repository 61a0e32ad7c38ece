/*
 * Converts a service AuthenticationResponse into AuthenticationResponseBm, copying the default
 * account number and turning the auth method's text into an AuthMethodBm constant. A null response
 * is rejected with IllegalArgumentException.
 */
package de.melretix.authentication.mapper

import de.melretix.authentication.model.business.response.AuthMethodBm
import de.melretix.authentication.model.business.response.AuthenticationResponseBm
import de.melretix.authentication.model.service.response.AuthenticationResponse
import de.melretix.core.utilities.Transform
import java.util.Locale

/**
 * Transformer capable in returning a [AuthenticationResponseBm] response
 * model for a [AuthenticationResponse] stream of information
 */
internal class AuthenticationResponseMapper :
    Transform<AuthenticationResponse, AuthenticationResponseBm> {

    @Throws(IllegalArgumentException::class)
    override fun transform(response: AuthenticationResponse?): AuthenticationResponseBm {
        return response?.run {
            AuthenticationResponseBm(
                defaultAccountNo = defaultAccountNo,
                authMethod = authMethod.toString().run {
                    try {
                        // The text is upper-cased, so "mtan" becomes MTAN. Any text matching no
                        // constant falls back to NO_AUTH_METHOD instead of failing.
                        AuthMethodBm.valueOf(uppercase(Locale.GERMAN))
                    } catch (e: Exception) {
                        AuthMethodBm.NO_AUTH_METHOD
                    }
                }
            )
        } ?: throw IllegalArgumentException(Unit.toString())
    }
}
