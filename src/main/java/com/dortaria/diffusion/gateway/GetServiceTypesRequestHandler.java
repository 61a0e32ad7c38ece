/*
 * Answers service-type requests straight from the registry and ignores the request stream it is
 * given, responding on the callback before the method returns.
 */
package com.dortaria.diffusion.gateway;

import com.dortaria.diffusion.command.commands.gateway.GatewayResponse;
import com.dortaria.diffusion.command.commands.gateway.services.GetServiceTypesRequest;
import com.dortaria.diffusion.command.commands.gateway.services.GetServiceTypesResponse;
import com.dortaria.diffusion.command.receiver.CommandService;

import net.jcip.annotations.Immutable;

/**
 * An implementation of a {@link GatewayRequestHandler} that handles requests
 * to get {@link Gateway.ServiceType service types}.
 *
 */
@Immutable
final class GetServiceTypesRequestHandler
    implements GatewayRequestHandler<GetServiceTypesRequest> {

    /**
     * Registry of service types.
     *
     */
    private final GatewayRegistry theRegistry;
    
    GetServiceTypesRequestHandler(final GatewayRegistry registry) {
        theRegistry = registry;
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public void handleRequest(
            GetServiceTypesRequest request,
            Gateway.RequestStream requestStream,
            CommandService.ServiceCallback<GatewayResponse> callback) {
        // With GatewayRegistryImpl the types come as a new list in declaration order, so later
        // changes to the registry do not alter this response.
        callback.respond(
            new GetServiceTypesResponse(
                theRegistry.getServiceTypes()));
    }
}
