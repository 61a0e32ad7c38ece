package com.dortaria.diffusion.command.commands.ping;

import com.dortaria.diffusion.command.receiver.CommandService;

import net.jcip.annotations.Immutable;

/**
 * Ping service. Returns ping response when a ping request is received.
 *
 * @param <S> The session type.
 */
@Immutable
public final class PingService<S> implements CommandService<PingRequest, PingResponse, S> {

    @Override
    public String toString() {
        return PingService.class.getSimpleName();
    }

    @Override
    public void onRequest(S session, PingRequest value, ServiceCallback<PingResponse> callback) {
        // Neither the session nor the request value affects the reply; every request gets the same
        // shared response.
        callback.respond(PingResponse.PING_RESPONSE);
    }
}
