package com.dortaria.diffusion.client.internal.session;

import com.dortaria.diffusion.api.internal.connection.InternalConnectionType;
import com.dortaria.diffusion.client.session.Session;
import com.dortaria.diffusion.client.types.Credentials;
import com.dortaria.diffusion.command.sender.ServiceLocator;
import com.dortaria.diffusion.comms.connection.ProtocolVersion;
import com.dortaria.diffusion.conversation.ConversationSet;
import com.dortaria.diffusion.io.nio.NetworkChannel;
import com.dortaria.diffusion.session.impl.InternalSessionId;

import java.util.Map;

/**
 * The client side of a session: its connection, state, conversations and the services it sends
 * commands to. The public {@link Session} wraps one of these.
 */
public interface InternalSession {

    /**
     * Connect to the server; returns once the session is active.
     *
     * @param version the protocol version to request
     * @param type the connection type
     * @param principal the principal
     * @param credentials the credentials
     * @param sessionProperties the proposed session properties
     * @param instanceId the server instance to connect to, or null
     */
    void connect(
        ProtocolVersion version,
        InternalConnectionType type,
        String principal,
        Credentials credentials,
        Map<String, String> sessionProperties,
        String instanceId);

    /**
     * Connect over a channel the server opened.
     *
     * @param channel the channel
     * @param version the protocol version to request
     * @param type the connection type
     * @param principal the principal
     * @param credentials the credentials
     * @param sessionProperties the proposed session properties
     * @param instanceId the server instance to connect to, or null
     */
    void connectReverse(
        NetworkChannel channel,
        ProtocolVersion version,
        InternalConnectionType type,
        String principal,
        Credentials credentials,
        Map<String, String> sessionProperties,
        String instanceId);

    void addListener(InternalSessionListener listener);

    void removeListener(InternalSessionListener listener);

    /**
     * Close the session.
     *
     * @return false if it was already closed
     */
    boolean close();

    ConversationSet getConversations();

    /**
     * Discard the open conversations and start a new set.
     *
     * @param cause the reason given to the discarded conversations
     */
    void replaceConversationSet(Throwable cause);

    InternalErrorHandler getErrorHandler();

    void setErrorHandler(InternalErrorHandler handler);

    String getPrincipal();

    void setPrincipal(String principal);

    /**
     * @return the session properties proposed when connecting
     */
    Map<String, String> getProposedSessionProperties();

    /**
     * @return the protocol version agreed with the server, or null before connecting
     */
    ProtocolVersion getProtocolVersion();

    /**
     * @return the locator of the server's services
     */
    ServiceLocator getServiceLocator();

    /**
     * @return the session id, or null before connecting
     */
    InternalSessionId getSessionId();

    Session.State getState();

    /**
     * The server pinged the session.
     */
    void onSystemPing();

    /**
     * Notified of session state changes.
     */
    interface InternalSessionListener {
        /**
         * @param session the session
         * @param oldState the state before
         * @param newState the state now
         */
        void onSessionEvent(InternalSession session, Session.State oldState, Session.State newState);
    }
}
