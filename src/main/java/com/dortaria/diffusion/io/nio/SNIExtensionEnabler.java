package com.dortaria.diffusion.io.nio;

import java.util.Arrays;

import javax.net.ssl.SNIServerName;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLParameters;

/**
 * Adds a Server Name Extension to an {@link SSLEngine}.
 */
public final class SNIExtensionEnabler {
    private SNIExtensionEnabler() {
        // Prevent instantiation
    }

    /**
     * Add the handshake extension to the given {@link SSLEngine}.
     *
     * @param engine The {@link SSLEngine} to extend.
     * @param hostname The host for the extension.
     */
    public static void enableSNI(SSLEngine engine, String hostname) {

        // getSSLParameters returns a copy, so the change below only takes effect once it is set
        // back on the engine.
        SSLParameters sslParameters = engine.getSSLParameters();
        // This replaces any server names already set with just this one.
        sslParameters.setServerNames(
            Arrays.asList(new SNIServerName[] {
                ServerNameFactory.create(hostname) }));
        engine.setSSLParameters(sslParameters);
    }
}
