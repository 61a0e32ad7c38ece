package com.dortaria.diffusion.client.session.impl;

import com.dortaria.diffusion.api.internal.connection.InternalConnectionType;
import com.dortaria.diffusion.client.internal.session.InternalSession;
import com.dortaria.diffusion.client.session.SessionAttributes;
import com.dortaria.diffusion.client.types.Credentials;
import com.dortaria.diffusion.comms.connection.ProtocolVersion;
import com.dortaria.diffusion.io.nio.NetworkChannel;
import org.picocontainer.MutablePicoContainer;

import java.util.Map;

import java8.util.function.BiFunction;

/**
 * Creates a new thread-safe {@link MutablePicoContainer} each time a session starts.
 * <p>
 * The thread-safe container has its components locked down.
 */
public interface SessionContainerFactory {
    /**
     * @param attributes         the session attributes
     * @param url                the url
     * @param credentials        the credentials
     * @param properties         the properties
     * @param protocolVersion    the protocol version
     * @param connectionType     the connection type
     * @param identity           the test identity
     * @param channel            the reverse channel.
     *                           This will be null unless it is the result of a reverse connection from the server
     * @param sessionMapper      maps the connected session to a result
     * @param <T>                the type of the result
     *
     * @return the result of mapping a connect session
     */
    <T> T startReverseSession(
        SessionAttributes attributes,
        String url,
        Credentials credentials,
        Map<String, String> properties,
        ProtocolVersion protocolVersion,
        InternalConnectionType connectionType,
        String identity,
        NetworkChannel channel,
        BiFunction<InternalSession, MutablePicoContainer, T> sessionMapper);

    /**
     * @param attributes         the session attributes
     * @param url                the url
     * @param credentials        the credentials
     * @param properties         the properties
     * @param protocolVersion    the protocol version
     * @param connectionType     the connection type
     * @param identity           the test identity
     * @param sessionMapper      maps the connected session to a result
     * @param <T>                the type of the result
     *
     * @return the result of mapping a connect session
     */
    <T> T startSession(
        SessionAttributes attributes,
        String url,
        Credentials credentials,
        Map<String, String> properties,
        ProtocolVersion protocolVersion,
        InternalConnectionType connectionType,
        String identity,
        BiFunction<InternalSession, MutablePicoContainer, T> sessionMapper);
}
