package com.dortaria.diffusion.command.commands.send;

import com.dortaria.diffusion.session.impl.InternalSessionId;

import java.util.Map;

import java8.util.Objects;

import net.jcip.annotations.Immutable;

/**
 * Representation of a messaging request from a peer server.
 */
@Immutable
public final class PeerMessagingSendRequest {
    private final InternalSessionId origin;
    /**
     * The map is kept and returned as passed in, so it must not be changed once the request is
     * built.
     */
    private final Map<String, String> properties;
    private final MessagingSendRequest request;

    /**
     * Constructor.
     *
     * @param origin the originating session
     * @param properties the request properties
     * @param request the request
     */
    public PeerMessagingSendRequest(
            InternalSessionId origin,
            Map<String, String> properties,
            MessagingSendRequest request) {
        this.origin = origin;
        this.properties = properties;
        this.request = request;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        final PeerMessagingSendRequest peerRequest = (PeerMessagingSendRequest) obj;

        // Compares all three fields, which keeps equals consistent with hashCode.
        return Objects.equals(origin, peerRequest.origin)
                && Objects.equals(properties, peerRequest.properties)
                && Objects.equals(request, peerRequest.request);
    }

    /**
     * Get originating {@link InternalSessionId}.
     *
     * @return the origin.
     */
    public InternalSessionId getOrigin() {
        return origin;
    }

    /**
     * Get request properties.
     *
     * @return the properties.
     */
    public Map<String, String> getProperties() {
        return properties;
    }

    /**
     * Get request.
     *
     * @return the request.
     */
    public MessagingSendRequest getRequest() {
        return request;
    }

    @Override
    public int hashCode() {
        // Hashes the same fields as equals. Only the argument order differs, which changes the
        // hash value but not consistency.
        return Objects.hash(origin, request, properties);
    }

    @Override
    public String toString() {
        return "PeerMessagingSendRequest{" +
                    "origin=" + origin +
                    ", properties=" + properties +
                    ", request=" + request +
                '}';
    }
}
