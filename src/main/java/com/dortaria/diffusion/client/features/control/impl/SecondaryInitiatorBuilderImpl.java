/*
 * Builds the remote server definition for a secondary initiator. Settings collected through the
 * inherited builder methods (principal, connection options, missing topic notification filter and
 * credentials) are combined at build time with a checked name and URL. Until build is called, each
 * instance holds mutable state and is not meant to be shared between threads.
 */
package com.dortaria.diffusion.client.features.control.impl;

import com.dortaria.diffusion.client.features.control.RemoteServers;
import com.dortaria.diffusion.client.topics.TopicSelectors;
import com.dortaria.diffusion.servers.RemoteServerDefinitionImpl;

import net.jcip.annotations.NotThreadSafe;

/**
 * Implementation of {@link RemoteServers.SecondaryInitiator.SecondaryInitiatorBuilder}.
 *
 */
@NotThreadSafe
public final class SecondaryInitiatorBuilderImpl
        extends SecondaryBuilderImpl<RemoteServers.SecondaryInitiator.SecondaryInitiatorBuilder>
        implements RemoteServers.SecondaryInitiator.SecondaryInitiatorBuilder {

    /**
     * Creates a remote server definition builder.
     *
     * @param selectors The {@link TopicSelectors} instance used by the builder.
     */
    public SecondaryInitiatorBuilderImpl(TopicSelectors selectors) {
        super(RemoteServers.RemoteServer.Type.SECONDARY_INITIATOR, selectors);
    }

    @Override
    public RemoteServers.SecondaryInitiator build(String name, String url) {

        // The type passed here matches the one given to the superclass constructor. The name is
        // checked by RemoteServerBuilderImpl.validateName and the URL by the inherited validateUrl
        // before the definition is created.
        return RemoteServerDefinitionImpl.createSecondaryDefinition(
                RemoteServers.RemoteServer.Type.SECONDARY_INITIATOR,
                RemoteServerBuilderImpl.validateName(name),
                validateUrl(url),
                getPrincipal(),
                getConnectionOptions(),
                getMissingTopicNotificationFilter(),
                getCredentials());
    }
}
