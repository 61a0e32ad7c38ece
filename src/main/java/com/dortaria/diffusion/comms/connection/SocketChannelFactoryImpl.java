/*
 * Returns a connected TCP socket channel for the given server details: through an
 * HTTPProxyNegotiator when a proxy host is set, otherwise opened directly with socket options
 * taken from the details. Failures leave as the original IOException even though connect declares
 * none, and a direct channel that fails to connect is closed first.
 */
package com.dortaria.diffusion.comms.connection;

import com.dortaria.diffusion.api.internal.connection.ServerDetails;
import com.dortaria.diffusion.client.session.proxy.HTTPProxyAuthentication;
import com.dortaria.diffusion.proxy.HTTPProxyNegotiator;
import com.dortaria.diffusion.proxy.NullHTTPProxyAuthentication;
import com.dortaria.diffusion.utils.io.IOUtils;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.channels.SocketChannel;

import net.jcip.annotations.Immutable;

/**
 * Connects socket channels directly or through the HTTP proxy the server details name. The channel
 * is left in blocking mode for the handshake.
 */
@Immutable
final class SocketChannelFactoryImpl implements SocketChannelFactory {

    @Override
    public SocketChannel connect(ServerDetails serverDetails) {
        try {
            final HTTPProxyAuthentication proxyAuth = serverDetails.getHttpProxyAuth();
            // A non-null proxy host alone picks the proxy route; a missing proxy authentication is
            // replaced by the null instance so that startConnection always has an object to run
            // on.
            if (serverDetails.getHttpProxyHost() != null) {
                return new HTTPProxyNegotiator(
                    serverDetails.getHttpProxyHost(),
                    serverDetails.getHttpProxyPort(),
                    (proxyAuth == null ? NullHTTPProxyAuthentication.INSTANCE : proxyAuth).startConnection(),
                    serverDetails.getConnectionTimeout(),
                    serverDetails.getOutputBufferSize(),
                    serverDetails.getInputBufferSize())
                    .sendConnectRequest(serverDetails.getHost(), serverDetails.getPort());
            }
            final SocketChannel channel = SocketChannel.open();
            try {
                final Socket socket = channel.socket();
                // All options are set before connect, because the buffer sizes, and the receive
                // size above all, must be fixed before the connection is made to take effect.
                socket.setTcpNoDelay(true);
                socket.setKeepAlive(true);
                socket.setSendBufferSize(serverDetails.getOutputBufferSize());
                socket.setReceiveBufferSize(serverDetails.getInputBufferSize());
                if (serverDetails.getLocalSocketAddress() != null) {
                    socket.bind(serverDetails.getLocalSocketAddress());
                }
                socket.connect(
                    new InetSocketAddress(serverDetails.getHost(), serverDetails.getPort()),
                    serverDetails.getConnectionTimeout());
                return channel;
            }
            catch (IOException e) {
                // Close the unconnected channel so that it does not leak, then rethrow to the
                // outer handler.
                IOUtils.closeQuietly(channel);
                throw e;
            }
        }
        catch (IOException e) {
            // T is inferred as RuntimeException here, so the checked IOException escapes unchanged
            // and unwrapped; the throw keyword only satisfies the compiler, as the call itself
            // never returns.
            throw sneakyThrow(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
