package com.dortaria.diffusion.comms.connection.response;

import com.dortaria.diffusion.client.session.AuthenticationException;
import com.dortaria.diffusion.client.session.ServerInitializingException;
import com.dortaria.diffusion.client.session.SessionEstablishmentException;

/**
 * The outcome of a connection handshake, as sent by the server.
 */
public enum ResponseCode {
    /** A new session was opened. */
    CONNECTED(100),
    /** The session was reconnected and no messages were lost. */
    RECONNECTED(101),
    /** The session was reconnected but messages were lost. */
    RECONNECTED_WITH_MESSAGE_LOSS(102),
    /** The server accepts the channel for reverse connections. */
    REVERSE_CONNECTION_ACCEPTED(103),
    /** The server asks for an older protocol version, given in the response. */
    DOWNGRADE(104),
    /** The server refused the principal and credentials. */
    AUTHENTICATION_FAILED(110),
    /** The server does not know the session to reconnect. */
    UNKNOWN_SESSION(111),
    /** The server is starting and cannot take sessions yet. */
    SERVER_INITIALISING(112),
    /** The server failed to open the session. */
    ERROR(113);

    private final byte code;

    ResponseCode(int code) {
        this.code = (byte) code;
    }

    /**
     * @return the byte sent for this code
     */
    public byte asByte() {
        return code;
    }

    /**
     * @param code a byte sent by the server
     * @return its response code
     * @throws IllegalArgumentException if the byte is not a code
     */
    public static ResponseCode fromByte(byte code) {
        for (ResponseCode value : values()) {
            if (value.code == code) {
                return value;
            }
        }
        throw new IllegalArgumentException("Unknown response code " + code);
    }

    /**
     * @return true unless the server refused the connection
     */
    public boolean isSuccess() {
        return this.compareTo(AUTHENTICATION_FAILED) < 0;
    }

    /**
     * @throws com.dortaria.diffusion.client.session.SessionException if the server refused the connection
     */
    public void checkSuccess() {
        switch (this) {
        case AUTHENTICATION_FAILED:
            throw new AuthenticationException("The server rejected the credentials");
        case UNKNOWN_SESSION:
            throw new SessionEstablishmentException("The server does not know the session");
        case SERVER_INITIALISING:
            throw new ServerInitializingException();
        case ERROR:
            throw new SessionEstablishmentException("The server failed to open the session");
        default:
        }
    }
}
