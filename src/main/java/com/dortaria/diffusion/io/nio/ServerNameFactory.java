package com.dortaria.diffusion.io.nio;

import javax.net.ssl.SNIHostName;
import javax.net.ssl.SNIServerName;

/**
 * Creates the server name sent in the TLS server name extension.
 */
final class ServerNameFactory {
    private ServerNameFactory() {
    }

    /**
     * @param hostname the host
     * @return its server name
     */
    static SNIServerName create(String hostname) {
        return new SNIHostName(hostname);
    }
}
