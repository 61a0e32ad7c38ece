/*
 * Registers routing subscription handlers for topic paths and carries each routing request from
 * the server to the handler and the handler's answer back. The constructor adds a control service
 * to the session's service registry. When a routing control command arrives, that service hands it
 * to the session conversation named by the request's context. Both register methods obtain a
 * reference to the routing subscribe callback service and register a topic control handler for the
 * path under ROUTING_SUBSCRIBE_CONTROL. Their adapter wraps each request in
 * RoutingSubscriptionRequestImpl, through which the handler defers or routes the subscription by
 * sending a response command over that reference.
 */
package com.dortaria.diffusion.client.internal.services;

import com.dortaria.diffusion.client.callbacks.Registration;
import com.dortaria.diffusion.client.features.control.topics.RoutingSubscriptionException;
import com.dortaria.diffusion.client.features.control.topics.SubscriptionControl;
import com.dortaria.diffusion.client.internal.session.InternalSession;
import com.dortaria.diffusion.client.session.SessionId;
import com.dortaria.diffusion.command.ErrorReasonException;
import com.dortaria.diffusion.command.commands.control.subscription.RoutingSubscriptionControlRequest;
import com.dortaria.diffusion.command.commands.control.subscription.RoutingSubscriptionResponse;
import com.dortaria.diffusion.command.receiver.AbstractCommandService;
import com.dortaria.diffusion.command.receiver.CommandService;
import com.dortaria.diffusion.command.sender.ReferenceCallback;
import com.dortaria.diffusion.command.sender.ServiceReference;
import com.dortaria.diffusion.command.services.definition.CommonServices;
import com.dortaria.diffusion.control.ControlGroup;
import com.dortaria.diffusion.control.registration.TopicControlRegistrationParameters;
import com.dortaria.diffusion.conversation.NoSuchConversationException;
import com.dortaria.diffusion.util.concurrent.threads.WaitProtectedCompletableFuture;

import java8.util.Objects;
import java8.util.concurrent.CompletableFuture;

/**
 * Implementation of {@link RoutingSubscriptionHandlerRegistration}.
 */
public class RoutingSubscriptionHandlerRegistrationImpl
    extends AbstractRegistration
    implements RoutingSubscriptionHandlerRegistration {

    /**
     * Context callback that uses a {@link SubscriptionControl.SubscriptionCallback}
     * as its own context and forwards the outcome to it.
     */
    private static class SubscriptionContextCallbackAdapter
            implements SubscriptionControl.SubscriptionContextCallback<SubscriptionControl.SubscriptionCallback> {

        /**
         * Lets the plain SubscriptionCallback API reuse the context-callback route by passing the
         * callback itself as the context; both methods only forward to it.
         */
        @Override
        public void onComplete(SubscriptionControl.SubscriptionCallback context) {
            context.onComplete();
        }

        @Override
        public void onDiscard(SubscriptionControl.SubscriptionCallback context) {
            context.onDiscard();
        }

    }

    /**
     * The adapter has no fields, so this one shared instance serves every call to the two-argument
     * route.
     */
    public static final SubscriptionControl.SubscriptionContextCallback<SubscriptionControl.SubscriptionCallback> SUBSCRIPTION_CONTEXT_CALLBACK_ADAPTER = new SubscriptionContextCallbackAdapter();

    /**
     * Constructor.
     *
     * @param internalSession the internal session
     * @param serviceRegistry the service registry
     */
    public RoutingSubscriptionHandlerRegistrationImpl(
        InternalSession internalSession,
        MutableServiceRegistry serviceRegistry) {
        super(internalSession);
        // Registering the service here lets incoming routing control commands be dispatched to the
        // conversation named in each request's context.
        serviceRegistry.add(
            CommonServices.ROUTING_SUBSCRIBE_CONTROL,
            new RoutingSubscriptionControlService());
    }

    /**
     * Route message callback service.
     */
    private static final class RoutingSubscriptionControlService extends
        AbstractCommandService<RoutingSubscriptionControlRequest, Void, InternalSession> {

        @Override
        public void safeOnRequest(
            InternalSession session,
            RoutingSubscriptionControlRequest request,
            CommandService.ServiceCallback<Void> callback)
            throws NoSuchConversationException {
            // If the context names no live conversation, respond throws
            // NoSuchConversationException, which is declared on this method, so callback.respond
            // is then not reached; on success the Void reply is null.
            session.getConversations().respond(request.getContext(), request);
            callback.respond(null);
        }
    }

    /**
     * Holds the server's control request and the reference used to reply; every reply method
     * builds its response command from that request.
     */
    static final class RoutingSubscriptionRequestImpl implements SubscriptionControl.RoutingSubscriptionRequest {

        /** The original request */
        private final RoutingSubscriptionControlRequest request;

        /** The call reference */
        private final ServiceReference<RoutingSubscriptionResponse, Boolean> caller;

        RoutingSubscriptionRequestImpl(
            RoutingSubscriptionControlRequest request,
            ServiceReference<RoutingSubscriptionResponse, Boolean> caller) {
            this.request = request;
            this.caller = caller;
        }

        @Override
        public CompletableFuture<?> defer() {
            // The Boolean reply is discarded, so the future completes with null when the deferral
            // is sent, or exceptionally if sending fails.
            return caller
                .sendCommand(request.createDeferredResponse())
                .thenApply(b -> null);
        }

        @Override
        public SessionId getSessionId() {
            return request.getSessionId();
        }

        @Override
        public String getTopicPath() {
            return request.getTopicPath();
        }

        @Override
        public CompletableFuture<?> route(String topicPath) {
            // The path is checked for null before the response is built. A false reply becomes a
            // RoutingSubscriptionException, and a true one completes with null. For example,
            // route("a/b") answered with false completes exceptionally with a message containing
            // a/b.
            RoutingSubscriptionResponse response = request.createRoutingResponse(Objects.requireNonNull(topicPath, "topicPath is null"));
            return caller.sendCommand(response).thenApply(b -> {
                if (b == false) {
                    throw new RoutingSubscriptionException("Routng request to " + topicPath + " rejected");
                }
                return null;
            });
        }

        @Override
        public void route(String topicPath, SubscriptionControl.SubscriptionCallback callback) {
            // The callback is both the context and, through the shared adapter, the receiver of
            // onComplete or onDiscard.
            route(topicPath, callback, SUBSCRIPTION_CONTEXT_CALLBACK_ADAPTER);
        }

        @Override
        public <C> void route(
            String topicPath,
            C context,
            SubscriptionControl.SubscriptionContextCallback<C> callback) {
            // Both checks run before any command is sent, so a null path or callback throws
            // NullPointerException at once; the context is not checked and is passed back as
            // given.
            Objects.requireNonNull(topicPath, "topicPath is null");
            Objects.requireNonNull(callback, "callback is null");
            caller.sendCommand(request.createRoutingResponse(topicPath), new ReferenceCallback<Boolean>() {

                @Override
                public void onFailure(Throwable error) {
                    // A failed send is reported as a discard, the same as a false reply; only a
                    // true reply gives onComplete.
                    callback.onDiscard(context);
                }

                @Override
                public void onResponse(Boolean response) {
                    if (response) {
                        callback.onComplete(context);
                    }
                    else {
                        callback.onDiscard(context);
                    }
                }
            });
        }
    }

    @Override
    public CompletableFuture<Registration> registerRoutingSubscriptionHandler(
            String topicPath,
            SubscriptionControl.RoutingSubscriptionRequest.RoutingHandler handler) {

        // The future is handed to the adapter and returned at once; its completion is left to the
        // adapter.
        WaitProtectedCompletableFuture<Registration> completionCallback = new WaitProtectedCompletableFuture<>();
        // One reference per registration, shared by every request wrapper built for this handler.
        ServiceReference<RoutingSubscriptionResponse, Boolean> caller =
                getInternalSession().getServiceLocator().obtainService(CommonServices.ROUTING_SUBSCRIBE_CALLBACK);
        registerTopicControlHandler(
                new TopicControlRegistrationParameters(
                        CommonServices.ROUTING_SUBSCRIBE_CONTROL,
                        ControlGroup.DEFAULT, topicPath),
                        new AbstractHandlerAdapter<RoutingSubscriptionControlRequest>(completionCallback) {
                    @Override
                    protected void reportPostRegistrationError(Throwable throwable) {
                        // Errors raised after registration are converted to an ErrorReason before
                        // being given to the handler.
                        handler.onError(ErrorReasonException.localExceptionToErrorReason(throwable));
                    }

                    @Override
                    public void closeHandler() {
                        handler.onClose();
                    }

                    @Override
                    public String toString() {
                        return handler.toString();
                    }

                    @Override
                    public void respondToHandler(RoutingSubscriptionControlRequest request) {
                        handler.onSubscriptionRequest(new RoutingSubscriptionRequestImpl(request, caller));
                    }
                });
        return completionCallback;
    }

    @Override
    public void registerRoutingSubscriptionHandler(
            String topicPath,
            SubscriptionControl.RoutingSubscriptionRequest.Handler handler) {
        // This variant returns nothing: the handler learns of activation through onActive with the
        // path and registration, and of closure through onClose with the path.
        ServiceReference<RoutingSubscriptionResponse, Boolean> caller =
                getInternalSession().getServiceLocator().obtainService(CommonServices.ROUTING_SUBSCRIBE_CALLBACK);
        registerTopicControlHandler(
                new TopicControlRegistrationParameters(
                        CommonServices.ROUTING_SUBSCRIBE_CONTROL,
                        ControlGroup.DEFAULT, topicPath),
                        new AbstractLegacyHandlerAdapter<RoutingSubscriptionControlRequest>() {
                    @Override
                    public void activateHandler(InternalRegistration registration) {
                        handler.onActive(topicPath, registration);
                    }

                    @Override
                    public void closeHandler() {
                        handler.onClose(topicPath);
                    }

                    @Override
                    public String toString() {
                        return handler.toString();
                    }

                    @Override
                    public void respondToHandler(RoutingSubscriptionControlRequest request) {
                        handler.onSubscriptionRequest(new RoutingSubscriptionRequestImpl(request, caller));
                    }
                });
    }

}
