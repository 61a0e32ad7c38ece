/*
 * Wraps the list of remote servers returned by a listing. The constructor copies the given list
 * into its own ArrayList, so later changes to the caller's list are not seen. equals and hashCode
 * delegate to that list, so two results are equal when they hold equal servers in the same order.
 */
package com.dortaria.diffusion.servers;

import com.dortaria.diffusion.client.features.control.RemoteServers.RemoteServer;

import java.util.ArrayList;
import java.util.List;

import net.jcip.annotations.Immutable;

/**
 * Container for a {@link List} of {@link RemoteServer}s.
 *
 */
@Immutable
public final class ListRemoteServersResult {

    private final List<RemoteServer> theServers;

    /**
     * Constructor.
     *
     * @param servers the List of {@link RemoteServer}s
     */
    public ListRemoteServersResult(List<RemoteServer> servers) {
        // A null argument throws NullPointerException from the ArrayList copy constructor.
        this.theServers = new ArrayList<>(servers);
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

        ListRemoteServersResult other = (ListRemoteServersResult) otherObject;

        return this.theServers.equals(other.theServers);
    }

    /**
     * @return the {@link List} of {@link RemoteServer}s
     */
    public List<RemoteServer> getServers() {
        // Returns the internal copy itself, not a further copy.
        return this.theServers;
    }

    @Override
    public int hashCode() {
        // Uses the list's hash, as equals uses the list's equality, so equal results always hash
        // alike.
        return this.theServers.hashCode();
    }

    @Override
    public String toString() {
        return "ListRemoteServersResult [Servers=" + this.theServers + "]";
    }
}
