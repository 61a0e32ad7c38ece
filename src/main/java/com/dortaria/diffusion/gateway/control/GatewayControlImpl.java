/*
 * Client-side gateway control: each call builds a command object, sends it through a service
 * reference taken from the session's service locator, and returns the resulting future mapped to
 * the type the caller expects. Every per-session request is wrapped in a GatewayClientRequest that
 * carries the target session ID, and all of them share one request service. Registering, listing
 * and removing clients use three separate services, keyed by GatewayClientKey or by no argument.
 * Required arguments are checked before anything is sent, so bad input throws from the call itself
 * rather than failing the future.
 */
package com.dortaria.diffusion.gateway.control;

import com.dortaria.diffusion.client.features.impl.AbstractFeature;
import com.dortaria.diffusion.client.internal.session.InternalSession;
import com.dortaria.diffusion.client.session.Session;
import com.dortaria.diffusion.client.session.SessionId;
import com.dortaria.diffusion.command.commands.gateway.GatewayClientKey;
import com.dortaria.diffusion.command.commands.gateway.GatewayClientList;
import com.dortaria.diffusion.command.commands.gateway.GatewayClientRequest;
import com.dortaria.diffusion.command.commands.gateway.GatewayResponse;
import com.dortaria.diffusion.command.commands.gateway.configuration.GetConfigurationRequest;
import com.dortaria.diffusion.command.commands.gateway.operations.GetOperationDetailRequest;
import com.dortaria.diffusion.command.commands.gateway.operations.GetOperationsRequest;
import com.dortaria.diffusion.command.commands.gateway.operations.InvokeOperationRequest;
import com.dortaria.diffusion.command.commands.gateway.services.AddServiceRequest;
import com.dortaria.diffusion.command.commands.gateway.services.AddServiceResponse;
import com.dortaria.diffusion.command.commands.gateway.services.GatewayServiceDetail;
import com.dortaria.diffusion.command.commands.gateway.services.GatewayServiceId;
import com.dortaria.diffusion.command.commands.gateway.services.GetServiceConfigurationRequest;
import com.dortaria.diffusion.command.commands.gateway.services.GetServiceOperationDetailRequest;
import com.dortaria.diffusion.command.commands.gateway.services.GetServiceOperationsRequest;
import com.dortaria.diffusion.command.commands.gateway.services.GetServiceStatusRequest;
import com.dortaria.diffusion.command.commands.gateway.services.GetServiceTypesRequest;
import com.dortaria.diffusion.command.commands.gateway.services.GetServicesRequest;
import com.dortaria.diffusion.command.commands.gateway.services.InvokeServiceOperationRequest;
import com.dortaria.diffusion.command.commands.gateway.services.RemoveServiceRequest;
import com.dortaria.diffusion.command.commands.gateway.services.UpdateServiceRequest;
import com.dortaria.diffusion.command.commands.gateway.services.UpdateServiceResponse;
import com.dortaria.diffusion.command.commands.gateway.status.GetStatusRequest;
import com.dortaria.diffusion.command.sender.ServiceLocator;
import com.dortaria.diffusion.command.sender.ServiceReference;
import com.dortaria.diffusion.command.services.definition.CommonServices;
import com.dortaria.diffusion.gateway.Gateway;
import com.dortaria.diffusion.java7.Functions;
import com.dortaria.diffusion.session.impl.InternalSessionId;

import java.util.Collections;
import java.util.List;

import java8.util.Objects;
import java8.util.concurrent.CompletableFuture;

import net.jcip.annotations.Immutable;

/**
 * Implementation of {@link GatewayControl} feature.
 */
@Immutable
public final class GatewayControlImpl extends AbstractFeature implements
    GatewayControl {

    /**
     * Carries every GatewayClientRequest. The reply arrives as a general GatewayResponse, which
     * each method casts to its specific result type.
     */
    private final ServiceReference<GatewayClientRequest, GatewayResponse> theRequestService;

    /**
     * Takes a client type and ID and replies with no value.
     */
    private final ServiceReference<GatewayClientKey, Void> theRegisterClientService;

    /**
     * Takes no argument, hence the null sent by getClients, and replies with the list of
     * registered clients.
     */
    private final ServiceReference<Void, GatewayClientList> theGetClientsService;

    /**
     * Uses the same key type as registration.
     */
    private final ServiceReference<GatewayClientKey, Void> theRemoveClientService;

    /**
     * Constructor.
     *
     * @param session the {@link Session} that owns this feature
     * @param internalSession the internal session
     */
    public GatewayControlImpl(Session session, InternalSession internalSession) {
        super(session, internalSession);

        // All four references are obtained once here and kept for the feature's lifetime; no
        // method looks them up again.
        final ServiceLocator locator = internalSession.getServiceLocator();

        theRequestService = locator.obtainService(CommonServices.GATEWAY_CLIENT_REQUEST);
        theRegisterClientService = locator.obtainService(CommonServices.REGISTER_GATEWAY_CLIENT);
        theGetClientsService = locator.obtainService(CommonServices.GET_GATEWAY_CLIENTS);
        theRemoveClientService = locator.obtainService(CommonServices.REMOVE_GATEWAY_CLIENT);
    }

    @Override
    public CompletableFuture<Gateway.ServiceDetail> addService(
        SessionId sessionId,
        String serviceType,
        String serviceName,
        String description,
        String configuration) {

        // Every string is required. The null checks run in argument order (sessionId, serviceType,
        // serviceName, description, configuration), so the first null among them is named in the
        // NullPointerException and nothing is sent. The session ID is cast before its null check:
        // a null gives NullPointerException, while a SessionId of another class gives
        // ClassCastException.
        final GatewayClientRequest request = new GatewayClientRequest(
            Objects.requireNonNull((InternalSessionId) sessionId, "sessionId is null"),
            new AddServiceRequest(
                new GatewayServiceDetail(
                    new GatewayServiceId(
                        Objects.requireNonNull(serviceType, "serviceType is null"),
                        Objects.requireNonNull(serviceName, "serviceName is null")),
                    Objects.requireNonNull(description, "description is null"),
                    Objects.requireNonNull(configuration, "configuration is null"))));

        // The reply is expected to be an AddServiceResponse. Any other type makes the cast inside
        // thenApply throw, which completes the returned future exceptionally instead of throwing
        // to the caller.
        return theRequestService.sendCommand(request)
            .thenApply(
                response -> ((AddServiceResponse) response).getServiceDetail());
    }

    @Override
    public CompletableFuture<List<ClientKey>> getClients() {

        // The Void request type leaves null as the only argument to send.
        // Collections.unmodifiableList accepts a list of any ClientKey subtype, which lets the
        // clients be returned as List<ClientKey> while callers cannot add or remove entries.
        return theGetClientsService.sendCommand(null)
            .thenApply(
                list -> Collections.unmodifiableList(list.getClients()));
    }

    @Override
    public CompletableFuture<ClientConfiguration> getConfiguration(
        SessionId sessionId) {

        // GET_CONFIGURATION_REQUEST is a shared constant with no parameters of its own; only the
        // session it is wrapped with varies.
        final GatewayClientRequest request = new GatewayClientRequest(
            Objects.requireNonNull((InternalSessionId) sessionId, "sessionId is null"),
            GetConfigurationRequest.GET_CONFIGURATION_REQUEST);

        // The reply itself is cast to ClientConfiguration, so the response type must implement
        // that interface. Here and in the methods below, a mismatch shows up as an exceptional
        // completion of the returned future.
        return theRequestService.sendCommand(request)
            .thenApply(
                response -> (ClientConfiguration) response);
    }

    @Override
    public CompletableFuture<Gateway.OperationDetail> getOperationDetail(
        SessionId sessionId,
        String operationName) {

        // Both the session and the operation name are required, and both are checked before the
        // request object is built, sessionId first.
        final GatewayClientRequest request = new GatewayClientRequest(
            Objects.requireNonNull((InternalSessionId) sessionId, "sessionId is null"),
            new GetOperationDetailRequest(
                Objects.requireNonNull(operationName, "operationName is null")));

        return theRequestService.sendCommand(request)
            .thenApply(
                response -> (Gateway.OperationDetail) response);
    }

    @Override
    public CompletableFuture<ClientOperations> getOperations(
        SessionId sessionId) {

        final GatewayClientRequest request = new GatewayClientRequest(
            Objects.requireNonNull((InternalSessionId) sessionId, "sessionId is null"),
            GetOperationsRequest.GET_OPERATIONS_REQUEST);

        return theRequestService.sendCommand(request)
            .thenApply(
                response -> (ClientOperations) response);
    }

    @Override
    public CompletableFuture<ClientConfiguration> getServiceConfiguration(
        SessionId sessionId,
        Gateway.ServiceId serviceId) {

        // Service-scoped requests take the ServiceId object as given, after only a null check; its
        // type and name are not inspected here.
        final GatewayClientRequest request = new GatewayClientRequest(
            Objects.requireNonNull((InternalSessionId) sessionId, "sessionId is null"),
            new GetServiceConfigurationRequest(
                Objects.requireNonNull(serviceId, "serviceId is null")));

        return theRequestService.sendCommand(request)
            .thenApply(
                response -> (ClientConfiguration) response);
    }

    @Override
    public CompletableFuture<Gateway.OperationDetail> getServiceOperationDetail(
        SessionId sessionId,
        Gateway.ServiceId serviceId,
        String operationName) {

        // Three-part key of session, service and operation name, each checked for null in that
        // order before anything is sent.
        final GatewayClientRequest request = new GatewayClientRequest(
            Objects.requireNonNull((InternalSessionId) sessionId, "sessionId is null"),
            new GetServiceOperationDetailRequest(
                Objects.requireNonNull(serviceId, "serviceId is null"),
                Objects.requireNonNull(operationName, "operationName is null")));

        return theRequestService.sendCommand(request)
            .thenApply(
                response -> (Gateway.OperationDetail) response);
    }

    @Override
    public CompletableFuture<ClientOperations> getServiceOperations(
        SessionId sessionId,
        Gateway.ServiceId serviceId) {

        // Same shape as getOperations but scoped to one service, and the reply is cast to the same
        // ClientOperations type.
        final GatewayClientRequest request = new GatewayClientRequest(
            Objects.requireNonNull((InternalSessionId) sessionId, "sessionId is null"),
            new GetServiceOperationsRequest(
                Objects.requireNonNull(serviceId, "serviceId is null")));

        return theRequestService.sendCommand(request)
            .thenApply(
                response -> (ClientOperations) response);
    }

    @Override
    public CompletableFuture<ClientStatus> getServiceStatus(
        SessionId sessionId,
        Gateway.ServiceId serviceId) {

        // The reply is cast to ClientStatus, the same type getStatus returns for the session as a
        // whole.
        final GatewayClientRequest request = new GatewayClientRequest(
            Objects.requireNonNull((InternalSessionId) sessionId, "sessionId is null"),
            new GetServiceStatusRequest(
                Objects.requireNonNull(serviceId, "serviceId is null")));

        return theRequestService.sendCommand(request)
            .thenApply(
                response -> (ClientStatus) response);
    }

    @Override
    public CompletableFuture<ClientServiceTypes> getServiceTypes(
        SessionId sessionId) {

        // Service types are listed per session, so only the session ID is needed.
        final GatewayClientRequest request = new GatewayClientRequest(
            Objects.requireNonNull((InternalSessionId) sessionId, "sessionId is null"),
            GetServiceTypesRequest.GET_SERVICE_TYPES_REQUEST);

        return theRequestService.sendCommand(request)
            .thenApply(
                response -> (ClientServiceTypes) response);
    }

    @Override
    public CompletableFuture<ClientServices> getServices(
        SessionId sessionId) {

        // Lists the services of the given session. The reply is cast to ClientServices, whose list
        // holds ServiceDetail values rather than bare IDs.
        final GatewayClientRequest request = new GatewayClientRequest(
            Objects.requireNonNull((InternalSessionId) sessionId, "sessionId is null"),
            GetServicesRequest.GET_SERVICES_REQUEST);

        return theRequestService.sendCommand(request)
            .thenApply(
                response -> (ClientServices) response);
    }

    @Override
    public CompletableFuture<ClientStatus> getStatus(
        SessionId sessionId) {

        // Session-wide status, answered through the same request service as the service-scoped
        // getServiceStatus.
        final GatewayClientRequest request = new GatewayClientRequest(
            Objects.requireNonNull((InternalSessionId) sessionId, "sessionId is null"),
            GetStatusRequest.GET_STATUS_REQUEST);

        return theRequestService.sendCommand(request)
            .thenApply(
                response -> (ClientStatus) response);
    }

    @Override
    public CompletableFuture<OperationResponse> invokeOperation(
        SessionId sessionId,
        String operationName,
        String input) {

        // Only the operation name is null-checked. Input is passed through unchanged, so a null
        // input is accepted and sent as is.
        final GatewayClientRequest request = new GatewayClientRequest(
            Objects.requireNonNull((InternalSessionId) sessionId, "sessionId is null"),
            new InvokeOperationRequest(
                Objects.requireNonNull(operationName, "operationName is null"),
                input));

        return theRequestService.sendCommand(request)
            .thenApply(
                response -> (OperationResponse) response);
    }

    @Override
    public CompletableFuture<OperationResponse> invokeServiceOperation(
        SessionId sessionId,
        Gateway.ServiceId serviceId,
        String operationName,
        String input) {

        // As in invokeOperation, only input may be null; serviceId and operationName are checked
        // in that order, after sessionId.
        final GatewayClientRequest request = new GatewayClientRequest(
            Objects.requireNonNull((InternalSessionId) sessionId, "sessionId is null"),
            new InvokeServiceOperationRequest(
                Objects.requireNonNull(serviceId, "serviceId is null"),
                Objects.requireNonNull(operationName, "operationName is null"),
                input));

        return theRequestService.sendCommand(request)
            .thenApply(
                response -> (OperationResponse) response);
    }

    @Override
    public CompletableFuture<?> registerClient(
        String type,
        String id) {

        // Unlike the per-session calls, this goes straight to the register service with no session
        // wrapper. Mapping through Functions.identity() keeps the same result and failure but
        // returns a new dependent future. Completing or cancelling the returned future therefore
        // does not complete the one the service reference produced.
        return theRegisterClientService.sendCommand(
            new GatewayClientKey(
                Objects.requireNonNull(type, "type is null"),
                Objects.requireNonNull(id, "id is null")))
            .thenApply(Functions.identity());
    }

    @Override
    public CompletableFuture<?> removeClient(String type, String id) {

        // Same key type and identity mapping as registerClient, sent to the remove service
        // instead. A null type or id throws before anything is sent.
        return theRemoveClientService.sendCommand(
            new GatewayClientKey(
                Objects.requireNonNull(type, "type is null"),
                Objects.requireNonNull(id, "id is null")))
            .thenApply(Functions.identity());
    }

    @Override
    public CompletableFuture<?> removeService(
        SessionId sessionId,
        Gateway.ServiceId serviceId) {

        final GatewayClientRequest request = new GatewayClientRequest(
            Objects.requireNonNull((InternalSessionId) sessionId, "sessionId is null"),
            new RemoveServiceRequest(
                Objects.requireNonNull(serviceId, "serviceId is null")));

        // The future's value is the untyped GatewayResponse passed through identity. No cast is
        // made, so any response type completes it normally.
        return theRequestService.sendCommand(request)
            .thenApply(Functions.identity());
    }

    @Override
    public CompletableFuture<Gateway.ServiceDetail> updateService(
        SessionId sessionId,
        Gateway.ServiceId serviceId,
        String description,
        String configuration) {

        // This check runs before the session ID check, so a call with a null session and both
        // fields null throws IllegalArgumentException, not NullPointerException. A single null
        // field is allowed: a null description with configuration "x" passes, and the null is sent
        // as is.
        if (description == null && configuration == null) {
            throw new IllegalArgumentException(
                "At least one of description or configuration must be supplied");
        }

        final GatewayClientRequest request = new GatewayClientRequest(
            Objects.requireNonNull((InternalSessionId) sessionId, "sessionId is null"),
            new UpdateServiceRequest(
                new GatewayServiceDetail(
                    Objects.requireNonNull(serviceId, "serviceId is null"),
                    description,
                    configuration)));

        // Unlike addService, the reply is an UpdateServiceResponse, whose service detail becomes
        // the future's value.
        return theRequestService.sendCommand(request)
            .thenApply(
                response -> ((UpdateServiceResponse) response)
                    .getServiceDetail());
    }
}
