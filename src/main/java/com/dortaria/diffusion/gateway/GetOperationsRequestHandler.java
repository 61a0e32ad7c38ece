/*
 * Answers requests for the list of operations by asking the chosen request stream for them and
 * giving it a responder that holds the request type and callback. The stream's answer is wrapped
 * in a GetOperationsResponse tagged with that type and handed to the inherited respond, so one
 * handler serves both the gateway and the per-service variants.
 */
package com.dortaria.diffusion.gateway;

import com.dortaria.diffusion.command.commands.gateway.GatewayRequest;
import com.dortaria.diffusion.command.commands.gateway.GatewayRequestType;
import com.dortaria.diffusion.command.commands.gateway.GatewayResponse;
import com.dortaria.diffusion.command.commands.gateway.operations.GetOperationsResponse;
import com.dortaria.diffusion.command.receiver.CommandService;

import java.util.Collections;
import java.util.List;

import net.jcip.annotations.Immutable;

/**
 * An implementation of a {@link GatewayRequestHandler} handler for requests to
 * get operations.
 *
 */
@Immutable
final class GetOperationsRequestHandler
    implements GatewayRequestHandler<GatewayRequest> {

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public void handleRequest(
            GatewayRequest request,
            Gateway.RequestStream requestStream,
            CommandService.ServiceCallback<GatewayResponse> callback) {
        // The stream answers only through the responder; nothing is sent from this method.
        requestStream.getOperations(
            new OperationsResponderImpl(request.getType(), callback));
    }
    
    /**
     * Implementation of {@link Gateway.OperationsResponder}.
     *
     */
    private static final class OperationsResponderImpl
        extends AbstractGatewayResponder
        implements Gateway.OperationsResponder {
        /**
         * The request type.
         *
         */
        private final GatewayRequestType theRequestType;

        private OperationsResponderImpl(GatewayRequestType requestType, CommandService.ServiceCallback<GatewayResponse> callback) {
            super(callback);
            theRequestType = requestType;
        }

        /**
         * {@inheritDoc}
         *
         */
        @Override
        public void respond(List<Gateway.Operation> operations) {
            // A null list is replaced by an empty one, so a stream with no operations may pass
            // either null or an empty list and the response is the same.
            respond(
                new GetOperationsResponse(
                    theRequestType,
                    operations == null
                        ? Collections.emptyList()
                        : operations));
        }
    }
}
