/*
 * Opens outbound network channels, wrapping them in TLS when the server is secure. createChannel
 * connects a new socket through the SocketChannelFactory, while createReverseChannel reuses the
 * socket of an existing NetworkChannel. Both pass through the private createChannel, which returns
 * either the plain channel or an SSLNetworkChannel whose handshake has already completed, and
 * failures are rethrown undeclared.
 */
package com.dortaria.diffusion.comms.connection;

import com.dortaria.diffusion.api.internal.connection.ServerDetails;
import com.dortaria.diffusion.io.nio.NetworkChannel;
import com.dortaria.diffusion.io.nio.NetworkContext;
import com.dortaria.diffusion.io.nio.SSLNetworkChannel;
import com.dortaria.diffusion.utils.io.IOUtils;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.security.NoSuchAlgorithmException;

import net.jcip.annotations.Immutable;

/**
 * Creates network channels.
 *
 */
@Immutable
public final class NetworkChannelFactoryImpl implements NetworkChannelFactory {

    /**
     * The SocketChannelFactory.
     */
    private final SocketChannelFactory socketChannelFactory;

    /**
     * Construct the factory.
     */
    public NetworkChannelFactoryImpl() {
        this(new SocketChannelFactoryImpl());
    }

    /**
     * Construct the factory with the given socket channel factory.
     *
     * @param socketChannelFactory factory to connect {@link SocketChannel}s
     */
    NetworkChannelFactoryImpl(SocketChannelFactory socketChannelFactory) {
        this.socketChannelFactory = socketChannelFactory;
    }

    /**
     * If connect fails, the failure propagates before any NetworkChannel exists, so there is
     * nothing to close.
     */
    @Override
    public NetworkChannel createChannel(
        ServerDetails details,
        ByteBuffer buffer,
        NetworkContext networkContext) {

        // Connect the channel
        SocketChannel socketChannel = socketChannelFactory.connect(details);

        // Layer on SSL if enabled
        return createChannel(
            socketChannel,
            new NetworkChannel(socketChannel, networkContext),
            details,
            buffer);
    }

    @Override
    public NetworkChannel createReverseChannel(
        ServerDetails details,
        ByteBuffer buffer,
        NetworkChannel networkChannel) {

        // No new socket is opened; SSL, if enabled, is layered over the channel passed in.
        return createChannel(networkChannel.getSocketChannel(), networkChannel, details, buffer);
    }

    @SuppressWarnings("PMD.CyclomaticComplexity")
    private NetworkChannel createChannel(
        SocketChannel socketChannel,
        NetworkChannel networkChannel,
        ServerDetails serverDetails,
        ByteBuffer buffer) {

        try {
            // For a non-secure server the channel passed in is returned unchanged and the buffer
            // is left untouched.
            if (serverDetails.isSecureConnection()) {
                try {
                    String host = serverDetails.getHost();

                    // When host verification is disabled, null is passed in place of the host as
                    // the verification name.
                    SSLNetworkChannel sslNetworkChannel = new SSLNetworkChannel(
                        networkChannel,
                        serverDetails.getSSLContext(),
                        true,
                        host,
                        serverDetails.isSSLHostVerificationDisabled() ? null : host,
                        serverDetails.getInputBufferSize(),
                        serverDetails.getOutputBufferSize());
                    try {
                        // The TLS handshake runs here with the caller's buffer and the server's
                        // write timeout; an IOException closes the SSL channel and is wrapped in a
                        // ConnectionException that names the server.
                        sslNetworkChannel.handShake(buffer, serverDetails.getWriteTimeout());
                    } catch (IOException e) {
                        sslNetworkChannel.close();
                        throw new ConnectionException(String.format(
                            "Failed to connect to %s: %s",
                            serverDetails,
                            e.getLocalizedMessage()),
                            e);
                    }
                    return sslNetworkChannel;
                } catch (NoSuchAlgorithmException e) {
                    // If the SSL context cannot be obtained, only the raw socket is closed,
                    // quietly, before the failure is wrapped.
                    IOUtils.closeQuietly(socketChannel);
                    throw new ConnectionException("Connection to " + serverDetails + " has failed", e);
                }
            }

            return networkChannel;
        } catch (Throwable t) {
            // Rethrows the failure unchanged and undeclared, so checked exceptions reach callers
            // of createChannel without a throws clause.
            throw sneakyThrow(t);
        }
    }

    /**
     * Rethrows a throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
