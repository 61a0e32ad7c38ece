/*
 * Implements request and response messaging for a session. Requests sent to a path or to one
 * session become commands on two services that the constructor obtains once from the session's
 * service locator. Local request streams and server-side handler registration are passed on to the
 * registry and collaborators given to the constructor. Each outgoing request is encoded with the
 * data type found for the request class. Each reply is decoded with the data type the response
 * carries and read as the caller's response class. All fields are set in the constructor, and the
 * stream registry is emptied when the session closes.
 */
package com.dortaria.diffusion.client.features.impl;

import com.dortaria.diffusion.client.callbacks.Registration;
import com.dortaria.diffusion.client.features.Messaging;
import com.dortaria.diffusion.client.internal.services.FilterResponseListener;
import com.dortaria.diffusion.client.internal.services.RequestReceiverRegistration;
import com.dortaria.diffusion.client.internal.session.ClosedSessionListener;
import com.dortaria.diffusion.client.internal.session.InternalSession;
import com.dortaria.diffusion.client.internal.streams.RequestStreamRegistry;
import com.dortaria.diffusion.client.session.Session;
import com.dortaria.diffusion.client.session.SessionId;
import com.dortaria.diffusion.command.commands.control.client.CountOrParserErrors;
import com.dortaria.diffusion.command.commands.control.client.MessagingClientSendRequest;
import com.dortaria.diffusion.command.commands.control.client.MessagingResponse;
import com.dortaria.diffusion.command.commands.send.MessagingSendRequest;
import com.dortaria.diffusion.command.sender.ServiceReference;
import com.dortaria.diffusion.command.services.definition.CommonServices;
import com.dortaria.diffusion.datatype.DataType;
import com.dortaria.diffusion.datatype.DataTypes;
import com.dortaria.diffusion.io.bytes.IBytesUtils;
import com.dortaria.diffusion.java7.Functions;
import com.dortaria.diffusion.session.impl.InternalSessionId;

import java.util.Arrays;

import java8.util.Objects;
import java8.util.concurrent.CompletableFuture;

/**
 * Default Implementation for {@link Messaging}.
 */
public class MessagingImpl extends AbstractFeature implements Messaging {

    /**
     * Holds the request streams set by path; the close listener registered in the constructor
     * discards every stream in it.
     */
    private final RequestStreamRegistry requestStreamRegistry;
    /**
     * Resolves a request class to the data type that serialises the outgoing request value.
     */
    private final DataTypes dataTypes;
    private final RequestReceiverRegistration requestReceiverRegistration;
    private final FilterResponseListener filterResponseListener;
    /**
     * Service for requests sent to a path without naming a target session.
     */
    private final ServiceReference<MessagingSendRequest, MessagingResponse> messagingSendService;
    /**
     * Service for requests addressed to a single session by its id.
     */
    private final ServiceReference<MessagingClientSendRequest, MessagingResponse> requestSender;

    /**
     * Construct an instance of the class.
     */
    public MessagingImpl(
        Session session,
        InternalSession internalSession,
        DataTypes dataTypes,
        RequestStreamRegistry requestStreamRegistry,
        RequestReceiverRegistration requestReceiverRegistration,
        FilterResponseListener filterResponseListener) {

        super(session, internalSession);
        this.requestStreamRegistry = requestStreamRegistry;
        this.dataTypes = dataTypes;
        this.requestReceiverRegistration = requestReceiverRegistration;
        this.filterResponseListener = filterResponseListener;
        // Both service references are obtained once here and reused for every request, so no
        // per-call lookup happens.
        messagingSendService = internalSession
            .getServiceLocator()
            .obtainService(CommonServices.MESSAGING_SEND);
        requestSender = internalSession
            .getServiceLocator()
            .obtainService(CommonServices.MESSAGING_RECEIVER_SERVER);
        // This ties the registry to the session's lifetime: once the session reports it is closed,
        // all streams it holds are discarded.
        internalSession.addListener(new ClosedSessionListener() {

            @Override
            public void onClosed() {
                // Discard request streams when the session closes.
                requestStreamRegistry.discardAll();
            }
        });
    }

    @Override
    public <T, R> CompletableFuture<Registration> addRequestHandler(
        String path,
        Class<? extends T> requestType,
        Class<? super R> responseType,
        final RequestHandler<T, R> handler,
        String... filters) {
        // Every argument but the filters is null-checked before delegation, and a null filters
        // array fails in Arrays.asList. The identity mapping returns a new future typed as
        // Registration, carrying the same value as the registrar's future.
        return requestReceiverRegistration.registerRequestReceiver(
            Objects.requireNonNull(path, "path is null"),
            Objects.requireNonNull(requestType, "request type is null"),
            Objects.requireNonNull(responseType, "response type is null"),
            Objects.requireNonNull(handler, "request handler is null"),
            Arrays.asList(filters)).thenApply(Functions.identity());
    }

    @Override
    public RequestStream<?, ?> removeRequestStream(String path) {
        // Returns whatever the registry yields for the path.
        return requestStreamRegistry.remove(Objects.requireNonNull(path, "path is null"));
    }

    @Override
    public <T, R> CompletableFuture<R> sendRequest(
        String path,
        T request,
        Class<T> requestType,
        Class<R> responseType) {

        // Resolving the data type first means a null request class fails synchronously, before any
        // command is sent.
        final DataType requestDataType = dataTypes.getByClass(Objects.requireNonNull(requestType, "request type is null"));
        // Checked at call time even though it is only used when the reply arrives, so a null
        // response class throws here instead of failing the future.
        Objects.requireNonNull(responseType, "response type is null");
        // The request value becomes bytes through its data type and is wrapped as IBytes. The
        // reply is decoded with the data type named in the response, not the request's, and then
        // read as the response class.
        return messagingSendService.sendCommand(
            new MessagingSendRequest(
                Objects.requireNonNull(path, "path is null"),
                requestDataType,
                IBytesUtils.toIBytes(requestDataType.toBytes(request))))
            .thenApply(response -> response.getDataType().readAs(responseType, response.getResponse()));
    }

    @Override
    public <T, R> CompletableFuture<Integer> sendRequestToFilter(
        String sessionFilter,
        String path,
        T request,
        Class<T> requestType,
        Class<R> responseType,
        FilteredRequestCallback<? super R> callback) {

        // The request value is passed on without a null check. The filter listener's future yields
        // a count-or-errors result, which getCountChecked maps to the Integer the caller receives.
        return filterResponseListener.sendFilterRequest(
            Objects.requireNonNull(sessionFilter, "session filter is null"),
            Objects.requireNonNull(path, "path is null"),
            request,
            Objects.requireNonNull(requestType, "request type is null"),
            Objects.requireNonNull(responseType, "response type is null"),
            Objects.requireNonNull(callback, "callback is null"))
                .thenApply(CountOrParserErrors::getCountChecked);
    }

    @Override
    public <T, R> RequestStream<?, ?> setRequestStream(
        String path,
        Class<? extends T> requestType,
        Class<? super R> responseType,
        RequestStream<T, R> stream) {

        // All four arguments are null-checked, and the registry's return value is handed back
        // unchanged.
        return requestStreamRegistry.add(
            Objects.requireNonNull(path, "path is null"),
            Objects.requireNonNull(requestType, "request type is null"),
            Objects.requireNonNull(responseType, "response type is null"),
            Objects.requireNonNull(stream, "stream is null"));
    }

    @Override
    public <T, R> CompletableFuture<R> sendRequest(
        SessionId sessionId,
        String path,
        T request,
        Class<T> requestType,
        Class<R> responseType) {

        // Same order as the path form: the request class is resolved and the response class is
        // checked before anything is sent.
        final DataType requestDataType = dataTypes.getByClass(Objects.requireNonNull(requestType, "request type is null"));
        Objects.requireNonNull(responseType, "response type is null");
        // The id is cast before the null check. A null id passes the cast and fails with
        // "sessionId is null", while a SessionId that is not an InternalSessionId throws
        // ClassCastException.
        return requestSender
            .sendCommand(
                new MessagingClientSendRequest(
                    Objects.requireNonNull((InternalSessionId) sessionId, "sessionId is null"),
                    Objects.requireNonNull(path, "path is null"),
                    requestDataType,
                    IBytesUtils.toIBytes(requestDataType.toBytes(request))))
            .thenApply(response -> response.getDataType().readAs(responseType, response.getResponse()));
    }
}
