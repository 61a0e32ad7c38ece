package com.dortaria.diffusion.servers;

import java8.util.Objects;

import net.jcip.annotations.Immutable;

/**
 * Registration for a secondary acceptor server.
 */
@Immutable
public class SecondaryAcceptorRegistration {
    /**
     * Both fields are compared in equals with their own equals method, so both are expected to be
     * non-null.
     */
    private final String theServerName;
    private final String theRequestId;

    /**
     * Construct a new registration for server name and request id.
     *
     * @param serverName the server name.
     * @param requestId the request id.
     */
    public SecondaryAcceptorRegistration(
        String serverName,
        String requestId) {

        theServerName = serverName;
        theRequestId = requestId;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // The check uses instanceof, so a subclass instance with the same name and request id
        // compares equal.
        if (!(obj instanceof SecondaryAcceptorRegistration)) {
            return false;
        }

        final SecondaryAcceptorRegistration that = (SecondaryAcceptorRegistration) obj;

        // A registration matches only when both the server name and the request id match.
        return theServerName.equals(that.theServerName)
            && theRequestId.equals(that.theRequestId);
    }

    /**
     * Return the request id.
     *
     * @return the request id.
     */
    public String getRequestId() {
        return theRequestId;
    }

    /**
     * Return the server name.
     *
     * @return the server name.
     */
    public String getServerName() {
        return theServerName;
    }

    @Override
    public int hashCode() {
        // The hash uses the same two fields as equals.
        return Objects.hash(theServerName, theRequestId);
    }

    @Override
    public String toString() {
        return "SecondaryAcceptorRegistration [Server Name=" + theServerName
            + ", Request Id=" + theRequestId
            + "]";
    }
}
