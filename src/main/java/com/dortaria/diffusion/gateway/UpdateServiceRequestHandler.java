/*
 * Handles a request to update a gateway service's description and configuration. Unlike removal,
 * an unknown service is rejected with REJECTED_REQUEST rather than treated as already done. For a
 * known service the update goes to the request stream. The responder built here then replaces the
 * registry entry with the service the stream returns and answers with that service's detail.
 */
package com.dortaria.diffusion.gateway;

import com.dortaria.diffusion.command.ErrorReasonException;
import com.dortaria.diffusion.command.commands.gateway.GatewayResponse;
import com.dortaria.diffusion.command.commands.gateway.services.UpdateServiceRequest;
import com.dortaria.diffusion.command.commands.gateway.services.UpdateServiceResponse;
import com.dortaria.diffusion.command.receiver.CommandService;

import java8.util.Objects;

import net.jcip.annotations.Immutable;

/**
 * An {@link UpdateServiceRequest} handler.
 */
@Immutable
final class UpdateServiceRequestHandler
        implements GatewayRequestHandler<UpdateServiceRequest> {

    /**
     * Read by the handler to check that the service exists, and by the responder to store the
     * updated service.
     */
    private final GatewayRegistry theRegistry;

    /**
     * Constructor.
     *
     * @param registry the registry
     */
    UpdateServiceRequestHandler(GatewayRegistry registry) {

        theRegistry = registry;
    }

    @Override
    public void handleRequest(
            UpdateServiceRequest request,
            Gateway.RequestStream stream,
            CommandService.ServiceCallback<GatewayResponse> callback) {

        final Gateway.ServiceDetail serviceDetail = request.getServiceDetail();
        // The identifier inside the requested detail is used both for the registry lookup and for
        // the type and name sent to the stream.
        final Gateway.ServiceId serviceId = serviceDetail.getId();

        if (!theRegistry.hasService(serviceId)) {
            // This is in fact an error
            callback.fail(
                    ErrorReasonException.REJECTED_REQUEST,
                    "Service '" + serviceId + "' is not known");
            return;
        }

        ((Gateway.ServiceRequestStream) stream).updateService(
                serviceId.getType(),
                serviceId.getName(),
                serviceDetail.getDescription(),
                serviceDetail.getConfiguration(),
                new UpdateServiceResponderImpl(callback));
    }

    /**
     * Responder for responses from {@link Gateway.RequestStream} on update
     * service request calls.
     */
    private final class UpdateServiceResponderImpl
            extends AbstractGatewayResponder
            implements Gateway.UpdateServiceResponder {

        /**
         * {@inheritDoc}
         *
         * This responder replaces the service in the local registry and
         * responds with the updated service detail.
         */
        @Override
        public void respond(Gateway.Service service) {

            // requireNonNull runs before replaceService, so a null service throws
            // NullPointerException and the registry keeps its previous entry. The reply carries
            // the detail of the service the stream returned, not the detail from the request.
            theRegistry.replaceService(Objects.requireNonNull(service, "service is null"));
            respond(new UpdateServiceResponse(service.getDetail()));
        }

        /**
         * Constructor.
         *
         * @param callback the callback
         */
        private UpdateServiceResponderImpl(
                CommandService.ServiceCallback<GatewayResponse> callback) {

            super(callback);
        }
    }
}
