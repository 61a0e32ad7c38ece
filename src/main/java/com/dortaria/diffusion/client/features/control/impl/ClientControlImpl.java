/*
 * Sends client-control commands aimed at other sessions, addressed either by one session ID or by
 * a session filter string. Each command goes through a service reference that the constructor
 * resolves once from the session's service locator. Future-based methods turn the raw reply into
 * the public result type. Callback-based methods route the reply into a context callback. Shared
 * stateless adapters let the plain callback forms reuse the context forms by passing the callback
 * itself as the context. Role changes are validated locally, and property updates are split into
 * overwrites and removals, before anything is sent.
 */
package com.dortaria.diffusion.client.features.control.impl;

import com.dortaria.diffusion.client.callbacks.ErrorReason;
import com.dortaria.diffusion.client.callbacks.Registration;
import com.dortaria.diffusion.client.features.control.clients.ClientControl;
import com.dortaria.diffusion.client.features.impl.AbstractFeature;
import com.dortaria.diffusion.client.internal.services.QueueEventHandlerRegistration;
import com.dortaria.diffusion.client.internal.services.SessionPropertiesRegistration;
import com.dortaria.diffusion.client.internal.session.InternalSession;
import com.dortaria.diffusion.client.internal.session.SessionErrorImpl;
import com.dortaria.diffusion.client.session.Session;
import com.dortaria.diffusion.client.session.SessionId;
import com.dortaria.diffusion.collections.ImmutableSet;
import com.dortaria.diffusion.command.ErrorReasonException;
import com.dortaria.diffusion.command.commands.control.client.ChangeAuthorisationRolesFilterRequest;
import com.dortaria.diffusion.command.commands.control.client.ChangeAuthorisationRolesRequest;
import com.dortaria.diffusion.command.commands.control.client.CloseClientRequest;
import com.dortaria.diffusion.command.commands.control.client.CountOrParserErrors;
import com.dortaria.diffusion.command.commands.control.client.GetSessionPropertiesRequest;
import com.dortaria.diffusion.command.commands.control.client.GetSessionPropertiesResult;
import com.dortaria.diffusion.command.commands.control.client.SetClientQueueConflationFilterRequest;
import com.dortaria.diffusion.command.commands.control.client.SetClientQueueConflationRequest;
import com.dortaria.diffusion.command.commands.control.client.SetSessionPropertiesFilterRequest;
import com.dortaria.diffusion.command.commands.control.client.SetSessionPropertiesRequest;
import com.dortaria.diffusion.command.commands.control.client.SetSessionPropertiesResult;
import com.dortaria.diffusion.command.sender.ReferenceCallback;
import com.dortaria.diffusion.command.sender.ServiceLocator;
import com.dortaria.diffusion.command.sender.ServiceReference;
import com.dortaria.diffusion.command.services.definition.CommonServices;
import com.dortaria.diffusion.java7.Functions;
import com.dortaria.diffusion.session.impl.InternalSessionId;
import com.dortaria.diffusion.session.impl.SessionIdImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import java8.util.Objects;
import java8.util.concurrent.CompletableFuture;

import net.jcip.annotations.Immutable;

/**
 * Client Control implementation
 *
 */
@Immutable
public class ClientControlImpl extends AbstractFeature implements InternalClientControl {
    /**
     * Shared adapter with no state. The plain ClientCallback travels as the context, and this
     * adapter forwards onComplete and onDiscard to it. That lets the non-context overloads
     * delegate straight to the context overloads.
     */
    private static final ClientContextCallback<ClientCallback> CLIENT_CONTEXT_CALLBACK_ADAPTER =
        new ClientContextCallbackAdapter();
    /**
     * Same adapter scheme for session property callbacks: the SessionPropertiesCallback is the
     * context, and onError, onReply and onUnknownSession are forwarded to it.
     */
    private static final SessionPropertiesContextCallback<SessionPropertiesCallback>
        SESSION_PROPERTIES_CONTEXT_CALLBACK_ADAPTER = new SessionPropertiesContextCallbackAdapter();
    /**
     * Used by both queue event handler overloads. Only the stream form returns a future.
     */
    private final QueueEventHandlerRegistration queueEventHandlerRegistration;
    private final SessionPropertiesRegistration sessionPropertiesRegistration;
    /**
     * Resolved once in the constructor and reused for every call. The first type parameter is the
     * request each send must supply, and the second is the raw reply type that is mapped
     * afterwards.
     */
    private final ServiceReference<CloseClientRequest, Void> closeService;
    private final ServiceReference<SetClientQueueConflationRequest, Void> conflateService;
    private final ServiceReference<ChangeAuthorisationRolesFilterRequest, CountOrParserErrors>
        changeRolesFilterService;
    private final ServiceReference<ChangeAuthorisationRolesRequest, Void> changeRolesService;
    private final ServiceReference<SetSessionPropertiesRequest, SetSessionPropertiesResult>
        setSessionPropertiesService;
    private final ServiceReference<SetSessionPropertiesFilterRequest, CountOrParserErrors> setSessionFilterService;
    private final ServiceReference<GetSessionPropertiesRequest, GetSessionPropertiesResult>
        getSessionPropertiesService;
    /**
     * Unlike the other filter services, this one takes the filter string itself as the whole
     * request.
     */
    private final ServiceReference<String, CountOrParserErrors> closeFilterService;
    private final ServiceReference<SetClientQueueConflationFilterRequest, CountOrParserErrors> conflateFilterService;
    /**
     * Holds the session fetch service and the maximum message size, and is shared by every fetch
     * request this feature creates.
     */
    private final SessionFetchContext sessionFetchContext;

    /**
     * Constructor
     *
     * @param feature The Session in which this feature works
     * @param session The underlying internal session.
     * @param queueEventHandlerRegistration the registration.
     * @param sessionPropertiesRegistration the session properties registration.
     */
    public ClientControlImpl(
        Session feature,
        InternalSession session,
        QueueEventHandlerRegistration queueEventHandlerRegistration,
        SessionPropertiesRegistration sessionPropertiesRegistration) {

        super(feature, session);

        this.queueEventHandlerRegistration = queueEventHandlerRegistration;
        this.sessionPropertiesRegistration = sessionPropertiesRegistration;

        // Every command service comes from this one locator, so the session must already provide
        // one when the feature is built.
        ServiceLocator serviceLocator = session.getServiceLocator();

        closeService =
            serviceLocator.obtainService(CommonServices.CLOSE_CLIENT);
        conflateService =
            serviceLocator.obtainService(CommonServices.SET_CLIENT_CONFLATION);
        changeRolesFilterService =
            serviceLocator.obtainService(CommonServices.CHANGE_AUTHORISATION_ROLES_FILTER);
        changeRolesService =
            serviceLocator.obtainService(CommonServices.CHANGE_AUTHORISATION_ROLES);
        setSessionPropertiesService =
            serviceLocator.obtainService(CommonServices.SET_SESSION_PROPERTIES);
        setSessionFilterService =
            serviceLocator.obtainService(CommonServices.SET_SESSION_PROPERTIES_FILTER);
        getSessionPropertiesService =
            serviceLocator.obtainService(CommonServices.GET_SESSION_PROPERTIES);
        closeFilterService =
            serviceLocator.obtainService(CommonServices.CLOSE_CLIENT_FILTER);
        conflateFilterService =
            serviceLocator.obtainService(CommonServices.SET_CLIENT_CONFLATION_FILTER);
        // The maximum message size is read from the session attributes once, here, and stored with
        // the fetch service.
        sessionFetchContext =
            new SessionFetchContext(
                serviceLocator.obtainService(CommonServices.SESSION_FETCH),
                feature.getAttributes()
                    .getMaximumMessageSize());
    }


    /**
     * Validates a role change before any command is sent. Both sets must be non-null, at least one
     * must be non-empty, and no role may appear in both. For example, removing {a} and adding {b}
     * passes. Removing {a} and adding {a, b} throws IllegalArgumentException, and so do two empty
     * sets.
     */
    private static void checkRolesSets(Set<String> rolesToRemove, Set<String> rolesToAdd) {
        Objects.requireNonNull(rolesToRemove, "rolesToRemove is null");
        Objects.requireNonNull(rolesToAdd, "rolesToAdd is null");
        if (rolesToRemove.isEmpty() && rolesToAdd.isEmpty()) {
            throw new IllegalArgumentException("Both rolesToRemove and rolesToAdd sets are empty");
        }
        if (!Collections.disjoint(rolesToRemove, rolesToAdd)) {
            throw new IllegalArgumentException(
                "Sets rolesToRemove and rolesToAdd contain same role(s)");
        }
    }

    /**
     * Splits one update map into the two parts the requests carry: a null value means remove that
     * key, and any other value overwrites it. For example, {x=1, y=null} gives overwrite {x=1} and
     * remove [y]. The output collections are filled in place, so callers pass fresh empty ones.
     */
    private static void
    extractOverwriteAndRemoveProperties(Map<String, String> properties, Map<String, String> overwrite,
        List<String> remove) {

        for (Map.Entry<String, String> entry : properties.entrySet()) {
            String value = entry.getValue();
            if (value == null) {
                remove.add(entry.getKey());
            } else {
                overwrite.put(entry.getKey(), value);
            }
        }
    }

    /**
     * A null ID is rejected with a message. Any SessionId implementation that is not also an
     * InternalSessionId fails here with ClassCastException.
     */
    private static InternalSessionId toInternalSessionId(SessionId sessionId) {
        return (InternalSessionId) Objects.requireNonNull(sessionId, "sessionId is null");
    }

    @Override
    public CompletableFuture<?> changeRoles(
        SessionId sessionId,
        Set<String> rolesToRemove,
        Set<String> rolesToAdd) {

        // Roles are validated before the session ID is checked while the request is built. A bad
        // role set is therefore reported even when sessionId is null.
        checkRolesSets(rolesToRemove, rolesToAdd);

        // The identity mapping only widens the future's type and returns a new dependent stage.
        // The reply itself is Void.
        return
            changeRolesService.sendCommand(
                new ChangeAuthorisationRolesRequest(toInternalSessionId(sessionId), rolesToRemove, rolesToAdd))
                .thenApply(Functions.identity());
    }

    @Override
    public CompletableFuture<?> close(SessionId sessionId) {
        return
            closeService.sendCommand(
                new CloseClientRequest(toInternalSessionId(sessionId)))
                .thenApply(Functions.identity());
    }

    @Override
    public CompletableFuture<Map<String, String>> getSessionProperties(
        SessionId sessionId,
        Collection<String> requiredProperties
    ) {
        // The required names are copied into an ImmutableSet before sending. getPropertiesChecked
        // turns the raw result into the returned map, so any special reply case is handled by that
        // method. The context overload below instead reports it as onUnknownSession.
        return
            getSessionPropertiesService.sendCommand(
                new GetSessionPropertiesRequest(
                    toInternalSessionId(sessionId),
                    ImmutableSet.from(Objects.requireNonNull(requiredProperties, "requiredProperties is null"))))
                .thenApply(GetSessionPropertiesResult::getPropertiesChecked);
    }

    @Override
    public InternalClientControl.SessionFetchRequest sessionFetchRequest() {
        // Each call returns a fresh request object built over the one shared fetch context, so
        // separate requests are configured independently.
        return new SessionFetchRequestImpl(sessionFetchContext);
    }

    @Override
    public SessionId sessionIdFromString(String sessionIdAsString) {
        // Parsing happens locally; no command is sent to the server.
        return
            SessionIdImpl.parseString(
                Objects.requireNonNull(
                    sessionIdAsString,
                    "sessionIdAsString is null"));
    }

    @Override
    public CompletableFuture<?> setConflated(SessionId sessionId, boolean conflated) {
        return
            conflateService.sendCommand(
                new SetClientQueueConflationRequest(toInternalSessionId(sessionId), conflated))
                .thenApply(Functions.identity());
    }

    @Override
    public CompletableFuture<Registration> setQueueEventHandler(QueueEventStream handler) {

        // The identity mapping re-types whatever the registration yields as a Registration future.
        return queueEventHandlerRegistration.registerQueueEventHandler(
            Objects.requireNonNull(handler, "handler is null"))
            .thenApply(Functions.identity());
    }

    @Override
    public CompletableFuture<Map<String, String>> setSessionProperties(SessionId sessionId,
        Map<String, String> properties) {

        Objects.requireNonNull(properties, "properties is null");

        // Fresh collections on every call, filled by the splitter, so separate calls share no
        // mutable state.
        Map<String, String> overwrite = new HashMap<>();
        List<String> remove = new ArrayList<>();
        extractOverwriteAndRemoveProperties(properties, overwrite, remove);

        // The future completes with whatever map getAllProperties extracts from the reply, not
        // with the map the caller passed in.
        return setSessionPropertiesService.sendCommand(
            new SetSessionPropertiesRequest(
                toInternalSessionId(sessionId),
                overwrite,
                remove))
            .thenApply(SetSessionPropertiesResult::getAllProperties);
    }

    @Override
    public CompletableFuture<Registration> setSessionPropertiesListener(SessionPropertiesStream listener,
        String... names) {

        // The names array is turned into a set before the listener is null-checked. An empty names
        // array produces an empty set.
        return sessionPropertiesRegistration.register(
            ImmutableSet.of(names),
            Objects.requireNonNull(listener, "listener is null"))
            .thenApply(Functions.identity());
    }

    @Override
    public CompletableFuture<SessionFilterOperationResult> close(String sessionFilter) {
        // getCountChecked extracts the count of matched sessions from the reply. The lambda then
        // wraps that count as a SessionFilterOperationResult that simply returns it.
        return closeFilterService.sendCommand(Objects.requireNonNull(sessionFilter, "filter is null"))
            .thenApply(CountOrParserErrors::getCountChecked)
            .thenApply(count -> () -> count);
    }

    @Override
    public CompletableFuture<SessionFilterOperationResult> setConflated(String sessionFilter,
        boolean conflated) {
        // Same reply handling as the filter-based close: the count of matched sessions becomes the
        // result.
        return conflateFilterService.sendCommand(
            new SetClientQueueConflationFilterRequest(
                Objects.requireNonNull(sessionFilter, "filter is null"),
                conflated))
            .thenApply(CountOrParserErrors::getCountChecked)
            .thenApply(count -> () -> count);
    }

    @Override
    public void setQueueEventHandler(QueueEventHandler handler) {

        // Uses the same registration object as the stream form, but this overload returns nothing
        // to the caller.
        queueEventHandlerRegistration.registerQueueEventHandler(
            Objects.requireNonNull(handler, "handler is null"));
    }

    @Override
    public CompletableFuture<Integer> changeRoles(String sessionFilter, Set<String> rolesToRemove,
        Set<String> rolesToAdd) {

        // The filter is checked before the role sets, so a null filter is reported first. Unlike
        // the other filter methods, the count is returned as a plain Integer rather than wrapped.
        Objects.requireNonNull(sessionFilter, "filter is null");
        checkRolesSets(rolesToRemove, rolesToAdd);

        return
            changeRolesFilterService.sendCommand(
                new ChangeAuthorisationRolesFilterRequest(
                    sessionFilter,
                    rolesToRemove,
                    rolesToAdd))
                .thenApply(CountOrParserErrors::getCountChecked);
    }

    @Override
    public void getSessionProperties(SessionId sessionId, Collection<String> requiredProperties,
        SessionPropertiesCallback callback) {

        // The caller's callback becomes the context and the shared adapter becomes the callback,
        // so the context overload below does all the work.
        getSessionProperties(sessionId,
            requiredProperties,
            Objects.requireNonNull(callback, "callback is null"),
            SESSION_PROPERTIES_CONTEXT_CALLBACK_ADAPTER);
    }

    @Override
    public void setSessionPropertiesListener(SessionPropertiesListener listener, String... names) {
        // Same registration as the stream form, without returning a future. Names are converted
        // before the listener is checked.
        sessionPropertiesRegistration.register(
            ImmutableSet.of(names),
            Objects.requireNonNull(listener, "listener is null"));
    }

    @Override
    public <C> void getSessionProperties(SessionId sessionId,
        Collection<String> requiredProperties, C context,
        SessionPropertiesContextCallback<C> callback) {

        // These checks run before sending. sessionId is checked while the request is built, so a
        // null ID also throws synchronously instead of reaching the callback.
        Objects.requireNonNull(requiredProperties, "requiredProperties is null");
        Objects.requireNonNull(callback, "callback is null");

        getSessionPropertiesService.sendCommand(
            new GetSessionPropertiesRequest(
                toInternalSessionId(sessionId),
                ImmutableSet.from(requiredProperties)),
            new ReferenceCallback<GetSessionPropertiesResult>() {
                @Override
                public void onFailure(Throwable t) {
                    // Any local or transport failure is converted to an ErrorReason and reported
                    // only through onError.
                    callback.onError(context, ErrorReasonException.localExceptionToErrorReason(t));
                }

                @Override
                public void onResponse(GetSessionPropertiesResult response) {
                    // NO_SUCH_SESSION is a sentinel compared by identity. It is reported as
                    // onUnknownSession, with the original ID, instead of as a reply with
                    // properties.
                    if (response == GetSessionPropertiesResult.NO_SUCH_SESSION) {
                        callback.onUnknownSession(context, sessionId);
                    } else {
                        callback.onReply(context, sessionId, response.getProperties());
                    }
                }
            });
    }

    @Override
    public void close(SessionId sessionId, ClientCallback callback) {
        // Adapter delegation, as in the callback form of getSessionProperties.
        close(sessionId, Objects.requireNonNull(callback, "callback is null"), CLIENT_CONTEXT_CALLBACK_ADAPTER);
    }

    @Override
    public CompletableFuture<SessionFilterOperationResult> setSessionProperties(String sessionFilter,
        Map<String, String> properties) {

        Objects.requireNonNull(sessionFilter, "filter is null");
        Objects.requireNonNull(properties, "properties is null");

        // Fresh collections per call, as in the single-session overload.
        Map<String, String> overwrite = new HashMap<>();
        List<String> remove = new ArrayList<>();
        extractOverwriteAndRemoveProperties(properties, overwrite, remove);

        // The split update is sent with the filter, and the count of matched sessions becomes the
        // result.
        return setSessionFilterService.sendCommand(new SetSessionPropertiesFilterRequest(sessionFilter, overwrite, remove))
            .thenApply(CountOrParserErrors::getCountChecked)
            .thenApply(count -> () -> count);
    }

    @Override
    public void setConflated(SessionId sessionId, boolean conflated, ClientCallback callback) {
        // Adapter delegation: the plain callback is passed as the context.
        setConflated(sessionId, conflated, Objects.requireNonNull(callback, "callback is null"),
            CLIENT_CONTEXT_CALLBACK_ADAPTER);
    }

    @Override
    public <C> void close(SessionId sessionId, C context, ClientContextCallback<C> callback) {
        // The request is built, and the session ID checked, before the callback is null-checked.
        // On failure the handler notifies the session error handler and then calls onDiscard.
        closeService.sendCommand(
            new CloseClientRequest(toInternalSessionId(sessionId)),
            new CallbackResponseHandler<>(
                internalSession(),
                context,
                Objects.requireNonNull(callback, "callback is null")));
    }

    @Override
    public <C> void setConflated(SessionId sessionId, boolean conflated, C context,
        ClientContextCallback<C> callback) {
        // Same handler pattern as close: the Void reply becomes onComplete, and a failure becomes
        // an error-handler notification followed by onDiscard.
        conflateService.sendCommand(
            new SetClientQueueConflationRequest(toInternalSessionId(sessionId), conflated),
            new CallbackResponseHandler<>(
                internalSession(),
                context,
                Objects.requireNonNull(callback, "callback is null")));
    }

    /**
     * Bridges a Void reply to a context callback. Success calls onComplete with the stored
     * context. A failure is first passed to the session's error handler, then reported as
     * onDiscard, which carries only the context and no exception.
     */
    private static final class CallbackResponseHandler<C> implements ReferenceCallback<Void> {

        private final InternalSession internalSession;
        private final ClientContextCallback<C> callback;
        private final C context;

        CallbackResponseHandler(InternalSession internalSession, C context,
            ClientContextCallback<C> callback) {

            this.internalSession = internalSession;
            this.callback = callback;
            this.context = context;
        }

        @Override
        public void onFailure(Throwable t) {
            // The session-level error report is made before the callback runs. The exception's
            // text and the exception itself both go into the SessionErrorImpl.
            internalSession.getErrorHandler()
                .notifyError(new SessionErrorImpl(t.toString(), t));
            callback.onDiscard(context);
        }

        @Override
        public void onResponse(Void response) {
            callback.onComplete(context);
        }
    }

    /**
     * Used through the shared constant; the context argument is the ClientCallback itself.
     */
    @Immutable
    private static class ClientContextCallbackAdapter implements ClientContextCallback<ClientCallback> {
        @Override
        public void onComplete(ClientCallback context) {
            context.onComplete();
        }

        @Override
        public void onDiscard(ClientCallback context) {
            context.onDiscard();
        }
    }

    /**
     * Used through the shared constant; each method drops the context-first signature and calls
     * the matching method on the callback.
     */
    private static class SessionPropertiesContextCallbackAdapter
        implements SessionPropertiesContextCallback<SessionPropertiesCallback> {
        @Override
        public void onError(SessionPropertiesCallback context, ErrorReason errorReason) {
            context.onError(errorReason);
        }

        @Override
        public void onReply(SessionPropertiesCallback context, SessionId sessionId,
            Map<String, String> properties) {
            context.onReply(sessionId, properties);
        }

        @Override
        public void onUnknownSession(SessionPropertiesCallback context, SessionId sessionId) {
            context.onUnknownSession(sessionId);
        }
    }
}
