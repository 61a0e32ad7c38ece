/*
 * Registers a control authenticator with the server and routes its authentication requests to it
 * through a registration conversation. The constructor adds an AuthenticatorService to the service
 * registry. register then opens a conversation whose handler wraps the authenticator in an
 * AuthenticatorAdapter, and sends a registration request that carries the conversation id. When
 * the server acknowledges, RegistrationReferenceCallback activates the conversation, and the
 * returned future completes with the registration. Each later AuthenticatorRequest reaches
 * AuthenticatorService, which wraps it with its callback as a Response and hands it to the
 * conversation named by the request context. The adapter then calls the authenticator and maps its
 * decision onto that callback.
 */
package com.dortaria.diffusion.client.internal.services;

import com.dortaria.diffusion.client.callbacks.Registration;
import com.dortaria.diffusion.client.features.control.clients.AuthenticationControl;
import com.dortaria.diffusion.client.internal.session.InternalSession;
import com.dortaria.diffusion.client.security.authentication.Authenticator;
import com.dortaria.diffusion.command.ErrorReasonException;
import com.dortaria.diffusion.command.commands.control.authentication.AuthenticatorRequest;
import com.dortaria.diffusion.command.commands.control.authentication.AuthenticatorResponse;
import com.dortaria.diffusion.command.receiver.AbstractCommandService;
import com.dortaria.diffusion.command.receiver.CommandService;
import com.dortaria.diffusion.command.sender.ServiceReference;
import com.dortaria.diffusion.command.services.definition.CommonServices;
import com.dortaria.diffusion.control.ControlGroup;
import com.dortaria.diffusion.control.registration.AuthenticatorRegistrationParameters;
import com.dortaria.diffusion.control.registration.AuthenticatorRegistrationRequest;
import com.dortaria.diffusion.conversation.ConversationId;
import com.dortaria.diffusion.conversation.NoSuchConversationException;
import com.dortaria.diffusion.java7.Functions;
import com.dortaria.diffusion.java7.Streams;
import com.dortaria.diffusion.util.concurrent.threads.WaitProtectedCompletableFuture;
import com.dortaria.diffusion.utils.PropertyUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import java8.util.concurrent.CompletableFuture;
import java8.util.stream.Collectors;

import net.jcip.annotations.Immutable;

/**
 * An implementation of {@link AuthenticatorRegistration}.
 *
 */
@Immutable
public final class AuthenticatorRegistrationImpl
        extends AbstractRegistration implements AuthenticatorRegistration {

    /**
     * Construct and register the Authenticator service with the commands.
     *
     * @param internalSession The {@link InternalSession} for this client
     * session.
     * @param serviceRegistry The {@link MutableServiceRegistry} to register our
     * service
     */
    public AuthenticatorRegistrationImpl(
            InternalSession internalSession,
            MutableServiceRegistry serviceRegistry) {
        super(internalSession);
        // The receiving service is added once per instance, before any registration is sent, so
        // server requests for conversations this class creates have a receiver.
        serviceRegistry.add(
            CommonServices.AUTHENTICATOR, new AuthenticatorService());
    }

    @Override
    public CompletableFuture<Registration> register(
            String handler,
            AuthenticationControl.ControlAuthenticator controlAuthenticator) {
        final InternalSession internalSession = getInternalSession();

        final ServiceReference registrationSender =
            internalSession.getServiceLocator()
                .obtainService(CommonServices.AUTHENTICATOR_REGISTRATION);

        final ServiceReference deregistrationSender =
            internalSession.getServiceLocator()
                .obtainService(CommonServices.AUTHENTICATOR_DEREGISTRATION);

        // The same parameters object goes into the registration request and, through the lambda
        // below, into the deregistration command. Deregistration therefore names the same service,
        // control group and handler name.
        final AuthenticatorRegistrationParameters registrationParameters =
            new AuthenticatorRegistrationParameters(
                CommonServices.AUTHENTICATOR,
                ControlGroup.DEFAULT,
                handler);

        // The adapter completes this future in one of two ways. It completes with the
        // InternalRegistration when the server confirms, or exceptionally through onError if the
        // conversation is discarded before that.
        final WaitProtectedCompletableFuture<Registration>
            registrationFuture = new WaitProtectedCompletableFuture<>();

        // The conversation must exist before the request is sent, because its id travels inside
        // the request. The deregister function ignores the id it is given and resends the
        // registration parameters.
        final ConversationId conversationId =
            createConversation(
                new AuthenticatorAdapter(
                    controlAuthenticator, registrationFuture),
                cid -> deregistrationSender.sendCommand(registrationParameters));

        // On success the callback sends ACTIVE to the conversation, which activates the adapter
        // and completes registrationFuture. On failure it discards the conversation, which fails
        // registrationFuture through onError.
        registrationSender.sendCommand(
            new AuthenticatorRegistrationRequest(
                registrationParameters,
                conversationId),
            new RegistrationReferenceCallback(conversationId));

        // Callers get the future produced by an identity thenApply on registrationFuture, not
        // registrationFuture itself.
        return registrationFuture.thenApply(Functions.identity());
    }

    /**
     * A response type to pass to the conversation handler.
     */
    private static final class Response extends
            AbstractRegistration.ServiceCallbackResponse<AuthenticatorResponse> {

        /**
         * The request is kept next to the server callback so the adapter can read the principal,
         * credentials and properties and answer through that same callback.
         */
        private final AuthenticatorRequest request;

        /**
         * @param request The authenticator request.
         * @param callback The callback for the response.
         */
        Response(
                AuthenticatorRequest request,
                CommandService.ServiceCallback<AuthenticatorResponse> callback) {

            super(callback);
            this.request = request;
        }

        AuthenticatorRequest getRequest() {
            return request;
        }
    }

    /**
     * An adapter for the specified
     * {@link AuthenticationControl.ControlAuthenticator}.
     */
    private final class AuthenticatorAdapter
            extends AbstractHandlerAdapter<Response> {

        private final AuthenticationControl.ControlAuthenticator authenticator;

        /**
         * Constructor
         *
         * @param authenticator The handler
         * @param registrationFuture The registration future.
         */
        private AuthenticatorAdapter(
                AuthenticationControl.ControlAuthenticator authenticator,
                WaitProtectedCompletableFuture<Registration>
                    registrationFuture) {

            super(registrationFuture);
            this.authenticator = authenticator;
        }

        /**
         * Runs when the conversation receives CLOSED, which happens after the registration's close
         * has deregistered successfully.
         */
        @Override
        public void closeHandler() {
            authenticator.onClose();
        }

        /**
         * Errors that arrive after registrationFuture has completed, and session closure, reach
         * the authenticator here as an ErrorReason.
         */
        @Override
        protected void reportPostRegistrationError(Throwable t) {
            authenticator.onError(
                ErrorReasonException.localExceptionToErrorReason(t));
        }

        /**
         * ConversationHandler passes the adapter as the log argument when a handler throws, so
         * delegating here makes those log entries name the authenticator.
         */
        @Override
        public String toString() {
            return authenticator.toString();
        }

        @Override
        public void respondToHandler(Response response) {

            final AuthenticatorRequest request = response.getRequest();
            final CommandService.ServiceCallback<AuthenticatorResponse> serviceCallback =
                response.getCallback();

            // The original properties are kept so that allow(map) can compare against them. The
            // authenticator is given a HashMap copy, so changes it makes to its map leave this
            // reference untouched.
            final Map<String, String> sessionProperties =
                request.getSessionProperties();

            authenticator.authenticate(
                    request.getPrincipal(),
                    request.getCredentials(),
                    new HashMap<>(sessionProperties),
                    request.getProposedProperties(),
                    new Authenticator.Callback() {
                        @Override
                        public void abstain() {
                            serviceCallback.respond(
                                    AuthenticatorResponse.ABSTAIN);
                        }

                        @Override
                        public void allow() {
                            // A plain allow sends an empty property map.
                            serviceCallback.respond(
                                    AuthenticatorResponse.allow(
                                            Collections.emptyMap()));
                        }

                        // An entry is dropped only if its key is a fixed session property and its
                        // value equals the original. For example, if fixed key K was "a", then K=a
                        // is dropped and K=b is sent; any non-fixed key is always sent.
                        @Override
                        public void allow(Map<String, String> map) {
                            // Unchanged fixed session properties are not sent
                            serviceCallback.respond(
                                    AuthenticatorResponse.allow(
                                            Streams.stream(map.entrySet())
                                                    .filter(entry ->
                                                        !PropertyUtils.isFixedSessionProperty(
                                                                entry.getKey())
                                                        || !entry
                                                            .getValue()
                                                            .equals(
                                                                sessionProperties
                                                                    .get(
                                                                        entry
                                                                            .getKey())))
                                                    .collect(
                                                        Collectors.toMap(
                                                                Map.Entry::getKey,
                                                                Map.Entry::getValue))
                                    ));
                        }

                        @Override
                        public void deny() {
                            serviceCallback.respond(AuthenticatorResponse.DENY);
                        }
                    });
        }
    }

    /**
     * The service receiving authentication requests and passing them to the
     * registration conversation.
     */
    private static final class
            AuthenticatorService
            extends
            AbstractCommandService<
                    AuthenticatorRequest,
                    AuthenticatorResponse,
                    InternalSession> {

        /**
         * The request context names the conversation, and respond throws
         * NoSuchConversationException if no such conversation exists. ConversationHandler passes
         * the Response to respondToHandler. If the adapter throws, the callback fails with
         * CALLBACK_EXCEPTION and the registration is discarded and deregistered.
         */
        @Override
        public void safeOnRequest(
                InternalSession session,
                AuthenticatorRequest request,
                CommandService.ServiceCallback<AuthenticatorResponse> callback)
                throws NoSuchConversationException {

            session.getConversations().respond(
                    request.getContext(),
                    new Response(request, callback));
        }
    }
}
