/*
 * Shared base for remote server builders: it holds the server type and the name and URL checks
 * that subclasses call while building definitions. The type is fixed at construction and changes
 * how URLs are validated.
 */
package com.dortaria.diffusion.client.features.control.impl;

import com.dortaria.diffusion.api.internal.connection.DiffusionURI;
import com.dortaria.diffusion.client.features.control.RemoteServers.RemoteServer.RemoteServerBuilder;
import com.dortaria.diffusion.client.features.control.RemoteServers.RemoteServer.Type;
import com.dortaria.diffusion.client.session.SessionAttributes.Transport;

import java8.util.Objects;

import net.jcip.annotations.NotThreadSafe;

/**
 * Implements common custom of the builder pattern used to construct
 * the different definitions.
 *
 * @param <B> Builder type
 */
@NotThreadSafe
/*package*/ abstract class RemoteServerBuilderImpl<B> implements RemoteServerBuilder<B> {

    /**
     * Set once by the subclass constructor and read by validateUrl and toString.
     */
    private final Type theType;

    RemoteServerBuilderImpl(Type type) {
        theType = type;
    }

    static String validateName(String name) {
        // Null throws, a whitespace-only name throws, and otherwise the trimmed name is returned.
        final String trimmed = Objects.requireNonNull(name, "name is null").trim();

        if (trimmed.length() == 0) {
            throw new IllegalArgumentException("Non whitespace name must be supplied");
        }

        return trimmed;
    }

    /**
     * Returns the type.
     *
     * @return the type
     */
    protected final Type getType() {
        return theType;
    }

    @Override
    public final String toString() {
        return theType + " Builder";
    }

    String validateUrl(String url) {
        final String trimmed = Objects.requireNonNull(url, "url is null").trim();
        // Parsing uses the trimmed string, and any exception from the parser is not caught here,
        // so it reaches the caller.
        final DiffusionURI uri = DiffusionURI.parse(trimmed);
        // Only WebSocket transport passes. For a primary initiator, a URL the parser reports as
        // secure is also rejected. The error messages quote the untrimmed url as supplied.
        if (uri.getTransport() != Transport.WEBSOCKET) {
            throw new IllegalArgumentException("Transport for url "
                + url + " must be ws");
        } else if (theType == Type.PRIMARY_INITIATOR && uri.isSecure()) {
            throw new IllegalArgumentException("Invalid url "
                + url + " - secure connection not supported for primary initiator connections");
        } else {
            return trimmed;
        }
    }
}
