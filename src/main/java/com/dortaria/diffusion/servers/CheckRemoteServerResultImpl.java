/*
 * Immutable pair of a connection state and a failure message, reporting the outcome of checking a
 * remote server. equals, hashCode and toString each dereference the message, so it must be
 * non-null; an empty string stands for no failure text.
 */
package com.dortaria.diffusion.servers;

import com.dortaria.diffusion.client.features.control.RemoteServers.CheckRemoteServerResult;
import com.dortaria.diffusion.client.features.control.RemoteServers.CheckRemoteServerResult.ConnectionState;

import net.jcip.annotations.Immutable;

/**
 * Implementation of {@link CheckRemoteServerResult}.
 *
 */
@Immutable
public final class CheckRemoteServerResultImpl implements CheckRemoteServerResult {

    private final ConnectionState theConnectionState;
    private final String theFailureMessage;

    /**
     * Constructor.
     *
     * @param connectionState the {@link ConnectionState}
     * @param failureMessage the failure message
     */
    public CheckRemoteServerResultImpl(ConnectionState connectionState, String failureMessage) {
        this.theConnectionState = connectionState;
        this.theFailureMessage = failureMessage;
    }

    @Override
    public boolean equals(Object otherObject) {
        if (this == otherObject) {
            return true;
        }
        if (otherObject == null) {
            return false;
        }
        if (getClass() != otherObject.getClass()) {
            return false;
        }

        CheckRemoteServerResultImpl other = (CheckRemoteServerResultImpl) otherObject;

        // == is enough for the state because the converter in the serialiser is built over the
        // ConnectionState class as an enum type.
        return  this.theConnectionState == other.theConnectionState &&
            this.theFailureMessage.equals(other.theFailureMessage);
    }

    @Override
    public ConnectionState getConnectionState() {
        return this.theConnectionState;
    }

    @Override
    public String getFailureMessage() {
        return this.theFailureMessage;
    }

    @Override
    public int hashCode() {
        // Example: a state hash of 5 gives 36, and an empty message, whose hash is 0, then gives
        // 31 * 36 + 0 = 1116.
        int hash = 31 + this.theConnectionState.hashCode();
        hash = 31 * hash + this.theFailureMessage.hashCode();
        return hash;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(60);
        builder.append("CheckRemoteServerResult [");
        builder.append("Connection State=");
        builder.append(this.theConnectionState);
        // An empty message is left out, so a healthy result prints as "CheckRemoteServerResult
        // [Connection State=CONNECTED]".
        if (!this.theFailureMessage.isEmpty()) {
            builder.append(", Failure Message=");
            builder.append(this.theFailureMessage);
        }
        builder.append(']');
        return builder.toString();
    }
}
