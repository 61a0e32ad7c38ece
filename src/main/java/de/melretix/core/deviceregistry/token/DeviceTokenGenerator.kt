/*
 * Builds a device token string from an app instance identifier, token type, private key and
 * signer.
 */
package de.melretix.core.deviceregistry.token

import de.melretix.core.crypto.Signer
import de.melretix.core.deviceregistry.token.model.DeviceTokenType
import java.security.PrivateKey

internal fun interface DeviceTokenGenerator {
    fun generate(
        appInstanceId: String,
        tokenType: DeviceTokenType,
        privateKey: PrivateKey,
        signer: Signer
    ): String
}
