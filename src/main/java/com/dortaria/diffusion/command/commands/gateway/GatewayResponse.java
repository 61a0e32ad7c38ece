package com.dortaria.diffusion.command.commands.gateway;

/**
 * The response of a gateway client to a {@link GatewayRequest}.
 */
public interface GatewayResponse {

    /**
     * @return the type of the request this responds to
     */
    GatewayRequestType getType();
}
