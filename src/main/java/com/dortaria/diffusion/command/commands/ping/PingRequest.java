package com.dortaria.diffusion.command.commands.ping;

import net.jcip.annotations.Immutable;

/**
 * A ping request. It carries no data, so the one shared instance serves for all.
 */
@Immutable
public final class PingRequest {

    /**
     * The instance.
     */
    public static final PingRequest PING_REQUEST = new PingRequest();

    private PingRequest() {
    }

    @Override
    public String toString() {
        return PingRequest.class.getSimpleName();
    }
}
