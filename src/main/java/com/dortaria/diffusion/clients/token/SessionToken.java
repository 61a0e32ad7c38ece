package com.dortaria.diffusion.clients.token;

import com.dortaria.diffusion.io.bytes.IBytes;

/**
 * The token the server gives a session to identify it when it reconnects or polls.
 */
public interface SessionToken extends Comparable<SessionToken> {

    /**
     * @return the token as bytes
     */
    IBytes toBytes();
}
