package com.dortaria.diffusion.proxy;

import com.dortaria.diffusion.comms.connection.ConnectionException;

/**
 * Thrown when a proxy refuses to authenticate the client.
 */
public final class ProxyAuthenticationException extends ConnectionException {
    private static final long serialVersionUID = 2148377311846227416L;

    /**
     * @param message the detail
     */
    public ProxyAuthenticationException(String message) {
        super(message);
    }
}
