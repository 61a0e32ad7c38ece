/*
 * Builds secondary acceptor definitions. It combines the name and primary host name passed to
 * build with the principal, connection options, missing topic filter and credentials accumulated
 * in the shared secondary builder base.
 */
package com.dortaria.diffusion.client.features.control.impl;

import com.dortaria.diffusion.client.features.control.RemoteServers.RemoteServer.Type;
import com.dortaria.diffusion.client.features.control.RemoteServers.SecondaryAcceptor;
import com.dortaria.diffusion.client.features.control.RemoteServers.SecondaryAcceptor.SecondaryAcceptorBuilder;
import com.dortaria.diffusion.client.topics.TopicSelectors;
import com.dortaria.diffusion.servers.RemoteServerDefinitionImpl;

import java8.util.Objects;

import net.jcip.annotations.NotThreadSafe;

/**
 * Builder for RemoteServer of type secondary acceptor.
 */
@NotThreadSafe
public final class SecondaryAcceptorBuilderImpl
    extends SecondaryBuilderImpl<SecondaryAcceptorBuilder>
    implements SecondaryAcceptorBuilder {

    /**
     * Constructor.
     */
    public SecondaryAcceptorBuilderImpl(TopicSelectors selectors) {
        super(Type.SECONDARY_ACCEPTOR, selectors);
    }

    @Override
    public SecondaryAcceptor build(String name, String primaryHostName) {
        // The name goes through full validation, but the primary host name is only null-checked
        // and trimmed, so an all-whitespace value becomes the empty string.
        return RemoteServerDefinitionImpl.createSecondaryDefinition(
            Type.SECONDARY_ACCEPTOR,
            validateName(name),
            Objects.requireNonNull(primaryHostName, "primaryHostName is null").trim(),
            getPrincipal(),
            getConnectionOptions(),
            getMissingTopicNotificationFilter(),
            getCredentials());
    }
}
