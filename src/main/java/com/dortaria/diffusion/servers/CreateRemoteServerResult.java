package com.dortaria.diffusion.servers;

import com.dortaria.diffusion.client.features.control.RemoteServers.RemoteServer;
import com.dortaria.diffusion.client.types.ErrorReport;

import java.util.Collections;
import java.util.List;

import java8.util.Objects;

import net.jcip.annotations.Immutable;

/**
 * Result of an attempt to create a {@link RemoteServer}.
 *
 */
@Immutable
public final class CreateRemoteServerResult {

    private final RemoteServer theRemoteServer;

    /**
     * Stored as given, without a copy. success supplies an immutable empty list.
     */
    private final List<ErrorReport> theErrors;

    /**
     * Constructor.
     *
     * @param remoteServer the {@link RemoteServer}
     * @param errors the list of {@link ErrorReport}s
     */
    public CreateRemoteServerResult(RemoteServer remoteServer, List<ErrorReport> errors) {
        this.theRemoteServer = remoteServer;
        this.theErrors = errors;
    }

    /**
     * Create a {@link CreateRemoteServerResult} with errors.
     *
     * @param errors the list of {@link ErrorReport}s
     * @return a {@link CreateRemoteServerResult}
     */
    public static CreateRemoteServerResult errors(List<ErrorReport> errors) {
        // The server is null here, and getRemoteServer reports null for a failed attempt.
        return new CreateRemoteServerResult(null, errors);
    }

    /**
     * Create a {@link CreateRemoteServerResult} for a successfully created {@link RemoteServer}.
     *
     * @param remoteServer the {@link RemoteServer}
     * @return a {@link CreateRemoteServerResult}
     */
    public static CreateRemoteServerResult success(RemoteServer remoteServer) {
        return new CreateRemoteServerResult(remoteServer, Collections.emptyList());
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

        CreateRemoteServerResult other = (CreateRemoteServerResult) otherObject;

        // The remote server may be null, and hashCode handles that case explicitly.
        return  this.theErrors.equals(other.theErrors) &&
            Objects.equals(this.theRemoteServer, other.theRemoteServer);
    }

    /**
     * @return the list of {@link ErrorReport}s for the attempt to create a {@link RemoteServer}
     */
    public List<ErrorReport> getErrors() {
        return this.theErrors;
    }

    /**
     * @return the {@link RemoteServer} that was created or {@code null} if creation failed
     */
    public RemoteServer getRemoteServer() {
        return this.theRemoteServer;
    }

    @Override
    public int hashCode() {
        int hash = 31 + this.theErrors.hashCode();
        // A null server adds 0. For example, with error list hash e, the result is 31 * (31 + e).
        hash = 31 * hash + (this.theRemoteServer == null ? 0 : this.theRemoteServer.hashCode());
        return hash;
    }

    /**
     * @return true if the {@link RemoteServer} was successfully created
     */
    public boolean isSuccess() {
        // Success depends only on the error list being empty, not on whether the server is
        // non-null.
        return this.theErrors.isEmpty();
    }

    @Override
    public String toString() {
        return "CreateRemoteServerResult [" + this.theRemoteServer + ", Errors=" + this.theErrors + "]";
    }
}
