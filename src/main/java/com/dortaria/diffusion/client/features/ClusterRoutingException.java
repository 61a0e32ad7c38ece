package com.dortaria.diffusion.client.features;

import com.dortaria.diffusion.client.session.SessionException;

/**
 * A cluster routed a request to a server that could not process it; it may be repeated.
 */
public class ClusterRoutingException extends SessionException {

    private static final long serialVersionUID = 32885219837736L;

    /**
     * Constructor.
     *
     * @param message the message
     */
    public ClusterRoutingException(String message) {
        super(message);
    }
}
