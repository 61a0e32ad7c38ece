package com.dortaria.diffusion.client.features.control;

import com.dortaria.diffusion.client.session.Feature;
import com.dortaria.diffusion.client.session.SessionException;
import com.dortaria.diffusion.client.types.Credentials;
import com.dortaria.diffusion.client.types.ErrorReport;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import java8.util.concurrent.CompletableFuture;

/**
 * Manage the remote servers a server connects to or accepts connections from.
 */
public interface RemoteServers extends Feature {

    /**
     * @param remoteServer a remote server created with a remote server builder
     * @return a future completed with the remote server the server created
     */
    CompletableFuture<RemoteServer> createRemoteServer(RemoteServer remoteServer);

    /**
     * Use {@link #createRemoteServer(RemoteServer)}.
     */
    @Deprecated
    CompletableFuture<RemoteServer> createRemoteServer(
        String name,
        String url,
        String principal,
        Credentials credentials,
        Map<RemoteServer.ConnectionOption, String> connectionOptions);

    /**
     * Use {@link #createRemoteServer(RemoteServer)}.
     */
    @Deprecated
    default CompletableFuture<RemoteServer> createRemoteServer(
        String name,
        String url,
        String principal,
        Credentials credentials) {
        return createRemoteServer(name, url, principal, credentials, Collections.emptyMap());
    }

    CompletableFuture<List<RemoteServer>> listRemoteServers();

    CompletableFuture<CheckRemoteServerResult> checkRemoteServer(String name);

    CompletableFuture<Void> removeRemoteServer(String name);

    /**
     * A remote server.
     */
    interface RemoteServer {

        Type getType();

        String getName();

        /**
         * The kinds of remote server.
         */
        enum Type {
            /** A secondary server that connects to the primary. */
            SECONDARY_INITIATOR,
            /** A primary server that connects to secondaries. */
            PRIMARY_INITIATOR,
            /** A secondary server that accepts the connection of a primary. */
            SECONDARY_ACCEPTOR
        }

        /**
         * The options of a remote server's connection.
         */
        enum ConnectionOption {
            RECONNECTION_TIMEOUT,
            RETRY_DELAY,
            RECOVERY_BUFFER_SIZE,
            INPUT_BUFFER_SIZE,
            OUTPUT_BUFFER_SIZE,
            MAXIMUM_QUEUE_SIZE,
            CONNECTION_TIMEOUT,
            WRITE_TIMEOUT
        }

        /**
         * A builder of remote servers of one type.
         *
         * @param <B> the builder type
         */
        interface RemoteServerBuilder<B> {
            B reset();
        }

        /**
         * Use a {@link RemoteServerBuilder}.
         */
        @Deprecated
        interface Builder {

            Builder principal(String principal);

            Builder credentials(Credentials credentials);

            Builder connectionOption(ConnectionOption option, String value);

            Builder connectionOptions(Map<ConnectionOption, String> options);

            Builder missingTopicNotificationFilter(String filter);

            Builder reset();

            RemoteServer create(String name, String url);
        }
    }

    /**
     * A secondary remote server.
     */
    interface SecondaryServer extends RemoteServer {

        String getPrincipal();

        Map<ConnectionOption, String> getConnectionOptions();

        String getMissingTopicNotificationFilter();

        /**
         * A builder of secondary servers.
         *
         * @param <B> the builder type
         */
        interface SecondaryBuilder<B> extends RemoteServerBuilder<B> {

            B principal(String principal);

            B credentials(Credentials credentials);

            B connectionOption(ConnectionOption option, String value);

            B connectionOptions(Map<ConnectionOption, String> options);

            B missingTopicNotificationFilter(String filter);
        }
    }

    /**
     * A secondary server that connects to the primary.
     */
    interface SecondaryInitiator extends SecondaryServer {

        String getUrl();

        /**
         * Builds secondary initiators.
         */
        interface SecondaryInitiatorBuilder extends SecondaryBuilder<SecondaryInitiatorBuilder> {
            SecondaryInitiator build(String name, String url);
        }
    }

    /**
     * A secondary server that accepts the connection of a primary.
     */
    interface SecondaryAcceptor extends SecondaryServer {

        String getPrimaryHostName();

        /**
         * Builds secondary acceptors.
         */
        interface SecondaryAcceptorBuilder extends SecondaryBuilder<SecondaryAcceptorBuilder> {
            SecondaryAcceptor build(String name, String primaryHostName);
        }
    }

    /**
     * A primary server that connects to secondaries.
     */
    interface PrimaryInitiator extends RemoteServer {

        List<String> getUrls();

        String getConnector();

        int getRetryDelay();

        /**
         * Builds primary initiators.
         */
        interface PrimaryInitiatorBuilder extends RemoteServerBuilder<PrimaryInitiatorBuilder> {

            PrimaryInitiatorBuilder retryDelay(int delay);

            PrimaryInitiator build(String name, List<String> urls, String connector);
        }
    }

    /**
     * The state of a remote server's connection.
     */
    interface CheckRemoteServerResult {

        ConnectionState getConnectionState();

        /**
         * @return why the connection failed, or empty
         */
        String getFailureMessage();

        /**
         * The states of a remote server's connection.
         */
        enum ConnectionState {
            INACTIVE,
            CONNECTED,
            RETRYING,
            FAILED,
            MISSING
        }
    }

    /**
     * The server rejected the options of a remote server.
     */
    final class RemoteServerOptionsException extends SessionException {

        private static final long serialVersionUID = 3957127283744380281L;

        public RemoteServerOptionsException(String message, List<ErrorReport> errors) {
            super(message + ": " + errors);
        }
    }

    /**
     * A remote server of that name exists.
     */
    final class RemoteServerExistsException extends SessionException {

        private static final long serialVersionUID = -2061187618290432651L;

        public RemoteServerExistsException(String message) {
            super(message);
        }
    }
}
