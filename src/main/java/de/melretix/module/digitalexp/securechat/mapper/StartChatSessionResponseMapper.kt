/*
 * Copies the service response for starting a chat session into its business model, rejecting a
 * null response with IllegalArgumentException.
 */
package de.melretix.module.digitalexp.securechat.mapper

import de.melretix.core.utilities.Transform
import de.melretix.module.digitalexp.securechat.model.business.response.StartChatSessionBm
import de.melretix.module.digitalexp.securechat.model.service.response.EsbStartChatSessionResponse

internal class StartChatSessionResponseMapper :
    Transform<EsbStartChatSessionResponse, StartChatSessionBm> {
    override fun transform(serverModel: EsbStartChatSessionResponse?): StartChatSessionBm =
        requireNotNull(serverModel).run {
            // Arguments are positional, so their order must match the StartChatSessionBm
            // constructor parameters.
            StartChatSessionBm(
                accessToken,
                chatSessionId,
                roomId,
                server,
                userId,
                deviceId,
                agent
            )
        }

}
