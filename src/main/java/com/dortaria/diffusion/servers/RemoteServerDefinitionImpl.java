/*
 * Extends the immutable remote server value with the credentials needed to define a server. The
 * static factories fill the seven inherited fields in three ways: copying them from an existing
 * RemoteServerImpl, building a primary initiator with only a retry delay option, or building a
 * secondary server with a single URL and no connector. Each factory then adds credentials.
 * Equality and hashing build on the inherited versions and also cover credentials. withOptions
 * returns a copy with only the connection options replaced.
 */
package com.dortaria.diffusion.servers;

import com.dortaria.diffusion.client.features.control.RemoteServers.RemoteServer.ConnectionOption;
import com.dortaria.diffusion.client.features.control.RemoteServers.RemoteServer.Type;
import com.dortaria.diffusion.client.types.Credentials;
import com.dortaria.diffusion.client.types.impl.CredentialsImpl;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import java8.util.Objects;

import net.jcip.annotations.Immutable;

/**
 * Information required to specify a remote server, including credentials.
 *
 */
@Immutable
public final class RemoteServerDefinitionImpl
    extends RemoteServerImpl
    implements RemoteServerDefinition {

    /**
     * May be null; equality compares it with Objects.equals, so two null credentials match.
     */
    private final Credentials theCredentials;

    /**
     * Private so every instance comes from a factory or withOptions; the superclass wraps a
     * non-null URL list and option map in unmodifiable views.
     */
    private RemoteServerDefinitionImpl(
        Type type,
        String name,
        List<String> urls,
        String principal,
        Map<ConnectionOption, String> connectionOptions,
        String missingTopicNotificationFilter,
        String connector,
        Credentials credentials) {

        super(
            type,
            name,
            urls,
            principal,
            connectionOptions,
            missingTopicNotificationFilter,
            connector
            );
        theCredentials = credentials;
    }

    /**
     * Create a {@link RemoteServerDefinitionImpl} from a
     * {@link RemoteServerImpl} and credentials.
     *
     * @param remoteServer the remote server.
     * @param credentials the credentials.
     *
     * @return the remote server definition.
     */
    public static RemoteServerDefinitionImpl createDefinition(
        RemoteServerImpl remoteServer,
        Credentials credentials) {

        return new RemoteServerDefinitionImpl(
            remoteServer.getType(),
            remoteServer.getName(),
            remoteServer.getUrls(),
            remoteServer.getPrincipal(),
            remoteServer.getConnectionOptions(),
            remoteServer.getMissingTopicNotificationFilter(),
            remoteServer.getConnector(),
            credentials
            );
    }

    /**
     * Create a new primary remote server definition.
     */
    public static RemoteServerDefinitionImpl createPrimaryDefinition(
        String name,
        List<String> urls,
        int retryDelay,
        String connector) {

        // Primary servers carry an empty principal and no credentials. The retry delay is stored
        // as its decimal string, so a delay of 2500 becomes the option "2500", which getRetryDelay
        // parses back to 2500.
        return new RemoteServerDefinitionImpl(
            Type.PRIMARY_INITIATOR,
            name,
            urls,
            "",
            Collections.singletonMap(
                ConnectionOption.RETRY_DELAY,
                Integer.toString(retryDelay)),
            null,
            connector,
            CredentialsImpl.NO_CREDENTIALS);
    }

    /**
     * Create a new secondary remote server definition.
     */
    public static RemoteServerDefinitionImpl createSecondaryDefinition(
        Type type,
        String name,
        String url,
        String principal,
        Map<ConnectionOption, String> connectionOptions,
        String missingTopicNotificationFilter,
        Credentials credentials) {

        // The single URL becomes a one-element list, and the connector is null for this shape.
        return new RemoteServerDefinitionImpl(
            type,
            name,
            Collections.singletonList(url),
            principal,
            connectionOptions,
            missingTopicNotificationFilter,
            null,
            credentials
            );
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null) {
            return false;
        }

        // An exact class check rather than instanceof, so a plain RemoteServerImpl with the same
        // fields is never equal from this side.
        if (RemoteServerDefinitionImpl.class != obj.getClass()) {
            return false;
        }

        final RemoteServerDefinitionImpl that = (RemoteServerDefinitionImpl) obj;

        if (!super.equals(that)) {
            return false;
        }

        // Extra test required, as RemoteServerImpl does not compare credentials
        return Objects.equals(theCredentials, that.theCredentials);
    }

    @Override
    public Credentials getCredentials() {
        return theCredentials;
    }

    @Override
    public int hashCode() {
        // Folds the inherited hash with the credentials, so objects that are equal here also hash
        // alike.
        return Objects.hash(super.hashCode(), theCredentials);
    }

    @Override
    public RemoteServerDefinition withOptions(
        Map<ConnectionOption, String> connectionOptions) {
        // Every field except the options is copied, including the credentials, and the receiver is
        // left unchanged.
        return new RemoteServerDefinitionImpl(
            getType(),
            getName(),
            getUrls(),
            getPrincipal(),
            connectionOptions,
            getMissingTopicNotificationFilter(),
            getConnector(),
            getCredentials()
            );
    }
}
