package com.dortaria.diffusion.command.commands.gateway;

/**
 * A request forwarded to a gateway client.
 */
public interface GatewayRequest {

    /**
     * @return the type of the request
     */
    GatewayRequestType getType();
}
