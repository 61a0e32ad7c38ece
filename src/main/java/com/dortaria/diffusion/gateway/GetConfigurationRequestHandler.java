/*
 * Answers configuration requests by asking the chosen request stream for its configuration,
 * passing a responder that remembers the incoming request type. When the stream responds, the
 * schema and configuration are wrapped in a GetConfigurationResponse tagged with that type and
 * handed to the inherited respond. That lets the one handler serve both the gateway and the
 * per-service configuration types.
 */
package com.dortaria.diffusion.gateway;

import com.dortaria.diffusion.command.commands.gateway.GatewayRequest;
import com.dortaria.diffusion.command.commands.gateway.GatewayRequestType;
import com.dortaria.diffusion.command.commands.gateway.GatewayResponse;
import com.dortaria.diffusion.command.commands.gateway.configuration.GetConfigurationResponse;
import com.dortaria.diffusion.command.receiver.CommandService;

import java8.util.Objects;

import net.jcip.annotations.Immutable;

/**
 * An implementation of a {@link GatewayRequestHandler} handler for requests to
 * get configuration.
 *
 */
@Immutable
final class GetConfigurationRequestHandler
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
        // This method sends nothing back itself; any answer reaches the caller only through the
        // responder given to the stream.
        requestStream.getConfiguration(
            new ConfigurationResponderImpl(request.getType(), callback));
    }

    /**
     * Implementation of {@link Gateway.ConfigurationResponder}.
     *
     */
    private static final class ConfigurationResponderImpl
            extends AbstractGatewayResponder
            implements Gateway.ConfigurationResponder {
        /**
         * The request type.
         *
         */
        private final GatewayRequestType theRequestType;

        private ConfigurationResponderImpl(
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
        public void respond(String schema, String configuration) {
            // A null schema or configuration throws NullPointerException in the code that
            // responds, and no response is built.
            respond(
                new GetConfigurationResponse(
                    theRequestType,
                    Objects.requireNonNull(schema, "schema is null"),
                    Objects.requireNonNull(configuration, "configuration is null")));
        }
    }
}
