package com.dortaria.diffusion.gateway;

import com.dortaria.diffusion.command.commands.gateway.GatewayRequest;
import com.dortaria.diffusion.command.commands.gateway.GatewayResponse;
import com.dortaria.diffusion.command.receiver.CommandService;

/**
 * Handles one type of gateway request by passing it to the gateway's request stream.
 *
 * @param <R> the request type
 */
interface GatewayRequestHandler<R extends GatewayRequest> {

    /**
     * @param request the request
     * @param stream the request stream registered for the gateway
     * @param callback receives the response
     */
    void handleRequest(R request, Gateway.RequestStream stream, CommandService.ServiceCallback<GatewayResponse> callback);
}
