/*
 * Reduces an end-session response to whether a survey should follow.
 */
package de.melretix.module.digitalexp.securechat.mapper

import de.melretix.core.utilities.Transform
import de.melretix.module.digitalexp.securechat.model.service.response.EsbEndChatSessionResponse

/**
 *  Converts the service response into a readable format
 */
internal class EndChatResponseMapper : Transform<EsbEndChatSessionResponse?, Boolean> {
    override fun transform(response: EsbEndChatSessionResponse?): Boolean {
        // A null response or a null surveyFlag yields false, so no survey is offered unless the
        // flag is explicitly true.
        return response?.surveyFlag ?: false
    }
}
