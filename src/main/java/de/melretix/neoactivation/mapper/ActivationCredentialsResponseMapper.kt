/*
 * Maps a credentials activation response into the business model, copying the credential id
 * unchanged and the credential string as the payload.
 */
package de.melretix.neoactivation.mapper

import de.melretix.core.utilities.Transform
import de.melretix.neoactivation.model.business.ActivationCredentialsBm
import de.melretix.neoactivation.model.service.CredentialsActivationResponse

class ActivationCredentialsResponseMapper :
    Transform<CredentialsActivationResponse, ActivationCredentialsBm> {

    override fun transform(input: CredentialsActivationResponse?): ActivationCredentialsBm {
        // A null input throws IllegalArgumentException here rather than producing a model.
        val response = requireNotNull(input)

        return ActivationCredentialsBm(response.activationCredentialId, response.activationCredential)
    }
}
