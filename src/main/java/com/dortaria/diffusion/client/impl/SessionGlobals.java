/*
 * Each overridden method forwards to one static delegate that all instances share. The first
 * SessionGlobals constructed while no delegate is set installs the client implementation and sets
 * the client flag, and from then on set refuses to replace the delegate. Before that, set may
 * install a different delegate, and a constructor called later leaves it in place. Reads of the
 * delegate go through the volatile field without taking the lock.
 */
package com.dortaria.diffusion.client.impl;

import com.dortaria.diffusion.client.Diffusion;
import com.dortaria.diffusion.client.features.UpdateConstraint;
import com.dortaria.diffusion.client.features.control.Metrics;
import com.dortaria.diffusion.client.features.control.RemoteServers;
import com.dortaria.diffusion.client.features.control.topics.SessionTrees;
import com.dortaria.diffusion.client.session.SessionFactory;
import com.dortaria.diffusion.client.session.SessionId;
import com.dortaria.diffusion.client.session.proxy.ProxyAuthenticationFactory;
import com.dortaria.diffusion.client.topics.TopicSelectors;
import com.dortaria.diffusion.client.topics.details.TopicSpecification;
import com.dortaria.diffusion.client.topics.details.TopicType;
import com.dortaria.diffusion.client.types.Credentials;
import com.dortaria.diffusion.datatype.DataTypes;

import java.util.Set;

import net.jcip.annotations.GuardedBy;
import net.jcip.annotations.ThreadSafe;

/**
 * Hands out global implementations.
 *
 */
@ThreadSafe
public final class SessionGlobals
        implements Diffusion.Implementation {

    /**
     * Implementation.
     */
    @GuardedBy("SessionGlobals.class")
    private static volatile Diffusion.Implementation implementation;

    /**
     * Ensures the client session creation implementation is used for the
     * static {@link Diffusion} implementation unless overridden via
     * {@link #set(Diffusion.Implementation)}.
     */
    @GuardedBy("SessionGlobals.class")
    private static boolean client;

    /**
     * Creates the session globals using the real implementation of
     * {@link #getImplementation()}.
     */
    public SessionGlobals() {
        // Locking the class, the same lock that the static synchronized set uses, makes the null
        // check and the install atomic against set, so constructors that race create only one
        // client implementation.
        synchronized (SessionGlobals.class) {
            if (implementation == null) {
                implementation = SessionGlobalsImpl.createClientSessionGlobals();
                // Nothing in this class ever clears the flag again, so set fails from this point
                // on.
                client = true;
            }
        }
    }

    @Override
    public String escape(String text) {
        // This and the other forwarding methods read the volatile field without the lock, so they
        // use whichever delegate was installed most recently.
        return implementation.escape(text);
    }

    @Override
    public Credentials.Factory getCredentialsFactory() {
        return implementation.getCredentialsFactory();
    }

    @Override
    public DataTypes getDataTypes() {
        return implementation.getDataTypes();
    }

    @Override
    public ProxyAuthenticationFactory getProxyAuthenticationFactory() {
        return implementation.getProxyAuthenticationFactory();
    }

    /**
     * Returns a factory implementation to build session connections.
     *
     * @return an implementation of {@link SessionFactory}.
     */
    @Override
    public SessionFactory getSessionFactory() {
        return implementation.getSessionFactory();
    }

    @Override
    public TopicSelectors getTopicSelectors() {
        return implementation.getTopicSelectors();
    }

    @Override
    public SessionTrees.BranchMappingTable.Builder newBranchMappingTableBuilder() {
        return implementation.newBranchMappingTableBuilder();
    }

    @Override
    public RemoteServers.RemoteServer.Builder newRemoteServerBuilder() {
        return implementation.newRemoteServerBuilder();
    }

    @Override
    public Metrics.SessionMetricCollector.Builder newSessionMetricCollectorBuilder() {
        return implementation.newSessionMetricCollectorBuilder();
    }

    @Override
    public Metrics.TopicMetricCollector.Builder newTopicMetricCollectorBuilder() {
        return implementation.newTopicMetricCollectorBuilder();
    }

    @Override
    public TopicSpecification newTopicSpecification(TopicType topicType) {
        return implementation.newTopicSpecification(topicType);
    }

    @Override
    public String rolesToString(Set<String> roles) {
        return implementation.rolesToString(roles);
    }

    @Override
    public SessionId sessionIdFromString(String sessionId) {
        return implementation.sessionIdFromString(sessionId);
    }

    @Override
    public Set<String> stringToRoles(String roles) {
        return implementation.stringToRoles(roles);
    }

    @Override
    public UpdateConstraint.Factory updateConstraints() {
        return implementation.updateConstraints();
    }

    @Override
    public <B extends RemoteServers.RemoteServer.RemoteServerBuilder<B>> B newRemoteServerBuilder(
            Class<B> builderType) {
        return implementation.newRemoteServerBuilder(builderType);
    }

    /**
     * @return The current implementation.
     */
    static Diffusion.Implementation getImplementation() {
        // Read without locking; it returns null if no instance has been constructed and set has
        // not been called.
        return implementation;
    }

    /**
     * Sets the current implementation.
     *
     * @param session
     *            The implementation to use.
     */
    public static synchronized void set(Diffusion.Implementation session) {
        // Once a constructor has installed the client implementation, every call throws. Before
        // that, repeated calls simply replace the delegate, and passing null leaves it unset, so
        // the next constructor installs the client implementation.
        if (client) {
            throw new IllegalStateException(
                "The client implementation is already set. You must start the server before using the client API.");
        }
        implementation = session;
    }
}
