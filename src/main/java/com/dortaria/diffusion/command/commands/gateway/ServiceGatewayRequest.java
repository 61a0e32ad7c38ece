package com.dortaria.diffusion.command.commands.gateway;

import com.dortaria.diffusion.gateway.Gateway;

/**
 * A gateway request addressed to one service of a gateway client.
 */
public interface ServiceGatewayRequest extends GatewayRequest {

    /**
     * @return the service the request is for
     */
    Gateway.ServiceId getServiceId();
}
