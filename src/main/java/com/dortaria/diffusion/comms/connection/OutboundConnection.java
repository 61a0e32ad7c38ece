package com.dortaria.diffusion.comms.connection;

import com.dortaria.diffusion.comms.connection.response.ConnectionResponse;
import com.dortaria.diffusion.message.Message;
import com.dortaria.diffusion.message.MessageChannelClosedReason;

import java.io.IOException;

import java8.util.function.Consumer;

/**
 * Interface for outbound connections.
 *
 */
public interface OutboundConnection {

    /**
     * Closes the channel - and flushes but does not process any queued messages.
     */
    void abort();

    /**
     * Closes the channel - and flushes any outstanding messages.
     */
    void close();

    /**
     * Sends the disconnect message and closes the connection.
     *
     * @param reason the reason for the closure
     * @param cause the throwable associated with the closure
     */
    void closeConnection(MessageChannelClosedReason reason, Throwable cause);

    /**
     * Access the connection response.
     *
     * @return the connection response
     */
    ConnectionResponse getResponse();

    /**
     * Re-initiates the connection handshake for an existing session.
     * @param handler the handler to receive the response
     * @throws IOException if the connection fails
     */
    void reconnect(Consumer<ConnectionResponse> handler) throws IOException;

    /**
     * Send a message.
     *
     * @param message to send
     */
    void sendMessage(Message message);
}
