/*
 * Answers operation invocations by passing the operation name and input to the chosen request
 * stream with a responder that holds the request type and callback. The stream's output is wrapped
 * in an InvokeOperationResponse tagged with that type and handed to the inherited respond, so
 * gateway and per-service invocations share this handler.
 */
package com.dortaria.diffusion.gateway;

import com.dortaria.diffusion.command.commands.gateway.GatewayRequestType;
import com.dortaria.diffusion.command.commands.gateway.GatewayResponse;
import com.dortaria.diffusion.command.commands.gateway.operations.InvocationRequest;
import com.dortaria.diffusion.command.commands.gateway.operations.InvokeOperationResponse;
import com.dortaria.diffusion.command.receiver.CommandService;

import net.jcip.annotations.Immutable;

/**
 * An implementation of a {@link GatewayRequestHandler} that handles requests
 * to invoke an operation.
 *
 */
@Immutable
final class InvokeOperationRequestHandler
    implements GatewayRequestHandler<InvocationRequest> {

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public void handleRequest(
            final InvocationRequest invocationRequest,
            Gateway.RequestStream requestStream,
            final CommandService.ServiceCallback<GatewayResponse> callback) {
        // The name and input are passed exactly as the request holds them; the responder is the
        // only path back to the caller.
        requestStream.invokeOperation(
            invocationRequest.getOperationName(),
            invocationRequest.getInput(),
            new InvocationResponderImpl(invocationRequest.getType(), callback));
    }
    
    /**
     * Implementation of {@link Gateway.InvocationResponder}.
     *
     */
    private static final class InvocationResponderImpl
        extends AbstractGatewayResponder
        implements Gateway.InvocationResponder {
        /**
         * The request type.
         *
         */
        private final GatewayRequestType theRequestType;

        private InvocationResponderImpl(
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
        public void respond(String output) {
            // output is passed on as given with no null check, unlike the other responders, which
            // reject a null or replace it with an empty list.
            respond(new InvokeOperationResponse(theRequestType, output));
        }
    }
}
