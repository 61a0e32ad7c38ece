/*
 * Implements the Gateway feature on one session by sending commands through service references
 * obtained once, in the constructor. Every command carries the same client key, built from the
 * session properties $GatewayType and $GatewayId proposed when the feature is created.
 * Registration takes two steps. register checks the stream with the registry, sends the command,
 * and completes its future with a registration object holding the schema and configuration from
 * the server's reply. Only calling complete on that object stores the stream in the registry, and
 * saveConfiguration depends on that. Closing the session deregisters through the registry.
 */
package com.dortaria.diffusion.gateway;

import com.dortaria.diffusion.client.features.impl.AbstractFeature;
import com.dortaria.diffusion.client.internal.session.ClosedSessionListener;
import com.dortaria.diffusion.client.internal.session.InternalSession;
import com.dortaria.diffusion.client.session.Session;
import com.dortaria.diffusion.command.commands.gateway.GatewayClient;
import com.dortaria.diffusion.command.commands.gateway.GatewayClientKey;
import com.dortaria.diffusion.command.commands.gateway.GatewayRegistrationResponse;
import com.dortaria.diffusion.command.commands.gateway.GatewayValidationRequest;
import com.dortaria.diffusion.command.sender.ServiceLocator;
import com.dortaria.diffusion.command.sender.ServiceReference;
import com.dortaria.diffusion.command.services.definition.CommonServices;
import com.dortaria.diffusion.java7.Functions;

import java.util.List;
import java.util.Map;

import java8.util.Objects;
import java8.util.concurrent.CompletableFuture;

import net.jcip.annotations.ThreadSafe;

/**
 * Implementation of the {@link Gateway} feature.
 *
 */
@ThreadSafe
public final class GatewayImpl extends AbstractFeature implements Gateway {

    /**
     * The registry is shared across the flow: register validates against it, the registration
     * objects write to it on complete, saveConfiguration reads it, and the close listener clears
     * it.
     */
    private final GatewayRegistry theRegistry;

    private final ServiceReference<GatewayValidationRequest, GatewayValidationResponse> theValidationService;
    private final ServiceReference<GatewayClient, GatewayRegistrationResponse> theRegistrationService;
    private final ServiceReference<GatewayClient, Void> theSaveConfigurationService;
    private final GatewayClientKey theClientKey;

    /**
     * Constructor.
     *
     * @param session    the gateway session.
     * @param internal   the internal session.
     * @param registry the gateway registry.
     */
    public GatewayImpl(Session session, InternalSession internal, GatewayRegistry registry) {
        super(session, internal);
        theRegistry = registry;
        ServiceLocator locator = internal.getServiceLocator();
        theValidationService = locator.obtainService(CommonServices.GATEWAY_VALIDATION);
        theRegistrationService = locator.obtainService(CommonServices.GATEWAY_REGISTRATION);
        theSaveConfigurationService = locator.obtainService(CommonServices.GATEWAY_SAVE_CONFIGURATION);
        Map<String, String> sessionProperties = internal.getProposedSessionProperties();
        // The key is fixed for this instance. Changes to the session properties after construction
        // do not reach later commands.
        theClientKey = new GatewayClientKey(
            sessionProperties.get("$GatewayType"),
            sessionProperties.get("$GatewayId")
        );

        // The listener runs on close whether or not a registration was ever completed.
        internal.addListener(
            new ClosedSessionListener() {
                @Override
                public void onClosed() {
                    // Deregister when the session closes.
                    theRegistry.deregister();
                }

            });
    }

    @Override
    public CompletableFuture<Registration> register(RequestStream requestStream) {
        // An empty schema and configuration are the defaults when none are given.
        return register(requestStream, "", "");
    }

    @Override
    public synchronized CompletableFuture<?> saveConfiguration(String schema, String configuration) {
        // The request stream is set only after complete has been called on a registration. Calling
        // register alone is not enough, and this check throws before any command is sent.
        if (theRegistry.getRequestStream() == null) {
            throw new IllegalStateException("Configuration may only be saved after registration");
        }
        // A null schema or configuration throws at once rather than failing the returned future.
        // The identity thenApply only re-types the result as a dependent future.
        return theSaveConfigurationService.sendCommand(
            new GatewayClient(theClientKey, Objects.requireNonNull(schema, "schema is null"),
                Objects.requireNonNull(configuration, "configuration is null")))
                                          .thenApply(Functions.identity());
    }

    @Override
    public CompletableFuture<GatewayValidationResponse> validate(
            ConfigurationMode configurationMode,
            byte[] hash) {
        // Null arguments throw before any command is sent. The server's validation result passes
        // through unchanged.
        return theValidationService
            .sendCommand(new GatewayValidationRequest(
                theClientKey,
                Objects.requireNonNull(configurationMode, "configurationMode is null"),
                Objects.requireNonNull(hash, "hash is null")))
            .thenApply(Functions.identity());
    }

    @Override
    public CompletableFuture<Registration> register(RequestStream requestStream, String schema, String configuration) {
        // This runs before the null checks and before sending. A stream the registry rejects
        // causes no server command even if the schema is also null.
        theRegistry.validateRegister(requestStream);
        // If the reply has no gateway client, the RegistrationImpl constructor throws inside
        // thenApply. The returned future then completes exceptionally with that
        // GatewayRegistrationException as its cause.
        return theRegistrationService
            .sendCommand(new GatewayClient(theClientKey, Objects.requireNonNull(schema, "schema is null"),
                Objects.requireNonNull(configuration, "configuration is null")))
            .thenApply(response -> (Registration) new RegistrationImpl(requestStream, response));
    }

    @Override
    public CompletableFuture<ServiceRegistration> register(ServiceRequestStream stream, List<ServiceType> serviceTypes) {
        // Same defaults as the single-stream register: an empty schema and configuration.
        return register(stream, serviceTypes, "", "");
    }

    @Override
    public CompletableFuture<ServiceRegistration> register(
            ServiceRequestStream stream,
            List<ServiceType> serviceTypes,
            String schema,
            String configuration) {
        // The service types are validated together with the stream. The same list is kept for use
        // when the registration is completed.
        theRegistry.validateRegister(stream, serviceTypes);
        return theRegistrationService
            .sendCommand(
                new GatewayClient(theClientKey, Objects.requireNonNull(schema, "schema is null"),
                    Objects.requireNonNull(configuration, "configuration is null")))
            .thenApply(response -> (ServiceRegistration) new ServiceRegistrationImpl(stream, serviceTypes, response));
    }

    /**
     * Implementation of {@link AbstractRegistration}.
     *
     */
    private abstract class AbstractRegistrationImpl implements Gateway.AbstractRegistration {

        /**
         * Both values come from the gateway client in the server's reply, not from the arguments
         * passed to register.
         */
        private final String theSchema;
        private final String theConfiguration;

        @Override
        public final String getConfiguration() {
            return theConfiguration;
        }
        @Override
        public final String getSchema() {
            return theSchema;
        }

        /**
         * Constructor.
         *
         * @param gatewayRegistrationResponse response.
         * @throws GatewayRegistrationException if the response carries no gateway client.
         */
        private AbstractRegistrationImpl(GatewayRegistrationResponse gatewayRegistrationResponse) {
            GatewayClient theGatewayClient = gatewayRegistrationResponse.getGatewayClient();
            // A reply without a gateway client means registration was refused. The reply's error
            // code then becomes the exception and its message.
            if (theGatewayClient == null) {
                throw new GatewayRegistrationException(gatewayRegistrationResponse.getErrorCode());
            }
            theSchema = theGatewayClient.getSchema();
            theConfiguration = theGatewayClient.getConfiguration();
        }

    }

    /**
     * Implementation of {@link Gateway.Registration}.
     *
     */
    private final class RegistrationImpl extends AbstractRegistrationImpl implements Gateway.Registration {

        private final RequestStream theRequestStream;

        @Override
        public void complete() {
            theRegistry.register(theRequestStream);
        }

        /**
         * Constructor.
         *
         * @param gatewayRegistrationResponse response.
         */
        private RegistrationImpl(RequestStream requestStream, GatewayRegistrationResponse gatewayRegistrationResponse) {
            super(gatewayRegistrationResponse);
            theRequestStream = requestStream;
        }

    }

    /**
     * Implementation of {@link Gateway.ServiceRegistration}.
     *
     */
    private final class ServiceRegistrationImpl extends AbstractRegistrationImpl implements Gateway.ServiceRegistration {

        private final ServiceRequestStream theRequestStream;
        private final List<ServiceType> theServiceTypes;

        @Override
        public void complete(List<Gateway.Service> services) {
            // This stores the services supplied now alongside the service types captured when
            // register was called.
            theRegistry.register(theRequestStream, theServiceTypes, services);
        }

        /**
         * Constructor.
         *
         * @param gatewayRegistrationResponse response.
         */
        private ServiceRegistrationImpl(
            ServiceRequestStream requestStream,
            List<ServiceType> serviceTypes,
            GatewayRegistrationResponse gatewayRegistrationResponse) {
            super(gatewayRegistrationResponse);
            theRequestStream = requestStream;
            theServiceTypes = serviceTypes;
        }

    }
}
