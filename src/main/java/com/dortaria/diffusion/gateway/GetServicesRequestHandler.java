/*
 * Answers requests for the registered services from the registry alone, ignoring the request
 * stream, and responds on the callback before returning.
 */
package com.dortaria.diffusion.gateway;

import com.dortaria.diffusion.command.commands.gateway.GatewayResponse;
import com.dortaria.diffusion.command.commands.gateway.services.GetServicesRequest;
import com.dortaria.diffusion.command.commands.gateway.services.GetServicesResponse;
import com.dortaria.diffusion.command.receiver.CommandService;

import net.jcip.annotations.Immutable;

/**
 * An implementation of a {@link GatewayRequestHandler} that handles requests
 * to get {@link Gateway.Service services}.
 *
 */
@Immutable
final class GetServicesRequestHandler
    implements GatewayRequestHandler<GetServicesRequest> {

    /**
     * Registry of services.
     *
     */
    private final GatewayRegistry theRegistry;
    
    GetServicesRequestHandler(final GatewayRegistry registry) {
        theRegistry = registry;
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public void handleRequest(
            GetServicesRequest request,
            Gateway.RequestStream requestStream,
            CommandService.ServiceCallback<GatewayResponse> callback) {
        // With GatewayRegistryImpl the details come in a new list sorted by service type and then
        // by name.
        callback.respond(new GetServicesResponse(theRegistry.getServices()));
    }
}
