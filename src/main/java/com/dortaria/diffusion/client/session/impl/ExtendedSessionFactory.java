package com.dortaria.diffusion.client.session.impl;

import com.dortaria.diffusion.api.internal.connection.InternalConnectionType;
import com.dortaria.diffusion.client.session.Session;
import com.dortaria.diffusion.client.session.SessionFactory;
import com.dortaria.diffusion.comms.connection.ProtocolVersion;
import com.dortaria.diffusion.io.nio.NetworkChannel;

/**
 * A session factory with the settings that only the library itself uses.
 */
public interface ExtendedSessionFactory extends SessionFactory {

    /**
     * @param connectionType the connection type to request
     * @return a factory with the connection type set
     */
    ExtendedSessionFactory requestedConnectionType(InternalConnectionType connectionType);

    /**
     * @param requestedProtocol the protocol version to request
     * @return a factory with the protocol version set
     */
    ExtendedSessionFactory requestedProtocol(ProtocolVersion requestedProtocol);

    /**
     * @param serverUUID the server instance to connect to
     * @return a factory with the server instance set
     */
    ExtendedSessionFactory serverUUID(String serverUUID);

    /**
     * Open a session over a channel the server opened.
     *
     * @param url the server URL
     * @param channel the channel
     * @return the session
     */
    Session openReverse(String url, NetworkChannel channel);
}
