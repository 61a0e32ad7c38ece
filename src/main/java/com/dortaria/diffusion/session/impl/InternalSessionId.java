package com.dortaria.diffusion.session.impl;

import com.dortaria.diffusion.client.session.SessionId;

/**
 * A session id as two numbers: the server instance that created the session and the session's
 * number within it.
 */
public interface InternalSessionId extends SessionId {

    /**
     * @return the server instance
     */
    long getServerInstance();

    /**
     * @return the number of the session within the server instance
     */
    long getValue();
}
