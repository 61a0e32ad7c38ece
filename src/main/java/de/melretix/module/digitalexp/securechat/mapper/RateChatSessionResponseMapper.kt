/*
 * Reduces a rate-session response to a single success flag.
 */
package de.melretix.module.digitalexp.securechat.mapper

import de.melretix.core.utilities.Transform
import de.melretix.module.digitalexp.securechat.model.service.response.EsbRateChatSessionResponse

internal class RateChatSessionResponseMapper : Transform<EsbRateChatSessionResponse, Boolean> {
    override fun transform(serverModel: EsbRateChatSessionResponse?): Boolean {
        // A null response or a null success field both count as failure.
        return serverModel?.success == true
    }
}
