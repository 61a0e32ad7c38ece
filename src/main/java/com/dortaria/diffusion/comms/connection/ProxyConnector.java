package com.dortaria.diffusion.comms.connection;

import java.nio.channels.SocketChannel;

/**
 * Opens a tunnel to a server through a proxy.
 */
public interface ProxyConnector {

    /**
     * @param serverHost the server host
     * @param serverPort the server port
     * @return the socket channel, connected to the server through the proxy
     * @throws ConnectionException if the proxy refuses
     */
    SocketChannel sendConnectRequest(String serverHost, int serverPort) throws ConnectionException;
}
