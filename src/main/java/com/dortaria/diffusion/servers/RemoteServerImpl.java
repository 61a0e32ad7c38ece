package com.dortaria.diffusion.servers;

import com.dortaria.diffusion.client.features.control.RemoteServers.PrimaryInitiator;
import com.dortaria.diffusion.client.features.control.RemoteServers.RemoteServer;
import com.dortaria.diffusion.client.features.control.RemoteServers.RemoteServer.ConnectionOption;
import com.dortaria.diffusion.client.features.control.RemoteServers.RemoteServer.Type;
import com.dortaria.diffusion.client.features.control.RemoteServers.SecondaryAcceptor;
import com.dortaria.diffusion.client.features.control.RemoteServers.SecondaryInitiator;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import java8.util.Objects;

import net.jcip.annotations.Immutable;

/**
 * Information relating to a new remote server.
 *
 */
@Immutable
public class RemoteServerImpl
    implements PrimaryInitiator, SecondaryAcceptor, SecondaryInitiator {

    private final Type theType;
    private final String theName;
    private final List<String> theUrls;
    private final String thePrincipal;
    private final Map<ConnectionOption, String> theConnectionOptions;
    private final String theMissingTopicNotificationFilter;
    private final String theConnector;

    RemoteServerImpl(
        Type type,
        String name,
        List<String> urls,
        String principal,
        Map<ConnectionOption, String> connectionOptions,
        String missingTopicNotificationFilter,
        String connector) {

        theType = type;
        theName = name;
        // A null URL list or option map stays null rather than becoming empty, so callers of the
        // getters must allow for null.
        theUrls = urls == null ? null : Collections.unmodifiableList(urls);
        thePrincipal = principal;
        theConnectionOptions =
            connectionOptions != null
                ? Collections.unmodifiableMap(connectionOptions)
                : null;
        theMissingTopicNotificationFilter = missingTopicNotificationFilter;
        theConnector = connector;
    }

    /**
     * Get a {@link RemoteServer} to represent the {@link RemoteServerDefinition}
     * being added.
     *
     * @param remoteServer the remote server.
     *
     * @return the remote server.
     */
    static RemoteServerImpl create(RemoteServerDefinition remoteServer) {
        // The definition must be a RemoteServerDefinitionImpl. The result keeps every field except
        // the credentials.
        RemoteServerDefinitionImpl remoteServerImpl = (RemoteServerDefinitionImpl) remoteServer;
        return new RemoteServerImpl(
            remoteServerImpl.getType(),
            remoteServerImpl.getName(),
            remoteServerImpl.getUrls(),
            remoteServerImpl.getPrincipal(),
            remoteServerImpl.getConnectionOptions(),
            remoteServerImpl.getMissingTopicNotificationFilter(),
            remoteServerImpl.getConnector()
            );
    }

    /**
     * Create a new primary remote server.
     *
     * @param name The client-facing name of the remote server.
     * @param urls The URLs of the remote server.
     * @param retryDelay the retry delay in milliseconds
     * @param connector the name of a connector (optional)
     *
     * @return The newly created {@link RemoteServer}.
     */
    static RemoteServerImpl createPrimary(
        String name,
        List<String> urls,
        int retryDelay,
        String connector) {

        // A primary server has an empty principal, no filter and a single RETRY_DELAY option. For
        // example, retryDelay 2000 is stored as "2000" and getRetryDelay parses it back.
        return new RemoteServerImpl(
            Type.PRIMARY_INITIATOR,
            name,
            urls,
            "",
            Collections.singletonMap(
                ConnectionOption.RETRY_DELAY,
                Integer.toString(retryDelay)),
            null,
            connector);
    }

    /**
     * Create a new secondary remote server.
     *
     * @param type The type of the remote server.
     * @param name The client-facing name for the new remote server.
     * @param url The URL of the remote server.
     * @param principal The security principal to assign to sessions started by
     * this server.
     * @param connectionOptions Additional connection options for this secondary
     * server.
     * @param missingTopicNotificationFilter the missing topic notification
     * filter, or {@code null}.
     *
     * @return The newly created {@link RemoteServer}.
     */
    static RemoteServerImpl createSecondary(
        Type type,
        String name,
        String url,
        String principal,
        Map<ConnectionOption, String> connectionOptions,
        String missingTopicNotificationFilter) {

        // A secondary server wraps its one URL in a fixed-size list and never has a connector. A
        // null url gives a list holding one null.
        return new RemoteServerImpl(
            type,
            name,
            Arrays.asList(url),
            principal,
            connectionOptions,
            missingTopicNotificationFilter,
            null);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // The check uses instanceof, so a RemoteServerDefinitionImpl passed here is compared on
        // these fields alone.
        if (!(obj instanceof RemoteServerImpl)) {
            return false;
        }

        final RemoteServerImpl that = (RemoteServerImpl) obj;
        // The name is compared with its own equals, so this assumes a non-null name. The other
        // fields may be null.
        return theType == that.theType
            && theName.equals(that.theName)
            && Objects.equals(theUrls, that.theUrls)
            && Objects.equals(thePrincipal, that.thePrincipal)
            && Objects.equals(theConnectionOptions, that.theConnectionOptions)
            && Objects.equals( theMissingTopicNotificationFilter, that.theMissingTopicNotificationFilter)
            && Objects.equals(theConnector, that.theConnector);
    }

    @Override
    public final Map<ConnectionOption, String> getConnectionOptions() {
        return theConnectionOptions;
    }

    @Override
    public final String getConnector() {
        return theConnector;
    }

    @Override
    public final String getMissingTopicNotificationFilter() {
        return theMissingTopicNotificationFilter;
    }

    @Override
    public final String getName() {
        return theName;
    }


    @Override
    public final String getPrimaryHostName() {
        // This is simply the first URL. An empty URL list throws IndexOutOfBoundsException.
        return theUrls.get(0);
    }

    @Override
    public final String getPrincipal() {
        return thePrincipal;
    }

    @Override
    public final int getRetryDelay() {
        // Without a RETRY_DELAY option the delay defaults to 1000 milliseconds. A non-numeric
        // value throws NumberFormatException.
        final String option = theConnectionOptions.get(ConnectionOption.RETRY_DELAY);
        return option == null ? 1000 : Integer.parseInt(option);
    }

    @Override
    public final Type getType() {
        return theType;
    }

    @Override
    public final String getUrl() {
        // The first URL is returned; later URLs are reachable only through getUrls.
        return theUrls.get(0);
    }

    @Override
    public final List<String> getUrls() {
        return theUrls;
    }

    @Override
    public int hashCode() {
        // The hash covers the same seven fields that equals compares.
        return Objects.hash(
            theType,
            theName,
            theUrls,
            thePrincipal,
            theConnectionOptions,
            theMissingTopicNotificationFilter,
            theConnector
            );
    }

    @Override
    public final String toString() {
        // Each type has its own layout. A primary initiator shows all URLs, the connector and the
        // retry delay.
        if (theType == Type.PRIMARY_INITIATOR) {
            return theType + " [Name=" + theName
                + ", URLs=" + theUrls
                + ", Connector=" + theConnector
                + ", Retry Delay=" + getRetryDelay() + "]";
        } else if (theType == Type.SECONDARY_ACCEPTOR) {
            // A secondary acceptor labels its first URL as Host Name, and an empty URL list prints
            // null instead of throwing.
            return theType + " [Name=" + theName
                + ", Host Name=" + (theUrls.isEmpty() ? null : theUrls.get(0))
                + ", Principal=" + thePrincipal
                + ", Connection Options=" + theConnectionOptions
                + ", Missing Topic Notification Filter=" + theMissingTopicNotificationFilter
                + "]";
        }

        // Any remaining type, a secondary initiator, labels its first URL as URL.
        return theType + " [Name=" + theName
            + ", URL=" + (theUrls.isEmpty() ? null : theUrls.get(0))
            + ", Principal=" + thePrincipal
            + ", Connection Options=" + theConnectionOptions
            + ", Missing Topic Notification Filter=" + theMissingTopicNotificationFilter
            + "]";
    }
}
