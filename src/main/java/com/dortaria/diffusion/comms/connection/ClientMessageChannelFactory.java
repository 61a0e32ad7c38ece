package com.dortaria.diffusion.comms.connection;

import com.dortaria.diffusion.api.internal.connection.InternalConnectionType;
import com.dortaria.diffusion.api.internal.connection.ServerDetails;
import com.dortaria.diffusion.comms.connection.response.ConnectionResponse;
import com.dortaria.diffusion.io.nio.NetworkChannel;
import com.dortaria.diffusion.message.MessageChannel;
import com.dortaria.diffusion.message.MessageChannelListener;
import com.dortaria.diffusion.messagechannel.MessageChannelMultiplexerClient;

/**
 * Creates the message channel of a connection once its handshake has completed.
 */
@FunctionalInterface
public interface ClientMessageChannelFactory {

    /**
     * @param connectionResponse the server's response
     * @param channel the network channel
     * @param serverDetails the server
     * @param connectionType the connection type
     * @param capabilities the connection capabilities
     * @param multiplexerClient sends the outbound messages
     * @param listener receives the inbound messages
     * @param maximumMessageSize the maximum message size
     * @return the message channel
     */
    MessageChannel create(
        ConnectionResponse connectionResponse,
        NetworkChannel channel,
        ServerDetails serverDetails,
        InternalConnectionType connectionType,
        ConnectionCapabilities capabilities,
        MessageChannelMultiplexerClient multiplexerClient,
        MessageChannelListener listener,
        int maximumMessageSize);
}
