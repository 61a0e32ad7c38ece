package com.dortaria.diffusion.command.receiver;

import com.dortaria.diffusion.client.callbacks.ErrorReason;

import java8.util.concurrent.CompletionStage;

/**
 * The callback interface used to receive requests to commands.
 *
 * @param <C> The inbound message type.
 * @param <R> The response message type.
 * @param <S> The session type.
 */
public interface CommandService<C, R, S> {

    /**
     * Called to process a request sent to a command service.
     * <p>
     * Once the request has been processed either
     * {@link ServiceCallback#respond(Object)} or
     * {@link ServiceCallback#fail(ErrorReason, String)} may be called to
     * provide the response to the requester. Exactly one of the two must be
     * called.
     * <p>
     * Note that either method may be invoked on another thread, i.e. if the
     * processing is performed asynchronously.
     *
     * @param session
     *            - the session that sent the command
     * @param request
     *            - the request object to be processed
     * @param callback
     *            - handler for the response to the request
     */
    void onRequest(S session, C request, ServiceCallback<R> callback);

    /**
     * Callback interface passed to a {@link CommandService} instance to allow
     * reporting success and failure to a specified session in response to a
     * request.
     *
     * @param <R> The response object type
     */
    interface ServiceCallback<R> {

        /**
         * Binds this ServiceCallback to the provided stage. The completion of
         * the stage will trigger one of the methods on the ServiceCallback.
         *
         * @param stage to bind this ServiceCallback to.
         * @return the completion stage is returned for method chaining.
         */
        CompletionStage<R> bind(CompletionStage<R> stage);

        /**
         * Indicate failure to a session.
         *
         * @param errorReason
         *            - the reason the service failed
         * @param message
         *            - optional text describing the failure
         */
        void fail(ErrorReason errorReason, String message);

        /**
         * Indicate success to a session with a response object.
         *
         * @param r
         *            - the response object
         */
        void respond(R r);
    }
}
