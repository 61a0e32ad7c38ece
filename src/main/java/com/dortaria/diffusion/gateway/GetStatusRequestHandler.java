/*
 * Answers status requests by asking the chosen request stream for its status items and giving it a
 * responder that holds the request type and callback. The items are wrapped in a GetStatusResponse
 * tagged with that type and passed to the inherited respond, so the gateway and per-service status
 * types share this one handler.
 */
package com.dortaria.diffusion.gateway;

import com.dortaria.diffusion.command.commands.gateway.GatewayRequest;
import com.dortaria.diffusion.command.commands.gateway.GatewayRequestType;
import com.dortaria.diffusion.command.commands.gateway.GatewayResponse;
import com.dortaria.diffusion.command.commands.gateway.status.GetStatusResponse;
import com.dortaria.diffusion.command.receiver.CommandService;

import java.util.Collections;
import java.util.List;

import net.jcip.annotations.Immutable;

/**
 * An implementation of a {@link GatewayRequestHandler} handler for requests to
 * get status.
 *
 */
@Immutable
final class GetStatusRequestHandler
    implements GatewayRequestHandler<GatewayRequest> {

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public void handleRequest(
            GatewayRequest gatewayRequest,
            Gateway.RequestStream requestStream,
            CommandService.ServiceCallback<GatewayResponse> callback) {
        // The answer comes back only through the responder; this method sends nothing itself.
        requestStream.getStatus(
            new StatusResponderImpl(gatewayRequest.getType(), callback));
    }

    /**
     * Implementation of {@link Gateway.StatusResponder}.
     *
     */
    private static final class StatusResponderImpl
            extends AbstractGatewayResponder
            implements Gateway.StatusResponder {
        /**
         * The request type.
         *
         */
        private final GatewayRequestType theRequestType;

        private StatusResponderImpl(
                GatewayRequestType requestType,
                CommandService.ServiceCallback<GatewayResponse> callback) {
            super(callback);
            theRequestType = requestType;
        }

        /**
         * {@inheritDoc}
         *
         */
        @Override
        public void respond(List<Gateway.StatusItem> statusItems) {
            // A null item list becomes an empty list, so "no status" reads the same whether the
            // stream passes null or an empty list.
            respond(
                new GetStatusResponse(
                    theRequestType,
                    statusItems == null
                        ? Collections.<Gateway.StatusItem> emptyList()
                        : statusItems));
        }
    }
}
