/*
 * Handles a request to remove a gateway service. A service missing from the registry is answered
 * with success at once, so repeating a removal does no harm. Otherwise the removal is passed to
 * the request stream together with a responder. The registry entry is dropped only inside that
 * responder's respond(), so the registry changes after the stream reports success and not before.
 */
package com.dortaria.diffusion.gateway;

import com.dortaria.diffusion.command.commands.gateway.GatewayResponse;
import com.dortaria.diffusion.command.commands.gateway.services.RemoveServiceRequest;
import com.dortaria.diffusion.command.commands.gateway.services.RemoveServiceResponse;
import com.dortaria.diffusion.command.receiver.CommandService;

import net.jcip.annotations.Immutable;

/**
 * A {@link RemoveServiceRequest} handler.
 */
@Immutable
final class RemoveServiceRequestHandler
        implements GatewayRequestHandler<RemoveServiceRequest> {

    /**
     * Shared with the inner responder, which removes the entry from it once the stream confirms
     * the removal.
     */
    private final GatewayRegistry theRegistry;

    /**
     * Constructor.
     *
     * @param registry the registry
     */
    RemoveServiceRequestHandler(GatewayRegistry registry) {

        theRegistry = registry;
    }

    @Override
    public void handleRequest(
            RemoveServiceRequest request,
            Gateway.RequestStream stream,
            CommandService.ServiceCallback<GatewayResponse> callback) {

        final Gateway.ServiceId serviceId = request.getServiceId();

        // Checked before the stream is touched. When the service is known, the stream must also be
        // a ServiceRequestStream, or the cast below throws ClassCastException.
        if (!theRegistry.hasService(serviceId)) {
            // Return success, service is already gone
            callback.respond(RemoveServiceResponse.REMOVE_SERVICE_RESPONSE);
            return;
        }

        ((Gateway.ServiceRequestStream) stream).removeService(
                serviceId.getType(),
                serviceId.getName(),
                new RemoveServiceResponderImpl(serviceId, callback));
    }

    /**
     * Responder for responses from {@link Gateway.RequestStream} on remove
     * service request calls.
     */
    private final class RemoveServiceResponderImpl
            extends AbstractGatewayResponder
            implements Gateway.RemoveServiceResponder {

        private final Gateway.ServiceId theServiceId;

        @Override
        public void respond() {

            // The registry is updated first and then the reply is sent. Nothing in this class
            // touches the registry on the failure path, which is inherited from
            // AbstractGatewayResponder.
            theRegistry.removeService(theServiceId);
            respond(RemoveServiceResponse.REMOVE_SERVICE_RESPONSE);
        }

        /**
         * Constructor.
         *
         * @param serviceId the service identifier
         * @param callback the service callback
         */
        private RemoveServiceResponderImpl(
                Gateway.ServiceId serviceId,
                CommandService.ServiceCallback<GatewayResponse> callback) {

            super(callback);
            theServiceId = serviceId;
        }
    }
}
