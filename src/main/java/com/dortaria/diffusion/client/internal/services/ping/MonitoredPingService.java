/*
 * Answers each system ping with the shared PingResponse.PING_RESPONSE, then tells the receiving
 * session that a ping arrived.
 */
package com.dortaria.diffusion.client.internal.services.ping;

import com.dortaria.diffusion.client.internal.session.InternalSession;
import com.dortaria.diffusion.command.commands.ping.PingRequest;
import com.dortaria.diffusion.command.commands.ping.PingResponse;
import com.dortaria.diffusion.command.receiver.CommandService;

import net.jcip.annotations.Immutable;

/**
 * Ping service that responds to system pings and notifies the session of
 * each one for monitoring purposes.
 *
 */
@Immutable
public final class MonitoredPingService
        implements CommandService<PingRequest, PingResponse, InternalSession> {

    @Override
    public String toString() {
        return MonitoredPingService.class.getSimpleName();
    }

    @Override
    public void onRequest(
            final InternalSession locator,
            final PingRequest request,
            final ServiceCallback<PingResponse> callback) {

        // The reply is sent first, so monitoring work in onSystemPing cannot hold it back.
        callback.respond(PingResponse.PING_RESPONSE);
        // locator is the session the ping arrived on.
        locator.onSystemPing();
    }

}
