/*
 * Answers requests for one operation's detail by forwarding the operation name to the chosen
 * request stream together with a responder that holds the request type and callback. When the
 * stream responds, the detail is wrapped in a GetOperationDetailResponse tagged with that type and
 * passed to the inherited respond, so the gateway and service variants each echo their own type.
 */
package com.dortaria.diffusion.gateway;

import com.dortaria.diffusion.command.commands.gateway.GatewayRequestType;
import com.dortaria.diffusion.command.commands.gateway.GatewayResponse;
import com.dortaria.diffusion.command.commands.gateway.operations.GetOperationDetailResponse;
import com.dortaria.diffusion.command.commands.gateway.operations.OperationDetailRequest;
import com.dortaria.diffusion.command.receiver.CommandService;

import java8.util.Objects;

import net.jcip.annotations.Immutable;

/**
 * An implementation of a {@link GatewayRequestHandler} that handles requests
 * to get operation details.
 *
 */
@Immutable
final class GetOperationDetailRequestHandler
    implements GatewayRequestHandler<OperationDetailRequest> {

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public void handleRequest(
            OperationDetailRequest requestPdu,
            Gateway.RequestStream requestStream,
            CommandService.ServiceCallback<GatewayResponse> callback) {
        // Only the operation name is taken from the request; the responder carries the request
        // type.
        requestStream.getOperationDetail(
            requestPdu.getOperationName(),
            new OperationDetailResponderImpl(requestPdu.getType(), callback));
    }
    
    /**
     * Implementation of {@link Gateway.OperationDetailResponder}.
     *
     */
    private static final class OperationDetailResponderImpl
        extends AbstractGatewayResponder
        implements Gateway.OperationDetailResponder {
        /**
         * The request type.
         *
         */
        private final GatewayRequestType theRequestType;

        private OperationDetailResponderImpl(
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
        public void respond(Gateway.OperationDetail operationDetail) {
            // The cast makes the call resolve to the inherited respond that takes a
            // GatewayResponse rather than this class's respond(OperationDetail). A null detail
            // throws NullPointerException before any response is built.
            respond((GatewayResponse)
                new GetOperationDetailResponse(
                    theRequestType,
                    Objects.requireNonNull(operationDetail, "operationDetail is null")));
        }
    }
}
