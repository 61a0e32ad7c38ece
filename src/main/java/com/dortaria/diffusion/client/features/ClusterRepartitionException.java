package com.dortaria.diffusion.client.features;

import com.dortaria.diffusion.client.session.SessionException;

/**
 * The cluster was repartitioned while a request was in progress.
 */
public class ClusterRepartitionException extends SessionException {

    private static final long serialVersionUID = 28003325428292L;

    /**
     * Constructor.
     *
     * @param message the message
     */
    public ClusterRepartitionException(String message) {
        super(message);
    }
}
