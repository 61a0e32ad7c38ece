package com.dortaria.diffusion.client.callbacks;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A ServerHandler provides hooks for an application to interact with a
 * server-side message handler. The handler is told when it has been
 * registered ({@link #onRegistered}), when registration failed
 * ({@link #onError}) and when it has been closed ({@link #onClose}).
 */
@Deprecated
public interface ServerHandler {
    /**
     * Receives notification that this handler has been closed. Any resources
     * allocated can be freed.
     */
    void onClose();

    /**
     * Called when there was an error attempting to register the handler with
     * the server.
     *
     * @param errorReason
     *            the {@code ErrorReason} attached to the error
     */
    void onError(final ErrorReason errorReason);

    /**
     * This receives the {@code Registration} object once the handler has been
     * successfully registered.
     *
     * @param registration
     *            {@code Registration} with which this handler is associated
     */
    void onRegistered(final Registration registration);

    /**
     * Default implementation of the {@link ServerHandler} interface which just
     * logs events.
     */
    class Default implements ServerHandler {

        /**
         * The logger.
         */
        private static final Logger LOG =
            LoggerFactory.getLogger(Default.class);

        /**
         * Default implementation just logs the close
         *
         */
        @Override
        public void onClose() {

            // This Default is concrete, unlike Callback.Default, so it can be used as is; closing
            // is logged at debug.
            LOG.debug("{} - server handler closed", this);
        }

        /**
         * Default implementation just logs the error
         *
         * @param errorReason The error reason
         */
        @Override
        public void onError(final ErrorReason errorReason) {

            // Registration failures are logged at warn, the level the other Default callbacks use
            // for errors.
            LOG.warn("{} - server handler error, reason={}", this, errorReason);
        }

        /**
         * Default implementation just logs the registered result
         *
         * @param registration The registration object
         */
        @Override
        public void onRegistered(final Registration registration) {

            // The registration is neither logged nor kept; a subclass must override to hold on to
            // it.
            LOG.debug("{} - server handler registered", this);
        }
    }
}
