/*
 * Dispatches each incoming gateway request to a handler chosen by its request type, after picking
 * the request stream that should serve it. The constructor fills the type-to-handler map once. The
 * configuration, status, operations, operation-detail and invocation handlers are each shared
 * between a gateway-level type and its service-level counterpart, while the service-management
 * handlers read the registry. onRequest fetches the gateway stream from the registry, applies the
 * service checks that the request type asks for, and then calls the handler, reporting any runtime
 * exception as a rejected request.
 */
package com.dortaria.diffusion.gateway;

import com.dortaria.diffusion.client.callbacks.ErrorReason;
import com.dortaria.diffusion.client.internal.session.InternalSession;
import com.dortaria.diffusion.command.ErrorReasonException;
import com.dortaria.diffusion.command.commands.gateway.GatewayRequest;
import com.dortaria.diffusion.command.commands.gateway.GatewayRequestType;
import com.dortaria.diffusion.command.commands.gateway.GatewayResponse;
import com.dortaria.diffusion.command.commands.gateway.ServiceGatewayRequest;
import com.dortaria.diffusion.command.commands.gateway.operations.InvocationRequest;
import com.dortaria.diffusion.command.commands.gateway.operations.OperationDetailRequest;
import com.dortaria.diffusion.command.receiver.CommandService;
import com.dortaria.diffusion.logs.i18n.I18nLogger;

import java.util.HashMap;
import java.util.Map;

import net.jcip.annotations.Immutable;

/**
 * Implementation of a {@link CommandService} that handles gateway-related
 * requests.
 *
 */
@Immutable
public final class GatewayRequestService
    implements CommandService<GatewayRequest, GatewayResponse, InternalSession> {

    /**
     * Logger.
     *
     */
    private static final I18nLogger LOG =
        I18nLogger.getLogger(GatewayRequestService.class);

    /**
     * Map of request types to their respective request handlers.
     *
     */
    private final Map<GatewayRequestType, GatewayRequestHandler> theRequestHandlers = new HashMap<>();

    /**
     * The {@link GatewayRegistry}.
     *
     */
    private final GatewayRegistry theRegistry;

    /**
     * The map is written only in this constructor and is afterwards only read by onRequest.
     */
    public GatewayRequestService(GatewayRegistry gatewayRegistry) {
        theRegistry = gatewayRegistry;

        final GatewayRequestHandler<GatewayRequest> getConfigurationRequestHandler =
            new GetConfigurationRequestHandler();
        final GatewayRequestHandler<GatewayRequest> getStatusRequestHandler =
            new GetStatusRequestHandler();
        final GatewayRequestHandler<GatewayRequest> getOperationsRequestHandler =
            new GetOperationsRequestHandler();
        final GatewayRequestHandler<OperationDetailRequest> getOperationDetailRequestHandler =
            new GetOperationDetailRequestHandler();
        final GatewayRequestHandler<InvocationRequest> invokeOperationRequestHandler =
            new InvokeOperationRequestHandler();

        theRequestHandlers.put(
            GatewayRequestType.GET_CONFIGURATION,
            getConfigurationRequestHandler);
        theRequestHandlers.put(
            GatewayRequestType.GET_STATUS,
            getStatusRequestHandler);
            theRequestHandlers.put(
                GatewayRequestType.GET_OPERATIONS,
                getOperationsRequestHandler);
        theRequestHandlers.put(
            GatewayRequestType.GET_OPERATION_DETAIL,
            getOperationDetailRequestHandler);
        theRequestHandlers.put(
            GatewayRequestType.INVOKE_OPERATION,
            invokeOperationRequestHandler);

        // These handlers answer from the registry and do not use a request stream.
        theRequestHandlers.put(
            GatewayRequestType.ADD_SERVICE,
            new AddServiceRequestHandler(theRegistry));
        theRequestHandlers.put(
            GatewayRequestType.UPDATE_SERVICE,
            new UpdateServiceRequestHandler(theRegistry));
        theRequestHandlers.put(
            GatewayRequestType.REMOVE_SERVICE,
            new RemoveServiceRequestHandler(theRegistry));
        theRequestHandlers.put(
            GatewayRequestType.GET_SERVICE_TYPES,
            new GetServiceTypesRequestHandler(theRegistry));
        theRequestHandlers.put(
            GatewayRequestType.GET_SERVICES,
            new GetServicesRequestHandler(theRegistry));

        // The service variants reuse the same handler instances. What differs is the stream
        // onRequest passes in and the request type each responder echoes back.
        theRequestHandlers.put(
            GatewayRequestType.GET_SERVICE_CONFIGURATION,
            getConfigurationRequestHandler);
        theRequestHandlers.put(
            GatewayRequestType.GET_SERVICE_STATUS,
            getStatusRequestHandler);
        theRequestHandlers.put(
            GatewayRequestType.GET_SERVICE_OPERATIONS,
            getOperationsRequestHandler);
        theRequestHandlers.put(
            GatewayRequestType.GET_SERVICE_OPERATION_DETAIL,
            getOperationDetailRequestHandler);
        theRequestHandlers.put(
            GatewayRequestType.INVOKE_SERVICE_OPERATION,
            invokeOperationRequestHandler);
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public void onRequest(
            InternalSession session,
            GatewayRequest request,
            ServiceCallback<GatewayResponse> callback) {
        // With no registered stream, every request fails with NO_SUCH_SESSION before its type is
        // looked at.
        final Gateway.RequestStream requestStream = theRegistry.getRequestStream();
        if (requestStream == null) {
            LOG.debug("There is no request stream");
            callback.fail(
                ErrorReason.NO_SUCH_SESSION,
                "Session " + session.getSessionId() + " has no gateway request stream");
            return;
        }

        final GatewayRequestType requestType = request.getType();
        final Gateway.RequestStream actualRequestStream;
        final boolean needsServiceSupport = requestType.needsServiceSupport();
        // There are three routes: requests that need no service support go to the gateway stream
        // whatever its kind, service requests need a ServiceRequestStream, and service-specific
        // requests go to the stream registered for the named service.
        if (needsServiceSupport) {
            // The request is rejected if requestStream is not a
            // ServiceRequestStream and needsServiceSupport is true
            if (!(requestStream instanceof Gateway.ServiceRequestStream)) {
                callback.fail(
                    ErrorReasonException.REJECTED_REQUEST,
                    "Session " + session.getSessionId() + " does not support services");
                return;
            }

            final boolean needsServiceSpecificSupport =
                requestType.isServiceSpecific();
            if (needsServiceSpecificSupport) {
                // Service-specific request types are cast to ServiceGatewayRequest so that the
                // target service id can be read.
                final ServiceGatewayRequest serviceGatewayRequest =
                    (ServiceGatewayRequest) request;
                final Gateway.ServiceId serviceId =
                    serviceGatewayRequest.getServiceId();

                final Gateway.RequestStream serviceRequestStream = theRegistry.getServiceRequestStream(
                    serviceId);
                // An id missing from the registry is rejected; the request does not fall back to
                // the gateway stream.
                if (serviceRequestStream == null) {
                    callback.fail(
                        ErrorReasonException.REJECTED_REQUEST,
                        "Session " + session.getSessionId() + " does not have service '"
                            + serviceId + "'");
                    return;
                }

                actualRequestStream = serviceRequestStream;
            }
            else {
                actualRequestStream = requestStream;
                // Remains a ServiceRequestStream
            }
        }
        else {
            actualRequestStream = requestStream;
            // Could be a ServiceRequestStream
        }

        // A type with no mapped handler gets null here, and the NullPointerException from calling
        // it is caught below like any other handler exception.
        try {
            final GatewayRequestHandler requestHandler = theRequestHandlers
                .get(requestType);
            requestHandler.handleRequest(request, actualRequestStream, callback);
        }
        catch (RuntimeException e) {
            // The log names the gateway stream even when the request went to a service stream; the
            // caller receives the exception's text as the failure message.
            LOG.error("Exception from " + requestStream, e);
            callback.fail(ErrorReasonException.REJECTED_REQUEST, e.toString());
        }
    }
}
