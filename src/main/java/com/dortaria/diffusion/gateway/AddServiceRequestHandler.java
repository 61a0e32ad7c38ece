/*
 * Handles a request to add a service to this gateway. It first checks the registry: the service's
 * type must already be registered and its id must not be, and either failure rejects the callback
 * with REJECTED_REQUEST and sends nothing to the client. Otherwise the request is passed to the
 * client stream, cast to a ServiceRequestStream, along with a responder that holds the same
 * callback. When the client succeeds, the responder adds the returned service to the registry and
 * then replies. When the client calls fail, the inherited method rejects the request.
 */
package com.dortaria.diffusion.gateway;

import com.dortaria.diffusion.command.ErrorReasonException;
import com.dortaria.diffusion.command.commands.gateway.GatewayResponse;
import com.dortaria.diffusion.command.commands.gateway.services.AddServiceRequest;
import com.dortaria.diffusion.command.commands.gateway.services.AddServiceResponse;
import com.dortaria.diffusion.command.receiver.CommandService;

import java8.util.Objects;

import net.jcip.annotations.Immutable;

/**
 * GatewayRequestHandler implementation to handle AddServiceRequest messages.
 *
 */
@Immutable
/* package */ final class AddServiceRequestHandler implements GatewayRequestHandler<AddServiceRequest> {

    private final GatewayRegistry theRegistry;

    /**
     * Constructor.
     */
    /* package */ AddServiceRequestHandler(GatewayRegistry registry) {
        theRegistry = registry;
    }

    @Override
    public void handleRequest(AddServiceRequest request,
                              Gateway.RequestStream clientStream,
                              CommandService.ServiceCallback<GatewayResponse> callback) {
        Gateway.ServiceDetail serviceDetail = request.getServiceDetail();
        Gateway.ServiceId id = serviceDetail.getId();
        String type = id.getType();
        // The type is checked before the id, so a request with an unknown type gets the type
        // message even if its id is also taken.
        if (!theRegistry.hasServiceType(type)) {
            callback.fail(ErrorReasonException.REJECTED_REQUEST,
                          "Service type '" + type + "' is not supported");
            return;
        }

        // Rejecting here keeps each service id at most once in the registry, as far as this
        // handler adds services.
        if (theRegistry.hasService(id)) {
            callback.fail(ErrorReasonException.REJECTED_REQUEST,
                          "Service '" + id + "' already exists");
            return;
        }

        ((Gateway.ServiceRequestStream) clientStream).addService(
            type,
            id.getName(),
            serviceDetail.getDescription(),
            serviceDetail.getConfiguration(),
            new AddServiceResponderImpl(callback));

    }

    /**
     * Implementation of AddServiceResponder.
     *
     */
    private final class AddServiceResponderImpl
        extends AbstractGatewayResponder
        implements Gateway.AddServiceResponder {

        private AddServiceResponderImpl(CommandService.ServiceCallback<GatewayResponse> callback) {
            super(callback);
        }

        @Override
        public void respond(Gateway.Service service) {
            // The registry is updated before the reply is sent. A null service throws
            // NullPointerException, so no reply goes out and nothing is added.
            theRegistry.addService(Objects.requireNonNull(service, "service is null"));
            // The reply carries the detail of the service the client returned, not the detail from
            // the original request.
            respond(new AddServiceResponse(service.getDetail()));
        }

    }

}
