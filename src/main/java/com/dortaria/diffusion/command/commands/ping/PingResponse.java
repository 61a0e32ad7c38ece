package com.dortaria.diffusion.command.commands.ping;

import net.jcip.annotations.Immutable;

/**
 * A ping response. It carries no data, so the one shared instance serves for all.
 */
@Immutable
public final class PingResponse {

    /**
     * The instance.
     */
    public static final PingResponse PING_RESPONSE = new PingResponse();

    private PingResponse() {
    }

    @Override
    public String toString() {
        return PingResponse.class.getSimpleName();
    }
}
