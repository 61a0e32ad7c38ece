package com.dortaria.diffusion.comms.connection;

import com.dortaria.diffusion.client.session.SessionAttributes.Transport;
import com.dortaria.diffusion.logs.i18n.I18nLogger;

import net.jcip.annotations.Immutable;

import org.slf4j.Logger;

/**
 * Listens for connection handshake events that can be passed to users of the API.
 *
 */
public interface ConnectionHandshakeEventListener {

    /**
     * Called when the handshake has started with the specified transport.
     *
     * @param transport the transport
     */
    void onConnectionAttempt(Transport transport);

    /**
     * Called if the transports have been exhausted and no connection has been established.
     */
    void onTransportsExhausted();

    /**
     * Called when an fatal connection exception occurred that should not result in a reconnect attempt.
     */
    void onFatalConnectionException();

    /**
     * Called when a connection has been established.
     */
    void onConnection();

    /**
     * No-op instance of ConnectionHandshakeEventListener.
     */
    ConnectionHandshakeEventListener NOOP = new Noop();

    /**
     * Logging listener. Used when traces produced during handshake
     * are asked to be logged.
     */
    ConnectionHandshakeEventListener LOGGING = new Logging();

    /**
     * No-op implementation.
     */
    @Immutable
    class Noop implements ConnectionHandshakeEventListener {
        @Override
        public void onConnectionAttempt(Transport transport) {
            // no-op
        }

        @Override
        public void onTransportsExhausted() {
            // no-op
        }

        @Override
        public void onFatalConnectionException() {
            // no-op
        }

        @Override
        public void onConnection() {
            // no-op
        }

        /**
         * Private constructor, so NOOP is the only instance.
         */
        private Noop() {
        }
    }

    /**
     * Implementation that logs events.
     */
    @Immutable
    class Logging implements ConnectionHandshakeEventListener {
        private static final Logger LOG = I18nLogger.getLogger(ConnectionHandshakeEventListener.Logging.class);

        @Override
        public void onConnection() {
            LOG.trace("Connection established");
        }

        @Override
        public void onConnectionAttempt(final Transport transport) {
            // Logged once for each server tried, before its channel is opened. In
            // CascadeDriverImpl a cascade then ends with onConnection, onFatalConnectionException
            // or onTransportsExhausted, unless some other exception escapes.
            LOG.debug("Attempting to connect with {}", transport);
        }

        @Override
        public void onFatalConnectionException() {
            // Reported when a SessionException stops the cascade. No further servers are tried.
            LOG.debug("A non-retriable response was received from the server");
        }

        @Override
        public void onTransportsExhausted() {
            LOG.trace("All transports have been attempted");
        }

        /**
         * Private constructor, so LOGGING is the only instance.
         */
        private Logging() {
        }
    }
}
