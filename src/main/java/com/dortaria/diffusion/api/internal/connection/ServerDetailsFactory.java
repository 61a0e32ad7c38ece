package com.dortaria.diffusion.api.internal.connection;

import com.dortaria.diffusion.client.session.SessionAttributes;
import com.dortaria.diffusion.client.session.SessionAttributes.Transport;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the server details of a session from its attributes.
 */
public final class ServerDetailsFactory {

    private ServerDetailsFactory() {
    }

    /**
     * @param host the host
     * @param port the port
     * @param transport the transport
     * @param secure whether the connection is secure
     * @param path the request path
     * @return the URL, for example {@code wss://host:443/diffusion}
     */
    public static String getURI(String host, int port, Transport transport, boolean secure, String path) {
        final String scheme = transport == Transport.HTTP_POLLING ? "http" : "ws";
        return scheme + (secure ? "s" : "") + "://" + host + ":" + port + path;
    }

    /**
     * @param attributes the session attributes
     * @return the details of the server, one for each requested transport, in the order to try
     */
    public static List<ServerDetails> create(SessionAttributes attributes) {
        final List<ServerDetails> result = new ArrayList<>();
        for (Transport transport : attributes.getRequestedTransports()) {
            result.add(new ServerDetails(
                attributes.getServerHost(),
                attributes.getServerPort(),
                attributes.getRequestPath(),
                transport,
                attributes.isTransportSecure(),
                attributes.getSslContext(),
                attributes.getConnectionTimeout(),
                attributes.getWriteTimeout(),
                attributes.getInputBufferSize(),
                attributes.getOutputBufferSize(),
                attributes.getLocalSocketAddress(),
                attributes.getHttpProxyHost(),
                attributes.getHttpProxyPort(),
                attributes.getHttpProxyAuth()));
        }
        return result;
    }
}
