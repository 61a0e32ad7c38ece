/*
 * Returns the key of a WemoApiKeyResponse unchanged, and null when the response itself is null.
 */
package de.melretix.authentication.mapper

import de.melretix.authentication.model.service.response.WemoApiKeyResponse
import de.melretix.core.utilities.Transform

internal class WemoApiKeyResponseMapper : Transform<WemoApiKeyResponse, String> {

    override fun transform(response: WemoApiKeyResponse?): String? {
        return response?.key
    }
}
